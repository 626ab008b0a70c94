/*
 * Sign-in result fields that WebAuthViewClient reads to store the login.
 */
package com.naver.linewebtoon.auth;

class NeoIdAuthData {
    String snsCd;
    String id;
    String idNo;
    String snsNick;
    String neoSesToken;
    boolean member;
}

/*
 * Jackson-bound wrapper whose rtn_data JSON property carries the NeoId sign-in data.
 */
package com.naver.linewebtoon.auth;

import com.fasterxml.jackson.annotation.JsonProperty;

class AuthResponse {
    @JsonProperty("rtn_data")
    private NeoIdAuthData rtnData;

    public NeoIdAuthData getRtnData() {
        return rtnData;
    }
}

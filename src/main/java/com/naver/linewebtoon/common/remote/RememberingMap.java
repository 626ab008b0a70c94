/*
 * HashMap of strings whose putAndRemember stores a pair and, when asked, records the value in
 * lastValue; plain put never changes lastValue.
 */
package com.naver.linewebtoon.common.remote;

import java.util.HashMap;

class RememberingMap extends HashMap<String,String> {
    String lastValue;
    public void putAndRemember(String key, String value, boolean isRemember) {
        super.put(key,value);
        if(isRemember) {
            lastValue = value;
        }
    }
}

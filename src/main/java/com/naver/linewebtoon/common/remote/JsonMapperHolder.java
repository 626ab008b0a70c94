/*
 * Holds one Jackson ObjectMapper, configured once in a static initializer and shared by every
 * ApiRequest.
 */
package com.naver.linewebtoon.common.remote;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

class JsonMapperHolder {

    private static final ObjectMapper mapper;

    static {
        mapper = new ObjectMapper();
        // Unknown JSON properties are ignored, the root wrapper is unwrapped and raw control
        // characters inside strings are accepted.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.configure(DeserializationFeature.UNWRAP_ROOT_VALUE, true);
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
    }

    static ObjectMapper getMapper() {
        return mapper;
    }

}

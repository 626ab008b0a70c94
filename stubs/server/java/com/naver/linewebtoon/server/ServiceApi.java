package com.naver.linewebtoon.server;

import java.util.Map;

/**
 * Service settings and device registration: the image server the app loads pictures from, and
 * the push id of each device, kept in the "devices" store.
 */
public class ServiceApi {

    static void register(LocalApiServer server) {
        server.api("/app/serviceInfo", call -> Map.of("serviceInfo",
                Map.of("imageDomain", LocalApiServer.HOST + "/img", "disableHansNoti", false)));
        server.api("/app/device/set", ServiceApi::setDeviceInfo);
    }

    static Object setDeviceInfo(Call call) throws ApiError {
        String registerId = call.param("registerId");
        if (registerId == null || registerId.isEmpty()) {
            throw new ApiError("9001", "registerId missing");
        }
        call.catalogue.store("devices").put(registerId, Catalogue.JSON.valueToTree(call.params));
        return true;
    }
}

/*
 * Holds two service settings, the image server domain and a flag for simplified-Chinese
 * notifications. ServiceInfoResult is the outer object that wraps them.
 */
package com.naver.linewebtoon.base.model;

/**
 * Service settings the server hands out: the image server and whether simplified-Chinese
 * notifications are off. Answer shape: {"serviceInfo":{..}}.
 */
public class ServiceInfo {
    private String imageDomain;
    /**
     * Stays false unless set, that being Java's default for a boolean field.
     */
    private boolean disableHansNoti;

    public String getImageDomain() {
        return imageDomain;
    }

    public void setImageDomain(String imageDomain) {
        this.imageDomain = imageDomain;
    }

    public boolean isDisableHansNoti() {
        return disableHansNoti;
    }

    public void setDisableHansNoti(boolean disableHansNoti) {
        this.disableHansNoti = disableHansNoti;
    }

    /**
     * The outer object of the answer. Its serviceInfo field holds the settings.
     */
    public static class ServiceInfoResult {
        private ServiceInfo serviceInfo;

        public ServiceInfo getServiceInfo() {
            return serviceInfo;
        }

        public void setServiceInfo(ServiceInfo serviceInfo) {
            this.serviceInfo = serviceInfo;
        }
    }
}

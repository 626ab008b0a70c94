/*
 * Mutable bean for one banner entry of the banner list reply, read and written only through its
 * getters and setters.
 */
package com.naver.linewebtoon.title.daily.model;

/**
 * A home banner: its image path on the image server, and either a title it opens (linkTitleNo
 * above 0) or a link URL.
 */
public class Banner {
    private String imageUrl;
    /**
     * Stays 0, the int default, when the reply gives no title number.
     */
    private int linkTitleNo;
    private String linkUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getLinkTitleNo() {
        return linkTitleNo;
    }

    public void setLinkTitleNo(int linkTitleNo) {
        this.linkTitleNo = linkTitleNo;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}

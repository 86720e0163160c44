package com.tuya.social.amazon.bean;

/**
 * The address where the voice-assistant account is signed in to.
 */
public class AmazonUrlBean {
    /**
     * Null until set. Stored exactly as given.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

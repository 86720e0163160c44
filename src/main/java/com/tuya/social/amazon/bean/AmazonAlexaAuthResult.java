package com.tuya.social.amazon.bean;

/**
 * The URI that carries the authorization answer back to the assistant.
 */
public class AmazonAlexaAuthResult {
    /**
     * Null until set. The presenter hands it to the view as received.
     */
    private String responseUri;

    public String getResponseUri() {
        return responseUri;
    }

    public void setResponseUri(String responseUri) {
        this.responseUri = responseUri;
    }
}

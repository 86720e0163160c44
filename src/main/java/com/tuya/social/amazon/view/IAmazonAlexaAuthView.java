package com.tuya.social.amazon.view;

/**
 * AlexaAuthPresenter reports each request's outcome through these two callbacks.
 */
public interface IAmazonAlexaAuthView {

    /** The request failed. */
    void onAuthFailure(String errCode, String errMsg);

    /** The request gave the URI that takes the answer back to the assistant. */
    void onAuthSuccess(String responseUri);
}

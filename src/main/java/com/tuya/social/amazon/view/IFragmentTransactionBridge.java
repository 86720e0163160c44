package com.tuya.social.amazon.view;

/**
 * What the host activity hands on to its fragment.
 */
public interface IFragmentTransactionBridge {

    enum a {
        BACK,
        MENU
    }

    void a(a direction, int requestCode);
}

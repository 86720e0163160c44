package com.tuya.social.amazon.view;

/**
 * What the host activity hands on to its fragment.
 */
public interface IFragmentTransactionBridge {

    enum Direction {
        BACK,
        MENU
    }

    /**
     * For a back press, the host passes 0 as the request code.
     */
    void onKeyPressed(Direction direction, int requestCode);
}

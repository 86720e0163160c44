package com.tuya.social.amazon.view;

/**
 * Implemented by the host activity, so its fragment can receive key presses from it.
 */
public interface IActivityTransactionBridge {

    /** The fragment registers itself with its host. */
    void setFragmentTransactionBridge(IFragmentTransactionBridge bridge);
}

package com.tuya.smart.deviceconfig.base.contract;

public interface BaseWorkWifiChooseContract {

    /**
     * What the presenter may tell the Wi-Fi step's page.
     */
    interface View {
        /**
         * Shows or hides the prompt to allow reading the network name.
         */
        void setPermissionTipVisible(boolean enabled);

        /**
         * Closes the no-Wi-Fi dialog.
         */
        void dismissNoWifiDialog();

        /**
         * The pairing token arrived.
         */
        void onTokenSuccess(String token);

        /**
         * Asking for the token failed.
         */
        void onTokenFailure(String error);
    }

    /**
     * Runs the token request. Results come back only through the view.
     */
    interface Presenter {
        /**
         * Asks the cloud for a pairing token; answers View.onTokenSuccess(token) or View.onTokenFailure(error).
         */
        void requestToken();
    }
}

package com.tuya.smart.deviceconfig.base.contract;

public interface BaseWorkWifiChooseContract {

    interface View {
        /**
         * Shows or hides the prompt to allow reading the network name.
         */
        void a(boolean enabled);

        /**
         * Closes the no-Wi-Fi dialog.
         */
        void b();

        /**
         * The pairing token arrived.
         */
        void a(String token);

        /**
         * Asking for the token failed.
         */
        void b(String error);
    }

    interface Presenter {
        /**
         * Asks the cloud for a pairing token; answers View.a(token) or View.b(error).
         */
        void a();
    }
}

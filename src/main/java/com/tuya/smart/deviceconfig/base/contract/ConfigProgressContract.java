/*
 * Declares what a pairing progress page must show: progress numbers, success, delay and finishing
 * states, errors with their codes or message, failure dialogs, tips and icons, and the switch to
 * EZ or AP pairing.
 */
package com.tuya.smart.deviceconfig.base.contract;

import unnamed.ConfigErrorCode;

public interface ConfigProgressContract {

    interface View {
        void updateProgress(long progress);

        void showSuccess();

        void showDelayed();

        void showFinishing();

        void onConfigError(ConfigErrorCode errorCode);

        void onRouterNotFound(ConfigErrorCode errorCode);

        void showErrorMessage(String errorMsg);

        void showFailureDialog();

        void showBluetoothFailure();

        void onQrCodeFailure();

        void onEzConfig(String first, String second);

        void onApConfig(String first, String second);

        void showFailureTips();

        void showFailureIcon();
    }
}

package com.tuya.smart.uispecs.component.dialog;

/**
 * A dialog's button answers: true lets the dialog close, false keeps it open.
 */
public interface BooleanConfirmAndCancelListener {

    /**
     * FamilyDialogUtils always passes null as data.
     */
    boolean onConfirm(Object data);

    /**
     * Also called when the dialog is cancelled, and the return is then ignored.
     */
    boolean onCancel(Object data);
}

/*
 * Every public method ends in the private show, which builds an AlertDialog, shows it and then
 * wires its buttons. The overloads only adapt listener types, fill in default texts, or set
 * cancelable to true when it is not passed. The void ConfirmListener and ConfirmAndCancelListener
 * forms are wrapped in a BooleanConfirmAndCancelListener that always answers true, so those
 * dialogs close on any button. showSingleChooseDialog puts a ListView in as the dialog's custom
 * view and closes when an item is tapped.
 */
package com.tuya.smart.uispecs.component.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

/**
 * The app's alert dialogs. An empty title, message or button text leaves that part out. Cancelling
 * a dialog (back key, outside tap) counts as its cancel answer.
 */
public class FamilyDialogUtils {

    public interface ConfirmListener {
        void onConfirmClick();
    }

    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    public interface SingleChooseListener {
        void onChoose(int which);

        void onCancelClick();
    }

    public static Dialog a(Context context, String[] items, SingleChooseListener listener) {
        // The empty title and message leave both out, so only the list and the cancel button show.
        // Colour 0 and size 0 keep the list rows' own styling.
        return showSingleChooseDialog(context, "", "", items, context.getString(android.R.string.cancel), 0, 0f, listener);
    }

    public static Dialog a(Context context, String title, String msg, ConfirmListener listener) {
        // The confirm text is the platform's OK string.
        return a(context, title, msg, context.getString(android.R.string.ok), listener);
    }

    public static Dialog a(Context context, String title, String msg, String confirm, final ConfirmListener listener) {
        // No cancel text is passed, so there is only one button, though the back key or an outside
        // tap still cancels the dialog. The wrapper returns true for both answers, so confirm
        // closes even with a null listener. A cancel never reaches the caller, because
        // ConfirmListener has no cancel method.
        return show(context, title, msg, null, confirm, null, true, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                if (listener != null) {
                    listener.onConfirmClick();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                return true;
            }
        });
    }

    public static Dialog a(Context context, String title, String msg, String confirm, String cancel,
                           ConfirmAndCancelListener listener) {
        // Overload resolution picks the ConfirmAndCancelListener version, which makes the dialog
        // cancelable.
        return showConfirmAndCancelDialog(context, title, msg, confirm, cancel, listener);
    }

    public static Dialog a(Context context, String title, String msg, String confirm, String cancel,
                           boolean cancelable, BooleanConfirmAndCancelListener listener) {
        // cancelable is passed through, so false here turns off the back key and outside taps and
        // leaves the buttons as the only way out.
        return showConfirmAndCancelDialog(context, title, msg, confirm, cancel, cancelable, listener);
    }

    public static Dialog showConfirmDialog(Context context, String title, String msg, String confirm,
                                           ConfirmAndCancelListener listener) {
        // A null cancel text means no negative button, so onCancelClick fires only when the dialog
        // is cancelled by the back key or an outside tap.
        return showConfirmAndCancelDialog(context, title, msg, confirm, null, listener);
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String msg, String confirm,
                                                    String cancel, BooleanConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog(context, title, msg, confirm, cancel, true, listener);
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String msg, String confirm,
                                                    String cancel, final ConfirmAndCancelListener listener) {
        // Both answers return true, so either button closes the dialog after the listener has run.
        return showConfirmAndCancelDialog(context, title, msg, confirm, cancel, true, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                if (listener != null) {
                    listener.onConfirmClick();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                if (listener != null) {
                    listener.onCancelClick();
                }
                return true;
            }
        });
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String title, String msg, String confirm,
                                                    String cancel, boolean cancelable,
                                                    BooleanConfirmAndCancelListener listener) {
        return show(context, title, msg, null, confirm, cancel, cancelable, listener);
    }

    public static Dialog showCustomViewDialog(Context context, String title, String msg, View view, String confirm,
                                              String cancel, BooleanConfirmAndCancelListener listener) {
        // The view sits below the message. The caller must read its contents inside the listener,
        // since the data argument is always null here.
        return show(context, title, msg, view, confirm, cancel, true, listener);
    }

    /**
     * The items are a list under the message; a colour of 0 or a size of 0 keeps the list's own.
     */
    public static Dialog showSingleChooseDialog(Context context, String title, String msg, String[] items, String cancel,
                                                final int color, final float size, final SingleChooseListener listener) {
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // Rows are recycled through convertView, so colour and size are applied on every
                // getView call, not once per row.
                if (color != 0) {
                    view.setTextColor(color);
                }
                // A negative size is treated like 0 and leaves the row's size alone.
                if (size > 0) {
                    view.setTextSize(size);
                }
                return view;
            }
        });
        // No confirm text means no positive button, so onConfirm is never reached. The cancel
        // button, the back key and an outside tap all report onCancelClick.
        final Dialog dialog = show(context, title, msg, list, null, cancel, true, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                if (listener != null) {
                    listener.onCancelClick();
                }
                return true;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // dismiss does not fire the cancel listener, so choosing an item reports only
                // onChoose.
                dialog.dismiss();
                if (listener != null) {
                    listener.onChoose(position);
                }
            }
        });
        return dialog;
    }

    private static Dialog show(Context context, String title, String msg, View view, String confirm, String cancel,
                               boolean cancelable, final BooleanConfirmAndCancelListener listener) {
        // cancelable governs only the back key and outside taps; the buttons are handled by wire
        // either way.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable);
        // TextUtils.isEmpty treats null the same as empty, so a null title, message or button text
        // also leaves that part out.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            builder.setMessage(msg);
        }
        if (view != null) {
            builder.setView(view);
        }
        if (!TextUtils.isEmpty(confirm)) {
            // The null handler is replaced in wire. Left in place, AlertDialog's own click
            // handling would dismiss on every tap.
            builder.setPositiveButton(confirm, null);
        }
        if (!TextUtils.isEmpty(cancel)) {
            builder.setNegativeButton(cancel, null);
        }
        final AlertDialog dialog = builder.create();
        // onCancel's return value is ignored here, because a cancel has already closed the dialog.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) {
                    listener.onCancel(null);
                }
            }
        });
        dialog.show();
        // The buttons are wired after show, so that a false answer can keep the dialog open.
        wire(dialog, AlertDialog.BUTTON_POSITIVE, listener);
        wire(dialog, AlertDialog.BUTTON_NEGATIVE, listener);
        return dialog;
    }

    private static void wire(final AlertDialog dialog, final int which, final BooleanConfirmAndCancelListener listener) {
        Button button = dialog.getButton(which);
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The positive button asks onConfirm, and any other button asks onCancel. A null
                // listener closes on both. Example: onConfirm returning false leaves the dialog
                // showing.
                boolean close = listener == null
                        || (which == AlertDialog.BUTTON_POSITIVE ? listener.onConfirm(null) : listener.onCancel(null));
                if (close) {
                    dialog.dismiss();
                }
            }
        });
    }
}

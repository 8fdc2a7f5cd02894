/*
 * Keeps every setting in fields and builds an AlertDialog from them on the first show, then reuses
 * that instance for later shows. Title, message and the outside-touch flag are also pushed into an
 * already built dialog, while a new view or button drops it so the next show builds again from all
 * fields. Button handlers are attached only once the built dialog is shown.
 */
package com.prideren.im.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * A message dialog with a title, a message (or a view of its own) and up to two buttons. It is
 * set up first and built when shown; it can be shown again after it was closed. A button closes
 * the dialog and then calls its listener.
 */
public class MaterialDialog {

    private final Context context;
    private AlertDialog dialog;
    private CharSequence title;
    private CharSequence message;
    private View view;
    private CharSequence positiveText;
    private View.OnClickListener positiveListener;
    private CharSequence negativeText;
    private View.OnClickListener negativeListener;
    private boolean canceledOnTouchOutside = true;

    public MaterialDialog(Context context) {
        this.context = context;
    }

    public MaterialDialog setTitle(CharSequence title) {
        this.title = title;
        if (dialog != null) {
            dialog.setTitle(title);
        }
        return this;
    }

    public MaterialDialog setMessage(CharSequence message) {
        this.message = message;
        if (dialog != null) {
            dialog.setMessage(message);
        }
        return this;
    }

    /**
     * A view shown instead of the message.
     */
    public MaterialDialog setView(View view) {
        this.view = view;
        // A view can't be put into an AlertDialog that already exists, so the next show builds a
        // new one.
        dialog = null;
        return this;
    }

    /**
     * Same as setView: the view takes the message's place, the title and buttons stay.
     */
    public void setContentView(View view) {
        setView(view);
    }

    public MaterialDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        // The buttons are fixed when the AlertDialog is created, so clearing it makes show rebuild
        // with this button.
        dialog = null;
        return this;
    }

    public MaterialDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        dialog = null;
        return this;
    }

    public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancel);
        }
        return this;
    }

    private AlertDialog build() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
        if (view != null) {
            // A view can have only one parent. After an earlier build it is still inside the old
            // dialog, and adding it again without this removal would throw.
            if (view.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            builder.setView(view);
        } else {
            builder.setMessage(message);
        }
        if (positiveText != null) {
            // No listener is given to the builder; wire later sets the real click handler on the
            // button itself.
            builder.setPositiveButton(positiveText, null);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, null);
        }
        AlertDialog built = builder.create();
        built.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // The buttons exist only once the dialog is shown, so the handlers are set here. This runs
        // on every show, and a button that was never set comes back null and wire skips it.
        built.setOnShowListener(d -> {
            wire(built.getButton(DialogInterface.BUTTON_POSITIVE), positiveListener);
            wire(built.getButton(DialogInterface.BUTTON_NEGATIVE), negativeListener);
        });
        return built;
    }

    private void wire(Button button, final View.OnClickListener listener) {
        if (button == null) {
            return;
        }
        button.setOnClickListener(v -> {
            // Closing comes first, so the listener runs after this dialog is gone.
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    public void show() {
        // A null dialog means either the first show or a view or button changed since the last
        // build.
        if (dialog == null) {
            dialog = build();
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}

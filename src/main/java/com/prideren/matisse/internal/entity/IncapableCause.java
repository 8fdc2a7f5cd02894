/*
 * Carries a refusal message from a Filter and shows it. The form is TOAST unless a constructor
 * sets another, and handleCause picks the way of showing from it. Only the dialog uses the title.
 */
package com.prideren.matisse.internal.entity;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Why an item cannot be chosen, and how to tell the user (toast, dialog or not at all).
 */
public class IncapableCause {

    public static final int TOAST = 0x00;
    public static final int DIALOG = 0x01;
    public static final int NONE = 0x02;

    private int mForm = TOAST;
    private String mTitle;
    private String mMessage;

    public IncapableCause(String message) {
        mMessage = message;
    }

    public IncapableCause(String title, String message) {
        mTitle = title;
        mMessage = message;
    }

    public IncapableCause(int form, String message) {
        mForm = form;
        mMessage = message;
    }

    public IncapableCause(int form, String title, String message) {
        mForm = form;
        mTitle = title;
        mMessage = message;
    }

    /**
     * A null cause means no refusal, and nothing is shown.
     */
    public static void handleCause(Context context, IncapableCause cause) {
        if (cause == null) {
            return;
        }
        switch (cause.mForm) {
            case NONE:
                break;
            case DIALOG:
                // The positive button has no listener, so clicking it only dismisses the dialog.
                new AlertDialog.Builder(context).setTitle(cause.mTitle).setMessage(cause.mMessage)
                        .setPositiveButton("确定", null).show();
                break;
            case TOAST:
            // Any unknown form value is treated as a toast.
            default:
                Toast.makeText(context, cause.mMessage, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}

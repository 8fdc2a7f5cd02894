package com.prideren.im.util.toast;

/**
 * A toast that can be shown plain or marked as a success, an error or a warning.
 */
public interface IToast {

    void show();

    void showSuccess();

    void showError();

    void showWarning();
}

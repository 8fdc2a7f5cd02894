/*
 * TextWatcher with empty beforeTextChanged and afterTextChanged, so subclasses implement only
 * onTextChanged.
 */
package com.lanvilio.base.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that only needs onTextChanged.
 */
public abstract class TextChange implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

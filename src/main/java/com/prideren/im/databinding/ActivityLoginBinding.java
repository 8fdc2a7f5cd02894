/*
 * Base binding for activity_login that exposes its inputs, buttons, text links and containers as
 * fields, and holds a LoginViewModel as its bindable model. The constructor receives every view
 * already found by the subclass. setModel is left to that subclass, and getModel reads back the
 * stored model. Every inflate overload ends in DataBindingUtil.inflate with
 * R.layout.activity_login, using the default component when none is given. The bind pair builds a
 * binding over a view already inflated from that layout.
 */
package com.prideren.im.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prideren.im.R;
import com.prideren.im.ui.startup.login.LoginViewModel;

public abstract class ActivityLoginBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout inputContainer;

    @NonNull
    public final Button loginBtn;

    @NonNull
    public final ImageView loginImg;

    @NonNull
    public final ScrollView loginScrollview;

    @NonNull
    public final ImageView nameClearImg;

    @NonNull
    public final EditText nameTxt;

    @NonNull
    public final ImageView pwdClearImg;

    @NonNull
    public final EditText pwdTxt;

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvCall6000;

    @NonNull
    public final TextView tvRegister;

    @NonNull
    public final TextView tvResetPwd;

    @Bindable
    protected LoginViewModel mModel;

    /**
     * Views arrive in name order after the field count, and the subclass must keep that order.
     * Several share a type (three ImageViews, three TextViews, two EditTexts, two LinearLayouts),
     * so a swapped pair would compile and give a field the wrong view.
     */
    protected ActivityLoginBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        LinearLayout inputContainer,
        Button loginBtn,
        ImageView loginImg,
        ScrollView loginScrollview,
        ImageView nameClearImg,
        EditText nameTxt,
        ImageView pwdClearImg,
        EditText pwdTxt,
        LinearLayout rootView,
        TextView tvCall6000,
        TextView tvRegister,
        TextView tvResetPwd) {
        // The base class receives the root and the count of observable fields before any view
        // field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.inputContainer = inputContainer;
        this.loginBtn = loginBtn;
        this.loginImg = loginImg;
        this.loginScrollview = loginScrollview;
        this.nameClearImg = nameClearImg;
        this.nameTxt = nameTxt;
        this.pwdClearImg = pwdClearImg;
        this.pwdTxt = pwdTxt;
        this.rootView = rootView;
        this.tvCall6000 = tvCall6000;
        this.tvRegister = tvRegister;
        this.tvResetPwd = tvResetPwd;
    }

    /**
     * The concrete binding implements this and stores the model for its bindings; the annotation
     * allows null.
     */
    public abstract void setModel(@Nullable LoginViewModel model);

    @Nullable
    public LoginViewModel getModel() {
        // Returns whatever setModel stored last, or null if it was never called.
        return mModel;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent component) {
        // With attachToRoot true the inflated view is added to root. With false, root only
        // supplies layout parameters.
        return DataBindingUtil.<ActivityLoginBinding>inflate(inflater, R.layout.activity_login, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // With no parent and no attach, the caller places the returned root, for example with
        // setContentView.
        return DataBindingUtil.<ActivityLoginBinding>inflate(inflater, R.layout.activity_login, null, false, component);
    }

    public static ActivityLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Builds the binding for activity_login over view. The cast holds only when view came from
        // that layout.
        return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
    }
}

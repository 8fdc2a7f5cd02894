/*
 * Holds typed references to the views of the chat settings layout, plus the view model bound to
 * them, so an activity can reach each view without looking it up by id. The static inflate and
 * bind methods create or attach the layout through DataBindingUtil and return the concrete
 * subclass as this type. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the overload that takes one, so every path ends in the
 * same DataBindingUtil call. The subclass implements setModel, which pushes model data into these
 * views and routes their clicks back to the model.
 */
package com.prideren.im.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.prideren.im.R;
import com.prideren.im.msglist.view.RoundImageView;
import com.prideren.im.ui.TopBar;
import com.prideren.im.ui.chat.setting.ChatSettingViewModel;

/**
 * Abstract because the wiring for this one layout lives in a subclass; callers depend only on
 * these public view fields and on setModel/getModel.
 */
@SuppressWarnings("unchecked")
public abstract class ActivityChatSettingBinding extends ViewDataBinding {

    @NonNull
    public final TextView addTextView;

    @NonNull
    public final LinearLayout chatAdd;

    @NonNull
    public final LinearLayout chatRemove;

    @NonNull
    public final RelativeLayout chatSettingMember;

    @NonNull
    public final TextView chatSettingName;

    @NonNull
    public final Button chatSettingQuit;

    @NonNull
    public final TextView groupAnnouncement;

    @NonNull
    public final RelativeLayout groupAnnouncementContainer;

    @NonNull
    public final LinearLayout groupContainer;

    @NonNull
    public final RoundImageView groupImageView;

    @NonNull
    public final TextView groupQrcode;

    @NonNull
    public final RelativeLayout groupQrcodeContainer;

    @NonNull
    public final RecyclerView selected;

    @NonNull
    public final SwitchButton switchChatSettingNoDisturb;

    @NonNull
    public final SwitchButton switchChatSettingTop;

    @NonNull
    public final TextView textChatSettingMember;

    @NonNull
    public final TextView textChatSettingName;

    @NonNull
    public final TextView textChatSettingType;

    @NonNull
    public final ImageView toAnnouncementIcon;

    @NonNull
    public final ImageView toChangeIcon;

    @NonNull
    public final TopBar topbar;

    @NonNull
    public final RelativeLayout viewChatSettingClear;

    @NonNull
    public final RelativeLayout viewChatSettingHeadImage;

    @NonNull
    public final RelativeLayout viewChatSettingHistory;

    @NonNull
    public final RelativeLayout viewChatSettingName;

    @NonNull
    public final RelativeLayout viewChatSettingNoDisturb;

    @NonNull
    public final RelativeLayout viewChatSettingPicture;

    @NonNull
    public final RelativeLayout viewChatSettingTop;

    @Bindable
    protected ChatSettingViewModel mModel;

    /**
     * Receives views that were already found under _root and stores each one as given;
     * _localFieldCount is how many observable fields the subclass tracks, and the subclass passes
     * 0.
     */
    protected ActivityChatSettingBinding(DataBindingComponent _bindingComponent, View _root,
                                         int _localFieldCount, TextView addTextView, LinearLayout chatAdd,
                                         LinearLayout chatRemove, RelativeLayout chatSettingMember, TextView chatSettingName,
                                         Button chatSettingQuit, TextView groupAnnouncement,
                                         RelativeLayout groupAnnouncementContainer, LinearLayout groupContainer,
                                         RoundImageView groupImageView, TextView groupQrcode,
                                         RelativeLayout groupQrcodeContainer,
                                         RecyclerView selected,
                                         SwitchButton switchChatSettingNoDisturb, SwitchButton switchChatSettingTop,
                                         TextView textChatSettingMember, TextView textChatSettingName,
                                         TextView textChatSettingType, ImageView toAnnouncementIcon,
                                         ImageView toChangeIcon, TopBar topbar, RelativeLayout viewChatSettingClear,
                                         RelativeLayout viewChatSettingHeadImage,
                                         RelativeLayout viewChatSettingHistory, RelativeLayout viewChatSettingName,
                                         RelativeLayout viewChatSettingNoDisturb, RelativeLayout viewChatSettingPicture,
                                         RelativeLayout viewChatSettingTop) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addTextView = addTextView;
        this.chatAdd = chatAdd;
        this.chatRemove = chatRemove;
        this.chatSettingMember = chatSettingMember;
        this.chatSettingName = chatSettingName;
        this.chatSettingQuit = chatSettingQuit;
        this.groupAnnouncement = groupAnnouncement;
        this.groupAnnouncementContainer = groupAnnouncementContainer;
        this.groupContainer = groupContainer;
        this.groupImageView = groupImageView;
        this.groupQrcode = groupQrcode;
        this.groupQrcodeContainer = groupQrcodeContainer;
        this.selected = selected;
        this.switchChatSettingNoDisturb = switchChatSettingNoDisturb;
        this.switchChatSettingTop = switchChatSettingTop;
        this.textChatSettingMember = textChatSettingMember;
        this.textChatSettingName = textChatSettingName;
        this.textChatSettingType = textChatSettingType;
        this.toAnnouncementIcon = toAnnouncementIcon;
        this.toChangeIcon = toChangeIcon;
        this.topbar = topbar;
        this.viewChatSettingClear = viewChatSettingClear;
        this.viewChatSettingHeadImage = viewChatSettingHeadImage;
        this.viewChatSettingHistory = viewChatSettingHistory;
        this.viewChatSettingName = viewChatSettingName;
        this.viewChatSettingNoDisturb = viewChatSettingNoDisturb;
        this.viewChatSettingPicture = viewChatSettingPicture;
        this.viewChatSettingTop = viewChatSettingTop;
    }

    /**
     * Implementations store the model, mark the binding dirty and schedule a rebind, so the views
     * update on the next binding pass rather than inside this call.
     */
    public abstract void setModel(@Nullable ChatSettingViewModel Model);

    @Nullable
    public ChatSettingViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static ActivityChatSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * R.layout.activity_chat_setting is the only layout these factories use, which is what makes
     * the cast to this binding type hold.
     */
    @NonNull
    public static ActivityChatSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup root, boolean attachToRoot,
                                                     @Nullable DataBindingComponent component) {
        return (ActivityChatSettingBinding) DataBindingUtil.<ViewDataBinding>inflate(inflater,
                R.layout.activity_chat_setting, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityChatSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityChatSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable DataBindingComponent component) {
        return (ActivityChatSettingBinding) DataBindingUtil.<ViewDataBinding>inflate(inflater,
                R.layout.activity_chat_setting, null, false, component);
    }

    /**
     * For a view already inflated from R.layout.activity_chat_setting, for example by
     * setContentView; the view passed must be that layout's root.
     */
    public static ActivityChatSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityChatSettingBinding bind(@NonNull View view,
                                                  @Nullable DataBindingComponent component) {
        return (ActivityChatSettingBinding) bind(component, view, R.layout.activity_chat_setting);
    }
}

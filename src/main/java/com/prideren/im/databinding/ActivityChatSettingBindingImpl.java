/*
 * Connects the chat settings views to a ChatSettingViewModel: it fills in the view references,
 * binds the member list, and sends ten clickable views to model methods. Construction collects 30
 * views into an array, hands them to the parent constructor, creates one click callback per
 * clickable view, and calls invalidateAll to schedule the first binding pass. executeBindings
 * reads the dirty flags. A full invalidation attaches the click listeners and the horizontal
 * layout manager, and either a full invalidation or a model change rebinds the RecyclerView
 * adapter from the model's fields. Every click goes through _internalCallbackOnClick, which looks
 * up the current model and calls the method for that view's source id.
 */
package com.prideren.im.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.prideren.baselibrary.binding.LayoutManagers;
import com.prideren.baselibrary.binding.command.ReplyCommand;
import com.prideren.baselibrary.binding.item.ItemViewBinding;
import com.prideren.baselibrary.binding.recyclerview.BaseRecyclerViewAdapter;
import com.prideren.baselibrary.binding.recyclerview.Divider;
import com.prideren.baselibrary.binding.recyclerview.RecyclerViewBindingAdapter;
import com.prideren.im.R;
import com.prideren.im.db.entity.GroupUser;
import com.prideren.im.generated.callback.OnClickListener;
import com.prideren.im.msglist.view.RoundImageView;
import com.prideren.im.ui.TopBar;
import com.prideren.im.ui.chat.setting.ChatSettingViewModel;

/**
 * Also acts as the click listener target for every OnClickListener it creates, so one switch
 * handles all clicks.
 */
@SuppressWarnings("unchecked")
public class ActivityChatSettingBindingImpl extends ActivityChatSettingBinding implements OnClickListener.Listener {

    /**
     * Null because this layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps a view id to its slot in the bindings array: slots 17 to 29 are views found by id.
        // mapBindings finds slots 0 to 16 through the view tags, which the constructor clears
        // afterwards.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topbar, 17);
        sViewsWithIds.put(R.id.chat_setting_member, 18);
        sViewsWithIds.put(R.id.text_chat_setting_type, 19);
        sViewsWithIds.put(R.id.addTextView, 20);
        sViewsWithIds.put(R.id.chat_setting_name, 21);
        sViewsWithIds.put(R.id.text_chat_setting_name, 22);
        sViewsWithIds.put(R.id.to_change_icon, 23);
        sViewsWithIds.put(R.id.group_image_view, 24);
        sViewsWithIds.put(R.id.groupAnnouncement, 25);
        sViewsWithIds.put(R.id.toAnnouncementIcon, 26);
        sViewsWithIds.put(R.id.groupQrcode, 27);
        sViewsWithIds.put(R.id.switch_chat_setting_no_disturb, 28);
        sViewsWithIds.put(R.id.switch_chat_setting_top, 29);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback15;
    /**
     * Each callback pairs this binding with a fixed source id, and that id is its name minus ten:
     * mCallback11 carries 1 and mCallback20 carries 10.
     */
    @Nullable
    private final View.OnClickListener mCallback16;
    @Nullable
    private final View.OnClickListener mCallback13;
    @Nullable
    private final View.OnClickListener mCallback14;
    @Nullable
    private final View.OnClickListener mCallback11;
    @Nullable
    private final View.OnClickListener mCallback19;
    @Nullable
    private final View.OnClickListener mCallback12;
    @Nullable
    private final View.OnClickListener mCallback17;
    @Nullable
    private final View.OnClickListener mCallback20;
    @Nullable
    private final View.OnClickListener mCallback18;

    public ActivityChatSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 30 is the size of the bindings array, one slot for each index from 0 to 29 used by the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }

    /**
     * The array index decides which field gets which view, for example bindings[20] becomes
     * addTextView and bindings[3] becomes the RecyclerView selected. Swapping an index here would
     * store the wrong view, or throw ClassCastException if the types differ.
     */
    private ActivityChatSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[20]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[5]
                , (RelativeLayout) bindings[18]
                , (TextView) bindings[21]
                , (Button) bindings[16]
                , (TextView) bindings[25]
                , (RelativeLayout) bindings[9]
                , (LinearLayout) bindings[6]
                , (RoundImageView) bindings[24]
                , (TextView) bindings[27]
                , (RelativeLayout) bindings[10]
                , (RecyclerView) bindings[3]
                , (SwitchButton) bindings[28]
                , (SwitchButton) bindings[29]
                , (TextView) bindings[2]
                , (TextView) bindings[22]
                , (TextView) bindings[19]
                , (ImageView) bindings[26]
                , (ImageView) bindings[23]
                , (TopBar) bindings[17]
                , (RelativeLayout) bindings[14]
                , (RelativeLayout) bindings[8]
                , (RelativeLayout) bindings[15]
                , (RelativeLayout) bindings[7]
                , (RelativeLayout) bindings[11]
                , (RelativeLayout) bindings[13]
                , (RelativeLayout) bindings[12]
        );
        // The tags were needed only to locate these views while mapping, so each is reset to null
        // once the view is stored.
        this.chatAdd.setTag(null);
        this.chatRemove.setTag(null);
        this.chatSettingQuit.setTag(null);
        this.groupAnnouncementContainer.setTag(null);
        this.groupContainer.setTag(null);
        this.groupQrcodeContainer.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.selected.setTag(null);
        this.textChatSettingMember.setTag(null);
        this.viewChatSettingClear.setTag(null);
        this.viewChatSettingHeadImage.setTag(null);
        this.viewChatSettingHistory.setTag(null);
        this.viewChatSettingName.setTag(null);
        this.viewChatSettingNoDisturb.setTag(null);
        this.viewChatSettingPicture.setTag(null);
        this.viewChatSettingTop.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can find it again from that
        // view.
        setRootTag(root);
        // listeners
        mCallback15 = new OnClickListener(this, 5);
        mCallback16 = new OnClickListener(this, 6);
        mCallback13 = new OnClickListener(this, 3);
        mCallback14 = new OnClickListener(this, 4);
        mCallback11 = new OnClickListener(this, 1);
        mCallback19 = new OnClickListener(this, 9);
        mCallback12 = new OnClickListener(this, 2);
        mCallback17 = new OnClickListener(this, 7);
        mCallback20 = new OnClickListener(this, 10);
        mCallback18 = new OnClickListener(this, 8);
        // Must come after the callbacks are created, because the first binding pass it triggers
        // attaches them to the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (7 == variableId) {
            setModel((ChatSettingViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable ChatSettingViewModel Model) {
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setModel or invalidateAll that
        // arrives during this pass sets fresh bits and schedules another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ItemViewBinding<GroupUser> modelGroupUserItemViewBinding = null;
        ReplyCommand<GroupUser> modelOnGroupUserSelected = null;
        ChatSettingViewModel model = mModel;
        BaseRecyclerViewAdapter<GroupUser> modelGroupUserAdapter = null;

        // The 0x3 mask matches a model change (0x1) or a full invalidation (0x2). For example,
        // after setModel alone the flags are 0x1, so only this block and the adapter bind run, and
        // the listeners stay as they are.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the three locals stay null and are passed on to setAdapter as
                // null.
                if (model != null) {
                    // read model.groupUserItemViewBinding
                    modelGroupUserItemViewBinding = model.groupUserItemViewBinding;
                    // read model.onGroupUserSelected
                    modelOnGroupUserSelected = model.onGroupUserSelected;
                    // read model.groupUserAdapter
                    modelGroupUserAdapter = model.groupUserAdapter;
                }
        }
        // Set only by invalidateAll, so listeners and the layout manager are applied on the first
        // pass and again only on a full invalidation, never on a plain model change.
        if ((dirtyFlags & 0x2L) != 0) {
            this.chatAdd.setOnClickListener(mCallback12);
            this.chatRemove.setOnClickListener(mCallback13);
            this.chatSettingQuit.setOnClickListener(mCallback20);
            this.groupAnnouncementContainer.setOnClickListener(mCallback16);
            this.groupQrcodeContainer.setOnClickListener(mCallback17);
            RecyclerViewBindingAdapter.setLayoutManager(this.selected, LayoutManagers.linear(LinearLayoutManager.HORIZONTAL));
            this.textChatSettingMember.setOnClickListener(mCallback11);
            this.viewChatSettingClear.setOnClickListener(mCallback19);
            this.viewChatSettingHeadImage.setOnClickListener(mCallback15);
            this.viewChatSettingName.setOnClickListener(mCallback14);
            this.viewChatSettingPicture.setOnClickListener(mCallback18);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Rebuilds the member list from the model's item binding, adapter and selection
            // command; the divider and the second command are null and the flag is false on every
            // call.
            RecyclerViewBindingAdapter.setAdapter(this.selected, modelGroupUserItemViewBinding, modelGroupUserAdapter, (Divider) null, modelOnGroupUserSelected, (ReplyCommand) null, false);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model
        ChatSettingViewModel model = mModel;



        // Source ids map to views as follows: 1 member text, 2 add, 3 remove, 4 name row, 5 head
        // image row, 6 announcement, 7 QR code, 8 pictures, 9 clear history, 10 quit button. An id
        // with no case does nothing.
        switch(sourceId) {
            case 1: {
                // The model was read once into a local, so the null check and the call use the
                // same reference even if setModel runs on another thread meanwhile; with no model
                // set the click is ignored.
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {

                    model.showGroupMembers();
                }
                break;
            }
            case 2: {
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {

                    model.addGroupUser();
                }
                break;
            }
            case 3: {
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {

                    model.removeMembers();
                }
                break;
            }
            case 4: {
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {

                    model.changeDiscussionName();
                }
                break;
            }
            case 5: {
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {

                    model.changeDiscussionHeadImage();
                }
                break;
            }
            case 6: {
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {

                    model.showGroupAnnouncement();
                }
                break;
            }
            case 7: {
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {

                    model.showGroupQrcode();
                }
                break;
            }
            case 8: {
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {

                    model.showPictures();
                }
                break;
            }
            case 9: {
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {

                    model.clearHistory();
                }
                break;
            }
            case 10: {
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {

                    model.quitDiscussion();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * A fragment that shows a bottom share sheet for a conference: a dimmed mask, a panel with two
 * horizontal icon lists, a cancel button and a text built from ConferenceInfo. Builder packs the
 * cancel title, outside-touch flag, animation flag and ConferenceInfo into the arguments, and
 * create() makes the fragment and attaches the listener. show adds it to the back stack. initView
 * finds the views, fills both lists, puts the background view into the activity's content view,
 * plays the in-animations and builds the share text. A tap on an item sends its name to
 * onOtherButtonClick, clears isCancel and dismisses. onDestroyView reports onDismiss, plays the
 * out-animations and removes the background after TRANSLATE_DURATION. mDismissed stops show and
 * dismiss from running twice.
 */
package com.lanvilio.base.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvilio.base.R;
import com.lanvilio.base.YlCompatFragment;
import com.lanvilio.base.model.ConferenceInfo;
import com.lanvilio.base.model.ShareThirdActionData;
import com.lanvilio.base.util.AppUtil;
import com.lanvilio.base.util.I18NUtils;
import com.lanvilio.base.util.YlUtils;

import java.util.ArrayList;

public class ShareThirdActionSheet extends YlCompatFragment implements View.OnClickListener {

    private static final String TAG = "ShareThirdActionSheet";

    /**
     * Argument keys written by Builder.prepareArguments and read back by the private getters
     * below.
     */
    private static final String ARG_CANCEL_BUTTON_TITLE = "cancel_button_title";
    private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
    private static final String ARG_CONFERENCE_INFO = "conference_info";

    /**
     * Also used as the delay before the background view is removed, so that the slide-out can
     * finish first.
     */
    private static final int TRANSLATE_DURATION = 256;
    private static final int ALPHA_DURATION = 256;
    private static final String ARG_ANIMATION_ENABLE = "arg_animation_enable";
    /**
     * Starts true so the first show proceeds; show sets it false, and dismiss and onDestroyView
     * set it back to true.
     */
    private boolean mDismissed = true;
    /**
     * Stays true unless a share was sent; passed to onDismiss so the listener can tell a cancel
     * from a share.
     */
    private boolean isCancel = true;
    private boolean mIsNavigationTransparent = false;

    private TextView mCancel;
    private View mBg;
    private View mMask;
    private LinearLayout mPanel;
    private ViewGroup mGroup;
    private RecyclerView mRecyShareApp;

    private RecyclerView mRecyShareMore;

    private TextView mTitle;
    private String mShareMessageTitle;
    private ShareThirdAppAdapter mShareAppAdapter;
    private ShareThirdAppAdapter mShareMoreAdapter;
    private ShareThirdActionSheetListener mListener;

    /**
     * Parallel arrays read by the same index in requestData; the loop runs over
     * shareAppNames.length, so the other two arrays need at least that many entries.
     */
    private int[] shareAppNames = {R.string.bs_share_third_app_wechat, R.string.bs_share_third_app_qq,
            R.string.bs_share_third_app_whats, R.string.bs_share_third_app_skype, R.string.bs_share_third_app_mail};
    private int[] shareAppImages = {R.drawable.bs_icon_share_app_wechat, R.drawable.bs_icon_share_app_qq,
            R.drawable.bs_icon_share_app_whats, R.drawable.bs_icon_share_app_skype, R.drawable.bs_icon_share_app_mail};
    private String[] shareAppPackage = {"com.tencent.mm", "com.tencent.mobileqq",
            "com.whatsapp", "com.skype.rover", null};

    /**
     * Same index pairing for the second list, whose items all get a null package.
     */
    private int[] shareMoreNames = {R.string.bs_share_third_copy_link, R.string.bs_share_third_more};
    private int[] shareMoreImages = {R.drawable.bs_icon_share_copy_link, R.drawable.bs_icon_share_more};


    /**
     * A second call while the sheet is showing does nothing. Adding to the back stack lets dismiss
     * pop it, and commitAllowingStateLoss lets the commit go through even after the activity state
     * has been saved.
     */
    public void show(FragmentManager manager, String tag) {
        if (!mDismissed) {
            return;
        }
        mDismissed = false;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Same as the tagged overload, using TAG as the fragment tag.
     */
    public void show(FragmentManager manager) {
        if (!mDismissed) {
            return;
        }
        mDismissed = false;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, TAG);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Pops the back stack entry made by show, then removes the fragment. Any exception is printed
     * and swallowed, and mDismissed stays true either way.
     */
    public void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        try {
            getFragmentManager().popBackStackImmediate();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts one full panel height below its place (Y delta +1 relative to itself) and slides up
     * to its laid-out position.
     */
    private Animation createTranslationInAnimation() {
        int type = TranslateAnimation.RELATIVE_TO_SELF;
        TranslateAnimation an = new TranslateAnimation(
                type, 0, type, 0, type, +1, type, 0);
        an.setDuration(TRANSLATE_DURATION);
        return an;
    }

    private Animation createAlphaInAnimation() {
        AlphaAnimation an = new AlphaAnimation(0, 1);
        an.setDuration(ALPHA_DURATION);
        return an;
    }

    /**
     * The reverse slide. Fill-after keeps the panel off-screen once the animation ends, since the
     * view stays attached until the delayed removal.
     */
    private Animation createTranslationOutAnimation() {
        int type = TranslateAnimation.RELATIVE_TO_SELF;
        TranslateAnimation an = new TranslateAnimation(
                type, 0, type, 0, type, 0, type, +1);
        an.setDuration(TRANSLATE_DURATION);
        an.setFillAfter(true);
        return an;
    }

    /**
     * Fill-after keeps the mask transparent until it is removed.
     */
    private Animation createAlphaOutAnimation() {
        AlphaAnimation an = new AlphaAnimation(1, 0);
        an.setDuration(ALPHA_DURATION);
        an.setFillAfter(true);
        return an;
    }

    @Override
    protected void println(String log) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hides the soft keyboard of the focused view before the sheet's view is made, but only
        // when an input method is active and some view has focus.
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View focusView = getActivity().getCurrentFocus();
            if (null != focusView) {
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0); //强制隐藏键盘
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.bs_share_third_action_sheet_layout;
    }

    /**
     * The order matters: initBgView must set mBg, mMask and mPanel before addToWindow uses them,
     * and both adapters must exist before requestData fills them.
     */
    @Override
    protected void initView(View container) {
        initBgView();
        initTopView();
        initRecyShareApp();
        initRecyShareMore();
        initCancelBtn();
        addToWindow();
        requestData();
    }

    /**
     * Resets mDismissed so this instance can be shown again, and reports isCancel, which is true
     * unless a share item was tapped.
     */
    @Override
    public void onDestroyView() {
        mDismissed = true;
        if (mListener != null) {
            mListener.onDismiss(this, isCancel);
        }
        if (getAnimationEnable()) {
            mPanel.startAnimation(createTranslationOutAnimation());
            mMask.startAnimation(createAlphaOutAnimation());
        }

        // remove the background view once the out animation has finished
        mBg.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs TRANSLATE_DURATION ms later, after the out-animations; it detaches the
                // background from the content view and drops both references.
                mGroup.removeView(mBg);
                mBg = null;
                mGroup = null;
            }
        }, TRANSLATE_DURATION);

        super.onDestroyView();
    }

    private void initBgView() {
        mBg = findViewById(R.id.rlly_share_third_sheet_bg);
        mMask = findViewById(R.id.rlly_share_third_sheet_mask);
        // Black at alpha 0x88, that is 136 of 255, about 53% opaque.
        mMask.setBackgroundColor(Color.argb(0x88, 0, 0, 0));
        mMask.setOnClickListener(this);
        mPanel = (LinearLayout) findViewById(R.id.llyt_share_third_sheet_content);
        // Applies any flag stored before the views existed, now that mPanel can take the margin.
        setNavigationTransparent(mIsNavigationTransparent);
    }

    private void initTopView() {
        mTitle = (TextView) findViewById(R.id.tv_meeting_info);
    }

    private void initRecyShareApp() {
        mRecyShareApp = (RecyclerView) findViewById(R.id.recy_share_third_app);
        LinearLayoutManager linearManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mRecyShareApp.setLayoutManager(linearManager);
        mShareAppAdapter = new ShareThirdAppAdapter(mActivity);
        mRecyShareApp.setAdapter(mShareAppAdapter);
        mShareAppAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, ShareThirdActionData data) {
                // The fragment may already be detached. The null check guards the calls that need
                // the activity.
                if (getActivity() == null)
                    return;
                // If the app for the item's package is installed, the share is reported; otherwise
                // the store page for that package is opened. The sheet is dismissed in both cases.
                if (AppUtil.checkApkExist(getActivity(), data.getPackage())) {
                    sendShareMessage(data.getName());
                    // Cleared only on the share branch, so a trip to the store is still reported
                    // to onDismiss as a cancel.
                    isCancel = false;
                } else {
                    AppUtil.goToMarket(getActivity(), data.getPackage());
                }
                dismiss();
            }
        });
    }

    private void initRecyShareMore() {
        mRecyShareMore = (RecyclerView) findViewById(R.id.recy_share_more);
        LinearLayoutManager linearManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mRecyShareMore.setLayoutManager(linearManager);
        mShareMoreAdapter = new ShareThirdAppAdapter(mActivity);
        mRecyShareMore.setAdapter(mShareMoreAdapter);
        mShareMoreAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, ShareThirdActionData data) {
                // Items in the second list have no package, so they are always reported and never
                // go through the install check.
                sendShareMessage(data.getName());
                isCancel = false;
                dismiss();
            }
        });
    }

    private void initCancelBtn() {
        mCancel = (TextView) findViewById(R.id.tv_cancel);

        // Comes from the arguments; it is null when the Builder never set a title.
        mCancel.setText(getCancelButtonTitle());
        mCancel.setOnClickListener(this);
    }

    private void addToWindow() {
        // Adds mBg to the activity's content view so the sheet draws over the activity; mGroup is
        // kept so onDestroyView can remove it again.
        mGroup = (ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        mGroup.addView(mBg);
        if (getAnimationEnable()) {
            mMask.startAnimation(createAlphaInAnimation());
            mPanel.startAnimation(createTranslationInAnimation());
        }
    }

    /**
     * Fills both adapters from the arrays above, then sets the share text, which is used only when
     * ConferenceInfo was supplied.
     */
    private void requestData() {
        TempData tempData = new TempData();
        for (int i = 0; i < shareAppNames.length; i++) {
            ShareThirdActionData data = new ShareThirdActionData();
            data.setPackage(shareAppPackage[i]);
            data.setName(getString(shareAppNames[i]));
            data.setSrcId(shareAppImages[i]);
            tempData.shareAppList.add(data);
        }
        for (int i = 0; i < shareMoreNames.length; i++) {
            ShareThirdActionData data = new ShareThirdActionData();
            data.setName(getString(shareMoreNames[i]));
            data.setSrcId(shareMoreImages[i]);
            data.setPackage(null);
            tempData.shareMoreList.add(data);
        }
        mShareAppAdapter.setData(tempData.shareAppList);
        mShareMoreAdapter.setData(tempData.shareMoreList);

        ConferenceInfo confInfo = getConferenceInfo();
        if (confInfo != null) {
            if (mListener != null) {
                // Text from the listener wins; a null or empty result falls back to the text built
                // below.
                mShareMessageTitle = mListener.ConferenceInfoToString(confInfo);
            }
            if (TextUtils.isEmpty(mShareMessageTitle)) {
                StringBuffer sb = new StringBuffer();
                // isInYmsServer picks between two templates; both start with subject, time with
                // the current time zone, id, password and the two join lines.
                if (confInfo.isInYmsServer()) {
                    sb.append(getString(R.string.bs_conference_share_subject, confInfo.getSubject()));
                    sb.append(getString(R.string.bs_conference_share_time, confInfo.getTime(),I18NUtils.getCurrentTimeZone()));
                    sb.append(getString(R.string.bs_conference_share_no, confInfo.getId()));
                    sb.append(getString(R.string.bs_conference_share_password,confInfo.getPassWord()));
                    sb.append(getString(R.string.bs_conference_share_join0));
                    sb.append(getString(R.string.bs_conference_share_join1));
                    // With no inner address, the template holds only the outside address;
                    // otherwise id and password are given once for each address.
                    if (TextUtils.isEmpty(confInfo.getInnerServerIp())) {
                        sb.append(getString(R.string.bs_conference_share_join2_only_exaddr, confInfo.getId(), confInfo.getPassWord(), confInfo.getOutsideServerIp()));
                    } else {
                        sb.append(getString(R.string.bs_conference_share_join2, confInfo.getId(), confInfo.getPassWord(), confInfo.getOutsideServerIp(), confInfo.getId(), confInfo.getPassWord(), confInfo.getInnerServerIp()));
                    }
                    // The stream line is added only when a stream URI is present.
                    if (!TextUtils.isEmpty(confInfo.getRtmpUri())) {
                        sb.append(getString(R.string.bs_conference_share_join3, confInfo.getRtmpUri()));
                    }
                } else {
                    sb.append(getString(R.string.bs_conference_share_subject, confInfo.getSubject()));
                    sb.append(getString(R.string.bs_conference_share_time, confInfo.getTime(),
                            I18NUtils.getCurrentTimeZone()));
                    sb.append(getString(R.string.bs_conference_share_no, confInfo.getId()));
                    sb.append(getString(R.string.bs_conference_share_password, confInfo.getPassWord()));
                    sb.append(getString(R.string.bs_conference_share_join0));
                    sb.append(getString(R.string.bs_conference_share_join1));
                    sb.append(getString(R.string.bs_conference_share_join2_cloud, confInfo.getId(), confInfo.getPassWord()));
                    sb.append(getString(R.string.bs_conference_share_join3_cloud, confInfo.getId(), confInfo.getPassWord(), confInfo.getUrl()));
                    if (!TextUtils.isEmpty(confInfo.getRtmpUri())) {
                        sb.append(getString(R.string.bs_conference_share_join4_cloud, confInfo.getRtmpUri()));
                    }
                }
                mShareMessageTitle = sb.toString();
            }
            // With no ConferenceInfo, the title keeps its layout text and mShareMessageTitle stays
            // null.
            mTitle.setText(mShareMessageTitle);
        }
    }

    /**
     * Passes the tapped item's display name, not the share text, along with the ConferenceInfo
     * from the arguments. Nothing happens without a listener.
     */
    private void sendShareMessage(String title) {
        if (mListener != null) {
            mListener.onOtherButtonClick(this, title, getConferenceInfo());
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the mask dismisses the sheet only when the outside-touch flag was set; the
        // cancel button always dismisses it.
        if (v.getId() == R.id.rlly_share_third_sheet_mask) {
            if (!getCancelableOnTouchOutside())
                return;
            dismiss();
        } else if (v.getId() == R.id.tv_cancel) {
            dismiss();
        }
    }

    /**
     * These getters expect the arguments Builder.create supplies; a missing boolean key reads as
     * false.
     */
    private String getCancelButtonTitle() {
        return getArguments().getString(ARG_CANCEL_BUTTON_TITLE);
    }

    private boolean getCancelableOnTouchOutside() {
        return getArguments().getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE);
    }

    private boolean getAnimationEnable() {
        return getArguments().getBoolean(ARG_ANIMATION_ENABLE);
    }

    private ConferenceInfo getConferenceInfo() {
        return getArguments().getParcelable(ARG_CONFERENCE_INFO);
    }

    public void setActionSheetListener(ShareThirdActionSheetListener listener) {
        this.mListener = listener;
    }

    public static Builder createBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Before the views exist it only stores the flag. In portrait the panel's bottom margin
     * becomes the navigation bar height; in landscape it becomes 0. It returns this so calls can
     * be chained.
     */
    public ShareThirdActionSheet setNavigationTransparent(boolean isTransparent) {
        mIsNavigationTransparent = isTransparent;
        if (mPanel != null && mIsNavigationTransparent) {
            int nMargin = 0;
            boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPanel.getLayoutParams();
            if (isPortrait) {
                nMargin = YlUtils.getNavigationBarHeight(getContext(), isPortrait);
                params.bottomMargin = nMargin;
            } else {
                params.bottomMargin = 0;
            }
        }
        return this;
    }


    @Override
    protected void onScreenOrientationChanged(int screenOrientation) {
        super.onScreenOrientationChanged(screenOrientation);
        // After any orientation change the flag is forced on and the margin is worked out again
        // for the new orientation.
        setNavigationTransparent(true);
    }

    public interface ShareThirdActionSheetListener {
        void onDismiss(ShareThirdActionSheet actionSheet,
                       boolean isCancel);

        String ConferenceInfoToString(ConferenceInfo conferenceInfo);

        void onOtherButtonClick(ShareThirdActionSheet actionSheet, String title, ConferenceInfo data);
    }

    /**
     * One instance per list. The adapter itself listens for clicks on every icon and maps each
     * click back to its item by position.
     */
    private class ShareThirdAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        public static final String TAG = "ShareThirdAppAdapter";
        private final Context mContext;
        private OnItemClickListener mOnItemClickListener;
        private final LayoutInflater mLayoutInflater;
        private ArrayList<ShareThirdActionData> mDataList;

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_share_app_icon && mOnItemClickListener != null) {
                // The position stored under the icon's id in onBindViewHolder, so the click
                // resolves to the item last bound to that row.
                int position = (int) v.getTag(v.getId());
                mOnItemClickListener.onItemClick(v, mDataList.get(position));
            }
        }

        private class ShareViewHolder extends RecyclerView.ViewHolder {

            ImageView icon;
            TextView name;

            ShareViewHolder(View rootView) {
                super(rootView);
                this.icon = (ImageView) rootView.findViewById(R.id.iv_share_app_icon);
                this.name = (TextView) rootView.findViewById(R.id.tv_share_app_name);
            }
        }

        public ShareThirdAppAdapter(Context context) {
            super();
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
            mDataList = new ArrayList<>();
        }

        /**
         * A null list is ignored and keeps the current items; otherwise the items are copied into
         * the adapter's own list.
         */
        public void setData(ArrayList<ShareThirdActionData> dataList) {
            if (dataList != null) {
                mDataList.clear();
                mDataList.addAll(dataList);
                notifyDataSetChanged();
            }
        }

        public void clearData() {
            if (mDataList != null) {
                mDataList.clear();
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = mLayoutInflater.inflate(R.layout.bs_item_share_third_app, parent, false);
            // Only the icon is clickable; a tap on the name label does nothing.
            convertView.findViewById(R.id.iv_share_app_icon).setOnClickListener(this);
            return new ShareViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ShareViewHolder) {
                ((ShareViewHolder) holder).icon.setImageResource(mDataList
                        .get(position).getSrcId());
                ((ShareViewHolder) holder).name.setText(mDataList
                        .get(position).getName());
                ((ShareViewHolder) holder).icon.setTag(R.id.iv_share_app_icon,
                        position);
            }
        }

        @Override
        public int getItemCount() {
            if (mDataList == null) {
                return 0;
            }
            return mDataList.size();
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

    }

    private interface OnItemClickListener {
        void onItemClick(View view, ShareThirdActionData data);
    }

    public static class Builder {
        private Context mContext;

        private String mCancelButtonTitle;
        private boolean mCancelableOnTouchOutside;
        /**
         * Defaults: animation on, outside touch does not cancel, and a null cancel title.
         */
        private boolean mAnimationEnable = true;
        private ShareThirdActionSheetListener mListener;
        private ConferenceInfo mConferenceData;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setCancelButtonTitle(String cancelButtonTitle) {
            this.mCancelButtonTitle = cancelButtonTitle;
            return this;
        }

        public Builder setCancelButtonTitle(int cancelButtonTitle) {
            return setCancelButtonTitle(mContext.getString(cancelButtonTitle));
        }

        public Builder setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
            this.mCancelableOnTouchOutside = cancelableOnTouchOutside;
            return this;
        }

        public Builder setListener(ShareThirdActionSheetListener listener) {
            this.mListener = listener;
            return this;
        }

        public Builder setAnimationEnable(boolean enable) {
            this.mAnimationEnable = enable;
            return this;
        }

        public Builder setConferenceInfomation(ConferenceInfo data) {
            this.mConferenceData = data;
            return this;
        }

        public Bundle prepareArguments() {
            Bundle bundle = new Bundle();

            bundle.putString(ARG_CANCEL_BUTTON_TITLE, mCancelButtonTitle);
            bundle.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
            bundle.putBoolean(ARG_ANIMATION_ENABLE, mAnimationEnable);
            bundle.putParcelable(ARG_CONFERENCE_INFO, mConferenceData);

            return bundle;
        }

        /**
         * Fragment.instantiate attaches the arguments, so they survive recreation. The listener is
         * set only on this instance, not in the arguments.
         */
        public ShareThirdActionSheet create() {
            ShareThirdActionSheet actionSheet = (ShareThirdActionSheet) Fragment.instantiate(mContext,
                    ShareThirdActionSheet.class.getName(), prepareArguments());
            actionSheet.setActionSheetListener(mListener);
            return actionSheet;
        }

    }

    /**
     * Holds the two lists while requestData builds them, before each is handed to its adapter.
     */
    public class TempData {
        public ArrayList<ShareThirdActionData> shareAppList = new ArrayList<>();
        public ArrayList<ShareThirdActionData> shareMoreList = new ArrayList<>();
    }
}

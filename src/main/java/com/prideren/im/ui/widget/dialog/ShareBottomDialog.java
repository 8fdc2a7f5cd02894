/*
 * Bottom sheet that offers share targets and reports the chosen one to an OnShareListener as a
 * SHARE_MEDIA value. Callers set the cloud-storage flag and the listener before showing it.
 * onCreateDialog builds the label list from the flag, picks one of two layouts and sets up the
 * sheet behaviour, which onStart expands. A tap is mapped back to a platform by comparing display
 * labels, and each dismissal route forwards onDismiss to the listener.
 */
package com.prideren.im.ui.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.prideren.im.R;

import java.util.ArrayList;
import java.util.List;

public class ShareBottomDialog extends BottomSheetDialogFragment {

    public static final String TAG = "ShareBottomDialog";

    protected Dialog dialog;
    protected View rootView;
    protected BottomSheetBehavior mBehavior;

    private List<String> sharePlatforms;

    private OnShareListener onShareListener;

    private boolean isCloudStorageShare;

    @Override
    public void onStart() {
        super.onStart();
        // 完全展开弹框
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        initData();

        // The flag is read for the layout only on first inflation, so the chosen layout stays for
        // the life of the fragment.
        if(rootView == null) {
            if (isCloudStorageShare) {
                rootView = View.inflate(getContext(), R.layout.dialog_cloud_storage_share_select, null);
            } else {
                rootView = View.inflate(getContext(), R.layout.dialog_share_select, null);
            }
            initView(rootView);
        }

        // A reused view must leave its old container first, because Android refuses to add a view
        // that still has a parent.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        dialog.setContentView(rootView);

        // Must follow setContentView, which creates the container the behaviour is read from; the
        // posted runnable waits for layout so the height is known.
        mBehavior = BottomSheetBehavior.from((View) rootView.getParent());
        mBehavior.setHideable(true);
        rootView.post(new Runnable() {
            @Override
            public void run() {
                mBehavior.setPeekHeight(rootView.getHeight());
            }
        });
        return dialog;
    }

    private void initData() {
        // Rebuilt on every onCreateDialog, while a reused rootView keeps its adapter bound to the
        // list from the first inflation. Clicks read this field, so the two agree as long as the
        // flag is unchanged.
        sharePlatforms = new ArrayList<>();
        // Cloud mode lists WeChat then QQ; otherwise the order is QQ, QQ space, WeChat, WeChat
        // friends circle.
        if (isCloudStorageShare) {
            sharePlatforms.add(getString(R.string.tv_wechat));
            sharePlatforms.add(getString(R.string.tv_qq));
        } else {
            sharePlatforms.add(getString(R.string.tv_qq));
            sharePlatforms.add(getString(R.string.tv_qq_space));
            sharePlatforms.add(getString(R.string.tv_wechat));
            sharePlatforms.add(getString(R.string.tv_wechat_friends_circle));
        }
    }

    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    private void initView(View rootView) {
        RecyclerView rv = rootView.findViewById(R.id.recyclerView);
        SharePlatformsSelectAdapter sharePlatformsAdapter = new SharePlatformsSelectAdapter();
        // Four columns, so the four standard targets fill one row and the two cloud targets fill
        // half a row.
        rv.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        rv.setAdapter(sharePlatformsAdapter);
        sharePlatformsAdapter.setNewData(sharePlatforms);
        sharePlatformsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String platform = sharePlatforms.get(position);
                // With no listener a tap does nothing. With a listener the sheet still stays open,
                // and closing is left to the listener or the cancel button.
                if (onShareListener == null) {
                    return;
                }
                // Example: tapping position 0 in cloud mode reads the WeChat label and sends
                // WEIXIN.
                if (TextUtils.equals(platform, getString(R.string.tv_qq))) {
                    onShareListener.onShare(SHARE_MEDIA.QQ);
                } else if (TextUtils.equals(platform, getString(R.string.tv_qq_space))) {
                    onShareListener.onShare(SHARE_MEDIA.QZONE);
                } else if (TextUtils.equals(platform, getString(R.string.tv_wechat))) {
                    onShareListener.onShare(SHARE_MEDIA.WEIXIN);
                } else if (TextUtils.equals(platform, getString(R.string.tv_wechat_friends_circle))) {
                    onShareListener.onShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
            }
        });
        rootView.findViewById(R.id.btn_cancel_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * super.dismiss closes the dialog, and DialogFragment then also runs onDismiss, so one dismiss
     * call can reach the listener through both overrides.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (null != onShareListener) {
            onShareListener.onDismiss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        if (null != onShareListener) {
            onShareListener.onDismiss();
        }
    }

    /**
     * Covers closing by swipe, back or an outside tap, which do not pass through the dismiss
     * methods.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (null != onShareListener) {
            onShareListener.onDismiss();
        }
    }

    private final class SharePlatformsSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public SharePlatformsSelectAdapter() {
            super(R.layout.item_share_platforms_select);
        }

        /**
         * The icon is chosen by comparing the label with the same strings that initData used.
         */
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_share_platform, item);
            if (TextUtils.equals(item, getString(R.string.tv_qq))) {
                helper.setImageResource(R.id.iv_share_platform, R.drawable.icon_qq);
            } else if (TextUtils.equals(item, getString(R.string.tv_qq_space))) {
                helper.setImageResource(R.id.iv_share_platform, R.drawable.icon_qq_space);
            } else if (TextUtils.equals(item, getString(R.string.tv_wechat))) {
                helper.setImageResource(R.id.iv_share_platform, R.drawable.icon_wechat);
            } else if (TextUtils.equals(item, getString(R.string.tv_wechat_friends_circle))) {
                helper.setImageResource(R.id.iv_share_platform, R.drawable.icon_wechat_friends_circle);
            }
        }
    }

    /**
     * Must be called before the dialog is created, since initData and the first inflation read it.
     */
    public void setCloudStorageShare(boolean cloudStorageShare) {
        isCloudStorageShare = cloudStorageShare;
    }

    public interface OnShareListener {
        void onShare(SHARE_MEDIA platform);
        void onDismiss();
    }
}

/*
 * Shows a list popup above an anchor view from inside a headless fragment on the back stack. It
 * adds the list layout and a dimming full-screen backdrop directly into the activity's content
 * view. show records the anchor and commits the fragment. initView loads the items from the
 * arguments, sizes the list to at most MAX_SHOW_COUNT rows, adds both views and places the list
 * with setLocation, and onDestroyView removes them. Tapping an item or the backdrop dismisses the
 * popup, and an item tap also reports the MenuItem to the OnSubMenuClickListener. Items are looked
 * up and changed by tag, and each change refreshes the adapter.
 */
package com.lanvilio.callscreen.sheet;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvilio.base.SimpleAdapter;
import com.lanvilio.base.YlCompatFragment;
import com.lanvilio.base.util.DisplayUtils;
import com.lanvilio.base.view.ViewHolder;
import com.lanvilio.callscreen.R;
import com.lanvilio.callscreen.TalkManager;

import java.util.ArrayList;

public class PopMenuSheet extends YlCompatFragment
        implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = "MoreMenuDialogFragment";

    protected static final String KEY_ITEM_SOURCE = "KEY_ITEM_SOURCE";

    protected OnSubMenuClickListener mOnSubMenuClick;
    protected OnMoreMenuDialogDismissListener mOnMoreMenuDialogDismiss;

    /**
     * The activity's content view, which receives both mBg and mView; kept so onDestroyView can
     * take them out again.
     */
    protected ViewGroup mGroup;
    protected PopmenuListAdapter mAdapter;
    protected ListView mListView;
    protected View mAnchorView;
    /**
     * Popup size set by setSize. setLocation reads both values, so the height must be set before
     * the popup is positioned.
     */
    protected int mWidth;
    protected int mHeight;
    /**
     * How far the popup's right edge sits to the right of the anchor's centre.
     */
    protected int mArrowRightMargin = 0;
    protected View mBg;
    protected Context mContext;
    protected View mView;
    /**
     * Items shown by the adapter. It stays null until initView reads it from the arguments, unless
     * a subclass fills it first.
     */
    protected ArrayList<MenuItem> mItemList;

    protected final int MAX_SHOW_COUNT = 5;


    /**
     * True from initView until onDestroyView; read by isShowing.
     */
    protected boolean mShow = false;
    /**
     * Set when show commits and cleared in initView, so a second show before the view exists adds
     * nothing.
     */
    protected boolean mCreating = false;
    public static PopMenuSheet newInstance(ArrayList<MenuItem> itemList) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_ITEM_SOURCE, itemList);
        PopMenuSheet fragment = new PopMenuSheet();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Synchronized together with mCreating so that only one add transaction is committed before
     * initView runs. When the fragment is already added, the anchorView argument is ignored and
     * the stored anchor is used.
     */
    synchronized public void show(FragmentManager fragmentManager, View anchorView) {
        if (isAdded()) {
            // 已显示时重新定位
            setLocation();
            return;
        }

        if(mCreating) {
            return;
        }

        mAnchorView = anchorView;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, TAG);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
        mCreating = true;
    }

    /**
     * Pops the back-stack entry added by show and also removes the fragment in a separate
     * transaction; any exception there is printed and swallowed. The dismiss listener is told even
     * when the popup was never added.
     */
    public void dismiss() {
        if (isAdded()) {
            try {
                getFragmentManager().popBackStack();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.remove(this);
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null != mOnMoreMenuDialogDismiss) {
            mOnMoreMenuDialogDismiss.onMoreMenuDialogDismiss(this);
        }
    }

    @Override
    protected void println(String s) {
        TalkManager.getInstance().print(Log.VERBOSE, TAG, s);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.tk_pop_menu;
    }

    @Override
    protected void initView(View view) {
        mShow = true;
        mCreating = false;
        // Hides the soft keyboard of the focused view before the popup appears.
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager.isActive()) {
            View currentFocus = getActivity().getCurrentFocus();
            if (currentFocus != null)
                manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }

        mView = view;
        mContext = view.getContext();

        if (null == mItemList) {
            // Requires arguments such as newInstance sets; without them this line throws.
            mItemList = getArguments().getParcelableArrayList(KEY_ITEM_SOURCE);
        }

        Resources res = mContext.getResources();
        int subItemHeight = res.getDimensionPixelSize(R.dimen.tk_menu_subitem_height);
        int paddTop = mContext.getResources().getDimensionPixelSize(R.dimen.tk_sub_menu_top_padding);
        int paddBottom = mContext.getResources().getDimensionPixelSize(R.dimen.tk_sub_menu_bottom_padding);
        mArrowRightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.tk_pop_arrow_right_margin);
        // 子菜单
        Point size = DisplayUtils.getScreenSize(mContext);
        // The list is 47% of the screen width, rounded; a 1080 px wide screen gives 508 px.
        mWidth = (int) Math.round(size.x * 0.47d);

        mListView = (ListView) view.findViewById(R.id.submenu);
        mAdapter = createAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // Same height rule that MoreMenuSheet.updateMenu applies: item count times row height,
        // capped at MAX_SHOW_COUNT rows, plus top and bottom padding.
        if (mAdapter.getCount() < MAX_SHOW_COUNT) {
            setSize(mWidth, mAdapter.getCount() * subItemHeight + paddBottom + paddTop);
        } else {
            setSize(mWidth, MAX_SHOW_COUNT * subItemHeight + paddBottom + paddTop);
        }


        // The backdrop fills the content view with black at alpha 136 of 255. It is registered as
        // a click target, so taps on it reach onClick and dismiss the popup.
        mBg = new View(getActivity());
        mBg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mBg.setBackgroundColor(Color.argb(136, 0, 0, 0));
        mBg.setOnClickListener(this);

        mGroup = (ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        // The backdrop goes in first so the list, added after it, is drawn on top.
        mGroup.addView(mBg);
        mGroup.addView(mView);

        setLocation();
    }

    /**
     * The popup's right edge lands mArrowRightMargin to the right of the anchor's centre, and its
     * bottom on the anchor's top. With the anchor at x 900, width 100, mWidth 508 and margin 40: x
     * = 900-508+40+50 = 482, so the right edge is at 990 and the anchor's centre at 950. This
     * requires mAnchorView, which show sets.
     */
    protected void setLocation() {
        int anchorViewWidth = mAnchorView.getWidth();
        int[] location = new int[2];
        mAnchorView.getLocationInWindow(location);

        // 目前不考虑屏幕旋转的情况
        int x = location[0] - mWidth + mArrowRightMargin + anchorViewWidth / 2;
        int y = location[1] - mHeight;
        mView.setTranslationX(x);
        mView.setTranslationY(y);
    }

    protected void setSize(int width, int height) {
        mHeight = height;
        mWidth = width;

        // Existing params are kept so their layout-specific type is preserved; a plain
        // LayoutParams is made only when the view has none yet.
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        if (null == params) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }

        mView.setLayoutParams(params);
    }

    @Override
    public void onDestroyView() {
        mShow = false;
        // Checked because these are set only once initView has run.
        if (mGroup != null && mBg != null && mView != null) {
            mGroup.removeView(mBg);
            mGroup.removeView(mView);
        }

        super.onDestroyView();
    }

    /**
     * 菜单是否显示
     */
    public boolean isShowing() {
        return mShow;
    }

    public PopmenuListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * item 若不存在返回 null
     */
    public MenuItem getItem(int tag) {
        // Linear search in list order; the first item with the tag is returned.
        for (MenuItem item : mItemList) {
            if (item.tag == tag) {
                return item;
            }
        }
        return null;
    }

    public void updateItem(MenuItem item) {
        // Finds the stored entry equal to item and copies its data in with update. If no entry is
        // equal, indexOf gives -1 and get throws IndexOutOfBoundsException.
        int i = mItemList.indexOf(item);
        MenuItem it = mItemList.get(i);
        it.update(item);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 尝试选中 item
     * 若不存在会抛出{@link NullPointerException}
     */
    public void selectItem(int tag) {
        getItem(tag).select = true;
        mAdapter.notifyDataSetChanged();
    }

    public void unSelectItem(int tag) {
        getItem(tag).select = false;
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Flips the select flag. The adapter then shows selectedText and selectedIconRes in place of
     * the normal text and icon.
     */
    public void toggleItemSelect(int tag) {
        MenuItem item = getItem(tag);
        item.select = !item.select;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismisses before reporting. The item is read from the list's adapter, which dismiss does
        // not change.
        dismiss();
        if (null != mOnSubMenuClick) {
            MenuItem item = (MenuItem) parent.getAdapter().getItem(position);
            mOnSubMenuClick.onSubMenuClick(item);
        }
    }

    private PopmenuListAdapter createAdapter() {
        PopmenuListAdapter adapter = new PopmenuListAdapter(mContext);
        adapter.setData(mItemList);
        return adapter;
    }

    /**
     * Binds each row itself in getView, so convert stays empty. Each row's TextView shows the
     * selected or normal text, with the matching icon on its left.
     */
    public static class PopmenuListAdapter extends SimpleAdapter<MenuItem> {

        public PopmenuListAdapter(Context context) {
            super(context, R.layout.tk_more_subitem, new ArrayList<MenuItem>());
        }

        @Override
        public void convert(ViewHolder viewHolder, MenuItem data) {

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is offered and inflates only otherwise.
            if (null == convertView) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.tk_more_subitem, parent, false);
            }
            TextView v = (TextView) convertView.findViewById(R.id.menu_text);
            MenuItem item = getItem(position);
            if (item.select) {
                v.setText(item.selectedText);
                // Zero for the top, right and bottom slots means no drawable there.
                v.setCompoundDrawablesWithIntrinsicBounds(item.selectedIconRes, 0, 0, 0);
            } else {
                v.setText(item.normalText);
                v.setCompoundDrawablesWithIntrinsicBounds(item.normalIconRes, 0, 0, 0);
            }

            return convertView;
        }
    }

    public interface OnSubMenuClickListener {
        void onSubMenuClick(MenuItem item);
    }

    public void setOnSubMenuClickLsnr(OnSubMenuClickListener onSubMenuClickLsnr) {
        mOnSubMenuClick = onSubMenuClickLsnr;
    }


    public interface OnMoreMenuDialogDismissListener {
        void onMoreMenuDialogDismiss(PopMenuSheet dialog);
    }

    public void setOnMoreMenuDialogDismiss(OnMoreMenuDialogDismissListener onMoreMenuDialogDismissListener) {
        mOnMoreMenuDialogDismiss = onMoreMenuDialogDismissListener;
    }

    /**
     * Only the backdrop is registered with this listener, so any click that arrives here dismisses
     * the popup.
     */
    @Override
    public void onClick(View view) {
        dismiss();
    }


}

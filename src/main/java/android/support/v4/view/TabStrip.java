/*
 * Builds a row of tabs from a TabAdapter above an optional indicator image, and keeps them in step
 * with a ViewPager. With the strip enabled, setAdapter must run before the view is measured,
 * because onMeasure and onLayout divide by the adapter's count. A tab click moves the pager. The
 * pager's page-change callback then swaps the old and new tabs between their normal and selected
 * looks and slides the indicator. mSelectIndex and mStripOffset are the state shared by these
 * paths.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvilio.base.R;

public class TabStrip extends LinearLayout {
    public static final String TAG = "TabStrip";
    private int mSelectIndex;
    private ViewPager mPager;
    private TabAdapter mAdapter;
    private LinearLayout mTabViewContainer;
    private boolean mStripEnable = false;
    private boolean mIsInit = false;
    private int mStripOffset;
    private int mStripWidth;
    private ImageView mStripImage;
    private SparseArray<View> mTabViews = new SparseArray<View>();

    public TabStrip(Context context) {
        super(context);
        init();
    }

    public TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Stacks the tab row above the indicator image; onMeasure later narrows the image to one tab's
     * share of the width.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        mTabViewContainer = new LinearLayout(getContext());
        addView(mTabViewContainer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mStripImage = new ImageView(getContext());
        mStripImage.setScaleType(ImageView.ScaleType.MATRIX);
        mStripImage.setBackgroundResource(R.drawable.bs_strip);
        addView(mStripImage, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Each tab is built once, in its selected look when its index equals mSelectIndex, and is
     * stored by index so that clicks and page changes can find it. Weight 1 splits the row equally
     * when tab widths are zero, as in the params made here for views that have none. A null
     * adapter returns before the pager is attached.
     */
    public void setAdapter(TabAdapter adapter, ViewPager pager, boolean stripEnabled) {
        mAdapter = adapter;
        mStripEnable = stripEnabled;
        if (mAdapter == null) {
            return;
        }

        for (int i = 0; i < mAdapter.getCount(); i++) {
            View tabView;
            if (i == mSelectIndex) {
                tabView = mAdapter.getSelectedView(i, null, mTabViewContainer);
            } else {
                tabView = mAdapter.getNormalView(i, null, mTabViewContainer);
            }
            mTabViews.put(i, tabView);
            LayoutParams ps = (LayoutParams) tabView.getLayoutParams();
            if (ps == null) {
                ps = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            }
            ps.weight = 1.0f;
            ps.gravity = Gravity.CENTER;
            mTabViewContainer.addView(tabView, ps);
            tabView.setOnClickListener(mTabClickListener);
        }

        // Selection changes reach this strip only through this listener, whether the page changed
        // by a swipe or by a tab click.
        mPager = pager;
        mPager.setInternalPageChangeListener(mPageChangeListener);

        if (!stripEnabled) {
            mStripImage.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the clicked tab by identity in mTabViews and moves the pager there; the tab's look is
     * updated afterwards in onPageSelected.
     */
    public OnClickListener mTabClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                if (mTabViews.get(i) == v) {
                    mPager.setCurrentItem(i);
                }
            }
        }
    };

    public ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        // Both tabs are passed back to the adapter as convertView to be restyled in place, and the
        // returned views are not used. For example, a width of 900 with 3 tabs and position 2
        // gives 900/3*2 = 600; the division is done before the multiplication.
        @Override
        public void onPageSelected(int position) {
            Log.e(TAG, "onPageSelected:" + mSelectIndex + " - >" + position);
            mAdapter.getNormalView(mSelectIndex, mTabViews.get(mSelectIndex), mTabViewContainer);
            mSelectIndex = position;
            mAdapter.getSelectedView(mSelectIndex, mTabViews.get(mSelectIndex), mTabViewContainer);
            if (mStripEnable) {
                int pageWidth = getWidth();
                int offset = pageWidth / mAdapter.getCount() * mSelectIndex;
                Log.i(TAG, "old:" + mStripOffset + " new:" + offset);
                // Starts from the last stored offset; fillAfter keeps the image at the end point,
                // since the view itself is not moved.
                Animation animation = new TranslateAnimation(mStripOffset, offset, 0, 0);
                animation.setFillAfter(true);
                animation.setDuration(300);
                mStripImage.startAnimation(animation);
                mStripOffset = offset;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    };

    /**
     * Each layout clears mIsInit so that initImageView snaps the indicator to the current tab, for
     * example after a width change.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mStripEnable) {
            mIsInit = false;
            initImageView();
        }
    }

    /**
     * The indicator width is the width spec size divided by the tab count, for example 1080 / 4 =
     * 270.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mStripEnable) {
            int imageWidth = MeasureSpec.getSize(widthMeasureSpec);
            mStripWidth = imageWidth / mAdapter.getCount();
            ViewGroup.LayoutParams params = mStripImage.getLayoutParams();
            params.width = mStripWidth;
            mStripImage.setLayoutParams(params);
        }
    }

    /**
     * A zero-length translation places the image at once in the selected tab's slot and then shows
     * it.
     */
    private void initImageView() {
        if (!mIsInit) {
            int pageWidth = getWidth();
            mStripOffset = pageWidth / mAdapter.getCount() * mSelectIndex;

            Animation animation = new TranslateAnimation(mStripOffset, mStripOffset, 0, 0);
            animation.setFillAfter(true); // True:设置图片停在动画结束位置
            animation.setDuration(0);
            mStripImage.startAnimation(animation);
            mStripImage.setVisibility(VISIBLE);
            mIsInit = true;
        }
    }

    /**
     * Returns null when there is no adapter or when index is at or past the count.
     */
    public View getTabView(int index) {
        if (mAdapter != null && index < mAdapter.getCount()) {
            return mTabViewContainer.getChildAt(index);
        }
        return null;
    }

    /**
     * convertView is null when tabs are first built and is the existing tab view on page changes.
     */
    public interface TabAdapter {
        int getCount();

        View getNormalView(int position, View convertView, ViewGroup parent);

        View getSelectedView(int position, View convertView, ViewGroup parent);
    }
}

/*
 * Pages through four guide images with matching dots, and shows the enter button and its shadow
 * only on the last page. Whether this is a first showing is read once in init from the
 * HAS_SHOW_VERSION_3_GUIDE flag. Only on a first showing does the button set that flag to 1 and
 * route onward: to login when no session key is stored, otherwise to the main screen. Any other
 * showing just closes the screen.
 */
package com.prideren.im.ui.startup;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.R;
import com.prideren.im.databinding.ActivityGuidePageBinding;
import com.prideren.im.ui.base.BaseActivity;

/**
 * 引导页：四张引导图左右滑动，最后一页显示“立即体验”。
 * 首次进入（HAS_SHOW_VERSION_3_GUIDE 不为 1，由启动页打开）时，点击后记下已看过引导，
 * 有会话（启动页静默登录成功）进入主页，否则进入登录页；从“关于”里再次查看时只关闭本页。
 */
@Route(path = "/app/guide")
public class GuidePageActivity extends BaseActivity<ActivityGuidePageBinding> {

    /**
     * The dots array below has four entries, so this list must stay at four or onPageSelected
     * would index past it.
     */
    private static final int[] GUIDE_IMAGES = {R.drawable.guide_page_1, R.drawable.guide_page_2,
        R.drawable.guide_page_3, R.drawable.guide_page_4};

    private boolean firstShow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide_page;
    }

    @Override
    protected void initViewModel() {
    }

    @Override
    protected boolean needAddTopPadding() {
        return false;
    }

    @Override
    protected void init() {
        // Any stored value other than 1 counts as a first showing.
        firstShow = HawkUtils.getInt("HAS_SHOW_VERSION_3_GUIDE") != 1;
        final RadioButton[] dots = {bindingView.firstDot, bindingView.secondDot, bindingView.threeDot, bindingView.fourDot};
        // ViewPager does not call onPageSelected for the starting page, so the first dot is
        // checked here.
        dots[0].setChecked(true);

        bindingView.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page receives its image resource through the fragment's arguments.
                return GuidePageFragment.newInstance(GUIDE_IMAGES[position]);
            }

            @Override
            public int getCount() {
                return GUIDE_IMAGES.length;
            }
        });
        bindingView.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                dots[position].setChecked(true);
                // With four images, the last page is position 3.
                boolean lastPage = position == GUIDE_IMAGES.length - 1;
                bindingView.appStart.setVisibility(lastPage ? View.VISIBLE : View.GONE);
                bindingView.enterShadow.setVisibility(lastPage ? View.VISIBLE : View.GONE);
            }
        });
        bindingView.appStart.setOnClickListener(v -> enterApp());
    }

    private void enterApp() {
        // Only a first showing stores the flag and routes on; the session key picks login or main.
        if (firstShow) {
            HawkUtils.setInt("HAS_SHOW_VERSION_3_GUIDE", 1);
            if (TextUtils.isEmpty(HawkUtils.getString("user_sessionkey"))) {
                ARouter.getInstance().build("/startup/login").withString("from", "guide").navigation();
            } else {
                ARouter.getInstance().build("/app/main").withString("from", "splash").navigation();
            }
        }
        // Every path ends by closing the guide.
        finish();
    }
}

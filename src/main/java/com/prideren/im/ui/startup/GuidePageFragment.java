/*
 * Shows one guide image, chosen by the drawable id that newInstance stores in the arguments under
 * the image key.
 */
package com.prideren.im.ui.startup;

import android.os.Bundle;

import com.prideren.im.R;
import com.prideren.im.databinding.FragmentGuidePageBinding;
import com.prideren.im.ui.base.BaseFragment;

/**
 * 引导页中的一页：整页显示一张引导图，图片资源由参数 image 给出。
 */
public class GuidePageFragment extends BaseFragment<FragmentGuidePageBinding> {

    private static final String ARG_IMAGE = "image";

    /**
     * Arguments, unlike constructor fields, are kept when the system recreates the fragment, so
     * the image survives recreation.
     */
    public static GuidePageFragment newInstance(int imageResId) {
        GuidePageFragment fragment = new GuidePageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE, imageResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide_page;
    }

    @Override
    protected void initViewModel() {
    }

    @Override
    public void init() {
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, the image view keeps whatever its layout gives it.
            bindingView.image.setImageResource(args.getInt(ARG_IMAGE));
        }
    }
}

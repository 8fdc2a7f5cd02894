/*
 * Hosts the app chooser screen. It sets a white top bar whose left arrow closes the activity, then
 * loads the root chooser fragment into the container. Later pages are pushed by that fragment, and
 * the fragment, not this activity, sets the result.
 */
package com.prideren.im.ui.h5;

import android.graphics.Color;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.im.R;
import com.prideren.im.databinding.ActivityModuleWebChooserBinding;
import com.prideren.im.ui.base.BaseActivity;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

@Route(path = "/app/modulewebchooser")
public class ModuleWebChooserActivity extends BaseActivity<ActivityModuleWebChooserBinding> {
    @Override
    public FragmentAnimator getFragmentAnimator() {
        // Fragments pushed inside this activity slide in horizontally.
        return new DefaultHorizontalAnimator();
    }

 @Override
    protected int getLayoutId() {
        return R.layout.activity_module_web_chooser;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void init() {
        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        bindingView.topbar.setTitle("应用选择");
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setActionTextColor(Color.WHITE);
        bindingView.topbar.setLeftClickListener(v -> finish());

        // Built through the ARouter path with no extras, so the fragment's model finds no is_root
        // key and keeps its default root mode, listing categories. The cast fails if that path
        // resolves to another type.
        ModuleWebChooserFragment moduleWebChooseFragment = (ModuleWebChooserFragment) ARouter.getInstance()
                .build("/app/fragment/modulewebchooser")
                .navigation();
        loadRootFragment(R.id.fl_fragmeng_container, moduleWebChooseFragment);
    }
}

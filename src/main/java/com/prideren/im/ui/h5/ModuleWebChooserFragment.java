/*
 * One page of the chooser, which lists either all categories or the modules of one category,
 * depending on its arguments. When a category is picked, a new instance of this same fragment is
 * pushed with is_root false and that category. When a module is picked, the module is returned to
 * the host activity as the "widgetInfo" extra with RESULT_OK, and the activity finishes. Loading
 * starts only after the enter animation ends.
 */
package com.prideren.im.ui.h5;

import android.app.Activity;
import android.content.Intent;
import android.databinding.Observable;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.im.R;
import com.prideren.im.databinding.FragmentModuleWebChooserBinding;
import com.prideren.im.h5.model.AppCategory;
import com.prideren.im.ui.base.BaseFragment;

@Route(path = "/app/fragment/modulewebchooser")
public class ModuleWebChooserFragment extends BaseFragment<FragmentModuleWebChooserBinding> {
    /**
     * These keys are read both by ModuleWebChooserModel.initParameters and by
     * ModuleWebChooserFragmentDataModule, so any rename must be made in all three places.
     */
    public static final String EXTRA_BOOLEAN = "is_root";
    public static final String EXTRA_APPCATEGORY = "extra_appcategory";

    ModuleWebChooserModel moduleWebChooserModel;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_module_web_chooser;
    }

    @Override
    protected void initViewModel() {
        moduleWebChooserModel = getViewModel(ModuleWebChooserModel.class,false);
        // initParameters reads the bundle without a null check, so the fragment's arguments must
        // be set before this point.
        moduleWebChooserModel.initParameters(getArguments());

        moduleWebChooserModel.appCategoryObservableField.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                // The set(new AppCategory()) below fires this callback again. The name check
                // returns early for any category whose name is null or empty, so that reset does
                // not push a second page.
                if (TextUtils.isEmpty(moduleWebChooserModel.appCategoryObservableField.get()
                        .categoryName)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean(EXTRA_BOOLEAN, false);
                bundle.putSerializable(EXTRA_APPCATEGORY, moduleWebChooserModel.appCategoryObservableField.get());
                // The field is cleared after the category is copied into the bundle.
                // ObservableField only notifies when the value changes, so without this clearing,
                // picking the same category again would not fire.
                moduleWebChooserModel.appCategoryObservableField.set(new AppCategory());
                ModuleWebChooserFragment moduleWebChooseFragment = (ModuleWebChooserFragment) ARouter.getInstance()
                        .build("/app/fragment/modulewebchooser")
                        .navigation();
                moduleWebChooseFragment.setArguments(bundle);

                // Pushed onto the Fragmentation back stack, so Back returns to this page with its
                // list intact.
                start(moduleWebChooseFragment);
            }
        });

        moduleWebChooserModel.appModuleObservableField.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                Intent intent = new Intent();
                intent.putExtra("widgetInfo", moduleWebChooserModel.appModuleObservableField.get());
                // The module picked on any page ends the whole chooser activity, however many
                // category pages are stacked.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });

        bindingView.setWebchooser(moduleWebChooserModel);
    }


    @Override
    public void init() {

    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // init runs after each enter animation, so loading and list binding do not compete with
        // the transition.
        moduleWebChooserModel.init();
    }
}

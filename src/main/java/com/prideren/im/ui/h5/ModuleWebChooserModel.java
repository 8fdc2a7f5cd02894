/*
 * Holds one chooser page's state for data binding. initParameters reads the mode and category from
 * the fragment's arguments. init then either fetches the category list asynchronously, in root
 * mode, or shows the chosen category's modules at once. Item clicks reach the two ReplyCommands,
 * which write the picked item into an ObservableField that the fragment listens to. isRoot starts
 * as true, so calling init before initParameters loads categories.
 */
package com.prideren.im.ui.h5;

import android.app.Application;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.os.Bundle;

import com.prideren.baselibrary.binding.command.ReplyCommand;
import com.prideren.baselibrary.binding.item.ItemViewBinding;
import com.prideren.baselibrary.binding.recyclerview.BaseRecyclerViewAdapter;
import com.prideren.im.R;
import com.prideren.im.h5.bean.AppModuleBean;
import com.prideren.im.h5.model.AppCategory;
import com.prideren.im.h5.model.AppModule;
import com.prideren.im.ui.base.BaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import javax.inject.Inject;

public class ModuleWebChooserModel extends BaseViewModel {
    private boolean isRoot = true;
    private AppCategory appCategory;
    public final ObservableBoolean loadComplete = new ObservableBoolean(false);
    public final ObservableBoolean showCategory = new ObservableBoolean(false);
    public final ObservableBoolean showModule = new ObservableBoolean(false);
    /**
     * Set to 0 when init starts, 1 when the category fetch fails, and 2 when the list to show is
     * empty.
     */
    public final ObservableInt loadStatus = new ObservableInt(0);

    public final BaseRecyclerViewAdapter<AppCategory> categoryBaseRecyclerViewAdapter = new BaseRecyclerViewAdapter<>();
    public final ItemViewBinding<AppCategory> categoryItemViewBinding =
            ItemViewBinding.of(2, R.layout.item_category_module_chooser);
    public final ObservableField<AppCategory> appCategoryObservableField = new ObservableField<>();
    /**
     * Writes the clicked category into appCategoryObservableField. The resulting change
     * notification is what makes the fragment push the next page.
     */
    public final ReplyCommand<AppCategory> appCategoryReplyCommand = new ReplyCommand<>(new Consumer<AppCategory>() {
        @Override
        public void accept(AppCategory appCategory) throws Exception {
            appCategoryObservableField.set(appCategory);
        }
    });

    public final BaseRecyclerViewAdapter<AppModule> moduleBaseRecyclerViewAdapter = new BaseRecyclerViewAdapter<>();
    public final ItemViewBinding<AppModule> moduleItemViewBinding = ItemViewBinding.of(2, R.layout.item_app_module_chooser);
    public final ObservableField<AppModule> appModuleObservableField = new ObservableField<>();
    /**
     * Writes the clicked module into appModuleObservableField, which triggers the fragment to
     * return it as the activity result.
     */
    public final ReplyCommand<AppModule> appModuleReplyCommand = new ReplyCommand<>(new Consumer<AppModule>() {
        @Override
        public void accept(AppModule appModule) throws Exception {
            appModuleObservableField.set(appModule);
        }
    });


    private final Application application;

    @Inject
    public ModuleWebChooserModel(Application application) {
        super(application);
        this.application = application;
    }

    /**
     * arguments must not be null. A missing is_root key keeps the current isRoot value, and a
     * missing category is replaced by a new AppCategory.
     */
    public void initParameters(Bundle arguments) {
        if (arguments.containsKey(ModuleWebChooserFragment.EXTRA_BOOLEAN)) {
            isRoot = arguments.getBoolean(ModuleWebChooserFragment.EXTRA_BOOLEAN, true);
        }

        if (arguments.containsKey(ModuleWebChooserFragment.EXTRA_APPCATEGORY)) {
            appCategory = (AppCategory) arguments.getSerializable(ModuleWebChooserFragment.EXTRA_APPCATEGORY);
        } else {
            appCategory = new AppCategory();
        }
    }

    /**
     * Re-runs init, which resets loadComplete and loadStatus before loading again.
     */
    public void reload() {
        init();
    }

    @Override
    protected void init() {
        // Resetting these first means each reload starts out as loading, even after an earlier
        // error or empty result.
        loadComplete.set(false);
        loadStatus.set(0);
        if (isRoot) {
            // Results are delivered on the main thread, so the observable fields and adapter data
            // are updated on the UI thread. The Disposable is registered with addSubscription
            // rather than dropped.
            Disposable disposable = AppModuleBean.getInstance(application).getAppWigets()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ArrayList<AppCategory>>() {
                        @Override
                        public void accept(ArrayList<AppCategory> appCategories) throws Exception {
                            // An empty list only sets status 2; loadComplete stays false and the
                            // category list is not shown.
                            if (appCategories.isEmpty()) {
                                loadStatus.set(2);
                            } else {
                                loadComplete.set(true);
                                showCategory.set(true);
                                categoryBaseRecyclerViewAdapter.setData(appCategories);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Any error in the fetch sets status 1 and leaves the flags as they
                            // were reset at the start of init.
                            loadStatus.set(1);
                        }
                    });
            addSubscription(disposable);
        } else {
            // Non-root mode makes no fetch. It shows the list held by the category passed in, so
            // an empty list sets status 2 at once.
            if (appCategory.getCategoryList().isEmpty()) {
                loadStatus.set(2);
            } else {
                moduleBaseRecyclerViewAdapter.setData(appCategory.getCategoryList());
                loadComplete.set(true);
                showModule.set(true);
            }
        }
    }
}

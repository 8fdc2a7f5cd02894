/*
 * Runs a contact search screen. The query box feeds ContactSearchViewModel, results show in a list
 * or are replaced by an empty-state view, and picking a user ends the activity with that user in
 * the result Intent. Launch flags and the two uid lists arrive through ARouter field injection;
 * init then reads them again from the Intent's extras bundle and passes them to the view model. A
 * search starts on the keyboard's search action or one second after typing stops, and the result
 * view is refreshed each time the view model raises httpRequested.
 */
package com.prideren.im.ui.org.contact.search;

import android.content.Intent;
import android.databinding.Observable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.prideren.base.utils.SystemUtil;
import com.prideren.baselibrary.util.DisplayUtil;
import com.prideren.im.R;
import com.prideren.im.databinding.ActivityContactSearchBinding;
import com.prideren.im.ui.base.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@Route(path = "/app/contactsearch")
public class ContactSearchActivity extends BaseActivity<ActivityContactSearchBinding> {

    //是否能选择子项
    @Autowired(name = "SELECT_CONTACT_ITEM_EXTRA")
    boolean selectItem;

    @Autowired(name = "MULTI_SELECT_ITEM_EXTRA")
     boolean multiSelectItem;

    @Autowired(name = "SELECT_CONTACT_FROM_H5")
    boolean fromH5;


    //不可操作的初始（已选）用户集合
    @Autowired(name = "PRE_SELECTED_UIDS_EXTRA")
    ArrayList<String> preSelectedUids;

    //初始 已选用户集合，具备可操作状态
    @Autowired(name = "SELECTED_USER_EXTRA")
    ArrayList<String> selectedUids;

    ContactSearchViewModel searchViewModel;

    /**
     * Kept so the debounced text subscription can be disposed in onDestroy, which stops it from
     * reaching the views after the activity ends.
     */
    private Disposable searchDisposable;

    @Override
    protected void initViewModel() {
        searchViewModel = getViewModel(ContactSearchViewModel.class);
        bindingView.setSearchModel(searchViewModel);

        // Reacts to any change of userSearched; searchViewModel.selectedUser must be Parcelable,
        // because it is stored with putParcelable.
        searchViewModel.userSearched.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                /// 返回选中的用户并 finish掉搜索页面

                Intent intent = ContactSearchActivity.this.getIntent();
                // The launching Intent is reused as the result, so the caller gets its own extras
                // back along with the chosen user.
                Bundle data = new Bundle();
                data.putParcelable("SEARCH_SELECTED_USER_EXTRA", searchViewModel.selectedUser);
                intent.putExtras(data);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        bindingView.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false for other actions leaves
                // them to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchViewModel.search();
                    DisplayUtil.hideSoftInput(ContactSearchActivity.this);
                    return true;
                }
                return false;
            }
        });

        // textChanges emits the current text as soon as it is subscribed, so an untouched box
        // still runs one search after a second. Typing "ab" with 300 ms between keys searches
        // once, 1000 ms after the "b".
        searchDisposable = RxTextView.textChanges(bindingView.searchEdit)
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<CharSequence>() {
                            @Override
                            public void accept(@NonNull CharSequence charSequence) throws Exception {
                                // A blank box resets the empty-state hint to the start-searching
                                // prompt before search is called.
                                if (TextUtils.isEmpty(charSequence)) {
                                    bindingView.loadStatusView.setEmptyString(getString(R.string.tv_empty_start_search_contacts));
                                }
                                searchViewModel.search();
                            }
                        });
        bindingView.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchViewModel.httpRequested.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The flag is set back to false at the end of this callback, which fires it again;
                // this early return ignores that reset.
                if (!searchViewModel.httpRequested.get()) {
                    return;
                }
                // With no results the status view replaces the list and shows the start-searching
                // prompt if the box is blank, or the no-records text otherwise.
                if (searchViewModel.emptySearchResult.get()) {
                    bindingView.loadStatusView.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(bindingView.searchEdit.getText())) {
                        bindingView.loadStatusView.setEmptyString(getString(R.string.tv_empty_start_search_contacts));
                    } else {
                        bindingView.loadStatusView.setEmptyString("没有相关记录");
                    }
                    bindingView.recyclerview.setVisibility(View.GONE);
                } else {
                    bindingView.loadStatusView.setVisibility(View.GONE);
                    bindingView.recyclerview.setVisibility(View.VISIBLE);
                }
                searchViewModel.httpRequested.set(false);
            }
        });

        // Touching the list hides the keyboard; returning false still passes the touch on for
        // scrolling and clicks.
        bindingView.recyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SystemUtil.hideSoftInput(ContactSearchActivity.this);
                return false;
            }
        });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_search;
    }

    @Override
    protected void init() {
        // Values read here overwrite the injected ones; a missing boolean key reads as false and a
        // missing list as null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selectItem = bundle.getBoolean("SELECT_CONTACT_ITEM_EXTRA");
            multiSelectItem = bundle.getBoolean("MULTI_SELECT_ITEM_EXTRA");
            fromH5 = bundle.getBoolean("SELECT_CONTACT_FROM_H5");
            preSelectedUids = bundle.getStringArrayList("PRE_SELECTED_UIDS_EXTRA");
            selectedUids =  bundle.getStringArrayList("SELECTED_USER_EXTRA");
        }
        searchViewModel.fromH5 = fromH5;
        searchViewModel.initParams(preSelectedUids, selectedUids, selectItem, multiSelectItem);

        // Posting with a 100 ms delay shows the keyboard only after init has returned, not during
        // it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                SystemUtil.showSoftInput(ContactSearchActivity.this, bindingView.searchEdit);
            }
        }, 100);

    }

    @Override
    protected void onDestroy() {
        // The field is null if initViewModel never ran; disposing also cancels any search still
        // waiting on the debounce.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        super.onDestroy();
    }


}

/*
 * Backs a contact search screen: searchUser sends the current searchKey to UserRepository for
 * pages of 30 users, and showUserInfos puts each returned page into searchedUsers and
 * searchAdapter. The first page replaces the list and later pages are appended. When a page comes
 * back full, a placeholder load-more row is appended, and tapping it calls searchUser again with
 * the advanced pageNumber. initParams must run before any click, because it makes this model the
 * adapter's click listener and hands over the selection lists. Other clicks either toggle
 * selection, posting a ContactSearchSelectChanged event on removal, or open the profile route.
 */
package com.prideren.im.ui.org.contact.search;

import android.app.Application;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.baselibrary.binding.item.ItemViewBinding;
import com.prideren.baselibrary.binding.recyclerview.Divider;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.event.ContactSearchSelectChanged;
import com.prideren.im.repository.user.UserRepository;
import com.prideren.im.ui.base.BaseViewModel;
import com.prideren.im.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * des: 联系人搜索功能
 */
public class ContactSearchViewModel extends BaseViewModel implements ContactSearchAdapter.UserItemClickListener {

    UserRepository userRepository;

    public final ContactSearchAdapter searchAdapter;
    public ObservableBoolean emptySearchResult = new ObservableBoolean(true);

    public final ItemViewBinding<UserInfo> userInfoItemViewBinding;
    public final Divider divider;
    /**
     * 搜索的user数据
     */
    public ArrayList<UserInfo> searchedUsers;
    /**
     * The in-flight search subscription; each new request disposes it so a late reply for an older
     * key cannot overwrite newer results.
     */
    Disposable searchDisposable;
    /**
     * Zero-based page sent to the repository; search() resets it to 0 and showUserInfos increments
     * it after each non-empty page.
     */
    int pageNumber = 0;
    boolean canLoadMore = false;

    /**
     * Uids chosen on this screen; initParams replaces it with the caller's own list object, while
     * the adapter receives a separate copy.
     */
    public ArrayList<String> selectedUids = new ArrayList<>();
    /**
     * 是否选择人，否则跳转到个人详情
     */
    public boolean selectItem;
    public boolean multiSelect;

    /**
     * Set when an unselected user is tapped, together with userSearched, so observers of that flag
     * can read which user it was.
     */
    UserInfo selectedUser;

    public ObservableBoolean userSearched = new ObservableBoolean(false);
    public ObservableBoolean httpRequested = new ObservableBoolean(false);

    /**
     * Uids chosen before this screen opened; unless fromH5 is true, tapping one of them does
     * nothing.
     */
    public ArrayList<String> preSelectedUids;

    public boolean fromH5;

    @Inject
    public ContactSearchViewModel(Application application, UserRepository userRepository) {
        super(application);
        this.userRepository = userRepository;
        searchAdapter = new ContactSearchAdapter();
        divider = new Divider(R.dimen.divider_small, R.color.common_divider);
        // 2 是列表项布局中 userInfo 变量的绑定 id
        userInfoItemViewBinding = ItemViewBinding.of(2, R.layout.item_contact_search);
    }

    public ObservableField<String> searchKey = new ObservableField<>("");

    /**
     * Null lists become empty ones. selectedUids is stored as given, so removals here also change
     * the caller's list, but the adapter gets its own copy; both must therefore be updated on
     * every change, as onItemClicked does with changeSelectState.
     */
    public void initParams(ArrayList<String> preSelectedUids, ArrayList<String> selectedUids, boolean selectItem, boolean multiSelect) {
        this.preSelectedUids = preSelectedUids == null ? new ArrayList<>() : preSelectedUids;
        this.selectItem = selectItem;
        this.multiSelect = multiSelect;
        if (selectedUids == null) {
            selectedUids = new ArrayList<>();
        }
        this.selectedUids = selectedUids;
        if (!CollectionUtils.isEmpty(selectedUids)) {
            searchAdapter.selectedUids = new ArrayList<>(selectedUids);
        } else {
            searchAdapter.selectedUids = new ArrayList<>();
        }
        searchAdapter.multiSelect = multiSelect;
        searchAdapter.selectItem = selectItem;
        searchAdapter.userItemClickListener = this;
    }

    /**
     * 触发搜索动作
     */
    public void search() {
        // Page 0 makes showUserInfos clear the adapter and call setData instead of appending.
        pageNumber = 0;
        searchUser();
    }

    private void showUserInfos(List<UserInfo> userInfos) {
        if (searchedUsers == null) {
            searchedUsers = new ArrayList<>();
        }
        // searchedUsers holds only the latest page, not every page loaded so far.
        searchedUsers.clear();
        searchedUsers.addAll(userInfos);
        httpRequested.set(true);
        if (!CollectionUtils.isEmpty(userInfos)) {
            // A full page of 30, the size requested in searchUser, means more may exist; e.g. 30
            // results enable load-more, 29 end paging.
            if (userInfos.size() >= 30) {
                canLoadMore = true;
            } else {
                canLoadMore = false;
            }
        } else {
            canLoadMore = false;
        }
        // Later pages first drop the old load-more row before appending; page 0 clears the whole
        // adapter instead.
        if (pageNumber != 0) {
            searchAdapter.removeLoadMore();
        } else {
            searchAdapter.clear();
        }
        if (canLoadMore) {
            // Placeholder row with id "-1"; it is added to userInfos after searchedUsers was
            // filled, so searchedUsers never contains it.
            UserInfo moreUserInfo = new UserInfo();
            moreUserInfo.setId("-1");
            moreUserInfo.setLoadMore(true);
            userInfos.add(moreUserInfo);
        }
        if (!CollectionUtils.isEmpty(userInfos)) {
            if (pageNumber == 0) {
                searchAdapter.setData(userInfos);
            } else {
                searchAdapter.addData(userInfos);
            }
            // Only non-empty pages advance the counter, so an empty reply leaves pageNumber where
            // it was.
            pageNumber++;
        }
    }

    @Override
    public void onItemClicked(UserInfo userInfo, int position) {
        // The load-more row fetches the next page, using the pageNumber already advanced by the
        // previous showUserInfos.
        if (userInfo.isLoadMore()) {
            searchUser();
        } else {
            if (selectItem) {
                // 不能选择已经选择了的
                if (preSelectedUids != null && preSelectedUids.contains(userInfo.getId())
                        && !fromH5) {
                    return;
                }
                // 不能选择自己
                if (TextUtils.equals(userInfo.getId(), Profile.getInstance().getmId())
                        && !fromH5) {
                    ToastUtil.show("不能选择自己");
                    return;
                }
                // An already-selected uid is deselected in the list, in the adapter's copy and,
                // through the event, for listeners; an unselected uid is only recorded in
                // selectedUser with userSearched raised, leaving the actual adding to observers.
                if (selectedUids.contains(userInfo.getId())) {
                    // 从已经选中列表中移除
                    selectedUids.remove(userInfo.getId());
                    searchAdapter.changeSelectState(userInfo.getId(), false);
                    // 发送联系人选中状态变更的通知
                    ContactSearchSelectChanged event = new ContactSearchSelectChanged(userInfo,
                            false, false,
                            ContactSearchSelectChanged.CHANGE_FROM_SEARCH);
                    EventBus.getDefault().post(event);
                } else {
                    // 加到选择列表中
                    selectedUser = userInfo;
                    userSearched.set(true);
                }
            } else {
                // 跳转到详情
                ARouter.getInstance().build("/app/activity/profile")
                        .withString("uid", userInfo.getId()).navigation();
            }

        }
    }

    public void searchUser() {
        // An empty key cancels any pending request and shows an empty list with load-more off;
        // pageNumber is not reset here.
        if (TextUtils.isEmpty(searchKey.get())) {
            // 不搜索空串
            if (searchDisposable != null && !searchDisposable.isDisposed()) {
                searchDisposable.dispose();
            }
            emptySearchResult.set(true);
            showUserInfos(new ArrayList<>());
            return;
        }
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
        ContactSearchViewModel model = this;
        // Requests page pageNumber of size 30, delivered on the main thread; on error only a toast
        // is shown, so the list, the flags and pageNumber stay unchanged.
        searchDisposable = userRepository.searchUser(searchKey.get(), pageNumber, 30)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<UserInfo>>() {
                    @Override
                    public void accept(List<UserInfo> userInfos) throws Exception {
                        // The empty flag is raised only for an empty first page; an empty later
                        // page keeps the earlier rows visible.
                        model.emptySearchResult.set(CollectionUtils.isEmpty(userInfos) && model.pageNumber == 0);
                        // A fresh ArrayList is passed because showUserInfos may append the
                        // load-more row to it.
                        model.showUserInfos(new ArrayList<>(userInfos));
                    }
                }, throwable -> ToastUtil.show("搜索失败，请稍后重试"));
    }

}

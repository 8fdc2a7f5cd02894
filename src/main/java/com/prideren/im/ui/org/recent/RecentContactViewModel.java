/*
 * Shows the user's recent single-chat contacts in a ContactSearchAdapter and lets them be picked.
 * initParams wires the adapter and starts a query that turns each chat id into a UserInfo from the
 * Profile cache. Row taps toggle ids in selectedUids, a list shared with the caller and the
 * adapter, and post ContactSearchSelectChanged on EventBus so that other pick screens stay in
 * step. Removals made elsewhere and user profile updates come back through the two Subscribe
 * handlers, and onCleared stops the query.
 */
package com.prideren.im.ui.org.recent;

import android.app.Application;
import android.databinding.ObservableBoolean;
import android.text.TextUtils;

import com.prideren.baselibrary.binding.item.ItemViewBinding;
import com.prideren.baselibrary.binding.recyclerview.Divider;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.event.ContactSearchSelectChanged;
import com.prideren.im.event.UpdateUser;
import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.repository.user.UserRepository;
import com.prideren.im.ui.base.BaseViewModel;
import com.prideren.im.ui.org.contact.search.ContactSearchAdapter;
import com.prideren.im.util.ToastUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Publisher;

public class RecentContactViewModel extends BaseViewModel implements ContactSearchAdapter.UserItemClickListener {

    public final ContactSearchAdapter searchAdapter = new ContactSearchAdapter();

    public final Divider divider = new Divider(R.dimen.divider_small, R.color.common_divider);

    public final ItemViewBinding<UserInfo> userInfoItemViewBinding = ItemViewBinding.of(2, R.layout.item_contact_search);

    public boolean selectItem;

    public ArrayList<String> preSelectedUids;

    public ArrayList<String> selectedUids = new ArrayList<>();

    public int contactChooseMax;

    UserRepository userRepository;

    ConversationRepository conversationRepository;

    public boolean fromH5;

    /**
     * Copy of the last loaded list, used by onReceiveUserInfo to tell whether an updated user is
     * on screen; null until the first load.
     */
    ArrayList<UserInfo> showedUserInfos;

    public ObservableBoolean recentContactEmpty = new ObservableBoolean(false);

    public boolean multiSelect;

    private Disposable singleChatsDisposable;

    @Inject
    public RecentContactViewModel(Application application, UserRepository userRepository,
                                  ConversationRepository conversationRepository) {
        super(application);
        this.userRepository = userRepository;
        this.conversationRepository = conversationRepository;
    }


    public void initParams(ArrayList<String> preSelectedUids, ArrayList<String> selectedUids,
                           boolean selectItem, boolean multiSelect) {
        this.preSelectedUids = preSelectedUids;
        this.selectItem = selectItem;
        this.multiSelect = multiSelect;
        this.selectedUids = selectedUids;
        if (!CollectionUtils.isEmpty(selectedUids)){
            searchAdapter.selectedUids = new ArrayList<>(selectedUids);
        }else{
            searchAdapter.selectedUids = new ArrayList<>();
        }
        searchAdapter.multiSelect = multiSelect;
        searchAdapter.selectItem = selectItem;
        // From here the adapter holds the caller's own list, the same object as selectedUids, so
        // ids added or removed in onItemClicked are seen there too.
        searchAdapter.selectedUids = selectedUids;
        searchAdapter.userItemClickListener = this;
        // Kept so that onCleared can dispose the subscription.
        singleChatsDisposable = conversationRepository.listSingleChats()
                .flatMap(new Function<List<String>, Publisher<List<UserInfo>>>() {
                    @Override
                    public Publisher<List<UserInfo>> apply(List<String> strings) throws Exception {
                        List<UserInfo> userInfos = new ArrayList<>();
                        for (String profileId : strings) {
                            UserInfo userInfo = Profile.getInstance().getUser(profileId);
                            // Each resolved contact starts with its selected flag cleared.
                            userInfo.setSelected(false);
                            userInfos.add(userInfo);
                        }
                        return Flowable.just(userInfos);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userInfos -> {
                    if (CollectionUtils.isEmpty(userInfos)) {
                        recentContactEmpty.set(true);
                    } else {
                        recentContactEmpty.set(false);
                    }
                    showedUserInfos = new ArrayList<>(userInfos);
                    searchAdapter.setData(userInfos);
                }, throwable -> {
                    // On error, the empty flag follows whatever the adapter already shows.
                    if (searchAdapter.getItemCount() > 0) {
                        recentContactEmpty.set(false);
                    } else {
                        recentContactEmpty.set(true);
                    }
                });
    }

    @Override
    public void onItemClicked(UserInfo userInfo, int position) {
        // Taps do nothing unless the screen is in pick mode.
        if (!selectItem) {
            return;
        }
        //预选的联系人不可取消，H5 调用除外
        if (preSelectedUids != null && preSelectedUids.contains(userInfo.getId()) && !fromH5) {
            return;
        }

        //已经添加 要删除
        if (selectedUids.contains(userInfo.getId())) {
            selectedUids.remove(userInfo.getId());
            searchAdapter.changeSelectState(userInfo.getId(), false);
            // The third argument is true in single-select mode, and the source tag lets the change
            // handler below skip this screen's own events.
            ContactSearchSelectChanged event
                    = new ContactSearchSelectChanged(userInfo, false, !multiSelect, ContactSearchSelectChanged.CHANGE_FROM_SINGLE_CHAT);

            EventBus.getDefault().post(event);
        } else {
            //未添加，要添加
            if (contactChooseMax > 0 && selectedUids.size() >= contactChooseMax) {
                ToastUtil.show("最多可以选择 " + contactChooseMax + " 人");
                return;
            }
            selectedUids.add(userInfo.getId());
            searchAdapter.changeSelectState(userInfo.getId(), true);
            ContactSearchSelectChanged event
                    = new ContactSearchSelectChanged(userInfo, true, !multiSelect, ContactSearchSelectChanged.CHANGE_FROM_SINGLE_CHAT);
            EventBus.getDefault().post(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedUserChanged(ContactSearchSelectChanged event) {
        // Only changes that come from the selected list or from search are handled, so events this
        // screen posted itself are ignored.
        if (event.from == ContactSearchSelectChanged.CHANGE_FROM_SELECTED
                || event.from == ContactSearchSelectChanged.CHANGE_FROM_SEARCH) {
            for (String uid : selectedUids) {
                if (TextUtils.equals(uid, event.userInfo.getId())) {
                    // Only removals are mirrored here; adds made elsewhere do not change
                    // selectedUids.
                    if (!event.add) {
                        //要删除
                        selectedUids.remove(uid);
                        searchAdapter.changeSelectState(uid, false);
                        // the list was modified, so stop iterating over it
                        break;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUserInfo(UpdateUser updateUser) {
        if (showedUserInfos == null) {
            return;
        }
        // The adapter row is updated only if the user is among the contacts shown.
        for (UserInfo userInfo : showedUserInfos) {
            if (TextUtils.equals(userInfo.getId(), updateUser.userInfo.getId())) {
                searchAdapter.updateItem(updateUser.userInfo);
                return;
            }
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Still null if initParams never ran.
        if (singleChatsDisposable != null) {
            singleChatsDisposable.dispose();
        }
    }

}

/*
 * Shows a contact picker: ContactChooseModel holds the chosen users and groups, and
 * ContactChooseSourceFragment shows the contact source. A search screen is launched for result
 * from the top bar. init() reads the launch options and seeds both the fragment and the model.
 * After that, the activity reacts to the model through two observers. Changes to selectedUsers
 * recolor the OK button. When okButtonClicked becomes true, the selection is packed into the
 * result Intent and the activity finishes. A search result comes back through onActivityResult and
 * reaches the model as an EventBus event rather than a direct call.
 */
package com.prideren.im.ui.org.contact.choose;

import android.content.Intent;
import android.databinding.Observable;
import android.databinding.ObservableList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.baselibrary.util.AppUtil;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.im.R;
import com.prideren.im.databinding.ActivityContactChooseBinding;
import com.prideren.im.db.entity.GroupInfo;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.event.ContactSearchSelectChanged;
import com.prideren.im.ui.TopBar;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.util.ToastUtil;

import java.util.ArrayList;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/app/contactchoose")
public class ContactChooseActivity extends BaseActivity<ActivityContactChooseBinding> {
    /**
     * Request code for the search screen; onActivityResult only handles results carrying this
     * code.
     */
    public static final int REQUEST_CODE_SEARCH = 10001;
    ContactChooseModel contactSearchModel;
    ContactChooseSourceFragment sourceFragment;
    /**
     * Ids that start out selected; init() turns a missing extra into an empty list.
     */
    ArrayList<String> preSelectedUids;
    /**
     * Built only when containesPre is false, and the OK handler reads it only in that case, so it
     * may stay null otherwise.
     */
    ArrayList<String> notReturnUids;
    @Autowired(name = "SELECT_CONTACT_ITEM_EXTRA")
    boolean selectItem;
    @Autowired(name = "MULTI_SELECT_ITEM_EXTRA")
    boolean multiSelectItem;
    @Autowired(name = "SELECT_CONTACT_FROM_H5")
    boolean fromH5;
    @Autowired(name = "CONTACT_CHOOSE_MAX_COUNT")
    int contactChooserMax;
    @Autowired(name = "CONTACT_CHOOSE_SELECT_GROUP")
    boolean selectGroup;
    @Autowired(name = "CONTACT_CHOOSE_RESULT_CONTAINS_PRE")
    boolean containesPre;


    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_choose;
    }

    @Override
    protected void initViewModel() {
        contactSearchModel = getViewModel(ContactChooseModel.class);
        bindingView.setModel(contactSearchModel);
        // Only insertions, moves and removals recolor the OK button; whole-list and in-place
        // changes do nothing.
        contactSearchModel.selectedUsers.addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<ContactChooseSelected>>() {
            @Override
            public void onChanged(ObservableList<ContactChooseSelected> observableList) {

            }

            @Override
            public void onItemRangeChanged(ObservableList<ContactChooseSelected> observableList, int positionStart, int itemCount) {

            }

            @Override
            public void onItemRangeInserted(ObservableList<ContactChooseSelected> observableList, int positionStart, int itemCount) {
                changeOkButtonTextColor(observableList);
            }

            @Override
            public void onItemRangeMoved(ObservableList<ContactChooseSelected> observableList, int fromPosition, int toPosition, int itemCount) {
                changeOkButtonTextColor(observableList);

            }

            @Override
            public void onItemRangeRemoved(ObservableList<ContactChooseSelected> observableList, int positionStart, int itemCount) {
                changeOkButtonTextColor(observableList);
            }
        });

        // The model sets this flag in two cases: from onSelectedContact, and right after a
        // single-select pick. Either one ends the screen.
        contactSearchModel.okButtonClicked.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int propertyId) {

                if (contactSearchModel.okButtonClicked.get()) {
                    try {
                        Bundle bundle = new Bundle();
                        ArrayList<UserInfo> selectedUsers = new ArrayList<>();
                        for (ContactChooseSelected user : contactSearchModel.selectedUsers) {
                            // Type 1 entries carry a UserInfo. When pre-selected ids must not be
                            // returned, any id listed in notReturnUids is dropped from the result.
                            if (user.type == 1) {
                                if (!containesPre && notReturnUids.contains(user.userInfo.getId())) {
                                    continue;
                                }
                                selectedUsers.add(user.userInfo);
                            } else if (user.type == 2) {
                                if (!containesPre && notReturnUids.contains(user.groupInfo.getId())) {
                                    continue;
                                }
                                GroupInfo groupInfo = user.groupInfo;
                                UserInfo userInfo = groupInfo.toUserInfo();
                                selectedUsers.add(userInfo);
                            }
                        }
                        bundle.putParcelableArrayList("SELECTED_USER_EXTRA", selectedUsers);
                        // Extras are merged into the launching Intent. The result therefore still
                        // carries the original options alongside SELECTED_USER_EXTRA.
                        Intent intent = getIntent();
                        intent.putExtras(bundle);
                        ContactChooseActivity.this.setResult(RESULT_OK, intent);
                        ContactChooseActivity.this.finish();

                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * In H5 mode the button is always orange. Otherwise it is orange when the list is non-empty
     * and grey when empty. In both modes the selected strip then scrolls to its last item so a new
     * pick stays visible.
     */
    private void changeOkButtonTextColor(ObservableList<ContactChooseSelected> observableList) {
        if (fromH5) {
            bindingView.ok.setTextColor(AppUtil.getInstance().getColorFromResource(R.color.dark_orange));
        } else {
            if (!CollectionUtils.isEmpty(observableList)) {
                bindingView.ok.setTextColor(AppUtil.getInstance().getColorFromResource(R.color.dark_orange));
            } else {
                bindingView.ok.setTextColor(AppUtil.getInstance().getColorFromResource(R.color.grey));
            }
        }

        if (bindingView.selected.getAdapter() != null && bindingView.selected.getAdapter().getItemCount() > 0) {
            bindingView.selected.scrollToPosition(bindingView.selected.getAdapter().getItemCount() - 1);
        }
    }

    @Override
    public void init() {
        // Values present in the extras Bundle override the injected fields. Three defaults differ
        // from the injected ones: a missing max becomes 0, meaning no limit, a missing selectGroup
        // becomes false, and a missing containesPre becomes true.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selectItem = bundle.getBoolean("SELECT_CONTACT_ITEM_EXTRA", selectItem);
            multiSelectItem = bundle.getBoolean("MULTI_SELECT_ITEM_EXTRA", multiSelectItem);
            fromH5 = bundle.getBoolean("SELECT_CONTACT_FROM_H5", fromH5);
            preSelectedUids = bundle.getStringArrayList("PRE_SELECTED_UIDS_EXTRA");
            contactChooserMax = bundle.getInt("CONTACT_CHOOSE_MAX_COUNT", 0);
            selectGroup = bundle.getBoolean("CONTACT_CHOOSE_SELECT_GROUP");
            containesPre = bundle.getBoolean("CONTACT_CHOOSE_RESULT_CONTAINS_PRE", true);
        }

        // Must be set before initData below, which uses it to decide whether seeded entries are
        // marked pre-selected.
        contactSearchModel.fromH5 = fromH5;

        if (fromH5) {
            bindingView.ok.setTextColor(AppUtil.getInstance().getColorFromResource(R.color.dark_orange));
        }

        if (preSelectedUids == null) {
            preSelectedUids = new ArrayList<>();
        }

        if (!containesPre) {
            notReturnUids = new ArrayList<>(preSelectedUids);
        }
        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        bindingView.topbar.setTitle(getString(R.string.contact_search));
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setLeftClickListener(v -> ContactChooseActivity.this.finish());

        bindingView.topbar.addAction(new TopBar.ImageAction(R.drawable.ic_search) {
            @Override
            public void performAction(View view) {
                ArrayList<String> selectedUids = contactSearchModel.getSelectedUids();
                // A limit applies only when the max is positive. For example, with max 3 and three
                // entries chosen, a toast appears and the search screen does not open.
                if (contactChooserMax > 0 && selectedUids.size() >= contactChooserMax) {
                    ToastUtil.show("最多可以选择 " + contactChooserMax + " 人");
                    return;
                }
                // The search screen gets both the original pre-selected ids and the current
                // selection, so it can mark both.
                ARouter.getInstance().build("/app/contactsearch")
                        .withBoolean("MULTI_SELECT_ITEM_EXTRA", multiSelectItem)
                        .withBoolean("SELECT_CONTACT_ITEM_EXTRA", selectItem)
                        .withStringArrayList("PRE_SELECTED_UIDS_EXTRA", preSelectedUids)
                        .withStringArrayList("SELECTED_USER_EXTRA", selectedUids)
                        .withBoolean("SELECT_CONTACT_FROM_H5", fromH5)
                        .navigation(ContactChooseActivity.this, REQUEST_CODE_SEARCH);
            }
        });
        // A fragment already in the container means a new one is not created. In that case
        // selectedUids stays empty.
        sourceFragment = findFragment(ContactChooseSourceFragment.class);

        ArrayList<String> selectedUids = new ArrayList<>();

        if (sourceFragment == null) {
            // Copies the ids before the H5 branch below clears preSelectedUids. In H5 mode they
            // still reach the model as ordinary, removable selections.
            if (!CollectionUtils.isEmpty(preSelectedUids)) {
                selectedUids = new ArrayList<>(preSelectedUids);
            }
            //如果是从h5选择
            if (fromH5) {
                //不显示预选人员
                preSelectedUids = new ArrayList<>();
            }
            // The fragment is given its options before initParams and before it is attached to
            // searchContainer.
            sourceFragment = (ContactChooseSourceFragment) ARouter.getInstance().build("/app/contactchoosesource").navigation();
            sourceFragment.fromH5 = fromH5;
            sourceFragment.contactChooseMax = contactChooserMax;
            sourceFragment.selectGroup = selectGroup;
            sourceFragment.initParams(preSelectedUids, selectedUids, selectItem, multiSelectItem);
            loadRootFragment(R.id.searchContainer, sourceFragment);
        }
        setFragmentAnimator(new DefaultHorizontalAnimator());
        // H5 mode seeds the model with the copied ids, which are marked not pre-selected.
        // Otherwise it seeds the original pre-selected ids, which are locked against removal.
        if (fromH5) {
            contactSearchModel.initData(selectedUids);

        } else {
            contactSearchModel.initData(preSelectedUids);
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled searches, missing extras and empty picks are ignored.
        if (requestCode == REQUEST_CODE_SEARCH && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            UserInfo searchSelected = bundle.getParcelable("SEARCH_SELECTED_USER_EXTRA");
            if (searchSelected == null) {
                return;
            }
            // Posts add=true. In single-select mode singleSelected is true, which makes the model
            // add the entry and trigger OK at once.
            ContactSearchSelectChanged event = new ContactSearchSelectChanged(searchSelected, true, !multiSelectItem, ContactSearchSelectChanged.CHANGE_FROM_SEARCH);
            EventBus.getDefault().post(event);

        }
    }
}

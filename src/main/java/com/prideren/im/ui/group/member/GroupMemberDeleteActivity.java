/*
 * Shows a group's members as a sticky-header list with a letter sidebar, either as a picker for
 * removing members or, when SHOW_GROUP_MEMBER_DELETE is false, as a read-only list whose rows open
 * profiles. init reads the chat linker from the intent, builds the top bar and
 * GroupMemberDeleteAdapter, then loads members from the Profile cache or, if that has none, from
 * GroupRepository. showUsers turns the members into letter-keyed models sorted admins first. Row
 * taps toggle selection in the adapter, and the returned count decides whether the OK action is
 * shown. OK sends the comma-joined uids to the repository and, on success, posts a
 * GroupRemoveEvent and drops the rows.
 */
package com.prideren.im.ui.group.member;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.github.promeg.pinyinhelper.Pinyin;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.common.ChatType;
import com.prideren.im.databinding.ActivityGroupMemberEytBinding;
import com.prideren.im.db.entity.GroupInfo;
import com.prideren.im.db.entity.GroupUser;
import com.prideren.im.event.DelSessionEvent;
import com.prideren.im.event.GroupRemoveEvent;
import com.prideren.im.repository.group.GroupRepository;
import com.prideren.im.ui.TopBar;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.ui.chat.entity.LinkerInfo;
import com.prideren.im.ui.widget.Sidebar;

import dagger.Lazy;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@Route(path = "/app/groupmemberdel")
public class GroupMemberDeleteActivity extends BaseActivity<ActivityGroupMemberEytBinding> {

    private static final String TAG = "GroupMemberActivity";

    @Inject
    Lazy<GroupRepository> groupRepository;

    /**
     * Group record from the Profile cache, replaced by the server copy when the cache has no
     * members; its id is sent with the removal request.
     */
    GroupInfo groupInfo;
    GroupMemberDeleteAdapter adapter;

    StickyListHeadersListView listView;
    Sidebar sidebar;
    View empty_layout;
    TextView dialogView;

    /**
     * Chat target from the launching intent; its id is the group id, and init finishes the screen
     * when it is missing or not a group chat.
     */
    LinkerInfo linker;

    /**
     * Top-bar button that submits the removal; hasAddAction records whether it is currently in the
     * bar, so it is added at most once.
     */
    TopBar.Action removeAction;
    boolean hasAddAction = false;

    /**
     * True (the default) lets rows be checked for removal; false makes the screen a read-only
     * member list whose rows open profiles.
     */
    boolean showDelete = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_member_eyt;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void init() {

        Bundle data = getIntent().getExtras();
        if (null != data) {
            linker = data.getParcelable("CHAT_LINKER_EXTRA");
            showDelete = data.getBoolean("SHOW_GROUP_MEMBER_DELETE", true);
        }

        if (linker == null) {
            finish();
            return;
        }

        if (ChatType.G != linker.chatType) {
            finish();
            return;
        }

        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        if (showDelete) {
            bindingView.topbar.setTitle(getString(R.string.select_remove_member));
        } else {
            bindingView.topbar.setTitle(getString(R.string.group_member));
        }
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setActionTextColor(Color.WHITE);
        bindingView.topbar.setLeftClickListener(v -> finish());

        if (showDelete) {
            removeAction = new TopBar.TextAction(getString(R.string.OK)) {
                @Override
                public void performAction(View view) {

                    showLoading();

                    // Selected uids are joined with commas, e.g. ["u1","u2"] becomes "u1,u2".
                    String uids = TextUtils.join(",", adapter.selectedUids);
                    groupRepository.get()
                            .groupRemoveUsers(groupInfo.getId(), uids)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aBoolean -> {

                                // The removed rows are copied out before adapter.removeMember
                                // clears selectedUsers; in the other order the event would carry
                                // an empty list.
                                ArrayList<GroupUser> removedUsers = new ArrayList<>();
                                for (GroupMemberSortModel model : adapter.selectedUsers) {
                                    removedUsers.add(model.getMember());
                                }

                                GroupRemoveEvent event = new GroupRemoveEvent(groupInfo.getId(), removedUsers);
                                EventBus.getDefault().post(event);
                                // Locally the rows are dropped and the button hidden, because
                                // nothing is selected any more.
                                adapter.removeMember();
                                bindingView.topbar.removeAction(removeAction);
                                hasAddAction = false;
                                hideLoading();
                            }, throwable -> {
                                // On failure only the spinner is dismissed; the selection stays so
                                // the user can try again.
                                hideLoading();
                            });
                }
            };
        }

        // The adapter must exist before afterViews attaches it to the list and before handleData
        // fills it.
        adapter = new GroupMemberDeleteAdapter(this, R.layout.view_item_groupmember, new ArrayList<>(), showDelete);
        dialogView = (TextView) findViewById(R.id.dialog);
        sidebar = findViewById(R.id.sidebar);
        empty_layout = findViewById(R.id.empty_layout);
        listView = findViewById(R.id.group_member_list);

        afterViews();

        groupInfo = Profile.getInstance().getGroup(linker.id, true);
        handleData();
    }

    void afterViews() {

        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        sidebar.setOnTouchingChangedListener(new Sidebar.OnTouchingChangedListener() {

            @Override
            public void onTouchingChanged(String s) {
                // Jumps to the first row whose letter equals the touched one; "#" maps to the top,
                // and -1 (no such row) leaves the scroll position alone.
                int position = adapter.getPositionForSection(s);
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (showDelete) {
                    // Example: checking a first member returns 1 and adds the button; a second
                    // returns 2 and changes nothing; unchecking both passes through 1, where
                    // hasAddAction blocks a second add, then 0, which removes it.
                    int selectCount = adapter.updateSelectedState(position);
                    if (selectCount == 0) {
                        bindingView.topbar.removeAction(removeAction);
                        hasAddAction = false;
                    } else if (selectCount == 1) {
                        if (!hasAddAction) {
                            bindingView.topbar.addAction(removeAction);
                            hasAddAction = true;
                        }
                    }
                } else {
                    // Outside delete mode a tap opens that member's profile by uid.
                    GroupMemberSortModel sortModel = adapter.getItem(position);
                    ARouter.getInstance()
                            .build("/app/activity/profile")
                            .withString("uid", sortModel.getMember().getUid())
                            .navigation();
                }
            }
        });

        sidebar.setDialog(dialogView);
    }

    void handleData() {

        // With cached members the list is shown at once; otherwise the group is fetched from the
        // repository behind a loading spinner.
        if (!CollectionUtils.isEmpty(groupInfo.getUsers())) {
            showUsers(new ArrayList<>(groupInfo.getUsers()));
        } else {
            showLoading();
            groupRepository.get()
                    .getGroupInfo(linker.id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(groupInfo -> {
                        hideLoading();
                        this.groupInfo = groupInfo;
                        // An extra row built from the group's own name and avatar, with gid and
                        // uid both set to the group id, is appended to the fetched members.
                        GroupUser groupUser = new GroupUser();
                        groupUser.setGid(linker.id);
                        groupUser.setUid(linker.id);
                        groupUser.setName(groupInfo.getName());
                        groupUser.setAvatar(groupInfo.getAvatar());
                        ArrayList<GroupUser> groupUsers = new ArrayList<>(groupInfo.getUsers());
                        groupUsers.add(groupUser);
                        showUsers(groupUsers);
                    }, throwable -> {
                        hideLoading();
                    });
        }
    }

    /**
     * Rows with isAdmin == 1 sort ahead of the rest; rows within each of these two groups follow
     * PinyinComparator on their sort models.
     */
    private class SortGroupMemberByPinYin implements Comparator<GroupMemberSortModel> {
        @Override
        public int compare(GroupMemberSortModel lhs, GroupMemberSortModel rhs) {
            GroupUser memberL = lhs.getMember();
            GroupUser memberR = rhs.getMember();
            SortModel sortModelL = lhs.getSortModel();
            SortModel sortModelR = rhs.getSortModel();
            int ret;
            if (memberL.getIsAdmin() == 1 && memberR.getIsAdmin() != 1) {
                ret = -1;
            } else if (memberR.getIsAdmin() == 1 && memberL.getIsAdmin() != 1) {
                ret = 1;
            } else {
                // sort by a-z
                PinyinComparator comparator = new PinyinComparator();
                ret = comparator.compare(sortModelL, sortModelR);
            }
            return ret;
        }
    }

    /**
     * Wraps each member in a model keyed by the first letter of its name's pinyin, orders the
     * models admins first, and hands them to the adapter, which replaces any earlier rows.
     */
    private void showUsers(ArrayList<GroupUser> groupUsers) {
        List<GroupMemberSortModel> lists = new ArrayList<>();

        for (GroupUser member : groupUsers) {

            boolean admin = member.getIsAdmin() == 1;
            if (admin) {
                String uid = member.getUid();
            }

            GroupMemberSortModel model = new GroupMemberSortModel();
            model.setMember(member);

            SortModel sortModel = new SortModel();
            sortModel.setName(member.getName());

            String letters;
            try {
                // first letter of the pinyin, upper-cased
                letters = Pinyin.toPinyin(sortModel.getName(), "").substring(0, 1).toUpperCase();
            } catch (Throwable e) {
                letters = "#";
            }
            sortModel.setLetters(letters);

            model.setSortModel(sortModel);

            lists.add(model);
        }

        if (!CollectionUtils.isEmpty(lists)) {
            Collections.sort(lists, new SortGroupMemberByPinYin());
        }

        adapter.setData(lists);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelSession(DelSessionEvent event) {
        // Closes the screen when the chat session for this group is deleted, matched by session
        // id.
        if (TextUtils.equals(event.sid, linker.id)) {
            finish();
        }
    }
}

/*
 * Lets the user pick a group member to mention. init reads the chat linker from the intent, closes
 * unless it is a group chat, and wires the sticky list and the letter sidebar. handleData then
 * fills the adapter from the cached GroupInfo or, when that has no users, from the repository.
 * showUsers drops the current user, tags each member with an upper-case first pinyin letter,
 * sorts, and puts a synthetic everyone entry with uid "-1" on top. Tapping a row returns its
 * GroupUser under AT_GROUP_MEMEBER with RESULT_OK, and a DelSessionEvent for this chat finishes
 * the screen.
 */
package com.prideren.im.ui.group.member;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.promeg.pinyinhelper.Pinyin;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.common.ChatType;
import com.prideren.im.databinding.ActivityGroupMemberEytBinding;
import com.prideren.im.db.entity.GroupInfo;
import com.prideren.im.db.entity.GroupUser;
import com.prideren.im.event.DelSessionEvent;
import com.prideren.im.repository.group.GroupRepository;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.ui.chat.entity.LinkerInfo;
import com.prideren.im.ui.widget.Sidebar;

import dagger.Lazy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@Route(path = "/app/atgroup")
public class AtGroupMemberActivity extends BaseActivity<ActivityGroupMemberEytBinding> {

    AtGroupMemberAdapter adapter;
    TextView dialogView;
    Sidebar sidebar;
    View empty_layout;
    StickyListHeadersListView listView;

    @Inject
    Lazy<GroupRepository> groupRepository;
    GroupInfo groupInfo;
    LinkerInfo linker;
    Disposable groupInfoDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_member_eyt;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void init() {


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            linker = bundle.getParcelable("CHAT_LINKER_EXTRA");
        }

        // A missing linker or a non-group chat ends the activity before any view setup, so later
        // code can rely on linker being a group linker.
        if (linker == null) {
            finish();
            return;
        }

        if (ChatType.G != linker.chatType) {
            finish();
            return;
        }

        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        bindingView.topbar.setTitle(getString(R.string.select_at_member));
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setActionTextColor(Color.WHITE);
        bindingView.topbar.setLeftClickListener((view) -> {
            finish();
        });

        // The list passed here stays empty; rows come from adapter.setData, which keeps its own
        // list.
        adapter = new AtGroupMemberAdapter(this, R.layout.view_item_at_group_member, new ArrayList<>());

        dialogView = (TextView) findViewById(R.id.dialog);
        sidebar = (Sidebar) findViewById(R.id.sidebar);
        empty_layout = findViewById(R.id.empty_layout);
        listView = (StickyListHeadersListView) findViewById(R.id.group_member_list);

        afterViews();

        // handleData calls getUsers on this result with no null check.
        groupInfo = Profile.getInstance().getGroup(linker.id, false);

        handleData();
    }

    void afterViews() {
        // 设置adapter
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);

        //设置右侧触摸监听
        sidebar.setOnTouchingChangedListener(new Sidebar.OnTouchingChangedListener() {

            @Override
            public void onTouchingChanged(String s) {
                // "#" jumps to row 0, where the everyone entry sits. Other letters jump to the
                // first row with that letter, and -1 (no such row) leaves the scroll position as
                // it is.
                int position = adapter.getPositionForSection(s);
                if (position != -1) {
                    listView.setSelection(position);
                }

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The launching intent is reused as the result, so the caller gets its own extras
                // back plus the chosen member; picking the top entry returns the synthetic member
                // with uid "-1".
                Intent intent = getIntent();
                Bundle extras = new Bundle();
                // AtGroupMemberAdapter.getView sets this tag and stores the row's model in it.
                AtGroupMemberAdapter.ViewHolder holder = (AtGroupMemberAdapter.ViewHolder) view.getTag();
                GroupMemberSortModel gm = holder.model;


                GroupUser atUser = gm.getMember();
                extras.putParcelable("AT_GROUP_MEMEBER", atUser);
                intent.putExtras(extras);
                setResult(RESULT_OK, intent);
                finish();
            }
        });


        //设置TextView
        sidebar.setDialog(dialogView);
    }

    void handleData() {
        if (!CollectionUtils.isEmpty(groupInfo.getUsers())) {
            // A copy of the cached users is passed, not the group's own list.
            showUsers(new ArrayList<>(groupInfo.getUsers()));
        } else {
            showLoading();
            // The subscription is kept so onDestroy can dispose it, and results arrive on the main
            // thread because they update the adapter. On error the loader is hidden and the list
            // stays empty.
            groupInfoDisposable = groupRepository.get()
                    .getGroupInfo(linker.id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(groupInfo -> {
                        hideLoading();
                        this.groupInfo = groupInfo;
                        ArrayList<GroupUser> groupUsers = new ArrayList<>(groupInfo.getUsers());
                        showUsers(groupUsers);
                    }, throwable -> {
                        hideLoading();
                    });
        }
    }

    private void showUsers(ArrayList<GroupUser> listGroupUser) {
        List<GroupMemberSortModel> models = new ArrayList<>();
        for (GroupUser m : listGroupUser) {
            // Members cannot mention themselves, so the current user is skipped and also left out
            // of the everyone count.
            if (TextUtils.equals(m.getUid(), Profile.getInstance().getmId())) {
                continue;
            }
            GroupMemberSortModel sortModel = new GroupMemberSortModel();
            sortModel.setMember(m);
            SortModel sort = new SortModel();
            sort.setName(m.getName());
            // "#" is the fallback bucket, kept when the conversion below throws, for example
            // substring on an empty result.
            String letters = "#";
            try {
                // Takes the first character of the pinyin with no separator and upper-cases it; a
                // name whose pinyin starts with "zhang" gets "Z".
                letters = Pinyin.toPinyin(sort.getName(), "").substring(0, 1).toUpperCase();
            } catch (Throwable e) {
            }
            sort.setLetters(letters);
            sortModel.setSortModel(sort);
            models.add(sortModel);
        }

        if (!CollectionUtils.isEmpty(models)) {
            Collections.sort(models, new SortGroupMemberByPinYin());
        }

        // The count covers only the members kept above; with four other members the label reads
        // 所有人(4).
        final String memberName = "所有人(" + models.size() + ")";

        // Synthetic everyone entry. Its uid "-1" makes the adapter show the at icon, and its
        // letter "#" matches the sidebar jump to row 0. It is inserted at index 0 after sorting,
        // so sorting never moves it.
        GroupMemberSortModel sortModel = new GroupMemberSortModel();
        GroupUser u = new GroupUser();
        u.setUid("-1");
        u.setName(memberName);
        sortModel.setMember(u);
        SortModel sort = new SortModel();
        sort.setName(memberName);
        sort.setLetters("#");
        sortModel.setSortModel(sort);

        models.add(0, sortModel);


        adapter.setData(models);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null when cached users were shown and no request was made.
        if (groupInfoDisposable != null) {
            groupInfoDisposable.dispose();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelSession(DelSessionEvent event) {
        // Closes the picker when the session with this chat's id is deleted.
        if (TextUtils.equals(event.sid, linker.id)) {
            finish();
        }
    }

    /**
     * Admins sort before non-admins; otherwise PinyinComparator decides
     * by letters.
     */
    private class SortGroupMemberByPinYin implements Comparator<GroupMemberSortModel> {

        @Override
        public int compare(GroupMemberSortModel o1, GroupMemberSortModel o2) {
            GroupUser u1 = o1.getMember();
            GroupUser u2 = o2.getMember();
            SortModel s1 = o1.getSortModel();
            SortModel s2 = o2.getSortModel();
            int ret = 0;
            // Only a getIsAdmin() value of 1 counts as admin. Two admins or two non-admins fall
            // through to PinyinComparator on their SortModels.
            boolean a1 = u1.getIsAdmin() == 1;
            boolean a2 = u2.getIsAdmin() == 1;
            if (a1 && !a2) {
                ret = -1;
            } else if (!a1 && a2) {
                ret = 1;
            } else {
                ret = new PinyinComparator().compare(s1, s2);
            }
            return ret;
        }

    }

}

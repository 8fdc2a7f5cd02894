/*
 * Lets the user pick up to 20 members of one group for a video meeting and returns them to the
 * caller. init reads the group id from the launch extras and loads members from the cached profile
 * or, when the cache has none, from the repository. It then preselects the current user and fills
 * the list. Each tap toggles a member's selected flag, adds or removes a chip in the attendee
 * container, and keeps selectedCount and the counter label in step with the chips. A debounced
 * search box filters the full member list, and onUserSelected packs every selected member into the
 * result intent.
 */
package com.prideren.im.ui.videomeeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.baselibrary.util.DisplayUtil;
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.databinding.ActivityChooseAttendeeBinding;
import com.prideren.im.db.entity.GroupInfo;
import com.prideren.im.db.entity.GroupUser;
import com.prideren.im.repository.group.GroupRepository;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.ui.widget.VideoMeetingAttendeeView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

@Route(path = "/app/videomeetingchooseattendee")
public class ChooseAttendeeActivity extends BaseActivity<ActivityChooseAttendeeBinding> {


    @Inject
    GroupRepository groupRepository;

    /**
     * Adapter rows and the users list hold the same GroupUser objects, so a selected flag set
     * through either one survives filtering.
     */
    ChooseAttendeeAdapter adapter;

    GroupInfo groupInfo;

    /**
     * Full member list of the group, which stays null until members are loaded. Search filters
     * copy from it and onUserSelected reads the selection from it, while the adapter keeps its own
     * list.
     */
    List<GroupUser> users;

    String groupId;

    /**
     * Number of chips in the attendee container, including the current user; addUser caps it at
     * 20.
     */
    int selectedCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_attendee;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        // Without a bundle or a group id there is nothing to load, so the screen closes at once.
        if (null == bundle) {
            finish();
            return;
        }
        groupId = bundle.getString("GROUP_ID_EXTRA");
        if (TextUtils.isEmpty(groupId)) {
            finish();
            return;
        }
        adapter = new ChooseAttendeeAdapter(this, R.layout.item_choose_attendee, new ArrayList<GroupUser>());
        bindingView.listView.setAdapter(adapter);

        groupInfo =  Profile.getInstance().getGroup(groupId,true);
        // A cached group that has members is used directly. Otherwise members are fetched and
        // delivered on the main thread, because the callback touches views.
        if(groupInfo == null || CollectionUtils.isEmpty(groupInfo.getUsers())){
            groupRepository.getGroupInfo(groupId).observeOn(AndroidSchedulers.mainThread())
                    .subscribe((GroupInfo groupInfo) -> {
                        this.groupInfo = groupInfo;
                        // A group with null users shows an empty list instead of failing in the
                        // loop.
                        List<GroupUser> groupUsers = groupInfo.getUsers() == null ? new ArrayList<>() : groupInfo.getUsers();
                        for (GroupUser groupUser : groupUsers) {
                            // The current user is always preselected and gets the first chip, so
                            // selectedCount starts at 1.
                            if (TextUtils.equals(groupUser.getUid(), Profile.getInstance().getmId())) {
                                groupUser.selected = true;
                                addUser(groupUser);
                            }
                        }
                        showUsers(groupUsers);
                    }, throwable -> {

                    });
        }else {
            users = groupInfo.getUsers();
             for(GroupUser groupUser: users){
                 if(TextUtils.equals(groupUser.getUid(),Profile.getInstance().getmId())){
                     groupUser.selected = true;
                     addUser(groupUser);
                 }
             }
             showUsers(users);
        }

        bindingView.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupUser groupUser = adapter.getItem(position);
                // The current user's row is locked on, so tapping it does nothing.
                if (TextUtils.equals(groupUser.getUid(), Profile.getInstance().getmId())) {
                    return;
                }
                // The flag is flipped and the row redrawn first. If addUser refuses because 20 are
                // already chosen, both are reverted so the row and the chips stay in agreement.
                groupUser.selected = !groupUser.selected;

                adapter.updateGroupUser(position, groupUser.selected, bindingView.listView);
                if (groupUser.selected == true) {
                    if (!addUser(groupUser)) {
                        groupUser.selected = false;
                        adapter.updateGroupUser(position, false, bindingView.listView);
                    }
                } else {
                    removeUser(groupUser);
                }
            }
        });

        // Filtering runs only after the text has been still for 1000 ms. debounce emits off the
        // main thread, so observeOn brings results back before the adapter is touched.
        RxTextView.textChanges(bindingView.searchEditText).debounce(1000, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe((CharSequence text) -> {
            // Text typed before the members arrive is ignored.
            if (users == null) {
                return;
            }
            if (TextUtils.isEmpty(text)) {
                adapter.updateUsers(users);
            }else {
                List<GroupUser> searchUsers = new ArrayList<>();
                for(GroupUser user:users){
                    // This is a case-sensitive substring match on the display name. The filtered
                    // list keeps the same GroupUser objects, so check marks stay correct.
                    if(user.getName().contains(text.toString())){
                        searchUsers.add(user);
                    }
                }
                adapter.updateUsers(searchUsers);
            }
        });
    }

    /**
     * Decrements the count and removes the chip whose tag equals the user's uid; the loop stops at
     * the first match.
     */
    private void removeUser(GroupUser groupUser) {
        selectedCount--;
        updateSelectedCount();

        View view = null;

        int childCount = bindingView.attendeesContainer.getChildCount();
        for(int i = 0;i<childCount;i++){
            View childView = bindingView.attendeesContainer.getChildAt(i);
            String uid = (String) childView.getTag();
            if(TextUtils.equals(uid,groupUser.getUid())){
                view = childView;
                break;
            }
        }

        bindingView.attendeesContainer.removeView(view);
    }

    /**
     * Returns false without changing anything when 20 attendees are already chosen, so the caller
     * must undo the selection. On success it builds a 30dp-high chip tagged with the uid, which is
     * how removeUser finds it later.
     */
    private boolean addUser(GroupUser groupUser) {
        if(selectedCount>=20){
            showToast("视频会议最多可以选择20位参与者");
            return false;
        }
        selectedCount++;
        updateSelectedCount();

        VideoMeetingAttendeeView attendeeView = new VideoMeetingAttendeeView(this);
        attendeeView.setText(groupUser.getName());
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dp2px(30));
        lp.setMargins(0,DisplayUtil.dp2px(10),DisplayUtil.dp2px(10),0);
        attendeeView.setLayoutParams(lp);

        attendeeView.setTag(groupUser.getUid());

        bindingView.attendeesContainer.addView(attendeeView);

        // The scroll is posted so it runs after the new chip has been laid out; scrolling right
        // away could stop short of it.
        new Handler().post(() -> bindingView.scrollView.fullScroll(View.FOCUS_DOWN));

        return true;
    }

    private void updateSelectedCount() {
        // The label shows the current count over 20; for example, 3 selected shows (3/20).
        bindingView.rightMenu1.setText("发起("+selectedCount+"/20)");
    }

    private void showUsers(List<GroupUser> groupUsers) {
        // Keeps the full list for search and onUserSelected, while the adapter gets its own copy
        // of the entries.
        users = groupUsers;
        adapter.updateUsers(groupUsers);
    }

    @Override
    protected boolean needAddTopPadding() {
        return false;
    }

    /**
     * Both back paths close with RESULT_CANCELED and no data.
     */
    public void onBackClicked(View v) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public void onUserSelected(View v){
        // selectedCount includes the locked current user, so at least one other member must be
        // chosen: a count of 1 is rejected and 2 passes.
        if(selectedCount<=1){
            showToast("至少选择一个视频参与者");
            return;
        }

        // Collects from the full list, not the filtered adapter list, so members hidden by a
        // search are still returned.
        ArrayList<GroupUser> selectUsers = new ArrayList<>();
        for(GroupUser user:this.users){
            if(user.selected){
                selectUsers.add(user);
            }
        }

        // Reuses the launch intent as the result, so its original extras, such as the group id,
        // travel back alongside the selected GroupUser list.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("VIDEO_MEETING_CHOOSE_ATTENDEE_IDS",selectUsers);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }
}

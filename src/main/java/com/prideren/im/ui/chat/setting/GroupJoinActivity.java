/*
 * Shows a group reached through the QR join route and lets the user either join it or quit it,
 * depending on whether they are already a member. init sets up the top bar and caches the two
 * button labels, then afterView reads the group id, binds the views and calls refreshView.
 * refreshView loads the group from the Profile cache, fills in the name and avatar, and sets
 * isMyGroup. clickJoin later reads isMyGroup to choose between quitGroup and joinGroupByQrcode. An
 * UpdateGroup event for the same group runs refreshView again, so the button follows membership
 * changes.
 */
package com.prideren.im.ui.chat.setting;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.common.ChatType;
import com.prideren.im.common.Constant;
import com.prideren.im.databinding.ActivityGroupJoinBinding;
import com.prideren.im.db.entity.GroupInfo;
import com.prideren.im.db.entity.GroupUser;
import com.prideren.im.event.UpdateGroup;
import com.prideren.im.repository.group.GroupRepository;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.ui.chat.entity.LinkerInfo;

import dagger.Lazy;

import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/qrjoingroup")
public class GroupJoinActivity extends BaseActivity<ActivityGroupJoinBinding> {

    private static final String TAG = "GroupJoinActivity";
    TextView nameView;
    ImageView headImageView;
    Button quit_or_apply;
    /**
     * Replaced on every refreshView with the latest cached copy, while groupId is set once in
     * afterView and never changes.
     */
    GroupInfo groupInfo;
    String groupId;

    /**
     * Button labels are kept in fields because refreshView switches between them each time it
     * runs.
     */
    String group_setting_quit;
    String group_apply_join;

    @Inject
    Lazy<GroupRepository> groupRepository;

    /**
     * Holds the membership result from the last refreshView, and clickJoin acts on it without
     * checking again.
     */
    private boolean isMyGroup;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_join;
    }

    @Override
    protected void initViewModel() {
    }

    @Override
    protected void init() {
        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        bindingView.topbar.setTitle("加入群组");
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setActionTextColor(Color.WHITE);

        bindingView.topbar.setLeftClickListener(v -> finish());

        // These must be loaded before afterView runs, because afterView calls refreshView, which
        // sets the button text from them.
        group_setting_quit = getString(R.string.group_setting_quit);
        group_apply_join = getString(R.string.group_apply_join);

        afterView();

    }

    void afterView() {
        // The screen must be opened with a GROUP_ID_EXTRA extra, and every later lookup and
        // repository call uses this id.
        groupId = getIntent().getExtras().getString("GROUP_ID_EXTRA");
        nameView = (TextView) findViewById(R.id.name);
        headImageView = (ImageView) findViewById(R.id.headImageView);
        quit_or_apply = (Button) findViewById(R.id.quit_or_apply);

        // The listener is attached before refreshView, which may hide the button when the member
        // list is empty.
        quit_or_apply.setOnClickListener(v -> clickJoin());

        refreshView();


    }

    void refreshView() {
        groupInfo = Profile.getInstance().getGroup(groupId, false);
        // A null or empty group name falls back to the raw group id, and clickJoin later reuses
        // this displayed text as the chat title.
        nameView.setText(TextUtils.isEmpty(groupInfo.getName()) ? groupId : groupInfo.getName());
        //头像
        RequestOptions requestOptions = RequestOptions.placeholderOf(Constant.IMG_GROUP).error(Constant.IMG_GROUP)
                .circleCrop().override(400, Target.SIZE_ORIGINAL);
        Glide.with(this).load(groupInfo.getAvatar()).apply(requestOptions).into(headImageView);

        // Besides returning membership, isMyGroup also sets the button's visibility as a side
        // effect.
        isMyGroup = isMyGroup();

        if (!isMyGroup) {
            quit_or_apply.setText(group_apply_join);
        } else {
            quit_or_apply.setText(group_setting_quit);
        }


    }


    /**
     * Returns true when the current user's id (Profile.getmId) matches the uid of any GroupUser,
     * compared with TextUtils.equals. If CollectionUtils reports the member list as empty, it
     * hides the action button and returns false, so neither join nor quit can be tapped for a
     * group whose members are not loaded. Otherwise it makes the button visible before scanning.
     */
    private boolean isMyGroup() {
        if (CollectionUtils.isEmpty(groupInfo.getUsers())) {
            quit_or_apply.setVisibility(View.GONE);
            return false;
        } else {
            quit_or_apply.setVisibility(View.VISIBLE);
        }

        boolean isMyGroup = false;

        for (GroupUser groupUser : groupInfo.getUsers()) {
            if (TextUtils.equals(groupUser.getUid(), Profile.getInstance().getmId())) {
                isMyGroup = true;
                // Stops at the first match, so duplicate member entries do not change the result.
                break;
            }
        }

        return isMyGroup;
    }

    void clickJoin() {
        // The loading indicator is shown before either branch, and every success and error
        // callback hides it again.
        showLoading();

        if (isMyGroup) {
            // Results are observed on the main thread because the callbacks touch views. On
            // success the screen closes, and on error it stays open with the same button.
            groupRepository.get().quitGroup(groupId).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
                hideLoading();
                finish();
            }, throwable -> {
                hideLoading();
            });
        } else {
            groupRepository.get().joinGroupByQrcode(groupId).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
                hideLoading();
                // Builds the chat target from the cached group id and the displayed name, which
                // may be the id fallback set in refreshView.
                LinkerInfo linkerInfo = new LinkerInfo(groupInfo.getId(), nameView.getText().toString());
                linkerInfo.chatType = ChatType.G;
                ARouter.getInstance()
                        .build("/app/chat")
                        .withParcelable("/app/chat", linkerInfo)
                        .navigation();
                // Finishing after navigation removes this join screen from the back stack once the
                // user has joined.
                this.finish();
            }, throwable -> {
                hideLoading();
            });
        }
    }

    /**
     * Events for other groups are ignored, and only an update to the shown group refreshes the
     * name, avatar and button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupUpdate(UpdateGroup groupUpdate) {
        if (TextUtils.equals(groupUpdate.groupInfo.getId(), this.groupId)) {
            refreshView();
        }
    }
}

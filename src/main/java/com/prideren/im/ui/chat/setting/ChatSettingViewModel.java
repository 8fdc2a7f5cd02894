/*
 * Backs the settings screen for one chat, either a group chat or a one-to-one chat described by a
 * LinkerInfo. init must run first: it stores the linker and fills the member list from the cached
 * group, a group fetch or a single user fetch, and each of these paths ends in showUsers.
 * showUsers sets the adapter data, the admin-only remove button and the do-not-disturb flag. The
 * view watches the ObservableBoolean fields as signals to open pickers, confirm actions or
 * refresh, and the main-thread @Subscribe handlers patch groupInfo and the adapter when group or
 * user updates arrive. Most other methods read linkerInfo or groupInfo, so they need init to have
 * run, and group actions need groupInfo to be loaded.
 */
package com.prideren.im.ui.chat.setting;

import android.app.Application;
import android.databinding.ObservableBoolean;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.binding.command.ReplyCommand;
import com.prideren.baselibrary.binding.item.ItemViewBinding;
import com.prideren.baselibrary.binding.recyclerview.BaseRecyclerViewAdapter;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.im.IMApp;
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.common.ChatType;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.db.entity.ChatRecord;
import com.prideren.im.db.entity.GroupInfo;
import com.prideren.im.db.entity.GroupUser;
import com.prideren.im.db.entity.MsgNotRemind;
import com.prideren.im.db.entity.SessionTop;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.event.ClearHistoryEvent;
import com.prideren.im.event.GroupRemoveEvent;
import com.prideren.im.event.QuitGroupEvent;
import com.prideren.im.event.UpdateGroup;
import com.prideren.im.event.UpdateUser;
import com.prideren.im.repository.apptrace.AppTraceRepository;
import com.prideren.im.repository.chat.ChatRepository;
import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.repository.group.GroupRepository;
import com.prideren.im.repository.user.UserRepository;
import com.prideren.im.ui.base.BaseViewModel;
import com.prideren.im.ui.chat.entity.LinkerInfo;
import com.prideren.im.ui.chat.entity.Message;
import com.prideren.im.util.AppExecutors;
import com.prideren.im.util.ToastUtil;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatSettingViewModel extends BaseViewModel
{
    /**
     * Set to true after the adapter's data is replaced, appended or trimmed, as a refresh signal;
     * nothing in this class sets it back to false.
     */
    public ObservableBoolean groupInfoLoaded = new ObservableBoolean(false);
    /**
     * These three signals are only ever set to true here: contact picking, image picking, and a
     * failed head image upload.
     */
    public ObservableBoolean startChooseContact = new ObservableBoolean(false);
    public ObservableBoolean needPickImage = new ObservableBoolean(false);
    public ObservableBoolean uploadImageFailed = new ObservableBoolean(false);
    /**
     * Becomes true only when groupInfo is set and the current user's id equals the uid of the
     * first member whose isAdmin is 1.
     */
    public ObservableBoolean needShowRemoveButton = new ObservableBoolean(false);

    /**
     * Mirrors whether a MsgNotRemind row exists for the linker id, and is re-read on every
     * showUsers call.
     */
    public ObservableBoolean notDisturbChecked = new ObservableBoolean(false);
    /**
     * Raised by clearHistory; the deletion itself happens in clearHistoryDirect.
     */
    public ObservableBoolean needClearHistory = new ObservableBoolean(false);

    /**
     * Marks the end of changeSessionTop; sessionTopSuccess and isSessionTop are written before it
     * is set, so observers read the current result. For example, a failed request with top 1
     * leaves success false and isSessionTop 1.
     */
    public ObservableBoolean sessionTopFinished = new ObservableBoolean(false);
    public boolean sessionTopSuccess;
    public int isSessionTop;

    /**
     * linkerInfo is set by init; groupInfo is used for group chats and userInfo for one-to-one
     * chats.
     */
    public LinkerInfo linkerInfo;
    public GroupInfo groupInfo;
    public UserInfo userInfo;

    /**
     * Holds the entries shown as members; it can also hold one extra entry that stands for the
     * group or the peer user.
     */
    public final BaseRecyclerViewAdapter<GroupUser> groupUserAdapter = new BaseRecyclerViewAdapter<>();
    // 2 为 data binding 中群成员变量的 id
    public final ItemViewBinding<GroupUser> groupUserItemViewBinding = ItemViewBinding.of(2, R.layout.item_chat_setting_group_user);

    /**
     * Opens the profile page for the tapped entry's uid; for the extra entry that uid is the
     * linker id.
     */
    public final ReplyCommand<GroupUser> onGroupUserSelected = new ReplyCommand<>(value ->
                                                                                  {
                                                                                      ARouter.getInstance()
                                                                                              .build("/app/activity/profile")
                                                                                              .withString("uid", value.getUid())
                                                                                              .navigation();
                                                                                  });


    public UserRepository userRepository;
    public GroupRepository groupRepository;
    public ConversationRepository conversationRepository;
    public ChatRepository chatRepository;
    public AppExecutors appExecutors;

    @Inject
    public ChatSettingViewModel(Application application,
                                UserRepository userRepository,
                                GroupRepository groupRepository,
                                ConversationRepository conversationRepository,
                                ChatRepository chatRepository,
                                AppExecutors appExecutors)
    {
        super(application);

        this.userRepository = userRepository;
        this.groupRepository = groupRepository;
        this.conversationRepository = conversationRepository;
        this.chatRepository = chatRepository;
        this.appExecutors = appExecutors;
    }

    public void init(LinkerInfo linkerInfo)
    {
        this.linkerInfo = linkerInfo;

        if (ChatType.G == linkerInfo.chatType)
        {
            groupInfo = Profile.getInstance().getGroup(linkerInfo.id, true);
            // Falls back to the repository when there is no cached group or the cached group has
            // no members.
            if (groupInfo == null || CollectionUtils.isEmpty(groupInfo.getUsers()))
            {
                groupRepository.getGroupInfo(linkerInfo.id)
                               .observeOn(AndroidSchedulers.mainThread())
                               .subscribe(groupInfo ->
                                          {
                                              this.groupInfo = groupInfo;
                                              // The extra entry has gid and uid both set to the
                                              // group id and the group's name and avatar, and it
                                              // is appended after the real members.
                                              GroupUser mockGroupUser = new GroupUser();
                                              mockGroupUser.setGid(linkerInfo.id);
                                              mockGroupUser.setUid(linkerInfo.id);
                                              mockGroupUser.setName(groupInfo.getName());
                                              mockGroupUser.setAvatar(groupInfo.getAvatar());


                                              // Copies the list so that adding the extra entry
                                              // does not change groupInfo's own member list.
                                              ArrayList<GroupUser> users = new ArrayList<>(groupInfo.getUsers());
                                              users.add(mockGroupUser);
                                              showUsers(users);
                                          },
                                          throwable ->
                                          {
                                          });
            }
            else
            {
                // The cached path shows only the real members, with no extra entry.
                showUsers(new ArrayList<>(groupInfo.getUsers()));
            }

        }
        else
        { // 用户
            // One-to-one chat: the list is a single entry built from the fetched user, with uid
            // set to the linker id. A failed fetch leaves the list unfilled.
            userRepository.getUser(linkerInfo.id)
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(userInfo ->
                                     {
                                         this.userInfo = userInfo;
                                         GroupUser mockGroupUser = new GroupUser();
                                         mockGroupUser.setGid(linkerInfo.id);
                                         mockGroupUser.setUid(linkerInfo.id);
                                         mockGroupUser.setName(userInfo.getName());
                                         mockGroupUser.setAvatar(userInfo.getAvatar());

                                         ArrayList<GroupUser> users = new ArrayList<>();
                                         users.add(mockGroupUser);
                                         showUsers(users);
                                     },
                                     throwable ->
                                     {
                                     });
        }
    }

    public void quitDiscussion()
    {
        // defaultIfEmpty makes an empty completion still emit, so QuitGroupEvent is posted on
        // success whether or not a value comes back. There is no observeOn here, so the event is
        // posted on the thread where the repository emits.
        groupRepository.quitGroup(groupInfo.getId())
                       .defaultIfEmpty(new Object())
                       .subscribe(
                       value -> EventBus.getDefault().post(new QuitGroupEvent(groupInfo)),
                       throwable -> Logger.e(throwable.toString()));
    }

    public void showHistory()
    {
        // The trace key depends on the chat type, and subscribe() is needed for the trace call to
        // run.
        if (ChatType.G == linkerInfo.chatType)
        {
            AppTraceRepository.getInstance().saveClickAppTrace("ChatSettingActivity", "eyutong_chat_group_history").subscribe();
        }
        else
        {
            AppTraceRepository.getInstance().saveClickAppTrace("ChatSettingActivity", "eyutong_chat_history").subscribe();
        }

        // The linker is passed under the key "/app/chat".
        ARouter.getInstance()
               .build("/app/chathis")
               .withParcelable("/app/chat", linkerInfo)
               .navigation();
    }

    public void clearHistory()
    {
        // Only raises the signal and deletes nothing.
        needClearHistory.set(true);
    }

    public void clearHistoryDirect()
    {
        // ClearHistoryEvent is posted only after the delete succeeds. A failed delete posts
        // nothing; the repository's ErrorInterceptor shows the error.
        conversationRepository.del(linkerInfo.id, linkerInfo.chatType)
                              .subscribe(value -> EventBus.getDefault()
                                                          .post(new ClearHistoryEvent(linkerInfo.id)),
                                         throwable ->
                                         {
                                         });
    }

    public void showPictures()
    {
        // observeOn comes before flatMap, so turning records into URLs also runs on the main
        // thread.
        chatRepository.listImageBySession(linkerInfo.id, linkerInfo.chatType)
                      .observeOn(AndroidSchedulers.mainThread())
                      .flatMap(chatRecords ->
                      {
                          ArrayList<String> images = new ArrayList<>();

                          for (ChatRecord chatRecord : chatRecords)
                          {
                              // Each record is wrapped in a Message to read its media URL, which
                              // gives one URL per record, in the order the records arrive.
                              Message message = new Message(chatRecord);
                              images.add(message.getMediaUrl());
                          }

                          return Maybe.just(images);
                      }).subscribe(images ->
        {
            // With no images, a toast is shown and no navigation happens.
            if (CollectionUtils.isEmpty(images))
            {
                ToastUtil.show(IMApp.getInstance().getString(R.string.toast_empty_images));
                return;
            }

            ARouter.getInstance()
                   .build("/app/image")
                   .withStringArrayList("SHOW_IMAGE_LIST_EXTRA", images)
                   .navigation();
        }, throwable ->
        {
            // Errors are logged, and the raw throwable text is shown as a toast.
            Logger.e(throwable.toString());
            ToastUtil.show(throwable.toString());
        });
    }

    public void changeDiscussionHeadImage()
    {
        // The chosen image path is expected back through changeGroupHeadImage.
        needPickImage.set(true);
    }

    public void changeDiscussionName()
    {
        // Needs groupInfo to be loaded, because it reads the id from groupInfo and not from
        // linkerInfo.
        ARouter.getInstance()
               .build("/app/group/changename")
               .withString("GROUP_ID_EXTRA", groupInfo.getId())
               .navigation();
    }

    public void addGroupUser()
    {
        // The contacts picked are expected back through addGroupUsers.
        startChooseContact.set(true);
    }

    /**
     * Turns the picked users into GroupUser entries for this group and builds a comma-separated id
     * list. For example, ids a, b and c give "a,b,c"; an empty input gives an empty string and no
     * entries.
     */
    public void addGroupUsers(ArrayList<UserInfo> userInfos)
    {
        ArrayList<GroupUser> users = new ArrayList<>();
        // 添加群成员
        StringBuilder userIds = new StringBuilder();

        for (int i = 0, count = userInfos.size(); i < count; i++)
        {
            UserInfo user = userInfos.get(i);
            GroupUser groupUser = user.toGroupUser();
            groupUser.setGid(groupInfo.getId());
            users.add(groupUser);

            userIds.append(user.getId());
            // No comma is added after the last id.
            if (i != count - 1)
            {
                userIds.append(",");
            }
        }

        groupRepository.groupAddUsers(groupInfo.getId(), userIds.toString(), users)
                       .defaultIfEmpty(new Object())
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(object ->
                                  {
                                      // Both the local member list and the adapter are appended
                                      // only after success, so a failure leaves them unchanged.
                                      groupInfo.getUsers().addAll(users);
                                      groupUserAdapter.addData(users);
                                      groupInfoLoaded.set(true);
                                  }, throwable ->
                                  {
                                  });
    }

    /**
     * Replaces the displayed entries and refreshes the admin and do-not-disturb state, and every
     * load and update path ends here.
     */
    private void showUsers(ArrayList<GroupUser> users)
    {
        if (!CollectionUtils.isEmpty(users))
        {
            // 处理管理员, 和群删除按钮
            String adminUid = "";
            // Only the first member with isAdmin == 1 counts; any later admins are ignored.
            for (GroupUser user : users)
            {
                if (user.getIsAdmin() == 1)
                {
                    adminUid = user.getUid();
                    break;
                }
            }

            // In the one-to-one path groupInfo is not assigned, so the remove button stays hidden
            // there.
            if (groupInfo != null)
            {
                if (TextUtils.equals(Profile.getInstance().getmId(), adminUid))
                {
                    needShowRemoveButton.set(true);
                }
            }
        }

        // Replaces the whole data set, so a second call fully overwrites the first.
        groupUserAdapter.setData(users);

        groupInfoLoaded.set(true);

        // The query runs on the calling thread; an existing row means notifications are muted.
        MsgNotRemind msgNotRemind = conversationRepository.queryMsgNotRemind(linkerInfo.id);
        if (msgNotRemind != null)
        {
            notDisturbChecked.set(true);
        }
        else
        {
            notDisturbChecked.set(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recvGroupInfo(UpdateGroup updateGroup)
    {
        // Updates for other groups are ignored. A match replaces groupInfo and redraws from its
        // members without the extra group entry.
        if (TextUtils.equals(updateGroup.groupInfo.getId(), linkerInfo.id))
        {
            groupInfo = updateGroup.groupInfo;
            showUsers(new ArrayList<>(groupInfo.getUsers()));
        }
    }

    public void changeGroupHeadImage(String imagePath)
    {
        // Success does nothing here, and only a failure raises uploadImageFailed.
        groupRepository.changeGroupHeadImage(groupInfo.getId(), groupInfo.getName(), imagePath)
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(value ->
                                  {
                                  }, throwable ->
                                  {
                                      uploadImageFailed.set(true);
                                  });
    }


    public void removeMembers()
    {
        // Does nothing outside group chats.
        if (linkerInfo.chatType != ChatType.G)
        {
            return;
        }

        ARouter.getInstance()
               .build("/app/groupmemberdel")
               .withParcelable("CHAT_LINKER_EXTRA", linkerInfo)
               .navigation();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recvUserInfo(UpdateUser updateUser)
    {
        // For a group, every member with the updated user's id gets the new name and avatar in
        // place inside groupInfo's list, and no adapter method is called.
        if (linkerInfo.chatType == ChatType.G)
        {
            if (groupInfo == null)
            {
                return;
            }
            // Returns early when groupInfo has not loaded yet.
            for (GroupUser user : groupInfo.getUsers())
            {
                if (TextUtils.equals(user.getUid(), updateUser.userInfo.getId()))
                {
                    user.setName(updateUser.userInfo.getName());
                    user.setAvatar(updateUser.userInfo.getAvatar());
                }
            }
        }
        else
        {
            // Other chat types rebuild their entry only when the updated user is the linker.
            if (!TextUtils.equals(updateUser.userInfo.getId(), linkerInfo.id))
            {
                return;
            }

            // Rebuilds the single entry the same way init does, so the peer's new name and avatar
            // show.
            userInfo = updateUser.userInfo;

            GroupUser mockGroupUser = new GroupUser();
            mockGroupUser.setGid(linkerInfo.id);
            mockGroupUser.setUid(linkerInfo.id);
            mockGroupUser.setName(userInfo.getName());
            mockGroupUser.setAvatar(userInfo.getAvatar());

            ArrayList<GroupUser> users = new ArrayList<>();
            users.add(mockGroupUser);
            showUsers(users);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRemoved(GroupRemoveEvent event)
    {
        // Ignores events for other groups, and also events that arrive before groupInfo is loaded;
        // removeAll matches members using GroupUser.equals.
        if (groupInfo != null && TextUtils.equals(event.groupId, groupInfo.getId()))
        {
            groupInfo.getUsers().removeAll(event.removedUsers);
            groupUserAdapter.removeData(event.removedUsers);
            groupInfoLoaded.set(true);
        }
    }

    public void changeNotDisturb(int notRemind)
    {
        // Sends the change without waiting for a result; notDisturbChecked is not updated here.
        conversationRepository.updateSessionNotDisturb(linkerInfo.id, linkerInfo.chatType, notRemind);
    }

    public void changeSessionTop(final int top)
    {
        // After the server accepts, the local conversation's top flag and the SessionTop table are
        // updated on the dbIO executor. The result fields are set right away, without waiting for
        // those writes.
        conversationRepository.sessionTop(linkerInfo.id, linkerInfo.chatType, top)
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe(object -> {
                                  appExecutors.dbIO().execute(() -> {
                                      AppDataBase.getInstance()
                                              .conversationDao()
                                              .updateChatConversationTop(linkerInfo.id, linkerInfo.chatType, top);

                                      // A value of 1 pins the session by saving a SessionTop row,
                                      // and any other value removes that row.
                                      if (top == 1) {
                                          SessionTop sessionTop = new SessionTop();
                                          sessionTop.setSessionId(linkerInfo.id);
                                          sessionTop.setChatType(linkerInfo.chatType);

                                          AppDataBase.getInstance().sessionTopDao().saveTop(sessionTop);
                                      } else {
                                          AppDataBase.getInstance().sessionTopDao().removeTop(linkerInfo.id, linkerInfo.chatType);
                                      }
                                  });

                                  // Written before sessionTopFinished so that its observers see
                                  // these values.
                                  sessionTopSuccess = true;
                                  isSessionTop = top;
                                  sessionTopFinished.set(true);
                              }, throwable -> {
                                  sessionTopSuccess = false;
                                  isSessionTop = top;
                                  sessionTopFinished.set(true);
                              });
    }

    public void showGroupAnnouncement()
    {
        // Uses linkerInfo.id as the group id, so unlike changeDiscussionName it works before
        // groupInfo loads.
        ARouter.getInstance()
               .build("/app/groupannounce")
               .withString("GROUP_ID_EXTRA", linkerInfo.id)
               .navigation();
    }

    public void showGroupQrcode()
    {
        ARouter.getInstance()
               .build("/app/groupqrcode")
               .withString("GROUP_ID_EXTRA", linkerInfo.id)
               .navigation();
    }

    public void showGroupMembers()
    {
        // Uses the same route as removeMembers, but with member deletion turned off.
        if (linkerInfo.chatType != ChatType.G)
        {
            return;
        }

        ARouter.getInstance()
               .build("/app/groupmemberdel")
               .withParcelable("CHAT_LINKER_EXTRA", linkerInfo)
               .withBoolean("SHOW_GROUP_MEMBER_DELETE", false)
               .navigation();
    }
}

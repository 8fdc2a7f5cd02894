/*
 * Screen shown while a desktop client is online: it toggles a global message mute, opens the
 * file-transfer chat with oneself and logs the desktop client out. The mute state is the presence
 * of a MsgNotRemind record under "global_msg_not_remind_session_id". init and onRemindEvent both
 * draw the icons from that record, one at start and one after each change. onCloseRingClicked
 * shows loading and requests the flip, and onRemindEvent, on the main thread, hides loading,
 * redraws and mirrors the state into SettingBean.
 */
package com.prideren.im.ui.main.mine;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.common.ChatType;
import com.prideren.im.config.SettingBean;
import com.prideren.im.databinding.ActivtiyPcOnlineBinding;
import com.prideren.im.db.entity.MsgNotRemind;
import com.prideren.im.event.UpdateRemindEvent;
import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.repository.mine.MineRepository;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.ui.chat.entity.LinkerInfo;

import dagger.Lazy;

import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/pconline")
public class PcOnlineActivity extends BaseActivity<ActivtiyPcOnlineBinding> {
    TextView sendMsg;
    @Inject
    Lazy<ConversationRepository> conversationRepository;
    @Inject
    Lazy<MineRepository> mineRepository;

    @Override
    protected int getLayoutId() {
        return R.layout.activtiy_pc_online;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void init() {
        bindingView.closeTextView.setOnClickListener((view) -> {
            PcOnlineActivity.this.finish();
        });

        // A record means muted, drawing the silenced desktop icon; no record draws the unsilenced
        // one, and the ring icon is set the opposite way.
        MsgNotRemind msgNotRemind = conversationRepository.get().queryMsgNotRemind("global_msg_not_remind_session_id");
        if (msgNotRemind != null) {
            bindingView.pcOnlineImageView.setImageResource(R.drawable.icon_pc_silence);
            bindingView.ringImageView.setImageResource(R.drawable.icon_unsilence);
        } else {

            bindingView.pcOnlineImageView.setImageResource(R.drawable.icon_pc_unsilence);
            bindingView.ringImageView.setImageResource(R.drawable.icon_silence);
        }


        sendMsg = findViewById(R.id.sendMsg);
        sendMsg.setClickable(true);
        sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the screen only when logoutPC succeeds; errors are ignored and the screen
                // stays open.
                mineRepository.get().logoutPC()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                respone -> {
                                    PcOnlineActivity.this.finish();
                                },
                                throwable -> {
                                });
            }
        });

    }

    /**
     * Flips the mute: with no record it passes 1, with a record 0, using an empty session id and
     * ChatType.P. Loading stays visible until an UpdateRemindEvent reaches onRemindEvent.
     */
    public void onCloseRingClicked(View view) {
        showLoading();
         MsgNotRemind msgNotRemind = conversationRepository.get().queryMsgNotRemind("global_msg_not_remind_session_id");
         conversationRepository.get().updateSessionNotDisturb("", ChatType.P, msgNotRemind == null ? 1 : 0);
    }

    public void onTransferFileClicked(View view) {
        // Uses the user's own id as the chat partner, so the chat opens with oneself under the
        // file-transfer title.
        LinkerInfo linkerInfo = new LinkerInfo(
                Profile.getInstance().getmId(),
                "文件传输助手",
                ChatType.P
        );

        // The LinkerInfo is passed under a key equal to the route path.
        ARouter.getInstance().build("/app/chat")
                .withParcelable("/app/chat", linkerInfo)
                .navigation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemindEvent(UpdateRemindEvent event) {
        hideLoading();
        MsgNotRemind msgNotRemind = conversationRepository.get().queryMsgNotRemind("global_msg_not_remind_session_id");
        if (msgNotRemind != null) {
            bindingView.pcOnlineImageView.setImageResource(R.drawable.icon_pc_silence);
            bindingView.ringImageView.setImageResource(R.drawable.icon_unsilence);
        } else {

            bindingView.pcOnlineImageView.setImageResource(R.drawable.icon_pc_unsilence);
            bindingView.ringImageView.setImageResource(R.drawable.icon_silence);
        }

        // Message notification is turned on exactly when no mute record exists.
        SettingBean.getInstance().setMessageNotify(msgNotRemind==null);
    }
}

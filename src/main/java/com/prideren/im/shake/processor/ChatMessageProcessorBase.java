/*
 * Handles received chat packets and send acknowledgements. process parses a packet and announces
 * it, then saves it on the database executor. Back on the main thread it forwards the message to
 * the open chat screen, holds it while the first page loads, or alerts the user with sound,
 * vibration and a notification. processResponse marks a sent record as delivered by its uuid and
 * posts a ChatResponse. The messages buffer is touched only in main-thread callbacks, including
 * the flush in onLoadFirstMessageFinished, and the instance registers itself with EventBus when it
 * is built.
 */
package com.prideren.im.shake.processor;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.IMApp;
import com.prideren.im.R;
import com.prideren.im.cache.MsgUtil;
import com.prideren.im.cache.Profile;
import com.prideren.im.common.ChatType;
import com.prideren.im.config.SettingBean;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.db.entity.ChatRecord;
import com.prideren.im.db.entity.MsgNotRemind;
import com.prideren.im.db.entity.TemplateUserInfo;
import com.prideren.im.event.ChatResponse;
import com.prideren.im.event.LoadFirstPageMessageFinished;
import com.prideren.im.event.NeedRefreshMessageFlow;
import com.prideren.im.event.NotInGroupEvent;
import com.prideren.im.event.ReceivedMsgEvent;
import com.prideren.im.msglist.commons.MessageStatus;
import com.prideren.im.msglist.commons.MessageType;
import com.prideren.im.repository.chat.ChatRepository;
import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.chat.entity.LinkerInfo;
import com.prideren.im.ui.chat.entity.Message;
import com.prideren.im.util.AppExecutors;
import com.prideren.im.util.Foreground;
import com.prideren.im.util.NotificationUtils;
import com.prideren.shakesdk.processor.packet.request.ChatProcessorBase;
import com.prideren.shakesdk.protocol.proto.Chat;

import dagger.Lazy;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Singleton
public class ChatMessageProcessorBase extends ChatProcessorBase {

  @Inject
  Lazy<AppExecutors> appExecutors;

  @Inject
  Lazy<ConversationRepository> conversationRepository;

  @Inject
  Lazy<ChatRepository> chatRepository;

  AtomicLong atomicLong = new AtomicLong(0);

  /**
   * Single-stream pool that the constructor loads with the ring sound; playNotification plays it
   * by soundID.
   */
  private SoundPool mSoundPool;
  private int soundID = 1;
  Vibrator vibrator;

  /**
   * Derived from the package name's hash, so every notification shown here is passed the same id.
   */
  private int notificationId;
  /**
   * Holds received messages while the chat repository reports that the first page is still
   * loading; onLoadFirstMessageFinished empties it.
   */
  private ArrayList<Message> messages;

  /**
   * The constructor runs before the Lazy fields are injected, so it must not use them, and it
   * needs IMApp.getInstance() to be available already. Registering with EventBus here is what lets
   * onLoadFirstMessageFinished receive events.
   */
  @Inject
  public ChatMessageProcessorBase() {
    Context context = IMApp.getInstance();
    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    mSoundPool.load(context, R.raw.ring, 1);
    notificationId = context.getPackageName().hashCode();

    messages = new ArrayList<>();

    EventBus.getDefault().register(this);
  }

  /**
   * Any throwable on the calling thread is logged and swallowed, and errors in the async chain are
   * logged and dropped.
   */
  @Override
  public void process(Chat.Rev chatRev, byte status) {
    try {
      atomicLong.incrementAndGet();

      ChatParsedWrapper wrapper = ChatParseUtil.process(chatRev, true);
      // A packet whose conversation parses to the UNKNOWN chat type stops here, before any event
      // is posted.
      if (wrapper.conversation.getChatType() == ChatType.UNKNOWN) {
        return;
      }

      ReceivedMsgEvent receivedMsgEvent = new ReceivedMsgEvent();
      receivedMsgEvent.msgId = wrapper.message.getMsgId();
      // read is 1 when the packet belongs to the session currently open
      // (MsgUtil.currentSessionId), otherwise 0. The event is posted before the status check, so
      // listeners hear of the message even when it is not saved.
      if (chatRev.getSessionId().equals(MsgUtil.currentSessionId)) {
        receivedMsgEvent.read = 1;
      } else {
        receivedMsgEvent.read = 0;
      }

      EventBus.getDefault().post(receivedMsgEvent);

      // With status 10 the message is announced but neither saved nor alerted; a NotInGroupEvent
      // for its session is posted instead and processing ends.
      if(status == 10){
        NotInGroupEvent notInGroupEvent = new NotInGroupEvent(wrapper.message.getSessionId(), wrapper.message.getChatType());
        EventBus.getDefault().post(notInGroupEvent);
        return;
      }

      // Runs on the dbIO executor and delivers on the main thread, emitting a code: negative skips
      // all further handling, zero or more continues. A non-H5 message always ends at 0 or more
      // because needRefresh stays true. An H5 session with save "0" gets -1 and is then raised to
      // 0, so it reaches the UI without being stored. An H5 session with no template info, or an
      // empty save, stays at -1 and is dropped.
      Maybe.create(new MaybeOnSubscribe<Object>() {
        @Override
        public void subscribe(MaybeEmitter<Object> e) throws Exception {
          boolean isSave = true;
          boolean needRefresh = true;
          long result = -1;

          if (wrapper.conversation.getChatType() == ChatType.H5) {
            TemplateUserInfo userInfo = Profile.getInstance().getTemplateUserInfo(wrapper.conversation.getSessionId());
            if (userInfo != null && !TextUtils.isEmpty(userInfo.save)) {
              isSave = TextUtils.equals(userInfo.save, "1");
              needRefresh = true;
            } else {
              isSave = false;
              needRefresh = false;
            }
          }

          if (isSave) {
            // The conversation is saved only when saving the record returns a positive value, so a
            // record that is not stored never updates its conversation.
            result = conversationRepository.get()
                    .saveChatRecord(wrapper.message);
            if (result > 0) {
              conversationRepository.get().saveConversation(wrapper.conversation);
            }
          }

          // Turns the result into a continuing code for messages that were not stored but must
          // still reach the UI.
          if (result < 0 && needRefresh) {
            result = 0;
          }

          e.onSuccess(result);
          e.onComplete();
        }
      }).subscribeOn(Schedulers.from(appExecutors.get().dbIO()))
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(obj -> {
                long result = (Long) obj;
                if (result < 0) {
                  return;
                }

                // SER and H5 conversations also trigger a message-flow refresh.
                if (wrapper.conversation.getChatType() == ChatType.SER || wrapper.conversation.getChatType() == ChatType.H5) {
                  EventBus.getDefault().post(new NeedRefreshMessageFlow());
                }

                // Messages for the open session, and NOTIFY messages from any session, go to the
                // chat screen: held in messages while the first page loads, otherwise posted
                // directly. Only the open session returns here; a NOTIFY from another session goes
                // on to the alert steps.
                if (chatRev.getSessionId().equals(MsgUtil.currentSessionId) || wrapper.message.getType().equals(MessageType.NOTIFY)) {

                  if (chatRepository.get().isLoadFirstPage()) {
                    messages.add(wrapper.message);
                  } else {
                    EventBus.getDefault().post(wrapper.message);
                  }

                  if (chatRev.getSessionId().equals(MsgUtil.currentSessionId)) {
                    return;
                  }
                }

                boolean hasNotRemind = false;
                // This lookup runs on the main thread inside the subscriber. A record with device
                // 1 or lower suppresses sound, vibration and notification for the session.
                MsgNotRemind msgNotRemind = AppDataBase.getInstance().conversationDao().queryMsgNotRemind(wrapper.conversation.getSessionId());
                if (msgNotRemind != null && msgNotRemind.device <= 1) {
                  hasNotRemind = true;
                }

                if (!hasNotRemind) {
                  String title = IMApp.getInstance().getString(R.string.app_name);
                  String content = wrapper.conversation.getSpannerContent().toString();

                  // Messages this user sent (isSender) never trigger sound, vibration or a
                  // notification in either branch below.
                  boolean enable = SettingBean.getInstance().isNotifyMessageEnable();
                  if (enable && !wrapper.message.isSender()) {
                    showVoiceOrVibrate();
                  }

                  // A notification appears only while the app is in the background or the screen
                  // is locked. With content preview turned off, its text is replaced by the
                  // generic new-message string.
                  if (isBackgroundRunning() && !wrapper.message.isSender()) {

                    showVoiceOrVibrate();

                    if (!SettingBean.getInstance().isMessageShowContentEnable()) {
                      content = IMApp.getInstance().getString(R.string.you_has_map_new_msg);
                    }

                    showNotification(wrapper.message.getChatType(), title, content, wrapper.conversation.getSessionId());
                  }
                }
              }, throwable -> {
                // An error from either the database step or this subscriber arrives here and is
                // only logged.
                Logger.e(throwable, "failed to handle received chat message");
              });

    } catch (Throwable ignore) {
      Logger.e(ignore, "failed to process received chat packet");
    }
  }

  /**
   * hasVibrator() does not exist before Honeycomb, so vibrate() skips that check on older devices.
   */
  public static boolean hasHoneycomb() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public void vibrate() {
    if (hasHoneycomb() && !vibrator.hasVibrator())
      return;

    // Throttles vibration through a persisted timestamp, so the limit also holds across restarts.
    // Example: last vibration at 10000 ms and now 14000 gives a 4000 gap, not above 5000, so
    // nothing happens; at 15001 it vibrates for 500 ms and stores 15001.
    long lastVibrateTime = HawkUtils.getLong("last_vibrator_timestamp");
    long currentTime = System.currentTimeMillis();
    if (currentTime - lastVibrateTime > 5000) {
      vibrator.vibrate(500);
      HawkUtils.setLong("last_vibrator_timestamp", currentTime);
    }
  }

  /**
   * Sound and vibration are independent, each running when its own setting is on. Both are blocked
   * when message notifications are off or anti-harassment mode is on.
   */
  void showVoiceOrVibrate() {
    boolean enable = SettingBean.getInstance().isNotifyMessageEnable();
    if(!enable){
      return;
    }

    boolean disturbMode = SettingBean.getInstance().isMessageAntiHarassmentEnable();
    if(disturbMode){
      return;
    }

    boolean voiceMode = SettingBean.getInstance().isMessageVoiceEnable();
    boolean vibrateMode = SettingBean.getInstance().isMessageVibrateEnable();

    if (voiceMode) {
      playNotification();
    }

    if (vibrateMode) {
      vibrate();
    }
  }

  /**
   * Returns true when this app's process has an importance other than foreground or visible, or
   * when the keyguard restricts input. A missing ActivityManager, a null process list, or no
   * process matching the package name gives false.
   */
  private boolean isBackgroundRunning() {
    Context context = IMApp.getInstance();

    String processName = context.getPackageName();
    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

    if (activityManager == null)
      return false;

    List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();

    if (processList == null)
      return false;

    for (ActivityManager.RunningAppProcessInfo process : processList) {
      if (process.processName.equals(processName)) {
        boolean isBackground = (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
          && process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE);
        boolean isLockedState = keyguardManager.inKeyguardRestrictedInputMode();
        return isBackground || isLockedState ? true : false;
      }
    }
    return false;
  }

  private void showNotification(ChatType chatType, String title, String content, String sessionId){
    Intent notifyIntent = new Intent(IMApp.getInstance(), MainActivity.class);

    // Only G and P chats carry a LinkerInfo under "/app/chat" so that MainActivity can open that
    // conversation; other types just open MainActivity.
    if(chatType == ChatType.G || chatType == ChatType.P){
      LinkerInfo linkerInfo = new LinkerInfo(sessionId, "", chatType);
      Bundle args = new Bundle();
      args.putParcelable("/app/chat", linkerInfo);
      notifyIntent.putExtras(args);
    }

    // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity at the top instead of stacking a
    // new one. FLAG_UPDATE_CURRENT with request code 0 makes each new notification overwrite the
    // extras of the earlier PendingIntent.
    notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    PendingIntent notifyPendingIntent = PendingIntent.getActivity(IMApp.getInstance(), 0, notifyIntent, PendingIntent
            .FLAG_UPDATE_CURRENT);

    NotificationUtils.showNotification(notifyPendingIntent, notificationId, R.drawable.im_ic_launcher, R.drawable.im_ic_launcher, title, content, content, true);
  }

  public void playNotification() {
    try {
      Context context = IMApp.getInstance();
      AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
      // Silent and vibrate ringer modes mute only the sound; vibration is handled separately in
      // vibrate().
      if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT || audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
        return;
      }

      // Sound plays only when the app is in the background, or in the foreground with a top
      // activity whose class name contains neither MessageChatActivity nor
      // AppModuleMessageActivity. It also needs more than 5000 ms since the last sound, and any
      // exception here is logged and the sound skipped.
      ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      ActivityManager.RunningTaskInfo runningTaskInfo = manager.getRunningTasks(1).get(0);
      ComponentName cn = runningTaskInfo.topActivity;

      boolean isChatTop = cn.getClassName().contains("MessageChatActivity");
      boolean isModuleTop = cn.getClassName().contains("AppModuleMessageActivity");

      Foreground foreground = Foreground.get(IMApp.getInstance());
      long last_notification_timestamp = HawkUtils.getLong("last_notification_timestamp");
      long current_timestamp = System.currentTimeMillis();
      if ((foreground.isBackground() || (foreground.isForeground() && !isChatTop && !isModuleTop))
          && current_timestamp - last_notification_timestamp > 5000) {
        mSoundPool.play(soundID, 1.0F, 1.0F, 1, 0, 1.0F);

        HawkUtils.setLong("last_notification_timestamp", current_timestamp);
      }
    } catch (Exception e) {
      Logger.e(e.toString());
    }
  }

  @Override
  public void processResponse(Chat.SendRes sendRes, byte status) {
    Logger.d("sendRes " + sendRes.getUuid() + " " + sendRes.getMsgId());

    // For status 10 the uuid is looked up on dbIO. If a record exists, a NotInGroupEvent for its
    // session is posted from that executor thread; the record itself is not updated.
    if(status == 10){
      appExecutors.get().dbIO().execute(()->{
        ChatRecord chatRecord = AppDataBase.getInstance().chatRecordDao().getChatRecordByUUid(sendRes.getUuid());
        if(chatRecord != null){
          NotInGroupEvent notInGroupEvent = new NotInGroupEvent(chatRecord.getSessionId(), chatRecord.getChatType());
          EventBus.getDefault().post(notInGroupEvent);
        }
      });
      return;
    }

    // Otherwise the record matching the uuid gets the server msgId, SEND_SUCCEED, time and seq.
    // Failures are printed, not rethrown, and the ChatResponse below is posted without waiting for
    // this update.
    appExecutors.get().dbIO()
        .execute(() -> {
          try {
            AppDataBase.getInstance().chatRecordDao()
              .updateMsgId(sendRes.getUuid(), sendRes.getMsgId(), MessageStatus.SEND_SUCCEED, Long.valueOf(sendRes.getTime()), Long.valueOf(sendRes.getSeq()));
          } catch (Throwable throwable) {
            throwable.printStackTrace();
          }
        });

    // 通知EventBus
    EventBus.getDefault()
      .post(new ChatResponse(sendRes.getUuid(), sendRes.getMsgId(), sendRes.getSeq()));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoadFirstMessageFinished(LoadFirstPageMessageFinished event) {
    // Once the first page has loaded, posts the held messages as one list event and then empties
    // the buffer; an empty buffer posts nothing.
    if (!CollectionUtils.isEmpty(messages)) {
      EventBus.getDefault().post(messages);
      messages.clear();
    }
  }
}

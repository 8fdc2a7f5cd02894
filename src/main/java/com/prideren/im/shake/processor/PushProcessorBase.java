/*
 * Handles incoming push packets for the chat client. Each push is parsed into a chat message and a
 * conversation, which are stored on a database executor. Pushes whose biz id matches a service
 * number are also saved to service-number storage, and every push triggers a throttled refresh of
 * the home message-flow counts. The processor then decides whether to alert the user: it checks a
 * per-session do-not-disturb row, builds a "name:title" line, plays sound or vibration, and posts
 * a system notification only while the app is backgrounded or the screen is locked. The sound,
 * vibration and refresh throttles each keep their own timestamp through HawkUtils.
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
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.IMApp;
import com.prideren.im.R;
import com.prideren.im.cache.Profile;
import com.prideren.im.common.ChatType;
import com.prideren.im.config.SettingBean;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.db.entity.MsgNotRemind;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.db.entity.serviceno.ServiceNumberBean;
import com.prideren.im.event.ReceiveMessageFlowEvent;
import com.prideren.im.h5.bean.AppModuleBean;
import com.prideren.im.h5.model.AppModule;
import com.prideren.im.msglist.commons.ServiceNumberMessageBean;
import com.prideren.im.repository.conversation.ConversationRepository;
import com.prideren.im.repository.messageflow.MessageFlowRepository;
import com.prideren.im.repository.serviceno.ServiceNoRepository;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.chat.entity.LinkerInfo;
import com.prideren.im.ui.h5.ModuleWebActivity;
import com.prideren.im.ui.main.home.ServiceNoBean;
import com.prideren.im.util.AppExecutors;
import com.prideren.im.util.Foreground;
import com.prideren.im.util.NotificationUtils;
import com.prideren.shakesdk.processor.packet.request.BasePushProcessor;
import com.prideren.shakesdk.protocol.proto.Push;

import dagger.Lazy;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

@Singleton
public class PushProcessorBase extends BasePushProcessor {

    @Inject
    Lazy<MessageFlowRepository> messageFlowRepository;

    @Inject
    Lazy<ServiceNoRepository> serviceNoRepository;

    @Inject
    Lazy<AppExecutors> appExecutors;

    @Inject
    Lazy<ConversationRepository> conversationRepository;

    /**
     * Holds the single ring sample loaded in the constructor. With max streams set to 1, starting
     * a new play can stop a sample that is still sounding.
     */
    private SoundPool mSoundPool;
    /**
     * Sample id handed to SoundPool.play in playNotification.
     */
    private int soundID = 1;
    Vibrator vibrator;
    /**
     * Every notification posted here uses this same id, derived from the package name's hashCode.
     */
    private int notificationId;

    @Inject
    public PushProcessorBase() {
        // The constructor reads the application singleton instead of an injected context, so IMApp
        // must already be initialised. The injected Lazy fields are still null at this point.
        Context context = IMApp.getInstance();
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        notificationId = context.getPackageName().hashCode();
        mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // SoundPool loads asynchronously, so a push that arrives right after construction may try
        // to play before the sample is ready.
        mSoundPool.load(context, R.raw.ring, 1);
    }

    @Override
    protected void process(Push.Rev push, byte result) {
        String plugId = push.getBiz();
        long msgId = push.getMsgId();
        String title = push.getTitle();
        String from = push.getFrom();
        String time = push.getTime();
        int remind = push.getRemind();
        int type = push.getContent().getTypeValue();
        String value = push.getContent().getValue();
        Map<String, String> extras = push.getExtrasMap();

        // A push without a biz id is ignored entirely: nothing is stored and no alert is raised.
        if (TextUtils.isEmpty(plugId)) {
            return;
        }

        try {
            // Any exception from parsing or from a later step lands in the Throwable catch at the
            // end. A malformed push is therefore printed and dropped instead of propagating to the
            // caller.
            ChatParsedWrapper wrapper = ChatParseUtil.process(push);

            // Storage runs on the database executor, so the record and conversation may not be
            // written yet when the later steps of this method run. Within that task the record is
            // saved before the conversation.
            appExecutors.get().dbIO().execute(() -> {
                conversationRepository.get().saveChatRecord(wrapper.message);
                conversationRepository.get().saveConversation(wrapper.conversation);
            });

            // Service-number pushes carry their payload in the extras map, which is handed to an
            // io-scheduled save.
            if (ServiceNoBean.getInstance().isServiceNumberMessage(plugId)) {
                saveServiceNoMessage(extras);
            }

            //刷新首页收发信息数量
            if (!TextUtils.isEmpty(plugId)) {
                // The refresh is throttled to one request per 2 seconds inside
                // getMessageFlowInfos.
                getMessageFlowInfos();
            }

            //免打扰查询
            MsgNotRemind msgNotRemind = AppDataBase.getInstance().conversationDao().queryMsgNotRemind(wrapper.conversation.getSessionId());
            boolean notDisturb = false;

            if (msgNotRemind != null) {
                // A stored row with device 1 or lower mutes alerts for this session, while a
                // larger device value or no row leaves them on. For example, device 0 gives
                // notDisturb true and device 2 gives false.
                notDisturb = msgNotRemind.device <= 1 ? true : false;
            }

            // An alert needs a non-zero remind flag, a biz id that is not a service number, and no
            // mute row. Service-number pushes therefore never reach the sound, vibration or
            // notification steps.
            if (remind != 0 && !ServiceNoBean.getInstance().isServiceNumberMessage(plugId) && !notDisturb) {
                //需要提醒
                String msg = title;
                String sender;
                // Biz ids with this prefix are treated as app-module messages and labelled with
                // the module name. Anything else is treated as a user chat and labelled by sender.
                if (plugId.startsWith("com.prideren")) {
                    // 消息来自服务号或应用模块
                    if (ServiceNoBean.getInstance().isServiceNumberMessage(plugId)) {
                        int serId = Integer.parseInt(extras.get("serId"));
                        ServiceNumberBean serviceNumberBean = serviceNoRepository.get().queryServiceNumberBySerId(serId);
                        if (serviceNumberBean != null) {
                            sender = serviceNumberBean.getName() + ":" + msg;
                        } else {
                            sender = "服务号:" + msg;
                        }
                    } else {
                        // 消息来自APP
                        AppModuleBean appModuleBean = AppModuleBean.getInstance(IMApp.getInstance());
                        AppModule appModule = appModuleBean.getAppModule(plugId);
                        // The label has the form "<module name>:<title>".
                        sender = appModule.getName() + ":" + msg;
                    }
                } else {
                    //消息来自用户
                    UserInfo userInfo = Profile.getInstance().getUser(from);
                    if (!TextUtils.isEmpty(userInfo.getName())) {
                        sender = userInfo.getName() + ":" + msg;
                    } else {
                        sender = from + ":" + msg;
                    }
                }
                // A missing url becomes an empty string, so the web_param extra is never null.
                String url = extras.get("url");
                if (url == null) {
                    url = "";
                }
                //提示音或震动
                showVoiceOrVibrate();
                //后台运行
                boolean isMessageVoiceEnable = SettingBean.getInstance().isNotifyMessageEnable();
                // The sound and vibration above fire whether or not the app is in the foreground;
                // only the system notification depends on background or lock state.
                if (isBackgroundRunning()) {
                    //验证消息推送是否被禁用
                    if (isMessageVoiceEnable) {
                        // The notification title is always the app name; the sender label goes
                        // into the body text.
                        String appName = IMApp.getInstance().getString(R.string.app_name);
                        String contentText;
                        //是否显示详情
                        if (!SettingBean.getInstance().isMessageShowContentEnable()) {
                            //不显示详情，统一显示为你有新消息
                            contentText = IMApp.getInstance().getString(R.string.you_has_map_new_msg);
                        } else {
                            // With details enabled, the notification body is the "name:title"
                            // label built above.
                            contentText = sender;
                        }
                        // The chat type and session id let a tap on the notification reopen the
                        // matching conversation.
                        showNotification(wrapper.message.getChatType(), appName, contentText, url, wrapper.conversation.getSessionId(), plugId);
                    }
                    return;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the tap target. By default it is the main screen; app-module biz ids instead get a
     * module web page keyed by plugId, with the url as its parameter. For ChatType.G or
     * ChatType.P, a LinkerInfo is added on top, so a module intent can carry both bundles.
     */
    private void showNotification(ChatType chatType, String title, String content, String url,String sessionId, String plugId) {
        Intent notifyIntent = new Intent(IMApp.getInstance(), MainActivity.class);
        if (plugId.startsWith("com.prideren") && !ServiceNoBean.getInstance().isServiceNumberMessage(plugId)) {
            notifyIntent = new Intent(IMApp.getInstance(), ModuleWebActivity.class);
            Bundle notifyBundle = new Bundle();
            notifyBundle.putString("from", "main");
            notifyBundle.putString("identifier", plugId);
            notifyBundle.putString("web_param", url);
            notifyIntent.putExtras(notifyBundle);
        }
        if (chatType == ChatType.G || chatType == ChatType.P) {
            LinkerInfo chatInfo = new LinkerInfo(sessionId, "", chatType);
            Bundle data = new Bundle();
            data.putParcelable("/app/chat", chatInfo);
            notifyIntent.putExtras(data);
        }
        // SINGLE_TOP with CLEAR_TOP reuses an existing instance of the target activity and drops
        // any activities above it, instead of stacking a new copy.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification aimed at the same
        // activity share one PendingIntent, whose extras are replaced by the latest push. Extras
        // play no part in PendingIntent matching.
        PendingIntent mPendingIntent = PendingIntent.getActivity(IMApp.getInstance(), 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationUtils.showNotification(mPendingIntent, notificationId, R.drawable.im_ic_launcher, R.drawable.im_ic_launcher,
                title, content, content, true);
    }

    /**
     * Saves a service-number push off the caller's thread. It parses serId from the extras, fills
     * a message bean, and stores the bean only when that service number already exists locally.
     * Null or empty extras return at once.
     */
    public void saveServiceNoMessage(final Map<String, String> extras) {
        if (extras == null || extras.isEmpty()) return;
        Maybe.create(new MaybeOnSubscribe<Object>() {
            @Override
            public void subscribe(MaybeEmitter<Object> emitter) throws Exception {
                try {
                    // A missing or non-numeric serId throws NumberFormatException, which the empty
                    // catch swallows, so that push is simply not saved.
                    int serId = Integer.parseInt(extras.get("serId"));

                    ServiceNumberMessageBean messageBean = new ServiceNumberMessageBean();
                    messageBean.initPushMessage(extras);
                    ServiceNumberBean serviceNumberBean = serviceNoRepository.get().queryServiceNumberBySerId(serId);
                    if (serviceNumberBean != null) {
                        serviceNoRepository.get().createOrUpdatePushMessage(messageBean, serId);
                    }
                } catch (Exception e) {
                }
                // Success is emitted after the try block in every case, so the handler-less
                // subscription always completes without an error.
                emitter.onSuccess(new Object());
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe();
    }

    /**
     * Returns true when this app's process is neither foreground nor visible, or when the keyguard
     * is restricting input. It returns false when the activity manager or the process list is
     * unavailable, or when the process is not listed. For example, importance SERVICE on an
     * unlocked screen gives true, FOREGROUND on a locked screen gives true, and FOREGROUND
     * unlocked gives false.
     */
    private boolean isBackgroundRunning() {
        Context context = IMApp.getInstance();
        String processName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
        if (processList == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processList) {
            // Only the process whose name equals the package name is examined; processes with
            // other names are ignored.
            if (process.processName.equals(processName)) {
                //如果会在后台运行，或者处于锁屏状态，都返回True
                boolean isBackground = process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.importance
                        != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                boolean isLockedState = keyguardManager.inKeyguardRestrictedInputMode();
                return isBackground || isLockedState;
            }
        }
        return false;
    }

    /**
     * Two gates apply in order: the notify switch must be on and the anti-harassment switch must
     * be off. After that, ring and vibrate are chosen independently, so both can fire for one
     * push.
     */
    void showVoiceOrVibrate() {
        //是否启用了声音推送：
        boolean isMessageVoiceEnable = SettingBean.getInstance().isNotifyMessageEnable();
        if (!isMessageVoiceEnable) {
            return;
        }
        //是否启用了勿扰：
        boolean isMessageAntiHarassmentEnable = SettingBean.getInstance().isMessageAntiHarassmentEnable();
        if (isMessageAntiHarassmentEnable) {
            return;
        }
        boolean enableRing = SettingBean.getInstance().isMessageVoiceEnable();
        boolean enableVibrate = SettingBean.getInstance().isMessageVibrateEnable();
        if (enableRing) {
            playNotification();
        }
        if (enableVibrate) {
            vibrate();
        }

    }

    public static boolean hasHoneycomb() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    @TargetApi(11)
    public void vibrate() {
        if (hasHoneycomb()) {
            if (!vibrator.hasVibrator()) {
                return;
            }
        }
        // Vibration is throttled to once per 5 seconds using a stored timestamp. For example, a
        // last stamp of 10,000 ms and a current time of 14,000 ms differ by 4,000, which is not
        // over 5,000, so nothing happens and the stamp stays.
        long lastNotificationTimestamp = HawkUtils.getLong("last_vibrator_timestamp");
        long nowTimestamp = System.currentTimeMillis();
        if (nowTimestamp - lastNotificationTimestamp > 5000) {
            // The device vibrates for 500 ms, and the time is recorded only when it actually
            // vibrated.
            vibrator.vibrate(500);
            HawkUtils.setLong("last_vibrator_timestamp", nowTimestamp);
        }
    }

    /**
     * Plays the ring sample unless the ringer is silent or vibrate-only. It also stays quiet while
     * the app is in the foreground with a chat or app-message screen on top. The same 5-second
     * throttle as vibrate applies, with its own stored timestamp.
     */
    public void playNotification() {
        try {
            Context context = IMApp.getInstance();
            AudioManager manager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
            int ringerMode = manager.getRingerMode();
            if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
                return;
            } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                return;
            }
            // getRunningTasks(1) returns at most one task. An empty list or a missing system
            // service throws here, and the catch below only logs it, so no sound plays.
            ComponentName cn = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity;
            // The top activity is matched by a substring of its class name.
            boolean chatTop = cn.getClassName().contains("MessageChatActivity");
            boolean appTop = cn.getClassName().contains("AppModuleMessageActivity");
            Foreground foreground = Foreground.get(IMApp.getInstance());
            long lastNotificationTimestamp = HawkUtils.getLong("last_notification_timestamp");
            long nowTimestamp = System.currentTimeMillis();
            //前台未处在聊天控制器和应用消息内
            if (foreground.isBackground() || (foreground.isForeground() && !chatTop && !appTop)) {
                if (nowTimestamp - lastNotificationTimestamp > 5000) {
                    //播放提示音
                    mSoundPool.play(soundID, 1, 1, 1, 0, 1);
                    // The stamp is updated only when the sound actually plays, so suppressed
                    // attempts do not extend the quiet window.
                    HawkUtils.setLong("last_notification_timestamp", nowTimestamp);
                }
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    //获取消息流数量
    public void getMessageFlowInfos() {
        // The refresh is skipped when the last one was less than 2 seconds ago. For example, a
        // stamp of 1,000 ms and a current time of 2,500 ms differ by 1,500, so this call returns.
        // The stamp is written before the request starts, so a failed request still blocks retries
        // for 2 seconds.
        long lastGetMessageFlowTimestamp = HawkUtils.getLong("last_get_message_flow_timestamp");
        long now = System.currentTimeMillis();
        if(now - lastGetMessageFlowTimestamp<2000){
            return;
        }
        HawkUtils.setLong("last_get_message_flow_timestamp",System.currentTimeMillis());
        // On success only an event is posted; the returned cards are not read here. Errors are
        // swallowed by the empty handler.
        messageFlowRepository.get().getHomeCard().observeOn(Schedulers.io()).subscribe(cardInfos -> {
            //发出事件
            EventBus.getDefault().post(new ReceiveMessageFlowEvent());
        }, throwable -> {
        });
    }

}

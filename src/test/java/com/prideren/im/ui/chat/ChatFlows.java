package com.prideren.im.ui.chat;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.im.R;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.orggroup.OrgGroupUi;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.chat.messages.MessageChatActivity;
import com.prideren.im.ui.chat.views.ChatView;
import com.prideren.im.ui.org.contact.choose.ContactChooseActivity;
import com.prideren.im.ui.org.contact.search.ContactSearchActivity;
import com.prideren.shakesdk.protocol.proto.Data;
import com.prideren.stub.ImServer;
import com.prideren.stub.Png;
import com.prideren.stub.StubServers;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Predicate;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/** The ways a user gets to a chat and acts in it, and the second user on the other side (through the IM server). */
final class ChatFlows {

    private ChatFlows() {
    }

    /** logs in as me from the app's start, with the IM connection up */
    static MainActivity login(String me) throws Exception {
        MainActivity main = Flows.login(me);
        Wait.until("the IM login of " + me, () -> !im().connections(me).isEmpty());
        return main;
    }

    /** logs in and opens a group's chat from the group list (通讯录, 我的群组) */
    static MessageChatActivity openGroupChat(String me, String group) throws Exception {
        return connected(OrgGroupUi.openGroupChat(login(me), group));
    }

    /** logs in and opens the chat with a colleague from the colleague's profile (发消息) */
    static MessageChatActivity openChat(String me, String other) throws Exception {
        login(me);
        return openChatAgain(other);
    }

    /** when logged in already: opens the chat with another colleague from the colleague's profile */
    static MessageChatActivity openChatAgain(String other) throws Exception {
        ARouter.getInstance().build("/app/activity/profile").withString("uid", other).navigation();
        Activity profile = Screens.next("the profile of " + other);
        profile.findViewById(R.id.sendMsg).performClick();
        return connected(Screens.next(MessageChatActivity.class));
    }

    static MessageChatActivity connected(MessageChatActivity chat) {
        Wait.until("the chat connected", () -> chat.findViewById(R.id.imNotConnectTextView).getVisibility() != View.VISIBLE);
        return chat;
    }

    static ChatView chatView(Activity chat) {
        return chat.findViewById(R.id.chat_view);
    }

    /** the message list's row that holds the view */
    static View row(Activity chat, View view) {
        View row = view;
        while (row.getParent() != chatView(chat).getMessageListView()) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** types into the input field (the cursor after the text) */
    static void type(Activity chat, CharSequence text) {
        ChatView view = chatView(chat);
        view.getEtChat().getText().append(text);
        view.getEtChat().setSelection(view.getEtChat().length());
    }

    /** types into the input field and taps send */
    static void send(Activity chat, CharSequence text) {
        type(chat, text);
        chatView(chat).getBtnSend().performClick();
    }

    /** the texts the message list shows */
    static List<String> shown(Activity chat) {
        return Screen.texts(chatView(chat).getMessageListView());
    }

    static void waitShown(Activity chat, String text) {
        Wait.until("the chat showing " + text, () -> shown(chat).contains(text));
    }

    static ImServer im() {
        return StubServers.get().im;
    }

    /** the single chat's session id as the server knows it */
    static String singleSessionId(String a, String b) {
        return Long.parseLong(a) < Long.parseLong(b) ? "p@" + a + "_" + b : "p@" + b + "_" + a;
    }

    /** the other user sends a message into the session */
    static ImServer.Message post(String from, String sessionId, Data.Content.Type type, String value) {
        return im().post(from, sessionId, Data.Content.newBuilder().setType(type).setValue(value).build(),
                java.util.UUID.randomUUID().toString(), null);
    }

    /** the other user uploads a file as their app does (ImgApi.upload) and gets its address */
    static String upload(String account, File file) throws IOException {
        String session = StubServers.get().store.login(account, "123456").sessionKey;
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder().url(StubServers.API_BASE + "api/file/upload").header("token", session)
                .post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new com.google.gson.JsonParser().parse(response.body().string()).getAsJsonObject().get("data").getAsString();
        }
    }

    /** every view with that id under root */
    static List<View> all(View root, int id) {
        List<View> found = new java.util.ArrayList<>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View root, int id, List<View> out) {
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), id, out);
            }
        }
    }

    /** waits until the server holds a message of the session that matches, and returns it */
    static ImServer.Message waitSent(String sessionId, Predicate<ImServer.Message> match) {
        ImServer.Message[] found = new ImServer.Message[1];
        Wait.until("a message in " + sessionId, () -> {
            for (ImServer.Message message : im().history(sessionId)) {
                if (match.test(message)) {
                    found[0] = message;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static ImServer.Message waitSent(String sessionId, Data.Content.Type type) {
        return waitSent(sessionId, m -> m.content.getType() == type);
    }

    /** opens the input bar's apps panel and taps the app of that name (图片, 拍摄, 文件, 位置, 名片) */
    static void openApp(Activity chat, String name) {
        ChatView view = chatView(chat);
        if (findText(view, name) == null) {
            view.findViewById(R.id.button_apps).performClick();
        }
        Wait.until("the apps panel", () -> findText(view, name) != null);
        click(findText(view, name));
    }

    /** taps a view the way a finger does: the nearest clickable view from it up */
    static void click(View view) {
        View target = view;
        while (target != null && !target.isClickable()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        (target == null ? view : target).performClick();
    }

    /** the visible text view showing exactly that text */
    static TextView findText(View root, String text) {
        return Screen.withText(root, text);
    }

    /** in the contact chooser: searches for the key, picks the colleague shown by name and hands the choice to the chat */
    static void pickBySearch(MessageChatActivity chat, ContactChooseActivity choose, String key, String name)
            throws Exception {
        OrgGroupUi.tapTopAction(choose);
        ContactSearchActivity search = Screens.next(ContactSearchActivity.class);
        EditText field = search.findViewById(R.id.searchEdit);
        field.setText(key);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        OrgGroupUi.tapRow(search.findViewById(R.id.recyclerview), name);
        OrgGroupUi.returnResult(search, choose);
        choose.findViewById(R.id.ok).performClick();
        returnResult(chat, choose);
    }

    /** hands the result the screen finished with back to the screen that started it for a result */
    static void returnResult(Activity caller, Activity finished) {
        OrgGroupUi.returnResult(finished, caller);
    }

    /** a PNG picture file of one colour */
    static File png(File file, int rgb) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), Png.solid(64, 48, rgb));
        return file;
    }

    /** whether a toast with that text was shown (toasts of other work may come between) */
    static boolean toasted(String text) {
        ShadowLooper.idleMainLooper();
        if (ShadowToast.showedToast(text)) {
            return true;
        }
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            View view = toast.getView();
            if (view != null && Screen.texts(view).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** grants the app runtime permissions, as the user does when asked */
    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** the first visible view with that id under root, in layout order */
    static View find(View root, int id) {
        if (root.getId() == id && root.getVisibility() == View.VISIBLE) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

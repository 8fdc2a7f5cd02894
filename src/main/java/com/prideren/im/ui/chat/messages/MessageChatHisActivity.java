/*
 * Read-only chat history: the intent's LinkerInfo names the chat, and MessageChatHisModel loads
 * its messages into an adapter shown by the chat view with its input hidden. Scrolling up to the
 * top row starts a pull, the adapter's pull listener asks the model for the next older page, and
 * the model answers through observable flags: refreshCompleted ends the pull, histEmpty and
 * startShowLoading drive a toast and the loading view, getPdfUrl opens a chosen PDF. The callbacks
 * are all registered before setLinkerInfo starts the model.
 */
package com.prideren.im.ui.chat.messages;

import android.databinding.Observable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.im.R;
import com.prideren.im.databinding.ActivityChatHisBinding;
import com.prideren.im.msglist.commons.MessageStatus;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.ui.chat.entity.LinkerInfo;
import com.prideren.im.util.PreferencesUtil;

/**
 * Read-only history of one chat, opened from the chat settings: the stored messages page by page,
 * older pages loaded when the top of the list comes into view. Messages open as in the chat
 * (pictures, files, locations, ...), but nothing can be sent from here.
 */
@Route(path = "/app/chathis")
public class MessageChatHisActivity extends BaseActivity<ActivityChatHisBinding> {

    MessageChatHisModel messageChatHisModel;

    private LinkerInfo linker;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_his;
    }

    @Override
    protected void initViewModel() {
        // init depends on this having run, since it reads the model's adapter and flags.
        messageChatHisModel = getViewModel(MessageChatHisModel.class);
        bindingView.setChatHis(messageChatHisModel);
    }

    @Override
    protected void init() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            // The chat partner travels under the route-path key; without it there is nothing to
            // show and the screen closes.
            linker = data.getParcelable("/app/chat");
        }
        if (linker == null) {
            finish();
            return;
        }
        bindingView.chatTitle.setText(linker.name);
        bindingView.chatSubTitle.setText("聊天记录");
        bindingView.closeTextView.setOnClickListener(v -> finish());

        bindingView.chatView.initModule();
        bindingView.chatView.activity = this;
        // Hiding the input container is what makes the view read-only.
        bindingView.chatView.getInputContainer().setVisibility(View.GONE);
        bindingView.chatView.setAdapter(messageChatHisModel.mAdapter);

        bindingView.chatView.getMessageListView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only an upward drag (negative dy) can reach the top row; downward scrolls and
                // layout passes with dy 0 are ignored.
                if (dy >= 0) {
                    return;
                }
                // The list is reversed: the last adapter position is the top, where the
                // pull-fresh row asks for the next older page.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // With 20 rows, position 19 is the top; reaching it starts the pull, which calls
                // loadNextPage through the listener set below.
                if (lastVisibleItem == messageChatHisModel.mAdapter.getItemCount() - 1) {
                    messageChatHisModel.mAdapter.startPullFresh(lastVisibleItem);
                }
            }
        });
        // The model loads the next older page and then sets refreshCompleted to end the pull.
        messageChatHisModel.mAdapter.setPullFreshListener(() -> messageChatHisModel.loadNextPage());

        messageChatHisModel.refreshCompleted.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (!messageChatHisModel.refreshCompleted.get()) {
                    return;
                }
                // An ObservableBoolean notifies only when its value changes, so it is reset to
                // false for the next true to fire again; that reset fires this callback once more,
                // and the check above returns.
                messageChatHisModel.refreshCompleted.set(false);
                // hasMore decides whether the top row stays ready for another pull or shows that
                // no older messages exist.
                messageChatHisModel.mAdapter.pullFreshCompleted(messageChatHisModel.hasMore
                        ? MessageStatus.PULL_READY_FRESH : MessageStatus.PULL_REFRESH_NO_MORE);
            }
        });

        // Reset after use for the same reason as refreshCompleted, so a later empty result shows
        // the toast again.
        messageChatHisModel.histEmpty.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (messageChatHisModel.histEmpty.get()) {
                    messageChatHisModel.histEmpty.set(false);
                    showToast("暂无聊天记录");
                }
            }
        });

        messageChatHisModel.startShowLoading.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (messageChatHisModel.startShowLoading.get()) {
                    showLoading();
                } else {
                    hideLoading();
                }
            }
        });

        messageChatHisModel.getPdfUrl.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (!messageChatHisModel.getPdfUrl.get()) {
                    return;
                }
                // The flag is cleared first, so an early return below still leaves it ready for
                // the next file.
                messageChatHisModel.getPdfUrl.set(false);
                if (messageChatHisModel.showingPdfFileInfo == null) {
                    return;
                }
                String pdfUrl = messageChatHisModel.showingPdfFileInfo.path;
                if (TextUtils.isEmpty(pdfUrl)) {
                    return;
                }
                // The stored last page, last position and file name are removed before a new PDF
                // opens.
                PreferencesUtil.removeValue(MessageChatHisActivity.this, "LAST_PAGE");
                PreferencesUtil.removeValue(MessageChatHisActivity.this, "LAST_POSITION");
                PreferencesUtil.removeValue(MessageChatHisActivity.this, "FILE_NAME");
                // A relative path is joined to the file server: a path "docs/a.pdf" becomes the
                // chat_file_server_url string followed by "docs/a.pdf"; full http or https URLs
                // are used as they are.
                if (!pdfUrl.startsWith("http://") && !pdfUrl.startsWith("https://")) {
                    pdfUrl = getString(R.string.chat_file_server_url) + pdfUrl;
                }
                ARouter.getInstance().build("/app/pdfview")
                        .withString("INTENT_EXTRA_PDF_VIEW_URL", pdfUrl)
                        .withString("INTENT_EXTRA_PDF_VIEW_TYPE", "pdf")
                        .withString("INTENT_EXTRA_PDF_VIEW_SIZE", "" + messageChatHisModel.showingPdfFileInfo.size)
                        .navigation();
                overridePendingTransition(R.anim.slide_up, R.anim.stay);
            }
        });

        // Called last, so every callback above is in place before the model starts changing its
        // flags.
        messageChatHisModel.setLinkerInfo(linker);
    }

    @Override
    protected boolean needAddTopPadding() {
        return false;
    }
}

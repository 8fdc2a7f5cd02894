/*
 * Lists a service number's past articles as cards, fetched from the repository a page at a time,
 * with pageNum holding the next page to ask for. The ServiceNumberBean arrives as the serviceinfo
 * extra, and without it the screen closes. The adapter's load-more hook calls loadPage again. Each
 * success replaces the list (page 1) or appends to it, then ends or continues paging against the
 * total the server reports. Taps on a card or on a content row inside it go to openCard, which
 * opens the web module screen.
 */
package com.prideren.im.ui.serviceno;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.R;
import com.prideren.im.databinding.ActivityServicechatHistoryBinding;
import com.prideren.im.db.entity.serviceno.ServiceNumberBean;
import com.prideren.im.msglist.commons.models.CardInfo;
import com.prideren.im.msglist.view.card.CardMainImageView;
import com.prideren.im.repository.serviceno.ServiceNoRepository;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.util.CommonUtils;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * 历史消息: the articles a service number has sent, newest first, a page at a time from the server
 * (more load when the list is scrolled to its end). Tapping a card opens its link in the web screen.
 */
@Route(path = "/app/serchathis")
public class ServiceNumberChatHistoryActivity extends BaseActivity<ActivityServicechatHistoryBinding> {

    @Inject
    ServiceNoRepository serviceNoRepository;

    private ServiceNumberBean serviceNumberBean;
    private ServiceNumberHistoryMessageAdapter adapter;
    /**
     * Next page to request, starting at 1; it advances only after a page succeeds, so a failed
     * page is requested again on retry.
     */
    private int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_servicechat_history;
    }

    @Override
    protected void initViewModel() {
    }

    @Override
    protected void init() {
        serviceNumberBean = getIntent().getParcelableExtra("serviceinfo");
        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        bindingView.topbar.setTitle(getString(R.string.servicechathistory));
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setLeftClickListener(v -> finish());
        // Everything below reads the bean, so without it the screen closes here.
        if (serviceNumberBean == null) {
            finish();
            return;
        }
        // Two callbacks lead to openCard: one for a content item inside a card and one for the
        // card itself. The image loaders differ only in their placeholder.
        adapter = new ServiceNumberHistoryMessageAdapter(serviceNumberBean, new ArrayList<>(), this,
                (cardContentInfo, cardInfo, isFromButton) -> openCard(cardContentInfo.targetUrl),
                cardInfo -> openCard(cardInfo.targetUrl),
                new CardMainImageView.CardImageViewLoader() {
                    @Override
                    public void loadCardSmallImage(ImageView imageView, String url) {
                        loadImage(imageView, url, R.drawable.default_image);
                    }

                    @Override
                    public void loadCardMainImage(ImageView imageView, String url, boolean radius) {
                        loadImage(imageView, url, R.drawable.icon_ggw);
                    }
                },
                (imageView, imgUrl, appId, isMyDeviceModule) -> loadImage(imageView, imgUrl, R.drawable.icon_home_service_number));
        bindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setLoadMoreView(new ServiceNumberHistoryMessageLoadMoreView());
        // Scrolling to the end of the list calls loadPage for the next page.
        adapter.setOnLoadMoreListener(this::loadPage, bindingView.recyclerView);
        bindingView.recyclerView.setAdapter(adapter);
        bindingView.loadStatusView.setEmptyString("暂无历史消息");
        // The loading state shows until the first page answers, either way.
        bindingView.loadStatusView.startLoading();
        loadPage();
    }

    private void loadPage() {
        // The callbacks use this captured page number rather than the field, so they compare and
        // advance from the page this request actually asked for.
        final int page = pageNum;
        serviceNoRepository.getServiceNumberHistoryMessage(serviceNumberBean.getId(), page)
                .subscribe(hisData -> {
                    // A null data list is treated as an empty page.
                    ArrayList<CardInfo> cards = hisData.dataList == null ? new ArrayList<>() : hisData.dataList;
                    if (page == 1) {
                        adapter.setNewData(cards);
                    } else {
                        adapter.addData(cards);
                    }
                    // After page 1 succeeds, the next request asks for page 2.
                    pageNum = page + 1;
                    // The status view shows only when the whole list is empty, not merely this
                    // page.
                    boolean empty = adapter.getData().isEmpty();
                    bindingView.loadStatusView.setVisibility(empty ? View.VISIBLE : View.GONE);
                    bindingView.loadStatusView.loadComplete(true);
                    // Paging stops on an empty page or once the loaded count reaches total. For
                    // example, with total 25 and pages of 10, page 3 brings the list to 25 and
                    // loadMoreEnd is called. Passing page == 1 hides the end footer when
                    // everything fit on the first page.
                    if (cards.isEmpty() || adapter.getData().size() >= hisData.total) {
                        adapter.loadMoreEnd(page == 1);
                    } else {
                        adapter.loadMoreComplete();
                    }
                }, throwable -> {
                    // Only a failed first page switches to the error state. A later failure keeps
                    // the loaded cards and shows the footer's retry row.
                    if (page == 1) {
                        bindingView.loadStatusView.setVisibility(View.VISIBLE);
                        bindingView.loadStatusView.loadComplete(false);
                    }
                    adapter.loadMoreFail();
                });
    }

    private void openCard(String url) {
        // A card without a link does nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Only for urls that CommonUtils.isTrustedHost accepts is the stored session key appended
        // as eyutong_token. The separator depends on whether a query is already present, e.g.
        // a.html?x=1 becomes a.html?x=1&eyutong_token=….
        if (CommonUtils.isTrustedHost(url)) {
            if (url.contains("?")) {
                url += "&eyutong_token=" + HawkUtils.getString("user_sessionkey");
            } else {
                url += "?eyutong_token=" + HawkUtils.getString("user_sessionkey");
            }
        }
        // The web screen is titled with the service number's name.
        ARouter.getInstance().build("/app/moduleweb")
                .withString("from", "web")
                .withString("title", serviceNumberBean.getName())
                .withString("module_web_url", url)
                .navigation();
    }

    private void loadImage(ImageView imageView, String url, int placeholder) {
        // Each image slot passes its own placeholder, which is also shown when loading fails.
        RequestOptions requestOptions = RequestOptions.placeholderOf(placeholder).error(placeholder).centerCrop();
        Glide.with(this).load(url).apply(requestOptions).into(imageView);
    }
}

/*
 * Fetches the home message flow's data on the network executor and keeps local copies: message
 * cards replace the home_card table, banner ads and app message switches are stored as JSON
 * through HawkUtils, and the mail sid is only passed on. listLocalHomeCards reads the saved cards
 * back on the database executor, so a screen can show them before getHomeCard returns.
 */
package com.prideren.im.repository.messageflow;

import com.google.gson.Gson;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.api.Api;
import com.prideren.im.api.ApiInterceptor;
import com.prideren.im.api.entity.AppCustomMessageList;
import com.prideren.im.api.entity.MailSidResponse;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.db.dao.HomeCardDao;
import com.prideren.im.db.entity.HomeCard;
import com.prideren.im.msglist.commons.models.CardInfo;
import com.prideren.im.ui.startup.SplashAdEntity;
import com.prideren.im.util.AppExecutors;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 首页消息流的数据：消息卡片（服务器取回后存入 home_card 表）、首页横幅广告、应用消息卡片开关和邮箱 sid。
 */
@Singleton
public class MessageFlowRepository {

    /**
     * 广告位：1 为启动页广告（LoginManager.getAd），2 为首页横幅。
     */
    public static final int AD_POSITION_HOME_BANNER = 2;

    private Api api;
    private AppExecutors executor;

    @Inject
    public MessageFlowRepository(Api api, AppExecutors executor) {
        this.api = api;
        this.executor = executor;
    }

    /**
     * 取服务器上的消息卡片，替换本地 home_card 表的内容，返回新卡片（服务器给出的顺序）。
     */
    public Maybe<List<HomeCard>> getHomeCard() {
        // An empty reply becomes an empty list, which still reaches the map below and so empties
        // the home_card table.
        return api.getHomeCard(ApiInterceptor.getAppTraceHeadMap("eyutong_get_message_flow", "MessageFlowFragment", ""))
                .subscribeOn(Schedulers.from(executor.networkIO()))
                .defaultIfEmpty(new ArrayList<>())
                .map(cardInfos -> {
                    List<HomeCard> homeCards = new ArrayList<>();
                    for (CardInfo cardInfo : cardInfos) {
                        homeCards.add(new HomeCard(cardInfo));
                    }
                    // The table writes run inside map on the network executor's thread, before the
                    // cards reach the subscriber.
                    HomeCardDao homeCardDao = AppDataBase.getInstance().homeCardDao();
                    // Deleting first and inserting afterwards replaces the previous cards with the
                    // new list.
                    homeCardDao.deleteAll();
                    homeCardDao.insertAll(homeCards);
                    return homeCards;
                });
    }

    /**
     * 本地 home_card 表中保存的卡片（上次从服务器取回的），按保存顺序。
     */
    public Maybe<List<HomeCard>> listLocalHomeCards() {
        return Maybe.fromCallable(() -> AppDataBase.getInstance().homeCardDao().listHomeCards())
                .subscribeOn(Schedulers.from(executor.dbIO()));
    }

    /**
     * 首页横幅广告，取回后缓存为 JSON（home_app_ad_info）。
     */
    public Maybe<List<SplashAdEntity>> getBannerAds() {
        // The user id is read from Hawk when this method is called; an empty reply is cached as
        // "[]".
        return api.getAd(AD_POSITION_HOME_BANNER, HawkUtils.getString("user_id"),
                ApiInterceptor.getAppTraceHeadMap("eyutong_ad_request_banner", "MessageFlowFragment", ""))
                .subscribeOn(Schedulers.from(executor.networkIO()))
                .defaultIfEmpty(new ArrayList<>())
                .doOnSuccess(ads -> HawkUtils.setString("home_app_ad_info", new Gson().toJson(ads)));
    }

    /**
     * 应用消息卡片的开关：打开（on）和关闭（off）的应用 id，缓存为 JSON（custom_app_message_list），
     * 供“消息卡片提示”页读取和修改。
     */
    public Maybe<AppCustomMessageList> getAppCustomMessageList(String appId, String userId) {
        // With no defaultIfEmpty here, an empty reply completes without a value and leaves the
        // cached JSON as it was.
        return api.getAppCustomMessageList(appId, userId, ApiInterceptor.getAppTraceHeadMap("eyutong_appmessage_list", "MainActivity", ""))
                .subscribeOn(Schedulers.from(executor.networkIO()))
                .doOnSuccess(list -> HawkUtils.setString("custom_app_message_list", new Gson().toJson(list)));
    }

    /**
     * 邮箱的 sid（网页邮箱登录用）。
     */
    public Maybe<MailSidResponse> getMailSid() {
        // Nothing is cached; the sid only goes to the subscriber.
        return api.getMailSid(ApiInterceptor.getAppTraceHeadMap("eyutong_mail_sid", "MainActivity", ""))
                .subscribeOn(Schedulers.from(executor.networkIO()));
    }
}

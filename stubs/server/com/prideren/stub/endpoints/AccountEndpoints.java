// Replaces the app server's account endpoints (Api.getAd, login, getUser, getTemplateUserInfo): login checks the
// account and the password the app encrypts with PwdEncryptUtil, and issues the session key that the IM and cloud
// servers accept too.
package com.prideren.stub.endpoints;

import com.prideren.im.api.entity.OutIamUserInfo;
import com.prideren.im.db.entity.TemplateUserInfo;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.ui.startup.SplashAdEntity;
import com.prideren.stub.ApiServer;
import com.prideren.stub.StubServers;
import com.prideren.stub.StubStore;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AccountEndpoints {

    /** the key the app encrypts the login password with (LoginViewModel, SplashViewModel) */
    static final String PASSWORD_KEY = "YOUR_PASSWORD_ENCRYPT_KEY";
    /** ad positions: 1 = splash */
    static final int SPLASH_AD = 1;
    /** 2 = the banner of the home message flow (MessageFlowRepository.AD_POSITION_HOME_BANNER): two pictures */
    static final int HOME_BANNER_AD = 2;

    private AccountEndpoints() {
    }

    public static void register(StubServers servers) {
        StubStore store = servers.store;
        ApiServer api = servers.api;
        api.register("getAd", request -> {
            if (request.intParam("position", 0) == HOME_BANNER_AD) {
                return Arrays.asList(ad("banner_1.png", "news.html"), ad("banner_2.png", "welcome.html"));
            }
            if (request.intParam("position", 0) != SPLASH_AD) {
                return Collections.emptyList();
            }
            SplashAdEntity ad = new SplashAdEntity();
            ad.adUrl = StubServers.API_BASE + "images/splash_ad.png";
            ad.redirectUrl = StubServers.API_BASE + "pages/ad.html";
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            ad.startTime = format.format(new Date(System.currentTimeMillis() - 86_400_000L));
            ad.endTime = format.format(new Date(System.currentTimeMillis() + 30 * 86_400_000L));
            ad.width = 720;
            ad.height = 1280;
            return Collections.singletonList(ad);
        });
        api.register("login", request -> {
            String password = decryptPassword(request.param("password"));
            StubStore.User user = store.login(request.param("account"), password);
            if (user == null) {
                throw new ApiServer.ApiError("1001", "用户名或密码错误");
            }
            OutIamUserInfo info = new OutIamUserInfo();
            info.token = user.sessionKey;
            info.user = new OutIamUserInfo.OutIamUserInfoData();
            info.user.username = user.uid;
            info.user.name = user.name;
            info.user.mobile = user.mobile;
            info.user.eip = user.account;
            info.user.address = "";
            return info;
        });
        api.register("getUser", request -> {
            request.requireUser();
            List<UserInfo> users = new ArrayList<>();
            for (String uid : request.param("uid").split(",")) {
                StubStore.User user = store.findUser(uid.trim());
                if (user != null) {
                    users.add(userInfo(store, user));
                }
            }
            return users;
        });
        api.register("getTemplateUserInfo", request -> {
            request.requireUser();
            List<TemplateUserInfo> senders = new ArrayList<>();
            for (StubStore.App app : store.data.apps) {
                TemplateUserInfo sender = new TemplateUserInfo();
                sender.appId = app.identifier;
                sender.pluginId = app.identifier;
                sender.uid = app.identifier;
                sender.name = app.name;
                sender.headUrl = app.icon;
                senders.add(sender);
            }
            return senders;
        });
    }

    /** a banner ad showing images/<image>, opening pages/<page>, running from yesterday for a month */
    static SplashAdEntity ad(String image, String page) {
        SplashAdEntity ad = new SplashAdEntity();
        ad.adUrl = StubServers.API_BASE + "images/" + image;
        ad.redirectUrl = StubServers.API_BASE + "pages/" + page;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ad.startTime = format.format(new Date(System.currentTimeMillis() - 86_400_000L));
        ad.endTime = format.format(new Date(System.currentTimeMillis() + 30 * 86_400_000L));
        return ad;
    }

    /** the user as the app's UserInfo entity (its JSON names come from the entity) */
    public static UserInfo userInfo(StubStore store, StubStore.User user) {
        UserInfo info = new UserInfo();
        info.setId(user.uid);
        info.setName(user.name);
        info.setOrgId(user.orgId);
        info.setOrgPath(store.orgPath(user.orgId).replace("/", ","));
        info.setPositionName(user.positionName);
        info.setMobile(user.mobile);
        info.setEmail(user.email);
        info.setSex(user.sex);
        info.setSign(user.sign);
        info.setAvatar(user.headUrl);
        return info;
    }

    /** the inverse of PwdEncryptUtil.encryptString: AES/ECB/PKCS5, key = UTF-8 bytes padded or cut to 16, Base64 */
    static String decryptPassword(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
                    Arrays.copyOf(PASSWORD_KEY.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception notOurs) {
            return null;
        }
    }
}

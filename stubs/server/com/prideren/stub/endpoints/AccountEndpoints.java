// Replaces the app server's account endpoints (Api.getAd, login, getUser, getTemplateUserInfo, register, resetPassword,
// getSms, unbindDevice, doLogout): login checks the account and the password the app encrypts with PwdEncryptUtil,
// and issues the session key that the IM and cloud servers accept too. The employees of startup.json (some not
// activated yet: register) use the app with device binding: such an account is bound to the device it first logs in
// from; another device is refused (4003) until the account's mobile receives an SMS code and the code unbinds it. The
// shared seed users are not bound to devices.
package com.prideren.stub.endpoints;

import com.prideren.im.api.entity.OutIamUserInfo;
import com.prideren.im.db.entity.TemplateUserInfo;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.ui.startup.SplashAdEntity;
import com.prideren.stub.ApiServer;
import com.prideren.stub.StubServers;
import com.prideren.stub.StubStore;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class AccountEndpoints {

    /** the key the app encrypts the login password with (LoginViewModel, SplashViewModel) */
    static final String PASSWORD_KEY = "YOUR_PASSWORD_ENCRYPT_KEY";
    /** ad positions: 1 = splash */
    static final int SPLASH_AD = 1;
    /** 2 = the banner of the home message flow (MessageFlowRepository.AD_POSITION_HOME_BANNER): two pictures */
    static final int HOME_BANNER_AD = 2;
    /** the app key (cube.properties appKey) the app DES-encrypts register and reset passwords with */
    static final String APP_KEY = "12345678";
    /** employees and device bindings beyond the shared seed */
    static final String DATA_RESOURCE = "/startup.json";

    /** an employee of startup.json: a user, activated (registered) or not, maybe bound to a device already */
    static class Employee extends StubStore.User {
        boolean registered;
        String boundDevice;
    }

    static class Data {
        List<Employee> employees = new ArrayList<>();
    }

    /** the account state of the running servers: not yet activated employees, device bindings, SMS codes sent */
    static final class Accounts {
        final Map<String, Employee> unregistered = new ConcurrentHashMap<>();
        /** the accounts that are bound to a device */
        final Set<String> binding = ConcurrentHashMap.newKeySet();
        /** uid -> the device id the account is bound to */
        final Map<String, String> boundDevice = new ConcurrentHashMap<>();
        /** uid -> the SMS code sent for unbinding and not used yet */
        final Map<String, String> codes = new ConcurrentHashMap<>();
        /** mobile -> the text of the latest SMS sent to it */
        final Map<String, String> sms = new ConcurrentHashMap<>();
    }

    private static volatile Accounts accounts;

    private AccountEndpoints() {
    }

    public static void register(StubServers servers) {
        StubStore store = servers.store;
        ApiServer api = servers.api;
        Accounts state = loadAccounts(store);
        accounts = state;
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
            checkDevice(state, user, request.param("deviceId"));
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
                sender.save = "1";
                senders.add(sender);
            }
            return senders;
        });
        api.register("register", request -> {
            String uid = request.param("uid");
            if (store.user(uid) != null) {
                throw new ApiServer.ApiError("-103", "该工号已激活，请直接登录");
            }
            Employee employee = state.unregistered.get(uid == null ? "" : uid);
            if (employee == null) {
                throw new ApiServer.ApiError("3002", "工号不存在");
            }
            if (!sameDay(employee.birthday, request.param("birthday"))) {
                throw new ApiServer.ApiError("-101", "生日与工号不符");
            }
            String password = decryptDes(request.param("password"));
            if (password == null || password.isEmpty()) {
                throw new ApiServer.ApiError("-102", "激活失败");
            }
            employee.password = password;
            state.unregistered.remove(uid);
            store.data.users.add(employee);
            return null;
        });
        api.register("resetPassword", request -> {
            StubStore.User user = store.user(request.param("uid"));
            if (user == null) {
                throw new ApiServer.ApiError("3002", "工号不存在");
            }
            if (!sameDay(user.birthday, request.param("birthday"))) {
                throw new ApiServer.ApiError("-101", "生日与工号不符");
            }
            String device = request.param("deviceId");
            if (device == null || device.isEmpty() || !device.equals(state.boundDevice.get(user.uid))) {
                throw new ApiServer.ApiError("4001", "本设备未绑定该账号");
            }
            String password = decryptDes(request.param("password"));
            if (password == null || password.isEmpty()) {
                throw new ApiServer.ApiError("1002", "密码格式不正确");
            }
            user.password = password;
            return null;
        });
        api.register("getSms", request -> {
            StubStore.User user = store.user(request.param("uid"));
            String mobile = request.param("mobile");
            if (user == null || mobile == null || !mobile.equals(user.mobile)) {
                throw new ApiServer.ApiError("3010", "手机号与账号不匹配");
            }
            String code = String.format("%06d", new Random().nextInt(1_000_000));
            state.codes.put(user.uid, code);
            state.sms.put(mobile, "您的设备解绑验证码为" + code);
            return null;
        });
        api.register("unbindDevice", request -> {
            StubStore.User user = store.user(request.param("accountNo"));
            String mobile = request.param("mobile");
            if (user == null || mobile == null || !mobile.equals(user.mobile)) {
                throw new ApiServer.ApiError("3010", "手机号与账号不匹配");
            }
            String code = state.codes.get(user.uid);
            if (code == null || !code.equals(request.param("code"))) {
                throw new ApiServer.ApiError("3011", "验证码错误");
            }
            state.codes.remove(user.uid);
            // the account is free again: the next login binds the device it comes from
            state.boundDevice.remove(user.uid);
            return null;
        });
        api.register("doLogout", request -> {
            // the session of the request ends (the headers ApiServer reads the session key from)
            store.logout(request.header("token"));
            store.logout(request.header("sessionKey"));
            return null;
        });
    }

    /** the latest SMS the server sent to the mobile (its code for unbinding a device), null if none */
    public static String smsTo(String mobile) {
        return accounts == null ? null : accounts.sms.get(mobile);
    }

    /** the device the account is bound to, null if none */
    public static String boundDevice(String uid) {
        return accounts == null ? null : accounts.boundDevice.get(uid);
    }

    private static Accounts loadAccounts(StubStore store) {
        Accounts state = new Accounts();
        try (InputStream in = AccountEndpoints.class.getResourceAsStream(DATA_RESOURCE)) {
            if (in == null) {
                throw new IllegalStateException(DATA_RESOURCE + " is not on the class path (stubs/server-data)");
            }
            Data data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
            for (Employee employee : data.employees) {
                if (employee.registered) {
                    store.data.users.add(employee);
                } else {
                    state.unregistered.put(employee.uid, employee);
                }
                state.binding.add(employee.uid);
                if (employee.boundDevice != null) {
                    state.boundDevice.put(employee.uid, employee.boundDevice);
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return state;
    }

    /** an account with device binding logs in only from its device; one not bound yet is bound to this device */
    static void checkDevice(Accounts state, StubStore.User user, String deviceId) throws ApiServer.ApiError {
        if (!state.binding.contains(user.uid)) {
            return;
        }
        String bound = state.boundDevice.get(user.uid);
        if (bound == null) {
            if (deviceId != null && !deviceId.isEmpty()) {
                state.boundDevice.put(user.uid, deviceId);
            }
        } else if (!bound.equals(deviceId)) {
            throw new ApiServer.ApiError("4003", "该账号已绑定其他设备，验证手机号后可绑定本设备");
        }
    }

    /** birthdays as the seed writes them (1990-01-01) and as the app sends them (19900101) */
    static boolean sameDay(String seeded, String sent) {
        return seeded != null && sent != null && seeded.replace("-", "").equals(sent.trim().replace("-", ""));
    }

    /** the inverse of DESUtils.encryptString(URL.APPKEY, ..): DES/ECB/PKCS5 on GBK text, Base64 */
    static String decryptDes(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(APP_KEY.getBytes("GBK"))));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encrypted)), "GBK");
        } catch (Exception notOurs) {
            return null;
        }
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

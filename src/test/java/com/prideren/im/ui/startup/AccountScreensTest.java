/*
 * Drives the startup account screens end to end under the app's test runner against a stub server
 * seeded as the class comment lists. Each test reaches a screen by launching or logging in, types
 * into fields, taps by label and names the screen it expects next, so the steps must follow the
 * app's own screen order. Checks read toasts, dialogs, view visibility, values stored through
 * HawkUtils and the stub server's records. Locally refused input is asserted at once, while server
 * replies are awaited with Wait.until. fillRegister and fillReset retype the whole form each time,
 * so one screen can be tried with several inputs in a row.
 */
package com.prideren.im.ui.startup;

import android.Manifest;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.R;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.ui.MainActivity;
import com.prideren.im.ui.startup.bind.AutoUnbindEntranceActivity;
import com.prideren.im.ui.startup.bind.AutoUnbindInvalidateActivity;
import com.prideren.im.ui.startup.bind.SelectLocaleActivity;
import com.prideren.im.ui.startup.login.LoginActivity;
import com.prideren.im.ui.startup.register.RegisterActivity;
import com.prideren.im.ui.startup.register.ResetPasswordActivity;
import com.prideren.shakesdk.util.SystemUtil;
import com.prideren.stub.endpoints.AccountEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first-run guide, activating an account, resetting a forgotten password, rebinding this device by
 * SMS code and picking the dialling code. Seeded employees (stubs/server-data/startup.json): 20190001 not activated
 * yet, 20190002 bound to another phone, 20190003 activated and not bound yet; password 123456.
 */
@RunWith(AppTestRunner.class)
public class AccountScreensTest {

    /**
     * Runs before every test, since each one starts from a fresh application.
     */
    @Before
    public void grantPhoneState() {
        // Android requires READ_PHONE_STATE for reading a phone's device identifiers, which the
        // reset and rebind tests compare through SystemUtil.getDeviceId.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** the first start shows the guide; its last page leads to login; a later start goes to login at once */
    @Test
    public void guideShownOnceThenLogin() throws Exception {
        Screens.launch();
        // Time is moved forward five seconds after launch before the first screen is expected; the
        // second start below does the same.
        Wait.forward(Duration.ofSeconds(5));
        GuidePageActivity guide = Screens.next(GuidePageActivity.class);
        View enter = guide.findViewById(R.id.appStart);
        // On the first page the button that leaves the guide is hidden.
        assertEquals(View.GONE, enter.getVisibility());
        ViewPager pages = guide.findViewById(R.id.viewPager);
        // Pages 1 to 3 are visited, so page index 3 is the last of four. The always-true
        // Wait.until gives each page change a wait point before the next one.
        for (int page = 1; page < 4; page++) {
            pages.setCurrentItem(page);
            Wait.until("page " + page, () -> true);
        }
        // Only after reaching page 3 does the leave button show.
        assertEquals(View.VISIBLE, enter.getVisibility());
        Steps.tap(guide, "立即体验");
        Screens.next(LoginActivity.class);
        assertTrue(guide.isFinishing());

        // The second launch skips the guide, so the first run's passage through it must persist
        // across launches.
        Screens.launch();
        Wait.forward(Duration.ofSeconds(5));
        Screens.next(LoginActivity.class);
    }

    /** activating an employee account with id, birthday and password; then it logs in */
    @Test
    public void activateAccount() throws Exception {
        Steps.tap(Flows.toLogin(), "激活账号");
        RegisterActivity register = Screens.next(RegisterActivity.class);

        // "2019001" has seven digits and is refused before any request, so the toast is asserted
        // without waiting.
        fillRegister(register, "2019001", "19940505", "abc123", "abc123");
        assertEquals("请输入正确的账号", Flows.latestToast());
        // the server holds the employee's birthday
        fillRegister(register, "20190001", "19940506", "abc123", "abc123");
        Wait.until("the refusal", () -> Flows.latestToast().equals("生日与工号不符"));

        // 19940505 is the birthday the server holds for 20190001, so this third try is accepted.
        fillRegister(register, "20190001", "19940505", "abc123", "abc123");
        Wait.until("the activation", register::isFinishing);
        assertEquals("注册成功", Flows.latestToast());

        Flows.typeLogin(Flows.toLogin(), "20190001", "abc123");
        Screens.next(MainActivity.class);
        // A successful login stores the account id under "user_id".
        assertEquals("20190001", HawkUtils.getString("user_id"));
    }

    /** an employee who used this phone before resets the forgotten password and logs in with the new one */
    @Test
    public void resetForgottenPassword() throws Exception {
        // Logging in and out first ties this phone to 20190003, which the reset below relies on;
        // the next test shows the refusal without it.
        LoginActivity login = Steps.logOut(Flows.login("20190003"));
        Steps.tap(login, "忘记密码");
        ResetPasswordActivity reset = Screens.next(ResetPasswordActivity.class);
        // The reset screen shows the device id the app reads for this phone.
        assertEquals(SystemUtil.getDeviceId(reset), Steps.text(reset, R.id.deviceId_txt));

        // "654312" differs from "654321", a mismatch caught locally.
        fillReset(reset, "20190003", "19960707", "654321", "654312");
        assertEquals("两次输入的新密码不一致", Flows.latestToast());
        fillReset(reset, "20190003", "19960707", "654321", "654321");
        Wait.until("the new password", reset::isFinishing);
        assertEquals("密码修改成功", Flows.latestToast());

        Activity again = Flows.toLogin();
        Flows.typeLogin(again, "20190003", "123456");
        // After the reset the old password 123456 is refused by the server.
        Wait.until("the refusal", () -> Flows.latestToast().equals("用户名或密码错误"));
        Flows.typeLogin(again, "20190003", "654321");
        Screens.next(MainActivity.class);
    }

    /** on a phone the account is not bound to: the server refuses and the app offers to bind this phone */
    @Test
    public void resetOnUnboundPhoneLeadsToBinding() throws Exception {
        Steps.tap(Flows.toLogin(), "忘记密码");
        ResetPasswordActivity reset = Screens.next(ResetPasswordActivity.class);
        // 20190002 is bound to another phone, so the server refuses and a dialog offers binding.
        fillReset(reset, "20190002", "19950606", "654321", "654321");
        Steps.dialog("未找到设备绑定信息，请先绑定设备");
        Steps.tapInDialog("确定");
        Screens.next(AutoUnbindEntranceActivity.class);
    }

    /**
     * an account bound to another phone is refused at login; the SMS code sent to its mobile unbinds it and the
     * next login binds this phone
     */
    @Test
    public void rebindPhoneBySmsCode() throws Exception {
        Activity login = Flows.toLogin();
        Flows.typeLogin(login, "20190002", "123456");
        Steps.dialog("设备未绑定");
        Steps.tapInDialog("确定");
        AutoUnbindEntranceActivity entrance = Screens.next(AutoUnbindEntranceActivity.class);

        // "1380000000" has ten digits and fails the local format check.
        Steps.type(entrance, R.id.unbind_phone_et, "1380000000");
        Steps.type(entrance, R.id.unbind_uid_et, "20190002");
        Steps.tap(entrance, "下一步");
        assertEquals("手机号格式不正确", Flows.latestToast());
        Steps.type(entrance, R.id.unbind_phone_et, "13800000001");
        Steps.tap(entrance, "下一步");
        // "13800000001" passes the format check but is not this account's mobile, so only the
        // server refuses it.
        Wait.until("the refusal", () -> Flows.latestToast().equals("手机号与账号不匹配"));

        Steps.type(entrance, R.id.unbind_phone_et, "13800000006");
        Steps.tap(entrance, "下一步");
        // "13800000006" matches the account, so the code screen opens and shows that number.
        AutoUnbindInvalidateActivity codeScreen = Screens.next(AutoUnbindInvalidateActivity.class);
        assertEquals("13800000006", Steps.text(codeScreen, R.id.unbind_phone_tv));
        String sms = AccountEndpoints.smsTo("13800000006");
        // The stub server's last SMS to the number ends with the six-digit code.
        String code = sms.substring(sms.length() - 6);

        // The typed code always differs from the real one: "000001" if the code is "000000",
        // otherwise "000000".
        Steps.type(codeScreen, R.id.unbind_yzm, code.equals("000000") ? "000001" : "000000");
        Steps.tap(codeScreen, "解除绑定");
        Wait.until("the refusal", () -> Flows.latestToast().equals("验证码错误"));
        // Taken before unbinding, so the check after it can show that unbinding changes this
        // phone's device id.
        String oldDevice = SystemUtil.getDeviceId(codeScreen);
        Steps.type(codeScreen, R.id.unbind_yzm, code);
        Steps.tap(codeScreen, "解除绑定");
        Activity loginAgain = Screens.next(LoginActivity.class);
        assertEquals("解绑成功!", Flows.latestToast());
        assertTrue(entrance.isFinishing());
        assertNotEquals(oldDevice, SystemUtil.getDeviceId(loginAgain));

        Flows.typeLogin(loginAgain, "20190002", "123456");
        Screens.next(MainActivity.class);
        // The next login binds the new device id, and the stub server records that same id.
        assertEquals(SystemUtil.getDeviceId(loginAgain), AccountEndpoints.boundDevice("20190002"));
    }

    /** the region list, searched, sets the dialling code, and the phone number rule follows it */
    @Test
    public void pickDiallingCode() throws Exception {
        Activity login = Flows.toLogin();
        Flows.typeLogin(login, "20190002", "123456");
        Steps.dialog("设备未绑定");
        Steps.tapInDialog("确定");
        AutoUnbindEntranceActivity entrance = Screens.next(AutoUnbindEntranceActivity.class);
        // The dialling code starts at +86.
        assertEquals("+86", Steps.text(entrance, R.id.localeCode));

        Steps.tap(entrance, "中国大陆");
        SelectLocaleActivity regions = Screens.next(SelectLocaleActivity.class);
        // "火星" matches no region, so the empty view shows; "香港" brings results back.
        Steps.type(regions, R.id.filter_edit, "火星");
        assertEquals(View.VISIBLE, regions.findViewById(R.id.empty_layout).getVisibility());
        Steps.type(regions, R.id.filter_edit, "香港");
        assertEquals(View.GONE, regions.findViewById(R.id.empty_layout).getVisibility());
        Steps.tap(regions, "中国香港");
        assertTrue(regions.isFinishing());
        // The entrance updates its code after the region screen finishes, so this is awaited.
        Wait.until("the chosen region", () -> Steps.text(entrance, R.id.localeCode).equals("+852"));
        assertEquals("中国香港", Steps.text(entrance, R.id.localeName));

        // a Hong Kong number has 8 digits, which the mainland rule refuses
        Steps.type(entrance, R.id.unbind_phone_et, "91234567");
        Steps.type(entrance, R.id.unbind_uid_et, "20190002");
        Steps.tap(entrance, "下一步");
        // Getting the server's mismatch toast, not a format toast, shows the 8-digit number passed
        // the check that follows +852.
        Wait.until("the server's answer", () -> Flows.latestToast().equals("手机号与账号不匹配"));
    }

    /**
     * Fills id, birthday, password and its repeat, then clicks the register button directly rather
     * than tapping it by label.
     */
    private static void fillRegister(Activity register, String uid, String birthday, String password, String again) {
        Steps.type(register, R.id.register_username_et, uid);
        Steps.type(register, R.id.register_birthday_et, birthday);
        Steps.type(register, R.id.register_password_et, password);
        Steps.type(register, R.id.register_repassword_et, again);
        register.findViewById(R.id.register).performClick();
    }

    /**
     * Same pattern on the reset screen. Its id field shares the id register_username_et with the
     * register form.
     */
    private static void fillReset(Activity reset, String uid, String birthday, String password, String again) {
        Steps.type(reset, R.id.register_username_et, uid);
        Steps.type(reset, R.id.tv_birthday, birthday);
        Steps.type(reset, R.id.new_password, password);
        Steps.type(reset, R.id.new_password_again, again);
        reset.findViewById(R.id.reset_pwd_modify_commit).performClick();
    }
}

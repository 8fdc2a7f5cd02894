package com.prideren.im.push;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;

import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Wait;
import com.prideren.stub.endpoints.PushEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class ExplorePushTest {
    @Test
    public void explore() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        Flows.login("10001");
        System.out.println("TOKEN " + HawkUtils.getString("UMENG_DEVICE_TOKEN"));
        try {
            Wait.until("push", () -> PushEndpoints.DEVICES.containsKey("10001"));
            System.out.println("DEVICE " + PushEndpoints.DEVICES.get("10001").token + " " + PushEndpoints.DEVICES.get("10001").deviceType);
        } catch (AssertionError e) { System.out.println("NO PUSH " + e); }
        try {
            Wait.until("account", () -> AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType("bitfire.at.davdroid").length > 0);
        } catch (AssertionError e) { System.out.println("NO ACCOUNT " + e); }
        System.out.println("ACCOUNTS " + Arrays.toString(AccountManager.get(RuntimeEnvironment.getApplication()).getAccounts()));
    }
}

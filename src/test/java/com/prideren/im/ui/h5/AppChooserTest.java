/*
 * Opens the 公告 module, has its page call selectWidget, walks the chooser from category to app and
 * checks the four fields the page gets back. It then makes the stub fail getAppWidgets and checks
 * that a new chooser shows its retry text. call returns an id, and answer uses it to fetch the
 * page's result, which is only there after returnResult hands the chooser's result back to the web
 * screen.
 */
package com.prideren.im.ui.h5;

import com.prideren.im.apps.Apps;
import com.prideren.im.apps.Page;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Screen;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.stub.ApiServer;
import com.prideren.stub.StubServers;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An H5 page lets the user choose an app (category, then app) and gets the choice; a failed load is told. */
@RunWith(AppTestRunner.class)
public class AppChooserTest {

    @Test
    public void pageGetsTheChosenApp() throws Exception {
        ModuleWebActivity web = Apps.openApp("公告");
        Page page = Page.of(web);

        String id = page.call("EYTCommonPlugin", "selectWidget");
        ModuleWebChooserActivity chooser = Screens.next(ModuleWebChooserActivity.class);
        Wait.until("the categories", () -> Screen.texts(chooser).containsAll(java.util.Arrays.asList("办公协同", "人事考勤")));
        Apps.tapText(chooser, "办公协同");
        Wait.until("the category's apps", () -> Screen.texts(chooser).contains("审批"));
        assertTrue(Screen.texts(chooser).contains("公告"));
        // 考勤 is in the other category, so its absence shows the list holds only the tapped
        // category.
        assertTrue(!Screen.texts(chooser).contains("考勤"));
        Apps.tapText(chooser, "审批");
        Apps.returnResult(web, chooser);
        JSONObject chosen = page.answer(id).json();
        assertEquals("1", chosen.getString("cid"));
        assertEquals("办公协同", chosen.getString("cname"));
        assertEquals("com.prideren.approval", chosen.getString("wid"));
        assertEquals("审批", chosen.getString("wname"));

        // the catalogue cannot be had: the chooser says so
        StubServers.get().api.register("getAppWidgets", request -> {
            // Every later getAppWidgets call fails, so the chooser opened next shows its failure
            // text.
            throw new ApiServer.ApiError("500", "服务器忙");
        });
        page.call("EYTCommonPlugin", "selectWidget");
        ModuleWebChooserActivity again = Screens.next(ModuleWebChooserActivity.class);
        Wait.until("the failure", () -> Screen.texts(again).contains("加载失败，点击重试"));
    }
}

/*
 * Builds the clickable link rules applied to message text: one for web addresses, one for
 * landline-style numbers and one for eleven-digit numbers. Each rule colors its matches blue, both
 * normally and while highlighted. A tapped web address is posted as a ShowChatLinkWebView event on
 * the default EventBus for a subscriber to handle. A tapped number goes to AppUtil.doCallAction
 * with the context passed in.
 */
package com.prideren.im.msglist.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.Patterns;

import com.klinker.android.link_builder.Link;
import com.prideren.baselibrary.util.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class LinkUtil {

    /**
     * Returns a new list on every call, in the order URL, phone, mobile. The context is captured
     * by the click handlers, so it stays referenced for as long as the links are.
     */
    public static List<Link> getLinks(final Context activity) {
        List<Link> links = new ArrayList<Link>();
        Link urlLInk = new Link(Patterns.WEB_URL);
        urlLInk.setTextColor(Color.BLUE)
                .setTextColorOfHighlightedLink(Color.BLUE)
                .setOnClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {
                        // single click
                        EventBus.getDefault().post(new ShowChatLinkWebView(clickedText));
                        Log.d("LinkUtil", "urlLInk : " + clickedText);
                    }
                });
        links.add(urlLInk);

        // An optional "+digits" part, then an optional 3–4 digit group with an optional hyphen,
        // then 7–8 digits at the end. For example, "010-12345678" matches as "010-" plus
        // "12345678".
        String phoneReg = "(\\+\\d+)?(\\d{3,4}\\-?)?\\d{7,8}$";
        Link phoneLink = new Link(Pattern.compile(phoneReg));
        phoneLink.setTextColor(Color.BLUE)
                .setTextColorOfHighlightedLink(Color.BLUE)
                .setOnClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {
                        // single click
                        AppUtil.doCallAction(clickedText, activity);
                        Log.d("LinkUtil", "phoneLink : " + clickedText);
                    }
                });

        links.add(phoneLink);

        // Eleven digits in all: a three-digit prefix from the listed ranges, then eight more.
        // "13912345678" matches through "139", while "15412345678" fails because 15[^4] excludes a
        // 4 in that place.
        String mobileReg = "^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$";
        Link mobileLink = new Link(Pattern.compile(mobileReg));
        mobileLink.setTextColor(Color.BLUE)
                .setTextColorOfHighlightedLink(Color.BLUE)
                .setOnClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {
                        Log.d("LinkUtil", "mobileLink : " + clickedText);
                        // single click
                        AppUtil.doCallAction(clickedText, activity);
                    }
                });
        links.add(mobileLink);

        return links;
    }
}

/*
 * Tells DiffUtil how two lists of HomeCard differ, so only changed cards are redrawn. Cards are
 * matched by pluginId together with createTime. For matched pairs, content is compared only for
 * the ad-banner and chat-list cards; any other card type is treated as unchanged.
 */
package com.prideren.im.ui.main.home;

import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import com.prideren.im.db.entity.Conversation;
import com.prideren.im.db.entity.HomeCard;
import com.prideren.im.ui.startup.SplashAdEntity;

import java.util.ArrayList;
import java.util.List;

public class MessageFlowDiffCallBack extends DiffUtil.Callback {

    private List<HomeCard> oldInfoList;
    private List<HomeCard> newInfoList;

    public MessageFlowDiffCallBack(List<HomeCard> oldInfoList, List<HomeCard> newInfoList) {
        super();
        this.oldInfoList = oldInfoList;
        this.newInfoList = newInfoList;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty, so DiffUtil never asks for items at positions in it.
        return oldInfoList != null ? oldInfoList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newInfoList != null ? newInfoList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        HomeCard oldInfo = oldInfoList.get(oldItemPosition);
        HomeCard newInfo = newInfoList.get(newItemPosition);
        // TextUtils.equals treats two nulls as equal, so cards whose pluginId and createTime are
        // both null match each other.
        return TextUtils.equals(oldInfo.pluginId, newInfo.pluginId) && TextUtils.equals(oldInfo.createTime, newInfo.createTime);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        HomeCard oldInfo = oldInfoList.get(oldItemPosition);
        HomeCard newInfo = newInfoList.get(newItemPosition);

        if (TextUtils.equals(newInfo.pluginId, "com.prideren.ad_banner")) {
            List<SplashAdEntity> newSplashAdEntityList = newInfo.splashAdBeanList;
            List<SplashAdEntity> currentSplashAdEntityList = oldInfo.splashAdBeanList;
            List<String> newAdList = new ArrayList<>();
            List<String> currentAdList = new ArrayList<>();
            // Banners compare by ad URL: the sizes must match, and every new URL must appear
            // somewhere in the old list. Order is therefore ignored, so old [a, b] and new [b, a]
            // count as the same content.
            if (newSplashAdEntityList.size() != currentSplashAdEntityList.size()) {
                return false;
            } else {
                for (SplashAdEntity adBean : newSplashAdEntityList) {
                    newAdList.add(adBean.adUrl);
                }
                for (SplashAdEntity adBean : currentSplashAdEntityList) {
                    currentAdList.add(adBean.adUrl);
                }

                for (int i = 0; i < newAdList.size(); i++) {
                    if (!currentAdList.contains(newAdList.get(i))) {
                        return false;
                    }
                }
            }
        } else if (TextUtils.equals(newInfo.pluginId, "com.prideren.chat_List")) {
            List<Conversation> oldSessionInfos = oldInfo.sessions;
            List<Conversation> newSessioninfos = newInfo.sessions;
            // Conversations compare position by position with equals, so the same sessions in a
            // different order count as changed.
            if (oldSessionInfos.size() != newSessioninfos.size()) {
                return false;
            } else {
                int count = oldSessionInfos.size();
                for (int i = 0; i < count; i++) {
                    if (!oldSessionInfos.get(i).equals(newSessioninfos.get(i))) {
                        return false;
                    }
                }
            }
        }

        // Reached when the banner or chat checks find no difference, and for every other pluginId.
        return true;
    }
}

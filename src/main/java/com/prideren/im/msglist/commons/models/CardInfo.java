/*
 * Data model for a rich card message. It holds a title block, a list of item blocks that each
 * carry content cells, and an optional button, plus a link, a summary and a creation time. It
 * implements the adapter library's MultiItemEntity, so a multi-type list gives every card the
 * single view type HIS_TYPE_MULTI.
 */
package com.prideren.im.msglist.commons.models;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

public class CardInfo implements MultiItemEntity {

    public static final int OPEN_TYPE_H5 = 0; //默认 0：网页链接打开 1：转发消息打开
    public static final int OPEN_TYPE_CHAT_MESSAGE = 1;

    public static final int CARD_BIG_IMAGE_TEXT = 0;//大图 + 文字
    public static final int CARD_SMALL_IMAGE_TEXT = 1; //小图 + 文字
    public static final int CARD_TEXT = 2; //文字

    /**
     * The only view type getItemType returns, used for every card.
     */
    public static final int HIS_TYPE_MULTI = 1;

    public static final int TXT_ALIGN_LEFT = 0;
    public static final int TXT_ALIGN_CENTER = 1;
    public static final int TXT_ALIGN_RIGNHT = 2;

    public static final int ITEM_GRAVITY_TOP = 0;
    public static final int ITEM_GRAVITY_CENTER = 1;
    public static final int ITEM_GRAVITY_BOTTOM = 2;

    public String pluginId; //厂家插件ID
    public String targetUrl; //目标链接
    public String summary; //卡片底纹
    public String openType; //目标地址打开类型
    /**
     * create_time
     * 生成卡片的时间，格式为yyyymmDDhhmmss
     * yyyy:年
     * mm:月
     * DD:日
     * hh:小时
     * mm:分钟
     * ss:秒
     */
    public String createTime; //生成卡片的时间，格式为yyyymmDDhhmmss
    public TitleInfo title;
    public Item btn;
    /**
     * Body blocks; each Item's own type picks one of the CARD_* layouts (0, 1 or 2).
     */
    public ArrayList<Item> items;

    public String serId; //服务号id



    /**
     * True only when serId is neither null nor empty, because TextUtils.isEmpty treats both the
     * same way.
     */
    public boolean isServiceNo() {
        return !TextUtils.isEmpty(serId);
    }

    /**
     * 头部布局对象
     */
    public static class TitleInfo {
        public String icon;
        public String title;
        public String num;
        public String time;
        public String bottom;
    }

    /**
     * top ,bottom，分别表示顶部和底部的文字内容，支持html标签，非必填字段
     *     type 根据不同卡片生成不同UI布局
     *        大图+文字：0
     *        小图+文字：1
     *        文字：2
     */
    public static class Item {
        public String top; //非必须
        public String bottom;
        public int type;
        public ArrayList<CardContentInfo> value;
    }

    /**
     * 得到不同卡片类型实体对象
     */
    public static class CardContentInfo {

        public String left;
        public String right;
        public String line;
        public String img;

        public int per; //占比 ,type = 2 时
        public String color; //颜色（16进制颜色字符串）
        public float size; //字号大小
        public boolean bold; //是否加粗
        public String title; //内容标题
        public String str; //内容字符串
        public String gravity; // 卡片中对齐方式，0：顶部对齐 1：居中对齐 2：底部对齐
        public int align; //内容字符串的对齐方式。默认0：居左，1：居中，2：居右
        public String targetUrl;

    }

    @Override
    public int getItemType() {
        // Returns the same value for every instance, whatever the CARD_* types of its items, so a
        // multi-type adapter maps all cards to one view type.
        return HIS_TYPE_MULTI;
    }
}

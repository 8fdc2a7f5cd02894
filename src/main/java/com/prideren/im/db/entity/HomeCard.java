/*
 * Stores a card as a Room row in the home_card table, keeping its nested title, button and item
 * list as Gson JSON strings. The CardInfo constructor flattens a card into these columns.
 * getTitle, getButtons and getItems parse them back, and toCardInf reassembles a full CardInfo
 * from them. Two in-memory lists are kept out of the table. equals identifies a card by serId when
 * it has one and otherwise by pluginId, and getItemViewType picks a row type from the pluginId.
 */
package com.prideren.im.db.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.im.msglist.commons.models.CardInfo;
import com.prideren.im.ui.startup.SplashAdEntity;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

@Entity(tableName = "home_card")
/**
 * Wapper entity
 */
public class HomeCard {

    /**
     * With autoGenerate on a primitive long, Room treats 0 as unset and assigns the next id on
     * insert.
     */
    @Nullable
    @PrimaryKey(autoGenerate = true)
    public long homeCardId;

    public String targetUrl;

    public String summary;

    public String titleInfo;

    public String btnInfo;

    public String createTime;

    public String serId;

    public String pluginId;

    public int openType;

    @Ignore
    public List<Conversation> sessions;

    @Ignore
    public List<SplashAdEntity> splashAdBeanList;

    /**
     * JSON array of CardInfo.Item written by the constructor, or "[]" when the source had no
     * items.
     */
    public String itemsInfo;

    public HomeCard(){

    }

    public HomeCard(CardInfo cardInfo){
        this.targetUrl = cardInfo.targetUrl;
        this.summary = cardInfo.summary;
        // A missing title is stored as "{}" rather than null, so getTitle later yields a TitleInfo
        // with default fields instead of null.
        this.titleInfo = cardInfo.title == null ? "{}" :new Gson().toJson(cardInfo.title);
        this.btnInfo = cardInfo.btn == null ? "{}" : new Gson().toJson(cardInfo.btn);
        this.createTime = cardInfo.createTime == null ? "" : cardInfo.createTime;
        this.serId = cardInfo.serId;
        this.pluginId = cardInfo.pluginId;
        // openType arrives as text, and anything unparseable, including null, falls back to 0: "3"
        // becomes 3 and "abc" becomes 0.
        try{
            this.openType = Integer.parseInt(cardInfo.openType);
        }catch (Throwable t){
            this.openType = 0;
        }
        this.itemsInfo = CollectionUtils.isEmpty(cardInfo.items)? "[]" : new Gson().toJson(cardInfo.items);
    }


    /**
     * An empty or null itemsInfo gives a new empty list; otherwise the stored JSON array is
     * parsed, so "[]" also yields an empty list.
     */
    public ArrayList<CardInfo.Item> getItems(){
        if(TextUtils.isEmpty(this.itemsInfo)){
            return new ArrayList<>();
        }

        return new Gson().fromJson(this.itemsInfo, new TypeToken<List<CardInfo.Item>>(){}.getType());
    }

    /**
     * Returns null only when titleInfo is empty; the constructor's "{}" default parses to a
     * TitleInfo with default fields.
     */
    public CardInfo.TitleInfo getTitle(){
        if(TextUtils.isEmpty(this.titleInfo)){
            return null;
        }

        return new Gson().fromJson(this.titleInfo, CardInfo.TitleInfo.class);
    }

    /**
     * Unlike getTitle, an empty btnInfo gives a fresh CardInfo.Item rather than null.
     */
    public CardInfo.Item getButtons(){
        if(TextUtils.isEmpty(this.btnInfo)){
            return new CardInfo.Item();
        }

        return new Gson().fromJson(this.btnInfo, CardInfo.Item.class);
    }

    @Nullable
    public long getHomeCardId() {
        return homeCardId;
    }

    public void setHomeCardId(@Nullable long homeCardId) {
        this.homeCardId = homeCardId;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitleInfo() {
        return titleInfo;
    }

    public void setTitleInfo(String titleInfo) {
        this.titleInfo = titleInfo;
    }

    public String getBtnInfo() {
        return btnInfo;
    }

    public void setBtnInfo(String btnInfo) {
        this.btnInfo = btnInfo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSerId() {
        return serId;
    }

    public void setSerId(String serId) {
        this.serId = serId;
    }

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getItemsInfo() {
        return itemsInfo;
    }

    public void setItemsInfo(String itemsInfo) {
        this.itemsInfo = itemsInfo;
    }

    /**
     * A card counts as a service number whenever serId is non-empty, and equals uses this to
     * choose its key.
     */
    public boolean isServiceNo(){
        return !TextUtils.isEmpty(this.serId);
    }

    /**
     * Rebuilds a CardInfo by parsing the JSON columns again. openType goes back to text, so a
     * source "abc" comes back as "0", and a source null createTime comes back as "".
     */
    public CardInfo toCardInf(){
        CardInfo showedCardInfo = new CardInfo();
        showedCardInfo.serId = this.serId;
        showedCardInfo.pluginId = this.pluginId;
        showedCardInfo.targetUrl = this.targetUrl;
        showedCardInfo.createTime = this.createTime;
        showedCardInfo.summary = this.summary;
        showedCardInfo.btn = this.getButtons();
        showedCardInfo.title = this.getTitle();
        showedCardInfo.openType = "" + this.openType;
        showedCardInfo.items = this.getItems();
        return showedCardInfo;
    }


    /**
     * Special plugin ids map to their own view types; everything else is a plain card.
     * @return
     */
    public int getItemViewType(){
        // Checked in order against exact plugin ids; any other id, including null, gives 1.
        if(TextUtils.equals(this.pluginId, "com.prideren.chat_List")){
            return -2;
        }else if(TextUtils.equals(this.pluginId, "com.prideren.ad_banner")){
            return -4;
        }else if(TextUtils.equals(this.pluginId, "com.prideren.the_last_item")){
            return -3;
        }

        return 1;
    }

    @Override
    public boolean equals(Object obj) {
        // Service-number cards match only other service-number cards with the same serId.
        // Otherwise the pluginIds are compared, and two nulls count as equal.
        if(obj != null && obj instanceof HomeCard){
            HomeCard thatCard = (HomeCard)obj;
            if(this.isServiceNo()){
                if(thatCard.isServiceNo()){
                    return TextUtils.equals(this.serId, thatCard.serId);
                }else{
                    return false;
                }
            }else{
                return TextUtils.equals(this.pluginId, thatCard.pluginId);
            }
        }else{
            return false;
        }
    }
}

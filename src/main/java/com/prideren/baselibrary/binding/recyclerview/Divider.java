/*
 * Holds divider settings for PtrRecyclerViewBindingAdapter: a drawable id, which wins when set, or
 * else a thickness dimen and a color resource. A value of -1 (NONE_VALUE) means unset.
 */
package com.prideren.baselibrary.binding.recyclerview;

import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;

public class Divider {

    public static final int NONE_VALUE = -1;

    @DrawableRes
    private int drawableId = -1;           // 优先使用此参数
    /**
     * Read only when drawableId is -1; it has no unset marker and defaults to 0.
     */
    @DimenRes
    private int dividerDimenResId;         // 分隔线粗细（资源id）
    @ColorRes
    private int dividerColorResId = -1;    // 分隔线颜色（资源id）

    public Divider() {
    }

    /**
     * Leaves thickness and color unset; only the drawable is used.
     */
    public Divider(int drawableId) {
        this.drawableId = drawableId;
    }

    public Divider(int dividerDimenResId, int dividerColorResId) {
        this.dividerDimenResId = dividerDimenResId;
        this.dividerColorResId = dividerColorResId;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getDividerDimenResId() {
        return dividerDimenResId;
    }

    public void setDividerDimenResId(int dividerDimenResId) {
        this.dividerDimenResId = dividerDimenResId;
    }

    public int getDividerColorResId() {
        return dividerColorResId;
    }

    public void setDividerColorResId(int dividerColorResId) {
        this.dividerColorResId = dividerColorResId;
    }

}

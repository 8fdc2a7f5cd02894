package com.prideren.baselibrary.binding.image;

/**
 *
 * @描述: 图片类型
 */

public enum ImageType {

    /**
     * DEF loads plainly; ROUND is circle-cropped by ImageBindingAdapter.
     */
    DEF,        // 默认的,无特效加成的
    ROUND,      // 圆形
}

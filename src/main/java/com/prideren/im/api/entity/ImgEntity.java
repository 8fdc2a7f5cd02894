package com.prideren.im.api.entity;

/**
 * 公众号消息图片
 */

public class ImgEntity {
    public String appSmallImg;//消息列表页小图,为空用到img作为消息列表页图片
    public String appImg;//消息详情页大图,为空显示一张默认图片,点击图片不会查看
    public String pcSmallImg;//pc端消息小图
    public String img;//若appSmallImg、pcSmallImg未配置 用了这个参数
}

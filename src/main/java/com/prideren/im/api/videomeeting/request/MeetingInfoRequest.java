package com.prideren.im.api.videomeeting.request;

/**
 * No constructor is defined, so skip and limit default to 0 and categoryId and key to null until
 * the caller sets them.
 */
public class MeetingInfoRequest {

    public int skip;
    public int limit;
    public String categoryId;
    public String key;


    /*
    用法
    【group::role(vmr)】查询条件
    注意：当人员角色为 管理员 默认返回用户有了管理权限的普通会议和虚拟会议。
    如果是创建虚拟会议场景会多传排除参数，举例【group::role(vmr) AND virtual!=true】  virtual!=true 代表不返回虚拟会议。
    查询虚拟会议 virtual!=false 不传返回普通会议和虚拟会议 virtual不等于false

    【group::role(user)】查询条件
    注意：当人员角色为 普通人员 默认返回用户有了建会权限的普通会议和虚拟会议。

    相同点：都是可以多选取反。和根据会议号查询 但是最后面必须有一个根据createTime排序
    例如；
    【group::role(vmr) AND number!=1008 AND virtual!=true sort createTime in desc】
    【group::role(vmr) AND number!=1008 AND number!=100 sort createTime in desc】
    根据名称查询
    【group::role(vmr)  AND namePinyinAlia like AA AND name like { 1008 } sort createTime in desc】
    */


}

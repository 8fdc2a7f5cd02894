/*
 * Room entity for the "app_trace" table, where each row records one traced call: the plugin type,
 * id and version, the network state, the function or URL called, its input, a result code, the
 * duration and extra info. The time column is stamped with the current date when the object is
 * built, not when it is inserted.
 */
package com.prideren.im.db.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.prideren.im.util.TimeUnit;

import java.io.Serializable;
import java.util.Date;

import javax.annotation.Nullable;

@Entity(tableName = "app_trace")
public class AppTraceTable implements Serializable {

    /**
     * autoGenerate lets Room assign the id on insert; a new object keeps 0 here until then.
     */
    @Nullable
    @PrimaryKey(autoGenerate = true)
    public long traceId;
    /**
     * 日志产生时间
     */
    public String time = TimeUnit.dateToLongStr(new Date());
    /**
     * 插件类型
     */
    public int pluginType;

    /**
     * 插件id
     */
    public String pluginId;
    /**
     * 插件版本
     */
    public String pluginVersion;
    /**
     * 网络状态
     */
    public int netType;
    /**
     * 函数名称
     */
    public String func;
    /**
     * 请求接口url
     */
    public String url;
    /**
     * 接口入参
     */
    public String msg;
    /**
     * 接口返回结果
     */
    public int result = 1;
    /**
     * 接口请求耗时
     */
    public long duration = 0;
    /**
     * 额外信息
     */
    public String extraInfo;

    /**
     * 页面名称
     */
    public String page;

    /**
     * Trace category codes 0 to 3; no field in this entity reads them.
     */
    public final static int TRACE_TYPE_DEFAULT = 0;
    public final static int TRACE_TYPE_APP = 1;
    public final static int TRACE_TYPE_SERVICE_NO = 2;
    public final static int TRACE_TYPE_DISK = 3;

    private static final long serialVersionUID = 1L;
}

/*
 * Holds an integer type code, a uuid string and an appTag string.
 */
package com.prideren.im.api.entity;

public class VcardQrCode {
    /**
     * 类型 4：应用、5：投影仪
     */
    public int type;
    public String uuid;
    public String appTag;
}

package com.prideren.im.api.videomeeting.response;

/**
 * index is the only int field, so a non-numeric value there fails to parse.
 */
public class AddMeetingResponse {


    /**
     * id : 5bd02dd7d507d6caae8811e2
     * name : AA~!@...-砼上1h.1h123333
     * type : vmr
     * innerType : vmr.2.0
     * index : 1
     * namePinyin : aa-tsh1h.1h123333
     * namePinyinAlia : aa-tsh1h.1h123333
     * parentId : 717c0251c6d7a16374450150902f60a59
     */

    public String id;
    public String name;
    public String type;
    public String innerType;
    public int index;
    public String namePinyin;
    public String namePinyinAlia;
    public String parentId;
}

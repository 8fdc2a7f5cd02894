/*
 * Holds one parsed GetTreeNodeInfoByIds answer: a Result for ModelUtil and a Body with a list of
 * tree nodes. Each node has string id, parentId, oldId and type fields and an int leavesNum. It
 * also has a Data object holding a name, two pinyin forms of it, an email, an extension, a number,
 * an i18nKey and an int index. Only getters exist, so nodes are read exactly as the reader filled
 * them, and data or the list may be null.
 */
package com.lanvilio.vcm.logic.response;

import com.lanvilio.vcm.logic.common.Model;
import com.lanvilio.vcm.logic.common.Result;

import java.util.ArrayList;

/**
 * Answer of the engine's "GetTreeNodeInfoByIds" call, read from JSON by YSonUtil. getResult() is
 * declared here because ModelUtil.isSuccess looks it up on the exact class.
 */
public class GetTreeNodeInfoByIdsResponse extends Model {

    private Result result;
    private Body body;

    public Result getResult() {
        return result;
    }

    public Body getBody() {
        return body;
    }

    public static class Body {
        private ArrayList<ListOrgTreeNode> listOrgTreeNode;

        public ArrayList<ListOrgTreeNode> getListOrgTreeNode() {
            return listOrgTreeNode;
        }

        public static class ListOrgTreeNode {
            private Data data;
            /**
             * id, parentId and oldId are Strings, so comparing any of them needs equals rather
             * than ==, and each may be null.
             */
            private String id;
            private String parentId;
            private String oldId;
            private String type;
            /**
             * leavesNum is an int and reads 0 when the reader does not set it.
             */
            private int leavesNum;

            public Data getData() {
                return data;
            }

            public String getId() {
                return id;
            }

            public String getParentId() {
                return parentId;
            }

            public String getOldId() {
                return oldId;
            }

            public String getType() {
                return type;
            }

            public int getLeavesNum() {
                return leavesNum;
            }

            public static class Data {
                private String name;
                private String namePinyin;
                private String namePinyinAlia;
                private String email;
                /**
                 * index is an int that defaults to 0. number and extension are kept as Strings, so
                 * leading zeros or symbols in them are preserved as sent.
                 */
                private int index;
                private String extension;
                private String number;
                private String i18nKey;

                public String getName() {
                    return name;
                }

                public String getNamePinyin() {
                    return namePinyin;
                }

                public String getNamePinyinAlia() {
                    return namePinyinAlia;
                }

                public String getEmail() {
                    return email;
                }

                public int getIndex() {
                    return index;
                }

                public String getExtension() {
                    return extension;
                }

                public String getNumber() {
                    return number;
                }

                public String getI18nKey() {
                    return i18nKey;
                }
            }
        }
    }
}

/*
 * Represents one node of a local organisation tree as a Contact subclass. Each node links to a
 * parent and to a lazily created child list. It also carries an OrgNodeData payload whose name,
 * number and pinyin are copied into the inherited contact fields when the payload is set. The node
 * id is mirrored into the inherited selected id, which equals and hashCode compare, so nodes with
 * the same id are interchangeable in sets and maps. The static COMPARATOR puts organisation nodes
 * ahead of all other nodes.
 */
package com.lanvilio.common.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 本地组织结构树
 *
 */
public class OrgNode extends Contact {

    /**
     * 系统通讯录树的根节点key
     */
    public static final String ROOT_NAME_VCS = "phone.book.device.root.name";

    public static final String ROOT_NAME_STAFF = "phone.book.staff.root.name";

    public static final String ROOT_NAME_THIRD = "phone.book.thirdparty.root.name";

    public static final String ROOT_NAME_THIRD2 = "phone.book.externalcontacts.root.name";

    public static final String ROOT_NAME_VMR = "phone.book.vmr.root.name";

    public static final String ROOT_NAME_SERVICE = "亿联云视讯体验大厅与技术支持";

    /**
     * 未知
     */
    public static final int TYPE_UNKNOW = -1;

    /**
     * 组织
     */
    public static final int TYPE_ORG = 1;

    /**
     * 服务号码
     */
    public static final int TYPE_VMR = 3;

    /**
     * 核心企业员工
     */
    public static final int TYPE_USER = 2;

    /**
     * 硬终端
     */
    public static final int TYPE_VCS = 4;

    /**
     * 第三方通讯录
     */
    public static final int TYPE_THIRD = 5;

    /**
     * The tree links are set independently: setParent does not add this node to the parent's
     * children, and parentId is a separate string the caller must keep in step.
     */
    private String nodeId;
    private OrgNodeData data;
    private com.lanvilio.common.data.OrgNode parent;
    private List<com.lanvilio.common.data.OrgNode> children;
    private String parentId;
    private String i18nKey;
    private String oldId;

    public String getNodeId() {
        // A null or empty nodeId falls back to the inherited selected id, so a node that was only
        // given setSelectedId still reports an id.
        return TextUtils.isEmpty(nodeId) ? getSelectedId() : nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
        // Keeping the selected id equal to the node id is what makes equals and hashCode follow
        // the node id.
        this.setSelectedId(nodeId);
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public com.lanvilio.common.data.OrgNode getParent() {
        return parent;
    }

    public void setParent(com.lanvilio.common.data.OrgNode parent) {
        this.parent = parent;
    }

    public List<com.lanvilio.common.data.OrgNode> getChildren() {
        // The list is created on first access, so callers can add children to the result directly
        // and never get null. setChildren(null) puts the node back into this lazy state.
        if (children == null) {
            children = new ArrayList<com.lanvilio.common.data.OrgNode>();
        }
        return children;
    }

    public String getOldId() {
        return oldId;
    }

    public void setOldId(String oldId) {
        this.oldId = oldId;
    }

    public void setChildren(List<com.lanvilio.common.data.OrgNode> children) {
        this.children = children;
    }

    public OrgNodeData getData() {
        return data;
    }

    public void setData(OrgNodeData data) {
        this.data = data;

        if (data != null) {
            setName(data.getName());
            List<NumberItem> numberItemList = new ArrayList<NumberItem>();
            // The node gets exactly one number from the payload, which replaces any earlier number
            // list; 0 is passed as the second NumberItem argument.
            numberItemList.add(new NumberItem(data.getNumber(), 0));
            setNumbers(numberItemList);
            setPinyin(data.getNamePinyin());
            // Sets the Chinese flag when the upper-cased name differs from the pinyin. With name
            // Tom and pinyin TOM they match and the flag is false; a Chinese name differs from its
            // Latin pinyin, so the flag is true.
            setChinese(!data.getName().toUpperCase().equals(getPinyin()));
        }
    }

    public String getI18nKey() {
        return i18nKey;
    }

    public void setI18nKey(String i18nKey) {
        this.i18nKey = i18nKey;
    }

    @Override
    public boolean isCloud() {
        // Only nodes whose inherited type is TYPE_USER count as cloud entries.
        return getType() == TYPE_USER;
    }

    public static Comparator<com.lanvilio.common.data.OrgNode> COMPARATOR = new Comparator<com.lanvilio.common.data.OrgNode>() {

        @Override
        public int compare(OrgNode o1, OrgNode o2) {
            // Null arguments sort after non-null ones, and two nulls compare as equal.
            if (o1 == null || o2 == null) {
                if ((o1 == null) && (o2 != null)) {
                    return 1;
                } else if ((o1 != null)) {
                    return -1;
                } else {
                    return 0;
                }
            }
            // Organisation nodes come before every other type. Two nodes in the same group compare
            // as 0, so a stable sort keeps their existing order within each group.
            if (o1.getType() == TYPE_ORG && o2.getType() != TYPE_ORG) {
                return -1;
            } else if (o1.getType() != TYPE_ORG && o2.getType() == TYPE_ORG) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        // A node with no selected id is equal only to itself.
        if (getSelectedId() == null || o == null) {
            return false;
        }

        SelectableModel that = (SelectableModel) o;

        return getSelectedId().equals(that.getSelectedId());
    }

    @Override
    public int hashCode() {
        return getSelectedId() == null? 0 : getSelectedId().hashCode();
    }
}

/*
 * Turns server response objects into the app's own data classes and checks whether a response
 * reports success. isSuccess inspects any Model subclass through reflection, reading getResult and
 * then getType, so it works with response types that share no common result accessor. The
 * converters copy fields from member-list, member-change, message-list and org-tree responses into
 * MeetMember, ConferenceMessage and OrgNode, skipping null department entries. Message departments
 * are localized through ContactManager as they are copied.
 */
package com.lanvilio.common;

import com.lanvilio.common.data.ConferenceMessage;
import com.lanvilio.common.data.MeetMember;
import com.lanvilio.common.data.OrgNode;
import com.lanvilio.common.data.OrgNodeData;
import com.lanvilio.vcm.logic.common.Model;
import com.lanvilio.vcm.logic.response.GetChangeMemberInfoResponse;
import com.lanvilio.vcm.logic.response.GetConfMsgListResponse;
import com.lanvilio.vcm.logic.response.GetMemberInfoListResponse;
import com.lanvilio.vcm.logic.response.GetTreeNodeInfoByIdsResponse;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

class ModelUtil {
    private static String TAG = "ModelUtil";

    /**
     * Returns true only when response.getResult().getType() equals "resultType::SUCCESS".
     * getDeclaredMethod sees only methods declared on the exact class, so a getResult or getType
     * inherited from a superclass throws NoSuchMethodException and yields false. A null response,
     * a null result, or a failure while invoking either method also yields false, logged where an
     * exception occurred.
     */
    public static <Response extends Model> boolean isSuccess(Response response) {
        if (response == null) {
            return false;
        }
        try {
            Class clz = response.getClass();
            Method getResultMethod = clz.getDeclaredMethod("getResult");
            Object result = getResultMethod.invoke(response);
            if (result == null)
                return false;
            clz = result.getClass();
            Method getTypeMethod = clz.getDeclaredMethod("getType");
            String typeValue = (String) getTypeMethod.invoke(result);
            return "resultType::SUCCESS".equals(typeValue);
        } catch (NoSuchMethodException e) {
            DebugLog.e(TAG,response.getClass().getSimpleName()+" not found getResultMethod!");
            e.printStackTrace();
            return false;
        } catch (InvocationTargetException e) {
            DebugLog.e(TAG,e.getLocalizedMessage());
            e.printStackTrace();
            return false;
        } catch (IllegalAccessException e) {
            DebugLog.e(TAG,e.getLocalizedMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies each field of a member-list entry one to one, including staff UID and join type;
     * returns null for null input.
     */
    public static MeetMember convertMeetingMember(GetMemberInfoListResponse.Body.MemberInfoList obj){
        MeetMember meetMember = new MeetMember();
        if(obj==null)
            return null;
        meetMember.muteVideoByServer = obj.getBMuteVideoByServer();
        meetMember.audioId= obj.getNAudioId();
        meetMember.videoId = obj.getNVideoId();
        meetMember.shareSend= obj.getBShareSend();
        meetMember.audioMute = obj.getBAudioMute();
        meetMember.audioMuteByServer = obj.getBMuteByServer();
        meetMember.shareVideo = obj.getBShareVideo();
        meetMember.role = obj.getRoleUser();
        meetMember.muteSpeakerByServer = obj.getBMuteSpeakerByServer();
        meetMember.staJoin = obj.getStaJoin();
        meetMember.uri = obj.getStrUri();
        meetMember.id = obj.getId();
        meetMember.requestSpeak = obj.getBRequestSpeak();
        meetMember.lecturer = obj.getBLecturer();
        meetMember.number = obj.getStrNumber();
        meetMember.name = obj.getStrName();
        meetMember.dataMe = obj.getBDataMe();
        meetMember.staffId = obj.getStrUserUID();
        meetMember.confMemberType = obj.getEMemberJoinConfType();
        // depart is always a fresh list for non-null input, empty when the response has no
        // departments, so callers can iterate it without a null check; null department entries are
        // dropped.
        meetMember.depart = new ArrayList<>();
        if(obj.getListDepart()!=null){
            for(GetMemberInfoListResponse.Body.MemberInfoList.ListDepart item:obj.getListDepart()){
                if(item==null)
                    continue;
                MeetMember.Department department  = new MeetMember.Department();
                department.name = item.getName();
                department.i18nKey = item.getI18nKey();
                meetMember.depart.add(department);
            }
        }
        return meetMember;
    }

    /**
     * Same mapping for a member-change entry, except that staffId and confMemberType are not set
     * by this method.
     */
    public static MeetMember convertMeetingMember(GetChangeMemberInfoResponse.Body.MemberInfoList obj){
        MeetMember meetMember = new MeetMember();
        if(obj==null)
            return null;
        meetMember.depart = new ArrayList<>();
        meetMember.muteVideoByServer = obj.getBMuteVideoByServer();
        meetMember.audioId= obj.getNAudioId();
        meetMember.videoId = obj.getNVideoId();
        meetMember.shareSend= obj.getBShareSend();
        meetMember.audioMute = obj.getBAudioMute();
        meetMember.audioMuteByServer = obj.getBMuteByServer();
        meetMember.shareVideo = obj.getBShareVideo();
        meetMember.role = obj.getRoleUser();
        meetMember.muteSpeakerByServer = obj.getBMuteSpeakerByServer();
        meetMember.staJoin = obj.getStaJoin();
        meetMember.uri = obj.getStrUri();
        meetMember.id = obj.getId();
        meetMember.requestSpeak = obj.getBRequestSpeak();
        meetMember.lecturer = obj.getBLecturer();
        meetMember.number = obj.getStrNumber();
        meetMember.name = obj.getStrName();
        meetMember.dataMe = obj.getBDataMe();
        if(obj.getListDepart()!=null){
            for(GetChangeMemberInfoResponse.Body.MemberInfoList.ListDepart item:obj.getListDepart()){
                if(item==null)
                    continue;
                MeetMember.Department department  = new MeetMember.Department();
                department.name = item.getName();
                department.i18nKey = item.getI18nKey();
                meetMember.depart.add(department);
            }
        }
        return meetMember;
    }

    /**
     * Returns null for null input; otherwise copies the message and replaces each department with
     * the name returned by ContactManager.localizeDepartName for its name and i18n key.
     */
    public static ConferenceMessage convertConferenceMessage(GetConfMsgListResponse.Body.ConfMsgList confMsg){
        if(confMsg==null)
            return null;
        ConferenceMessage conferenceMessage = new ConferenceMessage();
        // Multiplying by 1000L makes the product at least a long, so an int value such as
        // 1700000000 becomes 1700000000000 rather than wrapping.
        conferenceMessage.setBornTime(confMsg.getBornTime()*1000L);
        conferenceMessage.setDepart(new ArrayList<String>());
        if(confMsg.getListDepart()!=null){
            for(GetConfMsgListResponse.Body.ConfMsgList.ListDepart item:confMsg.getListDepart()){
                if(item==null)
                    continue;
                String localizeDepartName = ContactManager.localizeDepartName(item.getName(),item.getI18nKey());
                conferenceMessage.getDepart().add(localizeDepartName);
            }
        }
        conferenceMessage.setErrorCode(confMsg.getStrErrorCode());
        conferenceMessage.setErrorInfo(confMsg.getStrErrorInfo());
        conferenceMessage.setIndex(confMsg.getIndex());
        conferenceMessage.setMsgType(confMsg.getMsgType());
        conferenceMessage.setName(confMsg.getName());
        conferenceMessage.setNumber(confMsg.getStrNumber());
        return conferenceMessage;
    }

    /**
     * Builds an OrgNode from one tree-node entry; node must not be null because its getters are
     * called directly.
     */
    public static OrgNode convertGetTreeNodeInfoByIdsResult(GetTreeNodeInfoByIdsResponse.Body.ListOrgTreeNode node) {
        OrgNode orgNode = new OrgNode();
        orgNode.setDataLoadStatus(2);
        orgNode.setNodeId(node.getId());
        orgNode.setParentId(node.getParentId());
        orgNode.setOldId(node.getOldId());
        // Type strings map to codes ONT_ORG 1, ONT_STAFF 2, ONT_VMR 3, ONT_DEVICE 4 and
        // ONT_THIRDPARTY 5; any other value, including null, becomes -1.
        if("ONT_ORG".equals(node.getType())){
            orgNode.setType(1);
        }else if("ONT_STAFF".equals(node.getType())){
            orgNode.setType(2);
        }else if("ONT_DEVICE".equals(node.getType())){
            orgNode.setType(4);
        }else if("ONT_VMR".equals(node.getType())){
            orgNode.setType(3);
        }else if("ONT_THIRDPARTY".equals(node.getType())){
            orgNode.setType(5);
        }else{
            orgNode.setType(-1);
        }

        // Name, contact fields and leaf count are filled only when the node carries data; the i18n
        // key goes on the OrgNode itself rather than on OrgNodeData, and the count comes from the
        // node rather than from its data.
        if(node.getData()!=null){
            OrgNodeData nodeData = new OrgNodeData();
            orgNode.setI18nKey(node.getData().getI18nKey());
            nodeData.setName(node.getData().getName());
            nodeData.setNamePinyin(node.getData().getNamePinyin());
            nodeData.setNamePinyinAlis(node.getData().getNamePinyinAlia());
            nodeData.setEmail(node.getData().getEmail());
            nodeData.setIndex(node.getData().getIndex());
            nodeData.setExtension(node.getData().getExtension());
            nodeData.setNumber(node.getData().getNumber());
            nodeData.setCount(node.getLeavesNum());
            orgNode.setData(nodeData);
        }
        return orgNode;
    }
}

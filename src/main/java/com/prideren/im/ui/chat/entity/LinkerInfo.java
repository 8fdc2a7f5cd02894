/*
 * Carries a contact's id, name and chat type between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same three fields in the same order, or
 * reading shifts every later value.
 */
package com.prideren.im.ui.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.prideren.im.common.ChatType;

public class LinkerInfo implements Parcelable {

    public String id;
    public String name;
    public ChatType chatType;

    public LinkerInfo(String id, String name) {
        this.id = id;
        this.name = name;
        // The two-argument constructor defaults the chat type to ChatType.P, so it is never null
        // unless a caller passes null to the other constructor.
        this.chatType = ChatType.P;
    }

    public LinkerInfo(String id, String name, ChatType chatType) {
        this.id = id;
        this.name = name;
        this.chatType = chatType;
    }

    protected LinkerInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        int tmpChatType = in.readInt();
        // -1 stands for a null chat type; any other int is an ordinal into ChatType.values(), so
        // writer and reader must agree on the enum's constant order.
        chatType = tmpChatType == -1 ? null : ChatType.values()[tmpChatType];
    }

    public static final Creator<LinkerInfo> CREATOR = new Creator<LinkerInfo>() {
        @Override
        public LinkerInfo createFromParcel(Parcel in) {
            return new LinkerInfo(in);
        }

        @Override
        public LinkerInfo[] newArray(int size) {
            return new LinkerInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // Mirrors the read side: null becomes -1, otherwise the enum's ordinal.
        dest.writeInt(chatType == null ? -1 : chatType.ordinal());
    }
}

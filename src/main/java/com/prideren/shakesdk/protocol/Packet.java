/*
 * Holds one protocol message: a type byte, a status byte and a body byte array. The decoders build
 * these from the wire, and the encoder writes them back out as a 6-byte header plus the body. The
 * constructors, the factory methods and the setters all fill the same three fields. The body array
 * is stored as given, so any caller that keeps a reference to it shares it with the packet.
 */
package com.prideren.shakesdk.protocol;

import com.prideren.shakesdk.util.StringUtil;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 报文的载体，采用自定义协议，报文格式定义如下
 * 1、header固定使用6个byte，第一个字节表示type，第二个字节表示status，之后的4个字节表示body的长度<br>
 * 2、body：长度为bodyLen的字节数组，bodyLen为0时没有body
 */
public class Packet implements Serializable {
    /** 报文类型 */
    private byte type;
    
    /** 状态码，默认为0 */
    private byte status = 0;
    
    /** 报文body */
    private byte[] body;
    
    public Packet(){
    }
    
    public Packet(byte type,byte status,byte[] body){
        this.type = type;
        this.status = status;
        this.body = body;
    }
    
    // 客户端向服务器请求的报文
    public static Packet client2Server(byte type,byte status,byte[] body){
        // Builds exactly the same object as server2Client does; the two names only mark the
        // direction the caller intends.
        Packet packet = new Packet();
        packet.setType(type);
        packet.setStatus(status);
        packet.setBody(body);
        return packet;
    }
    
    // 服务器向客户端回复的报文
    public static Packet server2Client(byte type,byte status,byte[] body){
        Packet packet = new Packet();
        packet.setType(type);
        packet.setStatus(status);
        packet.setBody(body);
        return packet;
    }
    
    /**
     * Returns the type.
     * @return the type.
     */
    public byte getType() {
        return type;
    }
    
    /**
     * Sets the type
     * @param type the type to set.
     */
    public void setType(byte type) {
        this.type = type;
    }
    
    /**
     * Returns the status.
     * @return the status.
     */
    public byte getStatus() {
        return status;
    }
    
    /**
     * Sets the status
     * @param status the status to set.
     */
    public void setStatus(byte status) {
        this.status = status;
    }
    
    /**
     * Returns the body.
     * @return the body.
     */
    public byte[] getBody() {
        return body;
    }
    
    /**
     * Sets the body
     * @param body the body to set.
     */
    public void setBody(byte[] body) {
        this.body = body;
    }
    
    @Override
    public String toString() {
        // The body is left out, so two packets that differ only in body print the same text.
        StringBuffer sb = new StringBuffer(150);
        sb.append("packet baseInfo:  ");
        sb.append("{");
        sb.append("\"type\":").append(StringUtil.getJsonBaseFildStr(type)).append(",");
        sb.append(" \"status\":").append(StringUtil.getJsonBaseFildStr(status));
        sb.append("}");
        return sb.toString();
    }
    
    @Override
    public int hashCode() {
        // Packs type, status and body into one array so that Arrays.hashCode covers all three; for
        // example, type 1, status 0 and body {5} hash as {1, 0, 5}. A null body and an empty body
        // hash alike, which stays consistent with equals because equal packets always build equal
        // arrays.
        int length = body == null ? 0 : body.length;
        byte[] temp = new byte[2 + length];
        temp[0] = type;
        temp[1] = status;
        if (body != null) {
            System.arraycopy(body, 0, temp, 2, length);
        }
        return Arrays.hashCode(temp);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Packet) {
            Packet temp = (Packet) obj;
            // Arrays.equals compares contents, so two distinct arrays holding the same bytes
            // match, but a null body never equals an empty one.
            if (type == temp.type && status == temp.status && Arrays.equals(body, temp.body)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}

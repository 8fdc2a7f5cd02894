/*
 * Maps named keys in a set of ini files onto typed static getters and setters, so callers never
 * handle file, section or key strings themselves. Each outer nested class fixes a FILE, each inner
 * class fixes a SECTION, and the accessors pass these with a type number and a key to
 * LogicInterface.getConfig or setConfig. Values travel as text. Reads go through toInt or
 * toBoolean, which turn missing or unparseable text into 0 or false. Writes build "1"/"0" or
 * decimal text, and most of them pass through Settings.setConfig, which replaces null and logs the
 * outcome. The codec setters call LogicInterface.setConfig directly and skip both steps.
 */
package com.lanvilio.common;

import nortaDex.LogicInterface;

/**
 * Holds no instance state. An inner section class has no FILE of its own, so its FILE resolves to
 * the enclosing class's constant. For example, Settings.Sip.NatStun.getPort() reads key port from
 * section nat_stun of sip.ini.
 */
class Settings {

    /**
     * Log tag used by setConfig. getSimpleName yields "Settings".
     */
    private static final String TAG = Settings.class.getSimpleName();

    /**
     * Integer类型字符串转整型
     */
    public static int toInt(String value){
        // Integer.valueOf parses the text and the result is unboxed. Any failure lands in the
        // catch and yields 0: null, an empty string, " 1" with a space, "1.5", "abc", or
        // "3000000000", which is beyond int range. So "8080" gives 8080 and "-3" gives -3. A
        // caller cannot tell a stored 0 from a missing or bad value.
        try{
            return Integer.valueOf(value);
        }catch (Exception e){
            return 0;
        }
    }

    /**
     * 将布尔值转化为字符串0或1
     */
    public static String convertBooleanToIntString(boolean value){
        // Produces the form that toBoolean reads back, so a flag written as true round-trips to
        // true.
        return value ? "1" : "0";
    }

    /**
     * 将0或1的布尔类型字符串转为布尔值
     */
    public static boolean toBoolean(String value){
        // Any text that parses to a nonzero int counts as true, so "1", "2" and "-1" all give
        // true. "0", null, "" and the word "true" give false, because the last three fail to parse
        // and toInt returns 0.
        return toInt(value) == 0 ? false : true;
    }

    /**
     * Shared write path for most setters. The result is whatever LogicInterface.setConfig reports,
     * and it is logged together with file, section and key.
     */
    public static boolean setConfig(String file, String section, int type, String key, String value) {

        // Null is replaced before the call, so this path never hands null on. A null display name,
        // for instance, is passed as an empty string.
        if (value == null) {
            value = "";
        }

        boolean r = LogicInterface.setConfig(file, section, type, key, value);
        // 不记录配置值，避免密码等敏感信息写入日志
        DebugLog.i(TAG, String.format("%s-%s-%s result:%b", file, section, key, r));
        return r;
    }

    /**
     * Keys of h323.ini. Only the user_cap section is exposed here.
     */
    public static class H323{

        public static final String FILE = "h323.ini";

        public static class UserCap{
            public static final String SECTION = "user_cap";

            /**
             * 获取用户Dtmf标准
             */
            public static int getDtmfType() {

                // The DTMF setting lives under key enable in this section. It is read with type 1,
                // and a missing value comes back as 0.
                String value = LogicInterface.getConfig(FILE, SECTION, 1, "enable");
                return toInt(value);
            }

            /**
             * 设置用户Dtmf标准
             */
            public static  boolean setDtmfType(int value) {

                // The int is written as decimal text, so 2 becomes "2".
                return setConfig(FILE, SECTION, 1, "enable", "" + value);
            }
        }


    }


    /**
     * Inside Settings, the simple name System refers to this nested class and not
     * java.lang.System. Code in Settings that needs the standard class must qualify it.
     */
    public static class System{

        public static final String FILE = "system.ini";

        public static class Syztem{
            public static final String SECTION = "System";

            /**
             * 是否自动接听呼入
             */
            public static boolean getAutoAnswer() {
                // The stored text goes through toBoolean, so any nonzero number means auto-answer
                // is on.
                String value = LogicInterface.getConfig(FILE, SECTION, 0, "Auto-Answer");
                return toBoolean(value);
            }

            public static boolean setAutoAnswer(boolean value) {
                // Stores "1" or "0" under Auto-Answer in section System of system.ini.
                return setConfig(FILE, SECTION, 1, "Auto-Answer", convertBooleanToIntString(value));
            }

        }

        public static class Apps{

            public static final String SECTION = "apps";

            public static String getUserAgentName(){
                // Returns the raw text from getConfig without conversion. Whatever comes back for
                // a missing key reaches the caller unchanged.
                return LogicInterface.getConfig(FILE, SECTION, 0,"user_agent_name");
            }

            public static boolean setUserAgentName(String value){
                // A null name reaches the file as an empty string, through setConfig.
                return setConfig(FILE, SECTION, 0,"user_agent_name", value);
            }

            public static String getClientName(){
                // Only a reader exists for client_name. Nothing in Settings writes this key.
                return LogicInterface.getConfig(FILE, SECTION, 0,"client_name");
            }
        }

        public static class ModelAdaptation{

            public static final String SECTION = "ModelAdaptation";

            public static String getNotSupportUdpDevs(){
                // Returns the NotSupportUdpDev text as it is. Splitting or parsing it is up to the
                // caller.
                return LogicInterface.getConfig(FILE, SECTION, 0,"NotSupportUdpDev");
            }
        }

        /**
         * Flags in section SDK of system.ini. Each is stored as "1" or "0" and read back through
         * toBoolean.
         */
        public static class Sdk{

            public static final String SECTION = "SDK";

            public static boolean getEnable(){
                // Reads with type 0, and a missing enable key reads as false.
                String value = LogicInterface.getConfig(FILE, SECTION, 0, "enable");
                return toBoolean(value);
            }

            public static boolean setEnable(boolean value){
                return setConfig(FILE, SECTION, 1, "enable",convertBooleanToIntString(value));
            }

            public static boolean getDevelopEnable(){
                // EnableDevelop is independent of the enable key. Reading one does not consult the
                // other.
                String value = LogicInterface.getConfig(FILE, SECTION, 0, "EnableDevelop");
                return toBoolean(value);
            }

            public static boolean setDevelopEnable(boolean value){
                return setConfig(FILE, SECTION, 1, "EnableDevelop",convertBooleanToIntString(value));
            }

            public static boolean getOnHook(){
                // Missing or non-numeric onHook text reads as false.
                String value = LogicInterface.getConfig(FILE, SECTION, 0, "onHook");
                return toBoolean(value);
            }

            public static boolean setOnHook(boolean value){
                return setConfig(FILE, SECTION, 1, "onHook",convertBooleanToIntString(value));
            }

            public static boolean getEnableContactModule(){
                // The contact-module flag is stored under key limitCloudOrgDir. The getter and
                // setter must keep using that same key for the value to round-trip.
                String value = LogicInterface.getConfig(FILE, SECTION, 0, "limitCloudOrgDir");
                return toBoolean(value);
            }

            public static boolean setEnableContactModule(boolean value){
                return setConfig(FILE, SECTION, 1, "limitCloudOrgDir",convertBooleanToIntString(value));
            }
        }


        /**
         * Section Cloud of system.ini, which holds a single flag.
         */
        public static class Cloud{

            public static final String SECTION = "Cloud";

            public static boolean getEnable(){
                // The enable key here is distinct from SDK's enable key because the section
                // differs.
                String value = LogicInterface.getConfig(FILE, SECTION, 1, "enable");
                return toBoolean(value);
            }

            public static boolean setEnable(boolean value){
                return setConfig(FILE, SECTION, 1, "enable",convertBooleanToIntString(value));
            }
        }


        /**
         * UDP and TCP port ranges in section Network of system.ini. Each bound is its own key and
         * is written on its own. No range or ordering check is applied, so callers must keep low
         * and high consistent.
         */
        public static class Network{

            public static final String SECTION = "Network";

            public static int getUdpStartPort(){
                // A missing bound reads as 0 through toInt.
                String value = LogicInterface.getConfig(FILE, SECTION, 1, "UDPPortLow");
                return toInt(value);
            }

            public static boolean setUdpStartPort(int value){
                // The port is written as decimal text, so 10000 becomes "10000".
                return setConfig(FILE, SECTION, 1, "UDPPortLow","" + value);
            }

            public static int getUdpEndPort(){
                String value = LogicInterface.getConfig(FILE, SECTION, 1, "UDPPortHigh");
                return toInt(value);
            }

            public static boolean setUdpEndPort(int value){
                return setConfig(FILE, SECTION, 1, "UDPPortHigh","" + value);
            }


            public static int getTcpStartPort(){
                // TCP bounds follow the same pattern as UDP, using keys TCPPortLow and
                // TCPPortHigh.
                String value = LogicInterface.getConfig(FILE, SECTION, 1, "TCPPortLow");
                return toInt(value);
            }

            public static boolean setTcpStartPort(int value){
                return setConfig(FILE, SECTION, 1, "TCPPortLow","" + value);
            }

            public static int getTcpEndPort(){
                String value = LogicInterface.getConfig(FILE, SECTION, 1, "TCPPortHigh");
                return toInt(value);
            }

            public static boolean setTcpEndPort(int value){
                return setConfig(FILE, SECTION, 1, "TCPPortHigh","" + value);
            }
        }


    }


    /**
     * Separate from System.Network. This class's FILE is network.ini, and its section is also
     * named Network. The enclosing FILE constant is what decides which file a Network key lands
     * in.
     */
    public static class Network{


        public static final String FILE = "network.ini";

        public static class NetworkSetting{

            public static final String SECTION = "Network";

            public static boolean getPacketCaptureEnabled(){
                // Missing text reads as false, so capture reads as off until the key is stored.
                String value = LogicInterface.getConfig(FILE, SECTION,1, "PacketCaptureEnabled");
                return toBoolean(value);
            }

            public static boolean setPacketCaptureEnabled(boolean value){
                return setConfig(FILE, SECTION,1, "PacketCaptureEnabled", convertBooleanToIntString(value));
            }
        }


        /**
         * Section static_nat of network.ini, holding a mode number and two address strings.
         */
        public static class StaticNat{

            public static final String SECTION = "static_nat";

            public static int getMode(){
                // The mode is returned as an int that is not interpreted here. A missing mode
                // reads as 0.
                String value = LogicInterface.getConfig(FILE, SECTION,1, "mode");
                return toInt(value);
            }

            public static boolean setMode(int value){
                return setConfig(FILE, SECTION,1, "mode", "" + value);
            }

            public static String getManualNatAddress(){
                // ManualNatAddr and addr are two different keys. Each is read and written only by
                // its own accessor pair.
                return LogicInterface.getConfig(FILE, SECTION,0, "ManualNatAddr");
            }

            public static boolean setManualNatAddress(String value){
                return setConfig(FILE, SECTION,0, "ManualNatAddr", value);
            }

            public static String getAddress(){
                return LogicInterface.getConfig(FILE, SECTION,0, "addr");
            }

            public static boolean setAddress(String value){
                return setConfig(FILE, SECTION,0, "addr", value);
            }
        }

    }


    /**
     * Keys of sip.ini. Only the nat_stun section is exposed.
     */
    public static class Sip{

        public static final String FILE = "sip.ini";


        public static class NatStun{

            public static final String SECTION = "nat_stun";

            public static boolean isEnabled(){
                // Any nonzero stored value counts as enabled.
                String value = LogicInterface.getConfig(FILE, SECTION,1, "enable");
                return toBoolean(value);
            }

            public static boolean setEnabled(boolean value){
                return setConfig(FILE, SECTION,1, "enable", convertBooleanToIntString(value));
            }

            public static String getServer(){
                // The server text is returned raw. A host and port are not split apart here; the
                // port has its own key.
                return LogicInterface.getConfig(FILE, SECTION,0, "server");
            }

            public static boolean setServer(String value){
                return setConfig(FILE, SECTION,0, "server", value);
            }

            public static int getPort(){
                // The port is read with type 1 as an int, and 0 is returned when it is missing.
                String value = LogicInterface.getConfig(FILE, SECTION,1, "port");
                return toInt(value);
            }

            public static boolean setPort(int value){
                return setConfig(FILE, SECTION,1, "port", "" + value);
            }
        }

    }

    /**
     * Sections of account_h323.ini. The H460 and GkAuth flags share the key enable and differ only
     * by section.
     */
    public static class AccountH323{

        public static final String FILE = "account_h323.ini";

        public static class H460{
            public static final String SECTION = "h460";

            public static boolean getH460Active(){
                // Reads enable from section h460 with type 1.
                String value = LogicInterface.getConfig(FILE, SECTION,1, "enable");
                return toBoolean(value);
            }

            public static boolean setH460Active(boolean value){
                return setConfig(FILE, SECTION,1, "enable", convertBooleanToIntString(value));
            }

        }

        public static class GkAuth{

            public static final String SECTION = "gk_auth";

            public static boolean getGkVerify(){
                // Same key as H460 but in section gk_auth, so the two flags are stored
                // independently.
                String value = LogicInterface.getConfig(FILE, SECTION,1, "enable");
                return toBoolean(value);
            }

            public static boolean setGkVerify(boolean value){
                return setConfig(FILE, SECTION,1, "enable", convertBooleanToIntString(value));
            }

        }


        public static class GkServer{

            /**
             * One section holds two server slots as numbered keys: 1.address and 1.port, then
             * 2.address and 2.port.
             */
            public static final String SECTION = "gk_server";

            public static String getGkServer1(){
                return LogicInterface.getConfig(FILE, SECTION,0, "1.address");
            }

            public static boolean setGkServer1(String value){
                return setConfig(FILE, SECTION,0, "1.address", value);
            }

            public static int getGkServer1Port(){
                // The slot-1 port is read as an int, 0 when missing.
                String value = LogicInterface.getConfig(FILE, SECTION,1, "1.port");
                return toInt(value);
            }

            public static boolean setGkServer1Port(int value){
                return setConfig(FILE, SECTION,1, "1.port", "" + value);
            }

            public static String getGkServer2(){
                return LogicInterface.getConfig(FILE, SECTION,0, "2.address");
            }

            public static boolean setGkServer2(String value){
                return setConfig(FILE, SECTION,0, "2.address", value);
            }

            public static int getGkServer2Port(){
                // The slot-2 port is read as an int, 0 when missing.
                String value = LogicInterface.getConfig(FILE, SECTION,1, "2.port");
                return toInt(value);
            }

            public static boolean setGkServer2Port(int value){
                return setConfig(FILE, SECTION,1, "2.port", "" + value);
            }
        }

        /**
         * Codec keys take a 1-based index and use index - 1 as the key prefix. Index 1 reads
         * "0.enable" and "0.priority". Index 0 would reach "-1.enable".
         */
        public static class Video{

            public static final String SECTION = "Video";

            public static boolean isVideoCodecEnable(int index) {

                String value = LogicInterface.getConfig(FILE, SECTION,1, (index - 1) + ".enable");
                return toBoolean(value);
            }

            public static int getVideoCodecPriority(int index) {

                String value = LogicInterface.getConfig(FILE, SECTION,1, (index - 1) + ".priority");
                return toInt(value);

            }

            public static boolean setVideoCodecEnable(int index, boolean enable) {

                // Goes straight to LogicInterface.setConfig, so nothing is logged. The value is
                // always "1" or "0".
                return LogicInterface.setConfig(FILE, SECTION, 1, (index - 1) + ".enable",
                        convertBooleanToIntString(enable));
            }


            public static boolean setVideoCodecPriority(int index, int priority) {

                // Index 3 with priority 5 writes "5" under key "2.priority", also unlogged.
                return LogicInterface.setConfig(FILE, SECTION, 1, (index - 1) + ".priority", "" + priority);
            }
        }

        /**
         * Same 1-based index convention as Video for the enable and priority keys.
         */
        public static class Audio{

            public static final String SECTION = "Audio";

            public static boolean isAudioCodecEnable(int index){
                // Index 2 reads "1.enable" from section Audio.
                String value = LogicInterface.getConfig(FILE, SECTION,1, (index -1) + ".enable");
                return toBoolean(value);
            }

            public static int getAudioCodecPriority(int index){
                String value =  LogicInterface.getConfig(FILE, SECTION,1, (index -1) + ".priority");
                return toInt(value);
            }

            public static boolean setAudioCodecEnable(int index, boolean enable) {

                return LogicInterface.setConfig(FILE, SECTION, 1, (index-1) + ".enable",
                        convertBooleanToIntString(enable));
            }

            public static boolean setAudioCodecPriority(int index, int priority) {

                // Priority is written as decimal text under "(index-1).priority", without passing
                // through setConfig.
                return LogicInterface.setConfig(FILE, SECTION, 1, (index-1) + ".priority", "" + priority);
            }

            public static boolean setAudioCodecPara(int index, String param) {

                // This key keeps index unchanged under a codec. prefix: index 1 writes
                // "codec.1.para", whereas setAudioCodecEnable(1, ...) writes "0.enable". Because
                // setConfig is bypassed, a null param is passed on as null.
                return LogicInterface.setConfig(FILE, SECTION, 0, "codec." + index + ".para", param);
            }

        }

    }

    /**
     * Per-account keys in account.ini. Each account has its own section, produced by
     * getAccountSection, and every method here takes the zero-based account number.
     */
    public static class Account{

        public static final String FILE = "account.ini";

        /*
         *是否开启BFCP
         */
        public static boolean isBfcpEnabled(int account) {

            // For account 0 this reads bfcp.enable from section "1".
            String value = LogicInterface.getConfig(FILE ,getAccountSection(account), 1, "bfcp.enable");
            return toBoolean(value);
        }

        /*
         *开启或关闭BFCP
         */
        public static  boolean setBfcpEnabled(int account, boolean enable) {

            return setConfig(FILE ,getAccountSection(account), 1, "bfcp.enable", convertBooleanToIntString(enable));
        }

        public static boolean isEnabled(int account) {

            // The account's own enable flag, kept separate from bfcp.enable in the same section.
            String value = LogicInterface.getConfig(FILE ,getAccountSection(account), 1, "enable");
            return toBoolean(value);
        }

        public static boolean setEnabled(int account, boolean enable) {

            return setConfig(FILE, getAccountSection(account), 1, "enable", convertBooleanToIntString(enable));
        }

        public static int getState(int account) {

            // Passes the zero-based account number as given, not the section string.
            return LogicInterface.getSipAccountState(account);
        }

        public static boolean setState(int account, int index) {

            // Writes nothing and returns true for every account and index.
            return true;
        }

        public static String getUserName(int account) {

            // The user name is returned as raw text, type 0.
            return LogicInterface.getConfig(FILE,  getAccountSection(account), 0, "user_name");

        }

        public static boolean setUserName(int account, String userName) {

            // A null user name is passed as an empty string by setConfig.
            return setConfig(FILE, getAccountSection(account), 0, "user_name", userName);
        }

        public static String getDispalyName(int account) {
            return LogicInterface.getConfig(FILE,  getAccountSection(account), 0, "display_name");
        }


        public static boolean setDispalyName(int account, String displayName) {
            return setConfig(FILE, getAccountSection(account), 0, "display_name", displayName);
        }

        public static String getAuthName(int account) {
            return LogicInterface.getConfig(FILE,  getAccountSection(account), 0, "auth_name");
        }

        public static boolean setAuthName(int account, String authName) {
            return setConfig(FILE, getAccountSection(account), 0, "auth_name", authName);
        }

        public static String getPassword(int account) {
            // Returned as stored text. No decoding happens here.
            return LogicInterface.getConfig(FILE,  getAccountSection(account), 0, "password");
        }

        public static boolean setPassword(int account, String password) {
            return setConfig(FILE, getAccountSection(account), 0, "password", password);
        }

        public static String getServer(int account) {
            // The server, port, transport and expires accessors all use only the first server
            // slot, sip_server.1.*.
            return LogicInterface.getConfig(FILE,  getAccountSection(account), 0, "sip_server.1.address");
        }

        public static boolean setServer(int account, String server) {
            return setConfig(FILE, getAccountSection(account), 0, "sip_server.1.address", server);
        }

        public static int getPort(int account) {
            // The port is read as an int, 0 when missing or non-numeric.
            String value = LogicInterface.getConfig(FILE,  getAccountSection(account), 1, "sip_server.1.port");
            return toInt(value);
        }

        public static boolean setPort(int account, int port) {
            // The int is written as decimal text, so 5060 becomes "5060".
            return setConfig(FILE, getAccountSection(account), 1, "sip_server.1.port", ""+port);
        }

        /*
         *获取是否启用outbound代理
         */
        public static boolean isEnableOutbound(int account) {

            // The outbound flag is separate from the outbound address and port keys, which are
            // read whether or not it is set.
            String value = LogicInterface.getConfig(FILE, getAccountSection(account), 1, "outbound_proxy_enable");
            return toBoolean(value);
        }

        /*
         *设置是否启用outbound代理
         */
        public static  boolean setEnableOutbound(int account, boolean enable) {

            return setConfig(FILE, getAccountSection(account), 1, "outbound_proxy_enable", convertBooleanToIntString(enable));
        }

        /*
         *获取outbound主地址
         */
        public static String getOutBoundServer(int account) {

            // Only the first outbound slot, outbound_proxy.1.*, is exposed.
            return LogicInterface.getConfig(FILE, getAccountSection(account), 0, "outbound_proxy.1.address");
        }

        /*
         *设置outbound主地址
         */
        public static boolean setOutBoundServer(int account, String server) {

            return setConfig(FILE, getAccountSection(account), 0, "outbound_proxy.1.address", server);
        }

    /*
     *获取outbound主端口
     */
        public static int getOutBoundPort(int account) {

            String value = LogicInterface.getConfig(FILE, getAccountSection(account), 1, "outbound_proxy.1.port");
            // A missing outbound port reads as 0.
            return toInt(value);
        }

        /*
         *设置outbound主端口
         */
        public static boolean setOutBoundPort(int account, int port) {

            return setConfig(FILE, getAccountSection(account), 1, "outbound_proxy.1.port", ""+port);
        }

        /*
         *获取传输类型
         */
        public static int getTransPort(int account) {

            // The transport type is an int that is not interpreted here, 0 when missing.
            String value = LogicInterface.getConfig(FILE, getAccountSection(account), 1, "sip_server.1.transport_type");
            return  toInt(value);
        }

        /*
         *设置传输类型
         */
        public static boolean setTransPort(int account, int type) {

            return setConfig(FILE, getAccountSection(account), 1, "sip_server.1.transport_type", ""+type);
        }

        /*
         *获取SIP服务器注册刷新间隔
         */
        public static int getServerExpires(int account) {

            // The expires interval is read as an int, 0 when missing.
            String value = LogicInterface.getConfig(FILE, getAccountSection(account), 1, "sip_server.1.expires");
            return toInt(value);
        }

        /**
         *设置SIP服务器注册刷新间隔
         */
        public static boolean setServerExpires(int account, int time) {

            return setConfig(FILE, getAccountSection(account), 1, "sip_server.1.expires", ""+time);

        }

        public static String getAccountSection(int account){

            // Sections are numbered from 1 while callers count accounts from 0, so account 0 maps
            // to "1" and account 2 to "3". No bound is applied: -1 gives "0".
            return String.valueOf(account + 1);
        }

        public static int getDtmfType(int account) {

            // The three dtmf.* keys are separate ints in the account section. Each reads as 0 when
            // missing.
            String value = LogicInterface.getConfig(FILE, getAccountSection(account), 1, "dtmf.type");
            return toInt(value);
        }

        public static boolean setDtmfType(int account, int dtmfType) {

            return setConfig(FILE, getAccountSection(account), 1, "dtmf.type", ""+dtmfType);
        }

        public static int getDtmfPayLoad(int account) {

            // The payload number is read as an int from dtmf.dtmf_payload.
            String value = LogicInterface.getConfig(FILE, getAccountSection(account), 1, "dtmf.dtmf_payload");
            return toInt(value);
        }

        public static boolean setDtmfPayLoad(int account, int payLoad) {

            return setConfig(FILE, getAccountSection(account), 1, "dtmf.dtmf_payload", ""+payLoad);
        }

        public static int getDtmfInfoType(int account) {

            String value = LogicInterface.getConfig(FILE, getAccountSection(account), 1, "dtmf.info_type");
            return toInt(value);
        }

        public static boolean setDtmfInfoType(int account, int infoType) {

            return setConfig(FILE, getAccountSection(account), 1, "dtmf.info_type", ""+infoType);
        }

        public static int getNatTraversalType(int account) {

            // The NAT traversal kind is stored as an int and returned uninterpreted.
            String value = LogicInterface.getConfig(FILE, getAccountSection(account), 1, "nat.nat_traversal");
            return toInt(value);
        }

        public static boolean setNatTraversalType(int account, int natType) {

            return setConfig(FILE, getAccountSection(account), 1, "nat.nat_traversal", ""+natType);
        }

        public static int getSrtpType(int account) {

            // srtp_encryption is read as an int and not as a flag, so values other than 0 and 1
            // survive a read.
            String value = LogicInterface.getConfig(FILE, getAccountSection(account), 1, "srtp_encryption");
            return toInt(value);
        }

        public static boolean setSrtpType(int account, int srtpType) {

            return setConfig(FILE, getAccountSection(account), 1, "srtp_encryption", ""+srtpType);
        }

        public static boolean isAudioCodecEnable(int account, int index) {

            // Account codec keys use index unchanged. Account 0 with index 2 reads
            // "codec.2.enable" in section "1". AccountH323.Audio, by contrast, shifts its index
            // down by one.
            String value = LogicInterface.getConfig(FILE, getAccountSection(account), 1, "codec." + index + ".enable");
            return toBoolean(value);
        }


        public static int getAudioCodecPriority(int account, int index) {

            String value = LogicInterface.getConfig(FILE, getAccountSection(account), 1, "codec." + index + ".priority");
            return toInt(value);
        }


        public static String getAudioCodecPayloadType(int account, int index) {

            // The payload type is returned as raw text with type 0, while the sample rate below is
            // parsed as an int.
            return LogicInterface.getConfig(FILE, getAccountSection(account), 0, "codec." + index + ".payload_type");
        }

        public static String getAudioCodecPara(int account, int index) {

            return LogicInterface.getConfig(FILE, getAccountSection(account), 0, "codec." + index + ".para");
        }

        public static int getAudioCodecSampleRate(int account, int index) {

            String value = LogicInterface.getConfig(FILE, getAccountSection(account), 1, "codec." + index + ".samplerate");
            // A missing sample rate reads as 0.
            return toInt(value);
        }


        public static boolean setAudioCodecEnable(int account, int index, boolean enable) {

            // Bypasses setConfig, so the write is not logged.
            return LogicInterface.setConfig(FILE, getAccountSection(account), 1, "codec." + index + ".enable",
                    convertBooleanToIntString(enable));
        }

        public static boolean setAudioCodecPriority(int account, int index, int priority) {

            return LogicInterface.setConfig(FILE, getAccountSection(account), 1, "codec." + index + ".priority",
                    ""+priority);
        }

        public static boolean setAudioCodecPara(int account, int index, String param) {

            // A null param reaches LogicInterface.setConfig as null, since setConfig's replacement
            // is skipped.
            return LogicInterface.setConfig(FILE, getAccountSection(account), 0, "codec." + index + ".para",
                    param);
        }

        public static boolean isVideoCodecEnable(int account, int index) {

            // Video keys use a video. prefix with index unchanged: account 1 with index 0 reads
            // "video.0.enable" in section "2".
            String value = LogicInterface.getConfig(FILE, getAccountSection(account), 1, "video." + index + ".enable");
            return toBoolean(value);
        }


        public static int getVideoCodecPriority(int account, int index) {

            String value = LogicInterface.getConfig(FILE, getAccountSection(account), 1, "video." + index + ".priority");
            return toInt(value);
        }

        public static boolean setVideoCodecEnable(int account, int index, boolean enable) {

            // Unlogged direct write of "1" or "0".
            return LogicInterface.setConfig(FILE, getAccountSection(account), 1, "video." + index + ".enable",
                    convertBooleanToIntString(enable));
        }

        public static boolean setVideoCodecPriority(int account, int index, int priority) {

            return LogicInterface.setConfig(FILE, getAccountSection(account), 1, "video." + index + ".priority",
                    ""+priority);
        }

        /*
         *获取rport启动状态，提醒服务器返回ip地址
         */
        public static boolean isNatRportEnabled(int account) {

          // Any nonzero nat.rport value counts as enabled.
          String value = LogicInterface.getConfig(FILE, getAccountSection(account), 1, "nat.rport");
            return toBoolean(value);
        }

        /*
         *设置是否启用rport，提醒服务器返回ip地址
         */
        public static boolean setNatRportEnabled(int account, boolean enable) {

            return setConfig(FILE, getAccountSection(account), 1, "nat.rport", convertBooleanToIntString(enable));
        }

    }


    /**
     * Keys of user.ini, grouped by section.
     */
    public static class User{

        public static final String FILE = "user.ini";

        /**
         * Bandwidth comes in pairs, a normal and a 3G variant for each direction, with the
         * isUsing3G flag stored alongside. Nothing here chooses between them; callers read the
         * flag and pick.
         */
        public static class AdvanceCall{

            public static final String SECTION = "AdvanceCall";

            public static int getDownlinkBandwidth() {
                // A missing bandwidth reads as 0.
                String value = LogicInterface.getConfig(FILE, SECTION, 1, "Downlink-Bandwidth");
                return toInt(value);
            }

            public static boolean setDownlinkBandwidth(int value) {
                // value + "" writes decimal text, so 1024 becomes "1024".
                return setConfig(FILE, SECTION, 1, "Downlink-Bandwidth", value + "");
            }

            public static int get3GDownlinkBandwidth() {
                String value = LogicInterface.getConfig(FILE, SECTION, 1, "3G-Downlink-Bandwidth");
                return toInt(value);
            }


            public static boolean set3GDownlinkBandwidth(int value) {
                return setConfig(FILE, SECTION, 1, "3G-Downlink-Bandwidth", value + "");
            }

            public static int getUplinkBandwidth() {
                String value = LogicInterface.getConfig(FILE, SECTION, 1, "Uplink-Bandwidth");
                return toInt(value);
            }

            public static boolean setUplinkBandwidth(int value) {
                return setConfig(FILE, SECTION, 1, "Uplink-Bandwidth", value + "");
            }

            public static int get3GUplinkBandwidth() {
                String value = LogicInterface.getConfig(FILE, SECTION, 1, "3G-Uplink-Bandwidth");
                return toInt(value);
            }

            public static boolean set3GUplinkBandwidth(int value) {
                return setConfig(FILE, SECTION, 1, "3G-Uplink-Bandwidth", value + "");
            }

            public static boolean setIsUsing3GNetwork(boolean value) {
                return setConfig(FILE, SECTION, 1, "isUsing3G", convertBooleanToIntString(value));
            }

            public static boolean isUsing3GNetwork() {
                // Missing text reads as false.
                String value = LogicInterface.getConfig(FILE, SECTION, 1, "isUsing3G");
                return toBoolean(value);
            }

            public static String getCallType() {
                // The call type is plain text, returned and stored without conversion.
                return LogicInterface.getConfig(FILE, SECTION, 0, "CallType");
            }

            public static boolean setCallType(String value) {

                return setConfig(FILE, SECTION, 0, "CallType", value);
            }

            public static boolean setNoiceBlock(boolean value) {

                // Stores "1" or "0" under key noiceblock.
                return setConfig(FILE, SECTION, 1, "noiceblock", convertBooleanToIntString(value));
            }

            public static boolean isNoiceBlock() {

                String value = LogicInterface.getConfig(FILE, SECTION, 1, "noiceblock");
                return toBoolean(value);
            }

            public static int getVideoQuality() {
                // Read as an int, 0 when missing.
                String value = LogicInterface.getConfig(FILE, SECTION, 1, "VideoQuality");
                return toInt(value);
            }

            public static boolean setVideoQuality(int value) {
                return setConfig(FILE, SECTION, 0, "VideoQuality", value+"");
            }

        }


        /**
         * Section ContactRemember of user.ini.
         */
        public static class ContactRemember{
            public static final String SECTION = "ContactRemember";


            /**
             * 获取上次显示的联系人类型
             */
            public static int getCloudContactShowLastTime() {

                String value = LogicInterface.getConfig(FILE, SECTION, 1, "bCloudContactShowLastTime");
                // Read as an int rather than a flag, so any stored number comes back as it is, 0
                // when missing.
                return toInt(value);
            }

            public static boolean setCloudContactShowLastTime(int val) {

                return setConfig(FILE, SECTION, 1, "bCloudContactShowLastTime", "" + val);
            }

        }

        /**
         * The WLAN and mobile custom flags are stored as separate keys in section CallFeature.
         */
        public static class CallFeature{

            public static final String SECTION = "CallFeature";

            public static boolean isWlanCustom() {

                String value = LogicInterface.getConfig(FILE, SECTION, 1, "isWlanCustom");
                return toBoolean(value);
            }

            public static boolean setWlanCustom(boolean isCustom) {
                return setConfig(FILE, SECTION, 1, "isWlanCustom", convertBooleanToIntString(isCustom));
            }

            public static boolean isMobileCustom() {

                String value = LogicInterface.getConfig(FILE, SECTION, 1, "isMobileCustom");
                return toBoolean(value);
            }

            public static boolean setMobileCustom(boolean isCustom) {

                return setConfig(FILE, SECTION, 1, "isMobileCustom", convertBooleanToIntString(isCustom));
            }


        }

    }

    /**
     * 配置默认值
     */
    public static class Default{

        /**
         * The inner classes here have no FILE of their own, so each resolves FILE to default.ini.
         * This holds even where a class shares its simple name with an outer class, such as
         * AccountH323 or Sip.
         */
        public static final String FILE = "default.ini";


        public static class AccountH323{
            /**
             * Section account_h323 inside default.ini. It is not the account_h323.ini file used by
             * Settings.AccountH323.
             */
            public static final String SECTION = "account_h323";

            public static boolean getEnable() {

                String value = LogicInterface.getConfig(FILE, SECTION, 1, "enable");
                return toBoolean(value);
            }

            public static boolean setEnable(boolean enable) {

                return setConfig(FILE, SECTION, 1, "enable", convertBooleanToIntString(enable));
            }

             /*
             *获取是否开启H235加密
             */
            public static boolean isH235EncryptEnabled() {

                 // h235_type is read through toBoolean, so any nonzero type value counts as
                 // enabled. The setter can only write "1" or "0".
                 String value = LogicInterface.getConfig(FILE, SECTION, 1, "h235_type");
                return toBoolean(value);
            }

            /*
             *设置是否开启H235加密
             */
            public static boolean setH235EncryptEnabled(boolean enable) {

                return setConfig(FILE, SECTION, 1, "h235_type", convertBooleanToIntString(enable));
            }


            public static int getState() {
                // The state comes from LogicInterface.getH323AccountState and not from the file.
                return LogicInterface.getH323AccountState();
            }

            public static boolean setState(int state) {
                // Writes nothing and returns true for any state.
                return true;
            }

            public static String getH323Name() {
                // The name is returned as raw text.
                return LogicInterface.getConfig(FILE, SECTION, 0, "name");
            }

            public static boolean setH323Name(String h323name) {
                return setConfig(FILE, SECTION, 0, "name", h323name);
            }

            public static  String getExtension() {
                return LogicInterface.getConfig(FILE, SECTION, 0, "extension");
            }

            public static boolean setExtension(String extensionComment) {
                return setConfig(FILE, SECTION, 0, "extension", extensionComment);
            }

            public static String getGkId() {
                return LogicInterface.getConfig(FILE, SECTION, 0, "gk_id");
            }

            public static boolean setGkId(String gkId) {
                return setConfig(FILE, SECTION, 0, "gk_id", gkId);
            }

            public static  String getGkUserName() {
                return LogicInterface.getConfig(FILE, SECTION, 0, "gk_username");
            }

            public static boolean setGkUserName(String gkUserName) {
                return setConfig(FILE, SECTION, 0, "gk_username", gkUserName);
            }

            /**
             * GK模式
             */
            public static int getGkType() {

                // gk_mode is read as an int, 0 when missing.
                String value = LogicInterface.getConfig(FILE, SECTION, 1, "gk_mode");
                return toInt(value);
            }

            public static  boolean setGkType(int value) {

                // The mode is written as decimal text via setConfig.
                return setConfig(FILE, SECTION, 1, "gk_mode", value + "");
            }

            public static  String getGkPassword() {
                return LogicInterface.getConfig(FILE, SECTION, 0, "gk_password");
            }

            public static  boolean setGkPassword(String gkPassword) {
                // Written through setConfig, so a null password becomes an empty string.
                return setConfig(FILE, SECTION, 0, "gk_password", gkPassword);
            }

        }

        public static class H323{

            /**
             * Section h323 of default.ini. It only exposes a setter for the agent prefix.
             */
            public static final String SECTION = "h323";

            public static boolean setUserAgentPrefix(String userAgentPrefix) {

                // Same key name as in Default.Sip, but in section h323, so the two prefixes are
                // stored apart.
                return setConfig(FILE, SECTION, 0, "user_agent_prefix", userAgentPrefix);
            }

        }

        public static class Sip{

            /**
             * Section sip of default.ini. It has setters only; nothing here reads these keys back.
             */
            public static final String SECTION = "sip";

            public static boolean setUserAgentPrefix(String userAgentPrefix) {

                return setConfig(FILE, SECTION, 0, "user_agent_prefix", userAgentPrefix);
            }

            public static boolean setClientInfoPrefix(String clientInfoPrefix) {

                // A null prefix is passed as an empty string.
                return setConfig(FILE, SECTION, 0, "client_info_prefix", clientInfoPrefix);
            }

            public static  boolean setAplDeviceLanguage(String language) {

                // Stores the language text under apl_device_language. A null language becomes an
                // empty string.
                return setConfig(FILE, SECTION, 0, "apl_device_language", language);
            }

        }

        public static class Features{

            public static final String SECTION = "features";

            public static  boolean setDirectIpCallEnable(boolean directIpCallEnable) {
                // Stores "1" or "0" under direct_ip_call_enable in section features.
                return setConfig(FILE, SECTION, 1, "direct_ip_call_enable",
                        convertBooleanToIntString(directIpCallEnable));
            }

            public static boolean isDirectIpCallEnable() {

                // Missing text reads as false, so direct IP calls read as disabled until the key
                // is stored.
                String value = LogicInterface.getConfig(FILE, SECTION, 1, "direct_ip_call_enable");
                return toBoolean(value);
            }

        }

        public static class Setting{

            public static final String SECTION = "setting";

            public static  String getSiteName(){

                // The site name is returned as raw text.
                return LogicInterface.getConfig(FILE, SECTION, 0, "site_name");
            }

            public static boolean setSiteName(String siteName) {

                return setConfig(FILE, SECTION, 0, "site_name", siteName);
            }

            public static boolean setCameraOpen(boolean isOpen) {

                // camera_open and audio_open are independent flags in section setting.
                return setConfig(FILE, SECTION, 1, "camera_open", convertBooleanToIntString(isOpen));
            }

            public static boolean isCameraOpen() {

                // Any nonzero stored value counts as open.
                String value = LogicInterface.getConfig(FILE, SECTION, 1, "camera_open");
                return toBoolean(value);
            }

            public static  boolean setAudioOpen(boolean isOpen) {

                return setConfig(FILE, SECTION, 1, "audio_open", convertBooleanToIntString(isOpen));
            }

            public static  boolean isAudioOpen() {

                // Missing audio_open reads as false.
                String value = LogicInterface.getConfig(FILE, SECTION, 1, "audio_open");
                return toBoolean(value);

            }

        }
    }

}

/*
 * Turns integer error codes into localized, user-facing messages read from the app's string
 * resources. getInviteError and getFishConferenceError each check a few codes that have their own
 * wording first. Any other code goes to getErrorCode, the shared table for every other code the
 * class knows. When that table returns an empty string, each of those two methods uses its own
 * generic message with the numeric code written into it. The class keeps no fields, so calls can
 * come in any order and none depends on another.
 */
package com.lanvilio.callscreen;

import android.content.Context;
import android.text.TextUtils;

/**
 * Static helpers only; there is no instance state, and every lookup resolves against the Context
 * passed into that call.
 */
public class ErrorCodeUtil {

    /**
     * Builds the message for a failed invite to targetName in three tiers: invite-specific strings
     * formatted with targetName, then the shared getErrorCode table, then a generic string
     * formatted with both targetName and the code. Example: error 12345 with targetName "Ann"
     * matches no case here, and getErrorCode returns "" for it, so the result is
     * tk_meeting_error_code_other formatted with "Ann" and "12345".
     */
    public static String getInviteError(Context context, int error, String targetName) {
        // Left without an initializer. Every branch below assigns it, and Java's
        // definite-assignment check rejects the return if a new case forgets to.
        String errorMessage;
        // Each of the ten numbered cases from 40001 to 400093 also has an entry in getErrorCode.
        // Because this switch runs first, those codes get the invite wording with the target's
        // name and never reach the shared table from this method.
        switch (error) {
            case 40001:
                // targetName is passed as a format argument. Whether and where it appears in the
                // text depends on the placeholders in that string resource.
                errorMessage = context.getResources().getString(R.string.tk_inivite_error_40001, targetName);
                break;
            case 40003:
                errorMessage = context.getResources().getString(R.string.tk_inivite_error_40003, targetName);
                break;
            case 40004:
                errorMessage = context.getResources().getString(R.string.tk_inivite_error_40004, targetName);
                break;
            case 40006:
                errorMessage = context.getResources().getString(R.string.tk_inivite_error_40006, targetName);
                break;
            case 40007:
                // Unlike its neighbours, 40007 reads a resource whose name has no code number in
                // it, so searching the resources for "40007" finds only the shared-table entry,
                // not this one.
                errorMessage = context.getResources().getString(R.string.tk_inivite_error_timeout, targetName);
                break;
            case 40008:
                errorMessage = context.getResources().getString(R.string.tk_inivite_error_40008, targetName);
                break;
            case 100001:
                errorMessage = context.getResources().getString(R.string.tk_inivite_error_100001, targetName);
                break;
            case 400091:
                errorMessage = context.getResources().getString(R.string.tk_inivite_error_400091, targetName);
                break;
            case 400092:
                errorMessage = context.getResources().getString(R.string.tk_inivite_error_400092, targetName);
                break;
            case 400093:
                errorMessage = context.getResources().getString(R.string.tk_inivite_error_400093, targetName);
                break;
            case 401006:
                // 401006 is formatted without targetName and has no entry in getErrorCode.
                // Removing this case would send it to the generic fallback below, which includes
                // the raw code.
                errorMessage = context.getResources().getString(R.string.tk_meeting_error_code_401006);
                break;
            default:
                // TextUtils.isEmpty is true for both null and "", and getErrorCode returns "" for
                // codes it lacks, so this test decides between the shared table and the generic
                // fallback. getErrorCode is called here and again on the next line with the same
                // arguments.
                if (!TextUtils.isEmpty(getErrorCode(context, error))) {
                    // The shared-table text is used as is, without targetName. Example: 40002 has
                    // no invite case, so the result is the plain tk_error_code_040002 text.
                    errorMessage = getErrorCode(context, error);
                } else {
                    // The arguments are positional, targetName first and then the code turned into
                    // a String by String.valueOf. Reordering them would swap the two values in the
                    // message.
                    errorMessage = context.getResources().getString(R.string.tk_meeting_error_code_other, targetName, String.valueOf(error));
                }
                break;
        }

        // Resources.getString throws for a missing id rather than returning null, so on every path
        // that returns normally the result is a String from a resource.
        return errorMessage;
    }

    /**
     * Builds a message for a conference error code using the same tiers as getInviteError but with
     * no target name. Only 60001 and 60029 get their own strings. Both also exist in getErrorCode,
     * so their table entries are never used from here. Example: 60002 has no case, so the table's
     * tk_error_code_060002 text is returned.
     */
    public static String getFishConferenceError(Context context, int errorCode) {
        // Like getInviteError, this is assigned on every branch before the single return.
        String str;
        switch (errorCode) {
            // Placed before the default so that it takes priority over the shared-table entry for
            // the same number.
            case 60001:
                str = context.getResources().getString(R.string.tk_meeting_error_code_60001);
                break;
            case 60029:
                str = context.getResources().getString(R.string.tk_meeting_error_code_60029);
                break;
            // A null or empty result from the table means the code is unknown there. The lookup is
            // then repeated to fetch the value when the test passes.
            default:
                if (!TextUtils.isEmpty(getErrorCode(context, errorCode))) {
                    str = getErrorCode(context, errorCode);
                } else {
                    // Example: an unknown code 99 gives tk_meeting_finish_error_other formatted
                    // with "99". This fallback resource differs from getInviteError's, so the same
                    // unknown code produces different generic text depending on which method is
                    // called.
                    str = context.getResources().getString(R.string.tk_meeting_finish_error_other, String.valueOf(errorCode));
                }

                break;
        }

        // The result never includes a target name, even for codes that getInviteError would format
        // with one.
        return str;
    }

    /**
     * 错误码对应的消息，未知错误码返回空字符串
     */
    public static String getErrorCode(Context context, int errorCode) {
        // Callers test the result with TextUtils.isEmpty, so keeping this initial value is the
        // signal that makes them use their own fallback text instead.
        String errorMessage = "";
        // Case labels in an int switch must be distinct constants, or compilation fails, so each
        // code maps to exactly one resource. The written order of the cases has no effect on which
        // one matches.
        switch (errorCode) {
            // The negative codes -100 through -81 form one contiguous run of twenty. Their
            // resource names use an f_ prefix with the absolute value, so -100 reads
            // tk_error_code_f_100.
            case -100:
                errorMessage = context.getString(R.string.tk_error_code_f_100);
                break;
            case -99:
                errorMessage = context.getString(R.string.tk_error_code_f_99);
                break;
            case -98:
                errorMessage = context.getString(R.string.tk_error_code_f_98);
                break;
            case -97:
                errorMessage = context.getString(R.string.tk_error_code_f_97);
                break;
            case -96:
                errorMessage = context.getString(R.string.tk_error_code_f_96);
                break;
            case -95:
                errorMessage = context.getString(R.string.tk_error_code_f_95);
                break;
            case -94:
                errorMessage = context.getString(R.string.tk_error_code_f_94);
                break;
            case -93:
                errorMessage = context.getString(R.string.tk_error_code_f_93);
                break;
            case -92:
                errorMessage = context.getString(R.string.tk_error_code_f_92);
                break;
            case -91:
                errorMessage = context.getString(R.string.tk_error_code_f_91);
                break;
            case -90:
                errorMessage = context.getString(R.string.tk_error_code_f_90);
                break;
            case -89:
                errorMessage = context.getString(R.string.tk_error_code_f_89);
                break;
            case -88:
                errorMessage = context.getString(R.string.tk_error_code_f_88);
                break;
            case -87:
                errorMessage = context.getString(R.string.tk_error_code_f_87);
                break;
            case -86:
                errorMessage = context.getString(R.string.tk_error_code_f_86);
                break;
            case -85:
                errorMessage = context.getString(R.string.tk_error_code_f_85);
                break;
            case -84:
                errorMessage = context.getString(R.string.tk_error_code_f_84);
                break;
            case -83:
                errorMessage = context.getString(R.string.tk_error_code_f_83);
                break;
            case -82:
                errorMessage = context.getString(R.string.tk_error_code_f_82);
                break;
            case -81:
                errorMessage = context.getString(R.string.tk_error_code_f_81);
                break;
            // Five-digit codes map to resource names padded to six digits with a leading zero:
            // 10001 reads tk_error_code_010001, and this run covers 10001 through 10011.
            case 10001:
                errorMessage = context.getString(R.string.tk_error_code_010001);
                break;
            case 10002:
                errorMessage = context.getString(R.string.tk_error_code_010002);
                break;
            case 10003:
                errorMessage = context.getString(R.string.tk_error_code_010003);
                break;
            case 10004:
                errorMessage = context.getString(R.string.tk_error_code_010004);
                break;
            case 10005:
                errorMessage = context.getString(R.string.tk_error_code_010005);
                break;
            case 10006:
                errorMessage = context.getString(R.string.tk_error_code_010006);
                break;
            case 10007:
                errorMessage = context.getString(R.string.tk_error_code_010007);
                break;
            case 10008:
                errorMessage = context.getString(R.string.tk_error_code_010008);
                break;
            case 10009:
                errorMessage = context.getString(R.string.tk_error_code_010009);
                break;
            case 10010:
                errorMessage = context.getString(R.string.tk_error_code_010010);
                break;
            case 10011:
                errorMessage = context.getString(R.string.tk_error_code_010011);
                break;
            // The run 20001 through 20012 follows the same zero-padding rule, for example 20012
            // reads tk_error_code_020012. No entry point gives these codes their own wording, so
            // they always reach this table.
            case 20001:
                errorMessage = context.getString(R.string.tk_error_code_020001);
                break;
            case 20002:
                errorMessage = context.getString(R.string.tk_error_code_020002);
                break;
            case 20003:
                errorMessage = context.getString(R.string.tk_error_code_020003);
                break;
            case 20004:
                errorMessage = context.getString(R.string.tk_error_code_020004);
                break;
            case 20005:
                errorMessage = context.getString(R.string.tk_error_code_020005);
                break;
            case 20006:
                errorMessage = context.getString(R.string.tk_error_code_020006);
                break;
            case 20007:
                errorMessage = context.getString(R.string.tk_error_code_020007);
                break;
            case 20008:
                errorMessage = context.getString(R.string.tk_error_code_020008);
                break;
            case 20009:
                errorMessage = context.getString(R.string.tk_error_code_020009);
                break;
            case 20010:
                errorMessage = context.getString(R.string.tk_error_code_020010);
                break;
            case 20011:
                errorMessage = context.getString(R.string.tk_error_code_020011);
                break;
            case 20012:
                errorMessage = context.getString(R.string.tk_error_code_020012);
                break;
            // The run 30001 through 30005, zero-padded the same way. Nothing in the class handles
            // these numbers before this table.
            case 30001:
                errorMessage = context.getString(R.string.tk_error_code_030001);
                break;
            case 30002:
                errorMessage = context.getString(R.string.tk_error_code_030002);
                break;
            case 30003:
                errorMessage = context.getString(R.string.tk_error_code_030003);
                break;
            case 30004:
                errorMessage = context.getString(R.string.tk_error_code_030004);
                break;
            case 30005:
                errorMessage = context.getString(R.string.tk_error_code_030005);
                break;
            // 40001, 40003, 40004, 40006, 40007 and 40008 are caught earlier by getInviteError, so
            // from that method only the other codes in 40001 through 40029 reach these strings.
            // getFishConferenceError and direct callers get this table's text for all of them.
            case 40001:
                errorMessage = context.getString(R.string.tk_error_code_040001);
                break;
            case 40002:
                errorMessage = context.getString(R.string.tk_error_code_040002);
                break;
            case 40003:
                errorMessage = context.getString(R.string.tk_error_code_040003);
                break;
            case 40004:
                errorMessage = context.getString(R.string.tk_error_code_040004);
                break;
            case 40005:
                errorMessage = context.getString(R.string.tk_error_code_040005);
                break;
            case 40006:
                errorMessage = context.getString(R.string.tk_error_code_040006);
                break;
            case 40007:
                errorMessage = context.getString(R.string.tk_error_code_040007);
                break;
            case 40008:
                errorMessage = context.getString(R.string.tk_error_code_040008);
                break;
            case 40009:
                errorMessage = context.getString(R.string.tk_error_code_040009);
                break;
            case 40010:
                errorMessage = context.getString(R.string.tk_error_code_040010);
                break;
            case 40011:
                errorMessage = context.getString(R.string.tk_error_code_040011);
                break;
            case 40012:
                errorMessage = context.getString(R.string.tk_error_code_040012);
                break;
            case 40013:
                errorMessage = context.getString(R.string.tk_error_code_040013);
                break;
            case 40014:
                errorMessage = context.getString(R.string.tk_error_code_040014);
                break;
            case 40015:
                errorMessage = context.getString(R.string.tk_error_code_040015);
                break;
            case 40016:
                errorMessage = context.getString(R.string.tk_error_code_040016);
                break;
            case 40017:
                errorMessage = context.getString(R.string.tk_error_code_040017);
                break;
            case 40018:
                errorMessage = context.getString(R.string.tk_error_code_040018);
                break;
            case 40019:
                errorMessage = context.getString(R.string.tk_error_code_040019);
                break;
            case 40020:
                errorMessage = context.getString(R.string.tk_error_code_040020);
                break;
            case 40021:
                errorMessage = context.getString(R.string.tk_error_code_040021);
                break;
            case 40022:
                errorMessage = context.getString(R.string.tk_error_code_040022);
                break;
            case 40023:
                errorMessage = context.getString(R.string.tk_error_code_040023);
                break;
            case 40024:
                errorMessage = context.getString(R.string.tk_error_code_040024);
                break;
            case 40025:
                errorMessage = context.getString(R.string.tk_error_code_040025);
                break;
            case 40026:
                errorMessage = context.getString(R.string.tk_error_code_040026);
                break;
            case 40027:
                errorMessage = context.getString(R.string.tk_error_code_040027);
                break;
            case 40028:
                errorMessage = context.getString(R.string.tk_error_code_040028);
                break;
            case 40029:
                errorMessage = context.getString(R.string.tk_error_code_040029);
                break;
            // The run 60001 through 60037. getFishConferenceError handles 60001 and 60029 before
            // reaching this switch, so for those two codes these entries serve only getInviteError
            // and direct callers.
            case 60001:
                errorMessage = context.getString(R.string.tk_error_code_060001);
                break;
            case 60002:
                errorMessage = context.getString(R.string.tk_error_code_060002);
                break;
            case 60003:
                errorMessage = context.getString(R.string.tk_error_code_060003);
                break;
            case 60004:
                errorMessage = context.getString(R.string.tk_error_code_060004);
                break;
            case 60005:
                errorMessage = context.getString(R.string.tk_error_code_060005);
                break;
            case 60006:
                errorMessage = context.getString(R.string.tk_error_code_060006);
                break;
            case 60007:
                errorMessage = context.getString(R.string.tk_error_code_060007);
                break;
            case 60008:
                errorMessage = context.getString(R.string.tk_error_code_060008);
                break;
            case 60009:
                errorMessage = context.getString(R.string.tk_error_code_060009);
                break;
            case 60010:
                errorMessage = context.getString(R.string.tk_error_code_060010);
                break;
            case 60011:
                errorMessage = context.getString(R.string.tk_error_code_060011);
                break;
            case 60012:
                errorMessage = context.getString(R.string.tk_error_code_060012);
                break;
            case 60013:
                errorMessage = context.getString(R.string.tk_error_code_060013);
                break;
            case 60014:
                errorMessage = context.getString(R.string.tk_error_code_060014);
                break;
            case 60015:
                errorMessage = context.getString(R.string.tk_error_code_060015);
                break;
            case 60016:
                errorMessage = context.getString(R.string.tk_error_code_060016);
                break;
            case 60017:
                errorMessage = context.getString(R.string.tk_error_code_060017);
                break;
            case 60018:
                errorMessage = context.getString(R.string.tk_error_code_060018);
                break;
            case 60019:
                errorMessage = context.getString(R.string.tk_error_code_060019);
                break;
            case 60020:
                errorMessage = context.getString(R.string.tk_error_code_060020);
                break;
            case 60021:
                errorMessage = context.getString(R.string.tk_error_code_060021);
                break;
            case 60022:
                errorMessage = context.getString(R.string.tk_error_code_060022);
                break;
            case 60023:
                errorMessage = context.getString(R.string.tk_error_code_060023);
                break;
            case 60024:
                errorMessage = context.getString(R.string.tk_error_code_060024);
                break;
            case 60025:
                errorMessage = context.getString(R.string.tk_error_code_060025);
                break;
            case 60026:
                errorMessage = context.getString(R.string.tk_error_code_060026);
                break;
            case 60027:
                errorMessage = context.getString(R.string.tk_error_code_060027);
                break;
            case 60028:
                errorMessage = context.getString(R.string.tk_error_code_060028);
                break;
            case 60029:
                errorMessage = context.getString(R.string.tk_error_code_060029);
                break;
            case 60030:
                errorMessage = context.getString(R.string.tk_error_code_060030);
                break;
            case 60031:
                errorMessage = context.getString(R.string.tk_error_code_060031);
                break;
            case 60032:
                errorMessage = context.getString(R.string.tk_error_code_060032);
                break;
            case 60033:
                errorMessage = context.getString(R.string.tk_error_code_060033);
                break;
            case 60034:
                errorMessage = context.getString(R.string.tk_error_code_060034);
                break;
            case 60035:
                errorMessage = context.getString(R.string.tk_error_code_060035);
                break;
            case 60036:
                errorMessage = context.getString(R.string.tk_error_code_060036);
                break;
            case 60037:
                errorMessage = context.getString(R.string.tk_error_code_060037);
                break;
            // 100001 is caught first by getInviteError, but 100002 is not, so an invite failing
            // with 100002 shows this table's text without the target's name.
            case 100001:
                errorMessage = context.getString(R.string.tk_error_code_100001);
                break;
            case 100002:
                errorMessage = context.getString(R.string.tk_error_code_100002);
                break;
            // The 2000xx codes are not contiguous: 200001 to 200003, then 200201 to 200220, then
            // single codes 200601 and 200401. A code in a gap, such as 200004, falls to the
            // default and yields "".
            case 200001:
                errorMessage = context.getString(R.string.tk_error_code_200001);
                break;
            case 200002:
                errorMessage = context.getString(R.string.tk_error_code_200002);
                break;
            case 200003:
                errorMessage = context.getString(R.string.tk_error_code_200003);
                break;
            case 200201:
                errorMessage = context.getString(R.string.tk_error_code_200201);
                break;
            case 200202:
                errorMessage = context.getString(R.string.tk_error_code_200202);
                break;
            case 200203:
                errorMessage = context.getString(R.string.tk_error_code_200203);
                break;
            case 200204:
                errorMessage = context.getString(R.string.tk_error_code_200204);
                break;
            case 200205:
                errorMessage = context.getString(R.string.tk_error_code_200205);
                break;
            case 200206:
                errorMessage = context.getString(R.string.tk_error_code_200206);
                break;
            case 200207:
                errorMessage = context.getString(R.string.tk_error_code_200207);
                break;
            case 200208:
                errorMessage = context.getString(R.string.tk_error_code_200208);
                break;
            case 200209:
                errorMessage = context.getString(R.string.tk_error_code_200209);
                break;
            case 200210:
                errorMessage = context.getString(R.string.tk_error_code_200210);
                break;
            case 200211:
                errorMessage = context.getString(R.string.tk_error_code_200211);
                break;
            case 200212:
                errorMessage = context.getString(R.string.tk_error_code_200212);
                break;
            case 200213:
                errorMessage = context.getString(R.string.tk_error_code_200213);
                break;
            case 200214:
                errorMessage = context.getString(R.string.tk_error_code_200214);
                break;
            case 200215:
                errorMessage = context.getString(R.string.tk_error_code_200215);
                break;
            case 200216:
                errorMessage = context.getString(R.string.tk_error_code_200216);
                break;
            case 200217:
                errorMessage = context.getString(R.string.tk_error_code_200217);
                break;
            case 200218:
                errorMessage = context.getString(R.string.tk_error_code_200218);
                break;
            case 200219:
                errorMessage = context.getString(R.string.tk_error_code_200219);
                break;
            case 200220:
                errorMessage = context.getString(R.string.tk_error_code_200220);
                break;
            // Listed before 200401 even though it is larger; the switch matches on value, so the
            // order doesn't matter here.
            case 200601:
                errorMessage = context.getString(R.string.tk_error_code_200601);
                break;
            case 200401:
                errorMessage = context.getString(R.string.tk_error_code_200401);
                break;
            // The 300xxx codes come in sub-runs 300100 to 300102, 300200 to 300206, 300300 to
            // 300301, 300400 to 300408, 300430 to 300434, 300500 to 300505 and 300600 to 300602.
            // Numbers between them, such as 300103, return "".
            case 300100:
                errorMessage = context.getString(R.string.tk_error_code_300100);
                break;
            case 300101:
                errorMessage = context.getString(R.string.tk_error_code_300101);
                break;
            case 300102:
                errorMessage = context.getString(R.string.tk_error_code_300102);
                break;
            case 300200:
                errorMessage = context.getString(R.string.tk_error_code_300200);
                break;
            case 300201:
                errorMessage = context.getString(R.string.tk_error_code_300201);
                break;
            case 300202:
                errorMessage = context.getString(R.string.tk_error_code_300202);
                break;
            case 300203:
                errorMessage = context.getString(R.string.tk_error_code_300203);
                break;
            case 300204:
                errorMessage = context.getString(R.string.tk_error_code_300204);
                break;
            case 300205:
                errorMessage = context.getString(R.string.tk_error_code_300205);
                break;
            case 300206:
                errorMessage = context.getString(R.string.tk_error_code_300206);
                break;
            case 300300:
                errorMessage = context.getString(R.string.tk_error_code_300300);
                break;
            case 300301:
                errorMessage = context.getString(R.string.tk_error_code_300301);
                break;
            case 300400:
                errorMessage = context.getString(R.string.tk_error_code_300400);
                break;
            case 300401:
                errorMessage = context.getString(R.string.tk_error_code_300401);
                break;
            case 300402:
                errorMessage = context.getString(R.string.tk_error_code_300402);
                break;
            case 300403:
                errorMessage = context.getString(R.string.tk_error_code_300403);
                break;
            case 300404:
                errorMessage = context.getString(R.string.tk_error_code_300404);
                break;
            case 300405:
                errorMessage = context.getString(R.string.tk_error_code_300405);
                break;
            case 300406:
                errorMessage = context.getString(R.string.tk_error_code_300406);
                break;
            case 300407:
                errorMessage = context.getString(R.string.tk_error_code_300407);
                break;
            case 300408:
                errorMessage = context.getString(R.string.tk_error_code_300408);
                break;
            // 300430 to 300434 form a separate run; 300409 through 300429 have no entries and
            // return "".
            case 300430:
                errorMessage = context.getString(R.string.tk_error_code_300430);
                break;
            case 300431:
                errorMessage = context.getString(R.string.tk_error_code_300431);
                break;
            case 300432:
                errorMessage = context.getString(R.string.tk_error_code_300432);
                break;
            case 300433:
                errorMessage = context.getString(R.string.tk_error_code_300433);
                break;
            case 300434:
                errorMessage = context.getString(R.string.tk_error_code_300434);
                break;
            case 300500:
                errorMessage = context.getString(R.string.tk_error_code_300500);
                break;
            case 300501:
                errorMessage = context.getString(R.string.tk_error_code_300501);
                break;
            case 300502:
                errorMessage = context.getString(R.string.tk_error_code_300502);
                break;
            case 300503:
                errorMessage = context.getString(R.string.tk_error_code_300503);
                break;
            case 300504:
                errorMessage = context.getString(R.string.tk_error_code_300504);
                break;
            case 300505:
                errorMessage = context.getString(R.string.tk_error_code_300505);
                break;
            case 300600:
                errorMessage = context.getString(R.string.tk_error_code_300600);
                break;
            case 300601:
                errorMessage = context.getString(R.string.tk_error_code_300601);
                break;
            case 300602:
                errorMessage = context.getString(R.string.tk_error_code_300602);
                break;
            // The 351000 to 351009 run, followed by 352000 to 352012. Both are six-digit codes, so
            // their resource names carry the number unpadded.
            case 351000:
                errorMessage = context.getString(R.string.tk_error_code_351000);
                break;
            case 351001:
                errorMessage = context.getString(R.string.tk_error_code_351001);
                break;
            case 351002:
                errorMessage = context.getString(R.string.tk_error_code_351002);
                break;
            case 351003:
                errorMessage = context.getString(R.string.tk_error_code_351003);
                break;
            case 351004:
                errorMessage = context.getString(R.string.tk_error_code_351004);
                break;
            case 351005:
                errorMessage = context.getString(R.string.tk_error_code_351005);
                break;
            case 351006:
                errorMessage = context.getString(R.string.tk_error_code_351006);
                break;
            case 351007:
                errorMessage = context.getString(R.string.tk_error_code_351007);
                break;
            case 351008:
                errorMessage = context.getString(R.string.tk_error_code_351008);
                break;
            case 351009:
                errorMessage = context.getString(R.string.tk_error_code_351009);
                break;
            case 352000:
                errorMessage = context.getString(R.string.tk_error_code_352000);
                break;
            case 352001:
                errorMessage = context.getString(R.string.tk_error_code_352001);
                break;
            case 352002:
                errorMessage = context.getString(R.string.tk_error_code_352002);
                break;
            case 352003:
                errorMessage = context.getString(R.string.tk_error_code_352003);
                break;
            case 352004:
                errorMessage = context.getString(R.string.tk_error_code_352004);
                break;
            case 352005:
                errorMessage = context.getString(R.string.tk_error_code_352005);
                break;
            case 352006:
                errorMessage = context.getString(R.string.tk_error_code_352006);
                break;
            case 352007:
                errorMessage = context.getString(R.string.tk_error_code_352007);
                break;
            case 352008:
                errorMessage = context.getString(R.string.tk_error_code_352008);
                break;
            case 352009:
                errorMessage = context.getString(R.string.tk_error_code_352009);
                break;
            case 352010:
                errorMessage = context.getString(R.string.tk_error_code_352010);
                break;
            case 352011:
                errorMessage = context.getString(R.string.tk_error_code_352011);
                break;
            case 352012:
                errorMessage = context.getString(R.string.tk_error_code_352012);
                break;
            // 400001 to 400004 and 400050 to 400052 are reached from every entry point, because
            // neither wrapper handles them first.
            case 400001:
                errorMessage = context.getString(R.string.tk_error_code_400001);
                break;
            case 400002:
                errorMessage = context.getString(R.string.tk_error_code_400002);
                break;
            case 400003:
                errorMessage = context.getString(R.string.tk_error_code_400003);
                break;
            case 400004:
                errorMessage = context.getString(R.string.tk_error_code_400004);
                break;
            case 400050:
                errorMessage = context.getString(R.string.tk_error_code_400050);
                break;
            case 400051:
                errorMessage = context.getString(R.string.tk_error_code_400051);
                break;
            case 400052:
                errorMessage = context.getString(R.string.tk_error_code_400052);
                break;
            // Of 400090 to 400093, getInviteError handles the last three itself. Only 400090
            // reaches this table from there, while getFishConferenceError and direct callers get
            // all four strings here.
            case 400090:
                errorMessage = context.getString(R.string.tk_error_code_400090);
                break;
            case 400091:
                errorMessage = context.getString(R.string.tk_error_code_400091);
                break;
            case 400092:
                errorMessage = context.getString(R.string.tk_error_code_400092);
                break;
            case 400093:
                errorMessage = context.getString(R.string.tk_error_code_400093);
                break;
            // The 5503xx to 5508xx codes come in runs that each start at xx01: 550301 to 550309,
            // then runs of four or five codes from 550401 up to 550804. Codes ending in 00, such
            // as 550300, are not listed and return "".
            case 550301:
                errorMessage = context.getString(R.string.tk_error_code_550301);
                break;
            case 550302:
                errorMessage = context.getString(R.string.tk_error_code_550302);
                break;
            case 550303:
                errorMessage = context.getString(R.string.tk_error_code_550303);
                break;
            case 550304:
                errorMessage = context.getString(R.string.tk_error_code_550304);
                break;
            case 550305:
                errorMessage = context.getString(R.string.tk_error_code_550305);
                break;
            case 550306:
                errorMessage = context.getString(R.string.tk_error_code_550306);
                break;
            case 550307:
                errorMessage = context.getString(R.string.tk_error_code_550307);
                break;
            case 550308:
                errorMessage = context.getString(R.string.tk_error_code_550308);
                break;
            case 550309:
                errorMessage = context.getString(R.string.tk_error_code_550309);
                break;
            // 550401 to 550404. Like every table entry, this is formatted with no arguments, so
            // any placeholder in the resource would stay unfilled.
            case 550401:
                errorMessage = context.getString(R.string.tk_error_code_550401);
                break;
            case 550402:
                errorMessage = context.getString(R.string.tk_error_code_550402);
                break;
            case 550403:
                errorMessage = context.getString(R.string.tk_error_code_550403);
                break;
            case 550404:
                errorMessage = context.getString(R.string.tk_error_code_550404);
                break;
            case 550501:
                errorMessage = context.getString(R.string.tk_error_code_550501);
                break;
            case 550502:
                errorMessage = context.getString(R.string.tk_error_code_550502);
                break;
            case 550503:
                errorMessage = context.getString(R.string.tk_error_code_550503);
                break;
            case 550504:
                errorMessage = context.getString(R.string.tk_error_code_550504);
                break;
            case 550601:
                errorMessage = context.getString(R.string.tk_error_code_550601);
                break;
            case 550602:
                errorMessage = context.getString(R.string.tk_error_code_550602);
                break;
            case 550603:
                errorMessage = context.getString(R.string.tk_error_code_550603);
                break;
            case 550604:
                errorMessage = context.getString(R.string.tk_error_code_550604);
                break;
            // 550701 to 550705 has five codes, one more than the neighbouring 5504xx to 5506xx and
            // 5508xx runs.
            case 550701:
                errorMessage = context.getString(R.string.tk_error_code_550701);
                break;
            case 550702:
                errorMessage = context.getString(R.string.tk_error_code_550702);
                break;
            case 550703:
                errorMessage = context.getString(R.string.tk_error_code_550703);
                break;
            case 550704:
                errorMessage = context.getString(R.string.tk_error_code_550704);
                break;
            case 550705:
                errorMessage = context.getString(R.string.tk_error_code_550705);
                break;
            case 550801:
                errorMessage = context.getString(R.string.tk_error_code_550801);
                break;
            case 550802:
                errorMessage = context.getString(R.string.tk_error_code_550802);
                break;
            case 550803:
                errorMessage = context.getString(R.string.tk_error_code_550803);
                break;
            case 550804:
                errorMessage = context.getString(R.string.tk_error_code_550804);
                break;
            // The 601xxx codes come in runs 601000 to 601010, 601200 to 601205, the single 601300,
            // and 601801 to 601817. Numbers in between, such as 601011 or 601500, return "".
            case 601000:
                errorMessage = context.getString(R.string.tk_error_code_601000);
                break;
            case 601001:
                errorMessage = context.getString(R.string.tk_error_code_601001);
                break;
            case 601002:
                errorMessage = context.getString(R.string.tk_error_code_601002);
                break;
            case 601003:
                errorMessage = context.getString(R.string.tk_error_code_601003);
                break;
            case 601004:
                errorMessage = context.getString(R.string.tk_error_code_601004);
                break;
            case 601005:
                errorMessage = context.getString(R.string.tk_error_code_601005);
                break;
            case 601006:
                errorMessage = context.getString(R.string.tk_error_code_601006);
                break;
            case 601007:
                errorMessage = context.getString(R.string.tk_error_code_601007);
                break;
            case 601008:
                errorMessage = context.getString(R.string.tk_error_code_601008);
                break;
            case 601009:
                errorMessage = context.getString(R.string.tk_error_code_601009);
                break;
            case 601010:
                errorMessage = context.getString(R.string.tk_error_code_601010);
                break;
            case 601200:
                errorMessage = context.getString(R.string.tk_error_code_601200);
                break;
            case 601201:
                errorMessage = context.getString(R.string.tk_error_code_601201);
                break;
            case 601202:
                errorMessage = context.getString(R.string.tk_error_code_601202);
                break;
            case 601203:
                errorMessage = context.getString(R.string.tk_error_code_601203);
                break;
            case 601204:
                errorMessage = context.getString(R.string.tk_error_code_601204);
                break;
            case 601205:
                errorMessage = context.getString(R.string.tk_error_code_601205);
                break;
            case 601300:
                errorMessage = context.getString(R.string.tk_error_code_601300);
                break;
            // The longest 601xxx run, 601801 to 601817. A new code here needs both a case and a
            // string resource; a case whose resource is empty would still look unknown to the
            // callers' isEmpty test.
            case 601801:
                errorMessage = context.getString(R.string.tk_error_code_601801);
                break;
            case 601802:
                errorMessage = context.getString(R.string.tk_error_code_601802);
                break;
            case 601803:
                errorMessage = context.getString(R.string.tk_error_code_601803);
                break;
            case 601804:
                errorMessage = context.getString(R.string.tk_error_code_601804);
                break;
            case 601805:
                errorMessage = context.getString(R.string.tk_error_code_601805);
                break;
            case 601806:
                errorMessage = context.getString(R.string.tk_error_code_601806);
                break;
            case 601807:
                errorMessage = context.getString(R.string.tk_error_code_601807);
                break;
            case 601808:
                errorMessage = context.getString(R.string.tk_error_code_601808);
                break;
            case 601809:
                errorMessage = context.getString(R.string.tk_error_code_601809);
                break;
            case 601810:
                errorMessage = context.getString(R.string.tk_error_code_601810);
                break;
            case 601811:
                errorMessage = context.getString(R.string.tk_error_code_601811);
                break;
            case 601812:
                errorMessage = context.getString(R.string.tk_error_code_601812);
                break;
            case 601813:
                errorMessage = context.getString(R.string.tk_error_code_601813);
                break;
            case 601814:
                errorMessage = context.getString(R.string.tk_error_code_601814);
                break;
            case 601815:
                errorMessage = context.getString(R.string.tk_error_code_601815);
                break;
            case 601816:
                errorMessage = context.getString(R.string.tk_error_code_601816);
                break;
            case 601817:
                errorMessage = context.getString(R.string.tk_error_code_601817);
                break;
            // Placed last, out of numeric order, which has no effect on matching. It follows the
            // five-digit padding rule, so 50001 reads tk_error_code_050001.
            case 50001:
                errorMessage = context.getString(R.string.tk_error_code_050001);
                break;
            // An unknown code leaves the initial value untouched and never uses context, so a null
            // context with an unknown code returns "" instead of throwing. Any known code with a
            // null context throws when getString is called.
            default:
                break;
        }
        // The single exit point returns either a resource string or the initial empty value.
        return errorMessage;
    }
}

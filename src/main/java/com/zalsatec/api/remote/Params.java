package com.zalsatec.api.remote;

/**
 * The drive account of the signed-in user, set from the sign-in answer.
 */
public class Params {

    public static String UserId;

    public static String AccountId;
}

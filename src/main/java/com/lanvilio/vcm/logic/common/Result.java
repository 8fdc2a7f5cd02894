package com.lanvilio.vcm.logic.common;

/**
 * The result part of an engine response; type is "resultType::SUCCESS" when the call succeeded.
 */
public class Result {
    private String type;

    public String getType() {
        return type;
    }
}

/*
 * Wraps exactly one registration Status, set in the constructor and read through getStatus.
 */
package com.prideren.im.event;

/**
 *  sn登录后状态
 */
public class RegisterEvent {
    /**
     * The codes fall in three bands: 100 for success, -100 to -106 for registration failures, and
     * 3002 to 3008 for UID and birthday errors. getValue returns the boxed Integer code.
     */
    public enum Status {
        REGISTEOK(100),
        ACCOUNTNOTACTIVE(-100),
        BIRTHDATEERROR(-101),
        REGISTERFAIL(-102),
        REGISTERED(-103),
        BIRTHDATNOTFOUND(-104),
        SNACCOUNT(-105),
        SEARCHUIDINFOFAIL(-106),
        UID_NOT_FIND(3002),
        UID_ERROR(3004),
        EIP_USER(3006),
        BIRTHDAY_ERROR_FORMAT(3007),
        BIRTHDAY_INFO_NOT_FIND(3008);

        @SuppressWarnings("SpellCheckingInspection")
        private final Integer value;

        Status(Integer value) {
            this.value = value;
        }

        public Integer getValue() {
            return value;
        }
    }

    private Status status;

    public RegisterEvent(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}

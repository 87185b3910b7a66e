/*
 * Gson maps the login reply's keys onto these fields by name, so renaming a field breaks parsing.
 * code and message report the outcome, and data holds the account the server made or found for the
 * UC sid.
 */
package com.fenledor.mobile.net.entity;

/**
 * The server's reply to the UC login exchange; password is null for a user it knew already.
 */
public class UCUserBean {
    private int code;
    private String message;
    private Data data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public Data getData() { return data; }

    public static class Data {
        /**
         * Numeric here, while UserData keeps user_id as text.
         */
        private int uid;
        private String openid;
        private String username;
        private String password;
        private String access_token;
        private String sdk_token;

        public int getUid() { return uid; }
        public String getOpenid() { return openid; }
        public String getUsername() { return username; }
        public String getPassword() { return password; }
        public String getAccess_token() { return access_token; }
        public String getSdk_token() { return sdk_token; }
    }
}

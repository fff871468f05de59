/*
 * Adds the data part of a sign-in reply. LoginActivity stores each of its five strings in MMKV.
 */
package com.norletor.pretouch.m1;

public class LoginModel extends BaseModel {
    public DataBean data;

    public static class DataBean {
        public String token;
        public String memberId;
        public String mobile;
        public String username;
        public String avatar;
    }
}

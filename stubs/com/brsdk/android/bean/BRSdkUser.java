// Stand-in for the BR channel SDK's logged-in user.
package com.brsdk.android.bean;

public class BRSdkUser {
    private final String token;
    private final String uid;

    public BRSdkUser(String token, String uid) {
        this.token = token;
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }
}

/*
 * Stand-in for Tencent YSDK's login result (the sign-in service is not available here).
 */
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int ret;
    public int flag;
    public int platform;
    public int loginType;
    public String accessToken;
    public String payToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    public int getLoginType() {
        return loginType;
    }
}

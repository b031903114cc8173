/*
 * Stand-in for Tencent YSDK's wakeup result (the sign-in service is not available here).
 */
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag;
    public String msg;
    public int platform;
}

/*
 * Stand-in for Tencent YSDK's anti-addiction instruction (the service is not available here).
 */
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret;
    public int type;
    public int modal;
    public String title;
    public String content;
    public String url;
}

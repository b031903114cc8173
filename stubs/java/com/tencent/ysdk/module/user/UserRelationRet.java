/*
 * Stand-in for Tencent YSDK's relation result (the sign-in service is not available here).
 */
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserRelationRet {
    public int flag;
    public String msg;
    public int platform;
    public Vector<PersonInfo> persons;
}

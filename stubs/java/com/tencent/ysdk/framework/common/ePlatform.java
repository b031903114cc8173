/*
 * Stand-in for Tencent YSDK's platform type (the sign-in service is not available here).
 */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    Guest(1);

    public final int val;

    ePlatform(int val) {
        this.val = val;
    }
}

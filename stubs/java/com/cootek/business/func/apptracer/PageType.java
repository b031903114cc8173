/*
 * Stand-in for bbase's page type (bbase, the ad/analytics SDK, is not available).
 */
package com.cootek.business.func.apptracer;

public enum PageType {
    others
}

/*
 * Stand-in for bbase's dynamic link entry (bbase, the ad/analytics SDK, is not available).
 */
package com.cootek.business.func.firebase.dynamiclink;

public class LinkData {
}

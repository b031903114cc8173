/*
 * Stand-in for bbase's app configuration type (bbase, the ad/analytics SDK, is not available).
 * Nothing is read from it here.
 */
package com.cootek.business;

public interface BConfig {
}

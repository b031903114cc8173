/*
 * Stand-in for the Lamech push SDK's message receiver type (the push service is not available).
 */
package com.cootek.lamech.push;

public interface MessageReceiver {
    void onMessage(String msgs);
}

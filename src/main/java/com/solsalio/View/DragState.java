/*
 * Five states a drag gesture can be in, declared in this order.
 */
package com.solsalio.View;

public enum DragState {
    ABOUT_TO_ANIMATE, ANIMATING, READY, TRACKING, FLYING
}

/*
 * Declares a single no-argument callback for reacting to a touch.
 */
package com.oblaren.risk;

public interface OnTouchHandler {
    public void onTouch();
}

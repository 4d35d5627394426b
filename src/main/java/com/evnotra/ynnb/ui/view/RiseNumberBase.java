/*
 * Builder-style contract for an animated number view: set a target number and a duration,
 * optionally an end callback, then start.
 */
package com.evnotra.ynnb.ui.view;

public interface RiseNumberBase {

    public RiseNumberTextView withNumber(float number);

    public RiseNumberTextView withNumber(int number);

    public RiseNumberTextView setDuration(long duration);

    public void setOnEnd(RiseNumberTextView.EndListener callback);

    public void start();
}

/*
 * Stand-in for the bridge runtime's WebView: inflated from the layout, it keeps the bridge it hosts.
 */
package com.getcapacitor;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import unnamed.Bridge;

public class CapacitorWebView extends WebView {
    public Bridge bridge;

    public CapacitorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBridge(Bridge bridge) {
        this.bridge = bridge;
    }
}

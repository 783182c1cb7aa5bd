/*
 * Stand-in for the bridge runtime's WebView: inflated from the layout, it keeps the bridge it hosts.
 */
package com.getcapacitor;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import unnamed.m6;

public class CapacitorWebView extends WebView {
    public m6 bridge;

    public CapacitorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBridge(m6 bridge) {
        this.bridge = bridge;
    }
}

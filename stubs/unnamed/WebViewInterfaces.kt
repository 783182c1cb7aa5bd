/*
 * Stand-ins for the WebView support, profile-installer and scroll callback interfaces that
 * CapacitorLog implements, with just the members it overrides.
 */
package unnamed

import android.webkit.WebView
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface

interface WebViewFeature

interface FeatureSupport {
    fun isEnabled(feature: WebViewFeature): Boolean
    fun setFeature(feature: WebViewFeature, enabled: Boolean)
    fun getSupportedFeatures(): Array<String>
}

/**
 * Has just two members, unlike androidx's WebViewProviderFactory, which also declares getters such
 * as getServiceWorkerController and getTracingController.
 */
interface WebViewProviderFactory {
    fun createWebView(webview: WebView): WebViewProviderBoundaryInterface
    fun getStatics(): StaticsBoundaryInterface
}

interface ProfileInstallerCallback {
    fun logCompressedDiagnostic()
    fun logInstallResult(resultCode: Int, data: Any?)
}

interface ScrollLimitListener {
    fun onScrollLimit(deviceId: Int, source: Int, axis: Int, isStart: Boolean)
}

interface ScrollProgressListener {
    fun onScrollProgress(deviceId: Int, source: Int, axis: Int, delta: Int)
}

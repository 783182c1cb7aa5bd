/*
 * Stand-ins for the WebView provider's boundary interfaces, which CapacitorLog's provider
 * factory names but never returns.
 */
package org.chromium.support_lib_boundary

interface StaticsBoundaryInterface

interface WebViewProviderBoundaryInterface

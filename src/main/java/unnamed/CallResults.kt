/*
 * How the Filesystem call jobs settle a call: resolve it with optional data, or reject it with the
 * error built from its method and the failure.
 */
package unnamed

fun PluginCall.resolveWith(data: JSObject? = null) = resolve(data)

fun PluginCall.rejectWith(message: String) = reject(message, null, null)

fun buildCallError(method: String, failure: Throwable): String = "$method failed: ${failure.message ?: failure}"

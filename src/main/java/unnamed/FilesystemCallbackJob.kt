/*
 * Runs one filesystem plugin call: type byte 0 reads through the plugin's controller and any other
 * value writes, each with a request built from filesCall.value and the shared requestContext. A
 * success resolves the PluginCall with null data and code 3; a failure rejects it with an error
 * built from the call's method name and the exception.
 */
package unnamed

import com.capacitorjs.plugins.filesystem.FilesystemPlugin

suspend fun FilesystemCallbackJob(
    invoke: Byte,
    plugin: FilesystemPlugin,
    filesCall: FilesCall,
    pluginCall: PluginCall,
    requestContext: FileRequest
) {
    val controller = plugin.controller
    if (invoke == 0.toByte()) {
        val readFileResult = controller.read(
            requestContext,
            FileReadRequest(
                filesCall.value
            )
        )
        // A Result is either a success or a failure, so exactly one of resolve or reject runs.
        if (readFileResult.isSuccess) {
            CallUtils.resolveCall(pluginCall, null, 3)
        }
        val exception2 = readFileResult.exceptionOrNull()
        if (exception2 != null) {
            CallUtils.rejectCall(
                pluginCall,
                ErrorUtils.toError(
                    pluginCall.methodName,
                    exception2
                )
            )
        }
    } else {
        val writeFileResult = controller.write(
            requestContext,
            FileWriteRequest(
                filesCall.value
            )
        )
        if (writeFileResult.isSuccess) {
            CallUtils.resolveCall(pluginCall, null, 3)
        }
        val exception = writeFileResult.exceptionOrNull()
        if (exception != null) {
            CallUtils.rejectCall(
                pluginCall,
                ErrorUtils.toError(
                    pluginCall.methodName,
                    exception
                )
            )
        }
    }
}

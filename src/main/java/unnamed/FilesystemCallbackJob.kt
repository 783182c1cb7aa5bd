/*
 * Runs one filesystem plugin call: type byte 0 reads through the plugin's controller and any other
 * value writes, each with a request built from filesCall.value and the shared requestContext. A
 * success resolves the call with no data; a failure rejects it with an error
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
        val readFileResult = controller.readFile(
            requestContext,
            FileReadRequest(
                filesCall.value
            )
        )
        // A Result is either a success or a failure, so exactly one of resolve or reject runs.
        if (readFileResult.isSuccess) {
            pluginCall.resolveWith()
        }
        val readFailure = readFileResult.exceptionOrNull()
        if (readFailure != null) {
            pluginCall.rejectWith(
                buildCallError(
                    pluginCall.methodName,
                    readFailure
                )
            )
        }
    } else {
        val writeFileResult = controller.writeFile(
            requestContext,
            FileWriteRequest(
                filesCall.value
            )
        )
        if (writeFileResult.isSuccess) {
            pluginCall.resolveWith()
        }
        val writeFailure = writeFileResult.exceptionOrNull()
        if (writeFailure != null) {
            pluginCall.rejectWith(
                buildCallError(
                    pluginCall.methodName,
                    writeFailure
                )
            )
        }
    }
}

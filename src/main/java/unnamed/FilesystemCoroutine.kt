/*
 * Suspending extensions on the filesystem plugin that await a controller operation and then settle
 * the plugin call. Each chains onSuccess and onFailure on the controller's outcome. Success
 * resolves the call with converted data. Failure rejects the call with an error built from
 * call.methodName and the failure value.
 */
package unnamed

import com.capacitorjs.plugins.filesystem.FilesystemPlugin

/**
 * Runs the controller's write operation for [request], then resolves [call] without data
 * or rejects it with the error built from the failure.
 */
suspend fun FilesystemPlugin.writeFileCoroutine(
    call: PluginCall,
    request: FileRequest,
) {
    // Failures from the outcome become a rejection below instead of reaching this function's
    // caller.
    controller.writeFile(request, FileWriteRequest(false))
        .onSuccess {
            // The write result carries no data, so success resolves with nothing.
            call.resolveWith()
        }
        .onFailure { writeFailure ->
            call.rejectWith(buildCallError(call.methodName, writeFailure))
        }
}

/**
 * Lists the files for [request] and resolves [call] with them under "files",
 * or rejects it with the error built from the failure.
 */
suspend fun FilesystemPlugin.listFilesCoroutine(
    call: PluginCall,
    request: FileRequest,
) {
    controller.listDirectory(request, ListOptions())
        .onSuccess { fileList ->
            call.resolveWith(
                JSObject().apply {
                    // Each entry is converted with toJs, and the converted list is wrapped with
                    // JSArray before being stored under the "files" key.
                    put("files", JSArray((fileList as List<FileEntry>).map {
                        it.toJs()
                    }))
                },
            )
        }
        .onFailure { listFailure ->
            call.rejectWith(buildCallError(call.methodName, listFailure))
        }
}


/**
 * Reads the file information for [request] and resolves [call] with it,
 * or rejects it with the error built from the failure.
 */
suspend fun FilesystemPlugin.statCoroutine(
    call: PluginCall,
    request: FileRequest,
) {
    // The converted file information becomes the resolved object directly, without the wrapping
    // key that the list result uses.
    controller.getMetadata(request)
        .onSuccess { fileInfo ->
            call.resolveWith(
                (fileInfo as FileEntry).toJs()
            )
        }
        .onFailure { statFailure ->
            call.rejectWith(buildCallError(call.methodName, statFailure))
        }
}

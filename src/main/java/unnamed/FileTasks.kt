/*
 * The tasks CapacitorLog's file methods run on Dispatchers.IO. Each takes the trailing continuation
 * its caller passes (always null) and, where one class serves several methods, the number that
 * picks the operation. Any failure comes back as a failed Result.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Base64
import kotlin.coroutines.Continuation

/** Chunk length of readFileChunked, a multiple of 4 so each Base64 chunk decodes alone. */
private const val CHUNK_SIZE = 256 * 1024

private fun fail(message: String): Nothing = throw IOException(message)

private fun rename(source: String, target: String): Any? {
    if (!File(source).renameTo(File(target))) fail("Unable to rename $source to $target")
    return null
}

/** Makes a directory, with its parents when the options are recursive. */
class CreateEntryTask(
    private val path: String,
    owner: CapacitorLog,
    private val options: CreateOptions,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Result<Any?> {
    override suspend fun invoke(scope: CoroutineScope): Result<Any?> = runCatching {
        val directory = File(path)
        if (!(if (options.recursive) directory.mkdirs() else directory.mkdir())) fail("Unable to create $path")
        null
    }
}

/** 0 copies a file, 1 renames it. */
class PathPairTask(
    private val source: String,
    private val target: String,
    continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Result<Any?> {
    override suspend fun invoke(scope: CoroutineScope): Result<Any?> = runCatching {
        if (kind == 0) {
            File(source).copyTo(File(target), overwrite = true)
            null
        } else {
            rename(source, target)
        }
    }
}

/** 0 reads the whole file as a String, 1 as a List of chunks. */
class ReadRequestTask(
    private val path: String,
    private val request: FileReadRequest,
    continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Result<Any?> {
    override suspend fun invoke(scope: CoroutineScope): Result<Any?> = runCatching {
        val bytes = File(path).readBytes()
        val text = if (request.base64) Base64.getEncoder().encodeToString(bytes) else bytes.toString(Charsets.UTF_8)
        if (kind == 0) text else text.chunked(CHUNK_SIZE)
    }
}

class WriteFileTask(
    private val path: String,
    private val request: FileWriteRequest,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Result<Any?> {
    override suspend fun invoke(scope: CoroutineScope): Result<Any?> = runCatching {
        File(path).writeBytes(
            if (request.base64) Base64.getDecoder().decode(request.data) else request.data.toByteArray()
        )
        null
    }
}

/** The FileEntry of an existing path. */
class MetadataTask(
    private val path: String,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Result<Any?> {
    override suspend fun invoke(scope: CoroutineScope): Result<Any?> = runCatching {
        val file = File(path)
        if (!file.exists()) throw FileNotFoundException(path)
        FileEntry(file)
    }
}

/** 0 deletes a file, 1 a directory with its contents. */
class PathTask(
    private val path: String,
    continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Result<Any?> {
    override suspend fun invoke(scope: CoroutineScope): Result<Any?> = runCatching {
        val file = File(path)
        val deleted = if (kind == 0) file.isFile && file.delete() else file.isDirectory && file.deleteRecursively()
        if (!deleted) fail("Unable to delete $path")
        null
    }
}

/** 1 copies a directory with its contents, 2 renames it. */
class OwnedPathPairTask(
    private val source: String,
    private val target: String,
    owner: CapacitorLog,
    continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Result<Any?> {
    override suspend fun invoke(scope: CoroutineScope): Result<Any?> = runCatching {
        if (kind == 1) {
            File(source).copyRecursively(File(target), overwrite = true)
            null
        } else {
            rename(source, target)
        }
    }
}

/** 2 lists a directory: a FileEntry for each child, by name. */
class PathOptionsTask(
    private val path: String,
    options: ListOptions,
    continuation: Continuation<*>?,
    kind: Int,
) : suspend (CoroutineScope) -> Result<Any?> {
    override suspend fun invoke(scope: CoroutineScope): Result<Any?> = runCatching {
        (File(path).listFiles() ?: throw FileNotFoundException(path)).sortedBy { it.name }.map(::FileEntry)
    }
}

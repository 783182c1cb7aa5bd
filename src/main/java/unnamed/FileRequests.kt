/*
 * What the file operations take and give: a path, the read and write requests, the create and
 * list options, the flag a call carries into both requests, and a file entry as the page sees it.
 */
package unnamed

import android.net.Uri
import java.io.File

/** The path a file operation takes. */
typealias FileRequest = String

/** A read gives Base64 text when [base64] is set, else UTF-8 text. */
class FileReadRequest(val base64: Boolean)

/** A write stores [data], Base64-decoded when [base64] is set. */
class FileWriteRequest(val base64: Boolean, val data: String = "")

/** A create makes missing parents too when [recursive] is set. */
class CreateOptions(val recursive: Boolean)

class ListOptions

class FilesCall(val value: Boolean)

class FileEntry(private val file: File) {
    fun toJs(): JSObject = JSObject().apply {
        put("name", file.name)
        put("type", if (file.isDirectory) "directory" else "file")
        put("size", file.length())
        put("mtime", file.lastModified())
        put("uri", Uri.fromFile(file).toString())
    }
}

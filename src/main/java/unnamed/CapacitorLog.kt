/*
 * Implements several feature, WebView-provider, profile-installer and scroll callback interfaces,
 * mostly with fixed answers: no feature is enabled, provider lookups throw, scroll events are
 * ignored, and profile-installer events go to Logcat unless the instance's type byte is 19. The
 * suspending file methods each hand a task object to withContext on Dispatchers.IO, so they must
 * be called from a coroutine and the task runs off the calling thread. The companion holds preset
 * instances, a mutable LogConfig that gates every log helper through isLoggable, and plugin lookup
 * by a letters-only, lowercase form of a name.
 */
package unnamed

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface

class CapacitorLog(@JvmField val type: Byte) : FeatureSupport, WebViewProviderFactory,
    ProfileInstallerCallback, ScrollLimitListener,
    ScrollProgressListener {

    /**
     * Returns false for every feature whatever was passed to setFeature, since setFeature stores
     * nothing.
     */
    override fun isEnabled(feature: WebViewFeature): Boolean {
        return false
    }

    override fun setFeature(feature: WebViewFeature, enabled: Boolean) {
    }

    /**
     * Returns the one shared empty array instead of allocating a new one per call.
     */
    override fun getSupportedFeatures(): Array<String> {
        return EMPTY_STRINGS
    }

    /**
     * Throws UnsupportedOperationException on every call, so this object can only serve callers
     * that never obtain a WebView provider through it.
     */
    override fun createWebView(webview: WebView): WebViewProviderBoundaryInterface {
        throw UnsupportedOperationException(
            "This should never happen, if this method was called it means we're trying to reach "
                    + "into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on"
                    + " start-up rather than lazily"
        )
    }

    override fun getStatics(): StaticsBoundaryInterface {
        throw UnsupportedOperationException(
            "This should never happen, if this method was called it means we're trying to reach "
                    + "into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on"
                    + " start-up rather than lazily"
        )
    }

    override fun logCompressedDiagnostic() {
        // An instance whose type byte is 19 stays silent here and in logInstallResult.
        if (type == 19.toByte()) {
            return
        }
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun logInstallResult(resultCode: Int, data: Any?) {
        if (type == 19.toByte()) {
            return
        }
        // Maps result codes to their names; codes outside the list, such as 0 or 9, give an empty
        // message that is still logged.
        val message: String = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        when (resultCode) {
            // Codes 6, 7 and 8 go to error level with data as the throwable, so for them data must
            // be null or a Throwable or the cast throws ClassCastException; for example, code 7
            // logs RESULT_IO_EXCEPTION with that exception's stack trace.
            6, 7, 8 -> {
                Log.e("ProfileInstaller", message, data as Throwable?)
                return
            }
        }
        // Every other code, including unmapped ones, is logged at debug level and data is not
        // used.
        Log.d("ProfileInstaller", message)
    }

    override fun onScrollLimit(deviceId: Int, source: Int, axis: Int, isStart: Boolean) {
    }

    override fun onScrollProgress(deviceId: Int, source: Int, axis: Int, delta: Int) {
    }

    /**
     * Throws NameNotFoundException when the package is not installed; the returned array may be
     * null because PackageInfo.signatures is nullable.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(
        pm: PackageManager,
        packageName: String
    ): Array<Signature>? {
        return pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
    }

    /**
     * Always reports the sequence as not empty.
     *
     * @return always `false`.
     */
    fun isEmptySequence(sequence: CharSequence?): Boolean {
        return false
    }

    /**
     * Each file method below runs its task object as the withContext block on Dispatchers.IO and
     * returns that task's Result once it finishes.
     */
    suspend fun createEntry(path: String, options: CreateOptions): Result<Any?> =
        withContext(Dispatchers.IO, CreateEntryTask(path, this, options, null))

    /**
     * PathPairTask serves copyFile with 0 and renameFile with 1; the trailing number picks the
     * operation, as it does for the other task types below.
     */
    suspend fun copyFile(source: String, target: String): Result<Any?> =
        withContext(Dispatchers.IO, PathPairTask(source, target, null, 0))

    suspend fun renameFile(source: String, target: String): Result<Any?> =
        withContext(Dispatchers.IO, PathPairTask(source, target, null, 1))

    suspend fun readFile(path: String, request: FileReadRequest): Result<Any?> =
        withContext(Dispatchers.IO, ReadRequestTask(path, request, null, 0))

    suspend fun readFileChunked(path: String, request: FileReadRequest): Result<Any?> =
        withContext(Dispatchers.IO, ReadRequestTask(path, request, null, 1))

    suspend fun writeFile(path: String, request: FileWriteRequest): Result<Any?> =
        withContext(Dispatchers.IO, WriteFileTask(path, request, null))

    suspend fun getMetadata(path: String): Result<Any?> =
        withContext(Dispatchers.IO, MetadataTask(path, null))

    /**
     * PathTask takes 1 for directory deletion and 0 for file deletion.
     */
    suspend fun deleteDirectory(path: String): Result<Any?> =
        withContext(Dispatchers.IO, PathTask(path, null, 1))

    suspend fun deleteFile(path: String): Result<Any?> =
        withContext(Dispatchers.IO, PathTask(path, null, 0))

    /**
     * OwnedPathPairTask also receives this object, like CreateEntryTask; 1 selects copying and 2
     * renaming of directories.
     */
    suspend fun copyDirectory(source: String, target: String): Result<Any?> =
        withContext(Dispatchers.IO, OwnedPathPairTask(source, target, this, null, 1))

    suspend fun listDirectory(path: String, options: ListOptions): Result<Any?> =
        withContext(Dispatchers.IO, PathOptionsTask(path, options, null, 2))

    suspend fun renameDirectory(source: String, target: String): Result<Any?> =
        withContext(Dispatchers.IO, OwnedPathPairTask(source, target, this, null, 2))

    private fun noop() {
    }

    private fun noop(code: Int, data: Any?) {
    }

    companion object {
        /**
         * Null leaves logging on; a LogConfig with loggingEnabled false silences every companion
         * log helper.
         */
        @JvmField
        var logConfig: LogConfig? = null

        @JvmField
        var instance: CapacitorLog? = null

        /**
         * Preset shared instances with type bytes 0, 1, 3, 4 and 5; none is 19, so all of them log
         * profile-installer events.
         */
        @JvmField
        val TYPE_PRIMARY = CapacitorLog(0x0.toByte())

        @JvmField
        val TYPE_SECONDARY = CapacitorLog(0x1.toByte())

        @JvmField
        val EMPTY_STRINGS = emptyArray<String>()

        @JvmField
        val TYPE_TERTIARY = CapacitorLog(0x3.toByte())

        @JvmField
        val TYPE_QUATERNARY = CapacitorLog(0x4.toByte())

        @JvmField
        val TYPE_QUINARY = CapacitorLog(0x5.toByte())

        /**
         * Logging is on when no config is set or when the config enables it.
         */
        @JvmStatic
        val isLoggable: Boolean
            get() {
                val config: LogConfig? = logConfig
                return config == null || config.loggingEnabled
            }

        /**
         * Builds a log tag: "Capacitor" alone, or "Capacitor/" followed by the given parts
         * joined with "/".
         *
         * @param subSystem parts appended to the tag.
         * @return tag usable for logging.
         */
        @JvmStatic
        fun buildTag(vararg subSystem: String): String {
            // For example, buildTag("Plugin", "Camera") gives "Capacitor/Plugin/Camera" and
            // buildTag() gives "Capacitor".
            return if (subSystem.isNotEmpty()) {
                "Capacitor/" + TextUtils.join("/", subSystem)
            } else {
                "Capacitor"
            }
        }

        /**
         * Log message with warning.
         *
         * @param msg to be logged.
         */
        @JvmStatic
        fun warn(msg: String?) {
            warnWithTag("Capacitor", msg)
        }

        /**
         * Log message with warning and provided tag.
         *
         * @param tag used for logging message.
         * @param msg to be logged.
         */
        @JvmStatic
        fun warnWithTag(tag: String?, msg: String?) {
            // Checked on every call, so a change to logConfig applies from the next message on.
            if (!isLoggable) return
            android.util.Log.w(tag, msg)
        }

        @JvmStatic
        fun debug(msg: String?) {
            if (!isLoggable) return
            android.util.Log.d("Capacitor", msg)
        }

        @JvmStatic
        fun error(msg: String?) {
            errorWithTag("Capacitor", msg, null)
        }

        @JvmStatic
        fun errorWithException(msg: String?, ex: Exception?) {
            CapacitorLog.errorWithTag("Capacitor", msg, ex)
        }

        @JvmStatic
        fun errorWithTag(tag: String?, msg: String?, ex: Exception?) {
            if (!isLoggable) return
            android.util.Log.e(tag, msg, ex)
        }

        /**
         * Finds the plugin whose name or any of whose aliases matches the given name once
         * both are reduced to lowercase letters.
         */
        @JvmStatic
        fun findPluginByName(pluginClass: String?): PluginInfo? {
            // Null or blank input returns null before any plugin is compared.
            if (pluginClass == null || TextChecks.isBlank(pluginClass)) {
                return null
            }
            // Scans PluginInfo.entries in declaration order and returns the first match, so if two
            // plugins normalise to the same name the earlier one wins; the input is normalised
            // again for each comparison.
            return PluginInfo.entries.find { plugin ->
                normalizeName(pluginClass) == normalizeName(plugin.name)
                        || plugin.aliases.any { normalizeName(pluginClass) == normalizeName(it) }
            }
        }

        @JvmStatic
        fun normalizeName(className: String): String {
            // Keeps only letters and lowercases them, so "Camera-Plugin2" and "cameraplugin" both
            // become "cameraplugin".
            return className
                .filter { it.isLetter() }
                .lowercase()
        }
    }
}

/*
 * Checks the CapacitorLog helpers by reading back what Robolectric's ShadowLog recorded. It covers
 * the static log helpers, which the static logConfig gates, and the instance methods that report
 * profile-installer results. It also covers the suspend file operations, run on a real temporary
 * folder, each giving a Result whose success or failure is checked. The tests share only
 * logConfig, which each resets afterwards.
 */
package unnamed

import android.net.Uri
import android.util.Log
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.io.IOException
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class CapacitorLogTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Without this, a test that silences logging would silence every later one.
     */
    @After
    fun loggingOn() {
        CapacitorLog.logConfig = null
    }

    /**
     * A warning under tag T renders as "5 T wt", the number being the Log priority.
     */
    private fun logs(vararg tags: String) =
        ShadowLog.getLogs().filter { it.tag in tags }.map { "${it.type} ${it.tag} ${it.msg}" }

    private fun logAll(ex: Exception) {
        CapacitorLog.warn("w")
        CapacitorLog.warnWithTag("T", "wt")
        CapacitorLog.debug("d")
        CapacitorLog.error("e")
        CapacitorLog.errorWithException("ex", ex)
        CapacitorLog.errorWithTag("T", "et", null)
    }

    @Test
    fun logHelpersLogAtTheirLevelUnlessSilenced() {
        val ex = IllegalStateException("x")
        logAll(ex)
        assertEquals(
            listOf("${Log.WARN} Capacitor w", "${Log.WARN} T wt", "${Log.DEBUG} Capacitor d",
                "${Log.ERROR} Capacitor e", "${Log.ERROR} Capacitor ex", "${Log.ERROR} T et"),
            logs("Capacitor", "T"),
        )
        // The last Capacitor entry is "ex", since "et" goes under T.
        assertSame(ex, ShadowLog.getLogsForTag("Capacitor").last().throwable)
        ShadowLog.clear()
        // Turning logging off silences all six helpers, tagged or not; the clear above keeps the
        // earlier lines out of this check.
        CapacitorLog.logConfig = LogConfig(false)
        logAll(ex)
        assertEquals(listOf<String>(), logs("Capacitor", "T"))

        // Parts follow "Capacitor", joined by slashes; with none, the prefix alone is the tag.
        assertEquals("Capacitor/Plugin/Camera", CapacitorLog.buildTag("Plugin", "Camera"))
        assertEquals("Capacitor", CapacitorLog.buildTag())
    }

    @Test
    fun findPluginByNameMatchesIdOrClassLettersOnly() {
        assertEquals(PluginInfo.Handoff, CapacitorLog.findPluginByName("HANDOFF"))
        // Only letters count and case is ignored, so "File-Opener2" matches FileOpener; blank and
        // null names give null.
        assertEquals(PluginInfo.FileOpener, CapacitorLog.findPluginByName("File-Opener2"))
        assertEquals(PluginInfo.MediaPlayback, CapacitorLog.findPluginByName("app.fenvalio.MediaPlaybackPlugin"))
        assertNull(CapacitorLog.findPluginByName("Camera"))
        assertNull(CapacitorLog.findPluginByName("  "))
        assertNull(CapacitorLog.findPluginByName(null))
    }

    @Test
    fun profileInstallerResultsAreLoggedUnlessType19() {
        val io = IOException("disk")
        CapacitorLog.TYPE_PRIMARY.logInstallResult(1, null)
        // Code 7 logs as an error carrying its exception and code 1 as debug; the instance built
        // with 19 logs nothing, leaving three lines.
        CapacitorLog.TYPE_PRIMARY.logInstallResult(7, io)
        CapacitorLog.TYPE_PRIMARY.logCompressedDiagnostic()
        CapacitorLog(19).logInstallResult(7, io)
        CapacitorLog(19).logCompressedDiagnostic()
        assertEquals(
            listOf("${Log.DEBUG} ProfileInstaller RESULT_INSTALL_SUCCESS", "${Log.ERROR} ProfileInstaller RESULT_IO_EXCEPTION",
                "${Log.DEBUG} ProfileInstaller DIAGNOSTIC_PROFILE_IS_COMPRESSED"),
            logs("ProfileInstaller"),
        )
        assertSame(io, ShadowLog.getLogsForTag("ProfileInstaller")[1].throwable)
    }

    @Test
    fun fileOperationsWorkOnARealFolder() = runBlocking {
        val log = CapacitorLog.TYPE_PRIMARY
        val root = folder.root
        val dir = File(root, "a/b")
        // With true, both missing levels of a/b are built; with false, x/y fails because its
        // parent x is missing.
        assertTrue(log.createEntry(dir.path, CreateOptions(true)).isSuccess)
        assertTrue(log.createEntry(File(root, "x/y").path, CreateOptions(false)).isFailure)

        val note = File(dir, "note.txt").path
        assertTrue(log.writeFile(note, FileWriteRequest(false, "héllo")).isSuccess)
        assertEquals("héllo", log.readFile(note, FileReadRequest(false)).getOrNull())
        assertEquals(Base64.getEncoder().encodeToString("héllo".toByteArray()), log.readFile(note, FileReadRequest(true)).getOrNull())
        // Writing with true stores decoded Base64 over the earlier text, so the note holds two
        // bytes, as the size check below expects.
        log.writeFile(note, FileWriteRequest(true, "aGk="))
        assertEquals(listOf("hi"), log.readFileChunked(note, FileReadRequest(false)).getOrNull())
        val big = File(root, "big.txt").path
        // 262,145 characters come back as a 262,144-character chunk and a one-character tail.
        log.writeFile(big, FileWriteRequest(false, "a".repeat(256 * 1024 + 1)))
        assertEquals(listOf(256 * 1024, 1), (log.readFileChunked(big, FileReadRequest(false)).getOrNull() as List<*>).map { (it as String).length })

        val copy = File(dir, "copy.txt").path
        assertTrue(log.copyFile(note, copy).isSuccess)
        assertTrue(log.renameFile(copy, File(dir, "moved.txt").path).isSuccess)
        val entry = (log.getMetadata(note).getOrNull() as FileEntry).toJs()
        assertEquals("note.txt", entry.getString("name"))
        assertEquals("file", entry.getString("type"))
        assertEquals(2, entry.getLong("size"))
        assertEquals(Uri.fromFile(File(note)).toString(), entry.getString("uri"))
        val listed = log.listDirectory(dir.path, ListOptions()).getOrNull() as List<*>
        // copy.txt no longer appears because the rename moved it.
        assertEquals(listOf("moved.txt", "note.txt"), listed.map { (it as FileEntry).toJs().getString("name") })

        assertTrue(log.copyDirectory(dir.path, File(root, "c").path).isSuccess)
        assertTrue(File(root, "c/moved.txt").isFile)
        assertTrue(log.renameDirectory(File(root, "c").path, File(root, "d").path).isSuccess)
        assertTrue(log.deleteFile(File(root, "d/moved.txt").path).isSuccess)
        // deleteFile refuses a directory even when it is empty; deleteDirectory removes it.
        assertTrue(log.deleteFile(File(root, "d").path).isFailure)
        assertTrue(log.deleteDirectory(File(root, "d").path).isSuccess)
        assertFalse(File(root, "d").exists())

        val missing = File(root, "missing").path
        // Each operation on a missing source gives a failed Result rather than throwing.
        for (result in listOf(
            log.readFile(missing, FileReadRequest(false)), log.getMetadata(missing), log.listDirectory(missing, ListOptions()),
            log.copyFile(missing, note), log.renameFile(missing, note), log.copyDirectory(missing, note),
            log.deleteDirectory(missing),
        )) {
            assertTrue(result.isFailure)
        }
    }
}

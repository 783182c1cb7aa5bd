/*
 * Runs the Filesystem plugin's jobs and coroutines through the bridge of a MainActivity built
 * under Robolectric. Each outcome is read as the page would see it, from the last script the
 * bridge evaluated. Every call is therefore followed by exactly one answer or error, which first
 * settles both threads; skipping that would leave the next check reading an older message.
 */
package unnamed

import app.fenvalio.MainActivity
import app.fenvalio.PagePlayer
import com.capacitorjs.plugins.filesystem.FilesystemPlugin
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FilesystemJobsTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Built per test instance, so each test gets its own activity and bridge.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val plugin = activity.bridge.getPlugin("Filesystem").instance as FilesystemPlugin

    /** A call to the Filesystem plugin as the bridge builds it from the page's message. */
    private fun call(method: String) = PluginCall(activity.bridge.messageHandler, "Filesystem", "1", method, JSObject())

    private fun answer(): JSONObject = PagePlayer.answer(activity)

    /**
     * A rejected call arrives with its message under error.
     */
    private fun error(): String = answer().getJSONObject("error").getString("message")

    @Test
    fun callbackJobReadsAndWrites() = runBlocking {
        val note = File(folder.root, "note.txt")
        // Constructing the job starts the call; its result is seen only once answer settles the
        // threads.
        FilesystemCallbackJob(1, plugin, FilesCall(false), call("writeFile"), note.path)
        assertTrue(answer().getBoolean("success"))
        assertTrue(note.isFile)
        FilesystemCallbackJob(0, plugin, FilesCall(true), call("readFile"), note.path)
        assertTrue(answer().getBoolean("success"))
        FilesystemCallbackJob(0, plugin, FilesCall(false), call("readFile"), File(folder.root, "missing").path)
        // Failures reject with the method name and "failed: " ahead of further text, which is
        // checked only as a prefix.
        assertTrue(error().startsWith("readFile failed: "))
        FilesystemCallbackJob(1, plugin, FilesCall(false), call("writeFile"), File(folder.root, "no/dir").path)
        assertTrue(error().startsWith("writeFile failed: "))
    }

    @Test
    fun coroutinesResolveWithFilesOrReject() = runBlocking {
        val note = File(folder.root, "note.txt").path
        plugin.writeFileCoroutine(call("writeFile"), note)
        // A successful write resolves with an empty data object.
        assertEquals(JSONObject().toString(), answer().getJSONObject("data").toString())
        plugin.listFilesCoroutine(call("readdir"), folder.root.path)
        val files = answer().getJSONObject("data").getJSONArray("files")
        // One entry, since note.txt is the only file in the fresh temporary folder.
        assertEquals(1, files.length())
        assertEquals("note.txt", files.getJSONObject(0).getString("name"))
        plugin.statCoroutine(call("stat"), note)
        assertEquals("file", answer().getJSONObject("data").getString("type"))

        val missing = File(folder.root, "missing/x").path
        plugin.writeFileCoroutine(call("writeFile"), missing)
        assertTrue(error().startsWith("writeFile failed: "))
        plugin.listFilesCoroutine(call("readdir"), missing)
        assertTrue(error().startsWith("readdir failed: "))
        plugin.statCoroutine(call("stat"), missing)
        // Unlike the others, the stat failure message is exactly the prefix and the path.
        assertEquals("stat failed: $missing", error())
    }

    @Test
    fun stringCoroutinesHandTheirArgumentOn() = runBlocking {
        val handled = mutableListOf<Any?>()
        val service = object : StringService {
            override suspend fun handle(argument: Any?) {
                handled += argument
            }
        }
        stringCoroutineZero(service, "zero")
        stringCoroutineOne(service, "one")
        stringCoroutineTwo(service, 2)
        // Each variant passes its argument on unchanged and in call order; the 2 shows that a
        // non-string argument gets through too.
        assertEquals(listOf("zero", "one", 2), handled)
    }
}

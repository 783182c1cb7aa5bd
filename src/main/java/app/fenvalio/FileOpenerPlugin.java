/*
 * Keeps the URI of a file opened with the app (an ACTION_VIEW intent's data, at launch or later)
 * and hands it to the page once through getFile(); the page learns of a new one from the
 * "fenvalioNewIntent" window event that MainActivity sends.
 */
package app.fenvalio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.concurrent.atomic.AtomicReference;

import unnamed.JSObject;
import unnamed.Plugin;
import unnamed.PluginCall;

@CapacitorPlugin(name = "FileOpener")
public class FileOpenerPlugin extends Plugin {
    /** The opened file not yet handed to the page. */
    private static final AtomicReference<Uri> pending = new AtomicReference<>();

    public static void handleIntent(Activity activity, Intent intent) {
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            pending.set(intent.getData());
        }
    }

    @PluginMethod
    public void getFile(PluginCall call) {
        final var uri = pending.getAndSet(null);
        if (uri == null) {
            call.reject("no file", null, null);
        } else {
            call.resolve(new JSObject().put("uri", uri.toString()));
        }
    }
}

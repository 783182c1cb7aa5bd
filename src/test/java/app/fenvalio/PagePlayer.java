/*
 * The app's start: a Robolectric run of MainActivity that plays the page. It posts each line of the
 * file named by -Dpage to the bridge as the page would, prints every script the bridge evaluates,
 * then pauses, stops and destroys the activity. Run it as the README says.
 */
package app.fenvalio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PagePlayer {
    /** Lets the bridge's thread, then the main thread, run what was posted to them. */
    public static void settle(MainActivity activity) {
        shadowOf(activity.bridge.handlerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scripts the bridge has evaluated so far. */
    public static List<String> scripts() {
        return ShadowLog.getLogsForTag("Capacitor/Eval").stream().map(log -> log.msg).toList();
    }

    /** Posts a page call with callback id 1; gives the bridge's answer. */
    public static JSONObject post(MainActivity activity, String pluginId, String methodName, String options)
        throws JSONException {
        activity.bridge.postMessage("{\"type\":\"message\",\"pluginId\":\"" + pluginId + "\",\"methodName\":\""
            + methodName + "\",\"callbackId\":\"1\",\"options\":" + options + "}");
        return answer(activity);
    }

    /** Settles, then gives the last message the bridge sent the page. */
    public static JSONObject answer(MainActivity activity) throws JSONException {
        settle(activity);
        final List<String> all = scripts();
        final String last = all.get(all.size() - 1);
        return new JSONObject(last.substring("window.Capacitor.fromNative(".length(), last.length() - 1));
    }

    @Test
    public void play() throws Exception {
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        settle(activity);
        int shown = print(0);
        for (String line : Files.readAllLines(Path.of(System.getProperty("page")))) {
            if (line.isBlank()) continue;
            System.out.println("page> " + line);
            activity.bridge.postMessage(line);
            settle(activity);
            shown = print(shown);
        }
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        print(shown);
    }

    /** Prints the scripts evaluated since the first [from]; gives how many there are now. */
    private static int print(int from) {
        final List<String> all = scripts();
        all.subList(from, all.size()).forEach(script -> System.out.println("bridge> " + script));
        return all.size();
    }
}

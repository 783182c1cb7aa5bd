/*
 * Stand-in for the bridge runtime's bridge: holds the plugins, runs their methods on its own thread
 * and takes the page's messages through the "androidBridge" JavaScript interface.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class m6 {
    public final Activity b;
    public final WebView k;
    public final j6 n;
    /** The thread plugin methods run on. */
    public final HandlerThread o;
    /** Plugin id to holder, in load order. */
    public final LinkedHashMap<String, es> s = new LinkedHashMap<>();
    /** Message type to handler. */
    public final HashMap<String, ValueCallback<String>> t = new HashMap<>();
    /** The call kept across re-creation. */
    public cs w;
    public List x;
    private final Handler pluginHandler;

    public m6(Activity activity, WebView webView, List<Class<? extends bs>> pluginClasses, List<bs> plugins) {
        this.b = activity;
        this.k = webView;
        this.n = new j6(this);
        this.o = new HandlerThread("CapacitorPlugins");
        o.start();
        pluginHandler = new Handler(o.getLooper());
        for (Class<? extends bs> pluginClass : pluginClasses) {
            try {
                add(pluginClass.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                CapacitorLog.errorWithException("Unable to load plugin " + pluginClass.getName(), e);
            }
        }
        for (bs plugin : plugins) {
            add(plugin);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "androidBridge");
    }

    private void add(bs plugin) {
        s.put(plugin.id(), new es(this, plugin));
    }

    /** A message from the page, handed to the handler of its type. */
    @JavascriptInterface
    public void postMessage(String json) {
        try {
            final ValueCallback<String> handler = t.get(new JSONObject(json).getString("type"));
            if (handler != null) handler.onReceiveValue(json);
        } catch (JSONException e) {
            CapacitorLog.errorWithException("Unable to read the page's message", e);
        }
    }

    /** Invokes the call's plugin method on the plugin thread. */
    public void a(cs call) {
        final es holder = s.get(call.b);
        if (holder == null) {
            call.h("Plugin " + call.b + " is not registered", null, null);
        } else {
            pluginHandler.post(() -> holder.a(call));
        }
    }

    public es d(String pluginId) {
        return s.get(pluginId);
    }

    /** The holder whose plugin's annotation names the request code. */
    public es e(int requestCode) {
        for (es holder : s.values()) {
            for (int code : holder.f.getClass().getAnnotation(CapacitorPlugin.class).requestCodes()) {
                if (code == requestCode) return holder;
            }
        }
        return null;
    }
}

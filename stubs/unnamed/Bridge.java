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

public class Bridge {
    public final Activity context;
    public final WebView webView;
    public final MessageHandler messageHandler;
    /** The thread plugin methods run on. */
    public final HandlerThread handlerThread;
    /** Plugin id to holder, in load order. */
    public final LinkedHashMap<String, PluginHandle> plugins = new LinkedHashMap<>();
    /** Message type to handler. */
    public final HashMap<String, ValueCallback<String>> handlers = new HashMap<>();
    /** The call kept across re-creation. */
    public PluginCall pluginCallForLastActivity;
    public List webViewListeners;
    private final Handler pluginHandler;

    public Bridge(Activity activity, WebView webView, List<Class<? extends Plugin>> pluginClasses, List<Plugin> pluginInstances) {
        this.context = activity;
        this.webView = webView;
        this.messageHandler = new MessageHandler(this);
        this.handlerThread = new HandlerThread("CapacitorPlugins");
        handlerThread.start();
        pluginHandler = new Handler(handlerThread.getLooper());
        for (Class<? extends Plugin> pluginClass : pluginClasses) {
            try {
                add(pluginClass.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                CapacitorLog.errorWithException("Unable to load plugin " + pluginClass.getName(), e);
            }
        }
        for (Plugin plugin : pluginInstances) {
            add(plugin);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "androidBridge");
    }

    private void add(Plugin plugin) {
        plugins.put(plugin.id(), new PluginHandle(this, plugin));
    }

    /** A message from the page, handed to the handler of its type. */
    @JavascriptInterface
    public void postMessage(String json) {
        try {
            final ValueCallback<String> handler = handlers.get(new JSONObject(json).getString("type"));
            if (handler != null) handler.onReceiveValue(json);
        } catch (JSONException e) {
            CapacitorLog.errorWithException("Unable to read the page's message", e);
        }
    }

    /** Invokes the call's plugin method on the plugin thread. */
    public void callPluginMethod(PluginCall call) {
        final PluginHandle holder = plugins.get(call.pluginId);
        if (holder == null) {
            call.reject("Plugin " + call.pluginId + " is not registered", null, null);
        } else {
            pluginHandler.post(() -> holder.invoke(call));
        }
    }

    public PluginHandle getPlugin(String pluginId) {
        return plugins.get(pluginId);
    }

    /** The holder whose plugin's annotation names the request code. */
    public PluginHandle getPluginWithRequestCode(int requestCode) {
        for (PluginHandle holder : plugins.values()) {
            for (int code : holder.instance.getClass().getAnnotation(CapacitorPlugin.class).requestCodes()) {
                if (code == requestCode) return holder;
            }
        }
        return null;
    }
}

/*
 * Sets up the bridge that hosts the app's plugins and forwards Android lifecycle events to them.
 * onCreate() registers the plugin classes, initBridge() builds the bridge over the layout's
 * WebView and restores a pending plugin call, and the rest of onCreate() applies window-inset
 * handling to the decor view. Once this.bridge is set, every lifecycle callback walks the holders
 * in bridge.plugins and calls the matching handler on each holder's plugin. Result callbacks look
 * a plugin up by request code and fall back to the "__CordovaPlugin" holder. Every forwarder checks
 * bridge for null first, because initBridge() can return before assigning it.
 */
package app.fenvalio;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import com.getcapacitor.CapacitorWebView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;

import unnamed.AppCompatActivity;
import unnamed.AppCompatContextListener;
import unnamed.AppCompatStateProvider;
import unnamed.BackCallback;
import unnamed.Bridge;
import unnamed.BridgeLaunchState;
import unnamed.CapacitorLog;
import unnamed.EdgeToEdge;
import unnamed.EdgeToEdgeApi28;
import unnamed.EdgeToEdgeApi29;
import unnamed.EdgeToEdgeApi30;
import unnamed.EdgeToEdgeApi35;
import unnamed.EdgeToEdgeApplier;
import unnamed.EdgeToEdgeBase;
import unnamed.EdgeToEdgeView;
import unnamed.JSObject;
import unnamed.JavascriptRunner;
import unnamed.JsErrorHandler;
import unnamed.MessageHandler;
import unnamed.NightModeCheck;
import unnamed.OnBackPressedDispatcher;
import unnamed.Plugin;
import unnamed.PluginCall;
import unnamed.PluginHandle;
import unnamed.PluginLoadException;
import unnamed.PluginManager;
import unnamed.SystemBarStyle;
import unnamed.WindowEventCallback;

public class MainActivity extends AppCompatActivity {

    public Bridge bridge;
    /**
     * Created in the constructor with this activity; registerPlugin() fills its initialPlugins
     * list and initBridge() reads all its fields, so it must exist before onCreate() runs.
     */
    public final BridgeLaunchState launchState;

    /**
     * Number of onStart() calls not yet matched by onStop().
     */
    public int startedCount;

    // Extra plugin classes, appended after the ones listed in the assets.
    public final ArrayList pendingPluginClasses;

    public MainActivity() {
        savedStateRegistryController.savedStateRegistry
            .registerSavedStateProvider("androidx:appcompat", new AppCompatStateProvider(this));
        addOnContextAvailableListener(new AppCompatContextListener(this));
        startedCount = 0;
        pendingPluginClasses = new ArrayList<>();
        launchState = new BridgeLaunchState(this);
    }

    /**
     * Adds a plugin class to the list the bridge loads when it starts.
     */
    public final void registerPlugin(Class plugin) {
        this.launchState.initialPlugins.add(plugin);
    }

    /**
     * Runs super.onCreate() itself, so the activity's base creation happens here, after onCreate()
     * has registered the plugin classes.
     */
    public final void initBridge(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BridgeLaunchState state = this.launchState;
        state.savedInstanceState = savedInstanceState;

        ArrayList<Class<? extends Plugin>> initialPlugins = state.initialPlugins;
        ArrayList<Plugin> pluginInstances = state.pluginInstances;
        ArrayList<Object> webViewListeners = state.webViewListeners;

        // The theme is applied to both the application and the activity before setContentView(),
        // so the inflated layout picks it up.
        getApplication().setTheme(R.style.AppTheme_NoActionBar);
        setTheme(R.style.AppTheme_NoActionBar);

        try {
            setContentView(R.layout.capacitor_bridge_layout_main);
        } catch (Exception e) {
            // When inflating the WebView layout throws, a fallback layout is shown and the method
            // returns before bridge is assigned, which leaves every forwarding callback inactive.
            setContentView(R.layout.no_webview);
            return;
        }

        PluginManager jsonPluginLoader = new PluginManager(getAssets());

        try {
            // Plugin order ends up as the classes from registerPlugin(), then those from
            // jsonPluginLoader.loadPluginClasses(), then pendingPluginClasses; a
            // PluginLoadException here is logged and startup continues with the classes
            // already listed.
            Iterator<Class<? extends Plugin>> iterator = jsonPluginLoader.loadPluginClasses().iterator();

            while (iterator.hasNext()) {
                Class<? extends Plugin> clazz = iterator.next();
                initialPlugins.add(clazz);
            }
        } catch (PluginLoadException err) {
            CapacitorLog.errorWithException("Error loading plugins.", err);
        }

        CapacitorLog.debug("Starting BridgeActivity");

        initialPlugins.addAll(pendingPluginClasses);

        WebView webView = state.activity.findViewById(R.id.webview);
        Bridge bridge = new Bridge(state.activity, webView, initialPlugins, pluginInstances);
        // Only a CapacitorWebView gets the bridge back-reference; a plain WebView is still passed
        // to the bridge.
        if (webView instanceof CapacitorWebView) {
            ((CapacitorWebView) webView).setBridge(bridge);
        }

        bridge.webViewListeners = webViewListeners;
        // Restoration runs only when the activity is re-created; the four keys read here must
        // match the ones onSaveInstanceState() writes.
        if (state.savedInstanceState != null) {
            // The "__CordovaPlugin" plugin restores from the whole saved bundle before the
            // last-call keys are handled.
            PluginHandle cordovaPluginHolder = bridge.getPlugin("__CordovaPlugin");
            if (cordovaPluginHolder != null) {
                Plugin cordovaPlugin = cordovaPluginHolder.instance;
                cordovaPlugin.restoreState(state.savedInstanceState);
            }

            Bundle savedState = state.savedInstanceState;
            String lastPluginId = savedState.getString("capacitorLastActivityPluginId");
            String lastPluginMethod = savedState.getString("capacitorLastActivityPluginMethod");
            String lastPluginOptions = savedState.getString("capacitorLastPluginCallOptions");
            if (lastPluginId != null) {
                // Without stored options no call is rebuilt; when the options string fails to
                // parse, the failure is logged and nothing is assigned.
                if (lastPluginOptions != null) {
                    try {
                        JSObject callOptions = new JSObject(lastPluginOptions);
                        bridge.pluginCallForLastActivity =
                            new PluginCall(
                                bridge.messageHandler,
                                lastPluginId,
                                "-1",
                                lastPluginMethod,
                                callOptions
                            );
                    } catch (JSONException ex) {
                        CapacitorLog.errorWithException("Unable to restore plugin call, unable to parse persisted JSON object", ex);
                    }
                }

                Bundle lastPluginCallBundle = savedState.getBundle("capacitorLastPluginCallBundle");
                PluginHandle pluginHolder = bridge.getPlugin(lastPluginId);
                // The plugin restores its own state only when both the saved bundle and its holder
                // exist; otherwise a warning is logged and any rebuilt call stays as it is.
                if (lastPluginCallBundle != null && pluginHolder != null) {
                    Plugin plugin = pluginHolder.instance;
                    plugin.restoreState(lastPluginCallBundle);
                } else {
                    CapacitorLog.warn("Unable to restore last plugin call");
                }
            }
        }

        // Register the "message" and "js.error" handlers.
        MessageHandler messageHandler = new MessageHandler(bridge);
        bridge.handlers.put("message", messageHandler);
        bridge.handlers.put("js.error", new JsErrorHandler());

        // Assigned before the onNewIntent() call below, which needs bridge to post the window
        // event for the launch intent.
        this.bridge = bridge;

        bridge.getPlugin("__CordovaPlugin");

        // Replays the launch intent through onNewIntent(), so plugins and the page handle it the
        // same way as an intent delivered later.
        onNewIntent(this.getIntent());
    }

    /**
     * Calls super.onNewIntent() first, then hands the intent to every plugin in bridge.plugins;
     * with no bridge only super runs.
     */
    public final void dispatchNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bridge localBridge = this.bridge;
        if (localBridge != null) {
            Iterator<PluginHandle> iterator = localBridge.plugins.values().iterator();

            while (iterator.hasNext()) {
                PluginHandle pluginHolder = iterator.next();
                Plugin plugin = pluginHolder.instance;
                plugin.handleOnNewIntent(intent);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bridge localBridge = this.bridge;
        if (localBridge != null) {
            boolean hasPlugin = false;

            // e(requestCode) returns the holder registered for this request code. Without one, the
            // result goes to the "__CordovaPlugin" holder. super sees the result only when
            // hasPlugin is still false.
            PluginHandle pluginHolder = localBridge.getPluginWithRequestCode(requestCode);
            if (pluginHolder != null && pluginHolder.instance != null) {
                pluginHolder.instance.handleOnActivityResult(requestCode, resultCode, data);
                hasPlugin = true;
            } else {
                CapacitorLog.debug("Unable to find a Capacitor plugin to handle requestCode, trying Cordova plugins " + requestCode);
                // Does it belong to a Cordova plugin?
                PluginHandle cordovaPluginHolder = localBridge.getPlugin("__CordovaPlugin");
                if (cordovaPluginHolder != null) {
                    Plugin cordovaPlugin = cordovaPluginHolder.instance;
                    cordovaPlugin.handleOnActivityResult(requestCode, resultCode, data);
                    hasPlugin = cordovaPlugin.hasRequiredPermissions();
                }
            }

            if (!hasPlugin) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Bridge localBridge = this.bridge;
        if (localBridge != null) {
            Iterator<PluginHandle> iterator = localBridge.plugins.values().iterator();

            while (iterator.hasNext()) {
                PluginHandle pluginHolder = iterator.next();
                Plugin plugin = pluginHolder.instance;
                plugin.handleOnConfigurationChanged(newConfig);
            }
        }
    }

    /**
     * Registers the app's plugins, starts the bridge and sets up the system bar handling.
     *
     * @param savedInstanceState the previously saved state, used for state restoration
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Register every plugin before the bridge reads them.
        registerPlugin(FileOpenerPlugin.class);
        registerPlugin(PrinterPlugin.class);
        registerPlugin(SystemBarsPlugin.class);
        registerPlugin(MediaPlaybackPlugin.class);
        registerPlugin(HandoffPlugin.class);
        registerPlugin(SecretPlugin.class);
        // Every registerPlugin() call must come before this line, because initBridge() is where
        // the registered list is read.
        initBridge(savedInstanceState);

        SystemBarStyle statusBarStyle = new SystemBarStyle(Color.TRANSPARENT, Color.TRANSPARENT, new NightModeCheck());
        SystemBarStyle navigationBarStyle =
            new SystemBarStyle(EdgeToEdge.DEFAULT_LIGHT_SCRIM, EdgeToEdge.DEFAULT_DARK_SCRIM, new NightModeCheck());

        View decorView = this.getWindow().getDecorView();
        EdgeToEdgeBase impl = EdgeToEdge.impl;
        // The EdgeToEdgeBase instance is chosen once by SDK level and cached in static
        // EdgeToEdge.impl, so later activities reuse it. For example SDK 34 gets EdgeToEdgeApi30,
        // 29 gets EdgeToEdgeApi29, 28 gets EdgeToEdgeApi28, 35 and up get EdgeToEdgeApi35, and
        // anything older gets EdgeToEdgeBase.
        if (impl == null) {
            int sdk = Build.VERSION.SDK_INT;
            impl =
                (sdk >= 35) ? new EdgeToEdgeApi35()
                    : (sdk >= 30) ? new EdgeToEdgeApi30()
                    : (sdk >= 29) ? new EdgeToEdgeApi29()
                    : (sdk >= 28) ? new EdgeToEdgeApi28()
                    : new EdgeToEdgeBase();
            EdgeToEdge.impl = impl;
        }

        EdgeToEdgeApplier adjustor = new EdgeToEdgeApplier(
            impl,
            statusBarStyle,
            navigationBarStyle,
            this,
            decorView
        );

        // Add the hidden helper view unless a child tagged with the impl is already there.
        boolean isApplied = false;
        // Scans the decor view's children for one tagged with an EdgeToEdgeBase; finding one means
        // the helper is already there, so it is added at most once per decor view.
        ViewGroup rootView = (ViewGroup) decorView;
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View child = rootView.getChildAt(i);
            if (child == null) {
                throw new IndexOutOfBoundsException();
            }
            if (child.getTag() instanceof EdgeToEdgeBase) {
                isApplied = true;
                break;
            }
        }

        if (!isApplied) {
            Context ctx = rootView.getContext();
            EdgeToEdgeView postAdjustor = new EdgeToEdgeView(adjustor, ctx);
            postAdjustor.setTag(impl);
            // GONE: the helper takes no space, and with setWillNotDraw(true) it draws nothing.
            postAdjustor.setVisibility(View.GONE);
            postAdjustor.setWillNotDraw(true);
            rootView.addView(postAdjustor);
        }

        adjustor.run();

        Window window = this.getWindow();
        impl.adjustLayoutInDisplayCutoutMode(window);

        FileOpenerPlugin.handleIntent(this, this.getIntent());

        OnBackPressedDispatcher dispatcher = backDispatcher.get();
        BackCallback callback = new BackCallback(this);
        dispatcher.addCallback(callback, this);
    }

    /**
     * Notifies plugins and quits the bridge's thread.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        Bridge localBridge = this.bridge;
        if (localBridge != null) {
            Iterator<PluginHandle> iterator = localBridge.plugins.values().iterator();

            while (iterator.hasNext()) {
                PluginHandle pluginHolder = iterator.next();
                Plugin plugin = pluginHolder.instance;
                plugin.handleOnDestroy();
            }

            // quitSafely() is called only after every plugin's handleOnDestroy() has returned.
            localBridge.handlerThread.quitSafely();
            CapacitorLog.debug("App destroyed");
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        Bridge localBridge = this.bridge;
        if (localBridge != null) {
            // Child views are removed from the bridge's WebView before destroy(); after that call
            // the WebView must not be used again.
            WebView webView = localBridge.webView;
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Forwards the new intent to all plugins and the file opener, then fires the
     * "fenvalioNewIntent" window event on the main thread.
     *
     * @param intent the intent
     */
    @Override
    public final void onNewIntent(Intent intent) {
        this.dispatchNewIntent(intent);
        // setIntent() makes later getIntent() calls return this intent instead of the launch one.
        this.setIntent(intent);
        FileOpenerPlugin.handleIntent(this, intent);

        Bridge localBridge = this.bridge;
        if (localBridge != null) {
            // The window event is posted through a Handler on the main looper, so it runs after
            // this callback returns rather than inside it.
            Handler mainHandler = new Handler(localBridge.context.getMainLooper());
            mainHandler.post(
                new JavascriptRunner(
                    localBridge,
                    "window.Capacitor.triggerEvent(\"fenvalioNewIntent\", \"window\")",
                    new WindowEventCallback()
                )
            );
        }
    }

    /**
     * Ensure all plugins are notified when MainActivity is paused.
     */
    @Override
    public final void onPause() {
        super.onPause();

        Bridge localBridge = this.bridge;
        if (localBridge != null) {
            // Forward to plugins
            Iterator<PluginHandle> iterator = localBridge.plugins.values().iterator();

            while (iterator.hasNext()) {
                PluginHandle pluginHolder = iterator.next();
                Plugin plugin = pluginHolder.instance;
                plugin.handleOnPause();
            }

            CapacitorLog.debug("App paused");
        }
    }

    /**
     * Hands permission results for unknown request codes to the Cordova plugin.
     *
     * @param code the request code
     * @param permissions the permissions requested
     * @param grantResults the results
     */
    @Override
    public final void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        Bridge localBridge = this.bridge;
        if (localBridge != null) {
            boolean hasPlugin = false;

            PluginHandle pluginHolder = localBridge.getPluginWithRequestCode(code);
            // When e(code) does find a holder, nothing is forwarded here and super receives the
            // result; only the fallback "__CordovaPlugin" plugin is called directly.
            if (pluginHolder == null) {
                CapacitorLog.debug("Unable to find a Capacitor plugin to handle permission requestCode, trying Cordova plugins " + code);
                pluginHolder = localBridge.getPlugin("__CordovaPlugin");
                if (pluginHolder != null) {
                    Plugin cordovaPlugin = pluginHolder.instance;
                    cordovaPlugin.handleRequestPermissionsResult(code, permissions, grantResults);
                    hasPlugin = cordovaPlugin.hasDefinedRequiredPermissions();
                }
            }

            if (!hasPlugin) {
                super.onRequestPermissionsResult(code, permissions, grantResults);
            }
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        Bridge localBridge = this.bridge;
        if (localBridge != null) {
            Iterator<PluginHandle> iterator = localBridge.plugins.values().iterator();

            while (iterator.hasNext()) {
                PluginHandle pluginHolder = iterator.next();
                Plugin plugin = pluginHolder.instance;
                plugin.handleOnRestart();
            }

            CapacitorLog.debug("App restarted");
        }
    }

    /**
     * Ensure all plugins are notified when MainActivity is resumed.
     */
    @Override
    public final void onResume() {
        super.onResume();

        Bridge localBridge = this.bridge;
        if (localBridge != null) {
            // Forward to plugins
            Iterator<PluginHandle> iterator = localBridge.plugins.values().iterator();

            while (iterator.hasNext()) {
                PluginHandle pluginHolder = iterator.next();
                Plugin plugin = pluginHolder.instance;
                plugin.handleOnResume();
            }

            CapacitorLog.debug("App resumed");
        }
    }

    /**
     * Ensure that MainActivity can save the last plugin call
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Bridge localBridge = this.bridge;
        if (localBridge != null) {
            CapacitorLog.debug("Saving instance state!");
            // Only the call held in bridge.pluginCallForLastActivity is saved, and only when its
            // plugin's saveInstanceState() returns a bundle; the four keys written are the ones
            // initBridge() reads back.
            PluginCall pluginCall = localBridge.pluginCallForLastActivity;
            if (pluginCall != null) {
                String pluginId = pluginCall.pluginId;
                String pluginMethod = pluginCall.methodName;
                PluginHandle pluginHolder = localBridge.getPlugin(pluginId);
                if (pluginHolder != null) {
                    Bundle state = pluginHolder.instance.saveInstanceState();
                    if (state != null) {
                        outState.putString("capacitorLastActivityPluginId", pluginId);
                        outState.putString("capacitorLastActivityPluginMethod", pluginMethod);
                        outState.putString("capacitorLastPluginCallOptions", pluginCall.data.toString());
                        outState.putBundle("capacitorLastPluginCallBundle", state);
                    } else {
                        CapacitorLog.warn("Couldn't save last " + pluginId + "'s Plugin " + pluginMethod + " call");
                    }
                }
            }
        }
    }

    /**
     * Ensure all plugins are notified when the MainActivity starts.
     */
    @Override
    public final void onStart() {
        super.onStart();
        this.startedCount++;
        Bridge localBridge = this.bridge;
        if (localBridge != null) {
            Iterator<PluginHandle> iterator = localBridge.plugins.values().iterator();

            while (iterator.hasNext()) {
                PluginHandle pluginHolder = iterator.next();
                Plugin plugin = pluginHolder.instance;
                plugin.handleOnStart();
            }

            CapacitorLog.debug("App started");
        }
    }

    /**
     * Ensure all plugins are notified when the MainActivity stops.
     */
    @Override
    public final void onStop() {
        super.onStop();

        if (this.bridge != null) {
            // Clamped at zero, so two starts followed by three stops leave 0, not -1.
            this.startedCount = Math.max(0, this.startedCount - 1);

            Iterator<PluginHandle> iterator = this.bridge.plugins.values().iterator();

            while (iterator.hasNext()) {
                PluginHandle pluginHolder = iterator.next();
                Plugin plugin = pluginHolder.instance;
                plugin.handleOnStop();
            }

            CapacitorLog.debug("App stopped");
        }
    }
}

/*
 * Sets up the bridge that hosts the app's plugins and forwards Android lifecycle events to them.
 * onCreate() registers the plugin classes, initBridge() builds the bridge over the layout's
 * WebView and restores a pending plugin call, and the rest of onCreate() applies window-inset
 * handling to the decor view. Once this.bridge is set, every lifecycle callback walks the holders
 * in bridge.s and calls the matching handler on each holder's plugin. Result callbacks look a
 * plugin up by request code and fall back to the "__CordovaPlugin" holder. Every forwarder checks
 * bridge for null first, because initBridge() can return before assigning it.
 */
package app.fenvalio;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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

import unnamed.CapacitorLog;
import unnamed.ad;
import unnamed.bd;
import unnamed.bs;
import unnamed.cd;
import unnamed.cs;
import unnamed.dh;
import unnamed.e6;
import unnamed.es;
import unnamed.f6;
import unnamed.fs;
import unnamed.j6;
import unnamed.k6;
import unnamed.l2;
import unnamed.l6;
import unnamed.m2;
import unnamed.m6;
import unnamed.n2;
import unnamed.pr;
import unnamed.pw;
import unnamed.rm;
import unnamed.va;
import unnamed.vc;
import unnamed.vz;
import unnamed.wc;
import unnamed.x3;
import unnamed.xc;
import unnamed.yc;
import unnamed.zc;

public class MainActivity extends n2 {

    public static final int ZERO = 0;

    public m6 bridge;
    /**
     * Created in the constructor with this activity; registerPlugin() fills its b list and
     * initBridge() reads its a, b, c, d and e fields, so it must exist before onCreate() runs.
     */
    public final l6 launchState;

    /**
     * Number of onStart() calls not yet matched by onStop().
     */
    public int startedCount;

    // Extra plugin classes, appended after the ones listed in the assets.
    public final ArrayList pendingPluginClasses;

    public MainActivity() {
        ((x3) e.d).q("androidx:appcompat", new l2(this));
        e(new m2(this));
        startedCount = 0;
        pendingPluginClasses = new ArrayList<>();
        launchState = new l6(this);
    }

    /**
     * Adds a plugin class to the list the bridge loads when it starts.
     */
    public final void registerPlugin(Class plugin) {
        ((ArrayList) this.launchState.b).add(plugin);
    }

    /**
     * Runs super.onCreate() itself, so the activity's base creation happens here, after onCreate()
     * has registered the plugin classes.
     */
    public final void initBridge(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        l6 state = this.launchState;
        state.a = savedInstanceState;
        MainActivity self = (MainActivity) state.e;

        ArrayList<Class<? extends bs>> initialPlugins = (ArrayList) state.b;
        ArrayList pluginInstances = (ArrayList) state.c;
        ArrayList pluginList = (ArrayList) state.d;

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

        vz jsonPluginLoader = new vz(getAssets(), (byte) 21);

        try {
            // Plugin order ends up as the classes from registerPlugin(), then those from
            // jsonPluginLoader.E(), then pendingPluginClasses; an fs failure here is logged and
            // startup continues with the classes already listed.
            Iterator iterator = jsonPluginLoader.E().iterator();

            while (iterator.hasNext()) {
                Class<? extends bs> clazz = (Class) iterator.next();
                initialPlugins.add(clazz);
            }
        } catch (fs err) {
            CapacitorLog.errorWithException("Error loading plugins.", err);
        }

        CapacitorLog.debug("Starting BridgeActivity");

        initialPlugins.addAll(pendingPluginClasses);

        WebView webView = (WebView) self.findViewById(R.id.webview);
        m6 bridge = new m6(self, webView, initialPlugins, pluginInstances);
        // Only a CapacitorWebView gets the bridge back-reference; a plain WebView is still passed
        // to the bridge.
        if (webView instanceof CapacitorWebView) {
            ((CapacitorWebView) webView).setBridge(bridge);
        }

        bridge.x = pluginList;
        // Restoration runs only when the activity is re-created; the four keys read here must
        // match the ones onSaveInstanceState() writes.
        if ((Bundle) state.a != null) {
            // The "__CordovaPlugin" plugin restores from the whole saved bundle before the
            // last-call keys are handled.
            es cordovaPluginHolder = bridge.d("__CordovaPlugin");
            if (cordovaPluginHolder != null) {
                bs cordovaPlugin = cordovaPluginHolder.f;
                cordovaPlugin.restoreState((Bundle) state.a);
            }

            Bundle b = (Bundle) state.a;
            String lastPluginId = b.getString("capacitorLastActivityPluginId");
            String lastPluginMethod = b.getString("capacitorLastActivityPluginMethod");
            String lastPluginOptions = b.getString("capacitorLastPluginCallOptions");
            if (lastPluginId != null) {
                // Without stored options no call is rebuilt; when the options string fails to
                // parse, the failure is logged and nothing is assigned.
                if (lastPluginOptions != null) {
                    try {
                        rm callOptions = new rm(lastPluginOptions);
                        bridge.w =
                            new cs(
                                bridge.n,
                                lastPluginId,
                                "-1",
                                lastPluginMethod,
                                callOptions
                            );
                    } catch (JSONException ex) {
                        CapacitorLog.errorWithException("Unable to restore plugin call, unable to parse persisted JSON object", ex);
                    }
                }

                Bundle lastPluginCallBundle = b.getBundle("capacitorLastPluginCallBundle");
                es pluginHolder = bridge.d(lastPluginId);
                // The plugin restores its own state only when both the saved bundle and its holder
                // exist; otherwise a warning is logged and any rebuilt call stays as it is.
                if (lastPluginCallBundle != null && pluginHolder != null) {
                    bs plugin = pluginHolder.f;
                    plugin.restoreState(lastPluginCallBundle);
                } else {
                    CapacitorLog.warn("Unable to restore last plugin call");
                }
            }
        }

        // Register the "message" and "js.error" handlers.
        j6 messageHandler = new j6(bridge);
        bridge.t.put("message", messageHandler);
        bridge.t.put("js.error", new k6());

        // Assigned before the onNewIntent() call below, which needs bridge to post the window
        // event for the launch intent.
        this.bridge = bridge;

        bridge.d("__CordovaPlugin");

        // Replays the launch intent through onNewIntent(), so plugins and the page handle it the
        // same way as an intent delivered later.
        onNewIntent(this.getIntent());
    }

    /**
     * Calls super.onNewIntent() first, then hands the intent to every plugin in bridge.s; with no
     * bridge only super runs.
     */
    public final void dispatchNewIntent(Intent intent) {
        super.onNewIntent(intent);
        m6 localBridge = this.bridge;
        if (localBridge != null) {
            Iterator iterator = localBridge.s.values().iterator();

            while (iterator.hasNext()) {
                es pluginHolder = (es) iterator.next();
                bs plugin = pluginHolder.f;
                plugin.handleOnNewIntent(intent);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        m6 localBridge = this.bridge;
        if (localBridge != null) {
            boolean hasPlugin = false;

            // e(requestCode) returns the holder registered for this request code. Without one, the
            // result goes to the "__CordovaPlugin" holder. super sees the result only when
            // hasPlugin is still false.
            es pluginHolder = localBridge.e(requestCode);
            if (pluginHolder != null && pluginHolder.f != null) {
                pluginHolder.f.handleOnActivityResult(requestCode, resultCode, data);
                hasPlugin = true;
            } else {
                CapacitorLog.debug("Unable to find a Capacitor plugin to handle requestCode, trying Cordova plugins " + requestCode);
                // Does it belong to a Cordova plugin?
                es cordovaPluginHolder = localBridge.d("__CordovaPlugin");
                if (cordovaPluginHolder != null) {
                    bs cordovaPlugin = cordovaPluginHolder.f;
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
        m6 localBridge = this.bridge;
        if (localBridge != null) {
            Iterator iterator = localBridge.s.values().iterator();

            while (iterator.hasNext()) {
                es pluginHolder = (es) iterator.next();
                bs plugin = pluginHolder.f;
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

        va darkProtection = new va((byte) 1);
        pw barScrim = new pw(0, 0, darkProtection);
        pw navScrim = new pw(xc.a, xc.b, new va((byte) 1));

        View decorView = this.getWindow().getDecorView();
        yc userState = xc.c;
        // The yc instance is chosen once by SDK level and cached in static xc.c, so later
        // activities reuse it. For example SDK 34 gets bd, 29 gets ad, 28 gets zc, 35 and up get
        // cd, and anything older gets yc.
        if (userState == null) {
            int sdk = Build.VERSION.SDK_INT;
            userState =
                (sdk >= 35) ? new cd()
                    : (sdk >= 30) ? new bd()
                    : (sdk >= 29) ? new ad()
                    : (sdk >= 28) ? new zc()
                    : new yc();
            xc.c = userState;
        }

        vc adjustor = new vc(
            userState,
            barScrim,
            navScrim,
            this,
            decorView
        );

        // Add the hidden helper view unless a child tagged with the impl is already there.
        boolean isApplied = false;
        // Scans the decor view's children for one tagged with a yc; finding one means the helper
        // is already there, so it is added at most once per decor view.
        ViewGroup rootView = (ViewGroup) decorView;
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View child = rootView.getChildAt(i);
            if (child == null) {
                throw new IndexOutOfBoundsException();
            }
            if (child.getTag() instanceof yc) {
                isApplied = true;
                break;
            }
        }

        if (!isApplied) {
            Context ctx = rootView.getContext();
            wc postAdjustor = new wc(adjustor, ctx);
            postAdjustor.setTag(userState);
            // 8 is View.GONE: the helper takes no space, and with setWillNotDraw(true) it draws
            // nothing.
            postAdjustor.setVisibility(8);
            postAdjustor.setWillNotDraw(true);
            rootView.addView(postAdjustor);
        }

        adjustor.run();

        Window window = this.getWindow();
        userState.a(window);

        FileOpenerPlugin.handleIntent(this, this.getIntent());

        pr client = (pr) u.a();
        dh callback = new dh(this);
        client.a(callback, this);
    }

    /**
     * Notifies plugins and quits the bridge's thread.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        m6 localBridge = this.bridge;
        if (localBridge != null) {
            Iterator iterator = localBridge.s.values().iterator();

            while (iterator.hasNext()) {
                es pluginHolder = (es) iterator.next();
                bs plugin = pluginHolder.f;
                plugin.handleOnDestroy();
            }

            // quitSafely() is called only after every plugin's handleOnDestroy() has returned.
            localBridge.o.quitSafely();
            CapacitorLog.debug("App destroyed");
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        m6 localBridge = this.bridge;
        if (localBridge != null) {
            // Child views are removed from the bridge's WebView before destroy(); after that call
            // the WebView must not be used again.
            WebView webView = localBridge.k;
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

        m6 localBridge = this.bridge;
        if (localBridge != null) {
            f6 msg = new f6();
            // The window event is posted through a Handler on the main looper, so it runs after
            // this callback returns rather than inside it.
            Handler mainHandler = new Handler(localBridge.b.getMainLooper());
            mainHandler.post(
                new e6(
                    localBridge,
                    "window.Capacitor.triggerEvent(\"fenvalioNewIntent\", \"window\")",
                    msg,
                    (byte) 0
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

        m6 localBridge = this.bridge;
        if (localBridge != null) {
            // Forward to plugins
            Iterator iterator = localBridge.s.values().iterator();

            while (iterator.hasNext()) {
                es pluginHolder = (es) iterator.next();
                bs plugin = pluginHolder.f;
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
        m6 localBridge = this.bridge;
        if (localBridge != null) {
            boolean hasPlugin = false;

            es pluginHolder = localBridge.e(code);
            // When e(code) does find a holder, nothing is forwarded here and super receives the
            // result; only the fallback "__CordovaPlugin" plugin is called directly.
            if (pluginHolder == null) {
                CapacitorLog.debug("Unable to find a Capacitor plugin to handle permission requestCode, trying Cordova plugins " + code);
                pluginHolder = localBridge.d("__CordovaPlugin");
                if (pluginHolder != null) {
                    bs cordovaPlugin = pluginHolder.f;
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
        m6 localBridge = this.bridge;
        if (localBridge != null) {
            Iterator iterator = localBridge.s.values().iterator();

            while (iterator.hasNext()) {
                es pluginHolder = (es) iterator.next();
                bs plugin = pluginHolder.f;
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

        m6 localBridge = this.bridge;
        if (localBridge != null) {
            // Forward to plugins
            Iterator iterator = localBridge.s.values().iterator();

            while (iterator.hasNext()) {
                es pluginHolder = (es) iterator.next();
                bs plugin = pluginHolder.f;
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

        m6 localBridge = this.bridge;
        if (localBridge != null) {
            CapacitorLog.debug("Saving instance state!");
            // Only the call held in bridge.w is saved, and only when its plugin's
            // saveInstanceState() returns a bundle; the four keys written are the ones
            // initBridge() reads back.
            cs pluginCall = localBridge.w;
            if (pluginCall != null) {
                String pluginId = pluginCall.b;
                String pluginMethod = pluginCall.d;
                es pluginHolder = localBridge.d(pluginId);
                if (pluginHolder != null) {
                    Bundle state = pluginHolder.f.saveInstanceState();
                    if (state != null) {
                        outState.putString("capacitorLastActivityPluginId", pluginId);
                        outState.putString("capacitorLastActivityPluginMethod", pluginMethod);
                        outState.putString("capacitorLastPluginCallOptions", pluginCall.e.toString());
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
        m6 localBridge = this.bridge;
        if (localBridge != null) {
            Iterator iterator = localBridge.s.values().iterator();

            while (iterator.hasNext()) {
                es pluginHolder = (es) iterator.next();
                bs plugin = pluginHolder.f;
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

            Iterator iterator = this.bridge.s.values().iterator();

            while (iterator.hasNext()) {
                es pluginHolder = (es) iterator.next();
                bs plugin = pluginHolder.f;
                plugin.handleOnStop();
            }

            CapacitorLog.debug("App stopped");
        }
    }
}

/*
 * Stand-in for the bridge runtime's plugin holder: loads the plugin and invokes its methods by name.
 */
package unnamed;

import com.getcapacitor.PluginMethod;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class es {
    public final bs f;

    public es(m6 bridge, bs plugin) {
        this.f = plugin;
        plugin.bridge = bridge;
        plugin.load();
    }

    /** Invokes the @PluginMethod named by the call; an unknown name rejects the call. */
    public void a(cs call) {
        Method method = null;
        try {
            method = f.getClass().getMethod(call.d, cs.class);
        } catch (NoSuchMethodException ignored) {
            // Answered below as not implemented.
        }
        if (method == null || !method.isAnnotationPresent(PluginMethod.class)) {
            call.h("Method " + call.d + " not implemented", null, null);
            return;
        }
        try {
            method.invoke(f, call);
        } catch (IllegalAccessException | InvocationTargetException e) {
            call.h("Method " + call.d + " failed", null, e);
        }
    }
}

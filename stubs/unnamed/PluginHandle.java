/*
 * Stand-in for the bridge runtime's plugin holder: loads the plugin and invokes its methods by name.
 */
package unnamed;

import com.getcapacitor.PluginMethod;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PluginHandle {
    public final Plugin instance;

    public PluginHandle(Bridge bridge, Plugin plugin) {
        this.instance = plugin;
        plugin.bridge = bridge;
        plugin.load();
    }

    /** Invokes the @PluginMethod named by the call; an unknown name rejects the call. */
    public void invoke(PluginCall call) {
        Method method = null;
        try {
            method = instance.getClass().getMethod(call.methodName, PluginCall.class);
        } catch (NoSuchMethodException ignored) {
            // Answered below as not implemented.
        }
        if (method == null || !method.isAnnotationPresent(PluginMethod.class)) {
            call.reject("Method " + call.methodName + " not implemented", null, null);
            return;
        }
        try {
            method.invoke(instance, call);
        } catch (IllegalAccessException | InvocationTargetException e) {
            call.reject("Method " + call.methodName + " failed", null, e);
        }
    }
}

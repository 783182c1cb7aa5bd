/*
 * Stand-in for the bridge runtime's plugin list loader: the classes named in the assets'
 * capacitor.plugins.json, an array of {"pkg", "classpath"}.
 */
package unnamed;

import android.content.res.AssetManager;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PluginManager {
    private final AssetManager assets;

    public PluginManager(AssetManager assets) {
        this.assets = assets;
    }

    public List<Class<? extends Plugin>> loadPluginClasses() throws PluginLoadException {
        try (InputStream in = assets.open("capacitor.plugins.json")) {
            final JSONArray entries = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            final List<Class<? extends Plugin>> classes = new ArrayList<>();
            for (int i = 0; i < entries.length(); i++) {
                classes.add(Class.forName(entries.getJSONObject(i).getString("classpath")).asSubclass(Plugin.class));
            }
            return classes;
        } catch (Exception e) {
            throw new PluginLoadException(e);
        }
    }
}

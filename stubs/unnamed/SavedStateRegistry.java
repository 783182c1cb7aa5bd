/*
 * Stand-in for the activity library's saved-state registry: providers by key.
 */
package unnamed;

import java.util.LinkedHashMap;

public class SavedStateRegistry {
    final LinkedHashMap<String, AppCompatStateProvider> providers = new LinkedHashMap<>();

    public void registerSavedStateProvider(String key, AppCompatStateProvider provider) {
        providers.put(key, provider);
    }
}

/*
 * Stand-in for the activity library's saved-state registry: providers by key.
 */
package unnamed;

import java.util.LinkedHashMap;

public class x3 {
    final LinkedHashMap<String, l2> providers = new LinkedHashMap<>();

    public void q(String key, l2 provider) {
        providers.put(key, provider);
    }
}

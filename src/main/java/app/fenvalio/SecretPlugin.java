/*
 * The app's Secret plugin, registered by MainActivity; the page calls none of its methods here.
 */
package app.fenvalio;

import com.getcapacitor.annotation.CapacitorPlugin;

import unnamed.Plugin;

@CapacitorPlugin(name = "Secret")
public class SecretPlugin extends Plugin {
}

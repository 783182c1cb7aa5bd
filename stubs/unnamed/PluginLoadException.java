/*
 * Stand-in for the bridge runtime's plugin loading failure.
 */
package unnamed;

public class PluginLoadException extends Exception {
    public PluginLoadException(Throwable cause) {
        super(cause);
    }
}

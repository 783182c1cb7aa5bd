/*
 * The loaded MediaPlayback plugin, published to MediaPlaybackService for its actions.
 */
package unnamed;

public class s6 {
    public final bs b;

    public s6(bs plugin) {
        this.b = plugin;
    }
}

/*
 * The loaded MediaPlayback plugin, published to MediaPlaybackService for its actions.
 */
package unnamed;

import app.fenvalio.MediaPlaybackPlugin;

public class ActionListener {
    public final MediaPlaybackPlugin plugin;

    public ActionListener(MediaPlaybackPlugin plugin) {
        this.plugin = plugin;
    }
}

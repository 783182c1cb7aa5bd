/*
 * Hands a player state to the plugin on the UI thread (kind 4).
 */
package unnamed;

import app.fenvalio.MediaPlaybackPlugin;

public class x2 implements Runnable {
    private final MediaPlaybackPlugin plugin;
    private final PlaybackInfo state;

    public x2(MediaPlaybackPlugin plugin, PlaybackInfo state, byte kind) {
        this.plugin = plugin;
        this.state = state;
    }

    @Override
    public void run() {
        MediaPlaybackPlugin.updateState(plugin, state);
    }
}

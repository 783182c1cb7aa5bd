/*
 * Hands a player state to the plugin on the UI thread.
 */
package unnamed;

import app.fenvalio.MediaPlaybackPlugin;

public class StateUpdater implements Runnable {
    private final MediaPlaybackPlugin plugin;
    private final PlaybackInfo state;

    public StateUpdater(MediaPlaybackPlugin plugin, PlaybackInfo state) {
        this.plugin = plugin;
        this.state = state;
    }

    @Override
    public void run() {
        MediaPlaybackPlugin.updateState(plugin, state);
    }
}

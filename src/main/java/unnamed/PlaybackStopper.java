/*
 * Stops playback: kind 5 stops it for the plugin, kind 6 is the service's idle stop.
 */
package unnamed;

import app.fenvalio.MediaPlaybackPlugin;
import app.fenvalio.MediaPlaybackService;

public class PlaybackStopper implements Runnable {
    private final Object target;
    private final byte kind;

    public PlaybackStopper(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 5) {
            MediaPlaybackPlugin.stopPlayback((MediaPlaybackPlugin) target);
        } else {
            final var service = (MediaPlaybackService) target;
            service.stopForeground(true);
            service.stopSelf();
        }
    }
}

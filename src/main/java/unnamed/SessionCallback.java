/*
 * The media session's controls, sent to the page as MediaPlayback "action" events; a seek carries
 * its position in milliseconds.
 */
package unnamed;

import android.media.session.MediaSession;

import app.fenvalio.MediaPlaybackService;

public class SessionCallback extends MediaSession.Callback {
    @Override
    public void onPlay() {
        MediaPlaybackService.dispatchAction("play", -1);
    }

    @Override
    public void onPause() {
        MediaPlaybackService.dispatchAction("pause", -1);
    }

    @Override
    public void onSkipToNext() {
        MediaPlaybackService.dispatchAction("next", -1);
    }

    @Override
    public void onSkipToPrevious() {
        MediaPlaybackService.dispatchAction("previous", -1);
    }

    @Override
    public void onStop() {
        MediaPlaybackService.dispatchAction("stop", -1);
    }

    @Override
    public void onSeekTo(long position) {
        MediaPlaybackService.dispatchAction("seek", position);
    }
}

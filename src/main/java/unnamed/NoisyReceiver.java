/*
 * Pauses the page's player when audio becomes noisy (headphones unplugged).
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import app.fenvalio.MediaPlaybackService;

public class NoisyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            MediaPlaybackService.dispatchAction("pause", -1);
        }
    }
}

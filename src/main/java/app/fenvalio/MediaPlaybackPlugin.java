/*
 * Passes the webview's player state to MediaPlaybackService through its static state field, and
 * carries notification button presses back as "action" events. load() publishes an ActionListener
 * wrapping this plugin in MediaPlaybackService.activePlugin. handleOnDestroy() clears it before
 * stopping the service, so presses arriving after teardown are dropped. update() and stop() post a
 * runnable to the UI thread and complete the call without waiting for it.
 */
package app.fenvalio;

import android.content.Intent;

import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import unnamed.ActionListener;
import unnamed.JSObject;
import unnamed.PlaybackInfo;
import unnamed.PlaybackStopper;
import unnamed.Plugin;
import unnamed.PluginCall;
import unnamed.StateUpdater;

/**
 * Capacitor bridge for the media playback notification.
 *
 * update() hands the player state to MediaPlaybackService, which shows it in a
 * MediaStyle notification; stop() clears it. The notification's button presses
 * come back from the service and are reported to the webview as "action"
 * events through notifyListeners().
 */
@CapacitorPlugin(name = "MediaPlayback")
public class MediaPlaybackPlugin extends Plugin {

    public static void sendAction(MediaPlaybackPlugin self, String action, long seekPosition) {
        self.doSendAction(action, seekPosition);
    }

    public static void stopPlayback(MediaPlaybackPlugin self) {
        self.doStop();
    }

    public static void updateState(MediaPlaybackPlugin self, PlaybackInfo state) {
        self.doUpdate(state);
    }

    private void doSendAction(String action, long seekPosition) {
        final var data = new JSObject();
        data.put("action", action);
        // A negative seekPosition means no position, and the service's button path always passes
        // -1. Otherwise milliseconds become seconds, so 90500 gives 90.5.
        if (seekPosition >= 0) {
            data.putPosition((double) seekPosition / 1000);
        }
        notifyListeners("action", data);
    }

    private void doStop() {
        final var appContext = getContext().getApplicationContext();
        // The shared state is reset before stopping, so a later start reads a blank PlaybackInfo
        // rather than the last track.
        MediaPlaybackService.state = new PlaybackInfo();
        final var svc = MediaPlaybackService.instance;
        // With the service running, its pending idle stop is cancelled and it stops itself,
        // removing the notification; with no instance, stopService is asked to stop it by class.
        if (svc != null) {
            svc.handler.removeCallbacks(svc.idleStopper);
            svc.stopForeground(true);
            svc.stopSelf();
        } else {
            appContext.stopService(new Intent(appContext, MediaPlaybackService.class));
        }
    }

    private void doUpdate(PlaybackInfo state) {
        final var appContext = getContext().getApplicationContext();
        // State is published before the service is touched, because updateNotification() and a
        // fresh onStartCommand() both read it from the static field.
        MediaPlaybackService.state = state;
        final var svc = MediaPlaybackService.instance;
        if (svc != null) {
            svc.updateNotification();
        } else if (state.playing) {
            // Only a playing state starts the service.
            final var intent = new Intent(appContext, MediaPlaybackService.class);
            try {
                appContext.startForegroundService(intent);
            } catch (RuntimeException ignored) {
                // The system may refuse to start a foreground service; skip it.
            }
        }
    }

    @Override
    public void handleOnDestroy() {
        MediaPlaybackService.activePlugin = null;
        doStop();
    }

    @Override
    public void load() {
        MediaPlaybackService.activePlugin = new ActionListener(this);
    }

    @PluginMethod
    public void stop(PluginCall call) {
        getActivity().runOnUiThread(new PlaybackStopper(this, (byte) 5));
        call.resolve();
    }

    @PluginMethod
    public void update(PluginCall call) {
        final var state = new PlaybackInfo();
        state.title = call.getString("title", "");
        state.artist = call.getString("artist", "");
        state.playing = call.getBoolean("playing", false);
        state.hasNext = call.getBoolean("hasNext", false);
        state.hasPrevious = call.getBoolean("hasPrevious", false);
        // The JS API works in seconds; the notification wants whole milliseconds.
        state.position = Math.round(call.getDouble("position", 0.0) * 1000);
        state.duration = Math.round(call.getDouble("duration", 0.0) * 1000);
        state.rate = call.getDouble("rate", 1.0).floatValue();

        getActivity().runOnUiThread(new StateUpdater(this, state));
        call.resolve();
    }
}

/*
 * Runs a foreground service that mirrors MediaPlaybackService.state into a MediaSession and a
 * MediaStyle notification. Each notification button is a PendingIntent that restarts this service
 * with PREFIX plus the action. onStartCommand() rebuilds the notification, keeps the service in
 * the foreground and hands the stripped action to dispatchAction(). updateNotification() also
 * manages the partial wake lock and the idle timer. The static instance field is set in onCreate()
 * and cleared in onDestroy(), and the plugin checks it to choose between updating and starting the
 * service.
 */
package app.fenvalio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Icon;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import unnamed.ActionListener;
import unnamed.NoisyReceiver;
import unnamed.PlaybackInfo;
import unnamed.PlaybackStopper;
import unnamed.ServiceCompat;
import unnamed.SessionCallback;

/**
 * Foreground service backing Fenvalio's media-playback notification.
 *
 * The plugin's update() starts it while something is playing; once playback is
 * paused, an idle timer is posted to stop it. Notification buttons start this
 * service with a prefixed action, which is routed on to the plugin via
 * [activePlugin].
 */
public class MediaPlaybackService extends Service {
    /** The plugin's action listener, set while the plugin is loaded. */
    public static volatile ActionListener activePlugin;
    /** The service, set while it is running. */
    public static MediaPlaybackService instance;
    /** Latest player state, read by the notification builder. */
    public static volatile PlaybackInfo state = new PlaybackInfo();

    private static final String CHANNEL_ID = "playback";
    private static final int NOTIFICATION_ID = 1001;
    /** Wake-lock timeout per acquisition. */
    private static final long WAKE_LOCK_MS = 12 * 60 * 60 * 1000L;
    /** Auto-stop a paused notification after this much idle time. */
    private static final long IDLE_TIMEOUT_MS = 10 * 60 * 1000L;
    private static final String PREFIX = "app.fenvalio.MEDIA_";

    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Posted while paused to stop the idle service. */
    public final PlaybackStopper idleStopper = new PlaybackStopper(this, (byte) 6);
    /** Listens for audio becoming noisy while the service runs. */
    public final NoisyReceiver noisyReceiver = new NoisyReceiver();
    /** Held only while playing. */
    public PowerManager.WakeLock wakeLock;
    public MediaSession session;

    /** Routes a notification button to whichever plugin instance is currently alive, if any. */
    public static void dispatchAction(String action, long seekPosition) {
        // activePlugin is read once into a local, so a concurrent clear by handleOnDestroy() can't
        // null it between the check and the use.
        final var listener = activePlugin;
        if (listener != null) MediaPlaybackPlugin.sendAction(listener.plugin, action, seekPosition);
    }

    public final Notification.Action buildAction(int icon, String action) {
        final var broadcast = new Intent(this, MediaPlaybackService.class).setAction(PREFIX + action);
        final var pending = PendingIntent.getService(
            this,
            action.hashCode(),
            broadcast,
            PendingIntent.FLAG_IMMUTABLE
        );
        return new Notification.Action.Builder(Icon.createWithResource(this, icon), action, pending).build();
    }

    /** Rebuilds the notification + session from [state]; while paused, it dismisses itself after an idle window. */
    public final Notification updateNotification() {
        // session and wakeLock are created in onCreate(), so this runs only on a created service
        // that has not yet been destroyed.
        final var s = state;
        // Seeking is offered only when the length is known; with a duration of 0 the bit is left
        // out and no duration goes into the metadata.
        long actions = (s.duration > 0 ? (long) PlaybackState.ACTION_SEEK_TO : 0L)
            | PlaybackState.ACTION_STOP
            | PlaybackState.ACTION_PLAY
            | PlaybackState.ACTION_PAUSE
            | PlaybackState.ACTION_PLAY_PAUSE;
        if (s.hasNext) actions |= PlaybackState.ACTION_SKIP_TO_NEXT;
        if (s.hasPrevious) actions |= PlaybackState.ACTION_SKIP_TO_PREVIOUS;
        session.setPlaybackState(
            new PlaybackState.Builder()
                .setActions(actions)
                // Speed 0 while paused, so the position stays put.
                .setState(
                    s.playing ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED,
                    s.position,
                    s.playing ? s.rate : 0f
                )
                .build()
        );

        final var meta = new MediaMetadata.Builder()
            .putString(MediaMetadata.METADATA_KEY_TITLE, s.title)
            .putString(MediaMetadata.METADATA_KEY_ARTIST, s.artist);
        if (s.duration > 0) meta.putLong(MediaMetadata.METADATA_KEY_DURATION, s.duration);
        session.setMetadata(meta.build());

        // The idle timer is cancelled on every rebuild and reposted only while paused, so each
        // paused update restarts the ten minutes. Paused updates at minute 0 and minute 5 stop the
        // service at minute 15, and any playing update cancels the timer.
        handler.removeCallbacks(idleStopper);
        if (s.playing) {
            // The lock is not reference counted, so the isHeld() checks give one acquire and one
            // release per play/pause change.
            if (!wakeLock.isHeld()) wakeLock.acquire(WAKE_LOCK_MS);
        } else {
            if (wakeLock.isHeld()) wakeLock.release();
            handler.postDelayed(idleStopper, IDLE_TIMEOUT_MS);
        }

        // Ongoing only while playing, so a paused notification can be swiped away; tapping it
        // brings MainActivity forward with FLAG_ACTIVITY_SINGLE_TOP.
        final var notification = new Notification.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_media_play)
            .setContentTitle(s.title)
            .setContentText(s.artist)
            .setContentIntent(
                PendingIntent.getActivity(
                    this,
                    0,
                    new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                    PendingIntent.FLAG_IMMUTABLE
                )
            )
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            // Don't re-alert on every update.
            .setShowWhen(false)
            .setOnlyAlertOnce(true)
            .setOngoing(s.playing);
        // n counts the buttons added, and playIndex records where play/pause lands: 0 without a
        // previous button, 1 with one.
        var n = 0;
        if (s.hasPrevious) {
            notification.addAction(buildAction(android.R.drawable.ic_media_previous, "previous"));
            n++;
        }
        final var playIndex = n;
        notification.addAction(buildAction(
            s.playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
            s.playing ? "pause" : "play"
        ));
        n++;
        if (s.hasNext) {
            notification.addAction(buildAction(android.R.drawable.ic_media_next, "next"));
            n++;
        }
        final var style = new Notification.MediaStyle().setMediaSession(session.getSessionToken());
        // With all three buttons show them all in the compact view, otherwise only play/pause.
        if (n == 3) {
            style.setShowActionsInCompactView(0, 1, 2);
        } else {
            // With previous but no next, n is 2 and playIndex is 1, so the compact view shows only
            // the second button.
            style.setShowActionsInCompactView(playIndex);
        }
        notification.setStyle(style);

        final var built = notification.build();
        // Notifying under the fixed NOTIFICATION_ID replaces the earlier notification instead of
        // adding another.
        getSystemService(NotificationManager.class).notify(NOTIFICATION_ID, built);
        return built;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;

        // IMPORTANCE_LOW keeps the channel silent; creating it again with the same id on a later
        // start leaves the existing channel in place.
        final var channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
        channel.setShowBadge(false);
        getSystemService(NotificationManager.class).createNotificationChannel(channel);

        session = new MediaSession(this, "Fenvalio");
        session.setCallback(new SessionCallback());
        session.setActive(true);

        wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "fenvalio:playback"
        );
        wakeLock.setReferenceCounted(false);

        // Registered for the service's lifetime; unregistered in onDestroy().
        final var filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(noisyReceiver, filter);
    }

    @Override
    public final void onDestroy() {
        instance = null;
        handler.removeCallbacks(idleStopper);
        // Unregistering pairs with the registerReceiver call in onCreate(); the idle stopper is
        // removed first so it can't fire on a destroyed service.
        unregisterReceiver(noisyReceiver);
        if (wakeLock.isHeld()) wakeLock.release();
        session.release();
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        final var action = intent == null ? null : intent.getAction();
        // The notification is built before entering the foreground because startForeground needs
        // one, and a service launched with startForegroundService must call it promptly.
        final var notification = updateNotification();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ServiceCompat.startForeground(this, notification);
        } else {
            this.startForeground(NOTIFICATION_ID, notification);
        }
        // Notification buttons start the service with a prefixed action; forward it to the plugin.
        if (action != null && action.startsWith(PREFIX)) {
            // For example "app.fenvalio.MEDIA_pause" dispatches "pause"; -1 tells the plugin there
            // is no seek position.
            dispatchAction(action.substring(PREFIX.length()), -1);
        }
        // With START_NOT_STICKY the system does not re-create the service on its own after its
        // process is killed; the plugin's next playing update starts it again.
        return START_NOT_STICKY;
    }

    /** User swiped the app away: stop the service. */
    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        handler.removeCallbacks(idleStopper);
        stopForeground(true);
        stopSelf();
    }
}

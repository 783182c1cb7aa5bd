package app.fenvalio;

import static app.fenvalio.PagePlayer.post;
import static app.fenvalio.PagePlayer.scripts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.PlaybackState;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import unnamed.SessionCallback;

@RunWith(RobolectricTestRunner.class)
public class MediaPlaybackTest {
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();
    private ServiceController<MediaPlaybackService> serviceController;
    /** What the service last gave its media session, by method: the session's binder records it. */
    private final Map<String, Object> session = new HashMap<>();

    @After
    public void destroyService() {
        // MediaPlaybackService.instance is static: a service left running would serve the next test.
        if (serviceController != null) serviceController.destroy();
    }

    /** The service as the system starts it after the plugin asked for it. */
    private MediaPlaybackService startService(String action) throws Exception {
        final Intent intent = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(MediaPlaybackService.class.getName(), intent.getComponent().getClassName());
        serviceController = Robolectric.buildService(MediaPlaybackService.class, intent.setAction(action));
        final MediaPlaybackService service = serviceController.create().get();
        final Class<?> binder = Class.forName("android.media.session.ISession");
        ReflectionHelpers.setField(service.session, "mBinder", Proxy.newProxyInstance(binder.getClassLoader(),
            new Class<?>[] {binder}, (proxy, method, args) -> session.put(method.getName(), args == null ? null : args[0])));
        return serviceController.startCommand(0, 1).get();
    }

    private static String[] titles(Notification notification) {
        return Arrays.stream(notification.actions).map(action -> action.title.toString()).toArray(String[]::new);
    }

    @Test
    public void updateShowsStateThenIdlesOut() throws Exception {
        post(activity, "MediaPlayback", "update",
            "{\"title\":\"Song\",\"artist\":\"Band\",\"playing\":true,\"hasNext\":true,\"hasPrevious\":true,\"position\":1.5,\"duration\":200}");
        final MediaPlaybackService service = startService(null);
        final Notification playing = shadowOf(service).getLastForegroundNotification();
        assertEquals(1001, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("Song", playing.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Band", playing.extras.getString(Notification.EXTRA_TEXT));
        assertArrayEquals(new String[] {"previous", "pause", "next"}, titles(playing));
        assertArrayEquals(new int[] {0, 1, 2}, playing.extras.getIntArray(Notification.EXTRA_COMPACT_ACTIONS));
        final PlaybackState state = (PlaybackState) session.get("setPlaybackState");
        assertEquals(PlaybackState.STATE_PLAYING, state.getState());
        assertEquals(1500, state.getPosition());
        assertTrue((state.getActions() & PlaybackState.ACTION_SEEK_TO) != 0);
        assertEquals(200000, ((MediaMetadata) session.get("setMetadata")).getLong(MediaMetadata.METADATA_KEY_DURATION));
        assertTrue(service.wakeLock.isHeld());

        // Paused, with previous but no next and no length: no seeking, and the idle stop is posted.
        post(activity, "MediaPlayback", "update", "{\"title\":\"Song\",\"hasPrevious\":true}");
        final Notification paused = shadowOf(service.getSystemService(android.app.NotificationManager.class)).getNotification(1001);
        assertArrayEquals(new String[] {"previous", "play"}, titles(paused));
        assertArrayEquals(new int[] {1}, paused.extras.getIntArray(Notification.EXTRA_COMPACT_ACTIONS));
        assertEquals(0, ((PlaybackState) session.get("setPlaybackState")).getActions() & PlaybackState.ACTION_SEEK_TO);
        assertFalse(((MediaMetadata) session.get("setMetadata")).containsKey(MediaMetadata.METADATA_KEY_DURATION));
        assertFalse(service.wakeLock.isHeld());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertFalse(shadowOf(service).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void stopResetsStateAndStopsService() throws Exception {
        post(activity, "MediaPlayback", "update", "{\"title\":\"Song\",\"playing\":true}");
        final MediaPlaybackService service = startService(null);
        assertTrue(post(activity, "MediaPlayback", "stop", "{}").getBoolean("success"));
        assertEquals("", MediaPlaybackService.state.title);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).getNotificationShouldRemoved());
    }

    @Test
    public void controlsReachThePageUntilThePluginIsDestroyed() throws Exception {
        post(activity, "MediaPlayback", "update", "{\"title\":\"Song\",\"playing\":true}");
        startService("app.fenvalio.MEDIA_next");
        new SessionCallback().onSeekTo(90500);
        activity.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        shadowOf(Looper.getMainLooper()).idle();
        final String event = "window.Capacitor.fromNative({\"pluginId\":\"MediaPlayback\",\"eventName\":\"action\",\"data\":";
        final int count = scripts().size();
        assertEquals(event + "{\"action\":\"next\"}})", scripts().get(count - 3));
        assertEquals(event + "{\"action\":\"seek\",\"position\":90.5}})", scripts().get(count - 2));
        assertEquals(event + "{\"action\":\"pause\"}})", scripts().get(count - 1));

        controller.pause().stop().destroy();
        new SessionCallback().onPlay();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, scripts().size());
    }
}

/*
 * Stand-in for the activity library's service helper: starts a service in the foreground as media
 * playback.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public final class ServiceCompat {
    /** MediaPlaybackService's notification id. */
    private static final int NOTIFICATION_ID = 1001;

    public static void startForeground(Service service, Notification notification) {
        service.startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
    }
}

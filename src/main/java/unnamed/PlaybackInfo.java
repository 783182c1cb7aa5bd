/*
 * The player state the page sends through MediaPlaybackPlugin.update(); times in milliseconds.
 */
package unnamed;

public class PlaybackInfo {
    public String title = "";
    public String artist = "";
    public boolean playing;
    public boolean hasNext;
    public boolean hasPrevious;
    public long position;
    public long duration;
    public float rate = 1f;
}

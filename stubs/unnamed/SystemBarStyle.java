/*
 * Stand-in for the activity library's system bar style: a scrim for light mode, one for dark mode,
 * and the night-mode check that picks between them.
 */
package unnamed;

public class SystemBarStyle {
    public final int lightScrim;
    public final int darkScrim;
    public final NightModeCheck nightMode;

    public SystemBarStyle(int lightScrim, int darkScrim, NightModeCheck nightMode) {
        this.lightScrim = lightScrim;
        this.darkScrim = darkScrim;
        this.nightMode = nightMode;
    }
}

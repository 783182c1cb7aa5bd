/*
 * Stand-in for the activity library's system bar style: a scrim for light mode, one for dark mode,
 * and the night-mode check that picks between them.
 */
package unnamed;

public class pw {
    public final int a;
    public final int b;
    public final va c;

    public pw(int lightScrim, int darkScrim, va nightMode) {
        this.a = lightScrim;
        this.b = darkScrim;
        this.c = nightMode;
    }
}

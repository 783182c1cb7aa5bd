/*
 * Stand-in for the activity library's edge-to-edge defaults: the light and dark scrims, and the
 * cached impl.
 */
package unnamed;

public class xc {
    public static final int a = 0xE6FFFFFF;
    public static final int b = 0x801B1B1B;
    public static yc c;
}

/*
 * Stand-in for the activity library's edge-to-edge defaults: the light and dark scrims, and the
 * cached impl.
 */
package unnamed;

public class EdgeToEdge {
    public static final int DEFAULT_LIGHT_SCRIM = 0xE6FFFFFF;
    public static final int DEFAULT_DARK_SCRIM = 0x801B1B1B;
    public static EdgeToEdgeBase impl;
}

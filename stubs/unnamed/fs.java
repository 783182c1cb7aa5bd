/*
 * Stand-in for the bridge runtime's plugin loading failure.
 */
package unnamed;

public class fs extends Exception {
    public fs(Throwable cause) {
        super(cause);
    }
}

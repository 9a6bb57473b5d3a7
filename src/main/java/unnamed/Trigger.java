/*
 * Single-method action with no arguments or result.
 */
package unnamed;

public interface Trigger {
    void run();
}

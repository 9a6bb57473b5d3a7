/*
 * Holds a flag that starts true; isEnabled reads it under the instance lock.
 */
package unnamed;

public class ToggleFlag {
    private boolean enabled;

    public ToggleFlag() {
        super();
        this.enabled = true;
    }

    public synchronized boolean isEnabled() {
        return this.enabled;
    }

}

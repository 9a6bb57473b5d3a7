/*
 * Immutable pair binding a String key to its Payload value.
 */
package unnamed;

class KeyedValue {
    public final String key;
    public final Payload value;

    public KeyedValue(String key, Payload value) {
        this.key = key;
        this.value = value;
    }
}

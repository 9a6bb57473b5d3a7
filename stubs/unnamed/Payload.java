// Stand-in for the crash-reporting SDK's value type held by KeyedValue (no members are called on it).
package unnamed;

public interface Payload {
}

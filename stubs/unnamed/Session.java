// Stand-in for the crash-reporting SDK's session type that SessionController hands out (no members
// are called on it).
package unnamed;

public interface Session {
}

/*
 * Process-wide static switches and a counter of games started.
 */
package unnamed;

public class GameFlags {
    public static boolean debugEnabled = false;
    public static int defaultOrientation = 1;
    public static boolean analyticsEnabled = false;

    public static int gamesStarted = 0;
}

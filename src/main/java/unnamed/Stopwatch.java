/*
 * Stores SystemClock.elapsedRealtime milliseconds in public fields: startTiming sets mStartTime,
 * and recordTime sets lastTime.
 */
package unnamed;

import android.os.SystemClock;

public class Stopwatch {
    public long lastTime;
    public long mStartTime;

    public Stopwatch() {
        super();
    }

    public void recordTime() {
        this.lastTime = SystemClock.elapsedRealtime();
    }

    public void startTiming() {
        this.mStartTime = SystemClock.elapsedRealtime();
    }
}

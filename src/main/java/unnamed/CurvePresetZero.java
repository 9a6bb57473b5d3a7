/*
 * Holds thirteen points in a unit box for ControlPointSet; the first and last point are both
 * (0.55, 0.11), closing the path. One instance is made when the class loads and getInstance
 * returns it.
 */
package unnamed;

public class CurvePresetZero extends ControlPointSet {
    /**
     * Four quarter arcs of an ellipse; the path ends where it starts.
     */
    private final static float[][] CONTROL_POINTS = new float[][] {
        {0.55f,0.11f},
        {0.716f,0.11f},
        {0.85f,0.307f},
        {0.85f,0.55f},
        {0.85f,0.793f},
        {0.716f,0.99f},
        {0.55f,0.99f},
        {0.384f,0.99f},
        {0.25f,0.793f},
        {0.25f,0.55f},
        {0.25f,0.307f},
        {0.384f,0.11f},
        {0.55f,0.11f},
    };

    /**
     * Created once at class load, so every caller shares the same point set.
     */
    private static CurvePresetZero instance = new CurvePresetZero();

    protected CurvePresetZero() {
        super(CONTROL_POINTS);
    }

    static public CurvePresetZero getInstance() {
        return instance;
    }
}

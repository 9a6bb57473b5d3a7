/*
 * Holds thirteen points in a unit box, passed to ControlPointSet, tracing the shape its comment
 * describes. One instance is made when the class loads and getInstance returns it.
 */
package unnamed;

public class CurvePresetThree extends ControlPointSet {
    /**
     * Two bows to the right that meet in the middle.
     */
    private final static float[][] CONTROL_POINTS = new float[][] {
        {0.27f,0.25f},
        {0.33f,0.06f},
        {0.82f,0.06f},
        {0.8f,0.3f},
        {0.78f,0.48f},
        {0.6f,0.52f},
        {0.5f,0.52f},
        {0.68f,0.52f},
        {0.84f,0.6f},
        {0.83f,0.76f},
        {0.82f,0.99f},
        {0.35f,0.99f},
        {0.25f,0.85f},
    };

    /**
     * Created once at class load and shared by every caller.
     */
    private static CurvePresetThree instance = new CurvePresetThree();

    protected CurvePresetThree() {
        super(CONTROL_POINTS);
    }

    static public CurvePresetThree getInstance() {
        return instance;
    }
}

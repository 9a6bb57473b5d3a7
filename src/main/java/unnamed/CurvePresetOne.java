package unnamed;

/**
 * Single shared instance of a 13-point preset.
 */
public class CurvePresetOne extends ControlPointSet {
    /**
     * A short flag up to the top, then a straight stem down; the last segment stays on the foot.
     */
    private final static float[][] CONTROL_POINTS = new float[][] {
        {0.425f,0.221f},
        {0.425f,0.221f},
        {0.6f,0.11f},
        {0.6f,0.11f},
        {0.6f,0.11f},
        {0.6f,0.55f},
        {0.6f,0.55f},
        {0.6f,0.55f},
        {0.6f,0.99f},
        {0.6f,0.99f},
        {0.6f,0.99f},
        {0.6f,0.99f},
        {0.6f,0.99f},
    };

    /**
     * Built when the class loads. All callers share this one instance and its point array.
     */
    private static CurvePresetOne instance = new CurvePresetOne();

    /**
     * The flag runs from (0.425, 0.221) up to (0.6, 0.11), and the stem falls from there to y
     * 0.99.
     */
    protected CurvePresetOne() {
        super(CONTROL_POINTS);
    }

    static public CurvePresetOne getInstance() {
        return instance;
    }
}

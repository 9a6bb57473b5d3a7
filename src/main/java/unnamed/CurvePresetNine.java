package unnamed;

/**
 * Single shared instance of a 13-point preset.
 */
public class CurvePresetNine extends ControlPointSet {
    /**
     * A straight tail up from the foot into a closed loop at the top.
     */
    private final static float[][] CONTROL_POINTS = new float[][] {
        {0.48f,0.99f},
        {0.48f,0.99f},
        {0.72f,0.68f},
        {0.72f,0.68f},
        {0.8f,0.57f},
        {0.85f,0.5f},
        {0.85f,0.36f},
        {0.85f,0.05f},
        {0.26f,0.05f},
        {0.26f,0.36f},
        {0.26f,0.66f},
        {0.8f,0.66f},
        {0.83f,0.45f},
    };

    /**
     * Built when the class loads. All callers share this one instance and its point array.
     */
    private static CurvePresetNine instance = new CurvePresetNine();

    /**
     * The tail runs from the foot (0.48, 0.99) up to (0.72, 0.68). The path ends at (0.83, 0.45),
     * not back at its start.
     */
    protected CurvePresetNine() {
        super(CONTROL_POINTS);
    }

    static public CurvePresetNine getInstance() {
        return instance;
    }
}

/*
 * Holds thirteen points in a unit box, all at y 0.55 from x 0.3 to 0.8, and hands them to
 * ControlPointSet. A single instance is built when the class loads and returned by getInstance.
 */
package unnamed;

public class CurvePresetMinusOne extends ControlPointSet {
    /**
     * A dash across the middle, drawn as four straight segments.
     */
    private final static float[][] CONTROL_POINTS = new float[][] {
        {0.3f,0.55f},
        {0.3f,0.55f},
        {0.425f,0.55f},
        {0.425f,0.55f},
        {0.425f,0.55f},
        {0.55f,0.55f},
        {0.55f,0.55f},
        {0.55f,0.55f},
        {0.675f,0.55f},
        {0.675f,0.55f},
        {0.675f,0.55f},
        {0.8f,0.55f},
        {0.8f,0.55f},
    };

    /**
     * Built eagerly, so getInstance never returns null and needs no locking.
     */
    private static CurvePresetMinusOne instance = new CurvePresetMinusOne();

    /**
     * Protected, so only this class, subclasses and the package can build other instances.
     */
    protected CurvePresetMinusOne() {
        super(CONTROL_POINTS);
    }

    static public CurvePresetMinusOne getInstance() {
        return instance;
    }
}

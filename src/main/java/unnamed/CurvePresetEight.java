/*
 * One fixed curve shape made of 13 normalized x,y control points. ControlPointSet turns these into
 * (13 + 2) / 3 = 5 segments. They are reached through a single shared instance.
 */
package unnamed;

public class CurvePresetEight extends ControlPointSet {
    /**
     * The first and last points are equal, both (0.558, 0.530), and every value lies between 0 and
     * 1.
     */
    private final static float[][] CONTROL_POINTS = new float[][] {
        {0.558011049723757f,0.530386740331492f},
        {0.243093922651934f,0.524861878453039f},
        {0.243093922651934f,0.104972375690608f},
        {0.558011049723757f,0.104972375690608f},
        {0.850828729281768f,0.104972375690608f},
        {0.850828729281768f,0.530386740331492f},
        {0.558011049723757f,0.530386740331492f},
        {0.243093922651934f,0.530386740331492f},
        {0.198895027624309f,0.988950276243094f},
        {0.558011049723757f,0.988950276243094f},
        {0.850828729281768f,0.988950276243094f},
        {0.850828729281768f,0.530386740331492f},
        {0.558011049723757f,0.530386740331492f},
    }   ;

    /**
     * Built during class initialization; getInstance always returns this same object.
     */
    private static CurvePresetEight instance = new CurvePresetEight();

    protected CurvePresetEight() {
        super(CONTROL_POINTS);
    }

    static public CurvePresetEight getInstance() {
        return instance;
    }
}

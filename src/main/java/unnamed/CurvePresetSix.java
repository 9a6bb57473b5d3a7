/*
 * One fixed curve shape made of 13 x,y control points, giving (13 + 2) / 3 = 5 segments in
 * ControlPointSet, reached through a single shared instance.
 */
package unnamed;

public class CurvePresetSix extends ControlPointSet {
    /**
     * The first four points are identical. Points 8 and 9 have y above 1, at 1.130 and 1.061.
     */
    private final static float[][] CONTROL_POINTS = new float[][] {
        {0.607734806629834f,0.110497237569061f},
        {0.607734806629834f,0.110497237569061f},
        {0.607734806629834f,0.110497237569061f},
        {0.607734806629834f,0.110497237569061f},
        {0.392265193370166f,0.436464088397790f},
        {0.265193370165746f,0.508287292817680f},
        {0.254143646408840f,0.696132596685083f},
        {0.287292817679558f,1.13017127071823f},
        {0.872928176795580f,1.06077348066298f},
        {0.845303867403315f,0.696132596685083f},
        {0.806629834254144f,0.364640883977901f},
        {0.419889502762431f,0.353591160220994f},
        {0.295580110497238f,0.552486187845304f},
    };

    /**
     * Built during class initialization; getInstance always returns this same object.
     */
    private static CurvePresetSix instance = new CurvePresetSix();

    protected CurvePresetSix() {
        super(CONTROL_POINTS);
    }

    static public CurvePresetSix getInstance() {
        return instance;
    }
}

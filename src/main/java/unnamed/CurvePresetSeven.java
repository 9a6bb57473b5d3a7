/*
 * One fixed curve shape made of 13 normalized x,y control points, giving (13 + 2) / 3 = 5 segments
 * in ControlPointSet, reached through a single shared instance.
 */
package unnamed;

public class CurvePresetSeven extends ControlPointSet {
    /**
     * Points come in repeated groups. y rises from 0.116 to exactly 1.0 at the last two points,
     * while x falls from 0.873 after point 3 to 0.254.
     */
    private final static float[][] CONTROL_POINTS = new float[][] {
        {0.259668508287293f,0.116022099447513f},
        {0.259668508287293f,0.116022099447513f},
        {0.872928176795580f,0.116022099447513f},
        {0.872928176795580f,0.116022099447513f},
        {0.872928176795580f,0.116022099447513f},
        {0.700000000000000f,0.422099447513812f},
        {0.700000000000000f,0.422099447513812f},
        {0.700000000000000f,0.422099447513812f},
        {0.477348066298343f,0.733149171270718f},
        {0.477348066298343f,0.733149171270718f},
        {0.477348066298343f,0.733149171270718f},
        {0.254143646408840f,1.00000000000000f},
        {0.254143646408840f,1.00000000000000f},
    };

    /**
     * Built during class initialization; getInstance always returns this same object.
     */
    private static CurvePresetSeven instance = new CurvePresetSeven();

    protected CurvePresetSeven() {
        super(CONTROL_POINTS);
    }

    static public CurvePresetSeven getInstance() {
        return instance;
    }
}

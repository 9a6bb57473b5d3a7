/*
 * One fixed curve shape made of 13 x,y control points, giving (13 + 2) / 3 = 5 segments in
 * ControlPointSet, reached through a single shared instance.
 */
package unnamed;

public class CurvePresetFive extends ControlPointSet {
    /**
     * Points 2 to 4 share one coordinate and points 5 to 7 share another. Two y values exceed 1,
     * the largest being 1.094.
     */
    private final static float[][] CONTROL_POINTS = new float[][] {
        {0.806629834254144f,0.110497237569061f},
        {0.502762430939227f,0.110497237569061f},
        {0.502762430939227f,0.110497237569061f},
        {0.502762430939227f,0.110497237569061f},
        {0.397790055248619f,0.430939226519337f},
        {0.397790055248619f,0.430939226519337f},
        {0.397790055248619f,0.430939226519337f},
        {0.535911602209945f,0.364640883977901f},
        {0.801104972375691f,0.469613259668508f},
        {0.801104972375691f,0.712707182320442f},
        {0.773480662983425f,1.01104972375691f},
        {0.375690607734807f,1.09392265193370f},
        {0.248618784530387f,0.850828729281768f},
    };

    /**
     * Built during class initialization; getInstance always returns this same object.
     */
    private static CurvePresetFive instance = new CurvePresetFive();

    protected CurvePresetFive() {
        super(CONTROL_POINTS);
    }

    static public CurvePresetFive getInstance() {
        return instance;
    }
}

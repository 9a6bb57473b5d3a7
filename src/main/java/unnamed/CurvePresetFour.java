/*
 * One fixed curve shape made of 13 normalized x,y control points, giving (13 + 2) / 3 = 5 segments
 * in ControlPointSet, reached through a single shared instance.
 */
package unnamed;

public class CurvePresetFour extends ControlPointSet {
    /**
     * Coordinates repeat in runs: from point 6 on, x stays at 0.713 while y moves through 0.138,
     * then 0.807, then 0.989.
     */
    private final static float[][] CONTROL_POINTS = new float[][] {
        {0.856353591160221f,0.806629834254144f},
        {0.856353591160221f,0.806629834254144f},
        {0.237569060773481f,0.806629834254144f},
        {0.237569060773481f,0.806629834254144f},
        {0.237569060773481f,0.806629834254144f},
        {0.712707182320442f,0.138121546961326f},
        {0.712707182320442f,0.138121546961326f},
        {0.712707182320442f,0.138121546961326f},
        {0.712707182320442f,0.806629834254144f},
        {0.712707182320442f,0.806629834254144f},
        {0.712707182320442f,0.806629834254144f},
        {0.712707182320442f,0.988950276243094f},
        {0.712707182320442f,0.988950276243094f},
    };

    /**
     * Built during class initialization; getInstance always returns this same object.
     */
    private static CurvePresetFour instance = new CurvePresetFour();

    protected CurvePresetFour() {
        super(CONTROL_POINTS);
    }

    static public CurvePresetFour getInstance() {
        return instance;
    }
}

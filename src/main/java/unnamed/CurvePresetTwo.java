/*
 * One fixed curve shape made of 13 normalized x,y control points, giving (13 + 2) / 3 = 5 segments
 * in ControlPointSet, reached through a single shared instance.
 */
package unnamed;

public class CurvePresetTwo extends ControlPointSet {
    /**
     * y runs from 0.011 near the start to 0.978 at the end. Points 10 and 11 are one repeated pair
     * and points 12 and 13 another.
     */
    private final static float[][] CONTROL_POINTS = new float[][] {
        {0.309392265193370f,0.331491712707182f},
        {0.325966850828729f,0.0110497237569061f},
        {0.790055248618785f,0.0220994475138122f},
        {0.798342541436464f,0.337016574585635f},
        {0.798342541436464f,0.430939226519337f},
        {0.718232044198895f,0.541436464088398f},
        {0.596685082872928f,0.674033149171271f},
        {0.519337016574586f,0.762430939226519f},
        {0.408839779005525f,0.856353591160221f},
        {0.314917127071823f,0.977900552486188f},
        {0.314917127071823f,0.977900552486188f},
        {0.812154696132597f,0.977900552486188f},
        {0.812154696132597f,0.977900552486188f},
    };

    /**
     * Built during class initialization; getInstance always returns this same object.
     */
    private static CurvePresetTwo instance = new CurvePresetTwo();

    protected CurvePresetTwo() {
        super(CONTROL_POINTS);
    }

    static public CurvePresetTwo getInstance() {
        return instance;
    }
}

/*
 * Maps a preset number to the control-point array of the matching preset object, so callers can
 * fetch a curve shape by number alone.
 */
package unnamed;

import java.security.InvalidParameterException;

public class ControlPointsFactory {
    /**
     * For the presets whose code appears here, getInstance returns one object built once, so the
     * same number yields the same array reference on every call.
     */
    static public float[][] getPresetControlPoints(int nb) {
        float[][] result;

        switch (nb) {
            case -1:
                result = CurvePresetMinusOne.getInstance().getControlPoints();
                break;
            case 0:
                result = CurvePresetZero.getInstance().getControlPoints();
                break;
            case 1:
                result = CurvePresetOne.getInstance().getControlPoints();
                break;
            case 2:
                result = CurvePresetTwo.getInstance().getControlPoints();
                break;
            case 3:
                result = CurvePresetThree.getInstance().getControlPoints();
                break;
            case 4:
                result = CurvePresetFour.getInstance().getControlPoints();
                break;
            case 5:
                result = CurvePresetFive.getInstance().getControlPoints();
                break;
            case 6:
                result = CurvePresetSix.getInstance().getControlPoints();
                break;
            case 7:
                result = CurvePresetSeven.getInstance().getControlPoints();
                break;
            case 8:
                result = CurvePresetEight.getInstance().getControlPoints();
                break;
            case 9:
                result = CurvePresetNine.getInstance().getControlPoints();
                break;
            default:
                // Any number outside -1 to 9 throws InvalidParameterException, which is unchecked,
                // instead of returning null.
                throw new InvalidParameterException("Unsupported number requested");
        }

        return result;
    }
}

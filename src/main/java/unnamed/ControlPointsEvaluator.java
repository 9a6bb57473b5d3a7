/*
 * Animates an array of x,y control points by interpolating each point linearly between the begin
 * and end arrays. One result array is reused across calls and is reallocated only when the point
 * count changes. Each returned array is therefore overwritten by the next evaluate.
 */
package unnamed;

import android.animation.TypeEvaluator;

public class ControlPointsEvaluator implements TypeEvaluator<float[][]> {
    private float[][] result = null;

    @Override
    public float[][] evaluate(float progress, float[][] beginValue, float[][] endValue) {
        return interpolate(progress, beginValue, endValue);
    }

    public float[][] interpolate(float progress, float[][] beginArray, float[][] endArray) {
        int size = beginArray.length;

        ensureResultSize(size);

        for (int i = 0; i < size; i++) {
            // At progress 0.5, an x moving from 0.2 to 0.6 gives 0.2 + 0.5 × 0.4 = 0.4.
            result[i][0] = beginArray[i][0] + progress * (endArray[i][0] - beginArray[i][0]);
            result[i][1] = beginArray[i][1] + progress * (endArray[i][1] - beginArray[i][1]);
        }

        return result;
    }

    private void ensureResultSize(int size) {
        if (result == null
            || result.length != size) {
            result = new float[size][2];
        }
    }
}

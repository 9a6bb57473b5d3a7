/*
 * Checks that TimelyView.animate(from, to) returns an animator whose value is 13 control points
 * that interpolate linearly between the presets of the two digits. Halfway, each coordinate is the
 * midpoint, (a + b) / 2. At the end it equals the target digit's preset. A start digit of -2 or an
 * end digit of 10 must throw InvalidParameterException.
 */
package com.brinedor.solitaire.Utils.timely;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.animation.ObjectAnimator;

import java.security.InvalidParameterException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.ControlPointsFactory;

@RunWith(RobolectricTestRunner.class)
// A plain Application: GameApplication's ad-config request could answer in the next test.
@Config(application = android.app.Application.class)
public class TimelyViewTest {

    @Test
    public void animatorMorphsBetweenDigitsAndRejectsOthers() {
        TimelyView view = new TimelyView(RuntimeEnvironment.getApplication());
        ObjectAnimator anim = view.animate(0, 3);
        float[][] zero = ControlPointsFactory.getPresetControlPoints(0);
        float[][] three = ControlPointsFactory.getPresetControlPoints(3);

        // setCurrentFraction sets the animated value without running the animator in time.
        anim.setCurrentFraction(0.5f);
        float[][] half = (float[][]) anim.getAnimatedValue();
        assertEquals(13, half.length);
        for (int i = 0; i < 13; i++) {
            assertEquals((zero[i][0] + three[i][0]) / 2, half[i][0], 1e-5f);
            assertEquals((zero[i][1] + three[i][1]) / 2, half[i][1], 1e-5f);
        }
        anim.setCurrentFraction(1f);
        assertEquals(three[12][0], ((float[][]) anim.getAnimatedValue())[12][0], 1e-5f);

        // Each pair must throw; if animate returns normally, fail names the pair that was
        // accepted.
        for (int[] bad : new int[][] {{-2, 1}, {1, 10}}) {
            try {
                view.animate(bad[0], bad[1]);
                fail("accepted " + bad[0] + " -> " + bad[1]);
            } catch (InvalidParameterException expected) {
            }
        }
    }
}

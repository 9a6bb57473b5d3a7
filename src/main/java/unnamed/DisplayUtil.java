package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen size and dp conversion from the context's display metrics.
 */
public class DisplayUtil {

	public static int dpToPx(Context context, float dp) {
		// Rounds to the nearest pixel: 5 dp at density 1.5 is 7.5, which gives 8.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()));
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** The screen size in pixels: x the width, y the height. */
	public static Point getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Follows the current orientation, so width and height swap when the screen turns.
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}
}

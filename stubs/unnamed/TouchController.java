package unnamed;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;

/**
 * Stand-in for the libGDX-style engine layer: the orthographic camera over the board.
 * setToOrtho(true, w, h) makes a y-down projection (combined) of a w by h board onto the view;
 * updateTouch maps a touch in view pixels back onto the board.
 */
public class TouchController extends OrthographicCamera {

    /** Turns the view-pixel point in touch (y down) into board coordinates, in place. */
    public void updateTouch(Vector3 touch) {
        touch.x = 2f * touch.x / AppContext.graphics.getWidth() - 1f;
        touch.y = 1f - 2f * touch.y / AppContext.graphics.getHeight();
        touch.z = -1f;
        touch.prj(invProjectionView);
    }
}

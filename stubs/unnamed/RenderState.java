package unnamed;

import com.badlogic.gdx.math.Matrix4;

/**
 * Stand-in for the libGDX-style engine layer: the shape renderer's state. Nothing here draws
 * shapes; it only keeps the projection it is given.
 */
public class RenderState {
    private final Matrix4 projection = new Matrix4();

    public void setProjectionMatrix(Matrix4 matrix) {
        projection.set(matrix);
    }
}

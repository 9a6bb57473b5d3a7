/*
 * Holds a fixed array of 2D control points and derives segmentCount by integer division as (n + 2)
 * / 3, so 13 points give 5.
 */
package unnamed;

public abstract class ControlPointSet {
    protected int segmentCount = -1;
    protected float[][] controlPoints = null;

    protected ControlPointSet(float[][] controlPoints) {
        this.controlPoints = controlPoints;
        segmentCount = (controlPoints.length + 2) / 3;
    }

    public float[][] getControlPoints() {
        return controlPoints;
    }
}

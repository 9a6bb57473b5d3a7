/*
 * Moves a point in a straight line from a start to a target at a constant velocity once a delay
 * has passed. Configure sets start, target and delay, derives velocity and per-axis distances, and
 * clears progress. Advance is then called each frame and moves only after the delay. It snaps each
 * axis to the target once that axis's distance is covered and sets finished when both are. The
 * active flag is stored for callers and is not read by advance.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

/** Moves from a start position to a target, covering the distance in 0.25 time units once a delay has passed */
public class Mover {

    private Vector2 position;
    private Vector2 target;
    private Vector2 velocity;
    private float width;
    private float height;
    private int id;
    private boolean active;
    private boolean finished;
    private boolean started;
    private float distanceX;
    private float distanceY;
    private float movedX;
    private float movedY;
    private float elapsed;
    private float delay;

    public Mover(float width, float height)
    {
        position = new Vector2();
        target = new Vector2();
        velocity = new Vector2();

        this.width = width;
        this.height = height;

        id = 0;
        active = false;
        started = false;
        finished = false;
    }

    public void configure(int id, boolean active,
                          float currentX, float currentY,
                          float targetX, float targetY, float delay)
    {
        this.id = id;
        this.active = active;

        position.x = currentX;
        position.y = currentY;

        target.x = targetX;
        target.y = targetY;

        this.delay = delay;

        // Velocity is the offset divided by 0.25: start x 100 and target x 200 give 400 per time
        // unit, so with dt = 0.1 the moved total reaches 40, 80, then 120, and the third step
        // snaps x to 200.
        velocity.x = ((position.x - target.x) / 0.25f) * -1.0f;
        velocity.y = ((position.y - target.y) / 0.25f) * -1.0f;

        movedX = 0;
        movedY = 0;

        // Absolute distances let progress compare magnitudes whatever the direction; an axis with
        // zero distance counts as covered on the first moving step.
        distanceX = Math.abs(target.x - position.x);
        distanceY = Math.abs(target.y - position.y);

        elapsed = 0;
        started  = false;
        finished = false;
    }

    public void advance(float dt)
    {
        elapsed += dt;

        // Started stays true once set, and the first moving step uses the whole dt, including time
        // spent before the delay ran out.
        if (elapsed >= delay)
        {
            started = true;
        }

        // do nothing if "finished" or not "started" yet
        if (finished == false && started == true)
        {
            // placement
            setX(getX() + (velocity.x * (dt)));
            setY(getY() + (velocity.y * (dt)));

            // progress
            movedX += Math.abs(velocity.x * (dt));
            movedY += Math.abs(velocity.y * (dt));

            // snap to the target once the distance on an axis is covered
            if (movedX >= distanceX)
            {
                position.x = target.x;
            }

            if (movedY >= distanceY)
            {
                position.y = target.y;
            }

            // done once both axes have reached the target
            if (movedX >= distanceX && movedY >= distanceY)
            {
                finished = true;
            }
        }
    }

    public void setX(float x) { position.x = x; }
    public void setY(float y) { position.y = y; }
    public void setWidth(float width) { this.width = width; }
    public void setHeight(float height) { this.height = height; }

    public boolean isActive() { return active; }
    public float getX() { return position.x; }
    public float getY() { return position.y; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public int getId() { return id; }
    public boolean isFinished() { return finished; }
    public boolean isStarted() { return started; }
    public void setFinished(boolean finished) { this.finished = finished; }
}

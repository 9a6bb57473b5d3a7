/*
 * Represents a rectangular card with a movable position, an origin it returns to, hit testing and
 * a horizontal shake animation. Callers start a shake with setAnimating(true) and then call update
 * each frame. Update moves only x around the origin. When the shake ends, it restores both
 * coordinates to the origin and clears the shake counters. The shake scale is static, so every
 * card shares it.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public class Card {

    private Vector2 position;
    private Vector2 origin;
    private Vector2 anchor;
    private float width;
    private float height;
    private int id;
    private boolean enabled;
    private boolean flipped;
    private boolean animating = false;
    private char symbol;
    private int value;
    private float alpha = 1.0f;

    // shake
    private static float shakeRange = 20.0f;
    private static float shakeScale = 3.0f;
    private float shakeProgress = 0.0f;
    private int tick = 0;
    private int shakeCount;

    /**
     * Leaves every vector null; copy assigns position and origin right after calling it.
     */
    public Card()
    {
    }

    public Card(float x, float y, float width, float height, int id)
    {
        // Three separate vectors share the same start, so moving position leaves origin and anchor
        // where they were. Cards start disabled, so contains reports no hit until
        // setEnabled(true).
        this.position = new Vector2(x, y);
        this.origin = new Vector2(x, y);
        this.anchor = new Vector2(x, y);
        this.width = width;
        this.height = height;
        this.id = id;
        this.enabled = false;
        this.flipped = false;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * The copy shakes about its own copy of the origin; it has no anchor, leaves value and alpha
     * at defaults and does not carry shake state.
     */
    public Card copy()
    {
        Card copy = new Card();
        copy.position = new Vector2(this.getX(), this.getY());
        copy.origin = new Vector2(this.getOrigin());
        copy.width = this.getWidth();
        copy.height = this.getHeight();
        copy.setId(this.getId());
        copy.enabled = this.isEnabled();
        copy.flipped = this.isFlipping();
        copy.animating = this.isAnimating();
        copy.setSymbol(this.getSymbol());
        return copy;
    }

    public void update(float dt)
    {
        if (isAnimating() == true)
        {
            // Progress grows 3 per time unit, so at dt = 1/60 the shake ends after about 20
            // updates.
            shakeProgress += 3.0f * dt;
            tick++;

            // The offset is only recomputed on every third call, so x holds still between changes.
            if (tick % 3 == 0)
            {
                float add = Easing.shake.apply(shakeProgress);

                shakeCount++;

                // The alternating count flips the side: odd counts push x right of the origin and
                // even counts push it left, scaled by shakeScale.
                if (shakeCount % 2 == 0)
                {
                    setX(getOrigin().x - add * shakeScale);
                } else {
                    setX(getOrigin().x + add * shakeScale);
                }
            }

            // Ending restores y too and zeroes all three counters, so the next shake starts fresh
            // from the origin.
            if (shakeProgress >= 1.0f)
            {
                setAnimating(false);
                setX(getOrigin().x);
                setY(getOrigin().y);
                shakeProgress = 0f;
                tick = 0;
                shakeCount = 0;
            }
        }
    }

    public boolean contains(float x, float y)
    {
        // Edges are inclusive and a disabled card never hits: a card at (10, 20) sized 50 by 70
        // contains (60, 90) but not (60.1, 90).
        if (x >= this.position.x && x <= this.position.x + this.width &&
                y >= this.position.y && y <= this.position.y + this.height && enabled == true)
        {
            return true;
        }
        return false;
    }

    public Vector2 getOrigin() { return origin; }
    public Vector2 getAnchor() { return anchor; }
    public float getX() { return position.x; }
    public void setX(float x) { position.x = x; }

    public float getY() { return position.y; }
    public void setY(float y) { position.y = y; }

    public float getWidth() { return width; }
    public void setWidth(float width) { this.width = width; }

    public float getHeight() { return height; }
    public void setHeight(float height) { this.height = height; }

    public int getId() { return id; }
    public void setId(int value) { this.id = value; }

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean value) { this.enabled = value; }

    public boolean isFlipping() { return flipped; }
    public void setFlipped(boolean flipped) { this.flipped = flipped; }

    public boolean isAnimating() { return animating; }
    public void setAnimating(boolean animating) { this.animating = animating; }

    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; }

    public char getSymbol() { return symbol; }
    public void setSymbol(char symbol) { this.symbol = symbol; }

    public float getAlpha() { return alpha; }
    public void setAlpha(float alpha) { this.alpha = alpha; }
}

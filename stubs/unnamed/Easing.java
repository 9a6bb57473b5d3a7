package unnamed;

/**
 * Stand-in for the libGDX-style engine layer: easing curves (libGDX's Interpolation). Only the
 * one Card uses.
 */
public abstract class Easing {

    /** The value of the curve at progress a, 0 to 1. */
    public abstract float apply(float a);

    /**
     * Card's shake amplitude: Card swings to alternate sides of its origin by apply(progress)
     * times 3 board units, so the swing starts at 15 units and dies away to nothing as the
     * progress reaches 1, where Card puts the card back on its origin.
     */
    public static final Easing shake = new Easing() {
        @Override
        public float apply(float a) {
            return 5f * (1f - Math.min(1f, Math.max(0f, a)));
        }
    };
}

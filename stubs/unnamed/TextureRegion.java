package unnamed;

import com.badlogic.gdx.graphics.Texture;

/**
 * Stand-in for the libGDX-style engine layer: a rectangle of a texture. It is the real libGDX
 * region (u/v bounds and flip) under the engine's name.
 */
public class TextureRegion extends com.badlogic.gdx.graphics.g2d.TextureRegion {

    public TextureRegion(Texture texture) {
        super(texture);
    }

    TextureRegion(com.badlogic.gdx.graphics.g2d.TextureRegion region) {
        super(region);
    }
}

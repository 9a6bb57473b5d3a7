package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the libGDX-style engine layer: a texture atlas. The .atlas file (libGDX's format)
 * is parsed by libGDX's own TextureAtlasData and its page images are loaded as Textures from the
 * atlas's folder; findRegion gives each named region.
 */
public class CardAtlas {
    private final TextureAtlas atlas;
    private final Map<String, TextureRegion> regions = new HashMap<>();

    public CardAtlas(BinaryAsset packFile) {
        atlas = new TextureAtlas(new TextureAtlas.TextureAtlasData(packFile, packFile.parent(), false));
    }

    /** The region of that name, the same object on every call; null if the atlas has none. */
    public TextureRegion findRegion(String name) {
        TextureRegion region = regions.get(name);
        if (region == null) {
            TextureAtlas.AtlasRegion found = atlas.findRegion(name);
            if (found == null) {
                return null;
            }
            region = new TextureRegion(found);
            regions.put(name, region);
        }
        return region;
    }
}

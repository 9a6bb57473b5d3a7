/*
 * Holds the shared game configuration: asset handles, layout metrics and user preferences kept in
 * a "SOLITAIRE" preference store. The constructor reads each preference and the current theme's
 * card face, back and table ids, then computes the layout. It queues the sounds and the common
 * card atlas on an AssetLoader, while the themed textures are loaded at once. Callers then call
 * update() once per frame until isAssetsLoaded() turns true; at that point the queued assets have
 * been copied into the sound arrays and sprite fields. Preference setters write and flush at once
 * but leave the matching public fields unchanged.
 */
package unnamed;

import com.badlogic.gdx.graphics.Texture;
import com.brinedor.solitaire.android.theme.GameTheme;
import com.brinedor.solitaire.android.theme.GameThemeManager;

import java.util.ArrayList;

public class GameData {
    public Texture tableTexture;
    public TextureRegion tableSprite;
    public CardAtlas cardFaceAtlas;
    public Texture cardBackTexture;
    public TextureRegion cardBackSprite;
    public TextureRegion cardMovingTip;
    public TextureRegion cardAutoMovingTip;

    /**
     * Set false when assets are queued, and set true only after bindAssets() has finished without
     * throwing.
     */
    private boolean assetsLoaded;
    public CardAtlas cardsAtlas;
    public TextureRegion freecellSprite;
    public TextureRegion foundationSprite;
    public TextureRegion foundationRefreshSprite;
    public TextureRegion stockForbiddenSprite;

    /**
     * Orientation codes stored under the "ORIENTATION" preference, where a stored 0 means none has
     * been saved yet.
     */
    public final int ORIENTATION_PORTRAIT = 1;
    public final int ORIENTATION_LANDSCAPE = 2;

    // user preferences
    public int themeId = 0;
    public int cardFaceId = 0;
    public int cardBackId = 0;
    public int cardTableId = 0;

    /**
     * savedOrientation keeps the raw stored value, including 0, while orientation is the code that
     * picks the table texture.
     */
    public int savedOrientation = ORIENTATION_PORTRAIT;
    public int orientation = ORIENTATION_PORTRAIT;
    public boolean showScore = true;
    public boolean leftHandMode = false;
    public boolean showTime = true;
    public boolean showMoves = true;
    public boolean soundEnabled = true;
    public boolean allWinning = true;
    public boolean vegasScoring = false;
    public boolean vegasScoreCumulative = true;
    public boolean drawThree = false;
    public boolean showHint = false;
    public boolean autoHints = false;

    public float screenWidth = AppContext.graphics.getWidth();
    public float screenHeight = AppContext.graphics.getHeight();
    public float designWidth = 768;
    /**
     * Screen height in design units, with the 768-unit design width mapped onto the screen width;
     * a 1080x1920 screen gives 1920 / (1080 / 768) ≈ 1365.3.
     */
    public float scaledHeight = screenHeight / (screenWidth / designWidth);

    public float originX = 0;
    public float cardGap = 1;

    public float pileOffsetRatio = 0.1f;
    public float fanOffsetRatio = 0.35f;
    public float stackOffsetRatio = 0.3f;
    public float cardScaleFactor = 1.0f;

    /**
     * Seven card columns and six 1-unit gaps fill the design width: (768 - 6) / 7 ≈ 108.86 wide,
     * and cards are 1.5 times that, ≈ 163.29 tall.
     */
    public float cardWidth = (designWidth - 6 * cardGap) / 7;
    public float cardHeight = cardWidth * 1.5f;

    public float flipSpeed = 560;
    /**
     * GameInputHandler starts a drag once the finger moves cardWidth * 0.2 ≈ 21.8 units away from
     * the recorded origin.
     */
    public final float dragRatioX = 0.2f;
    public final float dragRatioY = 0.2f;
    public final float dropRatio = 0.2f;
    public final float dragTolerance = 5;

    public float shakeRatio = 0.25f;

    /**
     * Filled by reloadTextures() with 52 regions, four per number in the order a, b, c, d, so
     * letter k (0 to 3) with number n (1 to 13) sits at (n - 1) * 4 + k; "c5" is at index 18.
     */
    public ArrayList<TextureRegion> cardSprites = new ArrayList<TextureRegion>();

    /**
     * Array sizes match the sound files that bindAssets() stores; scoreSounds holds score1 to
     * score11 at indices 0 to 10.
     */
    public SoundEffect[] cardBridgeSounds = new SoundEffect[2];
    public SoundEffect[] dropSounds = new SoundEffect[2];
    public SoundEffect[] errorSounds = new SoundEffect[1];
    public SoundEffect[] scoreSounds = new SoundEffect[11];
    public SoundEffect[] undoSounds = new SoundEffect[1];

    private GameThemeManager themeManager = null;
    private AssetLoader assetLoader = new AssetLoader();
    private PrefsStore preferences;

    /**
     * Order matters: the preference store must be opened before the is...() getters run, and the
     * theme ids and orientation must be set before queueAssets(), because reloadTextures() reads
     * them.
     */
    public GameData() {
        themeManager = GameThemeManager.getInstance();

        preferences = AppContext.platform.getPreferences("SOLITAIRE");

        showScore = isShowScore();
        showTime = isShowTime();
        showMoves = isShowMoves();
        soundEnabled = isSoundEnabled();
        allWinning = isAllWinning();
        vegasScoring = isVegasScoring();
        vegasScoreCumulative = isVegasScoreCumulative();
        drawThree = isDrawThree();
        autoHints = isAutoHints();
        GameTheme theme = GameThemeManager.getInstance().getCurrentGameTheme();
        cardFaceId = theme.getCardFaceID();
        cardBackId = theme.getCardBackID();
        cardTableId = theme.getCardTableID();

        leftHandMode = isLeftHandMode();
        savedOrientation = getOrientation();
        // A stored 0 falls back to portrait for layout and textures, but savedOrientation keeps
        // the 0 so requestOrientationMode() can report that nothing was saved.
        if (savedOrientation == 0) {
            orientation = ORIENTATION_PORTRAIT;
        } else {
            orientation = savedOrientation;
        }

        updateLayout();

        queueAssets();
    }

    /**
     * Only the screen size and scaledHeight come from the device; the gap, ratios and card size
     * are reset to the same constants as the field initializers, so the card size stays the same
     * on every screen.
     */
    public void updateLayout() {
        screenWidth = AppContext.graphics.getWidth();
        screenHeight = AppContext.graphics.getHeight();
        designWidth = 768;
        scaledHeight = screenHeight / (screenWidth / designWidth);
        cardGap = 1;

        pileOffsetRatio = 0.1f;
        cardScaleFactor = 1.0f;

        cardWidth = (designWidth - 6 * cardGap) / 7;
        cardHeight = cardWidth * 1.5f;
    }

    /**
     * Advances the loader by one step and, once it reports that everything queued is done, binds
     * the assets and marks them loaded. An exception from either step is printed and swallowed,
     * leaving assetsLoaded false, so a later call runs the check again.
     */
    public void update() {
        try {
            if (assetLoader.update()) {
                bindAssets();
                assetsLoaded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only sounds and the common atlas go through the loader; themed textures come straight from
     * the theme manager via reloadTextures(). Each path here must match the one that bindAssets()
     * fetches.
     */
    private void queueAssets() {
        assetLoader.load("data/sound/cardBridge1.ogg", SoundEffect.class);
        assetLoader.load("data/sound/cardBridge2.ogg", SoundEffect.class);
        assetLoader.load("data/sound/dropcard.ogg", SoundEffect.class);
        assetLoader.load("data/sound/tableau.ogg", SoundEffect.class);
        assetLoader.load("data/sound/error.ogg", SoundEffect.class);
        assetLoader.load("data/sound/undo.ogg", SoundEffect.class);
        assetLoader.load("data/sound/score1.ogg", SoundEffect.class);
        assetLoader.load("data/sound/score2.ogg", SoundEffect.class);
        assetLoader.load("data/sound/score3.ogg", SoundEffect.class);
        assetLoader.load("data/sound/score4.ogg", SoundEffect.class);
        assetLoader.load("data/sound/score5.ogg", SoundEffect.class);
        assetLoader.load("data/sound/score6.ogg", SoundEffect.class);
        assetLoader.load("data/sound/score7.ogg", SoundEffect.class);
        assetLoader.load("data/sound/score8.ogg", SoundEffect.class);
        assetLoader.load("data/sound/score9.ogg", SoundEffect.class);
        assetLoader.load("data/sound/score10.ogg", SoundEffect.class);
        assetLoader.load("data/sound/score11.ogg", SoundEffect.class);

        assetLoader.load("data/tex/cards_common.atlas", CardAtlas.class);

        reloadTextures();
        assetsLoaded = false;
    }

    /**
     * May run only after the loader reports completion, since each get() looks up a loaded asset
     * by the exact path it was queued under.
     */
    private void bindAssets() {
        cardBridgeSounds[0] = assetLoader.get("data/sound/cardBridge1.ogg", SoundEffect.class);
        cardBridgeSounds[1] = assetLoader.get("data/sound/cardBridge2.ogg", SoundEffect.class);
        dropSounds[0] = assetLoader.get("data/sound/dropcard.ogg", SoundEffect.class);
        dropSounds[1] = assetLoader.get("data/sound/tableau.ogg", SoundEffect.class);
        errorSounds[0] = assetLoader.get("data/sound/error.ogg", SoundEffect.class);
        undoSounds[0] = assetLoader.get("data/sound/undo.ogg", SoundEffect.class);
        scoreSounds[0] = assetLoader.get("data/sound/score1.ogg", SoundEffect.class);
        scoreSounds[1] = assetLoader.get("data/sound/score2.ogg", SoundEffect.class);
        scoreSounds[2] = assetLoader.get("data/sound/score3.ogg", SoundEffect.class);
        scoreSounds[3] = assetLoader.get("data/sound/score4.ogg", SoundEffect.class);
        scoreSounds[4] = assetLoader.get("data/sound/score5.ogg", SoundEffect.class);
        scoreSounds[5] = assetLoader.get("data/sound/score6.ogg", SoundEffect.class);
        scoreSounds[6] = assetLoader.get("data/sound/score7.ogg", SoundEffect.class);
        scoreSounds[7] = assetLoader.get("data/sound/score8.ogg", SoundEffect.class);
        scoreSounds[8] = assetLoader.get("data/sound/score9.ogg", SoundEffect.class);
        scoreSounds[9] = assetLoader.get("data/sound/score10.ogg", SoundEffect.class);
        scoreSounds[10] = assetLoader.get("data/sound/score11.ogg", SoundEffect.class);

        cardsAtlas = assetLoader.get("data/tex/cards_common.atlas", CardAtlas.class);
        // Tip, freecell, foundation and stock regions are looked up by name in the common atlas
        // and flipped vertically.
        cardMovingTip = cardsAtlas.findRegion("card_moving_tip");
        cardAutoMovingTip = cardsAtlas.findRegion("card_auto_moving_tip");
        cardMovingTip.flip(false, true);
        freecellSprite = cardsAtlas.findRegion("freecell");
        freecellSprite.flip(false, true);
        foundationSprite = cardsAtlas.findRegion("foundation");
        foundationSprite.flip(false, true);
        foundationRefreshSprite = cardsAtlas.findRegion("foundation_refresh");
        foundationRefreshSprite.flip(false, true);
        stockForbiddenSprite = cardsAtlas.findRegion("stock_forbidden");
        stockForbiddenSprite.flip(false, true);
    }

    /**
     * Swaps only the table texture for the new orientation; the card face and back sprites are
     * kept.
     */
    public void applyOrientation(int orientation) {
        this.orientation = orientation;
        tableTexture = themeManager.getCardTableTexture(cardTableId, this.orientation == ORIENTATION_LANDSCAPE);
        tableSprite = new TextureRegion(tableTexture);
        tableSprite.flip(false, true);
    }

    /**
     * Rebuilds the table, card face and card back sprites from the current ids and orientation. If
     * a step throws, the error is printed and the rest is skipped, so fields set before the
     * failure hold new values and later ones keep their old values.
     */
    public void reloadTextures() {
        try {
            tableTexture = themeManager.getCardTableTexture(cardTableId, orientation == ORIENTATION_LANDSCAPE);
            tableSprite = new TextureRegion(tableTexture);
            tableSprite.flip(false, true);

            cardFaceAtlas = themeManager.getCardFaceTextureAtlas(cardFaceId);
            // Cleared first so that a repeat call, such as after a theme change, does not grow the
            // list past 52.
            cardSprites.clear();

            for (int i = 0; i < 13; i++) {
                cardSprites.add(cardFaceAtlas.findRegion("a" + (i + 1)));
                cardSprites.add(cardFaceAtlas.findRegion("b" + (i + 1)));
                cardSprites.add(cardFaceAtlas.findRegion("c" + (i + 1)));
                cardSprites.add(cardFaceAtlas.findRegion("d" + (i + 1)));
            }
            // Flips each region vertically, but only after all 52 have been gathered.
            for (int i = 0; i < cardSprites.size(); i++) {
                cardSprites.get(i).flip(false, true);
            }
            cardBackTexture = themeManager.getCardBackTexture(cardBackId);
            cardBackSprite = new TextureRegion(cardBackTexture);
            cardBackSprite.flip(false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Win count, 0 when the key is missing; incrementWins() reads the count, writes count + 1 and
     * flushes.
     */
    public int getWins() {
        return preferences.getInteger("WINS", 0);
    }

    public void incrementWins() {
        preferences.putInteger("WINS", getWins() + 1);
        preferences.flush();
    }

    public int getStreak() {
        return preferences.getInteger("STREAK", 0);
    }

    public void incrementStreak() {
        preferences.putInteger("STREAK", getStreak() + 1);
        preferences.flush();
    }

    /**
     * Writes 0 and flushes, so a broken streak survives a restart.
     */
    public void resetStreak() {
        preferences.putInteger("STREAK", 0);
        preferences.flush();
    }

    /**
     * Start of GameWorld's win-run counter, which only counts from 0; "STREAK" is compared with it.
     */
    public int getWinRunStart() {
        return 0;
    }

    /**
     * Each setter flushes right away so the value survives a restart; the public field of the same
     * name is read from the store only in the constructor.
     */
    public void setShowScore(boolean showScore) {
        preferences.putBoolean("SHOW_SCORE", showScore);
        preferences.flush();
    }

    public void setShowTime(boolean showTime) {
        preferences.putBoolean("SHOW_TIME", showTime);
        preferences.flush();
    }

    public void setShowMoves(boolean showMoves) {
        preferences.putBoolean("SHOW_MOVES", showMoves);
        preferences.flush();
    }

    public void setSoundEnabled(boolean soundEnabled) {
        preferences.putBoolean("SOUND_ENABLED", soundEnabled);
        preferences.flush();
    }

    public void setAllWinning(boolean allWinning) {
        preferences.putBoolean("ALL_WINNING", allWinning);
        preferences.flush();
    }

    public void setDrawThree(boolean drawThree) {
        preferences.putBoolean("DRAW_THREE", drawThree);
        preferences.flush();
    }

    public void setAutoHints(boolean autoHints) {
        preferences.putBoolean("AUTO_HINTS", autoHints);
        preferences.flush();
    }

    public void setVegasScoring(boolean vegasScoring) {
        preferences.putBoolean("VEGAS_SCORING", vegasScoring);
        preferences.flush();
    }

    public void setVegasScoreCumulative(boolean vegasScoreCumulative) {
        preferences.putBoolean("VEGAS_SCORE_CUMULATIVE", vegasScoreCumulative);
        preferences.flush();
    }

    public void setOrientation(int orientation) {
        preferences.putInteger("ORIENTATION", orientation);
        preferences.flush();
    }

    public void setLeftHandMode(boolean leftHandMode) {
        preferences.putBoolean("LEFT_HAND_MODE", leftHandMode);
        preferences.flush();
    }

    /**
     * Defaults when a key is missing: score, time, moves, sound, all-winning and cumulative Vegas
     * scoring are on, while draw-three, auto hints, Vegas scoring and left-hand mode are off.
     */
    public boolean isShowScore() {
        return preferences.getBoolean("SHOW_SCORE", true);
    }

    public boolean isShowTime() {
        return preferences.getBoolean("SHOW_TIME", true);
    }

    public boolean isShowMoves() {
        return preferences.getBoolean("SHOW_MOVES", true);
    }

    public boolean isSoundEnabled() {
        return preferences.getBoolean("SOUND_ENABLED", true);
    }

    public boolean isAllWinning() {
        return preferences.getBoolean("ALL_WINNING", true);
    }

    public boolean isDrawThree() {
        return preferences.getBoolean("DRAW_THREE", false);
    }

    public boolean isAutoHints() {
        return preferences.getBoolean("AUTO_HINTS", false);
    }

    public boolean isVegasScoring() {
        return preferences.getBoolean("VEGAS_SCORING", false);
    }

    public boolean isVegasScoreCumulative() {
        return preferences.getBoolean("VEGAS_SCORE_CUMULATIVE", true);
    }

    /**
     * Returns 0 when no orientation has been saved.
     */
    public int getOrientation() {
        return preferences.getInteger("ORIENTATION", 0);
    }

    public boolean isLeftHandMode() {
        return preferences.getBoolean("LEFT_HAND_MODE", false);
    }

    public boolean isAssetsLoaded() {
        return assetsLoaded;
    }

    public int getLastVegasScore() {
        return preferences.getInteger("last_vegas_score", 0);
    }

    /**
     * Stored under the lower-case key "last_vegas_score" and flushed at once.
     */
    public void setLastVegasScore(int score) {
        preferences.putInteger("last_vegas_score", score);
        preferences.flush();
    }

    /**
     * Saves the theme id and copies the three ids before reloading, because reloadTextures() reads
     * those ids.
     */
    public void applyTheme(GameTheme theme) {
        GameThemeManager.getInstance().saveCurrentGameThemeId(theme.getThemeId());
        cardFaceId = theme.getCardFaceID();
        cardBackId = theme.getCardBackID();
        cardTableId = theme.getCardTableID();
        reloadTextures();
    }

}

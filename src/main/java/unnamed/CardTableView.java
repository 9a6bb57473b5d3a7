/*
 * Draws one frame of a solitaire table from a GameWorld's state. Each frame draws the background
 * first, then empty-slot images for the stock, four foundations and seven tableau columns, then
 * the cards on top. The constructor sizes the TouchController and SpriteBatch from the world's
 * layout and then reads every pile list, the card array and the deal movers from the world, so
 * those fields are set before the first render. Each render call opens the batch and draws only
 * the background in the GOOGLE_PLAY_SCREEN state. Otherwise render hands off to renderCards, which
 * draws piles in a fixed order so later piles overlap earlier ones. Piles hold integer card ids
 * that index both the card array and the layout's face textures.
 */
package unnamed;

import com.brinedor.solitaire.GameWorld_And_Renderer.GameWorld;

import java.util.ArrayList;

public class CardTableView {
	/**
	 * Each pile starts as an empty list, but the constructor's loadWorldState replaces all of them
	 * with what the world's getters return, so these initial lists are never drawn.
	 */
	ArrayList<Integer> column1 = new ArrayList<Integer>();
    ArrayList<Integer> column2 = new ArrayList<Integer>();
    ArrayList<Integer> column3 = new ArrayList<Integer>();
    ArrayList<Integer> column4 = new ArrayList<Integer>();
    ArrayList<Integer> column5 = new ArrayList<Integer>();
    ArrayList<Integer> column6 = new ArrayList<Integer>();
    ArrayList<Integer> column7 = new ArrayList<Integer>();       
    ArrayList<Integer> foundation1 = new ArrayList<Integer>();    
    ArrayList<Integer> foundation2 = new ArrayList<Integer>();    
    ArrayList<Integer> foundation3 = new ArrayList<Integer>();    
    ArrayList<Integer> foundation4 = new ArrayList<Integer>();    
    ArrayList<Integer> stockPile = new ArrayList<Integer>();    
    ArrayList<Integer> wastePile = new ArrayList<Integer>();
    ArrayList<Integer> hintPile = new ArrayList<Integer>();
    ArrayList<Integer> movingIndices = new ArrayList<Integer>();    
    ArrayList<Card> animatingCards = new ArrayList<Card>(); 
    
    /**
     * Card objects indexed by card id. Positions, sizes, flip state and enabled state used for
     * drawing come from here, while the face image comes from assets.cardSprites at the same id.
     */
    Card cardSprites[];
    /**
     * Movers are used only while a deal is pending. renderCards reads exactly 28 of them, so the
     * array supplied by the world needs at least 28 non-null entries.
     */
    Mover[] slotCards = new Mover[28];

    /**
     * Chooses which of two sprites marks the stock slot while the waste pile has cards; it has no
     * effect when the waste is empty.
     */
    private boolean alternateTexture = false;

	public void setAlternateTexture(boolean alternateTexture) {
		this.alternateTexture = alternateTexture;
	}

	// Model
	private GameWorld world;
	// Asset
	private GameData assets;
	// the viewport
	private TouchController viewport;
	// the renderer
	private SpriteBatch spriteBatch;
	private RenderState renderState;		
	
	/**
	 * The view keeps the world and its layout for its whole life. The viewport is sized to
	 * designWidth by scaledHeight and its combined matrix is pushed into both the batch and
	 * renderState before loadWorldState reads the piles.
	 */
	public CardTableView(GameWorld gameWorld) {
		this.world = gameWorld;
		this.assets = gameWorld.layout;
		this.viewport = new TouchController();
		this.viewport.setToOrtho(true, assets.designWidth, assets.scaledHeight);
		this.spriteBatch = new SpriteBatch();
		// combined is read only after setToOrtho has run, so the batch receives the matrix built
		// for the design dimensions.
		spriteBatch.setProjectionMatrix(viewport.combined);
		this.renderState = new RenderState();
		renderState.setProjectionMatrix(viewport.combined);
		loadWorldState();
	}

	/**
	 * Reads the piles, card array and movers from the world once; render never calls this again.
	 * Changes the world makes to those same objects show on the next frame, but if the world swaps
	 * in new list or array objects this view keeps drawing the old ones.
	 */
	private void loadWorldState() {
		this.cardSprites = world.getCards();
		this.column1 = world.getColumn1();
	    this.column2 = world.getColumn2();
	    this.column3 = world.getColumn3();
	    this.column4 = world.getColumn4();
	    this.column5 = world.getColumn5();
	    this.column6 = world.getColumn6();
	    this.column7 = world.getColumn7();    
	    this.foundation1 = world.getFoundation1();
	    this.foundation2 = world.getFoundation2();
	    this.foundation3 = world.getFoundation3();
	    this.foundation4 = world.getFoundation4();
	    this.stockPile = world.getStock();
	    this.wastePile = world.getWaste();
	    // hintPile receives the world's moving cards and is drawn like a pile, while
	    // animatingCards receives the selected cards and is drawn last with tip images.
	    this.hintPile = world.getMovingCards();
		this.movingIndices = world.getSelectedIndexes();
		this.animatingCards = world.getSelectedCards();
		slotCards = world.getCardAnims();
	}
	

	/**
	 * delta is passed through to the card updates in renderCards. Any exception while drawing is
	 * printed and the rest of the frame is dropped, and the finally block always ends the batch so
	 * the next begin does not find it still open.
	 */
	public void render(float delta) {

		try {
			spriteBatch.begin();
			// Blending is off only for the full-screen table image, which covers everything
			// beneath it, and is back on before any sprite with transparent areas is drawn.
			spriteBatch.disableBlending();
			spriteBatch.draw(assets.tableSprite, 0, 0, assets.designWidth, assets.scaledHeight);
			spriteBatch.enableBlending();

			// In the GOOGLE_PLAY_SCREEN state only the background is drawn, with no slots and no
			// cards.
			if (!(world.getState() == GameWorld.GameState.GOOGLE_PLAY_SCREEN)) {
		        // With cards in the waste the stock slot shows one of two sprites chosen by
		        // alternateTexture; with an empty waste it shows the plain empty-slot sprite also
		        // used for the tableau.
		        if (wastePile.size() > 0) {
		        	if(alternateTexture)
		        		spriteBatch.draw(assets.stockForbiddenSprite, world.stockX, world.stockY, assets.cardWidth, assets.cardHeight);
		        	else
		        		spriteBatch.draw(assets.foundationRefreshSprite, world.stockX, world.stockY, assets.cardWidth, assets.cardHeight);
		        } else {
		        	spriteBatch.draw(assets.freecellSprite, world.stockX, world.stockY, assets.cardWidth, assets.cardHeight);
		        }
				// Foundation images read indexes 0 to 3 of foundationX and foundationY, so both
				// arrays need at least four entries.
				spriteBatch.draw(assets.foundationSprite, world.foundationX[0],world.foundationY[0], assets.cardWidth, assets.cardHeight);
				spriteBatch.draw(assets.foundationSprite, world.foundationX[1],world.foundationY[1], assets.cardWidth, assets.cardHeight);
				spriteBatch.draw(assets.foundationSprite, world.foundationX[2],world.foundationY[2], assets.cardWidth, assets.cardHeight);
				spriteBatch.draw(assets.foundationSprite, world.foundationX[3],world.foundationY[3], assets.cardWidth, assets.cardHeight);			
								
				// The seven tableau images share the single tableauTop row and differ only by
				// tableauX. They are drawn before renderCards so column cards cover them.
				spriteBatch.draw(assets.freecellSprite, world.tableauX[0], world.tableauTop,	assets.cardWidth, assets.cardHeight);
				spriteBatch.draw(assets.freecellSprite, world.tableauX[1], world.tableauTop,	assets.cardWidth, assets.cardHeight);
				spriteBatch.draw(assets.freecellSprite, world.tableauX[2], world.tableauTop,	assets.cardWidth, assets.cardHeight);
				spriteBatch.draw(assets.freecellSprite, world.tableauX[3], world.tableauTop,	assets.cardWidth, assets.cardHeight);
				spriteBatch.draw(assets.freecellSprite, world.tableauX[4], world.tableauTop,	assets.cardWidth, assets.cardHeight);
				spriteBatch.draw(assets.freecellSprite, world.tableauX[5], world.tableauTop,	assets.cardWidth, assets.cardHeight);
				spriteBatch.draw(assets.freecellSprite, world.tableauX[6], world.tableauTop,	assets.cardWidth, assets.cardHeight);
								
				renderCards(delta);
				
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			spriteBatch.end();
		}
	}
	

	/**
	 * Draw order here is the stacking order: foundations, columns 1 to 7, stock, waste, hint pile,
	 * then selected cards with their tips. During a pending deal only the stock back and the deal
	 * movers are drawn instead.
	 */
	private void renderCards(float delta) {
		// During a deal the foundations, columns and waste are not drawn at all. A single back is
		// drawn at the position of the stock's first card, with the movers over it.
		if (world.isDealPending()) {
				// Assumes the stock pile holds at least one card while the deal is pending; an empty stock
				// throws here and the frame is dropped by the caller's catch.
				spriteBatch.draw(assets.cardBackSprite, cardSprites[stockPile.get(0)].getX(), cardSprites[stockPile.get(0)].getY(), cardSprites[stockPile.get(0)].getWidth(), cardSprites[stockPile.get(0)].getHeight());				
	  		    for (int i=0; i<28; i++) {	  		    	
	  		    		// Movers not yet started are skipped, so undealt cards appear only as the
	  		    		// single stock back. A started mover shows the face for its getId when
	  		    		// active and a back otherwise.
	  		    		if (slotCards[i].isStarted()) {
	  		    			if (slotCards[i].isActive()) {
	  		    				spriteBatch.draw(assets.cardSprites.get(slotCards[i].getId()), slotCards[i].getX(), slotCards[i].getY(), slotCards[i].getWidth(), slotCards[i].getHeight());
	  		    			} else {
	  		    				spriteBatch.draw(assets.cardBackSprite, slotCards[i].getX(), slotCards[i].getY(), slotCards[i].getWidth(), slotCards[i].getHeight());	  		    				
	  		    			}
	  		    		} 	  		    	
	  		    }
	    } else {	    	
	    	
	        // Foundation cards are drawn face up in list order at the fixed layout card size
	        // rather than each card's own size, with no update and no back-face case.
	        for (int i=0; i<foundation1.size(); i++) {
	        	spriteBatch.draw(assets.cardSprites.get(foundation1.get(i)), cardSprites[foundation1.get(i)].getX(), cardSprites[foundation1.get(i)].getY(), assets.cardWidth, assets.cardHeight);	        	
	        }

	        for (int i=0; i<foundation2.size(); i++) {
	        	spriteBatch.draw(assets.cardSprites.get(foundation2.get(i)), cardSprites[foundation2.get(i)].getX(), cardSprites[foundation2.get(i)].getY(), assets.cardWidth, assets.cardHeight);
	        }

	        for (int i=0; i<foundation3.size(); i++) {
	        	spriteBatch.draw(assets.cardSprites.get(foundation3.get(i)), cardSprites[foundation3.get(i)].getX(), cardSprites[foundation3.get(i)].getY(), assets.cardWidth, assets.cardHeight);
	        }
	        
	        for (int i=0; i<foundation4.size(); i++) {
	        	spriteBatch.draw(assets.cardSprites.get(foundation4.get(i)), cardSprites[foundation4.get(i)].getX(), cardSprites[foundation4.get(i)].getY(), assets.cardWidth, assets.cardHeight);
	        }
	        
	        
	        // Within a column index 0 is drawn first, so each later card overlaps the one before
	        // it. A disabled card is drawn as a back; an enabled card that is not flipping is
	        // advanced by delta and drawn face up at its own size.
	        for (int i=0; i<column1.size(); i++) {
		        if (cardSprites[column1.get(i)].isEnabled()) {
		        	if (!cardSprites[column1.get(i)].isFlipping()) {
		        		cardSprites[column1.get(i)].update(delta);
		        		spriteBatch.draw(assets.cardSprites.get(column1.get(i)), cardSprites[column1.get(i)].getX(), cardSprites[column1.get(i)].getY(), cardSprites[column1.get(i)].getWidth(), cardSprites[column1.get(i)].getHeight());
		        	} else {
		        		// While flipping the face is drawn mirrored horizontally
		        		spriteBatch.draw(assets.cardSprites.get(column1.get(i)), cardSprites[column1.get(i)].getX()+cardSprites[column1.get(i)].getWidth(), cardSprites[column1.get(i)].getY(), -(cardSprites[column1.get(i)].getWidth())/2, cardSprites[column1.get(i)].getHeight()/2, -(cardSprites[column1.get(i)].getWidth()), cardSprites[column1.get(i)].getHeight(), 1f, 1f, 0);
		        	}
		        } else {
		        	spriteBatch.draw(assets.cardBackSprite, cardSprites[column1.get(i)].getX(), cardSprites[column1.get(i)].getY(), cardSprites[column1.get(i)].getWidth(), cardSprites[column1.get(i)].getHeight());
		        }
	        }
	        for (int i=0; i<column2.size(); i++) {
		        if (cardSprites[column2.get(i)].isEnabled()) {
		        	if (!cardSprites[column2.get(i)].isFlipping()) {		        
		        		cardSprites[column2.get(i)].update(delta);
		        		spriteBatch.draw(assets.cardSprites.get(column2.get(i)), cardSprites[column2.get(i)].getX(), cardSprites[column2.get(i)].getY(), cardSprites[column2.get(i)].getWidth(), cardSprites[column2.get(i)].getHeight());
		        	} else {
		        		// The draw starts at x plus width with the width negated, so the mirrored
		        		// face stays over the card's own rectangle. The card is not given
		        		// update(delta) in this branch.
		        		spriteBatch.draw(assets.cardSprites.get(column2.get(i)), cardSprites[column2.get(i)].getX()+cardSprites[column2.get(i)].getWidth(), cardSprites[column2.get(i)].getY(), -(cardSprites[column2.get(i)].getWidth())/2, cardSprites[column2.get(i)].getHeight()/2, -(cardSprites[column2.get(i)].getWidth()), cardSprites[column2.get(i)].getHeight(), 1f, 1f, 0);
		        	}
		        } else {
		        	spriteBatch.draw(assets.cardBackSprite, cardSprites[column2.get(i)].getX(), cardSprites[column2.get(i)].getY(), cardSprites[column2.get(i)].getWidth(), cardSprites[column2.get(i)].getHeight());
		        }
	        }
	        for (int i=0; i<column3.size(); i++) {
		        if (cardSprites[column3.get(i)].isEnabled()) {
		        	cardSprites[column3.get(i)].update(delta);
		        	if (!cardSprites[column3.get(i)].isFlipping()) {
		        		spriteBatch.draw(assets.cardSprites.get(column3.get(i)), cardSprites[column3.get(i)].getX(), cardSprites[column3.get(i)].getY(), cardSprites[column3.get(i)].getWidth(), cardSprites[column3.get(i)].getHeight());
		        	} else {	        		
		        		spriteBatch.draw(assets.cardSprites.get(column3.get(i)), cardSprites[column3.get(i)].getX()+cardSprites[column3.get(i)].getWidth(), cardSprites[column3.get(i)].getY(), -(cardSprites[column3.get(i)].getWidth())/2, cardSprites[column3.get(i)].getHeight()/2, -(cardSprites[column3.get(i)].getWidth()), cardSprites[column3.get(i)].getHeight(), 1f, 1f, 0);
		        	}
		        } else {
		        	spriteBatch.draw(assets.cardBackSprite, cardSprites[column3.get(i)].getX(), cardSprites[column3.get(i)].getY(), cardSprites[column3.get(i)].getWidth(), cardSprites[column3.get(i)].getHeight());
		        }
	        }
	        for (int i=0; i<column4.size(); i++) {
		        if (cardSprites[column4.get(i)].isEnabled()) {
		        	if (!cardSprites[column4.get(i)].isFlipping()) {
		        		cardSprites[column4.get(i)].update(delta);
		        		spriteBatch.draw(assets.cardSprites.get(column4.get(i)), cardSprites[column4.get(i)].getX(), cardSprites[column4.get(i)].getY(), cardSprites[column4.get(i)].getWidth(), cardSprites[column4.get(i)].getHeight());
		        	} else {
		        		spriteBatch.draw(assets.cardSprites.get(column4.get(i)), cardSprites[column4.get(i)].getX()+cardSprites[column4.get(i)].getWidth(), cardSprites[column4.get(i)].getY(), -(cardSprites[column4.get(i)].getWidth())/2, cardSprites[column4.get(i)].getHeight()/2, -(cardSprites[column4.get(i)].getWidth()), cardSprites[column4.get(i)].getHeight(), 1f, 1f, 0);
		        	}
		        } else {
		        	spriteBatch.draw(assets.cardBackSprite, cardSprites[column4.get(i)].getX(), cardSprites[column4.get(i)].getY(), cardSprites[column4.get(i)].getWidth(), cardSprites[column4.get(i)].getHeight());
		        }
	        }
	        for (int i=0; i<column5.size(); i++) {
		        if (cardSprites[column5.get(i)].isEnabled()) {
		        	if (!cardSprites[column5.get(i)].isFlipping()) {
		        		cardSprites[column5.get(i)].update(delta);
		        		spriteBatch.draw(assets.cardSprites.get(column5.get(i)), cardSprites[column5.get(i)].getX(), cardSprites[column5.get(i)].getY(), cardSprites[column5.get(i)].getWidth(), cardSprites[column5.get(i)].getHeight());
		        	} else {
		        		spriteBatch.draw(assets.cardSprites.get(column5.get(i)), cardSprites[column5.get(i)].getX()+cardSprites[column5.get(i)].getWidth(), cardSprites[column5.get(i)].getY(), -(cardSprites[column5.get(i)].getWidth())/2, cardSprites[column5.get(i)].getHeight()/2, -(cardSprites[column5.get(i)].getWidth()), cardSprites[column5.get(i)].getHeight(), 1f, 1f, 0);
		        	}
		        } else {
		        	spriteBatch.draw(assets.cardBackSprite, cardSprites[column5.get(i)].getX(), cardSprites[column5.get(i)].getY(), cardSprites[column5.get(i)].getWidth(), cardSprites[column5.get(i)].getHeight());
		        }
	        }
	        for (int i=0; i<column6.size(); i++) {
		        if (cardSprites[column6.get(i)].isEnabled()) {
		        	if (!cardSprites[column6.get(i)].isFlipping()) {
		        		cardSprites[column6.get(i)].update(delta);
		        		spriteBatch.draw(assets.cardSprites.get(column6.get(i)), cardSprites[column6.get(i)].getX(), cardSprites[column6.get(i)].getY(), cardSprites[column6.get(i)].getWidth(), cardSprites[column6.get(i)].getHeight());
		        	} else {
		        		spriteBatch.draw(assets.cardSprites.get(column6.get(i)), cardSprites[column6.get(i)].getX()+cardSprites[column6.get(i)].getWidth(), cardSprites[column6.get(i)].getY(), -(cardSprites[column6.get(i)].getWidth())/2, cardSprites[column6.get(i)].getHeight()/2, -(cardSprites[column6.get(i)].getWidth()), cardSprites[column6.get(i)].getHeight(), 1f, 1f, 0);
		        	}
		        } else {
		        	spriteBatch.draw(assets.cardBackSprite, cardSprites[column6.get(i)].getX(), cardSprites[column6.get(i)].getY(), cardSprites[column6.get(i)].getWidth(), cardSprites[column6.get(i)].getHeight());
		        }
	        }
	        for (int i=0; i<column7.size(); i++) {
		        if (cardSprites[column7.get(i)].isEnabled()) {
		        	if (!cardSprites[column7.get(i)].isFlipping()) {
		        		cardSprites[column7.get(i)].update(delta);
		        		spriteBatch.draw(assets.cardSprites.get(column7.get(i)), cardSprites[column7.get(i)].getX(), cardSprites[column7.get(i)].getY(), cardSprites[column7.get(i)].getWidth(), cardSprites[column7.get(i)].getHeight());
		        	} else {
		        		spriteBatch.draw(assets.cardSprites.get(column7.get(i)), cardSprites[column7.get(i)].getX()+cardSprites[column7.get(i)].getWidth(), cardSprites[column7.get(i)].getY(), -(cardSprites[column7.get(i)].getWidth())/2, cardSprites[column7.get(i)].getHeight()/2, -(cardSprites[column7.get(i)].getWidth()), cardSprites[column7.get(i)].getHeight(), 1f, 1f, 0);
		        	}
		        } else {
		        	spriteBatch.draw(assets.cardBackSprite, cardSprites[column7.get(i)].getX(), cardSprites[column7.get(i)].getY(), cardSprites[column7.get(i)].getWidth(), cardSprites[column7.get(i)].getHeight());
		        }
	        }
		        
	        // Stock cards are never updated here. Enabled ones are drawn face up, mirrored while
	        // flipping, and disabled ones as backs, all after the columns so they sit above them.
	        for (int i=0; i<stockPile.size(); i++) {
	        	if (cardSprites[stockPile.get(i)].isEnabled()) {
	        		if (!cardSprites[stockPile.get(i)].isFlipping()) {
	        			spriteBatch.draw(assets.cardSprites.get(stockPile.get(i)), cardSprites[stockPile.get(i)].getX(), cardSprites[stockPile.get(i)].getY(), cardSprites[stockPile.get(i)].getWidth(), cardSprites[stockPile.get(i)].getHeight());
	        		} else {	        		
	        			spriteBatch.draw(assets.cardSprites.get(stockPile.get(i)), cardSprites[stockPile.get(i)].getX()+cardSprites[stockPile.get(i)].getWidth(), cardSprites[stockPile.get(i)].getY(), -(cardSprites[stockPile.get(i)].getWidth())/2, cardSprites[stockPile.get(i)].getHeight()/2, -(cardSprites[stockPile.get(i)].getWidth()), cardSprites[stockPile.get(i)].getHeight(), 1f, 1f, 0);
	        		}
	        	} else {
	        		spriteBatch.draw(assets.cardBackSprite, cardSprites[stockPile.get(i)].getX(), cardSprites[stockPile.get(i)].getY(), cardSprites[stockPile.get(i)].getWidth(), cardSprites[stockPile.get(i)].getHeight());
	        	}
	        }
	        
	        // Waste cards are updated when enabled but have no flip branch, and are drawn at the
	        // fixed layout size rather than the card's own size.
	        for (int i=0; i<wastePile.size(); i++) {
	        	if (cardSprites[wastePile.get(i)].isEnabled()) {
	        		cardSprites[wastePile.get(i)].update(delta);
	        		spriteBatch.draw(assets.cardSprites.get(wastePile.get(i)), cardSprites[wastePile.get(i)].getX(), cardSprites[wastePile.get(i)].getY(), assets.cardWidth, assets.cardHeight);
	        	} else {
	        		spriteBatch.draw(assets.cardBackSprite, cardSprites[wastePile.get(i)].getX(), cardSprites[wastePile.get(i)].getY(), assets.cardWidth, assets.cardHeight);
	        	}
	        }
	        
	        // The hint pile is drawn after the waste with neither update nor flip handling, so its
	        // cards cover every pile drawn before it.
	        for (int i=0; i<hintPile.size(); i++) {
	        	if (cardSprites[hintPile.get(i)].isEnabled()) {
	        		spriteBatch.draw(assets.cardSprites.get(hintPile.get(i)), cardSprites[hintPile.get(i)].getX(), cardSprites[hintPile.get(i)].getY(), assets.cardWidth, assets.cardHeight);
	        	} else {
	        		spriteBatch.draw(assets.cardBackSprite, cardSprites[hintPile.get(i)].getX(), cardSprites[hintPile.get(i)].getY(), assets.cardWidth, assets.cardHeight);
	        	}
	        }
	        
	        // In WAITING_AUTO_HINT only the tip image is drawn for each selected card, faded by
	        // that card's alpha; the selected cards themselves are not drawn from this list in
	        // that state.
	        if (world.getState() == GameWorld.GameState.WAITING_AUTO_HINT) {
        		float tipWidth;
        		float tipHeight;
        		// The tip is drawn larger than the card and centred over it
        		tipWidth = 260f * assets.cardWidth / 200.f;
				// Both scale factors equal 1.3, so a 100 by 150 card gets a 130 by 195 tip with x
				// and y offsets of 15 and 22.5. Subtracting those from the card position centres
				// the tip on the card.
				tipHeight = 390f * assets.cardHeight / 300.f;
				float x = (tipWidth-assets.cardWidth)/2;
				float y = (tipHeight-assets.cardHeight)/2;
				for (int i=0; i<animatingCards.size(); i++) {				
	        		// A new SpriteView is built for each card on every frame, so each tip gets its
	        		// own position, size and alpha.
	        		SpriteView spriteView = new SpriteView(assets.cardMovingTip);
	        		spriteView.setPosition(animatingCards.get(i).getX()-x, animatingCards.get(i).getY()-y);
	        		spriteView.setSize(tipWidth, tipHeight);
	        		spriteView.setAlpha(animatingCards.get(i).getAlpha());
	        		spriteView.draw(spriteBatch);				        	        		    		    			    
				}
	        } else {
	        	float tipWidth;
        		float tipHeight;			        		       	    
        		tipWidth = 260f * assets.cardWidth / 200.f;
				tipHeight = 390f * assets.cardHeight / 300.f;
				float x = (tipWidth-assets.cardWidth)/2;
				float y = (tipHeight-assets.cardHeight)/2;
			for (int i=0; i<animatingCards.size(); i++) {	
		        // The tip is drawn at full opacity and only while the first selected card's alpha
		        // is above 0.9. Every card in the list is tested against that same first card;
		        // get(0) is reached only when the loop has at least one element.
		        if(animatingCards.get(0).getAlpha()>0.9f)
		        	spriteBatch.draw(assets.cardMovingTip, animatingCards.get(i).getX()-x, animatingCards.get(i).getY()-y, tipWidth, tipHeight);
				// An enabled card shows its face by id and a disabled one a back. The card is
				// drawn after its tip so it sits on top, at the fixed layout size and with its own
				// alpha.
				TextureRegion tr = (animatingCards.get(i).isEnabled()) ? assets.cardSprites.get(animatingCards.get(i).getId()) : assets.cardBackSprite;
				SpriteView spriteView = new SpriteView(tr);
				spriteView.setPosition(animatingCards.get(i).getX(), animatingCards.get(i).getY());
				spriteView.setSize(assets.cardWidth, assets.cardHeight);
				spriteView.setAlpha(animatingCards.get(i).getAlpha());
	            spriteView.draw(spriteBatch);  	    			    
			}
	        }
		        
	    }
	}


	/**
	 * The orientation argument is not read. The projection is rebuilt from the current designWidth
	 * and scaledHeight and given to the sprite batch only.
	 */
	public void resetViewport(int orientation) {
		viewport.setToOrtho(true, assets.designWidth, assets.scaledHeight);
		spriteBatch.setProjectionMatrix(viewport.combined);
	}
	
	/**
	 * Returns the same controller the batch's projection came from, so callers see the changes
	 * resetViewport makes to it.
	 */
	public TouchController getViewport() {
		return viewport;
	}    
}

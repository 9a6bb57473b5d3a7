package com.brinedor.solitaire.GameWorld_And_Renderer;
import java.util.ArrayList;

import unnamed.Mover;
import unnamed.Card;
import unnamed.CardPair;
import unnamed.GameData;
import unnamed.AppContext;

// Pile indices used throughout: 1-7 tableau columns, 8-11 foundations, 12 stock pile, 13 waste pile.
public class GameWorld {

    public enum GameState {
        READY,
        FLIP_CARD,
        FLIP_MOVE_CARD,
        WAIT,
        MOVE_CARD,
        UNDO_MOVE,
        INVALID_MOVE_TAPPING,
        GOOGLE_PLAY_SCREEN,
        STOCKSTACK_CARD_SHARK,
        AUTO_HINT_MOVE_WAIT_TIME,
        AUTO_HINT_SHAKE_WAIT_TIME,
        STACK_CARD_TO_STACK_MOVE,
        STACK_MOVE_CARD_REBACK,
        WAITING_AUTO_HINT
    }

    private float animDuration;
    private float animElapsed;
    public float tableauTop;
    private float boardLeft;
    private float boardTop;
    private boolean autoPlay;
    private boolean dealPending;
    private boolean hint;
    private boolean rebuildLayout;
    private boolean dragging;
    private int animTick;
    private boolean animationDone;
    private boolean canMove2;

    private GameState state = GameState.READY;

    private Card[] cards = new Card[52];

    private ArrayList<Integer> column1 = new ArrayList<>();
    private ArrayList<Integer> column2 = new ArrayList<>();
    private ArrayList<Integer> column3 = new ArrayList<>();
    private ArrayList<Integer> column4 = new ArrayList<>();
    private ArrayList<Integer> column5 = new ArrayList<>();
    private ArrayList<Integer> column6 = new ArrayList<>();
    private ArrayList<Integer> column7 = new ArrayList<>();
    private ArrayList<Integer> foundation1 = new ArrayList<>();
    private ArrayList<Integer> foundation2 = new ArrayList<>();
    private ArrayList<Integer> foundation3 = new ArrayList<>();
    private ArrayList<Integer> foundation4 = new ArrayList<>();
    private ArrayList<Integer> stockPile = new ArrayList<>();
    private ArrayList<Integer> wastePile = new ArrayList<>();

    ArrayList<Integer> movingCards = new ArrayList<>();

    ArrayList<CardPair> pendingMoves = new ArrayList<>();

    ArrayList<Integer> animIndices = new ArrayList<>();

    ArrayList<Card> animCards = new ArrayList<>();

    private Mover[] cardAnims = new Mover[28];

    public float[] foundationY = new float[4];
    public float[] foundationX = new float[4];
    public float[] tableauX = new float[7];

    private boolean hasInsertedEmptySpaceToStack = false;

    private boolean inputEnabled = true;

    public GameData layout;


    /**
     * Lays the board out in a fixed design space 768 units tall, scaling width to the screen's
     * aspect. For a 1280x720 screen, designWidth = 1280 / (720 / 768) ≈ 1365.3, and cardWidth =
     * (1365.3 - 6 - 518.8) / 7.5 ≈ 112.1, so cardHeight ≈ 168.1.
     */
    private void computeLayout() {
        layout.scaledHeight = 768.0f;

        layout.screenWidth = AppContext.screen.getWidth();
        layout.screenHeight = AppContext.screen.getHeight();

        // always lay out in landscape orientation
        if (layout.screenWidth < layout.screenHeight) {
            float temp = layout.screenWidth;
            layout.screenWidth = layout.screenHeight;
            layout.screenHeight = temp;
        }

        // Dividing by the height scale keeps the design height at 768 and stretches only the
        // width. A 16:9 screen gives about 1365 units, a 4:3 screen gives 1024.
        layout.designWidth = layout.screenWidth / (layout.screenHeight / layout.scaledHeight);
        // This is the aspect ratio of the design space, e.g. 1365.3 / 768 ≈ 1.78 for 16:9.
        layout.originX = layout.designWidth / layout.scaledHeight ;
        layout.cardGap = 1.0f;


        layout.pileOffsetRatio = 0.10f;


        // The width is budgeted as seven cards plus half a card, six 1-unit gaps, and 38% of the
        // width left for margins and the side piles.
        layout.cardWidth = (layout.designWidth - (6 * layout.cardGap) - (layout.designWidth * 0.38f)) / 7.5f;
        layout.cardHeight = layout.cardWidth * 1.5f;


        layout.stockY = 560;


        // This assumes all 52 card slots are already filled; a null slot throws here.
        for (int i = 0; i < 52; i++) {
            cards[i].setWidth(layout.cardWidth);
            cards[i].setHeight(layout.cardHeight);
        }


        // Card positions depend on the new card size, so this must come after the sizes are set.
        layoutCards(layout.leftHandMode);
    }


    /**
     * Returns the live array; changes made by callers affect the game state.
     */
    public Card[] getCards() {
        return cards;
    }

    /**
     * Every pile getter returns the live list of card ids, not a copy.
     */
    public ArrayList<Integer> getColumn1() {
        return column1;
    }

    public ArrayList<Integer> getColumn2() {
        return column2;
    }

    public ArrayList<Integer> getColumn3() {
        return column3;
    }

    public ArrayList<Integer> getColumn4() {
        return column4;
    }

    public ArrayList<Integer> getColumn5() {
        return column5;
    }

    public ArrayList<Integer> getColumn6() {
        return column6;
    }

    public ArrayList<Integer> getColumn7() {
        return column7;
    }

    public ArrayList<Integer> getFoundation1() {
        return foundation1;
    }

    public ArrayList<Integer> getFoundation2() {
        return foundation2;
    }

    public ArrayList<Integer> getFoundation3() {
        return foundation3;
    }

    public ArrayList<Integer> getFoundation4() {
        return foundation4;
    }

    public ArrayList<Integer> getStock() {
        return stockPile;
    }

    public ArrayList<Integer> getWaste() {
        return wastePile;
    }

    public ArrayList<Integer> getHintPath() {
        return movingCards;
    }

    public ArrayList<Integer> getSelectedIndexes() {
        return animIndices;
    }


    public ArrayList<Card> getSelectedCards() {
        return animCards;
    }


    /**
     * Holds 28 Mover slots.
     */
    public Mover[] getPileSlots() {
        return cardAnims;
    }

    public GameState getState() {
        return state;
    }

    public boolean getGameOver() {
        return dealPending;
    }

    public void setCanMove(boolean in) {
        canMove2 = in;
    }

    public boolean getCanMove() {
        return canMove2;
    }

    public void setAutoPlay2(boolean in) {
        autoPlay = in;
    }

    public boolean getAutoPlay2() {
        return autoPlay;
    }

    public boolean getHintVisible() {
        return hint;
    }

    public void setHintVisible(boolean in) {
        hint = in;
    }

    public boolean getUndoAvailable() {
        return rebuildLayout;
    }

    public void setUndoAvailable(boolean in) {
        rebuildLayout = in;
    }


    /**
     * Selects the top stock card and adds a copy of it to animCards for drawing. An empty stock
     * makes get(-1) throw, and resetOnError handles it.
     */
    public void selectTopStock(CardPair cardPair)
    {

        try {

                animIndices.add(stockPile.get(stockPile.size() - 1));


            for (int i = 0; i < animIndices.size(); i++) {


                Card movingCard = cards[animIndices.get(i)].copy();


                animCards.add(movingCard);
            }
        } catch (Exception e) {
            resetOnError(e);
        }

        return;
    }

    /**
     * Collects the card named in cardPair and every card above it in its source pile into
     * animIndices. It then adds copies of those cards to animCards, so the hint is drawn without
     * touching the real cards.
     */
    public void selectFromMove(CardPair cardPair)
    {
        try {
            // If the target card is not found in its column, index stays 0 and the whole column is
            // selected.
            int index =0;
            int i = 0;
            int firstIndex = cardPair.getFirstIndex();
            int secondIndex = cardPair.getSecondIndex();

           Card targetCard = cardPair.getCard();


            if (firstIndex == 13) {
                if (wastePile.size() >= 1) {

                    animIndices.add(wastePile.get(wastePile.size() - 1));
                }
            }


            if (firstIndex == 1){
                for (i = 0; i < column1.size(); i++) {
                    if (targetCard.getId() == column1.get(i)) {
                        index = i;
                        break;
                    }
                }

                for (i = index; i < column1.size(); i++) {
                    animIndices.add(column1.get(i));
                }
            }




                if (firstIndex == 2) {

                    for (i = 0; i < column2.size(); i++) {
                        if (targetCard.getId() == column2.get(i)) {
                            index = i;
                            break;
                        }
                    }

                    for (i = index; i < column2.size(); i++) {
                        animIndices.add(column2.get(i));
                    }
                }


                 if (firstIndex == 3){

                    for (i = 0; i < column3.size(); i++) {
                        if (targetCard.getId() == column3.get(i)) {
                            index = i;
                            break;
                        }
                    }

                    for (i = index; i < column3.size(); i++) {
                        animIndices.add(column3.get(i));
                    }
                }

            if (firstIndex == 4){

                for (i = 0; i < column4.size(); i++) {
                    if (targetCard.getId() == column4.get(i)) {
                        index = i;
                        break;
                    }
                }

                for (i = index; i < column4.size(); i++) {
                    animIndices.add(column4.get(i));
                }
            }


            if (firstIndex == 5) {

                for (i = 0; i < column5.size(); i++) {
                    if (targetCard.getId() == column5.get(i)) {
                        index = i;
                        break;
                    }
                }

                for (i = index; i < column5.size(); i++) {

                    animIndices.add(column5.get(i));
                }
            }



            if (firstIndex == 6)
            {

                for (i = 0; i < column6.size(); i++) {
                    if (targetCard.getId() == column6.get(i)) {
                        index = i;
                        break;
                    }
                }

                for (i = index; i < column6.size(); i++) {
                    animIndices.add(column6.get(i));
                }
            }


            if (firstIndex == 7 )
            {

                for (i = 0; i < column7.size(); i++) {
                    if (targetCard.getId() == column7.get(i)) {
                        index = i;
                        break;
                    }
                }

                for (i = index; i < column7.size(); i++) {
                    animIndices.add(column7.get(i));
                }
            }






            // An empty foundation throws here; the catch below passes the error to resetOnError.
            if (firstIndex == 8)
            {
                animIndices.add(foundation1.get(foundation1.size() - 1));
            }

            if (firstIndex == 9)
            {
                animIndices.add(foundation2.get(foundation2.size() - 1));
            }

            if (firstIndex == 10)
            {
                animIndices.add(foundation3.get(foundation3.size() - 1));
            }

            if (firstIndex == 11)
            {
                animIndices.add(foundation4.get(foundation4.size() - 1));
            }




            for (i = 0; i < animIndices.size(); i++) {

                Card movingCard = cards[animIndices.get(i)].copy();

                animCards.add(movingCard);

            }

            } catch (Exception e) {
                resetOnError(e);
            }
        return;
    }



    /**
     * Builds the candidate move list in this order: columns, waste, stock, then foundations. It
     * takes the first pending move as the hint, dims its cards, and waits in WAITING_AUTO_HINT. It
     * only does anything in READY.
     */
    public void runAutoHint()
    {
        int i = 0;
        boolean success = false;
        Card autoMoveCard = null;

        if (state == GameState.READY)
        {
            arrangeCards();

            setAutoHintActive(true);
            inputEnabled = false;

            for (i = 1; i <= 7; i++) {
                if (i == 1) {

                    if (!tryAddTopMove(i ,column1)) {
                        collectMoves(i, column1);
                    }

                } else if (i == 2) {
                    if (!tryAddTopMove(i ,column2)) {
                        collectMoves(i, column2);
                    }

                } else if (i ==  3) {
                    if (!tryAddTopMove(i ,column3)) {

                        collectMoves(i, column3);
                    }

                } else if (i == 4) {
                    if (!tryAddTopMove(i ,column4)) {

                        collectMoves(i, column4);
                    }

                } else if (i == 5) {
                    if (!tryAddTopMove(i ,column5)) {


                        collectMoves(i, column5);
                    }

                } else if (i == 6) {
                    if (!tryAddTopMove(i ,column6)) {
                        collectMoves(i, column6);
                    }

                } else if (i == 7) {
                    if (!tryAddTopMove(i ,column7)) {

                        collectMoves(i, column7);
                    }

                }
            }



            // The waste is checked before the stock, so a playable waste card comes before the
            // suggestion to draw.
            for (i = 13; i >= 12; i--) {


                if (i == 13) {
                    if (wastePile != null && wastePile.size() > 0) {
                        autoMoveCard = cards[wastePile.get(wastePile.size() - 1)];

                        // Foundations 11..8 are tried before columns 7..1. Setting j to 8 after an
                        // ace lands means the decrement continues with the columns rather than the
                        // other foundations.
                        for(int j = 11; j >= 1; j--) {
                            success = tryAddMove(autoMoveCard,null, i, j);

                            // an ace placed on a foundation skips the remaining foundations
                            if((autoMoveCard.getValue() == 1) && success && (j >= 8)) {
                                j = 8;
                            }


                        }
                    }

                } else if (i == 12) {  // stock pile
                    if (stockPile != null && stockPile.size() > 0) {     // stock has cards: suggest drawing

                        autoMoveCard = cards[stockPile.get(stockPile.size() - 1)];

                        // A pair from 12 to 12 stands for drawing from the stock; selectTopStock
                        // handles it instead of a normal move.
                        CardPair cardPair = new CardPair(autoMoveCard, 12, 12);

                        pendingMoves.add(cardPair);

                    } else if (wastePile != null && wastePile.size() > 0) {  // stock empty, waste still has cards
                        AppContext.log.debug("GameWorld", "**************收牌****************");

                    }

                }
            }


            // The break after foundation1's collectMoves stops the remaining foundations from
            // being scanned in that case.
            for (i = 8; i <=  11; i++) {

                if (i == 8) {

                    if (!tryAddTopMove(i, foundation1))
                    {
                        collectMoves(i, foundation1);
                        break;
                    }
                } else if (i == 9) {

                    if (!tryAddTopMove(i, foundation2)) {
                        collectMoves(i, foundation2);
                    }

                } else if (i == 10) {

                    if (!tryAddTopMove(i, foundation3)) {
                        collectMoves(i, foundation3);
                    }

                } else if (i == 11) {

                    if (!tryAddTopMove(i, foundation4)) {
                        collectMoves(i, foundation4);
                    }

                }

            }



            // Only the first queued move is shown, so the order of the scans above sets which hint
            // wins.
            if (pendingMoves.size() > 0) {
                CardPair cardPair = pendingMoves.get(0);
                Card targetCard = cardPair.getCard();

                // When isMatched is true, the pair is handled as a stock draw; otherwise as a move
                // from a pile.
                if (cardPair.isMatched())
                {
                    selectTopStock(cardPair);
                } else {
                    selectFromMove(cardPair);
                }
            }
            else
            {
                 dragging = false;
                 animationDone = false;
                 boardLeft = 0;
                 boardTop = 0;
                 animTick = 0;
                 animElapsed = 0;
                 animDuration = 0;
                 setAutoHintActive(false);
                 inputEnabled = true;
                 state = GameState.READY;
            }

            dragging = false;
            animationDone = false;

            boardLeft = 0;
            boardTop = 0;

            animTick = 0;
            animElapsed = 0;
            // Sets how long the hint stays up, counted by animElapsed.
            animDuration = 5.0f;



            for (i = 0; i < animCards.size(); i++) {
                Card card1 = animCards.get(i);
                // Hinted card copies are drawn half-transparent so they read as a suggestion.
                card1.setAlpha(0.5f);

            }


            state = GameState.WAITING_AUTO_HINT;

        }

        return;
    }


    /**
     * Drops every pending hint and selection, and resets the animation counters and idle timer,
     * before the cards are re-arranged. Input is re-enabled and the game returns to READY.
     */
    public void restartGame() {

        pendingMoves.clear();

        movingCards.clear();

        animIndices.clear();

        animCards.clear();

        dragging = false;
        animationDone = false;

        boardLeft = 0;
        boardTop = 0;

        animTick = 0;
        animElapsed = 0;
        animDuration = 0;
        setAutoHintActive(false);

        inputEnabled = true;
        setIdleStartTime(System.currentTimeMillis());
        arrangeCards();
        state = GameState.READY;



    }


    /**
     * Builds the candidate moves once, then calls processNextMove. The flag blocks re-entry until
     * clearSelection resets it. It runs only from READY.
     */
    public void computeSolution() {

         int i = 0;
         boolean success = false;
         Card autoMoveCard = null;

        if (state == GameState.READY && !hasInsertedEmptySpaceToStack) {

            hasInsertedEmptySpaceToStack = true;
            inputEnabled = false;
            AppContext.log.debug("GameWorld", "func:autoHint " + "isNeedShowBarMenu -> " + inputEnabled);

            // Earlier hint results are dropped so this pass starts from empty lists.
            pendingMoves.clear();
            movingCards.clear();
            animIndices.clear();
            animCards.clear();


            // Unlike runAutoHint, this scans columns and foundations together in one pass, before
            // the waste and stock.
            for (int layerIndex = 1; layerIndex <= 11; layerIndex++) {

                if (layerIndex == 1) {

                    if (!tryAddTopMove(layerIndex ,column1)) {
                        collectMoves(layerIndex, column1);
                    }

                } else if (layerIndex == 2) {
                    if (!tryAddTopMove(layerIndex ,column2)) {
                        collectMoves(layerIndex, column2);
                    }

                } else if (layerIndex ==  3) {
                    if (!tryAddTopMove(layerIndex ,column3)) {

                        collectMoves(layerIndex, column3);
                    }

                } else if (layerIndex == 4) {
                    if (!tryAddTopMove(layerIndex ,column4)) {

                        collectMoves(layerIndex, column4);
                    }

                } else if (layerIndex == 5) {
                    if (!tryAddTopMove(layerIndex ,column5)) {


                        collectMoves(layerIndex, column5);
                    }

                } else if (layerIndex == 6) {
                    if (!tryAddTopMove(layerIndex ,column6)) {
                        collectMoves(layerIndex, column6);
                    }

                } else if (layerIndex == 7) {
                    if (!tryAddTopMove(layerIndex ,column7)) {

                        collectMoves(layerIndex, column7);
                    }

                } else if (layerIndex == 8) {

                    if (!tryAddTopMove(layerIndex, foundation1)) {

                        collectMoves(layerIndex, foundation1);
                    }

                } else if (layerIndex == 9) {

                    if (!tryAddTopMove(layerIndex, foundation2)) {

                        collectMoves(layerIndex, foundation2);
                    }

                } else if (layerIndex == 10) {

                    if (!tryAddTopMove(layerIndex, foundation3)) {

                        collectMoves(layerIndex, foundation3);
                    }

                } else if (layerIndex == 11) {

                    if (!tryAddTopMove(layerIndex, foundation4)) {

                        collectMoves(layerIndex, foundation4);
                    }

                }
            }


            for (i = 13; i >= 12; i--) {


                if (i == 13) {
                    if (wastePile != null && wastePile.size() > 0) {
                        autoMoveCard = cards[wastePile.get(wastePile.size() - 1)];


                        for(int j = 11; j >= 1; j--) {
                            success = tryAddMove(autoMoveCard,null, i, j);

                            // an ace placed on a foundation skips the remaining foundations
                            if((autoMoveCard.getValue() == 1) && success && (j >= 8)) {
                                j = 8;
                            }


                        }


                    }

                } else if (i == 12) {  // stock pile
                    if (stockPile != null && stockPile.size() > 0) {     // stock has cards: suggest drawing

                        autoMoveCard = cards[stockPile.get(stockPile.size() - 1)];

                        CardPair cardPair = new CardPair(autoMoveCard, 12, 12);

                        pendingMoves.add(cardPair);

                    } else if (wastePile != null && wastePile.size() > 0) {  // stock empty, waste still has cards
                        AppContext.log.debug("GameWorld", "**************收牌****************");

                    }

                }
            }




            dragging = false;
            animationDone = false;

            boardLeft = 0;
            boardTop = 0;

            animTick = 0;
            // State must be READY again before processNextMove takes the queued moves.
            state = GameState.READY;




            processNextMove();

            AppContext.log.debug("GameWorld", "**************solution end****************");
        }


    }

    /**
     * Adds every legal move for the top of one pile. From a tableau column, the top card is tried
     * on each foundation, then each face-up run is tried on the other columns. From a foundation,
     * only its top card is tried on the columns.
     */
    public void collectMoves(int cardIndex, ArrayList<Integer> vector)
    {
        int destIndex = 0;

        Card nextCard = null;
        boolean success = false;

        // An empty pile has no moves; this also keeps the vector.get(size - 1) calls below in
        // range.
        if(vector == null || vector.size() <= 0) {
            return;
        }

        for (destIndex = 8; destIndex <= 11; destIndex++) {

            if (cardIndex == destIndex) {

                continue;
            }

            if ((cardIndex == 1)
                    || (cardIndex == 2) || (cardIndex == 3)
                    || (cardIndex == 4) || (cardIndex == 5)
                    || (cardIndex == 6) || (cardIndex == 7)) {

                nextCard = cards[vector.get(vector.size() - 1)];

                // A face-down top card cannot move, so no foundation is tried for it.
                if(nextCard.isEnabled() == false) {   // face-down card
                    break;
                }

                success = tryAddMove(nextCard,null, cardIndex, destIndex);





                // Once an ace is placed, destIndex is set to 11, and the loop increment then ends
                // the loop. This keeps an ace from being offered to more than one empty
                // foundation.
                if((nextCard.getValue() == 1) && success) {                     // an ace needs only one foundation

                    destIndex = 11;
                }
            }

        }

        for(destIndex = 1; destIndex <= 7; destIndex++) {

            if (cardIndex == destIndex) {

                continue;
            }
            if ((cardIndex == 8) || (cardIndex == 9)
                    || (cardIndex == 10) || (cardIndex == 11)) {

                nextCard = cards[vector.get(vector.size() - 1)];

                // Aces and twos are never suggested off a foundation back to a column.
                if(nextCard.getValue() == 1 || nextCard.getValue() == 2)
                {
                    break;
                }

                success = tryAddMove(nextCard,null, cardIndex, destIndex);



            }else if((cardIndex == 1) || (cardIndex == 2)
                    || (cardIndex == 3) || (cardIndex == 4)
                    || (cardIndex == 5) || (cardIndex == 6)
                    || (cardIndex == 7)) {


                // Walks from the top card downward, so each face-up card is tried as the head of a
                // run. The walk stops at the first face-down card.
                for (int i = vector.size() - 1; i >= 0; i--) {
                    nextCard = cards[vector.get(i)];

                    if(nextCard.isEnabled() == false) {   // face-down card
                        break;
                    }

                    // A column holding a single ace offers no column move for it.
                    if(vector.size() == 1)
                    {
                        if(nextCard.getValue() == 1) {  // lone ace
                            break;
                        }
                    }

                    Card leadCard = null;

                    // The card just beneath the run is passed along, so canPlaceOnColumn can check
                    // the card that the move would uncover. For the bottom card of a column this
                    // stays null.
                    if(i != 0) {
                        leadCard = cards[vector.get(i - 1)];
                    }

                    success = tryAddMove(nextCard,leadCard, cardIndex, destIndex);

                }
            }

        }

    }


    /**
     * If a pile's top card is face-down, this queues a pair with the same source and destination
     * to stand for flipping it, and returns true. Callers then skip collectMoves for that pile. It
     * returns false for an empty pile or a face-up top card.
     */
    public boolean tryAddTopMove(int cardIndex, ArrayList<Integer> vector)
    {

        if(vector == null || vector.size() <= 0) {
            return false;
        }

        Card nextCard = cards[vector.get(vector.size() - 1)];

        if(nextCard.isEnabled() == false) {
            CardPair cardPair = new CardPair(nextCard, cardIndex, cardIndex);
            pendingMoves.add(cardPair);
            return true;
        }

        return false;
    }



    /**
     * Checks both the tableau rule and the card left behind, and returns true only if both pass.
     * On a match it also moves movingCard's anchor to the target spot, so a call that returns
     * false may still have changed the anchor.
     */
    public boolean  canPlaceOnColumn(Card movingCard, Card leadingCard, ArrayList<Integer> targetPile,int targetColumnIndex) {
        boolean success1 = true;
        boolean success2 = true;
        if (targetPile != null && targetPile.size() > 0) {
            Card topCard = cards[targetPile.get(targetPile.size() - 1)];
            // The moving card must be one rank below the top card, and isAdjacentSuit must accept
            // the pair of suits.
            if (movingCard.getValue() == topCard.getValue() - 1 && isAdjacentSuit(movingCard.getSymbol(), topCard.getSymbol())) {

                float targetX = tableauX[targetColumnIndex - 1];
                float baseY = getPileTopY(targetColumnIndex);
                // The new card sits one pileOffsetRatio step (10% of card height) below the
                // current top of the column.
                float offset = layout.cardHeight * layout.pileOffsetRatio;
                movingCard.getAnchor().set(targetX, baseY + offset);

                success1 = true;

            } else {

                success1 = false;
            }
        } else {
            // an empty column only takes a king
            if (movingCard.getValue() == 13 && (leadingCard != null)) {

                float targetX = tableauX[targetColumnIndex - 1];
                // A king on an empty column is placed at the column's top edge, with no offset.
                float targetY = tableauTop;
                movingCard.getAnchor().set(targetX, targetY);
                success1 = true;
            } else {

                success1 = false;
            }
        }
        // a face-up card left behind must fit on one of the foundations 8..11
        if (leadingCard != null && leadingCard.isEnabled()) {


            // The card uncovered by the move must be playable to some foundation. If it is
            // face-down, or there is no such card, this check passes.
            success2 = false;
            for (int foundationIndex = 8;
                 foundationIndex <= 11;
                 foundationIndex++) {



                if (foundationIndex == 8 && canPlaceOnFoundation(leadingCard, foundation1, foundationIndex)) {
                    success2 = true;
                } else if (foundationIndex == 9 && canPlaceOnFoundation(leadingCard, foundation2, foundationIndex)) {
                    success2 = true;
                } else if (foundationIndex == 10 && canPlaceOnFoundation(leadingCard, foundation3, foundationIndex)) {
                    success2 = true;
                } else if (foundationIndex == 11 && canPlaceOnFoundation(leadingCard, foundation4, foundationIndex)) {
                    success2 = true;
                }
            }
        } else {

            success2 = true;
        }



        if (success1 == false || success2 == false) {
            return false;
        }

        return true;
    }

    /**
     * Same-suit, next-rank rule for foundations 8..11; an empty foundation takes only an ace. On
     * success it also sets the card's anchor to the foundation's position.
     */
    public boolean  canPlaceOnFoundation(Card leadingCard, ArrayList<Integer> targetFoundation, int targetColumnIndex) {
        boolean success = true;
        boolean success1 = true;

        if (targetFoundation != null && targetFoundation.size() > 0) {
            Card topCard = cards[targetFoundation.get(targetFoundation.size() - 1)];

            if (leadingCard.getValue() == topCard.getValue() + 1 && (leadingCard.getSymbol() == topCard.getSymbol())) {


                // Foundation indices 8..11 map to slots 0..3 of foundationX/foundationY. Any other
                // index would be out of range.
                leadingCard.getAnchor().set(foundationX[targetColumnIndex - 8], foundationY[targetColumnIndex - 8]);

                success1 = true;

            } else {
                success1 = false;
            }
        } else {

            if (leadingCard.getValue() == 1) {

                float targetX =  foundationX[targetColumnIndex - 8];
                float targetY = foundationY[targetColumnIndex - 8];
                leadingCard.getAnchor().set(targetX, targetY);
                success1 = true;

            } else {

                success1 = false;
            }
        }

        if (success1 == false) {
            success = false;
        }

        return success;
    }



    /**
     * Records a candidate move in pendingMoves when the placement rules allow it. The waste (13)
     * and stock (12) are never targets, and a move from a pile onto itself is always rejected. The
     * placement checks may move the card's anchor even when nothing is added.
     */
    public boolean tryAddMove(Card movingCard, Card leadingCard, int currentColumn, int targetColumn) {
        boolean success = false;
        boolean success1 = true;
        if(currentColumn == targetColumn) {

            return false;
        }

        if(targetColumn != 12 && targetColumn != 13) {

            if (targetColumn == 1) {

                success1 = canPlaceOnColumn(movingCard, leadingCard,column1, targetColumn);

                if (success1) {
                    CardPair cardPair = new CardPair(movingCard, currentColumn, targetColumn);
                    pendingMoves.add(cardPair);
                    success = true;
                }

            } else if (targetColumn == 2) {

                success1 = canPlaceOnColumn(movingCard, leadingCard,column2, targetColumn);

                if (success1) {
                    CardPair cardPair = new CardPair(movingCard, currentColumn, targetColumn);
                    pendingMoves.add(cardPair);
                    success = true;
                }
            } else if (targetColumn == 3) {

                success1 = canPlaceOnColumn(movingCard, leadingCard, column3, targetColumn);

                if (success1) {
                    CardPair cardPair = new CardPair(movingCard, currentColumn, targetColumn);
                    pendingMoves.add(cardPair);
                    success = true;
                }
            } else if (targetColumn == 4) {

                success1 = canPlaceOnColumn(movingCard, leadingCard, column4, targetColumn);

                if (success1) {
                    CardPair cardPair = new CardPair(movingCard, currentColumn, targetColumn);
                    pendingMoves.add(cardPair);
                    success = true;
                }
            } else if (targetColumn == 5) {

                success1 = canPlaceOnColumn(movingCard, leadingCard, column5, targetColumn);

                if (success1) {
                    CardPair cardPair = new CardPair(movingCard, currentColumn, targetColumn);
                    pendingMoves.add(cardPair);
                    success = true;
                }
            } else if (targetColumn == 6) {

                success1 = canPlaceOnColumn(movingCard, leadingCard, column6, targetColumn);

                if (success1) {
                    CardPair cardPair = new CardPair(movingCard, currentColumn, targetColumn);
                    pendingMoves.add(cardPair);
                    success = true;
                }
            } else if (targetColumn == 7) {

                success1 = canPlaceOnColumn(movingCard, leadingCard, column7, targetColumn);

                if (success1) {
                    CardPair cardPair = new CardPair(movingCard, currentColumn, targetColumn);
                    pendingMoves.add(cardPair);
                    success = true;
                }
            } else if (targetColumn == 8) {

                success1 = canPlaceOnFoundation(movingCard, foundation1, targetColumn);

                if (success1) {
                    CardPair cardPair = new CardPair(movingCard, currentColumn, targetColumn);
                    pendingMoves.add(cardPair);

                    success = true;
                }
            } else if (targetColumn == 9) {

                success1 = canPlaceOnFoundation(movingCard, foundation2, targetColumn);

                if (success1) {
                    CardPair cardPair = new CardPair(movingCard, currentColumn, targetColumn);
                    pendingMoves.add(cardPair);

                    success = true;
                }
            } else if (targetColumn == 10) {

                success1 = canPlaceOnFoundation(movingCard, foundation3, targetColumn);

                if (success1) {
                    CardPair cardPair = new CardPair(movingCard, currentColumn, targetColumn);
                    pendingMoves.add(cardPair);

                    success = true;
                }
            } else if (targetColumn == 11) {

                success1 = canPlaceOnFoundation(movingCard, foundation4, targetColumn);

                if (success1) {
                    CardPair cardPair = new CardPair(movingCard, currentColumn, targetColumn);
                    pendingMoves.add(cardPair);
                    success = true;
                }
            }
        }

        return success;
    }




    /**
     * Empties the hint copies and the pending moves, and re-arms computeSolution. animIndices and
     * movingCards are left as they are.
     */
    public void clearSelection() {
        for(int i = animCards.size() - 1; i >= 0; i--) {
            animCards.remove(i);
        }

        for(int i = pendingMoves.size() - 1; i >= 0; i--) {
            pendingMoves.remove(i);
        }

        hasInsertedEmptySpaceToStack = false;

    }

}

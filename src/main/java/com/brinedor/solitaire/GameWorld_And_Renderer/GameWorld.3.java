package com.brinedor.solitaire.GameWorld_And_Renderer;
import java.util.ArrayList;

import unnamed.AppContext;
import unnamed.Card;
import unnamed.GameData;

/**
 * Holds the solitaire board state: seven tableau columns, four foundations and a waste pile, each
 * a list of indices into cards. The last element of each list is the top card, the one drawn last.
 */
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
    public GameData layout;

    private GameState state = GameState.READY;
    public float tableauTop;
    public float foundationY[] = new float[4];
    public float foundationX[] = new float[4];
    public float tableauX[] = new float[7];
    private float animElapsed;
    private float animDuration;
    float wasteX,wasteY;
    private float scrollX;
    private float scrollY;
    private float boardLeft;
    private float boardTop;
    private Card[] cards = new Card[52];
    private ArrayList<Integer> column1 = new ArrayList<Integer>();
    private ArrayList<Integer> column2 = new ArrayList<Integer>();
    private ArrayList<Integer> column3 = new ArrayList<Integer>();
    private ArrayList<Integer> column4 = new ArrayList<Integer>();
    private ArrayList<Integer> column5 = new ArrayList<Integer>();
    private ArrayList<Integer> column6 = new ArrayList<Integer>();
    private ArrayList<Integer> column7 = new ArrayList<Integer>();
    private ArrayList<Integer> foundation1 = new ArrayList<Integer>();
    private ArrayList<Integer> foundation2 = new ArrayList<Integer>();
    private ArrayList<Integer> foundation3 = new ArrayList<Integer>();
    private ArrayList<Integer> foundation4 = new ArrayList<Integer>();
    private ArrayList<Integer> wastePile = new ArrayList<Integer>();
    private boolean dragging;
    private boolean animationDone;
    private boolean altLayout;
    private float[] velocityX = new float[52];
    private float[] velocityY = new float[52];
    ArrayList<Integer> movingCards = new ArrayList<Integer>();
    ArrayList<Integer> animIndices = new ArrayList<Integer>();
    // 1-7: tableau columns, 8-11: foundations, 13: waste pile
    private int sourceStack;
    /**
     * Index within the source column of the lowest picked card. prepareMoveCards moves every card
     * from this index to the top, so a value of 2 in a column of 5 moves the cards at 2, 3 and 4.
     */
    private int dealCount;
    private int waitFrames;

    /**
     * Records the pressed card and its drag offset. The piles are checked in a fixed order with no
     * early return, so if hits overlap, the last pile tested wins. A foundation hit overrides a
     * tableau hit, and a tableau hit overrides the waste.
     */
    public void selectDraggingCards(float x, float y) {
        AppContext.log.debug("GameWorld","func:selectCardsDragging ");
        // Removing from the end empties the list without shifting the remaining elements.
        for(int i = movingCards.size() -1; i >=0; i--) {
            movingCards.remove(i);
        }
        scrollX = x;
        scrollY = y;

        // Only the top waste card can be picked, and only a pile with at least one card is
        // checked, which keeps size()-1 from going negative.
        if(wastePile.size()>=1) {
            if (cards[wastePile.get(wastePile.size()-1)].contains(x, y)) {
                sourceStack = 13;
                // boardLeft and boardTop hold the card position minus the touch point. Adding them
                // back to later touch points keeps the grab point under the finger. For example, a
                // card at x 100 touched at x 130 gives -30.
                boardLeft = cards[wastePile.get(wastePile.size()-1)].getX() - x;
                boardTop = cards[wastePile.get(wastePile.size()-1)].getY() - y;
                animationDone = true;
            }
        }

        // Scanning from the top down means the first hit is the card drawn over the others, and
        // the break stops lower, overlapped cards from overriding it. An empty column skips the
        // loop.
        for (int i = column1.size() - 1; i >= 0; i--) {
            if(cards[column1.get(i)].contains(x,y)) {
                dealCount = i;
                sourceStack = 1;
                boardLeft = cards[column1.get(i)].getX() - x;
                boardTop = cards[column1.get(i)].getY() - y;
                animationDone = true;
                break;
            }
        }
        for (int i = column2.size() - 1; i >= 0; i--) {
            if(cards[column2.get(i)].contains(x,y)) {
                dealCount = i;
                sourceStack = 2;
                boardLeft = cards[column2.get(i)].getX() - x;
                boardTop = cards[column2.get(i)].getY() - y;
                animationDone = true;
                break;
            }
        }
        for (int i = column3.size() - 1; i >= 0; i--) {
            if(cards[column3.get(i)].contains(x,y)) {
                dealCount = i;
                sourceStack = 3;
                boardLeft = cards[column3.get(i)].getX() - x;
                boardTop = cards[column3.get(i)].getY() - y;
                animationDone = true;
                break;
            }
        }
        for (int i = column4.size() - 1; i >= 0; i--) {
            if(cards[column4.get(i)].contains(x,y)) {
                dealCount = i;
                sourceStack = 4;
                boardLeft = cards[column4.get(i)].getX() - x;
                boardTop = cards[column4.get(i)].getY() - y;
                animationDone = true;
                break;
            }
        }
        for (int i = column5.size() - 1; i >= 0; i--) {
            if(cards[column5.get(i)].contains(x,y)) {
                dealCount = i;
                sourceStack = 5;
                boardLeft = cards[column5.get(i)].getX() - x;
                boardTop = cards[column5.get(i)].getY() - y;
                animationDone = true;
                break;
            }
        }
        for (int i = column6.size() - 1; i >= 0; i--) {
            if(cards[column6.get(i)].contains(x,y)) {
                dealCount = i;
                sourceStack = 6;
                boardLeft = cards[column6.get(i)].getX() - x;
                boardTop = cards[column6.get(i)].getY() - y;
                animationDone = true;
                break;
            }
        }
        for (int i = column7.size() - 1; i >= 0; i--) {
            if(cards[column7.get(i)].contains(x,y)) {
                dealCount = i;
                sourceStack = 7;
                boardLeft = cards[column7.get(i)].getX() - x;
                boardTop = cards[column7.get(i)].getY() - y;
                animationDone = true;
                break;
            }
        }
        // In this method the size check is redundant with the loop bound. It only guards the body,
        // which is safe to leave out.
        if(foundation1.size()>0) {
            for (int i = foundation1.size() - 1; i >= 0; i--) {
                if (cards[foundation1.get(i)].contains(x, y)) {
                    dealCount = i;
                    sourceStack = 8;
                    boardLeft = cards[foundation1.get(i)].getX() - x;
                    boardTop = cards[foundation1.get(i)].getY() - y;
                    animationDone = true;
                    break;
                }
            }
        }
        if (foundation2.size() > 0) {
            for (int i = foundation2.size() - 1; i >= 0; i--) {
                if (cards[foundation2.get(i)].contains(x, y)) {
                    dealCount = i;
                    sourceStack = 9;
                    boardLeft = cards[foundation2.get(i)].getX() - x;
                    boardTop = cards[foundation2.get(i)].getY() - y;
                    animationDone = true;
                    break;
                }
            }
        }
        if (foundation3.size() > 0) {
            for (int i = foundation3.size() - 1; i >= 0; i--) {
                if (cards[foundation3.get(i)].contains(x, y)) {
                    dealCount = i;
                    sourceStack = 10;
                    boardLeft = cards[foundation3.get(i)].getX() - x;
                    boardTop = cards[foundation3.get(i)].getY() - y;
                    animationDone = true;
                    break;
                }
            }
        }
        if (foundation4.size() > 0) {
            for (int i = foundation4.size() - 1; i >= 0; i--) {
                if (cards[foundation4.get(i)].contains(x, y)) {
                    dealCount = i;
                    sourceStack = 11;
                    boardLeft = cards[foundation4.get(i)].getX() - x;
                    boardTop = cards[foundation4.get(i)].getY() - y;
                    animationDone = true;
                    break;
                }
            }
        }
    }

    /**
     * Same hit test as selectDraggingCards but without drag offsets. sourceStack is reset first,
     * so a tap on empty space leaves it at -10 rather than a stale pile.
     */
    public void selectCardsAt(float x, float y) {
        AppContext.log.debug("GameWorld","func:selectCards ");
        sourceStack = -10;
        if(wastePile.size()>=1) {
            if (cards[wastePile.get(wastePile.size()-1)].contains(x, y))
                sourceStack = 13;

        }
        for (int i = column1.size() - 1; i >= 0; i--) {
            if(cards[column1.get(i)].contains(x,y)) {
                dealCount = i;
                sourceStack = 1;
                break;
            }
        }
        for (int i = column2.size() - 1; i >= 0; i--) {
            if(cards[column2.get(i)].contains(x,y)) {
                dealCount = i;
                sourceStack = 2;
                break;
            }
        }
        for (int i = column3.size() - 1; i >= 0; i--) {
            if(cards[column3.get(i)].contains(x,y)) {
                dealCount = i;
                sourceStack = 3;
                break;
            }
        }
        for (int i = column4.size() - 1; i >= 0; i--) {
            if(cards[column4.get(i)].contains(x,y)) {
                dealCount = i;
                sourceStack = 4;
                break;
            }
        }
        for (int i = column5.size() - 1; i >= 0; i--) {
            if(cards[column5.get(i)].contains(x,y)) {
                dealCount = i;
                sourceStack = 5;
                break;
            }
        }
        for (int i = column6.size() - 1; i >= 0; i--) {
            if(cards[column6.get(i)].contains(x,y)) {
                dealCount = i;
                sourceStack = 6;
                break;
            }
        }
        for (int i = column7.size() - 1; i >= 0; i--) {
            if(cards[column7.get(i)].contains(x,y)) {
                dealCount = i;
                sourceStack = 7;
                break;
            }
        }
        if(foundation1.size()>0) {
            for (int i = foundation1.size() - 1; i >= 0; i--) {
                if (cards[foundation1.get(i)].contains(x, y)) {
                    dealCount = i;
                    sourceStack = 8;
                    break;
                }
            }
        }
        if(foundation2.size()>0) {
            for (int i = foundation2.size() - 1; i >= 0; i--) {
                if (cards[foundation2.get(i)].contains(x, y)) {
                    dealCount = i;
                    sourceStack = 9;
                    break;
                }
            }
        }
        if(foundation3.size()>0) {
            for (int i = foundation3.size() - 1; i >= 0; i--) {
                if (cards[foundation3.get(i)].contains(x, y)) {
                    dealCount = i;
                    sourceStack = 10;
                    break;
                }
            }
        }
        if(foundation4.size()>0) {
            for (int i = foundation4.size() - 1; i >= 0; i--) {
                if (cards[foundation4.get(i)].contains(x, y)) {
                    dealCount = i;
                    sourceStack = 11;
                    break;
                }
            }
        }
    }

    /**
     * Detaches the selected cards from their pile into movingCards, keeping their bottom-to-top
     * order. Each card's current position is saved as its origin so a rejected move can send it
     * back.
     */
    public void prepareMoveCards() {
        for (int i = movingCards.size() -1; i >=0; i--) {
            movingCards.remove(i);
        }
        clearSelection();
        AppContext.log.debug("GameWorld","func:setCardsToMoveCards -> SourceStack : " +sourceStack);
        if(sourceStack == 13)
            if(wastePile.size()>=1) {
                movingCards.add(wastePile.get(wastePile.size()-1));
                wastePile.remove(wastePile.size()-1);
            }

        if (sourceStack == 1) {
            // Copy first, then remove from the top down. Removing in ascending order would shift
            // the indices and skip cards.
            for (int i = dealCount; i < column1.size(); i++) {
                movingCards.add(column1.get(i));
            }
            for (int i = column1.size() - 1; i >= dealCount; i--) {
                column1.remove(i);
            }
        }
        if (sourceStack == 2) {
            for (int i = dealCount; i < column2.size(); i++) {
                movingCards.add(column2.get(i));
            }
            for (int i = column2.size() - 1; i >= dealCount; i--) {
                column2.remove(i);
            }
        }
        if (sourceStack == 3) {
            for (int i = dealCount; i < column3.size(); i++) {
                movingCards.add(column3.get(i));
            }
            for (int i = column3.size() - 1; i >= dealCount; i--) {
                column3.remove(i);
            }
        }
        if (sourceStack == 4) {
            for (int i = dealCount; i < column4.size(); i++) {
                movingCards.add(column4.get(i));
            }
            for (int i = column4.size() - 1; i >= dealCount; i--) {
                column4.remove(i);
            }
        }
        if (sourceStack == 5) {
            for (int i = dealCount; i < column5.size(); i++) {
                movingCards.add(column5.get(i));
            }
            for (int i = column5.size() - 1; i >= dealCount; i--) {
                column5.remove(i);
            }
        }
        if (sourceStack == 6) {
            for (int i = dealCount; i < column6.size(); i++) {
                movingCards.add(column6.get(i));
            }
            for (int i = column6.size() - 1; i >= dealCount; i--) {
                column6.remove(i);
            }
        }
        if (sourceStack == 7) {
            for (int i = dealCount; i < column7.size(); i++) {
                movingCards.add(column7.get(i));
            }
            for (int i = column7.size() - 1; i >= dealCount; i--) {
                column7.remove(i);
            }
        }
        // A foundation only ever gives up its top card, whatever dealCount says.
        if (sourceStack == 8) {
            if(foundation1.size()>=1) {
                movingCards.add(foundation1.get(foundation1.size()-1));
                foundation1.remove(foundation1.size()-1);
            }
        }
        if (sourceStack == 9){
            if(foundation2.size()>=1) {
                movingCards.add(foundation2.get(foundation2.size()-1));
                foundation2.remove(foundation2.size()-1);
            }
        }
        if (sourceStack == 10){
            if(foundation3.size()>=1) {
                movingCards.add(foundation3.get(foundation3.size()-1));
                foundation3.remove(foundation3.size()-1);
            }
        }
        if (sourceStack == 11){
            if(foundation4.size()>=1) {
                movingCards.add(foundation4.get(foundation4.size()-1));
                foundation4.remove(foundation4.size()-1);
            }
        }
        // The saved origin is the position before the move. endInvalidMoveDragging restores
        // tableau cards to this Y.
        for(int i=0; i<movingCards.size();i++) {
            Card card = cards[movingCards.get(i)];
            card.getOrigin().set(card.getX(), card.getY());
        }
    }
    /**
     * Tries to place movingCards. A tap, when not dragging, searches the foundations and then the
     * tableau for the first legal target. A drag tests only the drop point. On success the board
     * animates to the new stack, otherwise an invalid-move return starts.
     */
    public void moveCards(float x, float y) {
        int l = 1;
        arrangeCards();
        AppContext.log.debug("GameWorld","func:moveCards ");
        clearSelection();
        boolean b = false;
        if (movingCards.size()>0){
            if(!dragging) {
                // k runs from 7 to 10, so i tests stacks 8 to 11, the foundations, and skips the
                // pile the cards came from. With altLayout the ids are shifted by 8, giving 16 to
                // 19.
                for (int k = 7; k < 11; k++){
                    int i = k;
                    i+=1;
                    if (i == sourceStack);
                    else {
                        if (altLayout) i = k + 8;
                        if (checkIfMovePossible(0.0f, 0.0f, i)) {
                            b = true;
                            break;
                        }
                    }
                }
                if(!b) {
                    for (int i = 0; i < 7; i++) {
                        int j = 0;
                        j = i + 1;
                        // Under altLayout the tableau ids run 8 to 14. The ones above 11 wrap back
                        // to 1, 2 and 3 through l. For example, i = 5 gives j = 13, which becomes
                        // 2 if it is the second to wrap.
                        if (altLayout) j = i + 8;
                        if(j > 11){
                            j = l;
                            l+=1;
                        }
                        if (checkIfMovePossible(0.0f, 0.0f, j)) {
                            b = true;
                            break;
                        }
                    }

                }
            }
            else {
                if (checkIfMovePossible(x, y, 0)) b = true;
            }
            // Both branches do the same thing. When b is true the cards are appended back to
            // sourceStack and movingCards is cleared before startCardsToStack runs.
            if(dragging) {
                if (b) {
                    for (int i = 0; i < movingCards.size(); i++) {
                        if (sourceStack == 1)
                            column1.add(movingCards.get(i));
                        if (sourceStack == 2)
                            column2.add(movingCards.get(i));
                        if (sourceStack == 3)
                            column3.add(movingCards.get(i));
                        if (sourceStack == 4)
                            column4.add(movingCards.get(i));
                        if (sourceStack == 5)
                            column5.add(movingCards.get(i));
                        if (sourceStack == 6)
                            column6.add(movingCards.get(i));
                        if (sourceStack == 7)
                            column7.add(movingCards.get(i));
                        if (sourceStack == 8)
                            foundation1.add(movingCards.get(i));
                        if (sourceStack == 9)
                            foundation2.add(movingCards.get(i));
                        if (sourceStack == 10)
                            foundation3.add(movingCards.get(i));
                        if (sourceStack == 11)
                            foundation4.add(movingCards.get(i));
                        if (sourceStack == 13)
                            wastePile.add(movingCards.get(i));
                    }
                    for (int i = movingCards.size() - 1; i >= 0; i--) {
                        movingCards.remove(i);
                    }
                }
            } else {
                if (b) {
                    for (int i = 0; i < movingCards.size(); i++) {
                        if (sourceStack == 1)
                            column1.add(movingCards.get(i));
                        if (sourceStack == 2)
                            column2.add(movingCards.get(i));
                        if (sourceStack == 3)
                            column3.add(movingCards.get(i));
                        if (sourceStack == 4)
                            column4.add(movingCards.get(i));
                        if (sourceStack == 5)
                            column5.add(movingCards.get(i));
                        if (sourceStack == 6)
                            column6.add(movingCards.get(i));
                        if (sourceStack == 7)
                            column7.add(movingCards.get(i));
                        if (sourceStack == 8)
                            foundation1.add(movingCards.get(i));
                        if (sourceStack == 9)
                            foundation2.add(movingCards.get(i));
                        if (sourceStack == 10)
                            foundation3.add(movingCards.get(i));
                        if (sourceStack == 11)
                            foundation4.add(movingCards.get(i));
                        if (sourceStack == 13)
                            wastePile.add(movingCards.get(i));
                    }
                    for (int i = movingCards.size() - 1; i >= 0; i--) {
                        movingCards.remove(i);
                    }
                }
            }
            if(b)
                this.startCardsToStack();
            else{
                if(dragging)
                    this.startInvalidMoveDragging();
                else
                    this.startInvalidMoveTapping();
            }
        }
    }

    /**
     * Starts animating the dragged cards back to where they belong. Each velocity is the distance
     * divided by 0.2 seconds, matching animDuration, so each card arrives as the timer ends. The
     * cards are not returned to their pile here; endInvalidMoveDragging does that.
     */
    public void startInvalidMoveDragging() {
        AppContext.log.debug("GameWorld","func:start_InvalidMoveDragging ");
        float newX;
        float newY;
        newX = 0;
        for (int i = 0; i < movingCards.size(); i++) {
            float oldX = cards[movingCards.get(i)].getX();
            float oldY = cards[movingCards.get(i)].getY();
            // The waste fans out at most three cards. The target X depends on how many cards are
            // still in the pile: none, one, or two or more. For example, with 2 left the X is
            // wasteX + 2 × cardWidth × fanOffsetRatio.
            if(sourceStack == 13) {
                if(wastePile.size() == 0) {
                    newX = wasteX;
                }

                if(wastePile.size() == 1) {
                    newX = wasteX + 1f * layout.cardWidth * layout.fanOffsetRatio;
                }

                if(wastePile.size() >= 2) {
                    newX = wasteX + 2f * layout.cardWidth * layout.fanOffsetRatio;
                }

                newY = wasteY;
            } else if(sourceStack < 8) {
                newX = tableauX[sourceStack - 1];
                newY = tableauTop;
                if(sourceStack == 1) {


                    float yy = getPileTopY(sourceStack);
                    newY = yy;
                    if (isTopCardRevealed(sourceStack)) {
                        newY += (i + 1) * layout.cardHeight * layout.stackOffsetRatio;
                    } else {
                        newY += (i + 1) * layout.cardHeight * layout.pileOffsetRatio;
                    }

                }

                if(sourceStack == 2) {


                    float yy = getPileTopY(sourceStack);
                    newY = yy;
                    if (isTopCardRevealed(sourceStack)) {
                        newY += (i + 1) * layout.cardHeight * layout.stackOffsetRatio;
                    } else {
                        newY += (i + 1) * layout.cardHeight * layout.pileOffsetRatio;
                    }

                }

                if(sourceStack == 3) {


                    float yy = getPileTopY(sourceStack);
                    newY = yy;
                    if (isTopCardRevealed(sourceStack)) {
                        newY += (i + 1) * layout.cardHeight * layout.stackOffsetRatio;
                    } else {
                        newY += (i + 1) * layout.cardHeight * layout.pileOffsetRatio;
                    }

                }

                if(sourceStack == 4) {


                    float yy = getPileTopY(sourceStack);
                    newY = yy;
                    if (isTopCardRevealed(sourceStack)) {
                        newY += (i + 1) * layout.cardHeight * layout.stackOffsetRatio;
                    } else {
                        newY += (i + 1) * layout.cardHeight * layout.pileOffsetRatio;
                    }

                }


                if(sourceStack == 5) {


                    float yy = getPileTopY(sourceStack);
                    newY = yy;
                    if (isTopCardRevealed(sourceStack)) {
                        newY += (i + 1) * layout.cardHeight * layout.stackOffsetRatio;
                    } else {
                        newY += (i + 1) * layout.cardHeight * layout.pileOffsetRatio;
                    }

                }

                if(sourceStack == 6) {


                    float yy = getPileTopY(sourceStack);
                    newY = yy;
                    if (isTopCardRevealed(sourceStack)) {
                        newY += (i + 1) * layout.cardHeight * layout.stackOffsetRatio;
                    } else {
                        newY += (i + 1) * layout.cardHeight * layout.pileOffsetRatio;
                    }

                }

                if(sourceStack == 7) {


                    float yy = getPileTopY(sourceStack);
                    newY = yy;
                    if (isTopCardRevealed(sourceStack)) {
                        newY += (i + 1) * layout.cardHeight * layout.stackOffsetRatio;
                    } else {
                        newY += (i + 1) * layout.cardHeight * layout.pileOffsetRatio;
                    }

                }


            } else {
                // For foundation ids 8 to 11 the array index is sourceStack-8. Each foundation has
                // one position, so all cards aim at the same spot.
                newX = foundationX[sourceStack-8];
                newY = foundationY[sourceStack-8];
            }

            // The sign is flipped so the velocity points from the card's old position toward the
            // new one. For example, oldX 300 and newX 100 give -1000 per second.
            velocityX[i] = -1 * ((oldX - newX) / 0.2f);
            velocityY[i] = -1 * ((oldY - newY) / 0.2f);
        }
        waitFrames = 5;
        animElapsed = 0;
        animDuration = 0.2f;
        state = GameState.MOVE_CARD;
    }

    /**
     * Called when the return animation ends. It snaps each card to its final position and appends
     * it to its pile in order, then clears movingCards and the drag state so the next touch starts
     * fresh.
     */
    public void endInvalidMoveDragging() {
        AppContext.log.debug("GameWorld","func:end_InvalidMoveDragging -> SourceStack:"+sourceStack);

        for(int i=0 ; i<movingCards.size(); i++){
            if(sourceStack == 13){
                // The waste size is checked before each add, so successive cards fan outward one
                // slot at a time and stop at two offsets.
                if(wastePile.size()==0){
                    cards[movingCards.get(i)].setX(wasteX);
                    cards[movingCards.get(i)].setY(wasteY);
                }
                if(wastePile.size()==1){
                    cards[movingCards.get(i)].setX(wasteX+1 * layout.cardWidth * layout.fanOffsetRatio);
                    cards[movingCards.get(i)].setY(wasteY);
                }
                if(wastePile.size()>=2){
                    cards[movingCards.get(i)].setX(wasteX + 2 * layout.cardWidth * layout.fanOffsetRatio);
                    cards[movingCards.get(i)].setY(wasteY);
                }
                wastePile.add(movingCards.get(i));
            }
            if(sourceStack == 1){
                cards[movingCards.get(i)].setX(tableauX[0]);
                // Tableau cards go back to the Y saved in prepareMoveCards, not a recomputed one,
                // so the pile looks exactly as it did before the pickup.
                cards[movingCards.get(i)].setY(cards[movingCards.get(i)].getOrigin().y);
                column1.add(movingCards.get(i));
            }
            if(sourceStack == 2){
                cards[movingCards.get(i)].setX(tableauX[1]);
                cards[movingCards.get(i)].setY(cards[movingCards.get(i)].getOrigin().y);
                column2.add(movingCards.get(i));
            }
            if(sourceStack == 3){
                cards[movingCards.get(i)].setX(tableauX[2]);
                cards[movingCards.get(i)].setY(cards[movingCards.get(i)].getOrigin().y);
                column3.add(movingCards.get(i));
            }
            if(sourceStack == 4){
                cards[movingCards.get(i)].setX(tableauX[3]);
                cards[movingCards.get(i)].setY(cards[movingCards.get(i)].getOrigin().y);
                column4.add(movingCards.get(i));
            }
            if(sourceStack == 5){
                cards[movingCards.get(i)].setX(tableauX[4]);
                cards[movingCards.get(i)].setY(cards[movingCards.get(i)].getOrigin().y);
                column5.add(movingCards.get(i));
            }
            if(sourceStack == 6){
                cards[movingCards.get(i)].setX(tableauX[5]);
                cards[movingCards.get(i)].setY(cards[movingCards.get(i)].getOrigin().y);
                column6.add(movingCards.get(i));
            }
            if(sourceStack == 7){
                cards[movingCards.get(i)].setX(tableauX[6]);
                cards[movingCards.get(i)].setY(cards[movingCards.get(i)].getOrigin().y);
                column7.add(movingCards.get(i));
            }
            if(sourceStack == 8){
                cards[movingCards.get(i)].setX(foundationX[0]);
                cards[movingCards.get(i)].setY(foundationY[0]);
                foundation1.add(movingCards.get(i));
            }
            if(sourceStack == 9){
                cards[movingCards.get(i)].setX(foundationX[1]);
                cards[movingCards.get(i)].setY(foundationY[1]);
                foundation2.add(movingCards.get(i));
            }
            if(sourceStack == 10){
                cards[movingCards.get(i)].setX(foundationX[2]);
                cards[movingCards.get(i)].setY(foundationY[2]);
                foundation3.add(movingCards.get(i));
            }
            if(sourceStack == 11){
                cards[movingCards.get(i)].setX(foundationX[3]);
                cards[movingCards.get(i)].setY(foundationY[3]);
                foundation4.add(movingCards.get(i));
            }

        }

        for (int i = movingCards.size() - 1; i >= 0; i--) {
            movingCards.remove(i);
        }
        resetAnimState();

        animationDone = false;
        dragging = false;
        boardLeft = 0;
        boardTop = 0;
        state = GameState.READY;
    }

    /**
     * Plays the error sound when sound is on, then marks each card as animating. A card already
     * animating keeps its earlier origin, so repeated taps don't overwrite the return point with
     * an in-flight position.
     */
    public void startInvalidMoveTapping() {
        AppContext.log.debug("GameWorld","func:start_InvalidMoveTapping ");
        if(layout.soundEnabled)
            layout.errorSounds[0].play();
        for (int i = 0; i < movingCards.size(); i++) {
            if(!cards[movingCards.get(i)].isAnimating()) {
                cards[movingCards.get(i)].getOrigin().set(cards[movingCards.get(i)].getX(), cards[movingCards.get(i)].getY());
                cards[movingCards.get(i)].setAnimating(true);
            }
        }
        endInvalidMoveTapping();
    }
    
}

package com.brinedor.solitaire.GameWorld_And_Renderer;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.AssetFile;
import unnamed.Card;
import unnamed.CardAnimation;
import unnamed.GameConfig;
import unnamed.Platform;

/**
 * Holds the solitaire board: 52 cards indexed by card id, seven tableau columns, the stock and
 * waste piles, and the deal animation state. Each pile list stores card ids, which are also
 * indexes into cards.
 */
public class GameWorld {

    public float stockX, stockY;
    public float tableauTop;
    private float boardLeft, boardTop;

    private boolean dragging;

    private boolean animationDone, dealing;

    private GameState state = GameState.READY;

    private Card[] cards = new Card[52];
    private ArrayList<Integer> column1 = new ArrayList<>(), column2 = new ArrayList<>(),
            column3 = new ArrayList<>(), column4 = new ArrayList<>(), column5 = new ArrayList<>(),
            column6 = new ArrayList<>(), column7 = new ArrayList<>(), stockPile = new ArrayList<>(),
            wastePile = new ArrayList<>();
    ArrayList<Integer> dealtIds = new ArrayList<>();
    private CardAnimation[] cardAnims = new CardAnimation[28];
    public float[] tableauX = new float[7];
    private float[] velocityX = new float[52], velocityY = new float[52], cardDelay = new float[25];
    private int stockCount = 0;
    private boolean canMove = false;
    private boolean canUndo = true;
    public GameConfig layout;

    /**
     * Returns the Y of the top card of tableau column i, where i runs from 1 to 7. An empty
     * column, or any i outside 1 to 7, yields tableauTop, so a card dropped there lands at the
     * head of the column.
     */
    private float getPileTopY(int i) {

        float pileTopY = tableauTop;

        // Each branch reads the last element of its column, because the last id added is the card
        // drawn on top.
        if (i == 1) {
            int size = column1.size();
            if (size > 0) {
                pileTopY = cards[column1.get(size - 1)].getY();
            }
        }
        if (i == 2) {
            int size = column2.size();
            if (size > 0) {
                pileTopY = cards[column2.get(size - 1)].getY();
            }
        }
        if (i == 3) {
            int size = column3.size();
            if (size > 0) {
                pileTopY = cards[column3.get(size - 1)].getY();
            }
        }
        if (i == 4) {
            int size = column4.size();
            if (size > 0) {
                pileTopY = cards[column4.get(size - 1)].getY();
            }
        }
        if (i == 5) {
            int size = column5.size();
            if (size > 0) {
                pileTopY = cards[column5.get(size - 1)].getY();
            }
        }
        if (i == 6) {
            int size = column6.size();
            if (size > 0) {
                pileTopY = cards[column6.get(size - 1)].getY();
            }
        }
        if (i == 7) {
            int size = column7.size();
            if (size > 0) {
                pileTopY = cards[column7.get(size - 1)].getY();
            }
        }

        return pileTopY;
    }

    /**
     * Column numbers are 1-based here, unlike tableauX, which is 0-based. Any other value returns
     * 0, the same as an empty column.
     */
    private int getPileSize(int i) {
        if (i == 1) {
            return column1.size();
        } else if (i == 2) {
            return column2.size();
        } else if (i == 3) {
            return column3.size();
        } else if (i == 4) {
            return column4.size();
        } else if (i == 5) {
            return column5.size();
        } else if (i == 6) {
            return column6.size();
        } else if (i == 7) {
            return column7.size();
        }
        return 0;
    }

    /**
     * Clears per-card motion and delay values and the drag and board-offset state before a new
     * layout is animated.
     */
    private void resetAnimState() {

        int range = 0;
        range = 25;

        // The bound of 25 matches the length of cardDelay, the shortest of the three arrays, so
        // the loop stays in range for all of them. velocityX and velocityY entries from 25 to 51
        // are left as they were.
        for (int i = 0; i < range; i++) {
            velocityX[i] = 0.0f;
            velocityY[i] = 0.0f;
            cardDelay[i] = 0.0f;
        }

        animationDone = false;
        dragging = false;
        boardLeft = 0;
        boardTop = 0;
    }

    /**
     * Deals a random Klondike layout. Column k gets k cards, which makes 28 on the tableau, and
     * the remaining 24 go to the stock, for 52 in all. Every card starts disabled, and only the
     * last card added to each column is enabled.
     */
    private void dealRandomCards() {
        Platform.logger.debug("GameWorld", "func:initiateCards_random");

        // each pile draws random card ids until it finds one that has not been dealt yet
        for (int t = 0; t < 1; t++) {
            boolean dealt = false;
            while (!dealt) {
                // This is rejection sampling. It redraws until it finds an id not in dealtIds, so
                // the later piles take more retries as the deck fills.
                int random = randomInt(0, 51);
                boolean exist = false;
                // dealtIds is the only record of which ids are used. It must be empty before this
                // runs, or the while loops can run out of free ids and never end.
                for (int i = dealtIds.size() - 1; i >= 0; i--) {
                    if (dealtIds.get(i) == random) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    cards[random].setId(random);
                    cards[random].setX(tableauX[0]);
                    // Each card sits one offset lower than the one before it. For example, with a
                    // cardHeight of 100 and a pileOffsetRatio of 0.2, the card at t = 2 lands at
                    // tableauTop + 40.
                    cards[random].setY(tableauTop + t * layout.cardHeight * layout.pileOffsetRatio);
                    cards[random].setValue(rankOf(random));
                    cards[random].setSymbol(suitOf(random));
                    cards[random].setEnabled(false);
                    column1.add(random);
                    dealtIds.add(random);
                    dealt = true;
                }
            }
        }
        // Only the top card of the column is enabled. It is the face-up card the player can act
        // on.
        cards[column1.get(column1.size() - 1)].setEnabled(true);

        for (int t = 0; t < 2; t++) {
            boolean dealt = false;
            while (!dealt) {
                int random = randomInt(0, 51);
                boolean exist = false;
                for (int i = dealtIds.size() - 1; i >= 0; i--) {
                    if (dealtIds.get(i) == random) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    cards[random].setId(random);
                    cards[random].setX(tableauX[1]);
                    cards[random].setY(tableauTop + t * layout.cardHeight * layout.pileOffsetRatio);
                    cards[random].setValue(rankOf(random));
                    cards[random].setSymbol(suitOf(random));
                    cards[random].setEnabled(false);
                    column2.add(random);
                    dealtIds.add(random);
                    dealt = true;
                }
            }
        }
        cards[column2.get(column2.size() - 1)].setEnabled(true);

        for (int t = 0; t < 3; t++) {
            boolean dealt = false;
            while (!dealt) {
                int random = randomInt(0, 51);
                boolean exist = false;
                for (int i = dealtIds.size() - 1; i >= 0; i--) {
                    if (dealtIds.get(i) == random) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    cards[random].setId(random);
                    cards[random].setX(tableauX[2]);
                    cards[random].setY(tableauTop + t * layout.cardHeight * layout.pileOffsetRatio);
                    cards[random].setValue(rankOf(random));
                    cards[random].setSymbol(suitOf(random));
                    cards[random].setEnabled(false);
                    column3.add(random);
                    dealtIds.add(random);
                    dealt = true;
                }
            }
        }
        cards[column3.get(column3.size() - 1)].setEnabled(true);

        for (int t = 0; t < 4; t++) {
            boolean dealt = false;
            while (!dealt) {
                int random = randomInt(0, 51);
                boolean exist = false;
                for (int i = dealtIds.size() - 1; i >= 0; i--) {
                    if (dealtIds.get(i) == random) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    cards[random].setId(random);
                    cards[random].setX(tableauX[3]);
                    cards[random].setY(tableauTop + t * layout.cardHeight * layout.pileOffsetRatio);
                    cards[random].setValue(rankOf(random));
                    cards[random].setSymbol(suitOf(random));
                    cards[random].setEnabled(false);
                    column4.add(random);
                    dealtIds.add(random);
                    dealt = true;
                }
            }
        }
        cards[column4.get(column4.size() - 1)].setEnabled(true);

        for (int t = 0; t < 5; t++) {
            boolean dealt = false;
            while (!dealt) {
                int random = randomInt(0, 51);
                boolean exist = false;
                for (int i = dealtIds.size() - 1; i >= 0; i--) {
                    if (dealtIds.get(i) == random) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    cards[random].setId(random);
                    cards[random].setX(tableauX[4]);
                    cards[random].setY(tableauTop + t * layout.cardHeight * layout.pileOffsetRatio);
                    cards[random].setValue(rankOf(random));
                    cards[random].setSymbol(suitOf(random));
                    cards[random].setEnabled(false);
                    column5.add(random);
                    dealtIds.add(random);
                    dealt = true;
                }
            }
        }
        cards[column5.get(column5.size() - 1)].setEnabled(true);

        for (int t = 0; t < 6; t++) {
            boolean dealt = false;
            while (!dealt) {
                int random = randomInt(0, 51);
                boolean exist = false;
                for (int i = dealtIds.size() - 1; i >= 0; i--) {
                    if (dealtIds.get(i) == random) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    cards[random].setId(random);
                    cards[random].setX(tableauX[5]);
                    cards[random].setY(tableauTop + t * layout.cardHeight * layout.pileOffsetRatio);
                    cards[random].setValue(rankOf(random));
                    cards[random].setSymbol(suitOf(random));
                    cards[random].setEnabled(false);
                    column6.add(random);
                    dealtIds.add(random);
                    dealt = true;
                }
            }
        }
        cards[column6.get(column6.size() - 1)].setEnabled(true);

        for (int t = 0; t < 7; t++) {
            boolean dealt = false;
            while (!dealt) {
                int random = randomInt(0, 51);
                boolean exist = false;
                for (int i = dealtIds.size() - 1; i >= 0; i--) {
                    if (dealtIds.get(i) == random) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    cards[random].setId(random);
                    cards[random].setX(tableauX[6]);
                    cards[random].setY(tableauTop + t * layout.cardHeight * layout.pileOffsetRatio);
                    cards[random].setValue(rankOf(random));
                    cards[random].setSymbol(suitOf(random));
                    cards[random].setEnabled(false);
                    column7.add(random);
                    dealtIds.add(random);
                    dealt = true;
                }
            }
        }
        cards[column7.get(column7.size() - 1)].setEnabled(true);

        // Stock cards are stacked at one point and left disabled. Together, the 28 tableau cards
        // and these 24 account for all 52 ids.
        for (int t = 0; t < 24; t++) {
            boolean dealt = false;
            while (!dealt) {
                int random = randomInt(0, 51);
                boolean exist = false;
                for (int i = dealtIds.size() - 1; i >= 0; i--) {
                    if (dealtIds.get(i) == random) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    cards[random].setId(random);
                    cards[random].setX(stockX);
                    cards[random].setY(stockY);
                    cards[random].setValue(rankOf(random));
                    cards[random].setSymbol(suitOf(random));
                    cards[random].setEnabled(false);
                    stockPile.add(random);
                    dealtIds.add(random);
                    dealt = true;
                }
            }
        }
        // The animation setup needs every column filled first, because it reads specific indexes
        // in each one.
        setupAnimationCards(0);
        dealing = true;
    }

    public int getWinId() {
        return stockCount;
    }

    /**
     * Setting an id here makes the next loadWinLayout use it instead of picking one at random. The
     * canMove flag records that choice for that single call.
     */
    public void setWinId(int stockCount) {

        this.stockCount = stockCount;
        canMove = true;
    }

    /**
     * Loads a fixed deal from an asset file. The file is chosen by stockCount, which is either
     * preset through setWinId or drawn at random.
     */
    public void loadWinLayout() {
        if (!canMove) {
            stockCount = randomInt(1, 323);
        }

        // The flag is cleared so that a preset id is used only once. The next load without a
        // setWinId call picks at random again.
        canMove = false;
        Platform.logger.debug("GameWorld", "func:initiateCards_win" + " id -> " + stockCount);


        AssetFile inputStream = Platform.assets.open("data/winablegames/solitaire" + stockCount + ".txt");
        BufferedReader fileReader = new BufferedReader(inputStream.reader());

        // each line holds one card id: the first 28 fill the tableau columns, the rest go to the stock
        String line = "";
        int counter = 0;
        int count = 0;

        try {
            // count is the line index. Lines 0, 1–2, 3–5, 6–9, 10–14, 15–20 and 21–27 fill columns
            // 1 to 7, giving each column k exactly k cards. Every line from 28 onward goes to the
            // stock.
            while ((line = fileReader.readLine()) != null) {

                // Each line must be a bare integer that is a valid index into cards. A line that
                // does not parse throws NumberFormatException, which the IOException handler below
                // does not catch.
                int id = Integer.parseInt(line);
                cards[id].setId(id);
                cards[id].setValue(rankOf(id));
                cards[id].setSymbol(suitOf(id));
                cards[id].setEnabled(false);

                // Column 1 holds a single card. It keeps counter at 0 and is enabled straight
                // away, so the counter is already 0 when column 2 starts.
                if (count == 0) {
                    column1.add(cards[id].getId());
                    cards[id].setX(tableauX[0]);
                    cards[id].setY(tableauTop + counter * layout.cardHeight * layout.pileOffsetRatio);
                    cards[id].setEnabled(true);
                }
                if (count >= 1 && count <= 2) {
                    column2.add(cards[id].getId());
                    cards[id].setX(tableauX[1]);
                    cards[id].setY(tableauTop + counter * layout.cardHeight * layout.pileOffsetRatio);
                    // counter is the card's position within its column. It is reset on the
                    // column's last card, so the next column starts at the top again.
                    counter++;

                    // The last card of each range is the top card, so it is the only one enabled.
                    // This matches dealRandomCards.
                    if (count == 2) {
                        cards[id].setEnabled(true);
                        counter = 0;
                    }
                }
                if (count >= 3 && count <= 5) {
                    column3.add(cards[id].getId());
                    cards[id].setX(tableauX[2]);
                    cards[id].setY(tableauTop + counter * layout.cardHeight * layout.pileOffsetRatio);
                    counter++;

                    if (count == 5) {
                        cards[id].setEnabled(true);
                        counter = 0;
                    }
                }
                if (count >= 6 && count <= 9) {
                    column4.add(cards[id].getId());
                    cards[id].setX(tableauX[3]);
                    cards[id].setY(tableauTop + counter * layout.cardHeight * layout.pileOffsetRatio);
                    counter++;

                    if (count == 9) {
                        cards[id].setEnabled(true);
                        counter = 0;
                    }
                }
                if (count >= 10 && count <= 14) {
                    column5.add(cards[id].getId());
                    cards[id].setX(tableauX[4]);
                    cards[id].setY(tableauTop + counter * layout.cardHeight * layout.pileOffsetRatio);
                    counter++;

                    if (count == 14) {
                        cards[id].setEnabled(true);
                        counter = 0;
                    }
                }
                if (count >= 15 && count <= 20) {
                    column6.add(cards[id].getId());
                    cards[id].setX(tableauX[5]);
                    cards[id].setY(tableauTop + counter * layout.cardHeight * layout.pileOffsetRatio);
                    counter++;

                    if (count == 20) {
                        cards[id].setEnabled(true);
                        counter = 0;
                    }
                }
                if (count >= 21 && count <= 27) {
                    column7.add(cards[id].getId());
                    cards[id].setX(tableauX[6]);
                    cards[id].setY(tableauTop + counter * layout.cardHeight * layout.pileOffsetRatio);
                    counter++;

                    if (count == 27) {
                        cards[id].setEnabled(true);
                        counter = 0;
                    }
                }
                // Stock cards keep the disabled state set above.
                if (count >= 28) {
                    stockPile.add(cards[id].getId());
                    cards[id].setX(stockX);
                    cards[id].setY(stockY);

                }
                count++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            fileReader.close();
        } catch (IOException e) {
            e.printStackTrace();

        }

        // Unlike a random deal, a loaded layout leaves dealing set to false.
        setupAnimationCards(0);
        dealing = false;

    }

    /**
     * Sets up the deal animation for the 28 tableau cards when cardID is 0. Each card flies from
     * the stock position to its place in the column. Every column k must already hold at least k
     * cards, or the get calls throw.
     */
    public void setupAnimationCards(int cardID) {
        Platform.logger.debug("GameWorld", "setupAnimationCards");
        if (isHintEnabled() && cardID == 0) {
            float x = stockX;
            float y = stockY;
            // The animations follow the deal row by row in a diagonal order: one card from column
            // 1, then one from column 2 and one from column 3, and so on. Delays rise by 0.01 per
            // card, so the last of the 28 starts 0.27 after the first.
            cardAnims[0].configure(cards[column1.get(0)].getId(), cards[column1.get(0)].isEnabled(), x, y,
                    cards[column1.get(0)].getX(), cards[column1.get(0)].getY(), 0);
            cardAnims[1].configure(cards[column2.get(0)].getId(), cards[column2.get(0)].isEnabled(), x, y,
                    cards[column2.get(0)].getX(), cards[column2.get(0)].getY(), .01f);
            cardAnims[2].configure(cards[column3.get(0)].getId(), cards[column3.get(0)].isEnabled(), x, y,
                    cards[column3.get(0)].getX(), cards[column3.get(0)].getY(), .02f);
            cardAnims[3].configure(cards[column2.get(1)].getId(), cards[column2.get(1)].isEnabled(), x, y,
                    cards[column2.get(1)].getX(), cards[column2.get(1)].getY(), .03f);
            cardAnims[4].configure(cards[column4.get(0)].getId(), cards[column4.get(0)].isEnabled(), x, y,
                    cards[column4.get(0)].getX(), cards[column4.get(0)].getY(), .04f);
            cardAnims[5].configure(cards[column3.get(1)].getId(), cards[column3.get(1)].isEnabled(), x, y,
                    cards[column3.get(1)].getX(), cards[column3.get(1)].getY(), .05f);
            cardAnims[6].configure(cards[column5.get(0)].getId(), cards[column5.get(0)].isEnabled(), x, y,
                    cards[column5.get(0)].getX(), cards[column5.get(0)].getY(), .06f);
            cardAnims[7].configure(cards[column4.get(1)].getId(), cards[column4.get(1)].isEnabled(), x, y,
                    cards[column4.get(1)].getX(), cards[column4.get(1)].getY(), .07f);
            cardAnims[8].configure(cards[column3.get(2)].getId(), cards[column3.get(2)].isEnabled(), x, y,
                    cards[column3.get(2)].getX(), cards[column3.get(2)].getY(), .08f);
            cardAnims[9].configure(cards[column6.get(0)].getId(), cards[column6.get(0)].isEnabled(), x, y,
                    cards[column6.get(0)].getX(), cards[column6.get(0)].getY(), .09f);
            cardAnims[10].configure(cards[column5.get(1)].getId(), cards[column5.get(1)].isEnabled(), x, y,
                    cards[column5.get(1)].getX(), cards[column5.get(1)].getY(), .10f);
            cardAnims[11].configure(cards[column7.get(0)].getId(), cards[column7.get(0)].isEnabled(), x, y,
                    cards[column7.get(0)].getX(), cards[column7.get(0)].getY(), .11f);
            cardAnims[12].configure(cards[column4.get(2)].getId(), cards[column4.get(2)].isEnabled(), x, y,
                    cards[column4.get(2)].getX(), cards[column4.get(2)].getY(), .12f);
            cardAnims[13].configure(cards[column6.get(1)].getId(), cards[column6.get(1)].isEnabled(), x, y,
                    cards[column6.get(1)].getX(), cards[column6.get(1)].getY(), .13f);
            cardAnims[14].configure(cards[column5.get(2)].getId(), cards[column5.get(2)].isEnabled(), x, y,
                    cards[column5.get(2)].getX(), cards[column5.get(2)].getY(), .14f);
            cardAnims[15].configure(cards[column7.get(1)].getId(), cards[column7.get(1)].isEnabled(), x, y,
                    cards[column7.get(1)].getX(), cards[column7.get(1)].getY(), .15f);
            cardAnims[16].configure(cards[column4.get(3)].getId(), cards[column4.get(3)].isEnabled(), x, y,
                    cards[column4.get(3)].getX(), cards[column4.get(3)].getY(), .16f);
            cardAnims[17].configure(cards[column6.get(2)].getId(), cards[column6.get(2)].isEnabled(), x, y,
                    cards[column6.get(2)].getX(), cards[column6.get(2)].getY(), .17f);
            cardAnims[18].configure(cards[column5.get(3)].getId(), cards[column5.get(3)].isEnabled(), x, y,
                    cards[column5.get(3)].getX(), cards[column5.get(3)].getY(), .18f);
            cardAnims[19].configure(cards[column7.get(2)].getId(), cards[column7.get(2)].isEnabled(), x, y,
                    cards[column7.get(2)].getX(), cards[column7.get(2)].getY(), .19f);
            cardAnims[20].configure(cards[column6.get(3)].getId(), cards[column6.get(3)].isEnabled(), x, y,
                    cards[column6.get(3)].getX(), cards[column6.get(3)].getY(), .20f);
            cardAnims[21].configure(cards[column5.get(4)].getId(), cards[column5.get(4)].isEnabled(), x, y,
                    cards[column5.get(4)].getX(), cards[column5.get(4)].getY(), .21f);
            cardAnims[22].configure(cards[column7.get(3)].getId(), cards[column7.get(3)].isEnabled(), x, y,
                    cards[column7.get(3)].getX(), cards[column7.get(3)].getY(), .22f);
            cardAnims[23].configure(cards[column6.get(4)].getId(), cards[column6.get(4)].isEnabled(), x, y,
                    cards[column6.get(4)].getX(), cards[column6.get(4)].getY(), .23f);
            cardAnims[24].configure(cards[column7.get(4)].getId(), cards[column7.get(4)].isEnabled(), x, y,
                    cards[column7.get(4)].getX(), cards[column7.get(4)].getY(), .24f);
            cardAnims[25].configure(cards[column6.get(5)].getId(), cards[column6.get(5)].isEnabled(), x, y,
                    cards[column6.get(5)].getX(), cards[column6.get(5)].getY(), .25f);
            cardAnims[26].configure(cards[column7.get(5)].getId(), cards[column7.get(5)].isEnabled(), x, y,
                    cards[column7.get(5)].getX(), cards[column7.get(5)].getY(), .26f);
            cardAnims[27].configure(cards[column7.get(6)].getId(), cards[column7.get(6)].isEnabled(), x, y,
                    cards[column7.get(6)].getX(), cards[column7.get(6)].getY(), .27f);

            // When undo is disabled, the deal is played out, with one of two sounds if sound is
            // on. Otherwise every animation is marked finished at once, so the cards appear in
            // place without moving.
            if (!canUndo) {
                if (layout.soundEnabled)
                    layout.cardBridgeSounds[randomInt(0, 1)].play();
            } else {
                for (int i = 0; i < 28; i++) {
                    cardAnims[i].setFinished(true);
                }
            }
        }
    }

}

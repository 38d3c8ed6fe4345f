/*
 * Runs a solitaire board of six tableau columns, a reserve column and four foundations. The
 * constructor deals deck entries 0 to 35 six to a column and 36 to 51 into the reserve. handleKey
 * does every card move: it moves a column cursor (0 to 5 tableau, 6 reserve), picks cards into
 * pickedCards, and drops them on columns or foundations. paint draws the board, runs the
 * foundation flash and may replay the last fire key. A card's value % 13 is its rank, and rank 0
 * is the only one an empty foundation takes; value / 13 picks its foundation.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameBoard {

    /**
     * Each column is a stack whose last element is its top, reachable card.
     */
    private Vector[] tableau;
    private Vector[] foundationPiles;
    private Vector reserve;
    /**
     * Held cards in pick order: for tableau picks, element 0 was the column's top card and each
     * later one lay beneath the previous one.
     */
    public Vector pickedCards;

    private int tableauX;
    private int tableauY;
    /**
     * Row of the selected card in the reserve column; up and down keep it within 0 to
     * reserve.size() - 1.
     */
    private int reserveIndex;
    private int reserveY;
    private int foundationX;
    private int foundationY;

    public int cursorX;
    public int cursorY;
    private int cursorColumn;

    /**
     * Column the held cards came from; a rejected drop sends the cursor back here, and dropping
     * onto it is accepted.
     */
    private int sourceColumn;
    /**
     * Suit index of the held card, used to choose the foundation pile in foundation mode.
     */
    private int sourceSuit;
    private int flashSuit;
    private int flashFrame;
    /**
     * Counts paint calls during the foundation flash; the flash frame advances every second call.
     */
    private int flashTicks;

    private boolean flashing;
    /**
     * True while held cards are being carried to a target rather than still being picked up; fire
     * then places instead of picking.
     */
    private boolean moving;
    /**
     * True while repeated fire presses keep adding cards from the cursor column to the hand.
     */
    public boolean selected;
    /**
     * Set by up when one card is held: the next fire tries that card on its suit's foundation
     * instead of a column.
     */
    private boolean pendingFoundation;

    private long nowTime;
    private long pressTime;
    /**
     * Last key handled; paint replays it while it is a fire key, and handleKey sets it to -1122,
     * which matches no case, to stop that.
     */
    private int lastKey;

    public GameBoard() {
        tableauX = 15;
        tableauY = 145;
        reserveIndex = 7;
        reserveY = 105;
        foundationX = 50;
        foundationY = 105;
        cursorX = tableauX;
        cursorY = tableauY + 15;
        flashSuit = 0;
        flashFrame = 0;
        flashTicks = 0;
        flashing = false;
        moving = false;
        selected = false;
        pendingFoundation = false;

        tableau = new Vector[6];
        for (int i = 0; i < tableau.length; i++) {
            tableau[i] = new Vector(20);
        }

        foundationPiles = new Vector[4];
        for (int i = 0; i < 4; i++) {
            foundationPiles[i] = new Vector(20);
        }

        reserve = new Vector(20);
        pickedCards = new Vector(15);

        // i / 6 gives column 0 deck[0..5] and column 1 deck[6..11], up to column 5 with
        // deck[30..35].
        for (int i = 0; i < 36; i++) {
            tableau[i / 6].addElement(new Integer(CardSprites.deck[i]));
        }

        for (int i = 36; i < 52; i++) {
            reserve.addElement(new Integer(CardSprites.deck[i]));
        }

        // Equals 145 + 75 = 220, the same row updateCursor gives for a six-card column.
        cursorY = tableauY + 6 * 10 + 15;
    }

    public static int cardValue(Object card) {
        return ((Integer) card).intValue();
    }

    public final void paint(Graphics g) {
        for (int col = 0; col < tableau.length; col++) {
            for (int row = 0; row < tableau[col].size(); row++) {
                // Columns of up to 11 cards are drawn whole at 12-pixel steps. Longer ones show
                // only their last 11 cards, shifted up so the first shown card sits at tableauY;
                // for 14 cards, rows 3 to 13 are drawn, with row 3 at y = 145.
                if (tableau[col].size() <= 11) {
                    CardSprites.drawCard(g, tableauX + col * 30, tableauY + row * 12, cardValue(tableau[col].elementAt(row)), false);
                } else if (row > tableau[col].size() - 12) {
                    CardSprites.drawCard(g, tableauX + col * 30, tableauY + 12 * (row - (tableau[col].size() - 11)), cardValue(tableau[col].elementAt(row)), false);
                }
            }
        }

        for (int i = 0; i < 4; i++) {
            CardSprites.drawFoundationBase(g, foundationX + i * 30, foundationY, i);
            if (foundationPiles[i].size() > 0) {
                CardSprites.drawCard(g, foundationX + i * 30, foundationY, cardValue(foundationPiles[i].elementAt(foundationPiles[i].size() - 1)), false);
            }
        }

        for (int i = 0; i < reserve.size(); i++) {
            // While the cursor is on the reserve, cards after the selected one drop 5 pixels so
            // more of the selected card shows.
            if (cursorColumn == 6 && i > reserveIndex) {
                CardSprites.drawCard(g, tableauX + 180, 5 + reserveY + i * 12, cardValue(reserve.elementAt(i)), false);
            } else {
                CardSprites.drawCard(g, tableauX + 180, reserveY + i * 12, cardValue(reserve.elementAt(i)), false);
            }
        }

        // Hold-to-repeat: while cards are still being picked, a fire key seen more than 100 ms
        // after the last press is handled again. This takes one more card each time until the run
        // ends and lastKey is reset.
        if (!moving) {
            nowTime = System.currentTimeMillis();
            if (nowTime - pressTime > 100L && (lastKey == -5 || lastKey == Canvas.KEY_NUM5)) {
                handleKey(lastKey);
            }
        }

        // Each flash frame from 0 to 6 stays for two paint calls, so the effect lasts 14 calls and
        // then turns itself off.
        if (flashing) {
            CardSprites.drawFoundationEffect(g, foundationX + flashSuit * 30, foundationY, flashFrame);
            flashTicks++;
            if (flashTicks % 2 == 0) {
                flashFrame++;
                if (flashFrame > 6) {
                    flashFrame = 0;
                    flashing = false;
                    flashTicks = 0;
                }
            }
        }
    }

    /**
     * Compares ranks only, ignoring suit: true when below's rank is above's rank plus one, e.g.
     * values 0 and 14 (ranks 0 and 1). Rank 12 has no match, since 13 is never a remainder of 13.
     */
    private static boolean isOneRankBelow(int above, int below) {
        boolean result = false;
        if (above % 13 + 1 == below % 13) {
            result = true;
        }
        return result;
    }

    private void updateCursor() {
        if (cursorColumn != 6) {
            cursorX = tableauX + cursorColumn * 30;
            // The cursor sits 15 pixels below the top card. Past 11 cards it stays at the 11th
            // visible row, y = 280, matching paint's trimmed drawing; an empty column gives y =
            // 148.
            if (tableau[cursorColumn].size() <= 11) {
                cursorY = tableauY + (tableau[cursorColumn].size() - 1) * 12 + 15;
            } else {
                cursorY = tableauY + 12 * 10 + 15;
            }
        } else {
            // Reserve cursor: x = 15 + 180 + 14 = 209, just right of the reserve cards and level
            // with the selected row.
            cursorX = tableauX + cursorColumn * 30 + 14;
            cursorY = reserveY + reserveIndex * 12 + 5;
        }
    }

    public final void handleKey(int key) {
        lastKey = key;
        switch (key) {
            case -5: // FIRE
            case Canvas.KEY_NUM5:
                // With an empty hand, fire lifts the selected reserve card and goes straight to
                // carrying it. With cards held, it appends the hand's last card to the end of the
                // reserve and empties the hand.
                if (cursorColumn == 6) {
                    // Reserve column selection / place
                    if (pickedCards.size() == 0) {
                        if (reserve.size() > 0) {
                            sourceColumn = 6;
                            pickedCards.addElement(reserve.elementAt(reserveIndex));
                            reserve.removeElementAt(reserveIndex);
                            moving = true;
                            sourceSuit = cardValue(pickedCards.elementAt(0)) / 13;
                        }
                    } else {
                        reserve.addElement(pickedCards.elementAt(pickedCards.size() - 1));
                        pickedCards.removeAllElements();
                        moving = false;
                    }
                    lastKey = -1122;
                } else if (!moving) {
                    // Start moving a tableau card/stack
                    pressTime = System.currentTimeMillis();
                    sourceColumn = cursorColumn;
                    // pressTime, stamped just above on every press here, paces paint's repeat. The
                    // first press takes the column's top card and starts picking.
                    if (pickedCards.size() == 0) {
                        selected = true;
                        if (tableau[cursorColumn].size() > 0) {
                            pickedCards.addElement(tableau[cursorColumn].elementAt(tableau[cursorColumn].size() - 1));
                            tableau[cursorColumn].removeElementAt(tableau[cursorColumn].size() - 1);
                        }
                    } else if (selected && tableau[cursorColumn].size() > 0 && isOneRankBelow(cardValue(pickedCards.elementAt(pickedCards.size() - 1)), cardValue(tableau[cursorColumn].elementAt(tableau[cursorColumn].size() - 1)))) {
                        // While picking, a press takes the next card only if it is one rank above
                        // the hand's last card, so a run is lifted from the top down.
                        pickedCards.addElement(tableau[cursorColumn].elementAt(tableau[cursorColumn].size() - 1));
                        tableau[cursorColumn].removeElementAt(tableau[cursorColumn].size() - 1);
                    } else {
                        // No further card fits, or the column is empty: picking ends, the hand is
                        // carried, and the repeat stops.
                        selected = false;
                        moving = true;
                        lastKey = -1122;
                    }
                    updateCursor();
                } else {
                    // Place moving cards
                    if (pendingFoundation) {
                        // Foundation mode: an empty foundation takes only rank 0, and a started
                        // one only the next rank up. Success empties the hand and returns the
                        // cursor to the source column; failure keeps the card held and carried,
                        // with the cursor back at the source.
                        if (foundationPiles[sourceSuit].size() == 0) {
                            if (cardValue(pickedCards.elementAt(0)) % 13 == 0) {
                                foundationPiles[sourceSuit].addElement(pickedCards.elementAt(0));
                                pickedCards.removeAllElements();
                                cursorColumn = sourceColumn;
                                CardSprites.placedCount++;
                                moving = false;
                                updateCursor();
                                lastKey = -1122;
                                // If the card came from the reserve's last row, the index moves up
                                // one row so it stays inside the shorter reserve.
                                if (cursorColumn == 6 && reserveIndex >= reserve.size()) {
                                    reserveIndex--;
                                }
                            } else {
                                cursorColumn = sourceColumn;
                                updateCursor();
                            }
                        } else if (isOneRankBelow(cardValue(foundationPiles[sourceSuit].elementAt(foundationPiles[sourceSuit].size() - 1)), cardValue(pickedCards.elementAt(0)))) {
                            foundationPiles[sourceSuit].addElement(pickedCards.elementAt(0));
                            pickedCards.removeAllElements();
                            CardSprites.placedCount++;
                            cursorColumn = sourceColumn;
                            updateCursor();
                            moving = false;
                            lastKey = -1122;
                            if (cursorColumn == 6 && reserveIndex >= reserve.size()) {
                                reserveIndex--;
                            }
                        } else {
                            cursorColumn = sourceColumn;
                            updateCursor();
                        }
                        pendingFoundation = false;
                        // break skips the tableau drop below, whether or not the card was placed.
                        break;
                    }

                    // A non-empty column takes the hand when its top card is one rank above the
                    // hand's last card, or when it is the source column, so cards can be put back.
                    if (tableau[cursorColumn].size() > 0) {
                        if (isOneRankBelow(cardValue(pickedCards.elementAt(pickedCards.size() - 1)), cardValue(tableau[cursorColumn].elementAt(tableau[cursorColumn].size() - 1))) || cursorColumn == sourceColumn) {
                            // Cards go in from the hand's end to its start, so the column gets
                            // them in the same order they had before being lifted.
                            while (pickedCards.size() != 0) {
                                tableau[cursorColumn].addElement(pickedCards.elementAt(pickedCards.size() - 1));
                                pickedCards.removeElementAt(pickedCards.size() - 1);
                            }
                            moving = false;
                            lastKey = -1122;
                            updateCursor();
                        } else {
                            // Rejected: the cards stay held and carried, and the cursor goes back
                            // to the source column, where a further fire puts them back.
                            cursorColumn = sourceColumn;
                            updateCursor();
                            lastKey = -1122;
                        }
                    } else {
                        // Any hand can go onto an empty column.
                        while (pickedCards.size() != 0) {
                            tableau[cursorColumn].addElement(pickedCards.elementAt(pickedCards.size() - 1));
                            pickedCards.removeElementAt(pickedCards.size() - 1);
                        }
                        moving = false;
                        lastKey = -1122;
                        updateCursor();
                    }
                }
                break;

            case -4: // right
            case Canvas.KEY_NUM6:
                cursorColumn++;
                // With an empty hand the cursor wraps over 0 to 6. Holding cards it wraps over 0
                // to 5, so the reserve is never a drop target; right from column 5 then gives 6,
                // which becomes 0.
                if (pickedCards.size() == 0) {
                    cursorColumn = cursorColumn > 6 ? 0 : cursorColumn;
                } else {
                    cursorColumn = cursorColumn > 5 ? 0 : cursorColumn;
                }
                // Moving the cursor while holding cards ends picking and switches to carrying.
                if (pickedCards.size() > 0) {
                    moving = true;
                }
                // The reserve may have shrunk since the index was set, so a past-the-end index is
                // pulled back one row.
                if (cursorColumn == 6 && reserveIndex >= reserve.size()) {
                    reserveIndex--;
                }
                updateCursor();
                break;

            case -3: // left
            case Canvas.KEY_NUM4:
                cursorColumn--;
                if (pickedCards.size() == 0) {
                    cursorColumn = cursorColumn < 0 ? 6 : cursorColumn;
                } else {
                    cursorColumn = cursorColumn < 0 ? 5 : cursorColumn;
                }
                if (cursorColumn == 6 && reserveIndex >= reserve.size()) {
                    reserveIndex--;
                }
                updateCursor();
                if (pickedCards.size() > 0) {
                    moving = true;
                }
                break;

            case -2: // down
            case Canvas.KEY_NUM8:
                // Down cancels foundation mode and puts the cursor back over its column, with the
                // card still held.
                if (pendingFoundation) {
                    pendingFoundation = false;
                    updateCursor();
                    break;
                }

                if (cursorColumn == 6) {
                    reserveIndex++;
                    // Clamped to the last reserve row; e.g. with 16 cards the index stops at 15.
                    reserveIndex = reserveIndex >= reserve.size() - 1 ? reserve.size() - 1 : reserveIndex;
                    updateCursor();
                } else if (pickedCards.size() > 0 && sourceColumn == cursorColumn && tableau[cursorColumn].size() > 0) {
                    // On the source column, down takes one more card if it is one rank above the
                    // hand's last card, the same test a repeated fire uses.
                    if (isOneRankBelow(cardValue(pickedCards.elementAt(pickedCards.size() - 1)), cardValue(tableau[cursorColumn].elementAt(tableau[cursorColumn].size() - 1)))) {
                        pickedCards.addElement(tableau[cursorColumn].elementAt(tableau[cursorColumn].size() - 1));
                        tableau[cursorColumn].removeElementAt(tableau[cursorColumn].size() - 1);
                        updateCursor();
                    }
                }
                break;

            case -1: // up
            case Canvas.KEY_NUM2:
                if (cursorColumn == 6) {
                    reserveIndex--;
                    reserveIndex = reserveIndex < 0 ? 0 : reserveIndex;
                    updateCursor();
                } else if (pickedCards.size() > 1 && sourceColumn == cursorColumn) {
                    // On the source column, up returns the last picked card to the column, always
                    // leaving at least one card held.
                    tableau[cursorColumn].addElement(pickedCards.elementAt(pickedCards.size() - 1));
                    pickedCards.removeElementAt(pickedCards.size() - 1);
                    updateCursor();
                } else if (pickedCards.size() == 1) {
                    // With exactly one card held, up enters foundation mode and moves the cursor
                    // over that card's suit foundation; value 27 (suit 2) gives x = 50 + 60 = 110.
                    pendingFoundation = true;
                    sourceSuit = cardValue(pickedCards.elementAt(0)) / 13;
                    cursorX = foundationX + cardValue(pickedCards.elementAt(0)) / 13 * 30;
                    cursorY = foundationY;
                }
                break;

            case Canvas.KEY_NUM0: // auto-place to foundation
                System.out.println("cardselect==" + cursorColumn);
                // The 0 key sends the top card of the cursor's column straight to its suit's
                // foundation if it is the next rank there, or rank 0 on an empty foundation, and
                // starts the flash. On tableau columns this needs an empty hand; a card that does
                // not fit stays put.
                if (cursorColumn < 6 && pickedCards.size() == 0 && tableau[cursorColumn].size() > 0) {
                    int rank = cardValue(tableau[cursorColumn].elementAt(tableau[cursorColumn].size() - 1)) % 13;
                    int suit = cardValue(tableau[cursorColumn].elementAt(tableau[cursorColumn].size() - 1)) / 13;
                    if (foundationPiles[suit].size() > 0) {
                        int topRank = cardValue(foundationPiles[suit].elementAt(foundationPiles[suit].size() - 1)) % 13;
                        if (topRank + 1 == rank) {
                            foundationPiles[suit].addElement(tableau[cursorColumn].elementAt(tableau[cursorColumn].size() - 1));
                            tableau[cursorColumn].removeElementAt(tableau[cursorColumn].size() - 1);
                            CardSprites.placedCount++;
                            updateCursor();
                            flashSuit = suit;
                            flashing = true;
                            break;
                        }
                    } else {
                        if (rank == 0) {
                            foundationPiles[suit].addElement(tableau[cursorColumn].elementAt(tableau[cursorColumn].size() - 1));
                            tableau[cursorColumn].removeElementAt(tableau[cursorColumn].size() - 1);
                            CardSprites.placedCount++;
                            updateCursor();
                            flashSuit = suit;
                            flashing = true;
                            break;
                        }
                    }
                } else if (cursorColumn == 6 && reserve.size() > 0) {
                    // Same test for the selected reserve card.
                    int rank = cardValue(reserve.elementAt(reserveIndex)) % 13;
                    int suit = cardValue(reserve.elementAt(reserveIndex)) / 13;
                    if (foundationPiles[suit].size() > 0) {
                        int topRank = cardValue(foundationPiles[suit].elementAt(foundationPiles[suit].size() - 1)) % 13;
                        if (topRank + 1 == rank) {
                            foundationPiles[suit].addElement(reserve.elementAt(reserveIndex));
                            reserve.removeElementAt(reserveIndex);
                            CardSprites.placedCount++;
                            // Taking the last reserve card pulls the index back, as FIRE does.
                            if (reserveIndex >= reserve.size()) {
                                reserveIndex--;
                            }
                            flashSuit = suit;
                            flashing = true;
                            break;
                        }
                    } else {
                        if (rank == 0) {
                            foundationPiles[suit].addElement(reserve.elementAt(reserveIndex));
                            reserve.removeElementAt(reserveIndex);
                            CardSprites.placedCount++;
                            if (reserveIndex >= reserve.size()) {
                                reserveIndex--;
                            }
                            flashSuit = suit;
                            flashing = true;
                            break;
                        }
                    }
                }
                break;
        }
    }
}

/*
 * Plays a solitaire where the top card of any of seven five-card tableau piles can go onto the
 * waste when its rank is one above or one below the waste's top card, with rank 0 and rank 12 also
 * counting as neighbours. The constructor deals from CardSprites.deck. handleKey moves a cursor
 * over the piles and a stock position, which is column 7, and makes the moves. paint draws the
 * piles, the stock and the waste top. Results are reported by writing CardSprites.state: 4 once
 * CardSprites.cardsMoved reaches CardSprites.cardsToClear, and 6 when the stock is empty and no
 * pile top fits the waste.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class SolitaireAssist {
    private Vector stock;
    private Vector waste;
    /**
     * Each pile keeps its bottom card at index 0 and its playable top card at the end.
     */
    private Vector[] tableaus = new Vector[7];
    private int tableauX = 16;
    private int tableauY = 143;
    private int foundationX = 82;
    private int foundationY = 105;
    /**
     * Values 0 to 6 select a tableau pile; 7 selects the stock.
     */
    private int cursorColumn = 0;
    int cursorX;
    int cursorY;
    /**
     * Starts at 16 and drops by one with every card drawn, so it stays equal to stock.size().
     */
    private int stockCount;

    public SolitaireAssist() {
        this.stock = new Vector(17);
        this.waste = new Vector(52);

        for(int index = 0; index < 7; ++index) {
            this.tableaus[index] = new Vector(5);
        }

        this.initDeal();
    }

    /**
     * Deals deck[0..34] five at a time into piles 0 to 6 and deck[35..50] into the stock. deck[51]
     * starts the waste, and nothing in this class removes from the waste, so it is never empty;
     * paint and noMovesLeft read its top without a size check.
     */
    private void initDeal() {
        for(int pile = 0; pile < 7; ++pile) {
            for(int slot = 0; slot < 5; ++slot) {
                this.tableaus[pile].addElement(new Integer(CardSprites.deck[pile * 5 + slot]));
            }
        }

        for(int index = 35; index < 51; ++index) {
            this.stock.addElement(new Integer(CardSprites.deck[index]));
        }

        this.waste.addElement(new Integer(CardSprites.deck[51]));
        this.cursorX = this.tableauX;
        // Puts the cursor below the fifth card (row 4) of pile 0.
        this.cursorY = this.tableauY + 4 * 12 + 15;
        this.stockCount = 16;
    }

    /**
     * Ranks wrap around, so the test is symmetric. Examples: ranks 5 and 4 or 5 and 6 give true, 5
     * and 5 give false, and 0 and 12 give true in either order.
     */
    private static boolean canStack(int card, int other) {
        boolean canStack = false;
        int rank = card % 13;
        int otherRank = other % 13;
        if(rank > 0 && rank < 12) {
            if(rank + 1 == otherRank || rank - 1 == otherRank) {
                canStack = true;
            }
        } else if(rank == 0) {
            if(rank + 1 == otherRank || rank + 12 == otherRank) {
                canStack = true;
            }
        } else if(rank == 12
                  && (rank - 12 == otherRank || rank - 1 == otherRank)) {
            canStack = true;
        }

        return canStack;
    }

    private static int unbox(Object value) {
        return ((Integer) value).intValue();
    }

    /**
     * Scans every pile and returns true only when no non-empty pile's top stacks on the waste top.
     * The stock is ignored, so callers also require stock.size() == 0 before declaring a loss.
     */
    private boolean noMovesLeft() {
        boolean noMoves = true;

        for(int pile = 0; pile < 7; ++pile) {
            if(this.tableaus[pile].size() > 0
                    && canStack(unbox(this.tableaus[pile].elementAt(this.tableaus[pile].size() - 1)) % 13,
                                unbox(this.waste.elementAt(this.waste.size() - 1)) % 13)) {
                noMoves = false;
            }
        }

        return noMoves;
    }

    /**
     * Pile cards overlap in 12 px rows. The stock back is drawn only while the stock has cards,
     * and the waste top sits 30 px to its right.
     */
    public final void paint(Graphics graphics) {
        for(int pile = 0; pile < 7; ++pile) {
            for(int row = 0; row < this.tableaus[pile].size(); ++row) {
                CardSprites.drawCard(
                    graphics, this.tableauX + pile * 30, this.tableauY + row * 12,
                    unbox(this.tableaus[pile].elementAt(row)), false);
            }
        }

        if(this.stock.size() > 0) {
            graphics.drawImage(CardSprites.cardBackImage, this.foundationX, this.foundationY, 0);
        }

        CardSprites.drawCard(graphics, this.foundationX + 30, this.foundationY,
            unbox(this.waste.elementAt(this.waste.size() - 1)), false);
    }

    /**
     * For a pile, the cursor goes one 12 px row below the top card, or to tableauY when the pile
     * is empty.
     */
    private void positionCursor() {
        if(this.cursorColumn != 7) {
            this.cursorX = this.tableauX + this.cursorColumn * 30;
            this.cursorY = this.tableauY + this.tableaus[this.cursorColumn].size() * 12;
        } else {
            this.cursorX = this.foundationX;
            this.cursorY = this.foundationY + 15;
        }

    }

    /**
     * Each negative key code takes the same branch as the number key listed with it.
     */
    public final void handleKey(int key) {
        switch(key) {
            case -5:
            case Canvas.KEY_NUM5:
                if(this.cursorColumn == 7) {
                    // Selecting the stock with no cards left draws nothing but still runs the loss
                    // check below.
                    if(this.stock.size() > 0) {
                        this.waste.addElement(this.stock.elementAt(this.stock.size() - 1));
                        this.stock.removeElementAt(this.stock.size() - 1);
                        --this.stockCount;
                    }

                    if(this.noMovesLeft() && this.stock.size() == 0) {
                        CardSprites.state = 6;
                    }
                } else if(this.tableaus[this.cursorColumn].size() > 0
                          && canStack(unbox(this.tableaus[this.cursorColumn].elementAt(this.tableaus[this.cursorColumn].size() - 1)),
                                      unbox(this.waste.elementAt(this.waste.size() - 1)))) {
                    // The top card moves onto the waste only when canStack accepts it against the
                    // current waste top.
                    this.waste.addElement(this.tableaus[this.cursorColumn].elementAt(this.tableaus[this.cursorColumn].size() - 1));
                    this.tableaus[this.cursorColumn].removeElementAt(this.tableaus[this.cursorColumn].size() - 1);
                    ++CardSprites.cardsMoved;
                    // This adjustment is overwritten by positionCursor further down.
                    this.cursorY -= 12;
                    // CardSprites.state becomes 4 once CardSprites.cardsMoved reaches CardSprites.cardsToClear; until
                    // then the cursor moves off a pile that is now empty.
                    if(CardSprites.cardsMoved < CardSprites.cardsToClear) {
                        // step left to the nearest pile that still has cards
                        while(this.tableaus[this.cursorColumn].size() == 0) {
                            --this.cursorColumn;
                            this.cursorColumn = this.cursorColumn < 0 ? 6 : this.cursorColumn;
                        }
                    } else {
                        CardSprites.state = 4;
                    }

                    this.positionCursor();
                    // A win set above takes precedence, so state 6 is written only when the game
                    // was not just cleared.
                    if(CardSprites.state != 4 && this.noMovesLeft() && this.stock.size() == 0) {
                        CardSprites.state = 6;
                    }
                }
                break;
            case -4:
            case Canvas.KEY_NUM6:
                // From the stock column this key only repositions the cursor.
                if(this.cursorColumn != 7) {
                    ++this.cursorColumn;

                    // Wraps 6 to 0 and skips empty piles. Starting at 5 with piles 6 and 0 empty:
                    // 6 is empty, the counter reaches 7 and wraps to 0, 0 is empty, and the loop
                    // stops at 1.
                    for(this.cursorColumn = this.cursorColumn > 6 ? 0 : this.cursorColumn;
                            this.tableaus[this.cursorColumn].size() == 0;
                            this.cursorColumn = this.cursorColumn > 6 ? 0 : this.cursorColumn) {
                        ++this.cursorColumn;
                    }
                }

                this.positionCursor();
                return;
            case -3:
            case Canvas.KEY_NUM4:
                if(this.cursorColumn != 7) {
                    --this.cursorColumn;

                    // Mirror of the right-move loop: it wraps 0 to 6 and skips empty piles.
                    for(this.cursorColumn = this.cursorColumn < 0 ? 6 : this.cursorColumn;
                            this.tableaus[this.cursorColumn].size() == 0;
                            this.cursorColumn = this.cursorColumn < 0 ? 6 : this.cursorColumn) {
                        --this.cursorColumn;
                    }
                }

                this.positionCursor();
                return;
            case -2:
            case Canvas.KEY_NUM8:
                // Down acts only from the stock and moves to the leftmost non-empty pile. If every
                // pile is empty, the cursor is parked on column 3.
                int notEmpty = 0;
                if(this.cursorColumn == 7) {
                    for(int index = 0; index < 7; ++index) {
                        if(this.tableaus[index].size() > 0) {
                            this.cursorColumn = index;
                            ++notEmpty;
                            break;
                        }
                    }

                    if(notEmpty == 0) {
                        this.cursorColumn = 3;
                        System.out.println("over");
                    }

                    this.positionCursor();
                    return;
                }
                break;
            case -1:
            case Canvas.KEY_NUM2:
                // Up from any pile jumps to the stock position.
                if(this.cursorColumn < 7) {
                    this.cursorColumn = 7;
                }

                this.positionCursor();
                return;
        }

    }
}

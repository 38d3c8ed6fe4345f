/*
 * Runs a Klondike game on a 240 by 320 screen, driven by handleKey for single key presses and by
 * paint and paintWaste for each frame. The cursor has two modes. With selecting false it is on the
 * tableau, at cursorColumn. With selecting true it is on the top row, at cursorSlot: 0 is the
 * stock, 1 the waste, and 2 to 5 the foundations by suit. Picked-up cards wait in selection, and
 * selectedColumn and sourceSelecting remember their source so a rejected drop can send the cursor
 * back. Drawing also changes game state: paint replays a pending select to pick up more cards, and
 * paintWaste completes a stock deal when its animation ends.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Klondike-style layout: seven tableau piles, a stock and waste, four foundations indexed by suit,
 * and a selection vector that holds cards picked up by the cursor. Cards are ints read from
 * CardSprites.deck; rank is value % 13 and suit is value / 13.
 */
public final class SolitaireGame2 {
    /**
     * Each pile keeps its bottom card at index 0 and its top card at the end.
     */
    private Vector[] tableaus = new Vector[7];
    private Vector stock;
    private Vector waste;
    private Vector selection;
    private Vector[] foundations = new Vector[4];
    /**
     * Counts the cards at the bottom of each pile that are drawn face down. Pile i starts with i
     * of them. The count drops by one when a move leaves the pile holding only face-down cards.
     */
    private int[] faceDownCounts = new int[7];
    private int pendingCount = -1;
    private int tableauX = 16;
    private int tableauY = 143;
    private int wasteX = 22;
    private int wasteY = 107;
    private int foundationX = 107;
    private int foundationY = wasteY;
    private int cursorColumn;
    /**
     * Holds a tableau pile index, or slot 1 when the selection came from the waste;
     * sourceSelecting tells which of the two applies.
     */
    private int selectedColumn;
    /**
     * Meaningful only while selecting is true. Slot 0 is the stock, 1 the waste, and 2 + suit a
     * foundation.
     */
    private int cursorSlot;
    private int cursorX;
    private int cursorY;
    /**
     * Chooses which foundation slot the foundation effect is drawn over.
     */
    private int lastFoundationSuit;
    private boolean selecting = false;
    private boolean sourceSelecting = false;
    /**
     * Set once a pickup has finished, so the next select tries to drop the selection.
     */
    private boolean carrying = false;
    /**
     * Set while a tableau pickup is in progress, so the replayed select keeps adding cards from
     * the same pile.
     */
    public boolean holding = false;
    /**
     * While set, the deal animation runs in paintWaste; the card moves from stock to waste only
     * when that animation ends.
     */
    private boolean recycling = false;
    private boolean foundationAnimating = false;
    private int recycleFrame = 0;
    private int foundationFrame = 0;
    /**
     * Shared by both animations. Each one advances its frame on every second count and resets this
     * to 0 when it finishes.
     */
    private int frameCounter;
    private long selectTime;
    private long now;
    /**
     * KEY_NUM5 or -5 means a select is still in progress, and paint replays it; -1122 is a value
     * no case handles and marks the select as finished.
     */
    private int pendingKey;
    /**
     * Foundation moves increment this streak. Any tableau drop, and any rejected drop on a
     * foundation slot, resets it to 0.
     */
    private int consecutiveFoundationMoves = 0;
    private boolean[] achievementAwarded = new boolean[6];

    /**
     * Pile c gets c + 1 cards from deck[0..27], of which c are face down, so each pile shows one
     * face-up top card. The remaining 24 cards, deck[28..51], form the stock, and the waste starts
     * empty.
     */
    public SolitaireGame2() {
        for(int index = 0; index < 7; ++index) {
            tableaus[index] = new Vector(20);
            faceDownCounts[index] = index;
        }

        for(int index = 0; index < 4; ++index) {
            foundations[index] = new Vector(15);
        }

        selection = new Vector(15);
        stock = new Vector(25);
        waste = new Vector(25);
        int index = 0;

        int col;
        int row;
        for(col = 0; col < 7; ++col) {
            for(row = 0; row < col + 1; ++row) {
                this.tableaus[col].addElement(new Integer(CardSprites.deck[index]));
                ++index;
            }
        }

        for(col = 28; col < 52; ++col) {
            this.stock.addElement(new Integer(CardSprites.deck[col]));
        }

        this.cursorX = this.tableauX;
        // Gives the same position that positionTableauCursor computes for pile 0 holding one
        // face-up card.
        this.cursorY = this.tableauY + 15;

        for(col = 0; col < 6; ++col) {
            this.achievementAwarded[col] = false;
        }

    }

    private static int unbox(Object value) {
        return ((Integer) value).intValue();
    }

    public final void paint(Graphics graphics) {
        // Resets the clip, since other drawing in this class narrows it.
        graphics.setClip(0, 0, 240, 320);

        int index;
        // Draws the recycle icon at the stock position before the stock back. While the stock has
        // cards, the back covers the icon, so it shows only when the stock is empty and the waste
        // can be turned back into it.
        if(this.waste.size() > 0) {
            graphics.drawImage(CardSprites.emptyStockImage, this.wasteX, this.wasteY, 0);
            graphics.setClip(this.wasteX + 3, this.wasteY + 3, 18, 27);
            // Shifts the image 18 px left inside an 18 by 27 clip, so only the image's columns 18
            // to 35 show.
            graphics.drawImage(CardSprites.recycleImage, this.wasteX + 3 - 18, this.wasteY + 3, 0);
            graphics.setClip(0, 0, 240, 320);
        }

        for(int col = 0; col < 7; ++col) {
            for(index = 0; index < this.tableaus[col].size(); ++index) {
                // Face-down cards step 4 px and face-up cards 12 px. Example: a pile of 4 cards
                // with 3 face down puts its backs at tableauY + 0, 4 and 8, and its face-up card
                // at tableauY + 12.
                if(index >= this.faceDownCounts[col]) {
                    CardSprites.drawCard(graphics, this.tableauX + col * 30,
                        this.tableauY + this.faceDownCounts[col] * 4
                            + (index - this.faceDownCounts[col]) * 12,
                        unbox(this.tableaus[col].elementAt(index)), false);
                } else {
                    graphics.setClip(0, 0, 240, 320);
                    graphics.drawImage(CardSprites.cardBackImage, this.tableauX + col * 30,
                        this.tableauY + index * 4, 0);
                }
            }
        }

        graphics.setClip(0, 0, 240, 320);
        if(this.stock.size() > 0) {
            graphics.drawImage(CardSprites.cardBackImage, this.wasteX, this.wasteY, 0);
        }

        if(this.waste.size() > 0) {
            CardSprites.drawCard(graphics, this.wasteX + 30, this.wasteY,
                unbox(this.waste.elementAt(this.waste.size() - 1)), false);
        }

        for(index = 0; index < 4; ++index) {
            CardSprites.drawFoundationBase(graphics, this.foundationX + index * 30, this.foundationY,
                index);
            if(this.foundations[index].size() > 0) {
                CardSprites.drawCard(graphics, this.foundationX + index * 30, this.foundationY,
                    unbox(this.foundations[index].elementAt(
                              this.foundations[index].size() - 1)),
                    false);
            }
        }

        // Shows frames 0 to 6, each for two paint calls, then stops and clears the shared counter.
        if(this.foundationAnimating) {
            CardSprites.drawFoundationEffect(graphics, this.foundationX + this.lastFoundationSuit * 30,
                this.foundationY, this.foundationFrame);
            ++this.frameCounter;
            if(this.frameCounter % 2 == 0) {
                ++this.foundationFrame;
                if(this.foundationFrame > 6) {
                    this.foundationFrame = 0;
                    this.foundationAnimating = false;
                    this.frameCounter = 0;
                }
            }
        }

        // keep picking up cards while the select key is still pending
        if(!this.carrying) {
            // The replayed handleKey resets selectTime, so about one more card is picked up every
            // 100 ms. This continues until the pile has no face-up cards left or the cursor leaves
            // the column; either case sets pendingKey to -1122.
            this.now = System.currentTimeMillis();
            if(this.now - this.selectTime > 100L
                    && (this.pendingKey == Canvas.KEY_NUM5 || this.pendingKey == -5)) {
                this.handleKey(this.pendingKey);
            }
        }

    }

    /**
     * Draws the cursor, or the carried cards in its place, and advances the stock deal animation.
     */
    public final void paintWaste(Graphics graphics) {
        graphics.setClip(0, 0, 240, 320);
        if(this.selection.size() == 0) {
            if(!this.recycling) {
                graphics.drawImage(CardSprites.cursorImage, this.cursorX, this.cursorY, 0);
            }
        } else {
            // With more than one card held, a second copy 3 px lower gives a stacked look. Both
            // copies show the selection's last element: the card picked up last, which was lowest
            // in the pile and is the one tested against the target on a drop.
            if(this.selection.size() > 1) {
                CardSprites.drawCard(graphics, this.cursorX + 2, this.cursorY + 3,
                    unbox(this.selection.elementAt(this.selection.size() - 1)), false);
            }

            CardSprites.drawCard(graphics, this.cursorX + 2, this.cursorY,
                unbox(this.selection.elementAt(this.selection.size() - 1)), false);
            graphics.drawImage(CardSprites.grabImage, this.cursorX + 18, this.cursorY + 13, 0);
        }

        if(this.recycling) {
            // The dealt card slides 4 px per frame over frames 0 to 2.
            CardSprites.drawDealFrame(graphics, this.wasteX + (this.recycleFrame << 2), this.wasteY,
                this.recycleFrame);
            ++this.frameCounter;
            if(this.frameCounter % 2 == 0) {
                ++this.recycleFrame;
                if(this.recycleFrame > 2) {
                    this.recycling = false;
                    this.recycleFrame = 0;
                    this.frameCounter = 0;
                    // Takes stock element 0. Example: a recycled waste [a, b, c] with c on top
                    // becomes stock [a, b, c], so a is dealt first, just as it was originally.
                    this.waste.addElement(this.stock.elementAt(0));
                    this.stock.removeElementAt(0);
                }
            }
        }

    }

    private void positionTableauCursor() {
        this.cursorX = this.tableauX + this.cursorColumn * 30;
        // Places the cursor 15 px below the top card's y. Example: with 2 face-down cards and 4
        // cards in all, y = tableauY + 8 + 12 + 15; an empty pile gives tableauY + 3.
        this.cursorY = this.tableauY + this.faceDownCounts[this.cursorColumn] * 4
                       + (this.tableaus[this.cursorColumn].size() - 1 - this.faceDownCounts[this.cursorColumn]) * 12
                       + 15;
    }

    private void positionSlotCursor() {
        // Slots 0 and 1 (stock and waste) are laid out from wasteX; slots 2 to 5 are laid out from
        // foundationX, 30 px apart.
        if(this.cursorSlot < 2) {
            this.cursorX = this.wasteX + this.cursorSlot * 30;
        } else {
            this.cursorX = this.foundationX + (this.cursorSlot - 2) * 30;
        }

        this.cursorY = this.wasteY + 15;
    }

    /**
     * Scores timed progress from how many foundations hold at least 6, at least 3, or at least 1
     * card, plus a streak of foundation moves. Each flag is awarded once per game, and CardSprites.state
     * is set to 7 whenever one is awarded.
     */
    private void checkAchievements() {
        int complete = 0;
        int partial = 0;
        int started = 0;

        for(int suit = 0; suit < 4; ++suit) {
            if(this.foundations[suit].size() >= 6) {
                ++complete;
            }

            if(this.foundations[suit].size() >= 3) {
                ++partial;
            }

            if(this.foundations[suit].size() > 0) {
                ++started;
            }
        }

        // Elapsed time is measured in seconds, and the limits are 360, 180 and 60 seconds.
        if(!this.achievementAwarded[0] && complete == 4
                && CardSprites.minutes * 60 + CardSprites.seconds < 360) {
            CardSprites.achievementCounts[0][0]++;
            CardSprites.state = 7;
            this.achievementAwarded[0] = true;
            System.out.println("in 6 mintue remove number6");
        }

        if(!this.achievementAwarded[2] && partial == 4
                && CardSprites.minutes * 60 + CardSprites.seconds < 180) {
            CardSprites.achievementCounts[0][2]++;
            System.out.println("in 3 mintue remove number3");
            CardSprites.state = 7;
            this.achievementAwarded[2] = true;
        }

        // The timed achievements use flags 0, 2 and 4; the streaks 1, 3 and 5.
        if(!this.achievementAwarded[4] && started == 4
                && CardSprites.minutes * 60 + CardSprites.seconds < 60) {
            CardSprites.achievementCounts[0][4]++;
            System.out.println("in 3 mintue remove number1");
            CardSprites.state = 7;
            this.achievementAwarded[4] = true;
        }

        // The else-if chain awards at most one streak flag per call, testing the highest threshold
        // first. The streak grows by one per move, so flag 5 comes at 20, flag 3 at 30 and flag 1
        // at 40.
        if(!this.achievementAwarded[1]
                && this.consecutiveFoundationMoves >= 40) {
            CardSprites.state = 7;
            CardSprites.achievementCounts[0][1]++;
            this.achievementAwarded[1] = true;
        } else if(!this.achievementAwarded[3]
                  && this.consecutiveFoundationMoves >= 30) {
            CardSprites.state = 7;
            CardSprites.achievementCounts[0][3]++;
            this.achievementAwarded[3] = true;
        } else if(!this.achievementAwarded[5]
                  && this.consecutiveFoundationMoves >= 20) {
            CardSprites.state = 7;
            CardSprites.achievementCounts[0][5]++;
            this.achievementAwarded[5] = true;
        }

        System.out.println("remove_number ==========" + this.consecutiveFoundationMoves);
    }

    /**
     * Each negative key code takes the same branch as the number key listed with it.
     */
    public final void handleKey(int key) {
        switch(key) {
            case -5:
            case Canvas.KEY_NUM5:
                // On the tableau, a select either picks up cards (not carrying), drops them on a
                // non-empty pile, or drops them on an empty pile.
                if(!this.selecting) {
                    if(!this.carrying) {
                        // Restarts the 100 ms timer that paint uses to replay this key.
                        this.selectTime = System.currentTimeMillis();
                        // A new pickup starts only with nothing held and a non-empty pile.
                        // selecting is false here, so sourceSelecting records a tableau source,
                        // and pendingKey -5 arms the replay in paint.
                        if(this.selection.size() == 0
                                && this.tableaus[this.cursorColumn].size() > 0) {
                            this.selectedColumn = this.cursorColumn;
                            this.sourceSelecting = this.selecting;
                            this.holding = true;
                            this.pendingKey = -5;
                        }

                        // Each pass moves the pile's top face-up card to the end of selection.
                        // With 3 face-up cards, three passes take them all, and the fourth pass
                        // ends the pickup with carrying set.
                        if(this.holding && this.cursorColumn == this.selectedColumn) {
                            if(this.tableaus[this.cursorColumn].size() > this.faceDownCounts[this.cursorColumn]) {
                                this.selection.addElement(this.tableaus[this.cursorColumn].elementAt(this.tableaus[this.cursorColumn].size() - 1));
                                this.tableaus[this.cursorColumn].removeElementAt(this.tableaus[this.cursorColumn].size() - 1);
                            } else {
                                this.pendingKey = -1122;
                                this.holding = false;
                                this.carrying = true;
                            }
                        } else {
                            // If the cursor left the source column, or no pickup started, the
                            // pickup ends. carrying is set only when cards are held, so selecting
                            // an empty pile with nothing held does nothing.
                            this.pendingKey = -1122;
                            this.holding = false;
                            if(this.selection.size() > 0) {
                                this.carrying = true;
                            }
                        }

                        this.positionTableauCursor();
                        return;
                    } else if(this.tableaus[this.cursorColumn].size() > 0) {
                        int heldCard = unbox(this.selection.elementAt(this.selection.size() - 1));
                        int baseValue = unbox(this.tableaus[this.cursorColumn].elementAt(this.tableaus[this.cursorColumn].size() - 1));
                        boolean moved = false;
                        int heldRank = heldCard % 13;
                        int baseRank = baseValue % 13;
                        // Colour is suit / 2, so suits 0 and 1 share a colour and suits 2 and 3
                        // share the other. Example: held value 5 (suit 0, rank 5) on base 32 (suit
                        // 2, rank 6) is accepted.
                        int heldColor = heldCard / 13 / 2;
                        int baseColor = baseValue / 13 / 2;
                        if(heldRank + 1 == baseRank && heldColor != baseColor) {
                            moved = true;
                        }

                        // Dropping back on the source column in the same mode is always accepted,
                        // which restores the cards.
                        if(moved
                                || this.cursorColumn == this.selectedColumn
                                && this.selecting == this.sourceSelecting) {
                            // Cards are taken from the end of selection, so they land back in
                            // their original pile order.
                            while(this.selection.size() > 0) {
                                this.tableaus[this.cursorColumn].addElement(this.selection.elementAt(this.selection.size() - 1));
                                this.selection.removeElementAt(this.selection.size() - 1);
                            }

                            // Turns one face-down card over when the source pile is left holding
                            // only face-down cards.
                            if(this.faceDownCounts[this.selectedColumn] > 0
                                    && this.tableaus[this.selectedColumn].size() == this.faceDownCounts[this.selectedColumn]) {
                                --this.faceDownCounts[this.selectedColumn];
                                for(int pile = 0; pile < 7; ++pile) {
                                    if(this.pendingCount == -1) {
                                        this.pendingCount += this.faceDownCounts[pile];
                                    }
                                }

                                if(this.pendingCount > 0) {
                                    this.pendingCount = -1;
                                }
                            }

                            this.carrying = false;
                            this.pendingKey = -1122;
                            this.positionTableauCursor();
                        } else {
                            // On a rejected drop, the cursor returns to the source but carrying
                            // stays set, so the next select puts the cards back there.
                            if(this.sourceSelecting) {
                                this.cursorSlot = this.selectedColumn;
                                this.selecting = this.sourceSelecting;
                                this.positionSlotCursor();
                            } else {
                                this.cursorColumn = this.selectedColumn;
                                this.selecting = this.sourceSelecting;
                                this.positionTableauCursor();
                            }

                            this.pendingKey = -1122;
                        }

                        // Every drop attempt on the tableau resets the foundation streak.
                        this.consecutiveFoundationMoves = 0;
                    } else if(this.cursorColumn == this.selectedColumn
                              && this.sourceSelecting == this.selecting) {
                        while(this.selection.size() > 0) {
                            this.tableaus[this.cursorColumn].addElement(this.selection.elementAt(this.selection.size() - 1));
                            this.selection.removeElementAt(this.selection.size() - 1);
                        }

                        if(this.faceDownCounts[this.selectedColumn] > 0
                                && this.tableaus[this.selectedColumn].size() == this.faceDownCounts[this.selectedColumn]) {
                            --this.faceDownCounts[this.selectedColumn];
                        }

                        this.carrying = false;
                        this.pendingKey = -1122;
                        this.positionTableauCursor();
                    } else if(unbox(this.selection.elementAt(this.selection.size() - 1)) % 13 == 12) {
                        while(this.selection.size() > 0) {
                            this.tableaus[this.cursorColumn].addElement(this.selection.elementAt(this.selection.size() - 1));
                            this.selection.removeElementAt(this.selection.size() - 1);
                        }

                        if(this.faceDownCounts[this.selectedColumn] > 0
                                && this.tableaus[this.selectedColumn].size() == this.faceDownCounts[this.selectedColumn]) {
                            --this.faceDownCounts[this.selectedColumn];
                        }

                        this.carrying = false;
                        this.pendingKey = -1122;
                        this.positionTableauCursor();
                    } else {
                        if(this.sourceSelecting) {
                            this.cursorSlot = this.selectedColumn;
                            this.positionSlotCursor();
                        } else {
                            this.cursorColumn = this.selectedColumn;
                            this.positionTableauCursor();
                        }

                        this.selecting = this.sourceSelecting;
                        this.pendingKey = -1122;
                    }

                    this.consecutiveFoundationMoves = 0;
                } else {
                    // Top-row select: slot 0 deals or recycles, slot 1 takes or returns a waste
                    // card, and slots 2 to 5 try a foundation drop.
                    int index;
                    if(this.cursorSlot < 2) {
                        if(this.cursorSlot == 0) {
                            if(this.selection.size() == 0) {
                                // With stock left, this only starts the deal animation. With an
                                // empty stock, the waste is copied back into the stock in order.
                                if(this.stock.size() > 0) {
                                    this.recycling = true;
                                } else {
                                    for(index = 0; index < this.waste.size(); ++index) {
                                        this.stock.addElement(this.waste.elementAt(index));
                                    }

                                    this.waste.removeAllElements();
                                }

                                return;
                            }
                            // Selecting the stock while holding cards does nothing and skips
                            // checkAchievements.
                            break;
                        } else if(this.waste.size() > 0) {
                            if(this.selection.size() == 0) {
                                // A waste pickup is always exactly one card and is carried at
                                // once, with no replay.
                                this.selection.addElement(this.waste.elementAt(this.waste.size() - 1));
                                this.waste.removeElementAt(this.waste.size() - 1);
                                this.sourceSelecting = this.selecting;
                                this.selectedColumn = this.cursorSlot;
                                this.carrying = true;
                            } else if(this.selectedColumn == this.cursorSlot
                                      && this.sourceSelecting == this.selecting) {
                                this.waste.addElement(this.selection.elementAt(this.selection.size() - 1));
                                this.selection.removeElementAt(this.selection.size() - 1);
                                this.carrying = false;
                            }
                        } else if(this.selection.size() > 0
                                  && this.selectedColumn == this.cursorSlot
                                  && this.sourceSelecting == this.selecting) {
                            this.waste.addElement(this.selection.elementAt(this.selection.size() - 1));
                            this.selection.removeElementAt(this.selection.size() - 1);
                            this.carrying = false;
                        }

                        this.positionSlotCursor();
                        return;
                    } else if(this.foundations[this.cursorSlot - 2].size() == 0) {
                        if(unbox(this.selection.elementAt(0)) % 13 == 0) {
                            this.foundations[this.cursorSlot - 2].addElement(this.selection.elementAt(0));
                            this.lastFoundationSuit = unbox(this.selection.elementAt(0)) / 13;
                            this.selection.removeAllElements();
                            ++CardSprites.cardsMoved;
                            ++this.consecutiveFoundationMoves;
                            // Same face-down turn-over as a tableau drop, applied to the pile the
                            // card came from.
                            if(this.faceDownCounts[this.selectedColumn] > 0
                                    && this.tableaus[this.selectedColumn].size() == this.faceDownCounts[this.selectedColumn]) {
                                --this.faceDownCounts[this.selectedColumn];
                            }

                            this.foundationAnimating = true;
                            this.carrying = false;
                        } else {
                            if(this.sourceSelecting) {
                                this.cursorSlot = this.selectedColumn;
                                this.positionSlotCursor();
                            } else {
                                this.cursorColumn = this.selectedColumn;
                                this.positionTableauCursor();
                            }

                            this.selecting = this.sourceSelecting;
                            this.consecutiveFoundationMoves = 0;
                            this.pendingKey = -1122;
                        }
                    } else if(this.selection.size() > 0
                              && unbox(this.selection.elementAt(0)) % 13 - 1 == unbox(this.foundations[this.cursorSlot - 2].elementAt(this.foundations[this.cursorSlot - 2].size() - 1)) % 13) {
                        this.foundations[this.cursorSlot - 2].addElement(this.selection.elementAt(0));
                        this.lastFoundationSuit = unbox(this.selection.elementAt(0)) / 13;
                        this.selection.removeAllElements();
                        ++CardSprites.cardsMoved;
                        ++this.consecutiveFoundationMoves;
                        if(this.faceDownCounts[this.selectedColumn] > 0
                                && this.tableaus[this.selectedColumn].size() == this.faceDownCounts[this.selectedColumn]) {
                            --this.faceDownCounts[this.selectedColumn];
                        }

                        this.foundationAnimating = true;
                        this.carrying = false;
                    } else if(this.selection.size() > 0) {
                        if(this.sourceSelecting) {
                            this.cursorSlot = this.selectedColumn;
                            this.positionSlotCursor();
                        } else {
                            this.cursorColumn = this.selectedColumn;
                            this.positionTableauCursor();
                        }

                        this.consecutiveFoundationMoves = 0;
                        this.selecting = this.sourceSelecting;
                        this.pendingKey = -1122;
                    }

                    // Runs after every foundation-slot select, including rejected ones.
                    this.checkAchievements();
                }
                break;
            case -4:
            case Canvas.KEY_NUM6:
                if(!this.selecting) {
                    // In tableau mode the cursor wraps 6 to 0 and may stop on an empty pile.
                    this.cursorColumn++;
                    this.cursorColumn = this.cursorColumn > 6 ? 0 : this.cursorColumn;
                    this.positionTableauCursor();
                    return;
                }

                // With nothing held, right moves from the stock to the waste and stops there.
                if(this.cursorSlot < 2 && this.selection.size() == 0) {
                    this.cursorSlot++;
                    this.cursorSlot = this.cursorSlot > 1 ? 1 : this.cursorSlot;
                    this.positionSlotCursor();
                    return;
                }

                if(this.selection.size() == 1) {
                    this.cursorSlot++;
                    // The increment is overwritten: a single held card jumps straight to its
                    // suit's foundation slot.
                    this.cursorSlot = 2 + unbox(this.selection.elementAt(0)) / 13;
                    this.positionSlotCursor();
                    return;
                }
                break;
            case -3:
            case Canvas.KEY_NUM4:
                if(!this.selecting) {
                    this.cursorColumn--;
                    this.cursorColumn = this.cursorColumn < 0 ? 6 : this.cursorColumn;
                    this.positionTableauCursor();
                    return;
                }

                if(this.cursorSlot < 2 && this.selection.size() == 0) {
                    this.cursorSlot--;
                    this.cursorSlot = this.cursorSlot < 0 ? 0 : this.cursorSlot;
                    this.positionSlotCursor();
                    return;
                }

                // A card taken from the waste can step back to the waste slot. A tableau card held
                // over a foundation has no left move; NUM8 takes it back to the tableau.
                if(this.cursorSlot > 1 && this.sourceSelecting) {
                    this.cursorSlot = 1;
                    this.positionSlotCursor();
                    return;
                }

                if(this.cursorSlot > 1 && !this.sourceSelecting
                        && this.selection.size() == 0) {
                    this.cursorSlot = 1;
                    this.positionSlotCursor();
                    return;
                }
                break;
            case -2:
            case Canvas.KEY_NUM8:
                // Leaves the top row while keeping any selection, and returns to the previous
                // cursorColumn.
                if(this.selecting) {
                    this.selecting = false;
                    this.positionTableauCursor();
                    return;
                }

                // Extends a tableau pickup from this column by one more face-up card.
                if(!this.selecting && this.selection.size() > 0
                        && this.cursorColumn == this.selectedColumn
                        && !this.sourceSelecting
                        && this.tableaus[this.cursorColumn].size() > this.faceDownCounts[this.cursorColumn]) {
                    this.selection.addElement(this.tableaus[this.cursorColumn].elementAt(this.tableaus[this.cursorColumn].size() - 1));
                    this.tableaus[this.cursorColumn].removeElementAt(this.tableaus[this.cursorColumn].size() - 1);
                    this.positionTableauCursor();
                    return;
                }
                break;
            case -1:
            case Canvas.KEY_NUM2:
                if(!this.selecting) {
                    // With nothing held, up goes to the stock slot, but only if the stock or the
                    // waste has cards.
                    if(this.selection.size() == 0) {
                        if(this.waste.size() > 0 || this.stock.size() > 0) {
                            this.selecting = true;
                            this.cursorSlot = 0;
                            this.positionSlotCursor();
                        }
                    } else if(this.selection.size() == 1) {
                        this.selecting = true;
                        this.cursorSlot = 2 + unbox(this.selection.elementAt(0)) / 13;
                        this.positionSlotCursor();
                    }

                    // While more than one card is held from this column, each press returns the
                    // last-picked card to the pile.
                    if(this.selection.size() > 1
                            && this.cursorColumn == this.selectedColumn) {
                        this.tableaus[this.cursorColumn].addElement(this.selection.elementAt(this.selection.size() - 1));
                        this.selection.removeElementAt(this.selection.size() - 1);
                        this.positionTableauCursor();
                        return;
                    }
                }
                break;
            case Canvas.KEY_NUM0:
                if(!this.selecting && this.selection.size() == 0
                        && this.tableaus[this.cursorColumn].size() > 0) {
                    // Key 0 sends the top tableau card straight to its suit's foundation when its
                    // rank is one above the top or it is rank 0. A faced-down card that is exposed
                    // gets turned over.
                    int rank = unbox(this.tableaus[this.cursorColumn].elementAt(this.tableaus[this.cursorColumn].size() - 1)) % 13;
                    // The foundation is indexed by suit, value / 13. Example: foundation top 17
                    // (rank 4) and pile top 18 (suit 1, rank 5) moves the card.
                    int suit = unbox(this.tableaus[this.cursorColumn].elementAt(this.tableaus[this.cursorColumn].size() - 1)) / 13;
                    if(this.foundations[suit].size() > 0) {
                        if(unbox(this.foundations[suit].elementAt(this.foundations[suit].size() - 1)) % 13 + 1 == rank) {
                            this.foundations[suit].addElement(this.tableaus[this.cursorColumn].elementAt(this.tableaus[this.cursorColumn].size() - 1));
                            this.tableaus[this.cursorColumn].removeElementAt(this.tableaus[this.cursorColumn].size() - 1);
                            if(this.faceDownCounts[this.cursorColumn] > 0
                                    && this.tableaus[this.cursorColumn].size() == this.faceDownCounts[this.cursorColumn]) {
                                --this.faceDownCounts[this.cursorColumn];
                            }

                            this.positionTableauCursor();
                            this.lastFoundationSuit = suit;
                            ++CardSprites.cardsMoved;
                            this.foundationAnimating = true;
                            ++this.consecutiveFoundationMoves;
                        }
                    } else if(rank == 0) {
                        this.foundations[suit].addElement(this.tableaus[this.cursorColumn].elementAt(this.tableaus[this.cursorColumn].size() - 1));
                        this.tableaus[this.cursorColumn].removeElementAt(this.tableaus[this.cursorColumn].size() - 1);
                        if(this.faceDownCounts[this.cursorColumn] > 0
                                && this.tableaus[this.cursorColumn].size() == this.faceDownCounts[this.cursorColumn]) {
                            --this.faceDownCounts[this.cursorColumn];
                        }

                        this.positionTableauCursor();
                        ++CardSprites.cardsMoved;
                        this.foundationAnimating = true;
                        this.lastFoundationSuit = suit;
                        ++this.consecutiveFoundationMoves;
                    }

                    // Runs even when no card moved.
                    this.checkAchievements();
                }

                // On the waste slot, key 0 does the same for the top waste card.
                if(this.selecting && this.cursorSlot == 1
                        && this.selection.size() == 0 && this.waste.size() > 0) {
                    int rank = unbox(this.waste.elementAt(this.waste.size() - 1)) % 13;
                    int suit = unbox(this.waste.elementAt(this.waste.size() - 1)) / 13;
                    if(this.foundations[suit].size() > 0) {
                        if(unbox(this.foundations[suit].elementAt(this.foundations[suit].size() - 1)) % 13 + 1 == rank) {
                            this.foundations[suit].addElement(this.waste.elementAt(this.waste.size() - 1));
                            this.waste.removeElementAt(this.waste.size() - 1);
                            ++CardSprites.cardsMoved;
                            this.foundationAnimating = true;
                            this.lastFoundationSuit = suit;
                            ++this.consecutiveFoundationMoves;
                        }
                    } else if(rank == 0) {
                        this.foundations[suit].addElement(this.waste.elementAt(this.waste.size() - 1));
                        this.waste.removeElementAt(this.waste.size() - 1);
                        ++CardSprites.cardsMoved;
                        this.foundationAnimating = true;
                        this.lastFoundationSuit = suit;
                        ++this.consecutiveFoundationMoves;
                    }

                    this.checkAchievements();
                }
        }

    }
}

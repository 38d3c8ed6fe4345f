/*
 * Plays looping card animations for the tutorial, with all state in static fields. Each demo has a
 * layout method that sets card positions and step sizes, and a render method that draws one frame
 * and moves cards a few pixels, so render must run once per frame after its layout. When an
 * animation ends, timer counts a short pause and the layout is called again, restarting the loop.
 * Positions, steps, selected and timer are shared across demos, so switching demos needs the new
 * layout call first. The last mode of each demo only draws a hint.
 */
import javax.microedition.lcdui.Graphics;

// Animated tutorial demos; mode selects the current step of each demo.
public final class SolitaireLevel {
    /**
     * Origin used by setup, layoutRow, layoutStack and layoutPile; suit icons and fixed cards are
     * placed relative to it.
     */
    private static int baseX;
    private static int baseY;
    /**
     * Index of the card now sliding in the mode 0 demos; render mode 1 also reads index selected -
     * 2, so it must be at least 2 there.
     */
    private static int selected = 0;
    public static int mode = 0;
    /**
     * Slide destination: the second suit slot, at baseX + 50 on the baseY row.
     */
    private static int targetX = 0;
    private static int targetY = 0;
    /**
     * Pixels moved per frame; each layout sets its own values, and the mode 0 slides rewrite stepX
     * to -2, 0 or 2 every frame.
     */
    private static int stepX = 0;
    private static int stepY = 0;
    /**
     * Positions shared by setup, layoutStack, layoutRow and layoutPile, so they hold whatever
     * layout ran last.
     */
    private static int[] cardX = new int[6];
    private static int[] cardY = new int[6];
    /**
     * Per-card flags passed to drawCard in the pyramid demo; layoutStack clears them.
     */
    private static boolean[] revealed = new boolean[6];
    /**
     * Face ids passed to CardSprites.drawCard, one array per demo; this one feeds the four-card
     * row of render and renderRow.
     */
    private static int[] rowFaces = new int[]{13, 14, 15, 47};
    private static int[] tableauFaces = new int[]{35, 8, 46, 20};
    private static int[] pyramidFaces = new int[]{25, 38, 5, 32, 21, 42};
    private static int[] leftColumnFaces = new int[]{1, 7, 20};
    private static int[] middleColumnFaces = new int[]{2, 17, 32, 50};
    private static int[] rightColumnFaces = new int[]{13, 47};
    private static int[] golfFaces = new int[]{25, 11, 37, 38};
    /**
     * Faces of the 3x3 grid, indexed row * 3 + column as layoutGrid places them.
     */
    private static int[] gridFaces = new int[]{4, 17, 22, 37, 35, 33, 50, 5, 39};
    private static int[] gridX = new int[9];
    private static int[] gridY = new int[9];
    private static boolean[] gridRevealed = new boolean[9];
    private static int[] stackFaces = new int[]{8, 5, 29, 19, 33, 20};
    /**
     * layoutCascade fills all eight slots as two rows of four; renderCascade draws only the first
     * six.
     */
    private static int[] stackX = new int[8];
    private static int[] stackY = new int[8];
    private static boolean[] stackRevealed = new boolean[6];
    /**
     * Mode 0 of the fan demo uses all eight positions (a row of four, then a column of four); mode
     * 1 uses the first six, with fanFaces.
     */
    private static int[] pileFaces = new int[]{14, 27, 16, 28, 26, 7, 10, 37};
    private static int[] pileX = new int[8];
    private static int[] pileY = new int[8];
    private static int[] fanFaces = new int[]{7, 39, 19, 23, 32, 44};
    private static int[] triangleFaces = new int[]{13, 38, 24, 12};
    private static int[] triangleX = new int[4];
    private static int[] triangleY = new int[4];
    /**
     * Frame counter for pauses before a move starts and before a demo loops; it is shared, so a
     * count can carry over until a reset.
     */
    private static int timer = 0;
    /**
     * Hint texts; each render picks fixed indexes, and the final mode of every demo draws one on
     * its own.
     */
    private static String[] hints = new String[]{"将扑克牌按照升序（A到K）分花色放置到规定区域！", "按照降序方式（K到A）红黑交替建立排列，一列已排序好的牌可以一起移动到另一列。", "当桌面上没有可移动的牌时，可以翻看牌堆中的牌。教程结束，您可以在帮助中查看更多信息！", "将扑克牌按照升序（A到K）分花色放置到规定区域！空着的一列，可以放置任何牌", "杂乱的牌列可以被移动到桌面上任意一列，但要符合该列最顶端的牌点数比目标牌要小且花色不同", "将扑克牌按照升序（A到K）分花色放置到规定区域！空白的一列可放入任意牌", "按从大到小的顺序建立牌列，无花色限制！教程结束，您可以在帮助中查看更多信息！", "竖直、水平、斜对角的两张牌，牌面点数相同可以消除", "当桌面的牌没有可消除的牌时，可以按右软键从牌堆里面添加牌面上缺少的牌。教程结束！您可以在帮助中查看更多信息！", "", "当牌面上的两张牌或者一张牌的数字为13时，即可消除。J，Q，K代表11，12，13", "当桌面上没有可移动的牌时，可以翻看牌堆中的牌。教程结束！您可以在帮助中查看更多信息！", "按升序或降序将桌面上的牌放入到规定区域！", "消除花色相同的牌，当桌面没有可消除的牌时，点击上面的牌堆发牌！", "将牌按找升序或降序放入规定区域，无花色限制！", "教程结束！您可以在帮助中查看更多信息！请您提前规划好您的收牌顺序，祝您成功！", "教程结束！您可以在帮助中查看更多信息！祝您挑战成功！"};

    /**
     * Mode 0 puts four cards in a row at x 20, 70, 120, 170 and y 220, 50 px below the suit icons,
     * with card 0 first to move. Mode 1 builds four columns 50 px apart, each face card 12 px
     * lower than the last, and picks card 2 to slide left. Other modes leave positions untouched.
     */
    public static void setup() {
        baseX = 20;
        baseY = 170;
        targetX = baseX + 50;
        targetY = baseY;
        switch (mode) {
            case 0:
                for (int i = 0; i < 4; i++) {
                    cardX[i] = baseX + i * 50;
                    cardY[i] = baseY + 50;
                }
                selected = 0;
                break;
            case 1:
                for (int i = 0; i < 4; i++) {
                    cardX[i] = baseX + i * 50;
                    cardY[i] = baseY + i * 12;
                }
                selected = 2;
                stepX = -2;
        }

    }

    public static void render(Graphics g) {
        switch (mode) {
            case 0:
                for (int i = 0; i < 4; i++) {
                    CardSprites.drawFoundationBase(g, baseX + i * 50, baseY - 10, i);
                }

                // Cards move one at a time. Card 0 goes from (20, 220) to the target (70, 170) in
                // 25 frames of +2, -2. Card 1 starts at x 70, so it only rises. Card 2 moves left.
                // Each arrival bumps selected, and the next card starts that same frame.
                for (int i = 0; i < 4; i++) {
                    if (cardX[i] == targetX && cardY[i] == targetY && i == selected) {
                        ++selected;
                        // Card 3 never moves: selected is held at 2, and since card 2 sits on the
                        // target it re-enters this branch each frame, so timer counts 11 frames
                        // before setup restarts the demo.
                        if (selected > 2) {
                            selected = 2;
                            ++timer;
                            if (timer > 10) {
                                selected = 0;
                                setup();
                                timer = 0;
                            }

                            System.out.println("delaytime==" + timer);
                        }
                    } else if (i == selected) {
                        if (targetX > cardX[i]) {
                            stepX = 2;
                            cardX[i] = cardX[i] + stepX;
                        } else if (targetX == cardX[i]) {
                            stepX = 0;
                        } else {
                            stepX = -2;
                            cardX[i] = cardX[i] + stepX;
                        }

                        stepY = -2;
                        cardY[i] = cardY[i] + stepY;
                    }

                    // Cards are drawn 10 px higher than their stored y.
                    CardSprites.drawCard(g, cardX[i], cardY[i] - 10, rowFaces[i], false);
                    TextRenderer.drawWrappedText(g, hints[0], 120, 90, 220, 17, 16757760, CardSprites.font);
                }
                break;
            case 1:
                // Card 2 slides left 2 px per frame until it reaches card 0's x. Once it passes
                // card 1 (x 68 < 70), card 1 is pushed too, and the two move as one block from 68
                // down to 20, 50 frames in all.
                if (cardX[selected] != cardX[selected - 2]) {
                    cardX[selected] += stepX;
                    if (cardX[selected] < cardX[selected - 1]) {
                        cardX[selected - 1] += stepX;
                    }
                } else {
                    ++timer;
                    if (timer > 10) {
                        setup();
                        timer = 0;
                    }
                }

                // Column i draws i plain card backs at fixed spots, 12 px apart, then its
                // face card at the animated position, so the face card covers them.
                for (int i = 0; i < 4; i++) {
                    for (int n = 0; n < i + 1; n++) {
                        if (n != i) {
                            g.drawImage(CardSprites.cardBackImage, baseX + i * 50, baseY + n * 12, 0);
                        } else {
                            CardSprites.drawCard(g, cardX[i], cardY[i], tableauFaces[i], false);
                        }
                    }
                }

                TextRenderer.drawWrappedText(g, hints[1], 120, 80, 220, 17, 16757760, CardSprites.font);
                break;
            case 2:
                // Centres the text near y 160 by subtracting half of TextRenderer.lastLineCount
                // times the line height, using integer division, so 5 lines shift it up by 2
                // lines.
                TextRenderer.drawWrappedText(g, hints[2], 120, 160 - TextRenderer.lastLineCount / 2 * CardSprites.lineHeight, 220, 17, 16757760, CardSprites.font);
        }

    }

    /**
     * Builds a pyramid in index order: row 0 holds card 0 at (109, 136), row 1 holds cards 1–2,
     * and row 2 holds cards 3–5 at y 180. Each row is 22 px lower and 17 px further left than the
     * one above.
     */
    public static void layoutStack() {
        int index = 0;
        baseX = 75;
        baseY = 180;

        for (int i = 0; i < 3; i++) {
            for (int n = 0; n < i + 1; n++) {
                cardX[index] = baseX + (2 - i) * 17 + n * 30;
                cardY[index] = baseY - (2 - i) * 22;
                ++index;
            }
        }

        for (int i = 0; i < 6; i++) {
            revealed[i] = false;
        }

        stepX = 10;
        stepY = 1;
    }

    /**
     * Runs four phases that share timer and chain through cardX values pushed past 240.
     */
    public static void renderStack(Graphics g) {
        switch (mode) {
            case 0:
                for (int i = 0; i < 6; i++) {
                    CardSprites.drawCard(g, cardX[i], cardY[i] + 10, pyramidFaces[i], revealed[i]);
                }

                // timer is incremented at four places every frame, so it grows by about 4 per
                // frame: card 4 is flagged after 2 frames (8 > 6) and card 5 after 5 frames (20 >
                // 18).
                ++timer;
                if (timer > 6 && !revealed[5]) {
                    revealed[4] = true;
                    if (timer > 18) {
                        revealed[5] = true;
                    }
                } else if (revealed[5] && cardX[4] < 240) {
                    cardX[4] = cardX[4] + stepX;
                    cardX[5] = cardX[5] + stepX;
                    cardY[5] = cardY[5] + stepY;
                    if (cardX[4] >= 240) {
                        timer = 0;
                        // Pinning card 4 at 250 satisfies the next phase's cardX[4] > 240 test.
                        cardX[4] = 250;
                    }
                }

                ++timer;
                // Second phase: after card 4 has left, cards 3 and then 2 are flagged by the same
                // timer steps, then both slide right while card 2 sinks.
                if (timer > 6 && !revealed[2] && cardX[4] > 240) {
                    revealed[3] = true;
                    if (timer > 18) {
                        revealed[2] = true;
                    }
                } else if (revealed[2] && cardY[2] < 240) {
                    cardX[3] = cardX[3] + stepX;
                    cardX[2] = cardX[2] + stepX;
                    cardY[2] = cardY[2] + stepY;
                    if (cardY[3] >= 240) {
                        timer = 0;
                        cardX[3] = 250;
                    }
                }

                ++timer;
                // Third phase starts once card 3 is past 240, flagging and moving card 1.
                if (timer > 6 && !revealed[1] && cardX[3] > 240) {
                    revealed[1] = true;
                } else if (revealed[1] && cardY[1] < 240) {
                    cardX[1] = cardX[1] + stepX;
                    if (cardY[1] >= 240) {
                        timer = 0;
                        cardX[1] = 250;
                    }
                }

                ++timer;
                // Last phase: card 0 moves right from 109, and on reaching 240 (after 14 frames)
                // layoutStack resets positions and flags so the pyramid replays.
                if (timer > 6 && !revealed[0] && cardX[1] > 240) {
                    revealed[0] = true;
                } else if (revealed[0] && cardY[0] < 240) {
                    cardX[0] = cardX[0] + stepX;
                    if (cardX[0] >= 240) {
                        layoutStack();
                        System.out.println("over");
                        timer = 0;
                    }
                }

                TextRenderer.drawWrappedText(g, hints[10], 120, 80, 220, 17, 16757760, CardSprites.font);
                break;
            case 1:
                TextRenderer.drawWrappedText(g, hints[11], 120, 160 - TextRenderer.lastLineCount / 2 * CardSprites.lineHeight, 220, 17, 16757760, CardSprites.font);
        }

    }

    /**
     * Mode 0 matches setup's mode 0, but baseY is 150, so cards start at y 200. Mode 1 sets up the
     * moving parts of three columns at x 50, 100, 150 and y 185, stepping 5 px.
     */
    public static void layoutRow() {
        switch (mode) {
            case 0:
                baseX = 20;
                baseY = 150;
                targetX = baseX + 50;
                targetY = baseY;

                for (int i = 0; i < 4; i++) {
                    cardX[i] = baseX + i * 50;
                    cardY[i] = baseY + 50;
                }

                selected = 0;
                break;
            case 1:
                baseX = 50;
                baseY = 155;
                targetX = baseX + 50;
                targetY = baseY;

                for (int i = 0; i < 3; i++) {
                    cardX[i] = baseX + i * 50;
                    cardY[i] = baseY + 30;
                }

                stepX = 5;
                stepY = -5;
        }

    }

    public static void renderRow(Graphics g) {
        switch (mode) {
            case 0:
                for (int i = 0; i < 4; i++) {
                    CardSprites.drawFoundationBase(g, baseX + i * 50, baseY + 5, i);
                }

                // Same one-card-at-a-time slide as render mode 0. Card 0 goes from (20, 200) to
                // (70, 150) in 25 frames. After card 2 lands, 11 paused frames lead to layoutRow.
                for (int i = 0; i < 4; i++) {
                    if (cardX[i] == targetX && cardY[i] == targetY && i == selected) {
                        ++selected;
                        if (selected > 2) {
                            selected = 2;
                            ++timer;
                            if (timer > 10) {
                                selected = 0;
                                layoutRow();
                                timer = 0;
                            }
                        }
                    } else if (i == selected) {
                        if (targetX > cardX[i]) {
                            stepX = 2;
                            cardX[i] = cardX[i] + stepX;
                        } else if (targetX == cardX[i]) {
                            stepX = 0;
                        } else {
                            stepX = -2;
                            cardX[i] = cardX[i] + stepX;
                        }

                        stepY = -2;
                        cardY[i] = cardY[i] + stepY;
                    }

                    CardSprites.drawCard(g, cardX[i], cardY[i] + 5, rowFaces[i], false);
                }

                TextRenderer.drawWrappedText(g, hints[3], 120, 80, 220, 17, 16757760, CardSprites.font);
                break;
            case 1:
                // The first two cards of each column stay fixed at y 165 and 180; any further
                // cards are drawn at the column's moving position.
                for (int i = 0; i < 2; i++) {
                    CardSprites.drawCard(g, baseX, baseY + i * 15 + 10, leftColumnFaces[i], false);
                    CardSprites.drawCard(g, baseX + 50, baseY + i * 15 + 10, middleColumnFaces[i], false);
                    CardSprites.drawCard(g, baseX + 100, baseY + i * 15 + 10, rightColumnFaces[i], false);
                }

                // Only middleColumnFaces and leftColumnFaces have extras: two cards at cardX[1]
                // (y 195, 210) and one at cardX[0] (y 195). rightColumnFaces has none, so cardX[2]
                // draws nothing.
                for (int i = 0; i < middleColumnFaces.length - 2; i++) {
                    CardSprites.drawCard(g, cardX[1], cardY[1] + i * 15 + 10, middleColumnFaces[i + 2], false);
                }

                for (int i = 0; i < rightColumnFaces.length - 2; i++) {
                    CardSprites.drawCard(g, cardX[2], cardY[2] + 10, rightColumnFaces[i + 2], false);
                }

                for (int i = 0; i < leftColumnFaces.length - 2; i++) {
                    CardSprites.drawCard(g, cardX[0], cardY[0] + 10, leftColumnFaces[i + 2], false);
                }

                // First column 0's extra card moves right 5 px per frame, from 50 to 150 in 20
                // frames. Then column 1's pair moves left from 100 to 50 in 10 frames, and after
                // an 11-frame pause the layout restarts.
                if (cardX[0] < baseX + 100) {
                    cardX[0] += stepX;
                } else if (cardX[1] > baseX) {
                    cardX[1] -= stepX;
                } else {
                    ++timer;
                    if (timer > 10) {
                        layoutRow();
                        timer = 0;
                    }
                }

                TextRenderer.drawWrappedText(g, hints[4], 120, 80, 220, 17, 16757760, CardSprites.font);
                break;
            case 2:
                TextRenderer.drawWrappedText(g, hints[16], 120, 160 - TextRenderer.lastLineCount / 2 * CardSprites.lineHeight, 220, 17, 16757760, CardSprites.font);
        }

    }

    /**
     * Lays four cards in a row at y 150, x 20, 70, 120, 170, stepping 2 px.
     */
    public static void layoutPile() {
        targetX = baseX + 50;
        targetY = baseY;
        baseX = 20;
        baseY = 150;

        for (int i = 0; i < 4; i++) {
            cardX[i] = baseX + i * 50;
            cardY[i] = baseY;
        }

        stepX = 2;
        selected = 0;
    }

    public static void renderPile(Graphics g) {
        switch (mode) {
            case 0:
                for (int i = 0; i < 4; i++) {
                    CardSprites.drawCard(g, cardX[i], cardY[i], golfFaces[i], false);
                }

                // Cards gather onto card 1 at x 70 in turn: card 0 (25 frames), card 2 (25
                // frames), then card 3 (50 frames). Drawing in index order leaves card 3 on top.
                if (cardX[0] < cardX[1]) {
                    cardX[0] += stepX;
                } else if (cardX[2] > cardX[1]) {
                    cardX[2] -= stepX;
                } else if (cardX[3] > cardX[1]) {
                    cardX[3] -= stepX;
                } else {
                    ++timer;
                    if (timer > 10) {
                        timer = 0;
                        layoutPile();
                    }
                }

                TextRenderer.drawWrappedText(g, hints[14], 120, 90, 220, 17, 16757760, CardSprites.font);
                break;
            case 1:
                TextRenderer.drawWrappedText(g, hints[16], 120, 160 - TextRenderer.lastLineCount / 2 * CardSprites.lineHeight, 220, 17, 16757760, CardSprites.font);
        }

    }

    /**
     * Places a 3x3 grid at x 70, 108, 146 and y 125, 165, 205.
     */
    public static void layoutGrid() {
        for (int i = 0; i < 3; i++) {
            for (int n = 0; n < 3; n++) {
                gridX[i * 3 + n] = 70 + n * 38;
                gridY[i * 3 + n] = 115 + i * 40 + 10;
            }
        }

        for (int i = 0; i < 9; i++) {
            gridRevealed[i] = false;
        }

        stepX = 6;
        stepY = 1;
    }

    public static void renderGrid(Graphics g) {
        switch (mode) {
            case 0:
                for (int i = 0; i < 9; i++) {
                    CardSprites.drawCard(g, gridX[i], gridY[i], gridFaces[i], gridRevealed[i]);
                }

                // Phase 1: after timer passes 10, the top-left pair slides right 6 px per frame;
                // card 0 goes from 70 past 240 in 29 frames.
                if (gridX[0] < 240) {
                    ++timer;
                    if (timer > 10) {
                        gridRevealed[0] = true;
                        gridRevealed[1] = true;
                        gridX[0] += stepX;
                        gridX[1] += stepX;
                    }
                }

                // Phase 2: cards 3 and 6 move right, card 3 sinking and card 6 rising 1 px per
                // frame, until card 3 reaches 240.
                if (gridX[3] < 240 && gridX[0] >= 240) {
                    gridRevealed[3] = true;
                    gridRevealed[6] = true;
                    gridX[3] += stepX;
                    gridX[6] += stepX;
                    gridY[3] += stepY;
                    gridY[6] -= stepY;
                }

                // Phase 3: cards 2 and 4 leave until card 4 reaches 260, from 108 in 26 frames;
                // then layoutGrid resets the grid to loop.
                if (gridX[4] < 260 && gridX[3] >= 240) {
                    gridRevealed[2] = true;
                    gridRevealed[4] = true;
                    gridX[2] += stepX;
                    gridX[4] += stepX;
                    gridY[2] += stepY;
                    gridY[4] -= stepY;
                } else if (gridX[4] >= 260) {
                    timer = 0;
                    layoutGrid();
                }

                TextRenderer.drawWrappedText(g, hints[7], 120, 80, 220, 17, 16757760, CardSprites.font);
                break;
            case 1:
                TextRenderer.drawWrappedText(g, hints[8], 120, 160 - TextRenderer.lastLineCount / 2 * CardSprites.lineHeight, 220, 17, 16757760, CardSprites.font);
        }

    }

    /**
     * (i << 2) + j is i * 4 + j: row 0 holds indices 0–3 at y 150, and row 1 holds 4–7, 15 px
     * lower, at x 20, 70, 120, 170.
     */
    public static void layoutCascade() {
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 4; j++) {
                stackX[(i << 2) + j] = 20 + j * 50;
                stackY[(i << 2) + j] = 150 + i * 15;
            }
        }

        for (int i = 0; i < 6; i++) {
            stackRevealed[i] = false;
        }

        stepX = 8;
        stepY = 2;
    }

    public static void renderCascade(Graphics g) {
        switch (mode) {
            case 0:
                // Unflagged cards are drawn first so the flagged, moving cards appear on top.
                for (int i = 0; i < 6; i++) {
                    if (!stackRevealed[i]) {
                        CardSprites.drawCard(g, stackX[i], stackY[i], stackFaces[i], stackRevealed[i]);
                    }
                }

                for (int i = 0; i < 6; i++) {
                    if (stackRevealed[i]) {
                        CardSprites.drawCard(g, stackX[i], stackY[i], stackFaces[i], stackRevealed[i]);
                    }
                }

                // Pairs leave in order, 8 px right and 2 px down per frame: 4 with 2 after an
                // 11-frame wait, then 5 with 3, then 0 with 1 (horizontal only). Each pair starts
                // when the previous pair's lead card reaches 240, and layoutCascade restarts once
                // card 0 arrives.
                if (stackX[4] < 240) {
                    ++timer;
                    if (timer > 10) {
                        stackRevealed[4] = true;
                        stackRevealed[2] = true;
                        stackX[4] += stepX;
                        stackX[2] += stepX;
                        stackY[4] += stepY;
                        stackY[2] += stepY;
                    }
                }

                if (stackX[4] >= 240 && stackX[5] < 240) {
                    stackRevealed[5] = true;
                    stackRevealed[3] = true;
                    stackX[5] += stepX;
                    stackX[3] += stepX;
                    stackY[5] += stepY;
                    stackY[3] += stepY;
                }

                if (stackX[5] >= 240 && stackX[0] < 240) {
                    stackRevealed[0] = true;
                    stackRevealed[1] = true;
                    stackX[0] += stepX;
                    stackX[1] += stepX;
                } else if (stackX[0] >= 240) {
                    timer = 0;
                    layoutCascade();
                }

                TextRenderer.drawWrappedText(g, hints[13], 120, 80, 210, 17, 16757760, CardSprites.font);
                break;
            case 1:
                TextRenderer.drawWrappedText(g, hints[16], 120, 160 - TextRenderer.lastLineCount / 2 * CardSprites.lineHeight, 220, 17, 16757760, CardSprites.font);
        }

    }

    /**
     * Mode 0: cards 0–3 in a row at y 182, x 30, 66, 102, 138, and cards 4–7 in a column at x 194,
     * y 146 to 182. Mode 1: columns of one, two and three cards at x 67, 107, 147, 14 px apart.
     */
    public static void layoutFan() {
        switch (mode) {
            case 0:
                for (int i = 0; i < 4; i++) {
                    pileX[i] = 30 + i * 36;
                    pileY[i] = 182;
                    pileX[i + 4] = 194;
                    pileY[i + 4] = 146 + i * 12;
                }

                stepX = 2;
                stepY = 2;
                break;
            case 1:
                pileX[0] = 67;
                pileY[0] = 175;
                pileX[1] = 107;
                pileY[1] = 175;
                pileX[2] = 107;
                pileY[2] = 189;
                pileX[3] = 147;
                pileY[3] = 175;
                pileX[4] = 147;
                pileY[4] = 189;
                pileX[5] = 147;
                pileY[5] = 203;
                stepX = 2;
                stepY = 2;
        }

    }

    public static void renderFan(Graphics g) {
        switch (mode) {
            case 0:
                for (int i = 0; i < 4; i++) {
                    CardSprites.drawFoundationBase(g, 30 + i * 36, 146, i);
                }

                for (int i = 0; i < 4; i++) {
                    CardSprites.drawCard(g, pileX[i], pileY[i], pileFaces[i], false);
                    CardSprites.drawCard(g, pileX[i + 4], pileY[i + 4], pileFaces[i + 4], false);
                }

                // After a wait, card 4 slides from 194 to 102 (46 frames), onto the third suit
                // icon at y 146.
                if (pileX[4] > 102) {
                    ++timer;
                    if (timer > 10) {
                        pileX[4] -= stepX;
                    }
                }

                // Card 1 moves diagonally from (66, 182) to (102, 146) in 18 frames, landing on
                // card 4. Resetting timer here lets the closing pause count from zero.
                if (pileX[4] <= 102 && pileX[1] < 102) {
                    timer = 0;
                    pileX[1] += stepX;
                    pileY[1] -= stepY;
                }

                // Card 3 then moves diagonally from (138, 182) to the same spot in 18 frames.
                if (pileX[1] >= 102 && pileX[3] > 102) {
                    pileX[3] -= stepX;
                    pileY[3] -= stepY;
                }

                // Card 7 slides from 194 to 66, the column card 1 left, in 64 frames; then 11
                // paused frames lead to layoutFan.
                if (pileX[3] <= 102 && pileX[7] > 66) {
                    pileX[7] -= stepX;
                }

                if (pileX[7] <= 66) {
                    ++timer;
                    if (timer > 10) {
                        layoutFan();
                        timer = 0;
                    }
                }

                TextRenderer.drawWrappedText(g, hints[3], 120, 80, 220, 17, 16757760, CardSprites.font);
                break;
            case 1:
                for (int i = 0; i < 6; i++) {
                    CardSprites.drawCard(g, pileX[i], pileY[i], fanFaces[i], false);
                }

                // Card 5 starts after timer passes 10 and slides from 147 to 67 in 40 frames.
                if (pileX[5] > 67) {
                    ++timer;
                    if (timer > 10) {
                        pileX[5] -= stepX;
                    }
                }

                // Card 2 starts once card 5 passes x 107 (frame 21 of the slide) and reaches 67 on
                // the same frame as card 5.
                if (pileX[5] < 107 && pileX[2] > 67) {
                    pileX[2] -= stepX;
                }

                // timer keeps its count from the slide (about 51 on arrival), so the limit of 60
                // gives roughly a 10-frame pause.
                if (pileX[5] <= 67) {
                    ++timer;
                    if (timer > 60) {
                        layoutFan();
                        timer = 0;
                    }
                }

                TextRenderer.drawWrappedText(g, hints[4], 120, 90, 220, 17, 16757760, CardSprites.font);
                break;
            case 2:
                TextRenderer.drawWrappedText(g, hints[16], 120, 160 - TextRenderer.lastLineCount / 2 * CardSprites.lineHeight, 220, 17, 16757760, CardSprites.font);
        }

    }

    /**
     * Card 0 sits at (106, 149), above a row of three cards at y 189 and x 66, 106, 146.
     */
    public static void layoutTriangle() {
        triangleX[0] = 106;
        triangleY[0] = 149;
        triangleX[1] = 66;
        triangleY[1] = 189;
        triangleX[2] = 106;
        triangleY[2] = 189;
        triangleX[3] = 146;
        triangleY[3] = 189;
        stepX = 2;
        stepY = 2;
    }

    public static void renderTriangle(Graphics g) {
        switch (mode) {
            case 0:
                for (int i = 0; i < 4; i++) {
                    CardSprites.drawCard(g, triangleX[i], triangleY[i], triangleFaces[i], false);
                }

                // Each lower card moves to card 0's spot in turn, 20 frames each: card 1
                // diagonally after the wait, card 2 straight up 40 px, then card 3 diagonally.
                // Drawing in index order leaves each arrival on top.
                if (triangleX[1] < triangleX[0]) {
                    ++timer;
                    if (timer > 10) {
                        triangleX[1] += stepX;
                        triangleY[1] -= stepY;
                    }
                }

                if (triangleX[1] >= triangleX[0] && triangleY[2] > triangleY[0]) {
                    triangleY[2] -= stepY;
                }

                if (triangleY[2] <= triangleY[0] && triangleX[3] > triangleX[0]) {
                    triangleX[3] -= stepX;
                    triangleY[3] -= stepY;
                    // Resetting timer during the last move means the closing pause counts 11 fresh
                    // frames before layoutTriangle.
                    timer = 0;
                }

                if (triangleX[3] <= triangleX[0]) {
                    ++timer;
                    if (timer > 10) {
                        layoutTriangle();
                        timer = 0;
                    }
                }

                TextRenderer.drawWrappedText(g, hints[14], 120, 90, 220, 17, 16757760, CardSprites.font);
                break;
            case 1:
                TextRenderer.drawWrappedText(g, hints[15], 120, 160 - TextRenderer.lastLineCount / 2 * CardSprites.lineHeight, 220, 17, 16757760, CardSprites.font);
        }

    }
}

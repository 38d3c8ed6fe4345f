/*
 * The main screen: a full-screen Canvas that runs the splash, the menu, the eight games, their
 * tutorials and the end screens. A frame thread repaints about 20 times a second and counts the
 * play time; paint and keyPressed share one lock, since the games' paint methods change their
 * state too. The static members are the state and the drawing that the game classes share.
 */
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CardSprites extends Canvas implements Runnable {
    /**
     * The 52 cards, shuffled for each new game; suit = value / 13, rank = value % 13, and suits
     * 0-1 are one colour and 2-3 the other.
     */
    public static int[] deck = new int[52];
    /**
     * 0 splash, 1 menu, 2 playing, 3 tutorial, 4 won, 5 help list, 6 no moves left, 7 Klondike's
     * achievements.
     */
    public static int state;
    public static int cardsMoved;
    public static int cardsToClear;
    public static int placedCount;
    /** Raised by Yukon and Pyramid; kept across games and saved. */
    public static int score;
    public static int minutes;
    public static int seconds;
    /** Row 0 holds how often each of Klondike's six achievements was awarded. */
    public static int[][] achievementCounts = new int[1][6];
    public static boolean[] suitWins;
    public static boolean[][] cellFlagsA;
    public static boolean[][] cellFlagsB;
    /** One per game: its tutorial was seen. */
    public static boolean[] tutorialSeen;
    public static boolean[] tenFlags;
    public static Font font;
    public static int lineHeight;
    public static Image cardBackImage;
    public static Image cursorImage;
    public static Image grabImage;
    /** Two frames side by side, 18 px apart. */
    public static Image recycleImage;
    public static Image emptyStockImage;
    private static Image faceImage;
    private static Image baseImage;
    private static Image effectImage;
    private static Image dealImage;
    private static Font cardFont;

    private static final String[] GAME_NAMES = {"克朗代克", "金字塔", "育空", "高尔夫", "蒙特卡洛", "A牌向上", "花园", "三行接龙"};
    private static final String[] MENU_ITEMS = {"帮助", "音乐", "更多游戏", "退出"};
    private static final String[] ACHIEVEMENTS = {"6分钟内每种花色收6张", "连续收牌40张", "3分钟内每种花色收3张", "连续收牌30张", "1分钟内每种花色收1张", "连续收牌20张"};
    private static final String[] RANKS = {"A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};
    private static final String SUITS = "\u2660\u2663\u2665\u2666";
    /** The last tutorial mode of each game, the one that only shows its closing hint. */
    private static final int[] LAST_MODES = {2, 1, 2, 1, 1, 1, 2, 1};

    private final Random random = new Random();
    private final SplashScreen splash = new SplashScreen();
    final MusicPlayer music;
    private boolean musicOn = true;
    private ShadowSprite shadow;
    private boolean running;
    private int frames;
    /** The entry chosen in the menu or in the help list. */
    private int listIndex;
    /** The game being played, or whose tutorial runs. */
    private int game;
    private boolean fromHelp;
    /** Yukon is won when score has risen by 52 since its deal. */
    private int startScore;

    SolitaireGame2 klondike;
    PyramidGame pyramid;
    ColumnBoard yukon;
    SolitaireAssist golf;
    Layout monteCarlo;
    Deal acesUp;
    GameBoard garden;
    SolitaireGame threeRows;

    public CardSprites() {
        setFullScreenMode(true);
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        lineHeight = font.getHeight();
        cardFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        try {
            faceImage = Image.createImage("/card.png");
            cardBackImage = Image.createImage("/back.png");
            baseImage = Image.createImage("/base.png");
            effectImage = Image.createImage("/effect.png");
            dealImage = Image.createImage("/deal.png");
            recycleImage = Image.createImage("/recycle.png");
            emptyStockImage = Image.createImage("/empty.png");
            cursorImage = Image.createImage("/cursor.png");
            grabImage = Image.createImage("/grab.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        if (ShadowSprite.hasSavedGame()) {
            ShadowSprite.loadGame();
        } else {
            suitWins = new boolean[4];
            cellFlagsA = new boolean[4][4];
            cellFlagsB = new boolean[4][4];
            tutorialSeen = new boolean[8];
            tenFlags = new boolean[10];
        }
        for (int i = 0; i < 52; i++) {
            deck[i] = i;
        }
        music = new MusicPlayer("/music.mid", "audio/midi", true);
        state = 0;
        splash.start();
    }

    public void start() {
        running = true;
        new Thread(this).start();
    }

    public void run() {
        while (running) {
            synchronized (this) {
                // 20 frames make a second of play time.
                if (state == 2 && ++frames % 20 == 0 && ++seconds == 60) {
                    seconds = 0;
                    minutes++;
                }
            }
            repaint();
            serviceRepaints();
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
            }
        }
    }

    protected synchronized void paint(Graphics g) {
        g.setClip(0, 0, 240, 320);
        if (state == 0) {
            if (splash.drawSplash(g) == 1) {
                splash.releaseImages();
                state = 1;
                if (musicOn) {
                    music.play();
                }
            }
            return;
        }
        g.setColor(0x006600);
        g.fillRect(0, 0, 240, 320);
        g.setFont(font);
        g.setColor(0xFFFFFF);
        if (state == 1 || state == 5) {
            drawList(g);
        } else if (state == 3) {
            g.drawString(GAME_NAMES[game], 120, 8, Graphics.HCENTER | Graphics.TOP);
            renderTutorial(g);
        } else {
            String time = minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
            g.drawString(GAME_NAMES[game] + "  " + time + "  分数：" + score, 120, 8, Graphics.HCENTER | Graphics.TOP);
            paintGame(g);
            if (state == 4 || state == 6) {
                shadow.fadeShadow();
                shadow.draw(g, 0, 0);
                g.setFont(font);
                g.setColor(0xFFFFFF);
                g.drawString(state == 4 ? "恭喜，你赢了！" : "没有可以移动的牌了", 120, 140, Graphics.HCENTER | Graphics.TOP);
                g.drawString("按任意键返回菜单", 120, 150 + lineHeight, Graphics.HCENTER | Graphics.TOP);
            } else if (state == 7) {
                g.setColor(0x000000);
                g.fillRect(10, 90, 220, 6 * lineHeight + 50);
                g.setColor(0xFFCC00);
                g.setFont(font);
                g.drawString("成就", 120, 95, Graphics.HCENTER | Graphics.TOP);
                for (int i = 0; i < 6; i++) {
                    g.drawString(ACHIEVEMENTS[i] + " ×" + achievementCounts[0][i], 120, 100 + (i + 1) * (lineHeight + 2), Graphics.HCENTER | Graphics.TOP);
                }
            }
        }
    }

    /** The menu (state 1) or the help list of games (state 5), with the chosen entry marked. */
    private void drawList(Graphics g) {
        g.drawString(state == 1 ? "分数：" + score : "帮助", 120, 6, Graphics.HCENTER | Graphics.TOP);
        int count = state == 1 ? 12 : 8;
        for (int i = 0; i < count; i++) {
            String item = i < 8 ? GAME_NAMES[i] : MENU_ITEMS[i - 8];
            if (i == 9) {
                item += musicOn ? "：开" : "：关";
            }
            int y = 32 + i * 24;
            g.setColor(0xFFFFFF);
            if (i == listIndex) {
                g.setColor(0xFFCC00);
                g.fillRect(50, y - 2, 140, 22);
                g.setColor(0x000000);
            }
            g.drawString(item, 120, y, Graphics.HCENTER | Graphics.TOP);
        }
    }

    private void paintGame(Graphics g) {
        switch (game) {
            case 0:
                klondike.paint(g);
                klondike.paintWaste(g);
                break;
            case 1:
                paintPyramid(g);
                break;
            case 2:
                yukon.paint(g);
                drawHand(g, yukon.held, yukon.cursorX, yukon.cursorY);
                break;
            case 3:
                golf.paint(g);
                g.drawImage(cursorImage, golf.cursorX, golf.cursorY, 0);
                break;
            case 4:
                paintMonteCarlo(g);
                break;
            case 5:
                paintAcesUp(g);
                break;
            case 6:
                garden.paint(g);
                drawHand(g, garden.pickedCards, garden.cursorX, garden.cursorY);
                break;
            default:
                paintThreeRows(g);
        }
    }

    /**
     * Row 0, the apex, at the top and row 6 at the bottom, 15 px apart as rowY steps; the stock and
     * the waste top stand above it at stockY.
     */
    private void paintPyramid(Graphics g) {
        PyramidGame p = pyramid;
        for (int r = 0; r < 7; r++) {
            for (int c = 0; c <= r; c++) {
                if (p.cells[r][c] != -1) {
                    drawCard(g, pyramidCellX(r, c), pyramidCellY(r), p.cells[r][c], r == p.selRow && c == p.selCol);
                }
            }
        }
        if (p.stock.size() > 0) {
            g.drawImage(cardBackImage, 22, p.stockY, 0);
        }
        if (p.waste.size() > 0) {
            drawCard(g, 52, p.stockY, cardAt(p.waste, p.waste.size() - 1), p.holding);
        }
        if (p.stockMode) {
            g.drawImage(cursorImage, 22 + 30 * p.stockCursor, p.stockY + 15, 0);
        } else {
            g.drawImage(cursorImage, pyramidCellX(p.row, p.column), pyramidCellY(p.row) + 15, 0);
        }
    }

    private int pyramidCellX(int row, int column) {
        return pyramid.pyramidX - 32 - 15 * row + 30 * column;
    }

    private int pyramidCellY(int row) {
        return pyramid.stockY + pyramid.pyramidY + pyramid.rowY[0] - pyramid.rowY[row];
    }

    private void paintMonteCarlo(Graphics g) {
        Layout m = monteCarlo;
        for (int i = 0; i < 25; i++) {
            if (m.deckCards[i] != -1) {
                drawCard(g, m.columnStartX + 30 * (i % 5), m.columnStartY + m.rowGap * (i / 5), m.deckCards[i], i % 5 == m.dragX && i / 5 == m.dragY);
            }
        }
        if (m.stockCount > 0) {
            g.drawImage(cardBackImage, m.reserveX, m.columnStartY - 40, 0);
        }
        g.drawImage(cursorImage, m.cursorX, m.cursorY, 0);
    }

    private void paintAcesUp(Graphics g) {
        Deal d = acesUp;
        for (int p = 0; p < 4; p++) {
            drawPile(g, d.foundations[p], d.baseX + 35 * p, d.baseY, p == d.selectedPile);
        }
        if (!d.dealt) {
            g.drawImage(cardBackImage, d.stockX, d.stockY, 0);
        }
        g.drawImage(cursorImage, d.cursorX, d.cursorY, 0);
    }

    /** The play pile's top card stands in the gap of the middle row. */
    private void paintThreeRows(Graphics g) {
        SolitaireGame t = threeRows;
        for (int i = 0; i < 6; i++) {
            drawPile(g, t.topPiles[i], t.topXs[i], t.topYs[i], false);
        }
        for (int i = 0; i < 4; i++) {
            drawPile(g, t.midPiles[i], t.midXs[i], t.midYs[i], false);
        }
        for (int i = 0; i < 7; i++) {
            drawPile(g, t.bottomPiles[i], t.bottomXs[i], t.bottomYs[i], false);
        }
        drawCard(g, 107, t.midYs[0], cardAt(t.playPile, t.playPile.size() - 1), false);
        Vector[] piles = t.topActive ? t.topPiles : t.midActive ? t.midPiles : t.bottomPiles;
        int[] xs = t.topActive ? t.topXs : t.midActive ? t.midXs : t.bottomXs;
        int[] ys = t.topActive ? t.topYs : t.midActive ? t.midYs : t.bottomYs;
        int i = t.topActive ? t.topCursor : t.midActive ? t.midCursor : t.bottomCursor;
        g.drawImage(cursorImage, xs[i], ys[i] + piles[i].size() * 12 + 3, 0);
    }

    /** A pile's cards 12 px apart, the last on top. */
    private static void drawPile(Graphics g, Vector pile, int x, int y, boolean highlightTop) {
        for (int i = 0; i < pile.size(); i++) {
            drawCard(g, x, y + i * 12, cardAt(pile, i), highlightTop && i == pile.size() - 1);
        }
    }

    /**
     * The cursor, or the cards it carries: they are held top card first, so the last one is drawn
     * highest, as they lay on their pile.
     */
    private static void drawHand(Graphics g, Vector cards, int x, int y) {
        if (cards.size() == 0) {
            g.drawImage(cursorImage, x, y, 0);
            return;
        }
        for (int i = cards.size() - 1; i >= 0; i--) {
            drawCard(g, x + 2, y + (cards.size() - 1 - i) * 12, cardAt(cards, i), false);
        }
        g.drawImage(grabImage, x + 18, y + 13, 0);
    }

    private static int cardAt(Vector pile, int index) {
        return ((Integer) pile.elementAt(index)).intValue();
    }

    /** Draws the blank face with the rank and suit written on it; a highlighted card is framed. */
    public static void drawCard(Graphics g, int x, int y, int value, boolean highlighted) {
        g.setClip(0, 0, 240, 320);
        g.drawImage(faceImage, x, y, 0);
        g.setColor(0x404040);
        g.drawRect(x, y, 23, 32);
        g.setFont(cardFont);
        g.setColor(value / 26 == 0 ? 0x000000 : 0xD00000);
        g.drawString(RANKS[value % 13] + SUITS.charAt(value / 13), x + 2, y + 1, Graphics.LEFT | Graphics.TOP);
        if (highlighted) {
            g.setColor(0xFFCC00);
            g.drawRect(x - 1, y - 1, 25, 34);
            g.drawRect(x, y, 23, 32);
        }
    }

    /** The empty foundation of a suit. */
    public static void drawFoundationBase(Graphics g, int x, int y, int suit) {
        g.setClip(0, 0, 240, 320);
        g.drawImage(baseImage, x, y, 0);
        g.setFont(cardFont);
        g.setColor(suit < 2 ? 0x000000 : 0xD00000);
        g.drawString(SUITS.substring(suit, suit + 1), x + 12, y + 10, Graphics.HCENTER | Graphics.TOP);
    }

    /** Frames 0-6 of the effect on a foundation that took a card. */
    public static void drawFoundationEffect(Graphics g, int x, int y, int frame) {
        drawFrame(g, effectImage, x, y, frame);
    }

    /** Frames 0-2 of a card dealt from the stock. */
    public static void drawDealFrame(Graphics g, int x, int y, int frame) {
        drawFrame(g, dealImage, x, y, frame);
    }

    private static void drawFrame(Graphics g, Image strip, int x, int y, int frame) {
        g.setClip(x, y, 24, 33);
        g.drawImage(strip, x - frame * 24, y, 0);
        g.setClip(0, 0, 240, 320);
    }

    private void layoutTutorial() {
        switch (game) {
            case 0:
                SolitaireLevel.setup();
                break;
            case 1:
                SolitaireLevel.layoutStack();
                break;
            case 2:
                SolitaireLevel.layoutRow();
                break;
            case 3:
                SolitaireLevel.layoutPile();
                break;
            case 4:
                SolitaireLevel.layoutGrid();
                break;
            case 5:
                SolitaireLevel.layoutCascade();
                break;
            case 6:
                SolitaireLevel.layoutFan();
                break;
            default:
                SolitaireLevel.layoutTriangle();
        }
    }

    private void renderTutorial(Graphics g) {
        switch (game) {
            case 0:
                SolitaireLevel.render(g);
                break;
            case 1:
                SolitaireLevel.renderStack(g);
                break;
            case 2:
                SolitaireLevel.renderRow(g);
                break;
            case 3:
                SolitaireLevel.renderPile(g);
                break;
            case 4:
                SolitaireLevel.renderGrid(g);
                break;
            case 5:
                SolitaireLevel.renderCascade(g);
                break;
            case 6:
                SolitaireLevel.renderFan(g);
                break;
            default:
                SolitaireLevel.renderTriangle(g);
        }
    }

    protected synchronized void keyPressed(int key) {
        boolean up = key == -1 || key == KEY_NUM2;
        boolean down = key == -2 || key == KEY_NUM8;
        boolean fire = key == -5 || key == KEY_NUM5;
        switch (state) {
            case 1:
            case 5:
                int count = state == 1 ? 12 : 8;
                if (up || down) {
                    listIndex = (listIndex + (up ? count - 1 : 1)) % count;
                } else if (fire && state == 1) {
                    chooseMenuItem();
                } else if (fire) {
                    startTutorial(listIndex, true);
                } else if (key == -6 && state == 5) {
                    state = 1;
                    listIndex = 8;
                }
                break;
            case 3:
                if (fire) {
                    stepTutorial();
                }
                break;
            case 2:
                if (key == -6) {
                    ShadowSprite.saveGame();
                    state = 1;
                    return;
                }
                playKey(key);
                checkEnd();
                break;
            case 7:
                state = 2;
                break;
            case 4:
            case 6:
                state = 1;
                break;
        }
    }

    private void chooseMenuItem() {
        if (listIndex < 8) {
            game = listIndex;
            if (tutorialSeen[game]) {
                deal();
            } else {
                startTutorial(game, false);
            }
        } else if (listIndex == 8) {
            state = 5;
            listIndex = 0;
        } else if (listIndex == 9) {
            musicOn = !musicOn;
            if (musicOn) {
                music.play();
            } else {
                music.stop();
            }
        } else if (listIndex == 10) {
            Midlet.launchUrl(Midlet.instance.getAppProperty("MIDlet-Info-URL"));
        } else {
            running = false;
            music.stop();
            Midlet.quit();
        }
    }

    private void startTutorial(int tutorialGame, boolean help) {
        game = tutorialGame;
        fromHelp = help;
        SolitaireLevel.mode = 0;
        layoutTutorial();
        state = 3;
    }

    /** Fire steps the demo to its next mode; on the last one it ends the tutorial. */
    private void stepTutorial() {
        if (SolitaireLevel.mode < LAST_MODES[game]) {
            SolitaireLevel.mode++;
            layoutTutorial();
            return;
        }
        if (!tutorialSeen[game]) {
            tutorialSeen[game] = true;
            ShadowSprite.saveGame();
        }
        if (fromHelp) {
            state = 1;
            listIndex = 8;
        } else {
            deal();
        }
    }

    /** Shuffles the deck, resets the counters and the timer and deals the chosen game. */
    private void deal() {
        for (int i = 51; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int card = deck[i];
            deck[i] = deck[j];
            deck[j] = card;
        }
        cardsMoved = 0;
        placedCount = 0;
        minutes = 0;
        seconds = 0;
        frames = 0;
        startScore = score;
        cardsToClear = 52;
        switch (game) {
            case 0:
                klondike = new SolitaireGame2();
                break;
            case 1:
                pyramid = new PyramidGame();
                break;
            case 2:
                yukon = new ColumnBoard();
                break;
            case 3:
                cardsToClear = 35;
                golf = new SolitaireAssist();
                break;
            case 4:
                monteCarlo = new Layout();
                break;
            case 5:
                cardsToClear = 48;
                acesUp = new Deal();
                break;
            case 6:
                garden = new GameBoard();
                break;
            default:
                cardsToClear = 51;
                threeRows = new SolitaireGame();
        }
        state = 2;
        // Three rows can be dealt with no move at all.
        if (game == 7 && threeRows.hasNoMoves()) {
            state = 6;
            checkEnd();
        }
    }

    private void playKey(int key) {
        switch (game) {
            case 0:
                klondike.handleKey(key);
                break;
            case 1:
                pyramid.handleKey(key);
                break;
            case 2:
                yukon.handleKey(key);
                break;
            case 3:
                golf.handleKey(key);
                break;
            case 4:
                monteCarloKey(key);
                break;
            case 5:
                acesUpKey(key);
                break;
            case 6:
                garden.handleKey(key);
                break;
            default:
                threeRows.handleKey(key);
        }
    }

    /**
     * Sets the end of a game: won when its count reaches cardsToClear (Klondike, Golf, Monte Carlo,
     * Aces Up, three rows), when the pyramid is cleared, when Flower Garden has placed 52 cards or
     * when Yukon's foundation moves have raised score by 52. The end is saved.
     */
    private void checkEnd() {
        boolean won = cardsMoved == cardsToClear || placedCount == 52 || game == 2 && score - startScore == 52;
        if (game == 1) {
            won = true;
            for (int r = 0; r < 7; r++) {
                for (int c = 0; c < 7; c++) {
                    won &= pyramid.cells[r][c] == -1;
                }
            }
        }
        if (won) {
            state = 4;
        } else if (game == 5 && acesUp.dealt && !hasEmptyPile(acesUp.foundations) && acesUp.hasOneCardPerSuit()) {
            state = 6;
        }
        if (state == 4 || state == 6) {
            shadow = new ShadowSprite("shadow", true);
            ShadowSprite.saveGame();
        }
    }

    /**
     * Aces Up: left and right walk the four piles, up goes to the deck and down back. Fire on the
     * deck deals a card onto each pile; on a pile it discards the top card when another top card
     * of its suit ranks higher (the ace highest), else chooses it to move to an empty pile.
     */
    private void acesUpKey(int key) {
        Deal d = acesUp;
        if (key == -3 || key == KEY_NUM4 || key == -4 || key == KEY_NUM6) {
            d.cursorPile = (d.cursorPile + (key == -3 || key == KEY_NUM4 ? 3 : 1)) % 4;
            d.updateCursor();
        } else if (key == -1 || key == KEY_NUM2) {
            d.cursorX = d.stockX;
            d.cursorY = d.stockY + 15;
        } else if (key == -2 || key == KEY_NUM8) {
            d.updateCursor();
        } else if ((key == -5 || key == KEY_NUM5) && d.cursorY < d.baseY) {
            if (!d.dealt) {
                for (int p = 0; p < 4; p++) {
                    d.foundations[p].addElement(new Integer(deck[d.dealStartIndex - 4 + p]));
                }
                d.dealStartIndex -= 4;
                d.dealt = d.dealStartIndex == 0;
                d.selectedPile = -1;
            }
        } else if (key == -5 || key == KEY_NUM5) {
            Vector pile = d.foundations[d.cursorPile];
            if (pile.size() == 0) {
                if (d.selectedPile != -1) {
                    Vector from = d.foundations[d.selectedPile];
                    pile.addElement(from.elementAt(from.size() - 1));
                    from.removeElementAt(from.size() - 1);
                    d.selectedPile = -1;
                }
            } else if (d.selectedPile == d.cursorPile) {
                d.selectedPile = -1;
            } else if (outranked(d.foundations, d.cursorPile)) {
                pile.removeElementAt(pile.size() - 1);
                cardsMoved++;
                d.selectedPile = -1;
            } else if (hasEmptyPile(d.foundations)) {
                d.selectedPile = d.cursorPile;
            }
            d.updateCursor();
        }
    }

    /** True when another pile's top card has the same suit as this pile's top and ranks higher. */
    private static boolean outranked(Vector[] piles, int pile) {
        int card = cardAt(piles[pile], piles[pile].size() - 1);
        for (int p = 0; p < piles.length; p++) {
            if (p != pile && piles[p].size() > 0) {
                int other = cardAt(piles[p], piles[p].size() - 1);
                // (rank + 12) % 13 puts the ace, rank 0, above the king.
                if (other / 13 == card / 13 && (other % 13 + 12) % 13 > (card % 13 + 12) % 13) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hasEmptyPile(Vector[] piles) {
        for (int p = 0; p < piles.length; p++) {
            if (piles[p].size() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Monte Carlo: the arrows move the cursor over the five-by-five grid, fire chooses a card and
     * removes it with a neighbour of the same rank, and the right soft key closes the gaps.
     */
    private void monteCarloKey(int key) {
        Layout m = monteCarlo;
        if (key == -3 || key == KEY_NUM4 || key == -4 || key == KEY_NUM6) {
            m.handX = (m.handX + (key == -3 || key == KEY_NUM4 ? 4 : 1)) % 5;
        } else if (key == -1 || key == KEY_NUM2 || key == -2 || key == KEY_NUM8) {
            m.handY = (m.handY + (key == -1 || key == KEY_NUM2 ? 4 : 1)) % 5;
        } else if (key == -7) {
            closeGaps(m, true);
        } else if (key == -5 || key == KEY_NUM5) {
            int here = m.handY * 5 + m.handX;
            int chosen = m.dragY * 5 + m.dragX;
            if (m.dragY != -1 && here != chosen && m.deckCards[here] != -1 && neighbours(here, chosen)
                    && m.deckCards[here] % 13 == m.deckCards[chosen] % 13) {
                m.deckCards[here] = -1;
                m.deckCards[chosen] = -1;
                cardsMoved += 2;
                m.dragY = -1;
            } else if (m.deckCards[here] != -1 && (m.dragY == -1 || here != chosen)) {
                m.dragX = m.handX;
                m.dragY = m.handY;
            } else {
                m.dragY = -1;
            }
        }
        m.cursorX = m.columnStartX + 30 * m.handX;
        m.cursorY = m.columnStartY + m.rowGap * m.handY + 15;
        if (!hasPair(m.deckCards) && !closeGaps(m, false)) {
            state = 6;
        }
    }

    private static boolean neighbours(int cell, int other) {
        return Math.abs(cell % 5 - other % 5) <= 1 && Math.abs(cell / 5 - other / 5) <= 1;
    }

    private static boolean hasPair(int[] grid) {
        for (int i = 0; i < 25; i++) {
            for (int j = i + 1; j < 25; j++) {
                if (grid[i] != -1 && grid[j] != -1 && neighbours(i, j) && grid[i] % 13 == grid[j] % 13) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Moves the cards left in the grid up to fill it from the top left in their order, then fills
     * the cells after them from the stock. Returns whether that changes the grid; only apply
     * writes it back and clears the choice.
     */
    private static boolean closeGaps(Layout m, boolean apply) {
        int[] grid = new int[25];
        int count = 0;
        boolean moved = false;
        for (int i = 0; i < 25; i++) {
            if (m.deckCards[i] != -1) {
                moved |= count != i;
                grid[count++] = m.deckCards[i];
            }
        }
        int taken = 0;
        for (; count < 25; count++) {
            grid[count] = taken < m.stockCount ? m.deckCards[52 - m.stockCount + taken++] : -1;
        }
        if (apply) {
            System.arraycopy(grid, 0, m.deckCards, 0, 25);
            m.stockCount -= taken;
            m.dragY = -1;
        }
        return moved || taken > 0;
    }
}

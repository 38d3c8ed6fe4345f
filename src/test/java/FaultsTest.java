import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/**
 * The faults a player ran into, each played on a fixed deck in the game class as CardSprites
 * creates it, keys sent through the main screen.
 */
public class FaultsTest extends MidletHarness {
    @Test
    public void klondikeFourFoundationsInAMinuteCountAchievementFourAndShowOverTheGame() {
        deal(0);
        synchronized (screen) {
            // The aces on top of piles 0 to 3.
            fixDeck(2, 13, 5, 26, 9, 39);
            screen.klondike = new SolitaireGame2();
            CardSprites.achievementCounts[0] = new int[6];
        }
        keys('0', RIGHT, '0', RIGHT, '0', RIGHT, '0');
        assertEquals(7, CardSprites.state);
        assertEquals(1, CardSprites.achievementCounts[0][4]);
        assertEquals(0, CardSprites.achievementCounts[0][5]);
        keys(FIRE);
        assertEquals(2, CardSprites.state);
    }

    @Test
    public void flowerGardenSendsTheWholeReserveHomeWithKeyZero() {
        deal(6);
        synchronized (screen) {
            // The reserve, deck[36..51], holds 3, 2 and ace of hearts, then king down to ace of
            // diamonds, so key 0 on its last card always fits.
            fixDeck(36, 28, 37, 27, 38, 26, 39, 51, 40, 50, 41, 49, 42, 48, 43, 47, 44, 46);
            screen.garden = new GameBoard();
        }
        keys(RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT);
        for (int i = 0; i < 8; i++) {
            keys(DOWN);
        }
        keys('0');
        // The effect tints the diamond foundation, the fourth, that took the ace.
        assertEquals(0xFFFF87, pixel(50 + 3 * 30 + 12, 105 + 20));
        for (int i = 0; i < 16; i++) {
            keys('0');
        }
        assertEquals(16, CardSprites.placedCount);
    }

    @Test
    public void pyramidWasteCardChosenOverAPyramidCardPairsWithTheNextCard() {
        deal(1);
        synchronized (screen) {
            // The stock's top card is 3 of spades, rank 2, which pairs with rank 9 at row 6,
            // column 1 and not with rank 8 at column 0.
            fixDeck(51, 2);
            screen.pyramid = new PyramidGame();
        }
        int score = CardSprites.score;
        keys(DOWN, FIRE, UP, FIRE, DOWN, RIGHT, FIRE, UP, RIGHT, FIRE);
        assertEquals(-1, screen.pyramid.cells[6][1]);
        assertEquals(0, screen.pyramid.waste.size());
        assertEquals(score + 2, CardSprites.score);
    }

    @Test
    public void pyramidCardPairedWithTheWasteScoresTwo() {
        deal(1);
        synchronized (screen) {
            // The stock's top card is 4 of spades, rank 3, which pairs with rank 8 at row 6,
            // column 0.
            fixDeck(51, 3);
            screen.pyramid = new PyramidGame();
        }
        int score = CardSprites.score;
        keys(DOWN, FIRE, UP, FIRE, DOWN, RIGHT, FIRE);
        assertEquals(-1, screen.pyramid.cells[6][0]);
        assertEquals(score + 2, CardSprites.score);
    }

    @Test
    public void pyramidCardChosenOverTheWasteCardPairsWithThePyramid() {
        deal(1);
        synchronized (screen) {
            // The waste takes rank 2, which pairs with neither rank 8 at row 6, column 0 nor rank
            // 3 at column 1; those two pair.
            fixDeck(51, 2, 22, 3);
            screen.pyramid = new PyramidGame();
        }
        keys(DOWN, FIRE, RIGHT, FIRE, UP, FIRE, RIGHT, FIRE);
        assertEquals(-1, screen.pyramid.cells[6][0]);
        assertEquals(-1, screen.pyramid.cells[6][1]);
        assertEquals(1, screen.pyramid.waste.size());
    }

    @Test
    public void pyramidLeftOnTheTopCardAloneKeepsTheCursorThere() {
        deal(1);
        synchronized (screen) {
            for (int r = 1; r < 7; r++) {
                for (int c = 0; c <= r; c++) {
                    screen.pyramid.cells[r][c] = -1;
                }
            }
            screen.pyramid.row = 0;
        }
        keys(LEFT);
        assertEquals(0, screen.pyramid.row);
        assertEquals(0, screen.pyramid.column);
    }

    @Test
    public void yukonFireOnAnEmptyColumnHoldsNothing() {
        deal(2);
        synchronized (screen) {
            // Column 0 holds only the ace of spades.
            fixDeck(51, 0);
            screen.yukon = new ColumnBoard();
        }
        keys('0', FIRE, RIGHT, FIRE);
        assertTrue(screen.yukon.held.size() > 0);
    }

    @Test
    public void klondikePickUpEndedAwayFromItsPileEndsTheHolding() throws InterruptedException {
        deal(0);
        synchronized (screen) {
            // Pile 0 holds the ace of spades alone, and pile 1's top card is the 2 of hearts.
            fixDeck(2, 27);
            screen.klondike = new SolitaireGame2();
            keys(FIRE, RIGHT);
        }
        // The pick-up repeat that paint drives ends on pile 1.
        Thread.sleep(300);
        assertFalse(screen.klondike.holding);
        keys(FIRE, LEFT, FIRE, RIGHT, FIRE);
    }

    @Test
    public void flowerGardenLeftOntoTheReserveAfterItsLastCardTakesTheNewLast() {
        deal(6);
        synchronized (screen) {
            // The reserve's last card is the 5 of clubs, which fits the 6 of spades on column 0.
            fixDeck(51, 17);
            screen.garden = new GameBoard();
        }
        keys(RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT);
        for (int i = 0; i < 8; i++) {
            keys(DOWN);
        }
        keys(FIRE, RIGHT, FIRE, LEFT, FIRE);
        assertEquals(50, GameBoard.cardValue(screen.garden.pickedCards.elementAt(0)));
    }

    @Test(timeout = 5000)
    public void threeRowsCursorNeverLooksForACardInAnEmptyRow() {
        deal(7);
        SolitaireGame game;
        synchronized (screen) {
            fixDeck();
            game = screen.threeRows = new SolitaireGame();
            clear(game.midPiles);
            clear(game.bottomPiles);
        }
        game.handleKey(UP);
        game.handleKey(DOWN);
        assertTrue(game.topActive);

        synchronized (screen) {
            clear(game.topPiles);
            // 2 of spades fits the play pile's ace, card 39, and then 3 of spades fits it.
            game.topPiles[0].addElement(new Integer(1));
            game.bottomPiles[0].addElement(new Integer(2));
        }
        game.handleKey(FIRE);
        assertTrue(game.midActive);
        game.handleKey(LEFT);
        game.handleKey(RIGHT);
        game.handleKey(DOWN);
        assertTrue(game.bottomActive);
    }

    private static void clear(Vector[] piles) {
        for (int i = 0; i < piles.length; i++) {
            piles[i].removeAllElements();
        }
    }
}

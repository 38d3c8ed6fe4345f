import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Yukon, Golf, Flower Garden, Pyramid and three rows, each chosen from the menu, dealt again on a
 * fixed deck in its game class as CardSprites creates it, and played by keys.
 */
public class BoardGamesTest extends MidletHarness {
    @Test
    public void yukonMovesARunOntoAKingTurnsTheCardUnderItAndWinsAt52() throws InterruptedException {
        deal(2);
        synchronized (screen) {
            // Column 1 is a closed ace of spades under queen, 3, 4, 5 and 6 of spades; column 0
            // is the king of diamonds.
            fixDeck(1, 11);
            screen.yukon = new ColumnBoard();
            CardSprites.score += 51;
        }
        keys(RIGHT, FIRE);
        Thread.sleep(1000);
        keys(LEFT, FIRE);
        assertEquals(0, screen.yukon.held.size());
        keys(RIGHT, '0');
        assertEquals(4, CardSprites.state);
    }

    @Test
    public void golfPlaysAnAceOnTheKingAndWrapsRanks() {
        deal(3);
        assertEquals(35, CardSprites.cardsToClear);
        synchronized (screen) {
            // Pile 0 ends in the ace of spades; the waste starts with the king of diamonds.
            fixDeck(4, 0);
            screen.golf = new SolitaireAssist();
        }
        keys(RIGHT, FIRE);
        assertEquals(0, CardSprites.cardsMoved);
        keys(LEFT, FIRE);
        assertEquals(1, CardSprites.cardsMoved);
    }

    @Test
    public void golfWithAnEmptyStockAndNoFittingCardHasNoMovesLeft() {
        deal(3);
        synchronized (screen) {
            // The stock's last card is 7 of diamonds, rank 6, next to none of the piles' tops.
            fixDeck(35, 45);
            screen.golf = new SolitaireAssist();
        }
        keys(UP);
        for (int i = 0; i < 15; i++) {
            keys(FIRE);
        }
        assertEquals(2, CardSprites.state);
        keys(FIRE);
        assertEquals(6, CardSprites.state);
    }

    @Test
    public void flowerGardenMovesARunIntoAnEmptyColumnAndWinsAt52() throws InterruptedException {
        deal(6);
        synchronized (screen) {
            // Columns 0 and 1 run from 6 of spades up to the ace, and from queen up to 7.
            fixDeck(0, 5, 1, 4, 2, 3, 6, 11, 7, 10, 8, 9);
            screen.garden = new GameBoard();
        }
        for (int i = 0; i < 6; i++) {
            keys('0');
        }
        assertEquals(6, CardSprites.placedCount);
        keys(RIGHT, FIRE);
        Thread.sleep(1000);
        keys(LEFT, FIRE);
        assertEquals(0, screen.garden.pickedCards.size());
        CardSprites.placedCount = 51;
        keys('0');
        assertEquals(4, CardSprites.state);
    }

    @Test
    public void pyramidRemovesAKingAndAPairDrawsFromTheStockAndWinsWhenCleared() {
        deal(1);
        synchronized (screen) {
            fixDeck();
            screen.pyramid = new PyramidGame();
        }
        PyramidGame game = screen.pyramid;
        int score = CardSprites.score;
        // Row 6 holds 9, 10, J, Q and K of clubs, then ace and 2 of hearts: the king leaves alone,
        // and the queen, rank 11, pairs with the ace, rank 0.
        keys(RIGHT, RIGHT, RIGHT, RIGHT, FIRE);
        assertEquals(-1, game.cells[6][4]);
        keys(LEFT, FIRE, RIGHT, FIRE);
        assertEquals(-1, game.cells[6][3]);
        assertEquals(-1, game.cells[6][5]);
        assertEquals(score + 3, CardSprites.score);

        // The stock's top card, the king of diamonds, is discarded and the queen goes to the waste.
        keys(DOWN, FIRE, FIRE);
        assertEquals(score + 4, CardSprites.score);
        assertEquals(1, game.waste.size());
        assertEquals(WHITE, pixel(52 + 12, game.stockY + 20));

        synchronized (screen) {
            for (int r = 0; r < 7; r++) {
                for (int c = 0; c < 7; c++) {
                    game.cells[r][c] = -1;
                }
            }
            game.cells[6][5] = 12;
        }
        keys(UP, FIRE);
        assertEquals(4, CardSprites.state);
    }

    @Test
    public void threeRowsTakesACardFromEachRowAndWinsWithTheLast() {
        deal(7);
        assertEquals(51, CardSprites.cardsToClear);
        synchronized (screen) {
            fixDeck();
            screen.threeRows = new SolitaireGame();
        }
        // The play pile starts with the ace of diamonds; 2 of clubs tops top pile 4, the ace of
        // hearts middle pile 2, the king of hearts bottom pile 2 and the queen bottom pile 6.
        keys(RIGHT, RIGHT, RIGHT, RIGHT, FIRE, DOWN, FIRE, DOWN, LEFT, LEFT, LEFT, FIRE);
        assertEquals(3, CardSprites.cardsMoved);
        CardSprites.cardsMoved = 50;
        keys(RIGHT, RIGHT, RIGHT, RIGHT, FIRE);
        assertEquals(4, CardSprites.state);
    }

    @Test
    public void threeRowsDealtWithNoMoveAtAllHasNoMovesLeftAtOnce() {
        // About 3 deals in 100 bring no 2 and no king to a pile's top for the play pile's ace.
        boolean noMoves = false;
        for (int i = 0; i < 2000 && !noMoves; i++) {
            deal(7);
            noMoves = CardSprites.state == 6;
            assertEquals(screen.threeRows.hasNoMoves(), noMoves);
            keys(LEFT_SOFT);
        }
        assertTrue(noMoves);
    }
}

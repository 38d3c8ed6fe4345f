import static org.junit.Assert.*;

import org.junit.Test;

/** Aces Up and Monte Carlo, whose rules CardSprites plays on the fields of Deal and Layout. */
public class AcesUpMonteCarloTest extends MidletHarness {
    @Test
    public void acesUpDiscardsUnderAHigherCardOfItsSuitMovesToAnEmptyPileAndDeals() {
        deal(5);
        assertEquals(48, CardSprites.cardsToClear);
        Deal game;
        synchronized (screen) {
            // The piles start with 10, J, Q and K of diamonds; the first deal brings the ace of
            // diamonds onto pile 0, then 7, 8 and 9 of diamonds.
            fixDeck(44, 39);
            game = screen.acesUp = new Deal();
        }
        keys(FIRE);
        assertEquals(1, CardSprites.cardsMoved);
        keys(RIGHT, RIGHT, RIGHT, FIRE);
        assertEquals(3, game.selectedPile);
        keys(RIGHT, FIRE);
        assertEquals(1, game.foundations[0].size());
        assertEquals(0, game.foundations[3].size());

        keys(UP, FIRE);
        assertEquals(44, game.dealStartIndex);
        keys(DOWN, FIRE);
        assertEquals(1, CardSprites.cardsMoved);
        assertEquals(-1, game.selectedPile);
        // 9 of diamonds on pile 3 leaves under the ace, the highest.
        keys(RIGHT, RIGHT, RIGHT, FIRE);
        assertEquals(2, CardSprites.cardsMoved);
    }

    @Test
    public void acesUpHasNoMovesOnceDealtWithOneCardPerSuitOnFullPiles() {
        deal(5);
        synchronized (screen) {
            fixDeck();
            screen.acesUp = new Deal();
            screen.acesUp.dealStartIndex = 4;
            CardSprites.deck[0] = 1;
            CardSprites.deck[1] = 14;
            CardSprites.deck[2] = 27;
            CardSprites.deck[3] = 40;
        }
        keys(UP, FIRE);
        assertTrue(screen.acesUp.dealt);
        assertEquals(6, CardSprites.state);
    }

    @Test
    public void monteCarloRemovesEqualNeighboursOnlyAndClosesTheGapsFromTheStock() {
        deal(4);
        Layout game;
        synchronized (screen) {
            // Cells 0 and 1 hold the aces of spades and clubs; cell 2 holds 3 of spades, whose
            // rank cell 15 shares three rows lower.
            fixDeck(1, 13);
            game = screen.monteCarlo = new Layout();
        }
        keys(FIRE, DOWN, FIRE);
        assertEquals(1, game.dragY);
        keys(UP, RIGHT, RIGHT, FIRE, DOWN, DOWN, DOWN, LEFT, LEFT, FIRE);
        assertEquals(0, CardSprites.cardsMoved);
        keys(UP, UP, UP, FIRE, RIGHT, FIRE);
        assertEquals(2, CardSprites.cardsMoved);
        assertEquals(TABLE, pixel(70 + 12, 110 + 25));

        // A choice made before the gaps close is cleared with them.
        keys(DOWN, FIRE, RIGHT_SOFT);
        assertEquals(-1, game.dragY);
        assertEquals(WHITE, pixel(70 + 12, 110 + 25));
        assertEquals(2, game.deckCards[0]);
        assertEquals(26, game.deckCards[24]);
        assertEquals(25, game.stockCount);
    }

    @Test
    public void monteCarloHasNoMovesWithoutAPairOrAGapToClose() {
        deal(4);
        synchronized (screen) {
            Layout game = screen.monteCarlo;
            for (int i = 2; i < 25; i++) {
                game.deckCards[i] = -1;
            }
            game.deckCards[0] = 0;
            game.deckCards[1] = 1;
            game.stockCount = 1;
        }
        keys(RIGHT);
        assertEquals(2, CardSprites.state);
        screen.monteCarlo.stockCount = 0;
        keys(RIGHT);
        assertEquals(6, CardSprites.state);
    }
}

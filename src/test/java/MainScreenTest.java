/*
 * Drives the running MIDlet through the harness and checks it by state numbers and by pixels from
 * single paints. The splash ends in the menu with entry 0 chosen. The menu wraps upward, and the
 * left soft key leaves a game. Klondike sends an ace home, deals from the stock and runs its
 * clock, and a win dims the board until a key returns to the menu.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Start, menu, Klondike and the end screens, through the MIDlet as the phone starts it. */
public class MainScreenTest extends MidletHarness {
    @Test
    public void startRunsTheSplashIntoTheMenu() {
        assertEquals(1, CardSprites.state);
        assertEquals(0, chosenEntry());
    }

    @Test
    public void menuWrapsAndTheLeftSoftKeyLeavesAGame() {
        keys(UP);
        // Up from the first entry wraps to the last of the 12 entries, 11.
        assertEquals(11, chosenEntry());
        keys(DOWN);
        deal(0);
        assertEquals(2, CardSprites.state);
        keys(LEFT_SOFT);
        assertEquals(1, CardSprites.state);
    }

    @Test
    public void klondikeSendsAnAceHomeDealsFromTheStockAndTimesThePlay() throws InterruptedException {
        deal(0);
        synchronized (screen) {
            fixDeck();
            screen.klondike = new SolitaireGame2();
        }
        assertNotEquals(WHITE, pixel(107 + 12, 107 + 20));
        keys('0');
        assertEquals(1, CardSprites.cardsMoved);
        // Each pixel call paints the screen once, so these paints step whatever the paint cycle
        // drives before the foundation at (107, 107) is read.
        for (int i = 0; i < 15; i++) {
            pixel(0, 0);
        }
        assertEquals(WHITE, pixel(107 + 12, 107 + 20));

        assertEquals(TABLE, pixel(52 + 12, 107 + 20));
        keys(UP, FIRE);
        for (int i = 0; i < 8; i++) {
            pixel(0, 0);
        }
        assertEquals(WHITE, pixel(52 + 12, 107 + 20));
        // A little over one second lets the game clock tick, counted as total seconds from minutes
        // and seconds.
        Thread.sleep(1100);
        assertTrue(CardSprites.minutes * 60 + CardSprites.seconds >= 1);
    }

    @Test
    public void theWinDimsTheBoardAndAKeyReturnsToTheMenu() {
        deal(0);
        synchronized (screen) {
            fixDeck();
            screen.klondike = new SolitaireGame2();
            // With 51 cards already counted, the ace that key 0 sends home makes 52 and wins.
            CardSprites.cardsMoved = 51;
        }
        keys('0');
        assertEquals(4, CardSprites.state);
        // MicroEmulator's drawRGB writes the shadow's pixels without blending, so the board goes dark.
        assertNotEquals(TABLE, pixel(5, 300));
        keys(FIRE);
        assertEquals(1, CardSprites.state);
    }
}

/*
 * Checks the tutorials, Help, the music entry and saved progress through menu choices on the
 * running MIDlet. The tutorial tests clear a tutorialSeen flag so that choosing a game runs its
 * demo (state 3), and fire steps through it into a deal (state 2). The restart test clears score
 * and flags in memory, quits through entry 11 and has the emulator start the MIDlet again, so the
 * values it reads back come from the record store. The layout test saves mixed flag patterns and a
 * score, zeroes the score and loads them again.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

/** Tutorials and Help, saved progress across a restart, and the music entry. */
public class ProgressTest extends MidletHarness {
    @Test
    public void aGamesFirstChoiceRunsItsTutorialAndTheSecondDeals() {
        // With the flag cleared, choosing Golf, entry 3, runs its demo rather than dealing.
        CardSprites.tutorialSeen[3] = false;
        choose(3);
        assertEquals(3, CardSprites.state);
        // The Golf demo lays its first card at (20, 150).
        assertEquals(WHITE, pixel(20 + 12, 150 + 25));
        // The first fire keeps the demo going; the second ends it in a deal and marks it seen, so
        // the next choice deals at once.
        keys(FIRE);
        assertEquals(3, CardSprites.state);
        keys(FIRE);
        assertEquals(2, CardSprites.state);
        assertTrue(CardSprites.tutorialSeen[3]);
        keys(LEFT_SOFT);
        choose(3);
        assertEquals(2, CardSprites.state);
    }

    @Test
    public void helpRunsTheChosenGamesDemoAndEndsInTheMenu() {
        // Entry 8 opens the help list (state 5), where entry 6 runs that game's demo; after three
        // fires the menu is back with Help still chosen.
        choose(8);
        assertEquals(5, CardSprites.state);
        choose(6);
        assertEquals(3, CardSprites.state);
        keys(FIRE, FIRE);
        assertEquals(3, CardSprites.state);
        keys(FIRE);
        assertEquals(1, CardSprites.state);
        assertEquals(8, chosenEntry());
    }

    @Test
    public void theMusicEntrySwitchesTheTuneOffAndOn() throws Exception {
        // The player field is private, so reflection reads it to compare its state before and
        // after each choice of entry 9.
        Field field = MusicPlayer.class.getDeclaredField("player");
        field.setAccessible(true);
        Player player = (Player) field.get(screen.music);
        assertEquals(Player.STARTED, player.getState());
        choose(9);
        assertNotEquals(Player.STARTED, player.getState());
        choose(9);
        assertEquals(Player.STARTED, player.getState());
    }

    @Test
    public void seenTutorialsAndTheScoreSurviveQuitAndRestart() throws Exception {
        CardSprites.tutorialSeen[4] = false;
        choose(4);
        keys(FIRE, FIRE);
        assertEquals(2, CardSprites.state);
        CardSprites.score = 7;
        keys(LEFT_SOFT);

        Midlet midlet = Midlet.instance;
        choose(11);
        assertNull(Midlet.instance);
        // Score and flags are wiped in memory so that only the record store can bring back 7 and
        // the seen tutorial after the restart.
        CardSprites.score = 0;
        CardSprites.tutorialSeen = new boolean[8];
        // The emulator that ran it starts the MIDlet again, on its record store.
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        showMenu();
        assertNotSame(midlet, Midlet.instance);
        assertEquals(7, CardSprites.score);
        choose(4);
        assertEquals(2, CardSprites.state);
    }

    @Test
    public void theSaveLayoutReadsBackWhole() {
        // Each array gets its own alternating pattern, so values read back into the wrong field or
        // position would not match.
        for (int i = 0; i < 4; i++) {
            CardSprites.suitWins[i] = i % 2 == 0;
            for (int j = 0; j < 4; j++) {
                CardSprites.cellFlagsA[i][j] = (i + j) % 2 == 0;
                CardSprites.cellFlagsB[i][j] = (i + j) % 3 == 0;
            }
        }
        for (int i = 0; i < 8; i++) {
            CardSprites.tutorialSeen[i] = i % 3 == 1;
        }
        for (int i = 0; i < 10; i++) {
            CardSprites.tenFlags[i] = i % 4 == 2;
        }
        CardSprites.score = 123456;
        ShadowSprite.saveGame();
        // The arrays as saved are kept for comparison with what loadGame leaves in the static
        // fields, and the score is zeroed so that only the load can restore 123456.
        boolean[] suitWins = CardSprites.suitWins;
        boolean[][] cellFlagsA = CardSprites.cellFlagsA;
        boolean[][] cellFlagsB = CardSprites.cellFlagsB;
        boolean[] tutorialSeen = CardSprites.tutorialSeen;
        boolean[] tenFlags = CardSprites.tenFlags;
        CardSprites.score = 0;
        ShadowSprite.loadGame();
        assertArrayEquals(suitWins, CardSprites.suitWins);
        assertArrayEquals(cellFlagsA, CardSprites.cellFlagsA);
        assertArrayEquals(cellFlagsB, CardSprites.cellFlagsB);
        assertArrayEquals(tutorialSeen, CardSprites.tutorialSeen);
        assertArrayEquals(tenFlags, CardSprites.tenFlags);
        assertEquals(123456, CardSprites.score);
    }
}

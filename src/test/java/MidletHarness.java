import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per test JVM in MicroEmulator's headless host, as the phone does, runs its
 * splash to the menu and drives keys into the CardSprites screen it shows.
 */
public abstract class MidletHarness {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    static final int TABLE = 0x006600, WHITE = 0xFFFFFF;
    static CardSprites screen;

    @BeforeClass
    public static void startMidlet() throws Exception {
        if (Midlet.instance == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320", "Midlet"});
        }
        showMenu();
    }

    /** Leaves whatever a test played for the menu. */
    @After
    public void backToMenu() {
        keys(LEFT_SOFT);
        CardSprites.state = 1;
    }

    /** Waits for the screen the running MIDlet shows, and for its splash to reach the menu. */
    static void showMenu() throws InterruptedException {
        for (int i = 0; i < 200 && (Midlet.instance == null || CardSprites.state == 0); i++) {
            Thread.sleep(50);
        }
        screen = (CardSprites) Display.getDisplay(Midlet.instance).getCurrent();
    }

    static void keys(int... keys) {
        for (int key : keys) {
            screen.keyPressed(key);
        }
    }

    /** Paints the screen once into a 240x320 image and returns the colour at (x, y). */
    static int pixel(int x, int y) {
        Image image = Image.createImage(240, 320);
        screen.paint(image.getGraphics());
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** The menu or help entry marked as chosen, found by its highlight. */
    static int chosenEntry() {
        for (int i = 0; i < 12; i++) {
            if (pixel(52, 32 + i * 24) == 0xFFCC00) {
                return i;
            }
        }
        return -1;
    }

    /** From the menu or the help list, moves to entry and presses fire. */
    static void choose(int entry) {
        while (chosenEntry() != entry) {
            keys(DOWN);
        }
        keys(FIRE);
    }

    /** Deals game from the menu, its tutorial taken as seen. */
    static void deal(int game) {
        CardSprites.tutorialSeen[game] = true;
        choose(game);
    }

    /** The deck in order 0..51, then each pair of indexes swapped. */
    static void fixDeck(int... swaps) {
        for (int i = 0; i < 52; i++) {
            CardSprites.deck[i] = i;
        }
        for (int i = 0; i < swaps.length; i += 2) {
            int card = CardSprites.deck[swaps[i]];
            CardSprites.deck[swaps[i]] = CardSprites.deck[swaps[i + 1]];
            CardSprites.deck[swaps[i + 1]] = card;
        }
    }
}

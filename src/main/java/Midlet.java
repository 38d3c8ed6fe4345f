/*
 * Starts the program once: the first startApp call stores this MIDlet in a static field, creates
 * the CardSprites screen, shows it and starts it, and later calls do nothing. The static helpers
 * reach the platform through that stored instance.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Midlet extends MIDlet {
    public static Midlet instance;
    private CardSprites game;

    protected void startApp() {
        if (instance == null) {
            instance = this;
            game = new CardSprites();
            Display.getDisplay(instance).setCurrent(game);
            game.start();
        }
    }

    protected void destroyApp(boolean unconditional) {
    }

    protected void pauseApp() {
    }

    /**
     * Requires a prior startApp; once instance is null, quit and launchUrl throw
     * NullPointerException.
     */
    public static void quit() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }

    public static void launchUrl(String url) {
        try {
            instance.platformRequest(url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}

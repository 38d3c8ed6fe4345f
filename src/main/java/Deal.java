/*
 * Holds four piles of Integer card values and a cursor position over them, set up by dealing deck
 * entries 48 to 51 into the piles. updateCursor puts the cursor below the chosen pile's last card.
 * hasOneCardPerSuit compares the piles' top cards by value divided by 13 and returns false when
 * two non-empty piles share that result.
 */
import java.util.Vector;

public final class Deal {

    public Vector[] foundations;

    int baseX;
    int baseY;
    int stockX;
    int stockY;
    int dealStartIndex;
    int selectedPile;
    int cursorPile;
    int scratch;
    int cursorX;
    int cursorY;
    public boolean dealt;

    public Deal() {
        foundations = new Vector[4];
        baseX = 55;
        baseY = 145;
        stockX = 107;
        stockY = 105;
        dealStartIndex = 48;
        selectedPile = -1;
        cursorPile = 0;
        scratch = 0;
        dealt = false;

        for (int i = 0; i < 4; i++) {
            foundations[i] = new Vector(13);
        }

        cursorX = baseX;
        cursorY = baseY + 15;
        dealStartIndex = 48;
        selectedPile = -1;
        cursorPile = 0;
        scratch = 0;

        // k % 4 sends deck[48], deck[49], deck[50] and deck[51] to piles 0, 1, 2 and 3, one card
        // each.
        for (int k = dealStartIndex; k < dealStartIndex + 4; k++) {
            foundations[k % 4].addElement(new Integer(CardSprites.deck[k]));
        }
    }

    public final void updateCursor() {
        cursorX = baseX + 35 * cursorPile;
        // Example: pile 2 holding 3 cards gives x = 55 + 70 = 125 and y = 160 + 24 = 184.
        cursorY = baseY + 15 + (foundations[cursorPile].size() - 1) * 12;
    }

    public final boolean hasOneCardPerSuit() {
        boolean result = true;
        int[] suits = new int[4];

        for (int i = 0; i < 4; i++) {
            suits[i] = -1;
            if (foundations[i].size() > 0) {
                suits[i] = cardValue(foundations[i].elementAt(foundations[i].size() - 1)) / 13;
            }
        }

        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                if (i != j && suits[i] == suits[j] && suits[i] != -1) {
                    result = false;
                }
            }
        }
        return result;
    }

    public static int cardValue(Object card) {
        return ((Integer) card).intValue();
    }
}

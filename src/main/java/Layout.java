/**
 * Only the constructor runs code: it copies the first 52 values of CardSprites.deck into
 * deckCards, places the cursor 15 pixels below the column start, sets dragY and dragIndex to -1
 * and stockCount to 27.
 */
public final class Layout {

    int columnStartX;
    int columnStartY;
    int cursorX;
    int cursorY;
    int rowGap;
    int reserveX;
    int[] deckCards;
    int handX;
    int handY;
    int dragX;
    int dragY;
    int dragIndex;
    public int stockCount;

    public Layout() {
        columnStartX = 70;
        columnStartY = 110;
        cursorX = columnStartX;
        cursorY = columnStartY + 15;
        rowGap = 30;
        reserveX = 175;
        deckCards = new int[52];
        handX = 0;
        handY = 0;
        dragX = 0;
        dragY = -1;
        dragIndex = -1;

        for (int i = 0; i < 52; i++) {
            deckCards[i] = CardSprites.deck[i];
        }

        stockCount = 27;
    }
}

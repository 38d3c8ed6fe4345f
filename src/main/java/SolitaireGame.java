/*
 * Models a solitaire layout in which cards are cleared onto a single play pile. There are three
 * rows of face-up piles with six, four and seven piles, all dealt from CardSprites.deck. The
 * constructor deals the cards and works out where each pile sits on screen. handleKey is then
 * called once per key press. It either moves the row cursor up or down, moves it left or right
 * within the row, or plays the top card of the pointed-at pile. After each play, hasNoMoves
 * decides whether CardSprites.state must become 6. A card is playable when its rank (card % 13) is
 * one away from the play pile's top rank, counting ranks 0 and 12 as neighbours.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * Cards are stored as Integer objects in Vectors and read back through unwrapCard; the last
 * element of every Vector is its top card.
 */
public final class SolitaireGame {
  /**
   * Top row: six piles of three cards each, dealt from deck[0..17].
   */
  public Vector[] topPiles = new Vector[6];
  /**
   * Middle row: four piles of three cards each, dealt from deck[18..29].
   */
  public Vector[] midPiles    = new Vector[4];
  /**
   * Bottom row: seven piles of three cards each, dealt from deck[30..50].
   */
  public Vector[] bottomPiles = new Vector[7];

  /**
   * The constructor seeds this with one card and cards are only ever added, so elementAt(size() -
   * 1) is always valid here.
   */
  public Vector playPile;

  /**
   * Screen origins of the three rows; the middle row's y lies between those of the top and bottom
   * rows.
   */
  private int topOriginY = 110,
              bottomOriginY = 240,
              topOriginX = 17,
              bottomOriginX = 17,
              midOriginY = 177,
              midOriginX = 17;

  /**
   * Index of the highlighted pile in each row; only the cursor of the row whose flag is set is
   * used for input.
   */
  public int topCursor=0, 
             bottomCursor=0, midCursor=0;
  /**
   * Counts wrap-around steps while looking for a non-empty pile after a play; it is reset to 0
   * before handleKey returns.
   */
  private int skipCount=0;

  /**
   * The constructor sets topActive and every transition clears one flag as it sets another, so
   * exactly one flag is true at any time.
   */
  public boolean topActive = false, midActive = false, bottomActive = false;

  /**
   * Screen position of each pile, filled in by the constructor; nothing in this class reads these
   * arrays.
   */
  public int[] bottomXs = new int[7],
               bottomYs = new int[7],
         midXs    = new int[4],
         midYs    = new int[4],
               topXs    = new int[6],
                 topYs    = new int[6];

  public SolitaireGame() {
    int indx;

    playPile = new Vector(52);

    // The cursor starts on top pile 0, which is never empty after the deal.
    topActive  = true;

    // If card 39 is in the deck, it is swapped into slot 51 so that it always starts the play
    // pile; its rank is 39 % 13 = 0.
    for(indx = 0; indx < 52; indx++)
      if(CardSprites.deck[indx] == 39) // move card 39 into the last slot
      {
        int i = CardSprites.deck[indx];
        CardSprites.deck[indx] = CardSprites.deck[51];
        CardSprites.deck[51] = i;
        break;
      }
    playPile.addElement(new Integer(CardSprites.deck[51]));
    for(indx = 0; indx < 6; indx++)
      topPiles[indx] = new Vector(3);
    for(indx = 0; indx < 4; indx++)
      midPiles[indx] = new Vector(3);
    for(indx = 0; indx < 7; indx++)
      bottomPiles[indx] = new Vector(3);

    // Pile indx takes cards indx*3 to indx*3+2; for example, pile 2 gets deck[6], deck[7] and
    // deck[8], with deck[8] on top.
    for(indx = 0; indx < 6; indx++)
    {
      for(int indx2 = 0; indx2 < 3; indx2++)
        topPiles[indx].addElement(new Integer(CardSprites.deck[indx*3+indx2]));
      // Piles 3 to 5 are shifted one 30-pixel column to the right, which leaves a gap in the
      // middle: x = 17, 47, 77, 137, 167, 197.
      if(indx < 3)
      {
        topXs[indx] = topOriginX+indx*30;
        topYs[indx] = topOriginY;
      }
      else
      {
        topXs[indx] = topOriginX+(indx+1)*30;
        topYs[indx] = topOriginY;
      }
    }

    for(indx = 0; indx < 4; indx++)
    {
      for(int indx2 = 0; indx2 < 3; indx2++)
        midPiles[indx].addElement(new Integer(CardSprites.deck[18+indx*3+indx2]));
      // Middle piles 2 and 3 skip three columns to x = 167 and 197, so they line up with top piles
      // 4 and 5 and bottom piles 5 and 6.
      if(indx < 2)
      {
        midXs[indx] = midOriginX+indx*30;
        midYs[indx] = midOriginY;
      }
      else
      {
        midXs[indx] = midOriginX+(indx+3)*30;
        midYs[indx] = midOriginY;
      }
    }

    for(indx = 0; indx < 7; indx++)
    {
      for(int indx2 = 0; indx2 < 3; indx2++)
      {
        bottomPiles[indx].addElement(new Integer(CardSprites.deck[30+indx*3+indx2]));
      }
      // The bottom row has no gap: x = 17, 47, … 197, one column per pile.
      bottomXs[indx] = bottomOriginX+indx*30;
      bottomYs[indx] = bottomOriginY;
    }
  }

  /**
   * Compares ranks only, so suits are ignored. For example, 14 and 39 give ranks 1 and 0, which
   * are adjacent; 12 and 39 give ranks 12 and 0, which match through the +12 test. Equal ranks
   * return false.
   */
  private static boolean validitycheck(int cardA, int cardB) { // cards consecutive or off each side?
    int cardAValue = cardA % 13,
        cardBValue = cardB % 13;
    boolean result = false;

    if(cardAValue+1 == cardBValue ||
       cardAValue-1 == cardBValue ||
       cardAValue+12 == cardBValue ||
       cardAValue-12 == cardBValue)
       result = true;
    else
       result = false;

    return result;
  }

  /**
   * Returns true as soon as any pile in the array holds a card; every element must be non-null.
   */
  private static boolean hasCards(Vector[] vectors) {
    int vecSlot = -1;
    for(int indx = 0; indx < vectors.length; indx++)
      if(vectors[indx].size() > 0)
      {
        vecSlot = indx;
        break;
      }
    return (vecSlot != -1);
  }

  /**
   * Checks the top card of every non-empty pile against the play pile's top card; a later row is
   * scanned only while no playable card has been found.
   */
  public final boolean hasNoMoves() {
    boolean result = true;
    int indx, indx2;

    for(indx = 0; indx < 6; indx++)
      if(topPiles[indx].size() > 0)
        if(validitycheck(unwrapCard(topPiles[indx].elementAt(topPiles[indx].size() - 1)), unwrapCard(playPile.elementAt(playPile.size() - 1))))
          result = false;

    if(result)
      for(indx = 0; indx < 4; indx++)
        if(midPiles[indx].size() > 0)
          if(validitycheck(unwrapCard(midPiles[indx].elementAt(midPiles[indx].size() - 1)), unwrapCard(playPile.elementAt(playPile.size() - 1))))
            result = false;

    if(result)
      for(indx = 0; indx < 7; indx++)
        if(bottomPiles[indx].size() > 0)
          if(validitycheck(unwrapCard(bottomPiles[indx].elementAt(bottomPiles[indx].size() - 1)), unwrapCard(playPile.elementAt(playPile.size() - 1))))
            result = false;
    return result;
  }

  /**
   * Keys 2, 8, 4, 6 and 5, and the codes -1 to -5, map to up, down, left, right and select. Any
   * other key does nothing.
   */
  public final void handleKey(int keycode) {
    switch(keycode)
    {
      case Canvas.KEY_NUM2:
      case -1:
           // Going up wraps from top to bottom. The row is changed only when another row still has
           // cards, and that guarantees that each of the scanning loops below ends.
           if(topActive && (hasCards(bottomPiles) || hasCards(midPiles)))
           {
             topActive = false;
             bottomActive = true;

             // Top piles 3 to 5 sit above bottom piles 4 to 6 because of the gap, so for example
             // top 3 (x = 137) maps to bottom 4 (x = 137).
             if(topCursor > 2)
               bottomCursor = topCursor+1;
             else
               bottomCursor = topCursor;

             // If the bottom row is empty the middle row is tried instead. A row is left only when
             // one of the other two still has a card.
             if(hasCards(bottomPiles))
             {
               // Scans right with wrap-around from the aligned column to the first non-empty pile;
               // hasCards has just shown that one exists.
               while(bottomPiles[bottomCursor].size() == 0)
               {
          bottomCursor++;
          bottomCursor = (bottomCursor > 6) ? 0 : bottomCursor;
               }
             }
             else
             {
               bottomActive = false;
               midActive    = true;

               midCursor = 0;
               while(midPiles[midCursor].size() == 0)
               {
                 midCursor++;
                 midCursor = (midCursor > 3) ? 0 : midCursor;
               }
             }
           }
           else if(midActive && (hasCards(topPiles) || hasCards(bottomPiles)))
           {
             midActive = false;
             topActive    = true;

             // Middle piles 2 and 3 line up with top piles 4 and 5, so 2 is added to the cursor;
             // piles 0 and 1 keep their index.
             topCursor = (midCursor > 1) ? midCursor+2 : midCursor;

             if(hasCards(topPiles))
             {
               while(topPiles[topCursor].size() == 0)
               {
                 topCursor++;
                 topCursor = (topCursor > 5) ? 0 : topCursor;
               }
             }
             else
             {
               topActive = false;
               bottomActive = true;

               // If the target row is empty, the third row is used instead, scanning from its
               // first pile.
               bottomCursor = 0;
               while(bottomPiles[bottomCursor].size() == 0)
               {
                 bottomCursor++;
                 bottomCursor = (bottomCursor > 6) ? 0 : bottomCursor;
               }
             }
           }
           else if(bottomActive && (hasCards(midPiles) || hasCards(topPiles)))
           {
             bottomActive = false;
             midActive    = true;

             // Each bottom pile is mapped to the middle pile nearest above it: 2 and 3 go to 1, 4
             // and 5 go to 2, 6 goes to 3, and 0 and 1 stay the same.
             if(bottomCursor == 2 || bottomCursor == 3)
               midCursor = 1;
             else if(bottomCursor == 4 || bottomCursor == 5)
               midCursor = 2;
             else if(bottomCursor == 6)
               midCursor = 3;
             else
               midCursor = bottomCursor;

             if(hasCards(midPiles))
             {
               while(midPiles[midCursor].size() == 0)
               {
                 midCursor++;
                 midCursor = (midCursor > 3) ? 0 : midCursor;
               }
             }
             else
             {
               midActive = false;
               topActive = true;
               topCursor = 0;
               while(topPiles[topCursor].size() == 0)
               {
                 topCursor++;
                 topCursor = (topCursor > 5) ? 0 : topCursor;
               }
             }
           }
           break;

      case -2:
      case Canvas.KEY_NUM8:
           // Going down wraps from bottom back to top, in the order top, middle, bottom.
           if(topActive && (hasCards(midPiles) || hasCards(bottomPiles)))
           {
             topActive = false;
             midActive = true;

             // Top pile 2 maps to middle pile 1, top 3 and 4 map to middle 2, and top 5 maps to
             // middle 3, each to the nearest middle pile below.
             if(topCursor == 2)
               midCursor = 1;
             else if(topCursor == 3 || topCursor == 4)
               midCursor = 2;
             else if(topCursor == 5)
               midCursor = 3;
             else
               midCursor = topCursor;

             if(hasCards(midPiles))
             {
               while(midPiles[midCursor].size() == 0)
               {
                 midCursor++;
                 midCursor = (midCursor > 3) ? 0 : midCursor;
               }
             }
             else
             {
               midActive = false;
               bottomActive = true;

               bottomCursor = 0;
               while(bottomPiles[bottomCursor].size() == 0)
               {
                 bottomCursor++;
                 bottomCursor = (bottomCursor > 6) ? 0 : bottomCursor;
               }
             }
           }
           else if(midActive && (hasCards(bottomPiles) || hasCards(topPiles)))
           {
             midActive = false;
             bottomActive = true;

             if(midCursor > 1)      // mid columns 2,3 sit above bottom columns 5,6
               bottomCursor = midCursor+3;
             else
               bottomCursor = midCursor;

             // For example, middle cursor 2 becomes bottom cursor 5; if that pile is empty, the
             // scan tries 6, then wraps to 0.
             if(hasCards(bottomPiles))
             {
               while(bottomPiles[bottomCursor].size() == 0)
               {
                 bottomCursor++;
                 bottomCursor = (bottomCursor > 6) ? 0 : bottomCursor;
               }
             }
             else
             {
               bottomActive = false;
               topActive = true;

               topCursor = 0;
               while(topPiles[topCursor].size() == 0)
               {
                 topCursor++;
                 topCursor = (topCursor > 5) ? 0 : topCursor;
               }
             }
           }
           else if(bottomActive && (hasCards(topPiles) || hasCards(midPiles)))
           {
             bottomActive = false;
             topActive = true;

             if(bottomCursor == 3)
               topCursor = 2;
             else if(bottomCursor > 3)   //  0,1,2  3  4,5,6
               topCursor = bottomCursor-1; //  0,1,2, 3,4,5
             else
               topCursor = bottomCursor;

             if(hasCards(topPiles))
             {
               while(topPiles[topCursor].size() == 0)
               {
                 topCursor++;
                 topCursor = (topCursor > 5) ? 0 : topCursor;
               }
             }
             else
             {
               topActive = false;
               midActive = true;

               midCursor = 0;
               while(midPiles[midCursor].size() == 0)
               {
                 midCursor++;
                 midCursor = (midCursor > 3) ? 0 : midCursor;
               }
             }
           }
           break;

      case -3:
      case Canvas.KEY_NUM4:
           // Left and right step round the row and wrap, skipping empty piles. A fully empty
           // active row keeps the cursor where it is.
           if(topActive && hasCards(topPiles))
           {
            // Steps one pile left before the scan, so the cursor always moves even when the pile
            // next to it is non-empty.
            topCursor--;
        topCursor = (topCursor < 0) ? 5 : topCursor;
             while(topPiles[topCursor].size() == 0)
             {
               topCursor--;
               topCursor = (topCursor < 0) ? 5 : topCursor;
             }
           }
           else if(midActive && hasCards(midPiles))
           {
             midCursor--;
             midCursor = (midCursor < 0) ? 3 : midCursor;
        while(midPiles[midCursor].size() == 0)
        {
          midCursor--;
          midCursor = (midCursor < 0) ? 3 : midCursor;
        }
           }
           else if(bottomActive && hasCards(bottomPiles))
           {
             bottomCursor--;
             bottomCursor = (bottomCursor < 0) ? 6 : bottomCursor;
             while(bottomPiles[bottomCursor].size() == 0)
             {
               bottomCursor--;
               bottomCursor = (bottomCursor < 0) ? 6 : bottomCursor;
             }
           }
           break;

      case -4:
      case Canvas.KEY_NUM6:
           // Right is the mirror of left: step forward, wrap from the last pile to pile 0, and
           // skip empty piles.
           if(topActive && hasCards(topPiles))
           {
             topCursor++;
             topCursor = (topCursor > 5) ? 0 : topCursor;
             while(topPiles[topCursor].size() == 0)
             {
               topCursor++;
               topCursor = (topCursor > 5) ? 0 : topCursor;
             }
           }
           else if(midActive && hasCards(midPiles))
           {
             midCursor++;
             midCursor = (midCursor > 3) ? 0 : midCursor;
             while(midPiles[midCursor].size() == 0)
             {
               midCursor++;
               midCursor = (midCursor > 3) ? 0 : midCursor;
             }
           }
           else if(bottomActive && hasCards(bottomPiles))
           {
             bottomCursor++;
             bottomCursor = (bottomCursor > 6) ? 0 : bottomCursor;
             while(bottomPiles[bottomCursor].size() == 0)
             {
               bottomCursor++;
               bottomCursor = (bottomCursor > 6) ? 0 : bottomCursor;
             }
           }
           break;

      case -5:
      case Canvas.KEY_NUM5:
           // Select moves the top card of the current pile onto the play pile when its rank is
           // adjacent, then counts the move in CardSprites.cardsMoved.
           if(topActive)
           {
             // A pile that is empty or not adjacent in rank leaves every field unchanged.
             if(topPiles[topCursor].size() > 0)
               if(validitycheck(unwrapCard(topPiles[topCursor].elementAt(topPiles[topCursor].size() - 1)), unwrapCard(playPile.elementAt(playPile.size() - 1))))
               {
                 // The card is added to the play pile before it is removed, so it becomes the new
                 // card to match.
                 playPile.addElement(topPiles[topCursor].elementAt(topPiles[topCursor].size() - 1));
                 topPiles[topCursor].removeElementAt(topPiles[topCursor].size() - 1);

                 CardSprites.cardsMoved++;
                 // If the play emptied the pile, the cursor moves left with wrap-around. More than
                 // 8 steps exceeds the number of piles in any row, which means the whole row is
                 // empty. Focus then passes to the middle row at pile 0.
                 while(topPiles[topCursor].size() == 0)
                 {
                   topCursor--;
                   topCursor = (topCursor < 0) ? 5 : topCursor;
                   skipCount++;
                   if(skipCount > 8)
                   {
                     topActive = false;
                     midActive = true;
                     skipCount = 0;
                     midCursor = 0;
                     break;
                   }
                 }
                 // Reset here as well as inside the loop, because the loop can end by finding a
                 // card without taking the break.
                 skipCount = 0;
                 // Setting CardSprites.state to 6 marks that no moves are left.
                 if(hasNoMoves())
                   CardSprites.state = 6; // no more moves
               }
           }
           else if(midActive)
           {
             if(midPiles[midCursor].size() > 0)
               if(validitycheck(unwrapCard(midPiles[midCursor].elementAt(midPiles[midCursor].size() - 1)), unwrapCard(playPile.elementAt(playPile.size() - 1))))
               {
                 playPile.addElement(midPiles[midCursor].elementAt(midPiles[midCursor].size() - 1));
                 midPiles[midCursor].removeElementAt(midPiles[midCursor].size() - 1);

                 CardSprites.cardsMoved++;
                 // Same as for the top row, except that a fully cleared middle row hands focus to
                 // the bottom row at pile 0.
                 while(midPiles[midCursor].size() == 0)
                 {
                   midCursor--;
                   midCursor = (midCursor < 0) ? 3 : midCursor;
                   skipCount++;
                   if(skipCount > 8)
                   {
                     midActive = false;
                     bottomActive = true;
                     skipCount = 0;
                     bottomCursor = 0;
                     break;
                   }
                 }
                 skipCount = 0;
                 if(hasNoMoves()) {
                   CardSprites.state = 6; // no more moves
                 }
               }
           }
           else if(bottomActive)
           {
             if(bottomPiles[bottomCursor].size() > 0)
               if(validitycheck(unwrapCard(bottomPiles[bottomCursor].elementAt(bottomPiles[bottomCursor].size() - 1)), unwrapCard(playPile.elementAt(playPile.size() - 1))))
               {
                 playPile.addElement(bottomPiles[bottomCursor].elementAt(bottomPiles[bottomCursor].size() - 1));
                 bottomPiles[bottomCursor].removeElementAt(bottomPiles[bottomCursor].size() - 1);

                 CardSprites.cardsMoved++;
                 // A fully cleared bottom row hands focus back to the top row at pile 0.
                 while(bottomPiles[bottomCursor].size() == 0)
                 {
                   bottomCursor--;
                   bottomCursor = (bottomCursor < 0) ? 6 : bottomCursor;
                   skipCount++;
                   if(skipCount > 8)
                   {
                     bottomActive = false;
                     topActive = true;
                     skipCount = 0;
                     topCursor = 0;
                     break;
                   }
                 }
                 skipCount = 0;
                 if(hasNoMoves()) {
                   CardSprites.state = 6; // no more moves
                 }
               }
           }
           break;
      default:
    }
  }

  /**
   * Throws ClassCastException if given anything other than an Integer, and NullPointerException if
   * given null.
   */
  public static int unwrapCard(Object card) {
    return ((Integer)card).intValue();
  }
}

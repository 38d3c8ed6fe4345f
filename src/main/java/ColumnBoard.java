/*
 * Runs a seven-column solitaire board: it deals CardSprites.deck into the columns, draws the
 * columns and four suit foundations, and turns key codes into card moves. Cards are Integer values
 * whose value / 13 is the suit and value % 13 the rank from 0 to 12. handleKey lifts cards from
 * the column under the cursor into held one per call, and a later select press drops the whole
 * held run on a column or, for a single card, on its foundation. While lifting, paint re-sends the
 * pending select key once 100 ms have passed, so one press keeps lifting. closedCounts,
 * cursorColumn and sourceColumn carry the state between these calls.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

//columns
public final class ColumnBoard 
{
  /**
   * Each column Vector holds card Integers with the bottom card at index 0 and the top, movable
   * card last.
   */
  private Vector[] columns = new Vector[7];// Column store players' card
  /**
   * held keeps cards in the order they were lifted: index 0 is the former top card and the last
   * element is the deepest card taken, which is the card tested against a target column and pushed
   * back first.
   */
  public Vector held;// Store the card which player select 
  /**
   * foundations[suit] is indexed by value / 13 and grows from rank 0 upward; paint draws only its
   * last element.
   */
  private Vector[] foundations = new Vector[4];//pile store the card which reacch A
  /**
   * closedCounts[column] is how many bottom cards of that column are face down; the deal starts
   * column n with n closed cards.
   */
  private int[] closedCounts = new int[7];
  /**
   * Columns start at x 15 and are 30 px apart; foundations start at x 63, also 30 px apart, on the
   * row at y 103.
   */
  private int columnX = 15, columnY = 140, foundationX = 63, foundationY = 103;
  public int cursorX, cursorY;// Position of cursor 
  private int cursorColumn;//store the column which the the left and right arrow point
  /**
   * flyFoundation is the foundation the arrival effect is drawn over; sourceColumn is the column
   * the held cards came from, set to -1 after a drop; heldSuit and heldRank describe the single
   * held card while foundationSelect is on; animTicks counts paints and animStep picks the effect
   * frame.
   */
  private int flyFoundation = 0, sourceColumn, heldSuit = 0, heldRank = 0,animTicks = 0,animStep = 0;   
  /**
   * dragging is true while select presses still lift cards; selecting is set once lifting ends, so
   * the next select press drops the held cards instead.
   */
  private boolean selecting = false;
  public boolean dragging = false;
  private boolean foundationSelect = false,animating = false;
  /**
   * pressTime is when the last select press ran the lift step; paint compares lastTime with it
   * before replaying pendingKey.
   */
  private long pressTime,lastTime;
  /**
   * pendingKey is the key paint replays; -1122 matches neither select code, so setting it stops
   * the replay.
   */
  private int pendingKey;
  
  //distribute the card respectively
  public ColumnBoard()
  {
    for(int column=0; column<7; column++)
  columns[column] = new Vector(20);
    for(int suit=0; suit<4; suit++)
  foundations[suit] = new Vector(20);
    held = new Vector(20);
    // Column 0 gets only card 51. Columns 1..6 get column+5 cards each from index 0 on,
    // 6+7+8+9+10+11 = 51 cards, so all 52 are used.
    columns[0].addElement(new Integer(CardSprites.deck[51]));
    for(int column=1, index=0; column<7; column++)
    {
      for(int card=0; card<column+5; card++,index++)
      columns[column].addElement(new Integer(CardSprites.deck[index]));
    }
    // Column n starts with n face-down cards; columns 1 to 6 hold n + 5 cards, so each shows five
    // face up, and the single card of column 0 is face up.
    for(int column=0; column<7; column++) 
  closedCounts[column] = column;
    cursorX = columnX;
    cursorY = columnY + 15;
  }
  
  
  /**
   * Unwraps a stored card; any element that is not an Integer throws ClassCastException.
   */
  public static int toInt(Object a)
  {
    return ((Integer) a).intValue();
  }
  
  //paint card 
  public final void paint(Graphics g)
  {
   
    // Each foundation draws its suit base image, then its top card over it when it holds any.
    for(int suit=0; suit<4; suit++) 
    {

      CardSprites.drawFoundationBase(g, foundationX + suit*30,foundationY, suit);
      if(foundations[suit].size() > 0)
      CardSprites.drawCard(g, foundationX + suit*30, foundationY, toInt(foundations[suit].elementAt(foundations[suit].size() - 1)),false);
    }
    for(int column=0; column<7; column++)
    {
      int stackHeight,firstShown;
      
      //stackHeight: the height of the column, firstShown: the first card drawn below the collapsed part of a long column
      for(int card=0; card<columns[column].size(); card++)
      {
        // Closed cards take 4 px each and open cards 12 px; above 125 px the column is collapsed,
        // and firstShown is the first open card drawn after the gap, chosen so the rest fit below
        // three packed cards.
        stackHeight = (closedCounts[column] << 2) + (columns[column].size() - closedCounts[column]) * 12;
        firstShown = (columns[column].size() - ((125 - ((closedCounts[column] + 3) << 2)) / 12));
        
        // Short column: closed backs at 4 px steps, then every open card at 12 px steps below
        // them.
        if(stackHeight <= 125 )
        {
          if(card >= closedCounts[column])
          {
            CardSprites.drawCard(g, columnX + column*30,columnY + (closedCounts[column] << 2) + (card - closedCounts[column]) * 12, toInt(columns[column].elementAt(card)),false);
          }
          else
          {
            g.setClip(0,0,240,320);
            g.drawImage(CardSprites.cardBackImage,columnX + column*30,columnY + (card << 2),0);
          }
        }
        else
        if(card >= closedCounts[column])
        {
          // Collapsed column: the first three open cards are packed 4 px apart, open cards before
          // firstShown are skipped, and the rest follow at 12 px. With 2 closed of 15 cards,
          // stackHeight is 164 and firstShown 15 - 105 / 12 = 7, so cards 2 to 4 sit at y 148,
          // 152, 156 and cards 7 to 14 run from y 160 to 244.
          if(card < closedCounts[column] + 3)
          {
            CardSprites.drawCard(g, columnX + column*30,columnY + (closedCounts[column] << 2) + (card - closedCounts[column] << 2), toInt(columns[column].elementAt(card)),false);
           
          } 
          else
          if(card > (firstShown - 1))
          {
            CardSprites.drawCard(g, columnX + column*30,columnY + ((closedCounts[column] + 3) << 2) + (card - firstShown) * 12, toInt(columns[column].elementAt(card)),false);
          } 
        }
        else
        {
          g.setClip(0,0,240,320);
          g.drawImage(CardSprites.cardBackImage,columnX + column*30,columnY + (card << 2),0);
        }
      }
    }
    // Replays the select key while lifting is still in progress, so a single press keeps taking
    // one card per replay until the open run is used up and handleKey sets selecting.
    if(!selecting)
    {

      lastTime = System.currentTimeMillis();
      if((lastTime - pressTime > 100) && (pendingKey == -5 || pendingKey == Canvas.KEY_NUM5))
      handleKey(pendingKey);
    }
    // The effect advances one frame on every second paint and resets after frame 6, so it lasts 14
    // paints.
    if(animating)//animating
    {
      CardSprites.drawFoundationEffect(g, foundationX + flyFoundation*30, foundationY, animStep);
      animTicks++;
      
      if(animTicks % 2 == 0)
      {
        animStep++;
        if(animStep > 6)
        {
          animStep = 0;  
          animating = false;
          animTicks = 0; 
        }
      }
    }    
  }
  
  //update the cursor'position
  private void updateCursor()
  {
    // Puts the cursor one row below the lowest drawn card, using paint's layout: 140 + closed * 4
    // + open * 12 for a short column, or 140 + (closed + 3) * 4 + shownRows * 12 for a collapsed
    // one; with 2 closed of 15 cards that is 160 + 8 * 12 = 256.
    int stackHeight = (closedCounts[cursorColumn] << 2) + (columns[cursorColumn].size() - closedCounts[cursorColumn]) * 12;
    int shownRows = (125 - ((closedCounts[cursorColumn] + 3) << 2)) / 12;
    cursorX = cursorColumn * 30 + columnX;
    if(stackHeight <= 125)
    cursorY = columnY + (closedCounts[cursorColumn] << 2) + (columns[cursorColumn].size() - closedCounts[cursorColumn]) * 12;
    else
    cursorY = columnY + ((closedCounts[cursorColumn] + 3) << 2) + shownRows * 12;
  }
  
  //the function of key handling
  public final void handleKey(int key)
  {
    // Key codes come in pairs: -4/6 and -3/4 step the cursor column with wrap-around, -5/5 lifts
    // or drops, -2/8 lifts another card or cancels foundation mode, -1/2 returns a card or enters
    // foundation mode, and 0 sends the cursor column's top card straight to its foundation.
    switch(key)
    {
      case -4:
      case Canvas.KEY_NUM6:
      cursorColumn++;
      cursorColumn = cursorColumn > 6?0 : cursorColumn;
      // Moving to another column ends lifting, so a later select press marks the held cards for
      // dropping instead of lifting more.
      dragging = false;
      updateCursor();
      break;
      
      case -3:
      case Canvas.KEY_NUM4:
      cursorColumn--;
      cursorColumn = cursorColumn < 0?6 : cursorColumn;
      dragging = false;
      updateCursor();
      break;
      
      case -5:
      case Canvas.KEY_NUM5:
      if(!foundationSelect)
      { 
        if(!selecting) 
        {
         pressTime= System.currentTimeMillis();    
         // With nothing held, a press on a non-empty column starts a drag from it and arms
         // pendingKey for paint's replay.
         if(held.size() == 0)
          {
            if(columns[cursorColumn].size() > 0)
            {
              sourceColumn = cursorColumn;
              dragging = true;  
              pendingKey = -5;
            }
          }
          if(dragging)
          {
            // Lifts the top card only while open cards remain; once the next card would be face
            // down, lifting stops and selecting switches the next press to dropping.
            if(columns[cursorColumn].size()>0 && columns[cursorColumn].size() > closedCounts[cursorColumn])          {
              held.addElement(columns[cursorColumn].elementAt(columns[cursorColumn].size() - 1));
              columns[cursorColumn].removeElementAt(columns[cursorColumn].size() - 1);
            } 
            else
            {
              pendingKey = -1122;
              dragging = false;
              selecting = true; 
            }
          } 
          else if(held.size() > 0)
          {
            pendingKey = -1122;
            selecting = true;
            System.out.println("size > 0");
          }
          updateCursor();
        } 
        else
        {
            // A non-empty target accepts the held run when its deepest card is one rank below the
            // target's top and of the other colour, colour being suit / 2. Example: held 16 (suit
            // 1, rank 3) on top 43 (suit 3, rank 4) fits, since 3 + 1 == 4 and 0 != 1.
            if(columns[cursorColumn].size() > 0)
            {
              int heldValue = toInt(held.elementAt(held.size() - 1)), topValue = toInt(columns[cursorColumn].elementAt(columns[cursorColumn].size() - 1));
              boolean fits = false;
              int heldNumber = heldValue % 13; 
              int topNumber = topValue % 13;
              int heldColor = (heldValue / 13) / 2; 
              int topColor = (topValue / 13) / 2;
              if(heldNumber + 1 == topNumber && heldColor != topColor)
              fits = true;
              if(fits == false) 
              {
                // A refused drop on another column only sends the cursor back to the source and
                // keeps the cards held; on the source itself the cards are put back.
                if(cursorColumn != sourceColumn)
                {
                  cursorColumn = sourceColumn;
                  pendingKey = -1122;
                  updateCursor();
                } 
                else
                {
                  // Pushing from the end of held restores the column's original order.
                  while(held.size() > 0) 
                  {
                    columns[cursorColumn].addElement(held.elementAt(held.size() - 1));
                    held.removeElementAt(held.size() - 1);
                  }
                  
                  // If the source now holds only face-down cards, its closed count drops by one,
                  // which turns its top card face up.
                  if(closedCounts[sourceColumn] > 0 && columns[sourceColumn].size() == closedCounts[sourceColumn])
                  closedCounts[sourceColumn]--;
                  selecting = dragging = fits;
                  sourceColumn = -1;
                  pendingKey = -1122;
                  updateCursor();
                }
                
              } 
              else
              {
                while(held.size() > 0)
                {
                  columns[cursorColumn].addElement(held.elementAt(held.size() - 1));
                  held.removeElementAt(held.size() - 1);
                }
                selecting = dragging = false;
                if(closedCounts[sourceColumn] > 0 && columns[sourceColumn].size() == closedCounts[sourceColumn])
                closedCounts[sourceColumn]--;
                sourceColumn = -1;
                pendingKey = -1122;
                updateCursor();
              }
            } 
            else
            {
              // Empty target: the source column takes its cards back, another empty column takes
              // the run only when its deepest card has rank 12, and otherwise the cursor returns
              // to the source.
              if(cursorColumn == sourceColumn)
              {
                while(held.size() > 0) 
                {
                  columns[cursorColumn].addElement(held.elementAt(held.size() - 1));
                  held.removeElementAt(held.size() - 1);
                }
                selecting = dragging = false;
                sourceColumn = -1;  
                pendingKey = -1122;
                updateCursor();
              } 
              else
              {
                if(toInt(held.elementAt(held.size() - 1)) % 13 == 12) 
                {
                  while(held.size() > 0)
                  {
                    columns[cursorColumn].addElement(held.elementAt(held.size() - 1));
                    held.removeElementAt(held.size() - 1);
                  }
                  if(closedCounts[sourceColumn] > 0 && columns[sourceColumn].size() == closedCounts[sourceColumn])
                  closedCounts[sourceColumn]--;
                  selecting = false;
                  dragging = false;
                  sourceColumn = -1;  
                  pendingKey = -1122;
                  updateCursor();
                }
                else
                {
                  cursorColumn = sourceColumn;
                  pendingKey = -1122;
                  updateCursor();          
                }
              }
            }
            break;
        }
      }
      else
      {
        // Foundation drop of the single held card: an empty foundation takes only rank 0, a
        // started one only the next rank up; a refusal leaves the card held and puts the cursor
        // back on the source column.
        if(foundations[heldSuit].size() == 0)
        {
          if(heldRank == 0)
          {
            foundations[heldSuit].addElement(held.elementAt(0));
            held.removeAllElements();
            foundationSelect = false; 
            heldRank = heldSuit = 0;
            if(closedCounts[sourceColumn] > 0 && columns[sourceColumn].size() == closedCounts[sourceColumn])
            closedCounts[sourceColumn]--;
            cursorColumn = sourceColumn;
            sourceColumn = -1;
            selecting = dragging = false;
            pendingKey = -1122;
            CardSprites.score++;
            updateCursor();
          } 
          else
          {
            foundationSelect = false;
            heldRank = heldSuit = 0;
            cursorColumn = sourceColumn;
            updateCursor();
          }
        }
        else
        {
          // Example: heldRank 4 over a top card of 29 (rank 3) is accepted because 4 - 1 == 3.
          if(heldRank - 1 == toInt(foundations[heldSuit].elementAt(foundations[heldSuit].size() - 1)) % 13)
          {
            foundations[heldSuit].addElement(held.elementAt(0));
            held.removeAllElements();
            foundationSelect = false;
            heldRank = heldSuit = 0;
            selecting = dragging = false;
            if(closedCounts[sourceColumn] > 0 && columns[sourceColumn].size() == closedCounts[sourceColumn])
            closedCounts[sourceColumn]--;
            cursorColumn = sourceColumn;
            sourceColumn = -1;
            pendingKey = -1122;
            CardSprites.score++;
            updateCursor();
          } 
        else
        {
          foundationSelect = false;
          heldRank = heldSuit = 0;
          cursorColumn = sourceColumn;
          updateCursor();
        }
        }
      }
      break;
      case -2:
      case Canvas.KEY_NUM8:
      // Cancels foundation mode, or, on the source column, lifts one more open card into held.
      if(foundationSelect) 
      {
        foundationSelect = false;
        updateCursor();
        return;
      } 
      else  
      {
        if(!foundationSelect && cursorColumn == sourceColumn)
        {
          if(columns[cursorColumn].size() > closedCounts[cursorColumn]) 
          {
            if(columns[cursorColumn].size() > 0)
            {
              held.addElement(columns[cursorColumn].elementAt(columns[cursorColumn].size() - 1));
              columns[cursorColumn].removeElementAt(columns[cursorColumn].size() - 1);
              updateCursor();
            }
            return;
          }
        }
      }
      break;
      case -1:
      case Canvas.KEY_NUM2:
      {
      // On the source column with several held cards, the last lifted card goes back; with exactly
      // one held card, the cursor jumps to that card's suit foundation at x 63 + suit * 30, and
      // the next select press tries the foundation drop.
      if(cursorColumn == sourceColumn && held.size() > 1)
      {
        columns[cursorColumn].addElement(held.elementAt(held.size() - 1));
        held.removeElementAt(held.size() - 1);
        updateCursor();
      }
      else
      {
        if(held.size() == 1)//a single held card moves the cursor to its foundation
        {
          heldSuit = toInt(held.elementAt(0)) / 13;
          heldRank = toInt(held.elementAt(0)) % 13;
          foundationSelect = true;
          cursorX = foundationX + heldSuit * 30;
          cursorY = foundationY;
        }
      }
      }
      break;
      case Canvas.KEY_NUM0:
    // Quick move, only with nothing held: the top card goes to its suit foundation if that
    // foundation's top is one rank lower, or if it is empty and the card has rank 0; the score
    // rises and the arrival effect starts over that foundation.
    if(held.size() == 0)
    {
      if(columns[cursorColumn].size() > 0) 
      {
        int rank = toInt(columns[cursorColumn].elementAt(columns[cursorColumn].size() - 1)) % 13;
         int suit = toInt(columns[cursorColumn].elementAt(columns[cursorColumn].size() - 1)) / 13;
        if(foundations[suit].size() > 0) 
        {
          if(toInt(foundations[suit].elementAt(foundations[suit].size() - 1)) % 13 + 1 == rank)
          {
            foundations[suit].addElement(columns[cursorColumn].elementAt(columns[cursorColumn].size() - 1));
            columns[cursorColumn].removeElementAt(columns[cursorColumn].size() - 1);
            CardSprites.score++;
            if(closedCounts[cursorColumn] > 0 && columns[cursorColumn].size() == closedCounts[cursorColumn])
            closedCounts[cursorColumn]--;
            System.out.println("cardPuzzle_v[cardselect] =="+columns[cursorColumn].size());
            System.out.println("cardclosed[cardselect]=="+closedCounts[cursorColumn]);
            updateCursor();
            flyFoundation = suit;
            animating = true;
          }
        } else if(rank == 0) 
        {
         
          foundations[suit].addElement(columns[cursorColumn].elementAt(columns[cursorColumn].size() - 1));
          columns[cursorColumn].removeElementAt(columns[cursorColumn].size() - 1);
          CardSprites.score++;
            if(closedCounts[cursorColumn] > 0 && columns[cursorColumn].size() == closedCounts[cursorColumn])
            closedCounts[cursorColumn]--;
          System.out.println("cardPuzzle_v[cardselect] =="+columns[cursorColumn].size());
          System.out.println("cardclosed[cardselect]=="+closedCounts[cursorColumn]);
          updateCursor();
          flyFoundation = suit;
          animating = true;
        }
      }
    }
      break;
    }
 }
}

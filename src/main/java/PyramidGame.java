/*
 * Holds the state and key handling for pyramid solitaire: a 7-row grid of dealt cards, a 24-card
 * stock and a waste pile drawn from it. Cards are ints whose value % 13 is the rank from 0 to 12
 * and value / 13 the suit; -1 marks an empty cell. handleKey works in two modes toggled by codes
 * -1, -2, KEY_NUM2 and KEY_NUM8: in the pyramid the cursor is (row, column), and in the stock area
 * stockCursor is 0 for the stock and 1 for the waste. A select press removes a lone rank-12 card,
 * picks a card into selCard, or removes the selected card with one whose rank adds up with it to
 * 11, adding 1 or 2 to CardSprites.score.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

//gameplay for the pyramid solitaire
public final class PyramidGame
{
  //use vector to store 24 cards,waste does not contain cards,stock conatins cards  
  public Vector stock,waste;
  /**
   * The cursor starts at row 6, column 0; selRow and selCol locate the selected pyramid card and
   * are -1 when none is selected.
   */
  public int row = 6,column = 0,selRow = -1,selCol = -1;
  /**
   * selCard is the value of the selected card, taken from the pyramid or the waste top, or -1.
   */
  private int selCard = -1; 
  /**
   * rowY runs from 105 for row 0 to 15 for row 6, 15 px apart.
   */
  public int[] rowY = new int[7];
  public int pyramidX = 140, pyramidY = 40, stockY = 105, stockCursor = 0; 
  public boolean stockMode = false; 
  /**
   * fromWaste records stockMode at selection time, telling a later match whether to remove the
   * waste top or a pyramid cell.
   */
  private boolean fromWaste = false;
  public boolean holding = false;
  /**
   * Only cells[row][col] with col <= row are dealt; the rest stay -1.
   */
  public int[][] cells = new int[7][7];
  
  //distribute the card in turn
  public PyramidGame()
  {
    int index=0;
    stock = new Vector(24);
    waste = new Vector(24);
    
    //initilize the y of the row of hte Pyramid
    for(int rowIndex=0; rowIndex<7; rowIndex++)
    {
      for(int col=0; col<7; col++)
      cells[rowIndex][col] = -1;
      rowY[rowIndex] = 105 - rowIndex*15; //sets the y position for a particular row of cards
    }
    
    //fill the cells with the first 28 cards of the deck starting at the top of the Pyramid
    for(int rowIndex=0; rowIndex<7; rowIndex++)
    {
      for(int col=0; col<rowIndex+1; col++)
      {
        // Cards are dealt row by row from the top, so cards 0..27 of CardSprites.deck fill the
        // 1+2+...+7 = 28 pyramid slots.
        cells[rowIndex][col] = CardSprites.deck[index];
        index++;
      }
    }
    
    //fill stock with the remaining 24 cards
    for(int card=0; card<24; card++)
    {
      // Cards 28..51 go to the stock, which reads CardSprites.deck as a 52-card deck; the last
      // one added is the top of the stock.
      stock.addElement(new Integer(CardSprites.deck[card+28]));
    }
  }
  
  public static int toInt(Object a)
  {
    return ((Integer) a).intValue();
  }
  /**
   * Ranks alone decide a pair: 5 (rank 5) and 19 (rank 6) give 5 + 6 == 11. A card never pairs
   * with itself, since twice a rank can't be 11.
   */
  private static boolean isPairToEleven(int a, int b)
  {
    boolean result = false;
    if(a % 13 + b % 13 == 11) 
    result = true;
    return result;
  }
  
  //key handling player control
  public final void handleKey(int key)
  {
    switch(key)
    {
      case -5:
      case Canvas.KEY_NUM5:
    if(!stockMode)
    {
      // A rank-12 card is removed on its own. An empty cell holds -1, and -1 % 13 is -1 in Java,
      // so it never passes this test.
      if(cells[row][column] % 13 == 12)
      {
        cells[row][column] = -1;
        selCard = selCol = selRow = -1;
        CardSprites.score++;
        holding = false;
      }
      else
      {
        // With no selection, any non-empty cell becomes the selection; a later press on a
        // non-matching card moves the selection to it.
        if(selCard == -1)
        {
          if(cells[row][column] != -1) 
          {
            selRow = row;
            selCol = column;
            fromWaste = stockMode;
            selCard = cells[selRow][selCol];
          }
        }
        else
        {
            if(!isPairToEleven(selCard, cells[row][column]))
            {
              if(cells[row][column] != -1)
              {
                selRow = row;
                selCol = column;
                fromWaste = stockMode;
                selCard = cells[selRow][selCol];
                holding = false;
              }
            }
            else
            {
              // On a match both cards leave together: the selected pyramid cell, or the waste top
              // when the selection came from the waste, plus the card under the cursor.
              if(!fromWaste)
              {
                cells[selRow][selCol] = -1;
                cells[row][column] = -1;
                selCol = selRow = -1;
                selCard = -1;
                CardSprites.score+= 2;
              }
              else
              {
                waste.removeElementAt(waste.size() - 1);
                cells[row][column]= -1;
                System.out.println("true");
                selCard = -1;
                holding = false;
                CardSprites.score+=2;
              }
            }
          }
      }
    }
    else
    {
      // Stock cursor with no selection draws: a rank-12 top card is discarded for a point, and any
      // other moves to the waste.
      if(stockCursor == 0)
      {
        if(selCard == -1)
        {
          if(stock.size() > 0)
          {
            if(toInt(stock.elementAt(stock.size() - 1)) % 13 == 12)
            {
              stock.removeElementAt(stock.size() - 1);
              CardSprites.score++;
            }
            else
            {
              waste.addElement(stock.elementAt(stock.size() - 1));
              stock.removeElementAt(stock.size() - 1);
            }
              selCard = -1;
              selRow = -1;
              holding = false;
              selCard = -1;
            }
        
          else
          {
            // With the stock empty, the waste is copied back top first, so the stock regains the
            // order it had before drawing. Example: drawing stock [a, b, c] gives waste [c, b, a],
            // which copies back as [a, b, c].
            int count = waste.size();
            for(int card=0; card<count; card++)
            {
              stock.addElement(waste.elementAt(waste.size() - 1 - card));
            }
              waste.removeAllElements();
          }
        }
        else
        {
          // With a selection, a stock top that pairs with it is removed together with the selected
          // pyramid cell or the waste top; otherwise the press draws as above.
          if(stock.size() > 0 && isPairToEleven(selCard,toInt(stock.elementAt(stock.size() - 1))))
          {
              if(!fromWaste)
              {
                cells[selRow][selCol] = -1;
                stock.removeElementAt(stock.size() -1 );
                selCol = selRow = -1;
                selCard = -1;
                CardSprites.score += 2;
              }
              else
              {
                stock.removeElementAt(stock.size() -1);
                waste.removeElementAt(waste.size() - 1);
                selCard = -1;
                holding = false;
                CardSprites.score +=2;
              }
          }
          else
          {
              if(stock.size() > 0)
              {
                if(toInt(stock.elementAt(stock.size() - 1)) % 13 == 12)
                {
                  stock.removeElementAt(stock.size() - 1);
                  CardSprites.score++;
                }
                else
                {
                  waste.addElement(stock.elementAt(stock.size() - 1));
                  stock.removeElementAt(stock.size() - 1);
                }
                  // A draw that makes no pair also drops the current selection.
                  selCard = -1;
                  selRow = -1;
                  holding = false;
                  selCard = -1;
                }
              else
              {
                int count = waste.size();
                for(int card=0; card<count;card++)
                {
                  stock.addElement(waste.elementAt(waste.size() - 1 - card));
                }
                  waste.removeAllElements();
              }
          }      
        }
      }
      else
      {
        
        // Waste cursor: with no selection the waste top becomes the selection; otherwise a pairing
        // waste top is removed along with the selected pyramid cell, and a non-pairing one
        // replaces the selection.
        if(selCard == -1)
        {
          if(waste.size() > 0)
          {
              fromWaste = stockMode;
              holding = true;
              selCard = toInt(waste.elementAt(waste.size() - 1));
          }
        }
        else
        {
          
          if(waste.size() > 0)
          {
            if(!isPairToEleven(selCard,toInt(waste.elementAt(waste.size() - 1))))
            {
              holding = true;
              selCard = -1;
              selRow = -1;
              fromWaste = stockMode;
              selCard = toInt(waste.elementAt(waste.size() - 1));
            }
            else
            {
              cells[selRow][selCol] = -1;
              waste.removeElementAt(waste.size() - 1);
              System.out.println("rightcard.size=="+waste.size());
              selCard = selRow = selCol = -1;
              holding = false;
              CardSprites.score += 2;
            }
          }
          
        }
      }
    }
    break;
      case -4:
      case Canvas.KEY_NUM6:
       // Column moves right, wrapping to 0 past the row's last slot; the steps below skip removed
       // cells, climbing rows while the cell and its right neighbour are gone and dropping
       // diagonally to (row + 1, column + 1) while that cell still holds a card.
       if(!stockMode)
       {
         column++;
         column = column > row ? 0 : column;
         //climb up while the cards on the right are already removed
         while(cells[row][column] == -1 && column < row && cells[row][column + 1] == -1 && column != 0)
         row--;
         // If the cell is still empty, step right once more and descend along the filled diagonal,
         // stopping at row 6.
         if(column > 0 && cells[row][column] == -1)
         {
           column++;
           column = column > row ? 0 : column;
           if(row < 6)
           while(cells[row + 1][column + 1] != -1 && column > 0)
           {
             row++;
             column++;
             if(row == 6)
             break;
           }
         }
         if(column > 0 && cells[row][column] != -1 && row < 6)
         while(cells[row + 1][column + 1] != -1 && column > 0)
         {
           row++;
           column++;
           if(row == 6)
           break;
         }
         // At column 0 an empty cell sends the cursor up until it or its right neighbour holds a
         // card, then over to column 1 and down its diagonal; a filled cell sends it down the left
         // edge while cards sit below, then down the diagonal.
         if(column == 0)
         {
           if(cells[row][column] == -1)
           {
             if(cells[row][column + 1] == -1)
             while(cells[row][column] == -1 && cells[row][column + 1] == -1)
             row--;
             if(column < 6 && cells[row][column] == -1 && cells[row][column + 1] != -1)
             {
               column = 1;
               if(row < 6)
               while(cells[row + 1][column + 1] != -1)
               {
                 row++;
                 column++;
                 if(row == 6)
                 break;
               }
             }
           }
           else
           if(row < 6)
           {
             while(row < 6 && cells[row][column] != -1 && cells[row][column + 1] != -1 && cells[row + 1][column] != -1)
             row++;
             while(row < 6 && cells[row][column] != -1 && cells[row][column + 1] == -1 && cells[row + 1][column] != -1)
             row++;
             if(cells[row][column] == -1 && cells[row][column + 1] != -1)
             column++;
             while(row < 6 && cells[row + 1][column + 1] != -1)
             {
               row++;
               column++;
             }
           }
         }
       }
       else
        {
        // In the stock area left and right only toggle stockCursor between 0 and 1.
        stockCursor++;          
        stockCursor = stockCursor > 1? 0 : stockCursor;
        }
      break; 
      case -3:
      case Canvas.KEY_NUM4:
       if(!stockMode)
        {
      
       // Mirrors the right step: column moves left, wrapping to the row's last slot, climbs
       // diagonally to (row - 1, column - 1) while the cell and its left neighbour are empty, and
       // drops straight down to (row + 1, column) while that cell holds a card.
       column--;
      column = column < 0?row : column;	
    while(cells[row][column] == -1 && column > 0 && row != column && cells[row][column - 1] == -1)
      {
          row--;
          column--;
      }
    if(column > 0)
    {
    if(cells[row][column] == -1 && row != column)
    {
      column--;
      if(row < 6)
      {
      while(cells[row + 1][column] != -1&& column > 0)
      {
        row++;
        if(row == 6) 
        break;
      }
      }
    }
    }
    if(column == 0)
    {
      if(cells[row][column] == -1)
      {
      column--;
      column = column <0 ?row : column;
      }
    }
    System.out.println("row_num=="+column);
    // On the row's last slot, an empty cell climbs along the right edge and then steps left; a
    // filled one descends toward the bottom, diagonally where the lower-right cell is filled and
    // straight down otherwise.
    if(row == column && row > 0)
    {
      System.out.println("cardPyramid[line_num][row_num] == "+cells[row][column]);
    if(cells[row][column] == -1)
    {
      while(cells[row][column] == -1 &&cells[row][column - 1] == -1)
      {
      row--; column--;
      System.out.println("line_num==="+row);
      }
      if( cells[row][column] == -1 && cells[row][column - 1]!= -1)
      {
    	  column--;
      System.out.println("fffff");
      if(row < 6)
      while(cells[row + 1][column] != -1)
      {
        row++;
        if(row == 6)
        break;
      }
      }
    }
    else
    {
    if(row < 6)
    while(cells[row][column] != -1 && cells[row][ column-1] != -1)
    {
      if(cells[row + 1][column + 1] != -1)
      {
        row++;
          column++;
      }
      else
      if(cells[row + 1][column] == -1)
      {
        break;
      }
      else 
      row++;
      if(row == 6)
      break;
    }  
    if(row < 6)
    while(cells[row][column] != -1 && cells[row][column-1] == -1)
    {
      if(cells[row + 1][column +1] != -1)
      {
        row++;
        column++;
        if(row == 6)
        break;
      }
      else
      break;
    }
    
    if(cells[row][column] == -1 && cells[row][column -1] != -1)
    {
    column--;
    }
    }
    }
    else
    {
    if(row < 6)
    while(cells[row + 1][column] != -1) 
    {
      row++;
      if(row == 6)
      break;
    }
    }
        }
       else
        {

          stockCursor--;
        stockCursor = stockCursor < 0 ? 1 : stockCursor;
        }
    
      break;
      case -2:
      case -1:
      case Canvas.KEY_NUM2:
      case Canvas.KEY_NUM8:
       //switch between the pyramid and the stock
       stockMode = !stockMode;
      break;
      
    }
  }
  
}

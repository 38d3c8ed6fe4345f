import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class TextRenderer {

  //This method writes the input text to the screen, wrapped and horizontally centred,
  //starting at the given y and using the specified font and color

  public static int lastLineCount = 0;

  /**
   * x and justify are not used. Every line is centred at x = 120, and lines are spaced one font
   * height apart.
   */
  public static void drawWrappedText(Graphics g, String text, int x, int y,
                                 int lineLength, int justify, int color, Font f)
								 {
    g.setFont(f);
    g.setColor(color);

    Vector vector = wrapText(text, g.getFont(), lineLength, " ,?!");
    // Stores how many lines were drawn so callers can place text that follows.
    lastLineCount = vector.size();

    for (int i = 0; i < vector.size(); i++)
    {
      g.drawString((String)vector.elementAt(i), 120, y + g.getFont().getHeight() * i, Graphics.HCENTER|Graphics.TOP );
    }
  }

  /**
   * Splits text into lines no wider than maxWidth, breaking at an explicit newline or at the last
   * delimiter. Any exception stops wrapping and returns the lines built so far.
   */
  private static Vector wrapText(String sourceText, Font font, int maxWidth, String delimeters)
  {
    Vector vector = new Vector();
    String buffer = sourceText;
    // Each width search starts from the length of the previous line, which saves measuring from
    // one character every time.
    int previousIndex = 1;
    int f = 0;

    try
    {
      while (!buffer.equals(""))
      {
        int breakset = buffer.indexOf("\n");
        f = breakset;

        if (breakset > 0)
        {
          // An explicit newline is used only when the text before it fits. A newline at index 0
          // gives f = 0, which is handled by the width search.
          if (font.stringWidth(buffer.substring(0, breakset)) < maxWidth)
            f = breakset;
          else
            f = -1;
        }

        if(f == -1)
        {
          if(previousIndex > buffer.length())
            f = buffer.length();
          else
            f = previousIndex;

          // Searches down while the prefix is too wide and up while one more character still fits,
          // ending at the longest prefix that fits.
          int sequencing = (font.stringWidth(buffer.substring(0, f)) > maxWidth) ? -1 : 1;
          if(f < buffer.length())
            while((font.stringWidth(buffer.substring(0, f)) > maxWidth) || font.stringWidth(buffer.substring(0, f + 1)) <= maxWidth)
            {
              f += sequencing;
              if(f == buffer.length())
                break;
            }
          if(!delimeters.equals("")) {
            int t = f;
            // step back to the nearest delimiter; keep the width break if there is none
            if(f < buffer.length())
              while(delimeters.indexOf(buffer.substring(f - 1, f)) == -1) {
                f--;
                if(f == 0) {
                f = t;
                  break;
                }
              }
          }
        }
        previousIndex = f;
        vector.addElement(buffer.substring(0, f));
        if(f == buffer.length())
          buffer = "";
        else {
          buffer = buffer.substring(f);
          // A newline that ends a line is dropped so the next line does not start with it.
          if(buffer.substring(0, 1).equals("\n"))
            buffer = buffer.substring(1);
        }
      }
    } catch(Exception e)
    {
      System.out.println("getSubsection:" + e);
    }
    return vector;
  }

}

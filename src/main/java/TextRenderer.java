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
    int end = 0;

    try
    {
      while (!buffer.equals(""))
      {
        int newlineIndex = buffer.indexOf("\n");
        end = newlineIndex;

        if (newlineIndex > 0)
        {
          // An explicit newline is used only when the text before it fits. A newline at index 0
          // gives end = 0, which is handled by the width search.
          if (font.stringWidth(buffer.substring(0, newlineIndex)) < maxWidth)
            end = newlineIndex;
          else
            end = -1;
        }

        if(end == -1)
        {
          if(previousIndex > buffer.length())
            end = buffer.length();
          else
            end = previousIndex;

          // Searches down while the prefix is too wide and up while one more character still fits,
          // ending at the longest prefix that fits.
          int step = (font.stringWidth(buffer.substring(0, end)) > maxWidth) ? -1 : 1;
          if(end < buffer.length())
            while((font.stringWidth(buffer.substring(0, end)) > maxWidth) || font.stringWidth(buffer.substring(0, end + 1)) <= maxWidth)
            {
              end += step;
              if(end == buffer.length())
                break;
            }
          if(!delimeters.equals("")) {
            int widthBreak = end;
            // step back to the nearest delimiter; keep the width break if there is none
            if(end < buffer.length())
              while(delimeters.indexOf(buffer.substring(end - 1, end)) == -1) {
                end--;
                if(end == 0) {
                end = widthBreak;
                  break;
                }
              }
          }
        }
        previousIndex = end;
        vector.addElement(buffer.substring(0, end));
        if(end == buffer.length())
          buffer = "";
        else {
          buffer = buffer.substring(end);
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

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A coloured text font for the Window classes, drawn with the phone's own
 * proportional font. The name is that of a bitmap font which this build does
 * not ship, so every MFont uses the same system font.
 */
public class MFont {

    private Font font;
    private int color;

    public MFont(String name, int color) {
        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        this.color = color;
    }

    public int getHeight() {
        return font.getHeight();
    }

    /**
     * Extra space between two lines of text.
     */
    public int getLeading() {
        return 1;
    }

    public int stringWidth(String s) {
        return font.stringWidth(s);
    }

    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        g.setFont(font);
        g.setColor(color);
        g.drawString(s, x, y, anchor);
    }

    /**
     * Draws the lines one under another until one would start at or below maxY.
     * @return how far down the drawn lines reach from y
     */
    public int drawString(Graphics g, Vector lines, int x, int y, int maxY, int anchor) {
        int advance = 0;
        // The limit is tested before each line is drawn, so the last drawn line may reach past
        // maxY. A null Vector draws nothing and returns 0.
        for (int i = 0; lines != null && i < lines.size() && y + advance < maxY; i++) {
            drawString(g, (String) lines.elementAt(i), x, y + advance, anchor);
            // Each line takes the font height plus one pixel of leading.
            advance += getHeight() + getLeading();
        }
        return advance;
    }

    /**
     * Breaks text at each '\n' and between words so that every line fits width;
     * a word wider than width stands on a line of its own.
     * @return the lines, at least one
     */
    public Vector wrap(String text, int width) {
        Vector lines = new Vector();
        int start = 0;
        // Using <= lets text ending in '\n' add a final empty line and lets empty text give one
        // empty line. For example, "a\n" gives "a" and "".
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            wrapParagraph(text.substring(start, end), width, lines);
            start = end + 1;
        }
        return lines;
    }

    /**
     * Always adds at least one line, which is empty for an empty paragraph.
     */
    private void wrapParagraph(String paragraph, int width, Vector lines) {
        String line = "";
        int start = 0;
        while (start < paragraph.length()) {
            // A run of spaces yields empty words, so the extra spaces stay inside the line. Only
            // the space where a line breaks is dropped.
            int end = paragraph.indexOf(' ', start);
            if (end < 0) {
                end = paragraph.length();
            }
            String word = paragraph.substring(start, end);
            String joined = line.length() == 0 ? word : line + " " + word;
            // A word that meets an empty line is taken even when too wide, so it stands alone.
            if (line.length() > 0 && stringWidth(joined) > width) {
                lines.addElement(line);
                line = word;
            }
            else {
                line = joined;
            }
            start = end + 1;
        }
        lines.addElement(line);
    }
}

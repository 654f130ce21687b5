import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The Dialog class displays Dialog Boxes that can display text. It consists
 * of two main parts; the title and text. The text can be manually scrolled
 * and is wrapped to fit the Dialog Width.
 *
 * @see Window
 */

public class Dialog extends Window
{

    /**
     * A Vector that contains the actual text that will be rendered onto the
     * screen. The reason for this is so that the graphics object clipping
     * region can be manipulated to permit only the visible text to be shown.
     *
     * @see #setText
     */
    private Vector text;

    /**
     * The Dialog Configuration.
     *
     * @see DialogConfig
     */
    private DialogConfig dialogConfig;

    /**
     * Width of screen visible to the end user.
     * Height of screen visible to the end user.
     *
     * @see #updateDimensions
     */
    private int displayWindowWidth, displayWindowHeight, scrollableTop, scrollableHeight, Scroll, scrollOffset;

    /**
     * Creates an empty Dialog Window.
     *
     * @see DialogConfig
     */
    public Dialog()
    {
        // Leaves the config null; setDialogConfig must be called before setText, updateDimensions
        // or painting, all of which read dialogConfig.
        dialogConfig = null;
        displayWindowHeight = 0;
        displayWindowWidth = 0;
        scrollableTop = 0;
		scrollableHeight = 0;
        Scroll = 0;
        scrollOffset = 0;
    }

    /**
     * Creates a Dialog Window. The background color, title and text
     * are specified.
     *
     * @param dialogConfig the configuration info for this Dialog.
     * @see DialogConfig
     */
    public Dialog(DialogConfig dialogConfig)
    {
        // setDialogConfig sets the base Window config, this Dialog's config and the wrapped text.
        setDialogConfig(dialogConfig);
    }

    /**
     * Sets a Dailog's DialogConfig configuration information. This is only
     * used if the empty constructor is called.
     *
     * @param dialogConfig new Dialog Configuration.
     */
    public void setDialogConfig(DialogConfig dialogConfig)
    {
        setConfig(dialogConfig);
        // Stored before setText runs, because setText reads the font and sizes from this field.
        this.dialogConfig = dialogConfig;
        /*
         * Set Text based on parameter passed by user.
         */
        if(dialogConfig.text != null)
            setText(dialogConfig.text);

        // Runs even after setText, which already updated dimensions, so the size also refreshes
        // when the text is null.
        updateDimensions();
    }
    /**
     * Returns a Dailog's configuration information.
     *
     * @return Dialog Configuration.
     */
    public DialogConfig getDialogConfig()
    {
        return dialogConfig;
    }

    /**
     * Returns the Dialog text.
     *
     * @return Dialog text.
     */
    public String getText() {
        return dialogConfig.getText();
    }
	
    /**
     * Sets the Dailog text.
     *
     * @param text Dialogtext
     */
    public synchronized void setText(String text)
    {
        // The config keeps the raw string while this Vector holds the wrapped lines.
        dialogConfig.setText(text);
        // Dimensions come first because the wrap width depends on displayWindowWidth.
        updateDimensions();
        if(this.text != null)
            this.text.removeAllElements();
        // Wrap width is the visible width less the item indent, e.g. 100 - 10 = 90 pixels.
        this.text = dialogConfig.text_Font.wrap(text
            ,displayWindowWidth - dialogConfig.item_xPos);
		// Total text height: 5 lines with font height 12 and leading 2 give 70 pixels.
		scrollableHeight = (this.text.size() * (
		    dialogConfig.text_Font.getHeight() + dialogConfig.text_Font.getLeading() ));
		// New text always starts scrolled to the top.
		scrollOffset=0;
    }

    /**
     * After scrolling and a Dialog is repainted, it is advisable to reset the
     * text position.
     */
    public void resetTextPos()
    {
        scrollOffset = 0;
    }

	/**
     * This method updates visible Dialog Dimensions.
     */
	public void updateDimensions()
	{
		/*
         * displayWindow is the area of the Dialog on which the text is painted.
         */
		displayWindowHeight = dialogConfig.height - (
								dialogConfig.footer_Image!= null
								? dialogConfig.footer_Image.getHeight()
								: 0) - 4;
        
		// The header image takes priority; the title height is subtracted only without one.
		if(dialogConfig.header_Image!= null)
			displayWindowHeight -= dialogConfig.header_Image.getHeight();
		else if(dialogConfig.title != null)
            displayWindowHeight -= dialogConfig.text_Font.getHeight();

        /**
         * The above would be true except when the height is zero.
         */
		displayWindowHeight = (displayWindowHeight > 0 ? displayWindowHeight : 1);

		// Example: width 120, thickness 2, scrollbar 4 gives 120 - 6 - 4 = 110.
		displayWindowWidth = dialogConfig.width - dialogConfig.border.thickness *3 - dialogConfig.scrollbar_Thickness;

        /**
         * The above would be true except when the width is zero.
         */
 		displayWindowWidth = (displayWindowWidth > 0 ? displayWindowWidth : 1);
    }    

    /**
    * Paints the Dialog content onto the graphics object specified by parameter 1.
    *
    * @param g Graphics object to use for Painting the Dialog.
    * @param xItem Initial x position of item.
    * @param yItem Initial y position of item.
    * @param anchor Anchor used to determine item alignment.
    */
    public void paintContent(Graphics g,int xItem, int yItem, int anchor)
    {
        // Saved before yItem is advanced by drawString, so the scrollbar starts at the text top.
        int scrollTop = yItem;

		// Auto scroll moves down scroll_Rate pixels per paint and stops at scrollableHeight -
		// displayWindowHeight; text shorter than the window stays at offset 0.
		if(dialogConfig.autoScroll)
		{
			
			scrollOffset += dialogConfig.scroll_Rate;
			scrollOffset = (scrollOffset < (scrollableHeight - displayWindowHeight)
							? scrollOffset :scrollableHeight - displayWindowHeight);
			scrollOffset = (scrollOffset>0?scrollOffset:0);
		}

		/**
		 * Clips the area outside Dialog's text area and draws the text
		 * and scrollbar.
		 */
        g.setClip(xItem, yItem-1, displayWindowWidth,displayWindowHeight
                    -dialogConfig.text_Font.getHeight());
		// The text is drawn shifted up by scrollOffset and the clip hides lines above the window.
		yItem += dialogConfig.text_Font.drawString(g,text, xItem,
                       yItem - scrollOffset,
                       dialogConfig.height + dialogConfig.yPos,
                       Graphics.TOP|Graphics.LEFT);

        // Restores the clip to the inside of the border so the scrollbar can be drawn outside the
        // text area.
        g.setClip(dialogConfig.xPos+dialogConfig.border.thickness,
                  dialogConfig.yPos+dialogConfig.border.thickness,
                  dialogConfig.width-dialogConfig.border.thickness*2,
                  dialogConfig.height-dialogConfig.border.thickness*2);

        // Draw the scrollbar if not zero and there is text to measure it by...
		if(dialogConfig.scrollbar_Thickness > 0 && scrollableHeight > 0)
            drawScrollBar(g, scrollTop,dialogConfig.height -1 -
                (dialogConfig.border.horizontal_Top_Image != null
                    ? dialogConfig.border.horizontal_Top_Image.getHeight()
                    :dialogConfig.border.thickness)
                , scrollOffset*100 / scrollableHeight ,
                (scrollOffset + (displayWindowHeight))* 100 / scrollableHeight) ;
    }

	/**
	 * This method paints the scrollbar onto the screen.
     * @param g the graphics object to render the scrollbar
     * @param top top of the scrollbar
     * @param bottom bottom of the scrollbar
     * @param topPct percentage from the top where the scrollball starts
     * @param bottomPct bottom where the scrollball ends
	 */
    public void drawScrollBar(Graphics g,int top,int bottom,
                              int topPct,int bottomPct)
	{
		/**
		 * Only draw a scrollbar if there is text that is not in
		 * the visible area of the Dialog.
		 */
		if(topPct > 0 || bottomPct < 100)
		{
			/**
			 * The scrollbar as colored as two lines to touch the border
			 * of the dialog.
			 */
			int right =  dialogConfig.xPos + dialogConfig.width
                        - 1 - (dialogConfig.border.vertical_Top_Image != null
                            ? dialogConfig.border.vertical_Top_Image.getWidth()
                            : dialogConfig.border.thickness);
			// height is the bar length in the same offset coordinates used for the lines, bottom
			// plus yPos minus top.
			int height = bottom - top +  dialogConfig.yPos;

			/**
			 * Fill the top, left, right and bottom to make a scrollbar
			 * that has a bounding box so that scroll-ability of the
			 * screen is obvious to the user.
			 */
			g.setColor(dialogConfig.scrollbar_Color);

			/**
			 * Top section
			 */
			g.drawLine(right-dialogConfig.scrollbar_Thickness,
                       top,right, top);
			/**
			 * Left, Bottom and Right Sections
			 */
			g.drawLine(right-dialogConfig.scrollbar_Thickness,top,
                       right-dialogConfig.scrollbar_Thickness,
                       bottom + dialogConfig.yPos);

			g.drawLine(right-dialogConfig.scrollbar_Thickness,
                       bottom + dialogConfig.yPos, right,
                       bottom + dialogConfig.yPos);

			g.drawLine(right, top, right, bottom+dialogConfig.yPos);

			/**
			 * Move away from the border.
			 */
			top += 2;
			// Takes the two-pixel inset moved off the top out of the scrollball's range as well.
			height -=2;
			g.setColor (dialogConfig.scrollball_Color);
			// Scrollball extent relative to the top, at least one pixel tall
			int sbTop = height * topPct / 100;
			// The ball is at least one pixel, capped at height, then lifted 2 pixels off the
			// bottom edge. Example: height 100, 20% to 60% gives sbTop 20, sbBottom 58.
			int sbBottom = Math.min(height, Math.max(height * bottomPct / 100, sbTop + 1)) - 2;
            // Starts at 1 so the ball is drawn inside the bar's right outline.
            for(int i=1; i<dialogConfig.scrollbar_Thickness;i++)
    			g.drawLine(right - i, top + sbTop, right - i, top + sbBottom);
		}
	}

    /**
     * Scrolls text if Arrow Keys are Pressed.
     */
    public void keyPressed(int gameCode,int keyCode)
    {
        // Up moves back by scroll_Rate but never above offset 0.
        if(gameCode == Canvas.UP)
        {
            scrollOffset -= dialogConfig.scroll_Rate;
            scrollOffset = (scrollOffset>0?scrollOffset:0);
        }
		else if(gameCode == Canvas.DOWN)
		{
			// Down scrolls only when the text is taller than the window, and stops at the last
			// visible line.
			if(displayWindowHeight < scrollableHeight)
			{
				scrollOffset += dialogConfig.scroll_Rate;
				scrollOffset = (scrollOffset < (scrollableHeight -
									displayWindowHeight)
								? scrollOffset
								:(scrollableHeight - displayWindowHeight));
			}
		}

        // Listeners are notified of every key, even ones that do not scroll; keyCode is passed for
        // both arguments.
        Enumeration e = listeners.elements();
        while(e.hasMoreElements())
        {
            WindowEventNotification listener = (WindowEventNotification)e.nextElement();
            listener.windowEvent(keyCode,keyCode);
        }
    }
}

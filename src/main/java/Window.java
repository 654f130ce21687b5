/*
 * Draws a framed panel onto a MIDP Graphics context from a shared Config object; nothing is drawn
 * until a Config is supplied through the constructor or setConfig. paint draws the layers in a
 * fixed order: background, then header image or title, then the subclass's paintContent, then
 * footer, border strips or outline, and last the corner and tail images. It replaces the caller's
 * clip with its own rectangles and restores the saved clip before drawing the corners. Images are
 * read from the Config and never loaded here, so several windows can share them. Listeners are
 * kept in a Vector that subclasses can reach.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// ==================================== Window ===========================================================
/**
 * A lightweight window component.
 *
 * Designed to be as efficient as possible therefore Images  are not loaded and kept here,
 * instead, all images can be loaded outside (beforehand) and referenced here, therefore, multiple instances of this class
 * can reference the same image objects.
 *
 *
 */
//=======================================================================================================
public abstract class Window
{
    /**
     * Holds the Config reference that paint reads on every call, so changes to its fields show on
     * the next paint.
     */
    private Config             windowConfig;
    /**
     * Registered WindowEventNotification objects, in insertion order; protected, so subclasses can
     * iterate it.
     */
    protected Vector           listeners;

    //===================================================================================================
    //
    //===================================================================================================
    public Window()
    {
        // With a null config, paint returns at once, so the window stays invisible until setConfig
        // is called.
        windowConfig       = null;
        listeners          = new Vector();
    }
    //===================================================================================================
    //
    //===================================================================================================
    public Window ( Config windowConfig)
    {
        listeners          = new Vector();
        setConfig ( windowConfig );
    }
    //===================================================================================================
    //
    //===================================================================================================
    public void setConfig ( Config config )
    {
        // Only the reference is stored, so other windows or callers holding the same Config see
        // and cause the same changes.
        this.windowConfig = config;
    }
    //===================================================================================================
    //
    //===================================================================================================
    public Config getConfig ()
    {
        return windowConfig;
    }
    //===================================================================================================
    //
    //===================================================================================================
    public void paint ( Graphics g, int anchor  )
    {
        // Past this check the code dereferences windowConfig.border without a test, so a shown
        // Config must carry a non-null border.
        if ( windowConfig == null || windowConfig.show == false )
            return;

        // The clip is saved before any setClip call, so it can be restored later.
        int cX = g.getClipX();
        int cY = g.getClipY();
        int cWidth = g.getClipWidth();
        int cHeight = g.getClipHeight();

        // Start painting item from here ...
        int xItem = windowConfig.item_xPos + windowConfig.xPos + (windowConfig.border.vertical_Top_Image!=null ? windowConfig.border.vertical_Top_Image.getWidth() : 3);
        int yItem = windowConfig.item_yPos + windowConfig.yPos + (windowConfig.border.horizontal_Top_Image!=null ? windowConfig.border.horizontal_Top_Image.getHeight() : 3);

        // Zero when there is no image; these sizes are only read in the tiling branch, which needs
        // an image.
        int bgWidth = (windowConfig.background_Image !=null) ? windowConfig.background_Image.getWidth() : 0;
        int bgHeight = (windowConfig.background_Image !=null) ? windowConfig.background_Image.getHeight() : 0;

        // =================================================================================================
        // Clip to an area excluding the border
        // =================================================================================================
        g.setClip ( windowConfig.xPos + windowConfig.border.thickness, windowConfig.yPos + windowConfig.border.thickness, windowConfig.width - windowConfig.border.thickness*2, windowConfig.height - windowConfig.border.thickness*2 );

        // =================================================================================================
        // Background ...
        // =================================================================================================
        if ( windowConfig.background_Image != null )
        {
            // Window background color ...
            g.setColor ( windowConfig.bkColor);
            // The clip set above limits this fill to the area inside the border band, even though
            // the rectangle spans the whole window.
            g.fillRect ( windowConfig.xPos, windowConfig.yPos, windowConfig.width, windowConfig.height);

            // if background image covers more than half the window in both directions, draw it once
            if ( windowConfig.background_Image.getWidth() > windowConfig.width/2 && windowConfig.background_Image.getHeight() > windowConfig.height/2 )
            {
                // Example: a 120x80 window draws a 70x50 image once, because 70 > 60 and 50 > 40;
                // a 50x50 image is tiled instead.
                g.drawImage( windowConfig.background_Image,  windowConfig.xPos, windowConfig.yPos, anchor  );
            }
            else
            {
                // if background is smaller by the form, then tile it
                int numHorizontalTiles = (windowConfig.width/bgWidth  + 2 ) * bgWidth;
                // Despite their names, these hold pixel extents, not counts: width 100 with
                // 30-pixel tiles gives (3+2)*30 = 150, so columns start at 0, 30, 60, 90 and 120,
                // overshooting the edge so the clip trims the last tile.
                int numVerticalTiles = (windowConfig.height/bgHeight + 2 ) * bgHeight;
                for ( int i = 0; i < numHorizontalTiles; i += bgWidth )
                {
                    for ( int j = 0; j < numVerticalTiles; j += bgHeight )
                    {
                        g.drawImage ( windowConfig.background_Image, i + windowConfig.xPos, j + windowConfig.yPos, anchor );
                    }
                }
            }
        }
        // =================================================================================================
        // Background color only
        // =================================================================================================
        else if (  windowConfig.background_Color >= 0 )
        {
            // A negative background_Color disables the fill, leaving whatever was drawn beneath
            // visible.
            g.setColor ( windowConfig.background_Color );
            g.fillRect ( windowConfig.xPos, windowConfig.yPos, windowConfig.width, windowConfig.height);
        }
        // =================================================================================================
        // Paint header
        // =================================================================================================
        if (  windowConfig.header_Image != null )
        {
            // Centred horizontally: a 60-pixel header in a 120-pixel window is drawn at xPos + 30,
            // on the top edge.
            g.drawImage ( windowConfig.header_Image,  windowConfig.xPos +  windowConfig.width/2 -  windowConfig.header_Image.getWidth()/2,  windowConfig.yPos, anchor  );
            // Pushes the content start below the header, with 4 pixels of spacing.
            yItem += windowConfig.header_Image.getHeight() + 4;
        }
        else if (  windowConfig.title != null &&  windowConfig.text_Font != null )
        {
            // The title is used only when there is no header image and a font is set.
            int titleWidth  = windowConfig.text_Font.stringWidth(windowConfig.title);
            windowConfig.text_Font.drawString ( g,  windowConfig.title,  windowConfig.xPos +  windowConfig.width/2 - titleWidth/2,  windowConfig.yPos + 4, Graphics.TOP | Graphics.LEFT   );
            // The second pass, one pixel to the right, thickens the title's strokes.
            windowConfig.text_Font.drawString ( g,  windowConfig.title,  windowConfig.xPos +  windowConfig.width/2 - titleWidth/2 + 1,  windowConfig.yPos + 4, Graphics.TOP | Graphics.LEFT   );
            // Reserves twice the font height for the title line before the content.
            yItem += windowConfig.text_Font.getHeight()*2;
        }

        // =================================================================================================
        // Paint content
        // =================================================================================================
        paintContent ( g, xItem, yItem, anchor );

        // =================================================================================================
        // Paint Footer
        // =================================================================================================
        if ( windowConfig.footer_Image != null )
        {
            // Footer is placed flush with the bottom-left corner of the window.
            g.drawImage ( windowConfig.footer_Image,  windowConfig.xPos,  windowConfig.yPos + windowConfig.height -  windowConfig.footer_Image.getHeight(), anchor  );
        }

        // =================================================================================================
        // Paint Border ...
        // =================================================================================================
        if ( windowConfig.border.thickness > 0 )
        {
            //
            // Paint border images ...
            //
            if (windowConfig. border.horizontal_Top_Image != null && windowConfig.border.vertical_Top_Image != null
                && windowConfig.border.horizontal_Bottom_Image != null && windowConfig.border.vertical_Bottom_Image != null )
            {
                // The top images' sizes are also used for the bottom and right strips, so paired
                // images are expected to share dimensions.
                int hWidth = windowConfig.border.horizontal_Top_Image.getWidth();
                int hHeight = windowConfig.border.horizontal_Top_Image.getHeight();
                int vWidth = windowConfig.border.vertical_Top_Image.getWidth();
                int vHeight = windowConfig.border.vertical_Top_Image.getHeight();

                // Horizontal borders ...
                g.setClip( windowConfig.xPos + hWidth, windowConfig.yPos, windowConfig.width - hWidth * 2, windowConfig.height );
                // The clip excludes one hWidth at each end, so tiles never cover the corner areas;
                // tiling starts at xPos and steps by hWidth until the right edge is passed.
                for ( int i = windowConfig.xPos; i < windowConfig.width + windowConfig.xPos; i += hWidth )
                {
                    g.drawImage ( windowConfig.border.horizontal_Top_Image,        i,   windowConfig.yPos , Graphics.TOP | Graphics.LEFT );
                    // The bottom strip sits so its lower edge meets yPos + height.
                    g.drawImage ( windowConfig.border.horizontal_Bottom_Image,     i,   windowConfig.height + windowConfig.yPos - hHeight , Graphics.TOP | Graphics.LEFT  );
                }

                // Vertical borders ...
                g.setClip( windowConfig.xPos, windowConfig.yPos + vHeight, windowConfig.width, windowConfig.height - vHeight * 2 );
                // This clip cuts vHeight off the top and bottom, so the side strips do not overlap
                // the horizontal strips' corner regions.
                for ( int j = windowConfig.yPos; j < windowConfig.height + windowConfig.yPos ; j += vHeight )
                {
                    g.drawImage ( windowConfig.border.vertical_Top_Image,        windowConfig.xPos ,  j, Graphics.TOP | Graphics.LEFT  );
                    // The right strip's outer edge meets xPos + width.
                    g.drawImage ( windowConfig.border.vertical_Bottom_Image,     windowConfig.width + windowConfig.xPos - vWidth, j, Graphics.TOP | Graphics.LEFT );
                }
            }
            //
            // Paint purely geometric border ...
            // Note: geomitric border, independent of a background color. which means it will be painted even if there is background
            //
            else
            {
                // The earlier clip excluded the border band, so it is widened to the full window
                // before the outline is drawn.
                g.setClip( windowConfig.xPos, windowConfig.yPos,  windowConfig.width,  windowConfig.height );

                g.setColor ( windowConfig.border.color );
                // Draws thickness nested outlines, each inset one more pixel. The "- 1" allows for
                // drawRoundRect covering width + 1 pixels. Example: a 100-wide window with
                // thickness 2 draws widths 99 and 97 at insets 0 and 1.
                for ( int i = 0; i < windowConfig.border.thickness; i++ )
                {
                    // Paint a rectangle or rounded corner depending on corner_Arc
                    g.drawRoundRect ( windowConfig.xPos + i,  windowConfig.yPos + i,  windowConfig.width - (i*2) - 1, windowConfig.height - (i*2) - 1, windowConfig.border.corner_Arc, windowConfig.border.corner_Arc );
                }
            }
        }
        // From now on, we restore clipping back to original state
        g.setClip ( cX, cY, cWidth, cHeight);
        // =================================================================================================
        // Corners and tail ... this is painted last so it is above any background on the borders ...
        // =================================================================================================
        //
        // Because the tails and corners are placed on borders, their width and height should not be
        // dependent on the width of the borders. Every border can have a corner image of independent dimensions.
        //
        // =================================================================================================
        if ( windowConfig.border.topLeft_Corner_Image != null )
            g.drawImage ( windowConfig.border.topLeft_Corner_Image, windowConfig.xPos, windowConfig.yPos, Graphics.TOP | Graphics.LEFT );
        // The corners are drawn under the caller's restored clip, so they are not cut by the
        // border rectangles and can extend outside the frame. Each is aligned to its own corner
        // using its own size.
        if ( windowConfig.border.bottomLeft_Corner_Image != null )
            g.drawImage ( windowConfig.border.bottomLeft_Corner_Image, windowConfig.xPos,  windowConfig.height + windowConfig.yPos - windowConfig.border.bottomLeft_Corner_Image.getHeight(), Graphics.TOP | Graphics.LEFT  );
        if ( windowConfig.border.topRight_Corner_Image != null )
            g.drawImage ( windowConfig.border.topRight_Corner_Image,  windowConfig.width + windowConfig.xPos - windowConfig.border.topRight_Corner_Image.getWidth(), windowConfig.yPos , Graphics.TOP | Graphics.LEFT );
        if ( windowConfig.border.bottomRight_Corner_Image != null )
            g.drawImage ( windowConfig.border.bottomRight_Corner_Image,  windowConfig.width + windowConfig.xPos - windowConfig.border.bottomRight_Corner_Image.getWidth(), windowConfig.height + windowConfig.yPos - windowConfig.border.bottomRight_Corner_Image.getHeight(), Graphics.TOP | Graphics.LEFT  );

        // The tail starts at the horizontal middle and hangs from the bottom edge, raised by the
        // top border image's height when one exists.
        if ( windowConfig.border.tail_Image != null )
            g.drawImage ( windowConfig.border.tail_Image,  windowConfig.width/2 + windowConfig.xPos,  windowConfig.height + windowConfig.yPos - (windowConfig.border.horizontal_Top_Image !=null ? windowConfig.border.horizontal_Top_Image.getHeight() : 0), Graphics.TOP | Graphics.LEFT  );
    }
    //===========================================================================================
    // Override this by subclass if needed.
    //===========================================================================================
    public void paintContent ( Graphics g, int x, int y , int anchor  ) {}
   //===========================================================================================
    // Window Frame event listener. Note: Optional.
    //===========================================================================================
    public void addListener( WindowEventNotification listener )
    {
        // Vector allows duplicates, so adding the same listener twice registers it twice.
        listeners.addElement( listener );
    }
    //===========================================================================================
    public void removeListener( WindowEventNotification listener )
    {
        // removeElement removes only the first matching entry, so a listener added twice stays
        // registered once.
        listeners.removeElement( listener );
    }
    //===========================================================================================
    public void removeAllListners()
    {
        // Empties the registry; the same Vector is reused afterwards.
        listeners.removeAllElements();
    }
}
//========================================================================================================

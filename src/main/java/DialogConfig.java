import javax.microedition.lcdui.Image;

/**
 * A Config class used to define the Dialog Configuration Class.
 * 
 * @see Config
 */ 
public class DialogConfig extends Config
{
	
    /**
     * Dialog Default Values.
     *
     * @see DialogConfig
     */
    final static int DEFAULT_SCROLLBAR_THICKNESS = 4;    
    /**
     * The default scrollbar color is black and the default scrollball color is white, in 0xRRGGBB
     * form.
     */
    final static int DEFAULT_SCROLLBAR_COLOR = 0x00000000;
    final static int DEFAULT_SCROLLBALL_COLOR = 0x00FFFFFF;
     
    /**
    * The text that will be displayed in the Dialog.
    */
    public String text;

	/**
	 * The scroll rate used for the both automatically scrolling and when
	 * key input is used.
     * Scrollbar thickness, scrollbar color and scrollball color.
     */
    public int scroll_Rate,scrollbar_Thickness,scrollbar_Color,scrollball_Color;

    /**
     * Automatically scroll the text? Default is no.
     */
    public boolean autoScroll;

     /**
     * Constructs a DialogConfig placed at position 0,0.
     */
    public DialogConfig(int width, int height,
            int backgroundcolor, Border border,
            int  item_xpos, int item_ypos, String text, String title,
            MFont text_font,
            int  scroll_rate, int scrollbar_thickness)
    {
        // Places the Dialog at 0,0 with no images, item offset 0, auto scroll off and default
        // scrollbar colors.
        this(0,0,width,height,
    		0,0,null,
    		0,0,null,
			null,backgroundcolor,border,
			item_xpos, item_ypos,0,text,
			title,text_font,
            false, false, scroll_rate, scrollbar_thickness,
            DEFAULT_SCROLLBAR_COLOR,DEFAULT_SCROLLBALL_COLOR);
    }

    /**
     * Constructs a DialogConfig without header, footer or background images.
     */
    public DialogConfig(int xpos, int ypos,int width, int height,
            int backgroundcolor, Border border,
            int  item_xpos, int item_ypos, String text, String title,
            MFont text_font,
            int  scroll_rate, int scrollbar_thickness)
    {
        // Same defaults as above, except the position is supplied by the caller.
        this(xpos,ypos,width,height,
    		0,0,null,
    		0,0,null,
			null,backgroundcolor,border,
			item_xpos, item_ypos,0,text,
			title,text_font,
            false, false, scroll_rate, scrollbar_thickness,
            DEFAULT_SCROLLBAR_COLOR,DEFAULT_SCROLLBALL_COLOR);
    }

   /**
    * Creates a Configuration Class for a Dialog Box. When defining this
    * Config, specify the width,height, border of the Dialog.
    *
    * @param xpos Initial x position for placing Dialog in Canvas.
    * @param ypos Initial y position for placing Menu in Canvas.
    * @param width Width of Dialog Box that is used by layout manager.
    * @param height Height of Dialog Box that is used by layout manager.
    * @param header_xpos Configuration parameter used defined position of
    * Header Image in the x axis.
    * @param header_ypos Configuration parameter defined position of
    * Header Image in the y axis.
    * @param header_image Image displayed at top of Dialog Box.
    * @param footer_xpos Configuration parameter used defined position of
    * Footer Image in the x axis.
    * @param footer_ypos Configuration parameter defined position of
    * Footer Image in the y axis.
    * @param footer_image Image displayed at bottom of Dialog Box.
    * @param background_image Image used in background of Dialog Box.
    * @param background_color The color used to fill background of Dialog Box.
    * @param border the Border of the Dialog Box.
    * @param item_xpos Initial x position for placing a Dialog Box Item.
    * @param item_ypos Initial y position for placing Dialog Box Item.
    * @param text The text used to display to the user.
    * @param title Title of Dialog Box.
    * @param text_font The MFont object used to render text on the Canvas.
    * @param show Ignored; the Dialog Box is always created with show set to false.
    * @param autoscroll Whether the text scrolls automatically.
    * @param scroll_rate The amount of pixels to move by when the down/up
    * arrows on the keyboard is pressed.
    * @param scrollbar_thickness The thickness in pixels of the scrollbar.
    * @param scrollbar_color The color of the scrollbar.
    * @param scrollball_color The color of the scrollball.
    */
    public DialogConfig(int  xpos, int ypos,int width, int height,
                   int header_xpos, int header_ypos, Image header_image,
                   int footer_xpos, int footer_ypos, Image footer_image,
                   Image background_image, int background_color,
                   Border border,
                   int  item_xpos, int item_ypos, int item_offset,
                   String text, String title,MFont text_font,
                   boolean show, boolean autoscroll,int  scroll_rate,
                   int scrollbar_thickness, int scrollbar_color,
                   int scrollball_color)
    {
		 // show is always passed as false, so the show parameter is ignored and a new Dialog
		 // starts hidden.
		 super(xpos,ypos,width,height,header_xpos,header_ypos,header_image,
		       footer_xpos,footer_ypos,footer_image,background_image,
		       background_color,border,item_xpos,item_ypos,item_offset,
		       title,text_font,false);

	     // The text is stored unwrapped; Dialog wraps it when the config is applied or when
	     // setText is called.
	     this.text = text;
         this.autoScroll = autoscroll;

		 // scroll_Rate is the step in pixels for both key scrolling and each auto-scroll paint;
		 // zero disables both.
		 this.scroll_Rate = scroll_rate;
		 // A thickness of zero hides the scrollbar and lets the text use that width.
		 this.scrollbar_Thickness = scrollbar_thickness;
		 this.scrollbar_Color = scrollbar_color;
         this.scrollball_Color = scrollball_color;
     }

    // Get the Dialog text message...
    public String getText()
    {
        // May return null when no text was given.
        return text;
    }

    // Set the Dialog text message...
    public void setText(String text)
    {
        // Setting text here only stores it; Dialog.setText must be used to rewrap and reset
        // scrolling.
        this.text = text;
    }
}

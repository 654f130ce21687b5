import javax.microedition.lcdui.Image;

/**
 * A Config class to be extended by all Window Classes. 
 */
public class Config {

   /**
    * The x,y position parameters whose value varies depending on the Window type. For
    * example, in a Menu the xPos and yPos represent the position of the first item 
    * in the menu.
    */
    public int     xPos,yPos,width,height,header_xPos,header_yPos,footer_xPos,footer_yPos,
                   background_Color,item_xPos,item_yPos,item_Offset,bkColor;

    /**
    * Title of Window.
    */
    public String  title;

    /**
    * Header Image that is displayed at the Top of the Menu.
    */
    public Image   header_Image, footer_Image, background_Image;

    /**
    * MFont object for the Title and other items in the Window.
    *
    * @see MFont
    */
    public MFont   text_Font;
    
    /**
    * Determines whether the Window will be displayed.
    */
    public boolean show;

   /**
    * Instance of the Border Class used to store Window's Border Information.
    *
    * @see Border
    */
    public Border border;


   /**
    * Creates a new Config object.
    *
    * @param xpos the x position of Window.
    * @param ypos the y postion of Window.
    * @param width the width of the Window.
    * @param height the height of the Window.
    * @param header_xpos the x position of the Header Image.
    * @param header_ypos the y position of the Header Image.
    * @param header_image the Image placed above the Menu.
    * @param background_color the background color of the Window.
    * @param border the border of the Window.
    * @param item_xpos the x position of Next item in the Window.
    * @param title the title of the Window.
    * @param text_font the MFont object used to display title and item text.
    * @param show boolean to determine visual appearance.
    */
    public Config(int  xpos, int ypos,
            int  width, int height,
            int  header_xpos, int header_ypos, Image header_image,
            int  footer_xpos, int footer_ypos,Image footer_image,
            Image background_image,
            int  background_color, Border border,
            int   item_xpos, int item_ypos, int item_offset,
            String  title, MFont text_font,
            boolean show)
     {
         // Every value is stored as given, with no range or null checks; callers such as Dialog
         // read header_Image, footer_Image and border directly.
         xPos      = xpos;
         yPos      = ypos;
         this.width = width;
         this.height = height;
         header_xPos = header_xpos;
         header_yPos = header_ypos;
         // A null header image is allowed; Dialog then reserves one font height for the title
         // instead, if a title is set.
         header_Image = header_image;
         footer_xPos = footer_xpos;
         footer_yPos = footer_ypos;
         // A null footer image is allowed and makes Dialog reserve no footer space.
         footer_Image= footer_image;
         background_Image = background_image;
         background_Color = background_color;
         // Dialog reads border.thickness without a null test, so a Config used by a Dialog needs a
         // non-null border.
         this.border = border;
         item_xPos = item_xpos;
         item_yPos = item_ypos;
         item_Offset = item_offset;
         // Dialog wraps and measures text with this font, so it must be non-null before any text
         // is set.
         text_Font    = text_font;
         this.title      = title;
         // The show flag is stored as passed here; subclasses may pass a fixed value instead.
         this.show      = show;
     }

}

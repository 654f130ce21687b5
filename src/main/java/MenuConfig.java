/*
 * Holds a menu's settings on top of the general window Config: the items, the selector image, the
 * colour and thickness of the selection rectangle, the soft key codes, and a limit on the number
 * of visible rows. The two short constructors delegate to the full one with zero offsets, no
 * header, footer or background images, the default white 2-pixel rectangle, zero soft key codes
 * and no row limit.
 */
import javax.microedition.lcdui.Image;

public class MenuConfig extends Config {
	public static final int DEFAULT_SELECTION_RECT_COLOR = 0x00FFFFFF;
	public static final int DEFAULT_SELECTION_RECT_THICKNESS = 2;

	/**
	 * Menu reads the item fonts from this array to size its rows, and paints and indexes the items
	 * through it.
	 */
	public MenuItem[] items;
	public Image selector_Image;
	public int rect_Color;
	public int rect_Thickness;
    public int leftSoftKey;
    public int rightSoftKey;
    /**
     * Menu treats 0 or less as no row limit; only the item area height then stops painting.
     */
    public int numItemsVisible; //to support less than all items visible
	
	public MenuConfig(int width, int height, int bg_color, Border b, int item_xOff, int item_yOff,
										MenuItem[] i, Image sel_image, String title, MFont title_font) {

		// This variant places the menu at the origin (0, 0).
		this(0, 0, width, height, 0, 0, null, 0, 0, null, null, bg_color, b, 
										item_xOff, item_yOff, 0, i, title, title_font, sel_image, 
										DEFAULT_SELECTION_RECT_COLOR, DEFAULT_SELECTION_RECT_THICKNESS, false, 0,0,0);

	}
	
	public MenuConfig(int x, int y, int width, int height, int bg_color, Border b, int item_xOff, int item_yOff,
										MenuItem[] i, Image sel_image, String title, MFont title_font) {
		                                        
		this(x, y, width, height, 0, 0, null, 0, 0, null, null, bg_color, b, 
										item_xOff, item_yOff, 0, i, title, title_font, sel_image, 
										DEFAULT_SELECTION_RECT_COLOR, DEFAULT_SELECTION_RECT_THICKNESS, false, 0,0,0);
	}
	
	public MenuConfig(int x, int y, int width, int height, int header_xOff, int header_yOff, Image header, 
										int footer_xOff, int footer_yOff, Image footer, Image background_image,
										int bg_color, Border b, int item_xOff, int item_yOff, int vertical_Offset, 
                                        MenuItem[] i, String title, MFont title_font, Image sel_image, int rect_Color,
										int rect_Thickness, boolean trans, int lefSoftKey, int rightSoftKey,int numItemsVisible) {

		// Config always receives false as its last argument, whatever trans is.
		super(x, y, width, height, header_xOff, header_yOff, header, footer_xOff, footer_yOff, footer, background_image,
										bg_color, b, item_xOff, item_yOff, vertical_Offset, title, title_font, false);
		this.items = i;
		this.selector_Image = sel_image;
		this.rect_Color = rect_Color;
		this.rect_Thickness = rect_Thickness;
        this.leftSoftKey = lefSoftKey;
        this.rightSoftKey = rightSoftKey; 
        this.numItemsVisible = numItemsVisible;
	}
		
	/**
	 * Indexes at or beyond the array length return null; setItem ignores them.
	 */
	public MenuItem getItem(int index) { if (index < this.items.length) return this.items[index]; else return null; }
	public void setItem(int index, MenuItem i) { if (index < this.items.length) this.items[index] = i; }
}

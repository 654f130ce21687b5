/*
 * Describes one menu row that can hold several values: either text whose values are separated by
 * ';', or an image strip cut into equally wide frames, one frame per value. value_Index chooses
 * the value that is shown. paint draws, from left to right, an optional label, the left end image,
 * the text, the image frame, a focus rectangle and the right end image. For animated items, each
 * paint also advances value_Index, so the value cycles while the item is redrawn.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuItem {
	/**
	 * Gap in pixels between the end images and the content.
	 */
	static final int END_IMAGE_OFFSET = 2;
	static final int LABEL_POS_TOP = 0;
	static final int LABEL_POS_BOTTOM = 1;
	static final int LABEL_POS_LEFT = 2;
	static final int LABEL_POS_RIGHT = 3;

	public String text;
	public Image image;
	public MFont font;
	public MFont selected_Font;
	public Image left_End_Image;
	public Image right_End_Image;
	public int index;
	public int xOffset;
	public int yOffset;
	/**
	 * Number of values; the text is split and the image strip divided by this count, so it must be
	 * above zero or the constructor's division throws ArithmeticException.
	 */
	public int numValues;
	/**
	 * Only a colour above 0 fills a background behind the text; the short constructors pass -1, so
	 * those items get no fill.
	 */
	public int color;
	public int selected_Color;
	public boolean animateItem;
	public boolean fireSelect;
	public String label;
	public int labelPos;
	public int value_Index;
	private int le_Image_Width;
	private int rg_Image_Width;
	private int frame_Width;
	private int frame_Height;
	private int string_Width;
	private int string_Height;
	private String[] itemText;

	public MenuItem(String item_Text, MFont item_Font, MFont selected_Font,
			Image leftEndImage, Image rightEndImage, int index,
			int num_of_values) {
		// Text item with no image, no offsets, colours of -1, no animation and no label.
		this(item_Text, null, item_Font, selected_Font, leftEndImage,
				rightEndImage, index, 0, 0, num_of_values, -1, -1, false,
				false, null, 0);
	}

	public MenuItem(Image item_image, Image leftEndImage, Image rightEndImage,
			int index, int num_of_values) {
		// Image-only item; it has no fonts, so its end images are not raised.
		this(null, item_image, null, null, leftEndImage, rightEndImage, index,
				0, 0, num_of_values, -1, -1, false, false, null, 0);
	}

	public MenuItem(String item_Text, Image item_image, MFont item_Font,
			MFont selected_Font, Image leftEndImage, Image rightEndImage,
			int index, int xOffset, int yOffset, int num_of_values, int color,
			int selected_color, boolean animate, boolean fireSelect,
			String label, int labelPosition) {
		this.text = item_Text;
		this.image = item_image;
		this.font = item_Font;
		this.selected_Font = selected_Font;
		this.left_End_Image = leftEndImage;
		this.right_End_Image = rightEndImage;
		this.index = index;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		this.numValues = num_of_values;
		this.color = color;
		this.selected_Color = selected_color;
		this.animateItem = animate;
		this.fireSelect = fireSelect;
		this.label = label;
		this.labelPos = labelPosition;

		le_Image_Width = 0;
		rg_Image_Width = 0;
		string_Width = 0;
		string_Height = 0;
		frame_Width = 0;
		frame_Height = 0;

		if (text != null ) {
			// Split the ';'-separated text into one string per value
			int partStart = 0;
			int separatorIndex = 0;
			// Example: "On;Off" with 2 values gives ["On", "Off"]. With "A;B;C" and 2 values, the
			// split stops after "B" and "C" is not stored.
			itemText = new String[numValues];
			for(int iVal = 0; iVal < numValues; iVal++){
				separatorIndex = text.indexOf(";",partStart);
				if(separatorIndex < 0)
				{
					itemText[iVal] = text.substring(partStart);
					break;
				}
				else
				{
					itemText [iVal] = text.substring(partStart,separatorIndex);
					
					partStart = separatorIndex+1;
				}
				
			}
			string_Width = text.length() / numValues;
			// A text item needs a non-null font, because its height is read here.
			string_Height = font.getHeight();
		}

		if (image != null) {
			// Example: a strip 60 pixels wide with 3 values gives frames 20 pixels wide.
			frame_Width = image.getWidth() / numValues;
			frame_Height = image.getHeight();
		}

		if (leftEndImage != null) {
			le_Image_Width = leftEndImage.getWidth();
		}
	
		if (rightEndImage != null) {
			rg_Image_Width = rightEndImage.getWidth();
		}

		value_Index = 0;
	}

	public int getValueIndex() {
		return value_Index;
	}

	public void setValueIndex(int val) {
		value_Index = val;
	}
	
	
	
	public void paint(int x, int y, Graphics g, boolean focus, int rect_Color, int rect_Thickness, int rect_Corner_Arc,int anchor) {

		String displayString = "";
		int displayStringWidth = 0;
		int displayStringHeight = 0;
                
        // A focused item uses selected_Font, or font when selected_Font is null; its colour
        // becomes selected_Color.
        MFont displayFont = (focus)?
            ((selected_Font !=null)? selected_Font : font) : font;
            
        int displayColor = (focus)? selected_Color : color;
        
		displayStringHeight = (displayFont != null) ? displayFont.getHeight() : 0;
		x += xOffset;
		y += yOffset; 
		
		// Display label
		if (label != null) {
			int labelX = x, labelY = y;
			// A label needs a display font.
			displayStringWidth = displayFont.stringWidth(label);
			
			// Top and bottom labels line up with the content and move one font height plus 2
			// pixels up or down. A left label stays at the left and pushes the rest right by its
			// width plus the left end image width. Any other position draws the label at the
			// item's origin.
			switch (labelPos) {
				case LABEL_POS_TOP:
					labelX += END_IMAGE_OFFSET + rect_Thickness + le_Image_Width;
					labelY -= (displayFont.getHeight()+END_IMAGE_OFFSET); 
					break;
				case LABEL_POS_BOTTOM:
					labelX += END_IMAGE_OFFSET + rect_Thickness + le_Image_Width;
					labelY += (displayFont.getHeight()+END_IMAGE_OFFSET); 
					break;
				case LABEL_POS_LEFT:
					labelX += END_IMAGE_OFFSET + rect_Thickness; 
					x += displayFont.stringWidth(label) + le_Image_Width;
					break;
				case LABEL_POS_RIGHT:
					break;
				default:
					break;
			}
			displayFont.drawString(g, label, labelX, labelY,anchor);
			if (focus) {
				// When focused, the label is drawn a second time 1 pixel to the left to look bold.
				displayFont.drawString(g, label, labelX - 1, labelY, anchor);
			}
		}
		
		// Show left end image
		if (left_End_Image != null) {
			// End images are raised by a third of the base font height, even when focused with a
			// selected font. Image-only items have no font and are not raised.
			g.drawImage(left_End_Image, x, y - ((font != null) ? font.getHeight()/3 : 0),anchor);
		}

		// Display passed in item text string
		if (text != null) {
			
			// Picks the split text part for the current value.
			displayString = itemText[value_Index];
			displayStringWidth = displayFont.stringWidth(displayString);
			if (color > 0) {
				g.setColor(displayColor);
				g.fillRect(x + rect_Thickness + le_Image_Width, y, displayStringWidth, displayFont.getHeight());
			}
                        
            displayFont.drawString(g, displayString, x + END_IMAGE_OFFSET + rect_Thickness + le_Image_Width, y,anchor);

            if (focus && (this.selected_Font == null)) //if no selected font, simulate bold
                displayFont.drawString(g, displayString, x + END_IMAGE_OFFSET + rect_Thickness + le_Image_Width - 1, y,anchor);
		}	
		
		// Show image
		if (image != null) {
			int cX = g.getClipX();
			int cY = g.getClipY();
			int cWidth = g.getClipWidth();
			int cHeight = g.getClipHeight();
			// The clip shows one frame. The strip is shifted left by frame_Width per value so that
			// the chosen frame falls inside it. The caller's clip is then restored.
			g.setClip(x + displayStringWidth + END_IMAGE_OFFSET + le_Image_Width, y, frame_Width, frame_Height);
			// Example: with 20-pixel frames and value_Index 2, the strip is drawn 40 pixels left,
			// so pixels 40 to 59 of the strip fill the clip.
			g.drawImage(image, x + displayStringWidth + END_IMAGE_OFFSET + le_Image_Width - (frame_Width * value_Index), y, anchor);
			g.setClip(cX, cY, cWidth, cHeight);
		}	
							
		
		// Paint rectangle around selected item
		if ((rect_Thickness > 0) && focus) {
			g.setColor(rect_Color);
			for (int i = 0; i < rect_Thickness; i++) {
				// Pass i draws a rounded rectangle 1 pixel larger on each side, giving
				// rect_Thickness nested outlines around the text and the frame; the height follows
				// whichever of the font height and the frame height is taller.
				g.drawRoundRect(x + END_IMAGE_OFFSET + rect_Thickness + le_Image_Width - i - 2 - 1, 
								y - i - 1 - 2, (((text != null) ? displayStringWidth : 0) +
										 ((image != null) ? frame_Width : 0)) + (i*2) + 1 + 2,
                                        (((displayStringHeight > frame_Height)? displayStringHeight : frame_Height) + (i*2) + 2), 
										rect_Corner_Arc, rect_Corner_Arc);
			}
		}

		// Show right end image
		if (right_End_Image != null) {
			// The right end image is placed after the text and the frame, leaving twice the end
			// gap, at the same raised height as the left one.
			g.drawImage(right_End_Image, x + 2*END_IMAGE_OFFSET + le_Image_Width + rect_Thickness + 
										((text != null) ? displayStringWidth : 0) + ((image != null) ? frame_Width : 0), 
										y - ((font != null) ? font.getHeight()/3 : 0),anchor);
		}
		
		// Advances by one value on every paint, wrapping to 0.
		if (animateItem) {
			value_Index++;
			value_Index = (value_Index >= numValues)? 0: value_Index;
		}
		
	}	
}

import javax.microedition.lcdui.Image;

/**
 * Represents a border that can be used for a Window Border Class. A Border
 * consists of the  Vertical, Horizontal, and Corner Image that represent the
 * four sides of a Border. If No Vertical/Horizontal images are provided, the
 * Border is treated as a Plain Vertical/Horizontal Color Border.
 */
public final class Border
{

	/**
	 * Resources used to represent a border.
	 */
	public Image  vertical_Top_Image, vertical_Bottom_Image,
	horizontal_Top_Image, horizontal_Bottom_Image,
	topLeft_Corner_Image, bottomLeft_Corner_Image,
	topRight_Corner_Image, bottomRight_Corner_Image,
	tail_Image;

	/**
	 * Color of the border.
	 * Size of the border.
	 * Amount of arc to be applied to the corners.
	 */
	public int thickness, corner_Arc, color;

	public Border(int color,int thickness,int corner_arc)
	{
		// Passes null for every image, so this Border is drawn only from its color, thickness and
		// corner arc.
		this(null,null,null,null,null,null,null,null, null, color, thickness, corner_arc);
	}


	/**
	 * Creates a new Border object
	 *
	 * @param horizontal_top_image image for the top of a border.
	 * @param horizontal_bottom_image image for the bottom of a border.
	 * @param vertical_top_image image for the left of a border.
	 * @param vertical_bottom_image image for the right of a border.
	 * @param topleft_corner_image image for the top left corner of a border.
	 * @param bottomleft_corner_image image for the bottom left corner of a
	 * border.
	 * @param topright_corner_image image for the top right corner of a border.
	 * @param bottomright_corner_image image for the bottom right corner of a
	 * border.
	 * @param tail_image image for the tail of a border.
	 * @param color color of the border.
	 * @param thickness size of the border.
	 * @param corner_arc amount of arc applied to the corners.
	 */
	public Border(Image horizontal_top_image,
			Image horizontal_bottom_image,
			Image vertical_top_image,
			Image vertical_bottom_image,
			Image topleft_corner_image,
                        Image bottomleft_corner_image,
                        Image topright_corner_image,
			Image bottomright_corner_image,
			Image tail_image,
                        int   color,
			int   thickness,
                        int   corner_arc)
	{
		// The horizontal and vertical images arrive in a different order from the fields; each
		// parameter must go to its own field, not to the one at the same position.
		horizontal_Top_Image = horizontal_top_image;
		vertical_Top_Image = vertical_top_image;
		horizontal_Bottom_Image  = horizontal_bottom_image;
		vertical_Bottom_Image  = vertical_bottom_image;
		topLeft_Corner_Image  = topleft_corner_image;
		bottomLeft_Corner_Image  = bottomleft_corner_image;
		topRight_Corner_Image  = topright_corner_image;
		bottomRight_Corner_Image  = bottomright_corner_image;
		// A null image is kept as null; readers such as Dialog test each image for null before
		// using its size.
		tail_Image = tail_image;
		
		// Color, thickness and arc are stored unchecked; Dialog multiplies thickness by two or
		// three when sizing, so large values can leave a negative area.
		this.color = color;
		this.thickness = thickness;
		this.corner_Arc = corner_arc;
	}
}

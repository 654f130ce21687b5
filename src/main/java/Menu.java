/*
 * Draws a scrolling, selectable list of menu items inside a window and handles the keys that move
 * through it. setMenuConfig derives the item area size and the row height from the config's images
 * and item fonts, and resets the selection and scroll range. paintContent draws rows from
 * firstVisibleItem downward until the area or the visible-item limit is full, records
 * lastVisibleItem, and adds a scroll arrow when not every item fits. keyPressed then moves the
 * selection, scrolling by one row using the lastVisibleItem from the latest paint, or changes the
 * current item's value. Every key is passed on to the window listeners.
 */
import java.util.Enumeration;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Menu extends Window {

    /**
     * Index of the selected item; keyPressed keeps it within 0 to items.length - 1, while
     * setCurrentItemIdex stores any value unchecked.
     */
    private int currentItem;
    private int currentValue;
    /**
     * Range of rows on screen; firstVisibleItem changes only by scrolling in keyPressed,
     * lastVisibleItem is rewritten on each paint.
     */
    private int firstVisibleItem;
    private int lastVisibleItem;
    private int itemWindowWidth;
    private int itemWindowHeight;
    private int itemHeight;
    /**
     * When true, items paint without focus and the selector image is omitted, but keys still move
     * currentItem.
     */
    private boolean disableSelection;
    private MenuItem mi;
    private MenuConfig menuConfig;

    public Menu() {
        this.menuConfig = null;
        this.mi = null;
        this.currentItem = 0;
        this.currentValue = 0;
        this.itemWindowHeight = 0;
        this.itemWindowWidth = 0;
        this.itemHeight = 0;
        this.firstVisibleItem = 0;
        this.lastVisibleItem = 0;
        this.disableSelection = false;
    }

    public Menu(MenuConfig mc) {
        setMenuConfig(mc);
    }

    public void setMenuConfig(MenuConfig mc) {
        int i, fontHeight = 0;
        MFont mf = null;
        setConfig(mc);
        this.menuConfig = mc;
        this.currentItem = 0;
        this.currentValue = 0;
        // Example: height 120, footer 10 and header 20 give an item area of 120 - 10 - 4 - 20 = 86
        // pixels; the title's font height is taken only when there is no header image.
        this.itemWindowHeight = mc.height - 
                ((mc.footer_Image != null) ? mc.footer_Image.getHeight() : 0) - 4;
        
        if (mc.header_Image != null) {
            this.itemWindowHeight -= mc.header_Image.getHeight();
        }
        else {
            if ((mc.title != null) && (mc.text_Font != null)) {
                this.itemWindowHeight -= mc.text_Font.getHeight();
            }
        }
        // Example: width 128, selector 8 and border thickness 2 give 128 - 8 - 10 = 110.
        this.itemWindowWidth = mc.width - ((mc.selector_Image != null) ? mc.selector_Image.getWidth() : 0) - 5 * mc.border.thickness;
        for (i = 0; i < mc.items.length; i++) {
            mf = mc.getItem(i).font;
            if ((mf != null) && (mf.getHeight() + mf.getLeading() > fontHeight)) {
                // The tallest font and its leading win. Example: heights 12 and 14 with leading 2
                // give 16. Image-only items have no font and are skipped.
                fontHeight = mf.getHeight() + mf.getLeading();
            }
        }

        // If no item has a font, the row height is only item_Offset.
        this.itemHeight = fontHeight + mc.item_Offset;

        this.firstVisibleItem = 0;
        // Until the first paint, every item counts as visible.
        this.lastVisibleItem = mc.items.length - 1;
    }

    public MenuConfig getMenuConfig() {
        return this.menuConfig;
    }

    public int getCurrentItemIdex() {
        return this.currentItem;
    }

    public void setCurrentItemIdex(int i) {
        this.currentItem = i;
    }

    public MenuItem getItem(int i) {
        return this.menuConfig.getItem(i);
    }

    public void setItem(int i, MenuItem mi) {
        this.menuConfig.setItem(i, mi);
    }
    
    public void disableSelectionState(boolean flag){
        disableSelection = flag;
    }

     public void paintContent(Graphics g, int x, int y,int anchor) {
        // nItemsLimY applies only when numItemsVisible is positive; limY always applies.
        int i, limY = y + this.itemWindowHeight, nItemsLimY = y + (this.menuConfig.numItemsVisible * this.itemHeight);
        for (i = this.firstVisibleItem; i < this.menuConfig.items.length; i++) {
            this.lastVisibleItem = i;
            if(!disableSelection){
                if ((this.menuConfig.selector_Image != null) && (this.currentItem == i)) {
                        // The selector sits rect_Thickness left of the row, and the item is
                        // shifted right by the selector's width.
                        g.drawImage(this.menuConfig.selector_Image, x - this.menuConfig.rect_Thickness, y,anchor);

                }		

                this.menuConfig.getItem(i).paint(x + ((this.menuConfig.selector_Image != null) ? this.menuConfig.selector_Image.getWidth() : 0),
                                                 y, g, (this.currentItem == i), this.menuConfig.rect_Color,
                                                        this.menuConfig.rect_Thickness, this.menuConfig.border.corner_Arc,anchor);
            }
            else {
                this.menuConfig.getItem(i).paint(x + ((this.menuConfig.selector_Image != null) ? this.menuConfig.selector_Image.getWidth() : 0),
                                                 y, g, false, this.menuConfig.rect_Color,
                                                        this.menuConfig.rect_Thickness, this.menuConfig.border.corner_Arc,anchor);
            }
            y += this.itemHeight;
            // Painting stops at a limit. A row that crosses it has already been painted, so it is
            // taken back out of the visible range; a row that ends on it stays.
            if ((y >= limY) || ((this.menuConfig.numItemsVisible > 0) && (y >= nItemsLimY))) {
                if (y > limY) {
                    this.lastVisibleItem--;
                }
                break;
            }
        }
        
        // Example: 10 items with rows 0 to 5 shown draws the down arrow; once row 9 is shown, the
        // up arrow appears.
        if ((this.lastVisibleItem - this.firstVisibleItem) != (this.menuConfig.items.length - 1)) {
			// Draw scroll arrows when items don't fit
            if (this.lastVisibleItem < (this.menuConfig.items.length - 1)) {
                drawArrow(g, false);
            }
            else {
                drawArrow(g, true);
            }	
        }
        
    }

    private void drawArrow(Graphics g, boolean flip) {
        // The arrow is black, centred horizontally, and sits 4 pixels plus the border thickness
        // above the window's bottom edge; it is 5 pixels wide and 3 rows tall, pointing down when
        // flip is false and up when true.
        int x = this.menuConfig.xPos + this.menuConfig.width / 2;
        int y = this.menuConfig.yPos + this.menuConfig.height - 4 - this.menuConfig.border.thickness;
  
        g.setColor(0); 
        if (flip) {
            g.drawLine(x, y, x, y);
            g.drawLine(x - 1, y + 1, x + 1, y + 1);
            g.drawLine(x - 2, y + 2, x + 2, y + 2);
        }
        else {
            g.drawLine(x - 2, y, x + 2, y);
            g.drawLine(x - 1, y + 1, x + 1, y + 1);
            g.drawLine(x, y + 2, x, y + 2);
        }
    }

    public void keyPressed(int gameCode, int keyCode) {
        if (gameCode == Canvas.UP) {
            // Scrolls up one row only when the selection is on the top visible row and there are
            // rows above it.
            if ((this.currentItem == this.firstVisibleItem) && (this.firstVisibleItem > 0)) {
                this.firstVisibleItem--;
            }
            
            this.currentItem--;

            // Wraps to the last item only when the last item is on screen; otherwise the selection
            // stops at 0.
            if ((this.currentItem < 0) && (this.lastVisibleItem >= this.menuConfig.items.length - 1)) {
                this.currentItem = this.menuConfig.items.length - 1;
            }
            if (this.currentItem <= 0) {
                this.currentItem = 0;
            }
        }
        else if (gameCode == Canvas.DOWN) {
            // Scrolls down one row only when the selection is on the bottom visible row and there
            // are rows below it.
            if ((this.currentItem == this.lastVisibleItem) && (this.lastVisibleItem < this.menuConfig.items.length - 1)) {
                this.firstVisibleItem++;
            }
            
            this.currentItem++;
            
            // Wraps to the first item only while the list is unscrolled; otherwise the selection
            // stops at the last item.
            if ((this.currentItem >= this.menuConfig.items.length) && (this.firstVisibleItem == 0)) {
                this.currentItem = 0;
            }
            if (this.currentItem >= this.menuConfig.items.length) {
                this.currentItem = this.menuConfig.items.length - 1;
            }
        }
        else if (gameCode == Canvas.LEFT) {
            // Steps the value back, wrapping from 0 to numValues - 1 (with 3 values: 0 becomes 2).
            // Animated items are skipped because paint advances their value itself.
            this.mi = this.menuConfig.getItem(this.currentItem);
            this.currentValue = this.mi.getValueIndex();
            if (!this.mi.animateItem) {
                this.currentValue = ((--this.currentValue) < 0)? (this.mi.numValues - 1): this.currentValue;
                this.mi.setValueIndex(this.currentValue);
            }
        }
        else if (gameCode == Canvas.RIGHT) {
            this.mi = this.menuConfig.getItem(this.currentItem);
            this.currentValue = this.mi.getValueIndex();
            if (!this.mi.animateItem) {
                // Steps the value forward, wrapping to 0 (with 3 values: 2 becomes 0).
                this.currentValue = ((++this.currentValue) >= this.mi.numValues)? 0: this.currentValue;
                this.mi.setValueIndex(this.currentValue);
            }
        }
        else if ((gameCode == Canvas.FIRE) || (keyCode == this.menuConfig.rightSoftKey)) {
            // FIRE or the right soft key steps the value like RIGHT, unless the item has
            // fireSelect set; then the value stays the same and only the listeners react.
            this.mi = this.menuConfig.getItem(this.currentItem);
            this.currentValue = this.mi.getValueIndex();
            if (!this.mi.animateItem && !this.mi.fireSelect) {
                this.currentValue = ((++this.currentValue) >= this.mi.numValues)? 0: this.currentValue;
                this.mi.setValueIndex(this.currentValue);
            }
        }
       
        // Listeners are told of every key, not only handled ones, with the current item's index.
        this.mi = this.menuConfig.getItem(this.currentItem);
        WindowEventNotification wen;
        Enumeration e = listeners.elements();
        while (e.hasMoreElements()) {
            wen = (WindowEventNotification) e.nextElement();
            // Sends the item's own index field, which can differ from its position in the array.
            wen.windowEvent(keyCode, this.mi.index);
        }
        
    }
}

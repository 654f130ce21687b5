/*
 * Builds Dialog and Menu windows straight from their config objects, paints them on a 176 by 208
 * image and sends keys as the canvas would. A phone is started and stopped once before all tests
 * so fonts and images can be made, and the one shared menu font is made then. Tests check painting
 * with and without text, that auto-scroll leaves short text still, that painting gives back the
 * caller's clip, what a key reports to listeners and how scrolling wraps.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The window classes built from their configs, painted and keyed as the canvas does. */
public class WindowTest {

    /**
     * Every window here is painted at the top-left corner of the image.
     */
    static final int ANCHOR = Graphics.TOP | Graphics.LEFT;

    /**
     * Set once in startEmulator and used by every test, so it needs that setup to have run.
     */
    static MFont font;

    @BeforeClass
    public static void startEmulator() {
        // the emulator's device gives the fonts and images
        Phone.start().stop();
        font = new MFont("menu", 0);
    }

    static Image screen() {
        return Image.createImage(176, 208);
    }

    static Dialog dialog(String text, boolean autoScroll) {
        // A 176 by 120 white dialog with a border, text and the shared font; show must be set for
        // it to paint.
        DialogConfig config = new DialogConfig(176, 120, 0xffffff, new Border(0, 1, 0), 5, 0, text, null, font, 5, 4);
        config.show = true;
        config.autoScroll = autoScroll;
        return new Dialog(config);
    }

    static int[] pixels(Image image) {
        // The whole 176 by 208 image is read row by row, so two images compare pixel for pixel.
        int[] rgb = new int[176 * 208];
        image.getRGB(rgb, 0, 176, 0, 0, 176, 208);
        return rgb;
    }

    @Test
    public void aDialogBuiltFromItsConfigPaintsWithOrWithoutText() {
        Dialog dialog = dialog("Some text", false);
        assertEquals("Some text", dialog.getText());
        dialog.paint(screen().getGraphics(), ANCHOR);
        // A null text must paint without throwing.
        dialog(null, false).paint(screen().getGraphics(), ANCHOR);
    }

    @Test
    public void autoScrollLeavesTextShorterThanTheDialogInPlace() {
        Image still = screen(), scrolled = screen();
        dialog("Short", false).paint(still.getGraphics(), ANCHOR);
        dialog("Short", true).paint(scrolled.getGraphics(), ANCHOR);
        // With "Short" well inside the dialog, auto-scroll must leave every pixel as it is without
        // it.
        assertArrayEquals(pixels(still), pixels(scrolled));
    }

    @Test
    public void aWindowWithoutBorderGivesBackTheCallersClip() {
        MenuItem[] items = {new MenuItem("One", font, null, null, null, 1, 1)};
        MenuConfig config = new MenuConfig(176, 208, 0xffffff, new Border(0, 0, 0), 5, 5, items, null, null, null);
        config.show = true;
        Graphics g = screen().getGraphics();
        g.setClip(10, 20, 50, 60);
        new Menu(config).paint(g, ANCHOR);
        // Painting may clip inside the window, but the caller's clip of 10, 20, 50, 60 must come
        // back unchanged.
        assertArrayEquals(new int[] {10, 20, 50, 60}, new int[] {g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()});
    }

    @Test
    public void aMenuBuiltFromItsConfigPaintsImageItemsAndTellsItsListeners() {
        MenuItem[] items = {new MenuItem(Image.createImage(30, 10), null, null, 7, 3),
                new MenuItem("Two", font, null, null, null, 8, 1)};
        MenuConfig config = new MenuConfig(176, 208, 0xffffff, new Border(0, 1, 0), 5, 5, items, null, null, null);
        config.show = true;
        Menu menu = new Menu(config);
        int[] told = {-1};
        // The listener keeps the index it is told, starting from -1 so that no call is noticed.
        menu.addListener((key, index) -> told[0] = index);
        menu.paint(screen().getGraphics(), ANCHOR);
        menu.keyPressed(Canvas.DOWN, 0);
        // Down moves to the second item, and the listener gets 8, the number that item was built
        // with, not its position 1.
        assertEquals(8, told[0]);
    }

    @Test
    public void rowsThatEndOnTheMenusLimitCountAsVisible() {
        MenuItem[] items = new MenuItem[3];
        for (int i = 0; i < 3; i++) {
            items[i] = new MenuItem("Item", font, null, null, null, i, 1);
        }
        // three rows of font height and leading fill the rows' window exactly
        int height = 3 * (font.getHeight() + font.getLeading()) + 4;
        MenuConfig config = new MenuConfig(176, height, 0xffffff, new Border(0, 0, 0), 5, 5, items, null, null, null);
        config.show = true;
        Menu menu = new Menu(config);
        menu.paint(screen().getGraphics(), ANCHOR);
        // up on the first item wraps only when the last one is in view
        menu.keyPressed(Canvas.UP, 0);
        // Items were built with numbers 0 to 2, so index 2 is the last row.
        assertEquals(2, menu.getCurrentItemIdex());
    }
}

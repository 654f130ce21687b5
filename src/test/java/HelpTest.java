/*
 * Walks the help menu: the tutorial's chapters and the easy game it ends in, the scrolling help
 * text, and the About screen. Each test starts a fresh MIDlet in English and checks which screen,
 * chapter or dialog text each key leads to, reading private canvas and Dialog fields by
 * reflection.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class HelpTest {

    static Phone helpMenu() {
        return helpMenu(Phone.toMainMenu(0));
    }

    static Phone helpMenu(Phone phone) {
        phone.menuTo(SudokuGardenMIDletCanvas.MAINMENU_HELP);
        phone.press(Phone.FIRE);
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_HELPMENU, phone.screen());
        return phone;
    }

    @Test
    public void theTutorialWalksSevenChaptersAndEndsInAnEasyGame() {
        Phone phone = Phone.toMainMenu(0);
        // LEFT changes the menu's difficulty first; the game the tutorial starts is still expected
        // at easy.
        phone.menuTo(SudokuGardenMIDletCanvas.MAINMENU_DIFFICULTY);
        phone.press(Phone.LEFT);
        helpMenu(phone);
        phone.press(Phone.FIRE);
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_TUTORIAL, phone.screen());
        // Left soft on the tutorial goes back to the help menu, and FIRE opens the tutorial again.
        phone.press(Phone.LEFT_SOFT);
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_HELPMENU, phone.screen());
        phone.press(Phone.FIRE);
        // RIGHT moves to odd chapters and FIRE to even ones; odd chapters show an image cut into
        // three frames 100 wide, and the test waits for the animation to reach frame 2.
        for (int chapter = 1; chapter <= 6; chapter++) {
            phone.press(chapter % 2 == 0 ? Phone.FIRE : Phone.RIGHT);
            assertEquals(chapter, phone.get("chapterIndex"));
            if (chapter % 2 == 1) {
                assertEquals(300 / 3, phone.get("chapterImageFrameWidth"));
                Phone.waitUntil(() -> (Integer) phone.get("imageIndex") == 2);
            }
        }
        assertTrue(phone.canvas.dialog.getText().contains("Press OK to start an easy game."));
        // From the last chapter, left soft and LEFT step back to chapter 4.
        phone.press(Phone.LEFT_SOFT, Phone.LEFT);
        assertEquals(4, phone.get("chapterIndex"));
        // Three FIREs go from chapter 4 through 5 and 6 into the game.
        phone.press(Phone.FIRE, Phone.FIRE, Phone.FIRE);
        phone.waitForScreen(SudokuGardenMIDletCanvas.PP_SCREEN_GAME);
        assertEquals(SudokuGardenMIDletCanvas.DIFFICULTY_EASY, phone.canvas.difficulty);
        assertEquals(0, phone.canvas.gameType);
    }

    @Test
    public void helpScrollsAndReturnsWhereItCameFrom() throws Exception {
        Phone phone = helpMenu();
        // DOWN then FIRE opens the second help item, the rules text.
        phone.press(Phone.DOWN, Phone.FIRE);
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_HELP, phone.screen());
        assertTrue(phone.canvas.dialog.getText().startsWith("Fill the grid"));
        // scrollOffset is private to Dialog, so it is read by reflection.
        java.lang.reflect.Field offset = Dialog.class.getDeclaredField("scrollOffset");
        offset.setAccessible(true);
        // Each DOWN scrolls the text 25 down and UP scrolls it 25 back.
        phone.press(Phone.DOWN, Phone.DOWN);
        assertEquals(50, offset.get(phone.canvas.dialog));
        phone.press(Phone.UP);
        assertEquals(25, offset.get(phone.canvas.dialog));
        phone.press(Phone.RIGHT_SOFT);
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_HELPMENU, phone.screen());
    }

    @Test
    public void aboutShowsTheSuitesVersion() {
        Phone phone = Phone.toMainMenu(0);
        phone.menuTo(SudokuGardenMIDletCanvas.MAINMENU_ABOUT);
        phone.press(Phone.FIRE);
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_ABOUT, phone.screen());
        // The About text carries the suite's version, and FIRE returns to the main menu.
        assertTrue(phone.canvas.dialog.getText().contains("SuDoku Garden V1.0.0"));
        assertTrue(phone.canvas.dialog.getText().contains("More puzzles at www.examplegames.example\n"));
        phone.press(Phone.FIRE);
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_MAINMENU, phone.screen());
    }
}

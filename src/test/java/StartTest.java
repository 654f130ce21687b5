/*
 * Checks start-up of the game through the Phone emulator: the intro screen, the language choice,
 * the splash and the main menu's items in English and French. The last test changes a menu value,
 * exits, and starts again with the store kept, to see the value come back from the "userdata"
 * record.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class StartTest {

    @Test
    public void startsThroughIntroLanguageAndSplashToTheEnglishMenu() {
        Phone phone = Phone.start();
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_MFORMA, phone.screen());
        phone.press(Phone.LEFT_SOFT);
        // The left soft key picks the language at the intro, so the language choice is off once
        // the splash shows.
        assertFalse(phone.canvas.bShowLanguage);
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_SPLASH, phone.screen());
        phone.waitForScreen(SudokuGardenMIDletCanvas.PP_SCREEN_MAINMENU);
        // Eight items, from "Play" at index 0 to "Exit" at index 7.
        assertEquals(8, phone.canvas.menuItems.length);
        assertEquals("Play", phone.canvas.menuItems[0].label);
        assertEquals("Exit", phone.canvas.menuItems[7].text);
    }

    @Test
    public void startsInFrench() {
        Phone phone = Phone.toMainMenu(1);
        assertEquals("Jouer", phone.canvas.menuItems[0].label);
        assertEquals("Quitter", phone.canvas.menuItems[7].text);
        assertEquals("Achetez Le Jeu", phone.canvas.menuItems[6].text);
    }

    @Test
    public void aChangedMenuValueIsStoredAndKeptOverARestart() {
        Phone phone = Phone.toMainMenu(0);
        phone.menuTo(SudokuGardenMIDletCanvas.MAINMENU_DIFFICULTY);
        phone.press(Phone.RIGHT);
        // One step right on difficulty rewrites the whole record at once, with the fifth field now
        // 1.
        assertEquals("0;0;0;0;1;0", Phone.record("userdata"));
        phone.menuTo(SudokuGardenMIDletCanvas.MAINMENU_EXIT);
        phone.press(Phone.FIRE, Phone.RIGHT_SOFT);
        phone.waitForEnd();

        // start(true) starts a new phone over the stored records, so item 1 reads back index 1.
        phone = Phone.toMainMenu(Phone.start(true), 0);
        assertEquals(1, phone.canvas.menuItems[1].value_Index);
    }
}

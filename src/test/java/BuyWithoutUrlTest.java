/*
 * Checks that Buy Game, with suite properties taken from a JAD that has no buy URL, keeps the
 * MIDlet running on the main menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BuyWithoutUrlTest {

    @Test
    public void withoutABuyUrlBuyGameStaysInTheMenu() {
        // Phone reads jad only when it first starts the emulator in this JVM, so this must be set
        // before that first start.
        Phone.jad = "src/test/resources/nobuy.jad";
        Phone phone = Phone.toMainMenu(0);
        phone.menuTo(SudokuGardenMIDletCanvas.MAINMENU_BUYGAME);
        phone.press(Phone.FIRE);
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_MAINMENU, phone.screen());
        assertEquals(phone.midlet, org.microemu.MIDletBridge.getCurrentMIDlet());
    }
}

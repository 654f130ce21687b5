/*
 * Tests the exit question, the play time kept in the sudokutrial record store, the hand-over of
 * the buy URL, and trial expiry. Launches are chained with Phone.start(true) so the stored time
 * carries over, and storePlayTime writes a large time straight into the store to reach the expired
 * state. Every message text the emulator reports goes into requests, which the buy tests poll
 * until the buy request turns up.
 */
import static org.junit.Assert.*;

import java.util.List;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.app.ui.Message;

public class ExitAndTrialTest {

    /**
     * Filled by the emulator's listener and read by the test thread; Vector's methods are
     * synchronized.
     */
    static final List<String> requests = new Vector<>();

    /** What MicroEmulator shows when the MIDlet hands it the suite's Buy-URL. */
    static final String BUY_REQUEST = "MIDlet requests that the device handle the following URL: http://www.examplegames.example/sudokugarden";

    static {
        // Registered once, when the class loads, so it collects messages from every test in this
        // class.
        Message.addListener((level, title, text, throwable) -> requests.add(text));
    }

    static void exit(Phone phone) {
        phone.menuTo(SudokuGardenMIDletCanvas.MAINMENU_EXIT);
        phone.press(Phone.FIRE);
        // Left soft answers no: the main menu stays and the question closes.
        phone.press(Phone.LEFT_SOFT);
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_MAINMENU, phone.screen());
        assertFalse(phone.message());
        phone.menuTo(SudokuGardenMIDletCanvas.MAINMENU_EXIT);
        // This time right soft answers yes, which leads to the outro and then ends the MIDlet.
        phone.press(Phone.FIRE, Phone.RIGHT_SOFT);
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_OUTRO, phone.screen());
        phone.waitForEnd();
    }

    /**
     * Writes the seconds as decimal text into record 1, the first record ID a record store hands
     * out, adding it when the store is still empty.
     */
    static void storePlayTime(int seconds) throws Exception {
        RecordStore r = RecordStore.openRecordStore("sudokutrial", true);
        byte[] data = String.valueOf(seconds).getBytes();
        if (r.getNumRecords() == 0) {
            r.addRecord(data, 0, data.length);
        } else {
            r.setRecord(1, data, 0, data.length);
        }
        r.closeRecordStore();
    }

    /**
     * Phone.record returns null for a missing store, and parseInt then throws, so this needs a
     * finished exit first.
     */
    static int playTime() {
        return Integer.parseInt(Phone.record("sudokutrial"));
    }

    @Test
    public void exitAsksThenStoresThePlayTimeWhichAddsUpOverLaunches() {
        exit(Phone.toMainMenu(0));
        int first = playTime();
        assertTrue(first > 0);
        // start(true) keeps the stores, so the second exit adds to the first time rather than
        // starting from zero.
        exit(Phone.toMainMenu(Phone.start(true), 0));
        assertTrue(playTime() > first);
    }

    @Test
    public void buyGameHandsTheBuyUrlToThePlatformAndEnds() {
        Phone phone = Phone.toMainMenu(0);
        phone.menuTo(SudokuGardenMIDletCanvas.MAINMENU_BUYGAME);
        phone.press(Phone.FIRE);
        phone.waitForEnd();
        Phone.waitUntil(() -> requests.contains(BUY_REQUEST));
    }

    @Test
    public void anExpiredTrialShowsAtOnceInTheChosenLanguageAndOnlyBuyOrExit() throws Exception {
        exit(Phone.toMainMenu(0));
        // The asserts below treat 1800 seconds or more as expired, so 5000 is well past that.
        storePlayTime(5000);
        Phone phone = Phone.start(true);
        assertFalse(phone.canvas.bTrialExpired);
        // The expired state shows only after the language is chosen; DOWN picks French, index 1.
        phone.press(Phone.DOWN, Phone.LEFT_SOFT);
        assertTrue(phone.canvas.bTrialExpired);
        assertEquals(1, phone.canvas.iLanguageSelection);
        int screen = phone.screen();
        // On the expired screen, FIRE and the direction keys change neither the screen nor the
        // language.
        phone.press(Phone.FIRE, Phone.DOWN, Phone.UP);
        assertEquals(screen, phone.screen());
        assertEquals(1, phone.canvas.iLanguageSelection);
        phone.press(Phone.LEFT_SOFT);
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_OUTRO, phone.screen());
        phone.waitForEnd();
        // Exiting from the expired screen leaves the stored time at or above 1800.
        assertTrue(playTime() >= 1800);

        phone = Phone.start(true);
        phone.press(Phone.LEFT_SOFT);
        assertTrue(phone.canvas.bTrialExpired);
        // On a later launch the expired screen comes straight after the language, and right soft
        // hands over the buy URL.
        phone.press(Phone.RIGHT_SOFT);
        phone.waitForEnd();
        Phone.waitUntil(() -> requests.contains(BUY_REQUEST));
    }

    @Test
    public void theTrialExpiresDuringPlay() throws Exception {
        exit(Phone.toMainMenu(0));
        // 1795 is five seconds short of 1800, so a short stretch of play pushes the time past it.
        storePlayTime(1795);
        Phone phone = Phone.toMainMenu(Phone.start(true), 0);
        phone.menuTo(SudokuGardenMIDletCanvas.MAINMENU_PLAY_GAME);
        phone.press(Phone.FIRE);
        Phone.waitUntil(() -> phone.canvas.bTrialExpired);
        assertTrue(playTime() > 1800);
    }
}

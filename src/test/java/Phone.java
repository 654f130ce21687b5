import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Runs the game in MicroEmulator headless, with memory record stores that last as long as the
 * JVM, and plays it through the emulator's keys.
 */
class Phone {

    /**
     * These negative codes are sent as raw key codes through the emulator.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    /** The key codes of the canvas's leftSoftKey and rightSoftKey. */
    static final int LEFT_SOFT = -7, RIGHT_SOFT = -6;

    /** The suite's properties; a test class may name another JAD before its first start. */
    static String jad = "target/sudokugarden.jad";

    private static boolean emulatorUp;

    final SudokuGardenMIDlet midlet;
    final SudokuGardenMIDletCanvas canvas;

    private Phone(SudokuGardenMIDlet midlet) {
        this.midlet = midlet;
        this.canvas = midlet.canvas;
    }

    /** Ends the MIDlet that runs, empties the record stores and starts the MIDlet afresh. */
    static Phone start() {
        return start(false);
    }

    /**
     * Starts the MIDlet, or starts it again after the one that runs, and waits for the language
     * chooser (or the trial-expired screen).
     */
    static Phone start(boolean keepStores) {
        // Captured before stopping, so the wait below can tell the new MIDlet from the old one.
        Object last = MIDletBridge.getCurrentMIDlet();
        if (last instanceof SudokuGardenMIDlet) {
            new Phone((SudokuGardenMIDlet) last).stop();
        }
        // On the first start there is nothing to delete, since the memory stores are new with the
        // JVM.
        if (emulatorUp && !keepStores) {
            try {
                String[] stores = RecordStore.listRecordStores();
                for (int i = 0; stores != null && i < stores.length; i++) {
                    RecordStore.deleteRecordStore(stores[i]);
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        if (!emulatorUp) {
            emulatorUp = true;
            // The emulator is started once per JVM, and the JAD is read only here. Later starts
            // reuse it through initMIDlet.
            Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", jad,
                    "--quiet", "SudokuGardenMIDlet"});
        } else {
            ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        }
        // Waits for a different instance of the game's MIDlet class, not merely any change.
        waitUntil(() -> MIDletBridge.getCurrentMIDlet() != last && MIDletBridge.getCurrentMIDlet() instanceof SudokuGardenMIDlet);
        Phone phone = new Phone((SudokuGardenMIDlet) MIDletBridge.getCurrentMIDlet());
        // A start counts as done when either the language chooser or the expired screen shows.
        waitUntil(() -> phone.canvas.bShowLanguage || phone.canvas.bTrialExpired);
        return phone;
    }

    /** Ends the MIDlet where it stands. */
    void stop() {
        // The timers are cancelled before notifyDestroyed so their tasks stop with the MIDlet.
        canvas.stopAnimationTimer();
        canvas.ppStopTick();
        if (canvas.animationTimer2 != null) {
            canvas.animationTimer2.cancel();
        }
        if (canvas.animationTimer3 != null) {
            canvas.animationTimer3.cancel();
        }
        midlet.notifyDestroyed();
    }

    /** Waits until the MIDlet has ended itself. */
    void waitForEnd() {
        waitUntil(() -> MIDletBridge.getCurrentMIDlet() != midlet);
    }

    /** Starts the MIDlet, picks the language (0 English, 1 French) and waits for the main menu. */
    static Phone toMainMenu(int language) {
        return toMainMenu(start(), language);
    }

    static Phone toMainMenu(Phone phone, int language) {
        // French needs one DOWN in the chooser; LEFT_SOFT confirms either language.
        if (language == 1) {
            phone.press(DOWN);
        }
        phone.press(LEFT_SOFT);
        phone.waitForScreen(SudokuGardenMIDletCanvas.PP_SCREEN_MAINMENU);
        return phone;
    }

    /** From the main menu, plays a new game at the menu's settings and closes its tip. */
    static Phone newGame(int difficulty) {
        Phone phone = toMainMenu(0);
        phone.menuTo(SudokuGardenMIDletCanvas.MAINMENU_DIFFICULTY);
        while (phone.canvas.currentDifficulty != difficulty) {
            phone.press(RIGHT);
        }
        phone.menuTo(SudokuGardenMIDletCanvas.MAINMENU_PLAY_GAME);
        phone.press(FIRE);
        phone.waitForScreen(SudokuGardenMIDletCanvas.PP_SCREEN_GAME);
        // Each new game opens a tip message, which RIGHT_SOFT closes.
        assertTrue(phone.message());
        phone.press(RIGHT_SOFT);
        return phone;
    }

    /** Sends the keys through the emulator's event thread and waits until it has handled them. */
    void press(int... keys) {
        for (int key : keys) {
            MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(key);
            // Syncing after each key ensures later reads see the key's effects.
            sync();
        }
    }

    void sync() {
        CountDownLatch done = new CountDownLatch(1);
        // callSerially runs after the events queued before it, so the count-down means the key has
        // been handled.
        Display.getDisplay(midlet).callSerially(done::countDown);
        try {
            // a MIDlet that has ended serves no more events
            for (int i = 0; i < 200 && !done.await(50, TimeUnit.MILLISECONDS); i++) {
                if (MIDletBridge.getCurrentMIDlet() != midlet) {
                    return;
                }
            }
            // Fails after 200 waits of 50 ms, ten seconds in all, while the MIDlet still runs.
            assertTrue("event thread stuck", done.getCount() == 0);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    int screen() {
        return (Integer) get("ppScreen");
    }

    boolean message() {
        return (Boolean) get("ppVisibleMESSAGE");
    }

    void waitForScreen(int screen) {
        waitUntil(() -> screen() == screen);
        // The extra sync lets events queued by the screen change finish first.
        sync();
    }

    /** Moves the main menu's selection to the item with this index. */
    void menuTo(int index) {
        // At most ten DOWN presses; the assertion fails when the item was not reached.
        for (int i = 0; i < 10 && canvas.menu.getItem(canvas.menu.getCurrentItemIdex()).index != index; i++) {
            press(DOWN);
        }
        assertTrue(canvas.menu.getItem(canvas.menu.getCurrentItemIdex()).index == index);
    }

    /** Moves the board's cursor onto the cell. */
    void moveTo(int cell) {
        // Up to nine presses each way; the assertion fails if the cursor ends elsewhere.
        for (int i = 0; i < 9 && (Integer) get("cursorX") != cell % 9; i++) {
            press(RIGHT);
        }
        for (int i = 0; i < 9 && (Integer) get("cursorY") != cell / 9; i++) {
            press(DOWN);
        }
        assertTrue("cursor stuck", (Integer) get("cursorX") + 9 * (Integer) get("cursorY") == cell);
    }

    /** Opens the picker on the cursor's cell, picks the digit (0 clears) and enters it. */
    void enter(int digit) {
        press(FIRE);
        pick(digit);
    }

    /** Picks the digit (0 clears) in the open picker and enters it. */
    void pick(int digit) {
        int[] selections = (int[]) get("selections");
        // Up to ten RIGHT presses, one per choice of 0..9.
        for (int i = 0; i < 10 && selections[(Integer) get("selectionIndex")] != digit; i++) {
            press(RIGHT);
        }
        assertTrue("digit " + digit + " not offered", selections[(Integer) get("selectionIndex")] == digit);
        press(FIRE);
    }

    /** Enters the solution's digit into every open cell of the game. */
    void solveByKeys() {
        Game game = canvas.game;
        for (int i = 0; i < 81; i++) {
            // Cells no longer 0, including typed wrong digits, are left as they are.
            if (game.gameboard[i] == 0) {
                moveTo(i);
                enter(game.solutionBoard[i]);
            }
        }
    }

    /** Reads a field of the canvas, whatever its access. */
    Object get(String name) {
        try {
            // getDeclaredField finds only fields declared on the canvas class itself.
            Field field = SudokuGardenMIDletCanvas.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(canvas);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The first record of a record store, or null when there is none. */
    static String record(String store) {
        try {
            RecordStore r = RecordStore.openRecordStore(store, false);
            byte[] data = r.getRecord(1);
            r.closeRecordStore();
            return new String(data);
        } catch (Exception e) {
            // Any failure, such as a missing store, gives null.
            return null;
        }
    }

    static void waitUntil(Condition condition) {
        // Conditions get 30 seconds; on timeout the assertion fails the test.
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.holds()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    interface Condition {
        boolean holds();
    }
}

/*
 * Checks the pause menu opened from a running game: its six items, switching sound off and storing
 * that, opening help and coming back, checking the board, and resuming the same Game object.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PauseMenuTest {

    @Test
    public void pauseMenuResumesChecksHelpsAndSwitchesSound() {
        Phone phone = Phone.newGame(SudokuGardenMIDletCanvas.DIFFICULTY_MEDIUM);
        Game game = phone.canvas.game;
        int cell = 0;
        while (game.gameboard[cell] != 0) {
            cell++;
        }
        // solution % 9 + 1 is never the solution digit, so the entry is sure to be wrong.
        int wrong = game.solutionBoard[cell] % 9 + 1;
        phone.moveTo(cell);
        phone.enter(wrong);

        // KEY_NUM0 opens the pause menu as left soft does.
        phone.press(SudokuGardenMIDletCanvas.KEY_NUM0);
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_PAUSEMENU, phone.screen());
        String[] items = new String[6];
        for (int i = 0; i < 6; i++) {
            items[i] = phone.canvas.menuItems[i].text;
        }
        // The sound item holds both of its labels in one text, split by ';'.
        assertArrayEquals(new String[] {"Resume", "Check", "Help", "Sound On;Sound Off", "End Game", "Main Menu"}, items);

        phone.menuTo(SudokuGardenMIDletCanvas.PAUSEMENU_SOUND);
        // RIGHT switches sound off, and the setting is stored at once at the head of the userdata
        // record.
        phone.press(Phone.RIGHT);
        assertEquals(SudokuGardenMIDletCanvas.SOUND_OFF, phone.canvas.sound);
        assertTrue(Phone.record("userdata").startsWith("1;"));

        phone.menuTo(SudokuGardenMIDletCanvas.PAUSEMENU_HELP);
        phone.press(Phone.FIRE);
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_HELP, phone.screen());
        // FIRE leaves help back to the pause menu it came from.
        phone.press(Phone.FIRE);
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_PAUSEMENU, phone.screen());

        phone.menuTo(SudokuGardenMIDletCanvas.PAUSEMENU_CHECK);
        // Check returns to the game and marks the wrong entry invalid.
        phone.press(Phone.FIRE);
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_GAME, phone.screen());
        assertEquals(wrong + SudokuGardenMIDletCanvas.INVALID_GAME_PIECE_OFFSET, game.gameboard[cell]);

        phone.press(Phone.LEFT_SOFT);
        phone.menuTo(SudokuGardenMIDletCanvas.PAUSEMENU_RESUME);
        phone.press(Phone.FIRE);
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_GAME, phone.screen());
        // Resume goes back to the same Game object rather than a new one.
        assertSame(game, phone.canvas.game);
    }
}

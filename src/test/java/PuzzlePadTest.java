/*
 * Drives the puzzle pad through the Phone key emulator, from an empty pad to a played or solved
 * puzzle. Helpers open a fresh pad, type seeds cell by cell and open the pad's pause menu, and
 * each test then checks the screen, the canvas fields and the stored "puzzleboard" record. Tests
 * share no state: each builds its own Phone, and the puzzles come from GameTest.generated(), so
 * seeds differ from run to run.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PuzzlePadTest {

    /** Opens a new, empty pad from the main menu and closes its tip. */
    static Phone newPad() {
        Phone phone = Phone.toMainMenu(0);
        phone.menuTo(SudokuGardenMIDletCanvas.MAINMENU_PUZZLE_PAD);
        phone.press(Phone.FIRE);
        // The first fire must open the pad menu and the second the pad itself, whose tip shows as
        // a message that the third fire closes.
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_PUZZLEPADMENU, phone.screen());
        phone.press(Phone.FIRE);
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_PUZZLEPAD, phone.screen());
        assertTrue(phone.message());
        phone.press(Phone.FIRE);
        return phone;
    }

    /** Enters the non-zero cells of board as seeds. */
    static void seed(Phone phone, int[] board) {
        // Cells go in row-major order, 0 to 80, and zero cells are skipped, so typing an empty
        // board changes nothing.
        for (int i = 0; i < 81; i++) {
            if (board[i] != 0) {
                phone.moveTo(i);
                phone.enter(board[i]);
            }
        }
    }

    /**
     * The board is a generated puzzle's givens with cell 80 set from its solution, so every
     * non-zero cell agrees with that solution.
     */
    static int[] puzzle() throws InterruptedException {
        Game game = GameTest.generated();
        int[] board = game.gameboard.clone();
        board[80] = game.solutionBoard[80];
        return board;
    }

    static void padMenu(Phone phone, int item) {
        phone.press(Phone.LEFT_SOFT);
        // Checking the screen here makes a test fail at the menu rather than at a later, unrelated
        // assertion.
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_PUZZLEPAD_PAUSEMENU, phone.screen());
        phone.menuTo(item);
        phone.press(Phone.FIRE);
    }

    int[] pad(Phone phone) {
        // The array is read live from the canvas, so it shows each edit as soon as it is entered.
        return (int[]) phone.get("puzzleBoard");
    }

    @Test
    public void createEntersAndStoresSeedsAndAsksBeforeErasing() {
        Phone phone = newPad();
        phone.moveTo(0);
        phone.enter(5);
        // The digit 5 is held as 105 on the pad, and the same value leads the "puzzleboard"
        // record, so the entry is stored at once.
        assertEquals(105, pad(phone)[0]);
        assertTrue(Phone.record("puzzleboard").startsWith("105;"));
        phone.moveTo(8);
        phone.press(Phone.FIRE);
        // Cell 8 shares row 0 with the 5 in cell 0, so none of the first selectionIndexEnd offered
        // digits may be 5.
        int[] offered = (int[]) phone.get("selections");
        for (int k = 0; k < (Integer) phone.get("selectionIndexEnd"); k++) {
            assertNotEquals(5, offered[k]);
        }
        phone.pick(0);
        phone.moveTo(0);
        // Entering 0 clears the seed; the 3 that follows is held as 103.
        phone.enter(0);
        assertEquals(0, pad(phone)[0]);
        phone.enter(3);

        padMenu(phone, SudokuGardenMIDletCanvas.PUZZLEPAD_PAUSEMENU_PUZZLEPAD_MENU);
        // Firing the pad-menu item raises a question, and the left soft key leaves for the pad
        // menu with the seeds kept as 103.
        phone.press(Phone.FIRE);
        assertTrue(phone.message());
        phone.press(Phone.LEFT_SOFT);
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_PUZZLEPADMENU, phone.screen());
        assertTrue(Phone.record("puzzleboard").startsWith("103;"));
        // Going on from the pad menu and answering with the right soft key empties all 81 cells
        // and stores "0;" as the first field.
        phone.press(Phone.FIRE);
        phone.press(Phone.RIGHT_SOFT);
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_PUZZLEPAD, phone.screen());
        assertArrayEquals(new int[81], pad(phone));
        assertTrue(Phone.record("puzzleboard").startsWith("0;"));
    }

    @Test
    public void playAndSolveNeedTwentySeeds() {
        Phone phone = newPad();
        int[] board = new int[81];
        // Only row 0 is filled with 1 to 9: nine seeds without a clash, below the twenty that play
        // and solve need.
        for (int i = 0; i < 9; i++) {
            board[i] = i + 1;
        }
        seed(phone, board);
        padMenu(phone, SudokuGardenMIDletCanvas.PUZZLEPAD_PAUSEMENU_PLAY);
        assertEquals(Strings.PUZZLE_PAD_SEEDS, ((String) phone.get("messageString")).trim());
        phone.press(Phone.FIRE);
        // Fire closes the message but stays on the pause menu, so the next menuTo can move
        // straight on.
        assertFalse(phone.message());
        phone.menuTo(SudokuGardenMIDletCanvas.PUZZLEPAD_PAUSEMENU_SOLVE);
        phone.press(Phone.FIRE);
        assertEquals(Strings.PUZZLE_PAD_SEEDS, ((String) phone.get("messageString")).trim());
        phone.press(Phone.FIRE);
        phone.menuTo(SudokuGardenMIDletCanvas.PUZZLEPAD_PAUSEMENU_HELP);
        phone.press(Phone.FIRE);
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_HELP, phone.screen());
        phone.press(Phone.FIRE);
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_PUZZLEPAD_PAUSEMENU, phone.screen());
        // Restart empties the pad, as the all-zero comparison below checks.
        phone.menuTo(SudokuGardenMIDletCanvas.PUZZLEPAD_PAUSEMENU_RESTART);
        phone.press(Phone.FIRE);
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_PUZZLEPAD, phone.screen());
        assertArrayEquals(new int[81], pad(phone));
    }

    @Test
    public void clashingSeedsAreAnInvalidPuzzle() throws InterruptedException {
        Phone phone = newPad();
        int[] solution = GameTest.generated().solutionBoard;
        int[] board = new int[81];
        // rows 3 to 5 of a solution without their 1s, and a 1 twice in the top left region
        for (int i = 27; i < 54; i++) {
            board[i] = solution[i] == 1 ? 0 : solution[i];
        }
        // Cells 0 and 10 sit at row 0 column 0 and row 1 column 1, both in the top-left region;
        // rows 3 to 5 hold no 1, so this pair is the only clash, and with 24 + 2 = 26 seeds the
        // seed count is no longer what fails.
        board[0] = 1;
        board[10] = 1;
        seed(phone, board);
        padMenu(phone, SudokuGardenMIDletCanvas.PUZZLEPAD_PAUSEMENU_PLAY);
        assertEquals(Strings.PUZZLE_PAD_INVALID, ((String) phone.get("messageString")).trim());
        phone.press(Phone.FIRE);
        phone.menuTo(SudokuGardenMIDletCanvas.PUZZLEPAD_PAUSEMENU_SOLVE);
        phone.press(Phone.FIRE);
        assertEquals(Strings.PUZZLE_PAD_INVALID, ((String) phone.get("messageString")).trim());
    }

    @Test
    public void solveShowsTheSolutionOnThePad() throws InterruptedException {
        Phone phone = newPad();
        int[] board = puzzle();
        seed(phone, board);
        padMenu(phone, SudokuGardenMIDletCanvas.PUZZLEPAD_PAUSEMENU_SOLVE);
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_PUZZLEPAD, phone.screen());
        Game check = new Game(false);
        // An independent Game solves the same seeds, and each pad cell must equal its answer plus
        // the seed offset, so solved cells read as seeds too.
        assertTrue(check.solveExternal(board));
        for (int i = 0; i < 81; i++) {
            assertEquals(check.solutionBoard[i] + SudokuGardenMIDletCanvas.SEED_GAME_PIECE_OFFSET, pad(phone)[i]);
        }
        phone.press(Phone.FIRE);
        // Fire leaves the shown solution for the pad menu.
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_PUZZLEPADMENU, phone.screen());
    }

    @Test
    public void aPadPuzzleIsPlayedResumedAndWonBackToThePadMenu() throws InterruptedException {
        Phone phone = newPad();
        int[] board = puzzle();
        seed(phone, board);
        padMenu(phone, SudokuGardenMIDletCanvas.PUZZLEPAD_PAUSEMENU_PLAY);
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_GAME, phone.screen());
        assertTrue(phone.canvas.puzzlePad);
        // A pad puzzle starts with cutterIndex at PUZZLE_SOLVED.
        assertEquals(SudokuGardenMIDletCanvas.PUZZLE_SOLVED, phone.canvas.game.cutterIndex);

        int open = 0;
        // Finds the first cell with no seed; the right answer for it is typed, and it should
        // survive leaving the game.
        while (board[open] != 0) {
            open++;
        }
        phone.moveTo(open);
        phone.enter(phone.canvas.game.solutionBoard[open]);
        phone.press(Phone.LEFT_SOFT);
        phone.menuTo(SudokuGardenMIDletCanvas.PAUSEMENU_PUZZLEPADMENU);
        phone.press(Phone.FIRE);
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_PUZZLEPADMENU, phone.screen());
        phone.menuTo(SudokuGardenMIDletCanvas.PUZZLEPADMENU_PLAY);
        phone.press(Phone.FIRE);
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_GAME, phone.screen());
        // Resuming from the pad menu shows a message first; after it closes, the typed piece is
        // still there as an unchecked piece.
        assertTrue(phone.message());
        phone.press(Phone.FIRE);
        assertTrue(phone.canvas.isUncheckedPiece(phone.canvas.game.gameboard[open]));

        // After the remaining cells are filled by keys, KEY_NUM1 ends the game, and the canvas
        // goes back to the pad menu.
        phone.solveByKeys();
        phone.press(SudokuGardenMIDletCanvas.KEY_NUM1);
        assertTrue(phone.canvas.gameOver);
        phone.waitForScreen(SudokuGardenMIDletCanvas.PP_SCREEN_PUZZLEPADMENU);
        phone.menuTo(SudokuGardenMIDletCanvas.PUZZLEPADMENU_EDIT);
        phone.press(Phone.FIRE);
        assertEquals(SudokuGardenMIDletCanvas.PP_SCREEN_PUZZLEPAD, phone.screen());
        // Edit shows only the original seeds with the offset, and cells typed during play read 0,
        // so play never writes into the pad.
        for (int i = 0; i < 81; i++) {
            assertEquals(board[i] == 0 ? 0 : board[i] + SudokuGardenMIDletCanvas.SEED_GAME_PIECE_OFFSET, pad(phone)[i]);
        }
    }
}

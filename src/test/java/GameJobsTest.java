/*
 * Plays games through the emulated keys and reads the canvas's Game to check the cell codes:
 * givens hold digit plus SEED_GAME_PIECE_OFFSET, entries UNCHECKED, failed checks INVALID and
 * passed checks VERIFIED, with 0 for an empty cell. The tests cover storing the board after a
 * move, checking on each difficulty, winning, resuming a stored game and ending a game.
 * Phone.newGame starts every test afresh with empty record stores, and waitUntil covers the checks
 * that finish later than the key press.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class GameJobsTest {

    @Test
    public void aNewGameIsGeneratedShownAndStoredAfterEachMove() {
        Phone phone = Phone.newGame(SudokuGardenMIDletCanvas.DIFFICULTY_MEDIUM);
        Game game = phone.canvas.game;
        int empty = -1;
        // Every non-empty cell of a new game must be a given; empty ends up holding the last open
        // cell.
        for (int i = 0; i < 81; i++) {
            int cell = game.gameboard[i];
            if (cell == 0) {
                empty = i;
            } else {
                assertEquals(game.solutionBoard[i] + SudokuGardenMIDletCanvas.SEED_GAME_PIECE_OFFSET, cell);
            }
        }
        phone.moveTo(empty);
        phone.enter(game.solutionBoard[empty]);
        // A digit the player enters is kept with the unchecked offset, not as a given.
        assertEquals(game.solutionBoard[empty] + SudokuGardenMIDletCanvas.UNCHECKED_GAME_PIECE_OFFSET, game.gameboard[empty]);
        // The stored board is the part before '=', one ';'-separated decimal value per cell in
        // board order.
        String[] stored = Phone.record("gameboard").split("=")[0].split(";");
        assertEquals(String.valueOf(game.gameboard[empty]), stored[empty]);
    }

    @Test
    public void checkMarksWrongEntriesInvalidAndRightOnesVerified() {
        Phone phone = Phone.newGame(SudokuGardenMIDletCanvas.DIFFICULTY_EASY);
        Game game = phone.canvas.game;
        // right is the first open cell; wrong is the first later open cell whose picker offers a
        // digit other than the solution.
        int right = -1, wrong = -1, wrongDigit = 0;
        for (int i = 0; i < 81 && wrong < 0; i++) {
            if (game.gameboard[i] == 0) {
                phone.moveTo(i);
                phone.press(Phone.FIRE);
                // The picker's digits are read while it is open, then left soft closes it without
                // entering anything.
                int[] offered = (int[]) phone.get("selections");
                int end = (Integer) phone.get("selectionIndexEnd");
                phone.press(Phone.LEFT_SOFT);
                for (int k = 0; k < end; k++) {
                    int d = offered[k];
                    // Every offered digit must differ from the givens in the cell's row and
                    // column.
                    assertFalse("seed " + d + " offered", rowOrColumnHas(game.gameboard, i, d + SudokuGardenMIDletCanvas.SEED_GAME_PIECE_OFFSET));
                    // right is still unset on the first open cell, so wrong always lands on a
                    // different cell from right.
                    if (d != game.solutionBoard[i] && right >= 0) {
                        wrong = i;
                        wrongDigit = d;
                    }
                }
                if (right < 0) {
                    right = i;
                }
            }
        }
        phone.moveTo(right);
        phone.enter(game.solutionBoard[right]);
        phone.moveTo(wrong);
        phone.enter(wrongDigit);
        // On easy, KEY_NUM1 checks the board at once: the wrong entry turns invalid straight away,
        // while the right one turns verified only a little later.
        phone.press(SudokuGardenMIDletCanvas.KEY_NUM1);
        assertEquals(wrongDigit + SudokuGardenMIDletCanvas.INVALID_GAME_PIECE_OFFSET, game.gameboard[wrong]);
        int checked = right;
        Phone.waitUntil(() -> game.gameboard[checked] == game.solutionBoard[checked] + SudokuGardenMIDletCanvas.VERIFIED_GAME_PIECE_OFFSET);
        // A check on an unfinished board does not end the game.
        assertFalse(phone.canvas.gameOver);
    }

    @Test
    public void onHardChecksRunOnlyOnAFullBoard() {
        Phone phone = Phone.newGame(SudokuGardenMIDletCanvas.DIFFICULTY_HARD);
        Game game = phone.canvas.game;
        int last = -1;
        for (int i = 0; i < 81; i++) {
            if (game.gameboard[i] == 0) {
                last = i;
            }
        }
        // solution % 9 + 1 gives the next digit round the cycle, never the solution itself: 4
        // gives 5, 9 gives 1.
        int wrong = game.solutionBoard[last] % 9 + 1;
        phone.moveTo(last);
        phone.enter(wrong);
        // On hard a check on a board with open cells leaves the entry unchecked.
        phone.press(SudokuGardenMIDletCanvas.KEY_NUM1);
        assertEquals(wrong + SudokuGardenMIDletCanvas.UNCHECKED_GAME_PIECE_OFFSET, game.gameboard[last]);

        // solveByKeys skips last, which is no longer 0, so the board is full with one wrong digit;
        // the check now marks it but does not win.
        phone.solveByKeys();
        phone.press(SudokuGardenMIDletCanvas.KEY_NUM1);
        assertEquals(wrong + SudokuGardenMIDletCanvas.INVALID_GAME_PIECE_OFFSET, game.gameboard[last]);
        assertFalse(phone.canvas.gameOver);
    }

    @Test
    public void aFullValidBoardThatDiffersFromTheStoredSolutionWins() {
        Phone phone = Phone.newGame(SudokuGardenMIDletCanvas.DIFFICULTY_MEDIUM);
        Game game = phone.canvas.game;
        phone.solveByKeys();
        // the stored solution with digits 1 and 2 exchanged: valid, but other than the board
        for (int i = 0; i < 81; i++) {
            // Swapping 1 and 2 everywhere keeps each row, column and region a set of nine digits:
            // 1 becomes 2, 2 becomes 1, 3 to 9 stay.
            game.solutionBoard[i] = game.solutionBoard[i] < 3 ? 3 - game.solutionBoard[i] : game.solutionBoard[i];
        }
        // The check wins on any full board that keeps the rules, not only on one that matches
        // solutionBoard.
        phone.press(SudokuGardenMIDletCanvas.KEY_NUM1);
        assertTrue(phone.canvas.gameOver);
    }

    @Test
    public void aCorrectFullBoardWinsAndLeadsToTheSummary() {
        Phone phone = Phone.newGame(SudokuGardenMIDletCanvas.DIFFICULTY_EASY);
        Game game = phone.canvas.game;
        phone.solveByKeys();
        // After a win the summary shows on the top-scores screen, and the stored board starts with
        // INVALID_BOARD, so nothing is left to resume.
        phone.press(SudokuGardenMIDletCanvas.KEY_NUM3);
        assertTrue(phone.canvas.gameOver);
        phone.waitForScreen(SudokuGardenMIDletCanvas.PP_SCREEN_TOPSCORES);
        assertTrue(phone.canvas.gameSummary_Text.startsWith("You won!"));
        assertTrue(Phone.record("gameboard").startsWith(SudokuGardenMIDletCanvas.INVALID_BOARD + ";"));
        // FIRE on the summary starts a new game with a new Game object.
        phone.press(Phone.FIRE);
        phone.waitForScreen(SudokuGardenMIDletCanvas.PP_SCREEN_GAME);
        assertNotSame(game, phone.canvas.game);
        assertFalse(phone.canvas.gameOver);
    }

    @Test
    public void aStoredGameResumesAndChangedSettingsAskFirst() {
        Phone phone = Phone.newGame(SudokuGardenMIDletCanvas.DIFFICULTY_MEDIUM);
        int[] board = playOneMoveAndLeave(phone);
        phone.menuTo(SudokuGardenMIDletCanvas.MAINMENU_PLAY_GAME);
        phone.press(Phone.FIRE);
        // Play Game with a stored game first asks a question; FIRE here answers it and the stored
        // board comes back unchanged.
        phone.waitForScreen(SudokuGardenMIDletCanvas.PP_SCREEN_GAME);
        assertTrue(phone.message());
        phone.press(Phone.FIRE);
        assertFalse(phone.message());
        assertArrayEquals(board, phone.canvas.game.gameboard);

        // yes keeps the stored game at its own difficulty
        board = playOneMoveAndLeave(phone);
        phone.menuTo(SudokuGardenMIDletCanvas.MAINMENU_DIFFICULTY);
        // RIGHT on the difficulty item raises it from medium to hard, which differs from the
        // stored game's medium.
        phone.press(Phone.RIGHT);
        phone.menuTo(SudokuGardenMIDletCanvas.MAINMENU_PLAY_GAME);
        phone.press(Phone.FIRE);
        assertTrue(phone.message());
        // Right soft answers yes: the stored game resumes at medium despite the menu now saying
        // hard.
        phone.press(Phone.RIGHT_SOFT);
        phone.waitForScreen(SudokuGardenMIDletCanvas.PP_SCREEN_GAME);
        assertArrayEquals(board, phone.canvas.game.gameboard);
        assertEquals(SudokuGardenMIDletCanvas.DIFFICULTY_MEDIUM, phone.canvas.difficulty);
        phone.press(Phone.FIRE);

        // no starts a fresh game with the menu's settings
        board = playOneMoveAndLeave(phone);
        // The menu still holds hard after the stored game was resumed.
        assertEquals(SudokuGardenMIDletCanvas.DIFFICULTY_HARD, phone.canvas.menuItems[1].value_Index);
        phone.press(Phone.FIRE);
        assertTrue(phone.message());
        // a direction key leaves the question open
        phone.press(Phone.UP);
        assertTrue(phone.message());
        // Left soft answers no: a new game starts at the menu's hard, with a board other than the
        // stored one.
        phone.press(Phone.LEFT_SOFT);
        phone.waitForScreen(SudokuGardenMIDletCanvas.PP_SCREEN_GAME);
        assertEquals(SudokuGardenMIDletCanvas.DIFFICULTY_HARD, phone.canvas.difficulty);
        assertFalse(java.util.Arrays.equals(board, phone.canvas.game.gameboard));
    }

    @Test
    public void endGameShowsTheSolutionThenANewPuzzle() {
        Phone phone = Phone.newGame(SudokuGardenMIDletCanvas.DIFFICULTY_EASY);
        Game game = phone.canvas.game;
        // Left soft opens the pause menu; End Game asks first and right soft confirms.
        phone.press(Phone.LEFT_SOFT);
        phone.menuTo(SudokuGardenMIDletCanvas.PAUSEMENU_ENDGAME);
        phone.press(Phone.FIRE);
        assertTrue(phone.message());
        phone.press(Phone.RIGHT_SOFT);
        phone.waitForScreen(SudokuGardenMIDletCanvas.PP_SCREEN_GAME);
        for (int i = 0; i < 81; i++) {
            // After ending, every cell shows the solution as a given.
            assertEquals(game.solutionBoard[i] + SudokuGardenMIDletCanvas.SEED_GAME_PIECE_OFFSET, game.gameboard[i]);
        }
        // Right soft on the shown solution goes through the progress screen to a new puzzle.
        phone.press(Phone.RIGHT_SOFT);
        phone.waitForScreen(SudokuGardenMIDletCanvas.PP_SCREEN_PROGRESS);
        phone.waitForScreen(SudokuGardenMIDletCanvas.PP_SCREEN_GAME);
        assertNotSame(game, phone.canvas.game);
        assertFalse(phone.canvas.gameOver);
    }

    /** Enters a digit in the first open cell, goes to the main menu through the pause menu and returns the board. */
    static int[] playOneMoveAndLeave(Phone phone) {
        Game game = phone.canvas.game;
        for (int i = 0; i < 81; i++) {
            if (game.gameboard[i] == 0) {
                phone.moveTo(i);
                phone.enter(game.solutionBoard[i]);
                break;
            }
        }
        // A copy, since gameboard is the live board and changes with later play.
        int[] board = game.gameboard.clone();
        phone.press(Phone.LEFT_SOFT);
        phone.waitForScreen(SudokuGardenMIDletCanvas.PP_SCREEN_PAUSEMENU);
        phone.menuTo(SudokuGardenMIDletCanvas.PAUSEMENU_MAINMENU);
        phone.press(Phone.FIRE);
        phone.waitForScreen(SudokuGardenMIDletCanvas.PP_SCREEN_MAINMENU);
        return board;
    }

    /**
     * cell / 9 * 9 is the row's first cell and k * 9 + cell % 9 walks the column; cell 20 scans 18
     * to 26 and 2, 11, …, 74. Regions are not scanned.
     */
    static boolean rowOrColumnHas(int[] board, int cell, int value) {
        for (int k = 0; k < 9; k++) {
            if (board[cell / 9 * 9 + k] == value || board[k * 9 + cell % 9] == value) {
                return true;
            }
        }
        return false;
    }
}

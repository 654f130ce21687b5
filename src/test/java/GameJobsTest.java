import static org.junit.Assert.*;

import org.junit.Test;

public class GameJobsTest {

    @Test
    public void aNewGameIsGeneratedShownAndStoredAfterEachMove() {
        Phone phone = Phone.newGame(SudokuGardenMIDletCanvas.DIFFICULTY_MEDIUM);
        Game game = phone.canvas.game;
        int empty = -1;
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
        assertEquals(game.solutionBoard[empty] + SudokuGardenMIDletCanvas.UNCHECKED_GAME_PIECE_OFFSET, game.gameboard[empty]);
        String[] stored = Phone.record("gameboard").split("=")[0].split(";");
        assertEquals(String.valueOf(game.gameboard[empty]), stored[empty]);
    }

    @Test
    public void checkMarksWrongEntriesInvalidAndRightOnesVerified() {
        Phone phone = Phone.newGame(SudokuGardenMIDletCanvas.DIFFICULTY_EASY);
        Game game = phone.canvas.game;
        int right = -1, wrong = -1, wrongDigit = 0;
        for (int i = 0; i < 81 && wrong < 0; i++) {
            if (game.gameboard[i] == 0) {
                phone.moveTo(i);
                phone.press(Phone.FIRE);
                int[] offered = (int[]) phone.get("selections");
                int end = (Integer) phone.get("selectionIndexEnd");
                phone.press(Phone.LEFT_SOFT);
                for (int k = 0; k < end; k++) {
                    int d = offered[k];
                    assertFalse("seed " + d + " offered", rowOrColumnHas(game.gameboard, i, d + SudokuGardenMIDletCanvas.SEED_GAME_PIECE_OFFSET));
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
        phone.press(SudokuGardenMIDletCanvas.KEY_NUM1);
        assertEquals(wrongDigit + SudokuGardenMIDletCanvas.INVALID_GAME_PIECE_OFFSET, game.gameboard[wrong]);
        int checked = right;
        Phone.waitUntil(() -> game.gameboard[checked] == game.solutionBoard[checked] + SudokuGardenMIDletCanvas.VERIFIED_GAME_PIECE_OFFSET);
        assertFalse(phone.canvas.gameOver);
    }

    static boolean rowOrColumnHas(int[] board, int cell, int value) {
        for (int k = 0; k < 9; k++) {
            if (board[cell / 9 * 9 + k] == value || board[k * 9 + cell % 9] == value) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Tests Game on its own: that a generated puzzle keeps its solution's digits and solves back to
 * that same solution, that solveExternal refuses bad givens, and that restart rebuilds the same
 * start from solutionBoard and cutterIndex alone.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class GameTest {

    /**
     * Polls ready, which the generator thread sets last, up to 500 times 10 ms, about five
     * seconds.
     */
    static Game generated() throws InterruptedException {
        Game game = new Game(true);
        for (int i = 0; i < 500 && !game.ready; i++) {
            Thread.sleep(10);
        }
        assertTrue(game.ready);
        return game;
    }

    @Test
    public void aGeneratedPuzzleKeepsItsSolutionsDigitsAndSolvesBackToIt() throws InterruptedException {
        Game game = generated();
        Game check = new Game(false);
        // A full valid grid as givens must complete to itself.
        assertTrue(check.solveExternal(game.solutionBoard));
        int open = 0;
        for (int i = 0; i < 81; i++) {
            if (game.gameboard[i] == 0) {
                open++;
            } else {
                assertEquals(game.solutionBoard[i], game.gameboard[i]);
            }
        }
        assertTrue(open > 0);
        // restart clears a cell only while one solution remains, so the givens must complete to
        // exactly the generated solution.
        assertTrue(check.solveExternal(game.gameboard));
        assertArrayEquals(game.solutionBoard, check.solutionBoard);
    }

    @Test
    public void solveExternalRefusesClashingOrDeadEndGivens() {
        Game game = new Game(false);
        int[] row = new int[81];
        row[0] = 4;
        row[8] = 4;
        assertFalse(game.solveExternal(row));
        int[] region = new int[81];
        region[0] = 7;
        region[10] = 7;
        assertFalse(game.solveExternal(region));
        // no clash, but cell 0 can hold no digit
        int[] deadEnd = new int[81];
        // Row 0 holds 1 to 8 in cells 1 to 8 and cell 36, in column 0, holds 9, so cell 0 has no
        // digit left, although no given clashes.
        for (int d = 1; d <= 8; d++) {
            deadEnd[d] = d;
        }
        deadEnd[9 * 4] = 9;
        assertFalse(game.solveExternal(deadEnd));
        // A refused board leaves solutionBoard as it was, here all zeros.
        assertArrayEquals(new int[81], game.solutionBoard);
    }

    @Test
    public void restartPutsTheStartBackFromSolutionAndCutter() throws InterruptedException {
        Game game = generated();
        int[] start = game.gameboard.clone();
        Game stored = new Game(false);
        stored.solutionBoard = game.solutionBoard.clone();
        stored.cutterIndex = game.cutterIndex;
        stored.solve();
        // Spoiling a cell shows that restart rewrites the whole board from the solution rather
        // than editing what is there.
        stored.gameboard[0] = 0;
        stored.restart();
        assertArrayEquals(start, stored.gameboard);
    }
}

import java.util.Random;

/**
 * One Sudoku puzzle. Boards are row-major, index = column + row * 9, and hold
 * plain digits 1..9 with 0 for an empty cell.
 */
public class Game implements Runnable {

    /**
     * Cells cleared from the solution at most, which leaves 31 or more givens.
     */
    private static final int MAX_CLEARED = 50;

    /**
     * Both boards use the same layout and values; the code here only ever copies from
     * solutionBoard to gameboard, never the other way.
     */
    public int[] gameboard = new int[81];
    public int[] solutionBoard = new int[81];

    /**
     * Seed of the order in which cells were cleared from the solution; the same
     * seed on the same solution clears the same cells again.
     */
    public int cutterIndex;

    /**
     * Written last by the generator thread. Because it is volatile, a thread that sees true also
     * sees both finished boards.
     */
    public volatile boolean ready;

    /**
     * @param generate true builds a new random puzzle behind the caller's back
     * and sets ready when it is done; false leaves both boards empty.
     */
    public Game(boolean generate) {
        if (generate) {
            // Generation runs on its own thread. Neither board may be read until ready is true.
            new Thread(this).start();
        }
    }

    public void run() {
        Random random = new Random();
        fill(solutionBoard, random);
        // Clearing the sign bit keeps the seed in 0..Integer.MAX_VALUE.
        cutterIndex = random.nextInt() & 0x7fffffff;
        // The puzzle is cut before ready is set, so no reader ever sees a full or half-cut board.
        restart();
        ready = true;
    }

    /**
     * Puts gameboard back to the puzzle's start: the solution with the cells of
     * cutterIndex cleared, each one only while the puzzle keeps one solution.
     */
    public void restart() {
        int[] order = new int[81];
        int cleared = 0;
        Random random = new Random(cutterIndex);

        // Starting from the full solution makes the result depend only on solutionBoard and
        // cutterIndex, not on what gameboard held before.
        System.arraycopy(solutionBoard, 0, gameboard, 0, 81);
        for (int i = 0; i < 81; i++) {
            // The remainder lies in -i..i, so abs gives 0..i and cannot overflow.
            int j = Math.abs(random.nextInt() % (i + 1));
            // This inside-out shuffle leaves order holding each of 0..80 once. When j == i,
            // order[i] ends up as i.
            order[i] = order[j];
            order[j] = i;
        }
        // A cell whose clearing would allow a second solution keeps its digit. So fewer than
        // MAX_CLEARED cells may end up empty.
        for (int i = 0; i < 81 && cleared < MAX_CLEARED; i++) {
            int cell = order[i];
            gameboard[cell] = 0;
            // count starts from 0 and stops at 2, so 1 means exactly one solution. It restores the
            // board, so the cell stays cleared.
            if (count(gameboard, 0) == 1) {
                cleared++;
            }
            else {
                gameboard[cell] = solutionBoard[cell];
            }
        }
    }

    public void solve() {
        System.arraycopy(solutionBoard, 0, gameboard, 0, 81);
    }

    /**
     * Completes a board of givens into solutionBoard.
     * @return false when the givens clash or no grid fits them
     */
    public boolean solveExternal(int[] board) {
        int[] work = new int[81];
        for (int i = 0; i < 81; i++) {
            if (board[i] != 0) {
                // Range is tested before fits. Each clashing pair is caught when its later cell is
                // placed, because work holds only the earlier givens.
                if (board[i] < 1 || board[i] > 9 || !fits(work, i, board[i])) {
                    return false;
                }
                work[i] = board[i];
            }
        }
        // With no Random, digits are tried 1..9 in order, so the same givens always complete to
        // the same grid.
        if (!fill(work, null)) {
            return false;
        }
        // solutionBoard is written only on success; a refused board leaves it as it was.
        System.arraycopy(work, 0, solutionBoard, 0, 81);
        return true;
    }

    public int getRow(int i) {
        return i / 9;
    }

    public int getColumn(int i) {
        return i % 9;
    }

    public int getRegion(int i) {
        return (getRow(i) / 3) * 3 + getColumn(i) / 3;
    }

    /**
     * True when digit may stand in cell: no other cell of its row, column or
     * region holds it.
     */
    private boolean fits(int[] board, int cell, int digit) {
        int row = getRow(cell), column = getColumn(cell);
        // Index of the region's top-left cell. For example, cell 40 is row 4, column 4, giving 27
        // + 3 = 30.
        int corner = (row / 3) * 27 + (column / 3) * 3;
        for (int k = 0; k < 9; k++) {
            // inRegion walks the 3x3 block row by row. For example, k = 4 gives corner + 9 + 1.
            int inRow = row * 9 + k, inColumn = k * 9 + column, inRegion = corner + (k / 3) * 9 + k % 3;
            // The cell itself is skipped, so a digit already standing there still fits.
            if ((inRow != cell && board[inRow] == digit) || (inColumn != cell && board[inColumn] == digit)
                    || (inRegion != cell && board[inRegion] == digit)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The empty cell with the fewest digits that fit, or -1 when the board is full.
     */
    private int emptiestCell(int[] board) {
        // 10 is more than any count of 1..9, so the first empty cell always becomes best.
        int best = -1, bestCount = 10;
        // A count of 0 is a dead end that no other cell can beat, so the search stops there.
        for (int i = 0; i < 81 && bestCount > 0; i++) {
            if (board[i] == 0) {
                int count = 0;
                for (int digit = 1; digit <= 9; digit++) {
                    if (fits(board, i, digit)) {
                        count++;
                    }
                }
                if (count < bestCount) {
                    best = i;
                    bestCount = count;
                }
            }
        }
        return best;
    }

    /**
     * Fills the empty cells by backtracking, trying digits from a random start
     * when random is given.
     * @return false when no grid fits
     */
    private boolean fill(int[] board, Random random) {
        int cell = emptiestCell(board);
        if (cell < 0) {
            return true;
        }
        // first is 0..8. Digits are tried from first + 1 upward and wrap round, so first 6 tries
        // 7, 8, 9, 1, ..., 6.
        int first = (random == null) ? 0 : Math.abs(random.nextInt() % 9);
        for (int k = 0; k < 9; k++) {
            int digit = (first + k) % 9 + 1;
            if (fits(board, cell, digit)) {
                board[cell] = digit;
                if (fill(board, random)) {
                    return true;
                }
            }
        }
        // The failed branch puts the cell back to empty, so a false result leaves the board as it
        // came in.
        board[cell] = 0;
        return false;
    }

    /**
     * Counts the board's solutions on top of found, stopping at two; the board
     * is left as it was.
     */
    private int count(int[] board, int found) {
        int cell = emptiestCell(board);
        if (cell < 0) {
            // A full board is one more solution.
            return found + 1;
        }
        // The search stops once two are found; callers only ask whether the solution is unique.
        for (int digit = 1; digit <= 9 && found < 2; digit++) {
            if (fits(board, cell, digit)) {
                board[cell] = digit;
                found = count(board, found);
            }
        }
        board[cell] = 0;
        return found;
    }
}

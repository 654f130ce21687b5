/*
 * MIDP entry point that shows the game canvas and saves state in RMS record stores. Each store
 * holds one text record with ID 1: the accumulated trial play time in seconds, the user settings
 * joined by ';', or a saved board whose fields are joined by '='. The load methods parse a record
 * and push the values into the canvas through its setters. The store methods rebuild the same
 * format and either add the record or overwrite record 1. Storage errors are swallowed; the board
 * and settings loaders report them by returning false.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

public class SudokuGardenMIDlet extends MIDlet {
    private boolean first=true;
    private Display display;
    public SudokuGardenMIDletCanvas canvas;
    /**
     * Accumulated play limit in seconds (1800 = 30 minutes); once the stored time reaches it,
     * checkTrialCount sets bSessionUp.
     */
    public final int TRIAL_END_TIME=1800;
    boolean bSessionUp=false;
    long lSessionStartTime=0;
    /**
     * iLastSessionGameTime holds the seconds read from the trial store; exitApp stores the sum of
     * it and iThisSessionGameTime.
     */
    int iLastSessionGameTime=0,iThisSessionGameTime=0;

    /**
     * The canvas is built before checkTrialCount runs, so during its construction the trial fields
     * are still at their defaults; the session start time is taken last.
     */
    public SudokuGardenMIDlet () {
        display=Display.getDisplay(this);
        canvas =new SudokuGardenMIDletCanvas(this);
        checkTrialCount();
        lSessionStartTime = System.currentTimeMillis();
    }

    /**
     * MIDP can call startApp again after a pause, and each call shows the canvas again.
     */
    public void startApp() throws MIDletStateChangeException {
        if (canvas!=null) {
            display.setCurrent(canvas);
        }
    }

    public void pauseApp() {
    }

    /**
     * Saves the total play time before notifyDestroyed. An exception at any step silently skips
     * the remaining steps, including notifyDestroyed.
     */
    public void exitApp() {
        try {
        int iTime= iLastSessionGameTime+iThisSessionGameTime;
        storeSessionData(iTime);
        destroyApp(true);
        notifyDestroyed();
        }catch (Exception ex) {}
    }

    public void destroyApp(boolean unconditional) {

    }

    public void loadApp() {
        loadUserData();
    }
        
    /**
     * Opening with create=false throws when the store does not exist yet, and the empty catch
     * absorbs it, leaving the time at 0 and bSessionUp false. Example: a record "1800" gives 1800
     * and sets bSessionUp; "1799" leaves it false. Non-numeric text throws NumberFormatException,
     * which is also absorbed.
     */
    public void checkTrialCount() {
        try {
            RecordStore r = RecordStore.openRecordStore("sudokutrial", false);
            byte[] in = r.getRecord(1);
            r.closeRecordStore();
            if (in !=null) {
                // Decodes with the platform default encoding, the same one getBytes uses in
                // storeSessionData.
                String dataStr =new String(in);
                int iSeconds=Integer.parseInt(dataStr);
                iLastSessionGameTime = iSeconds;
                if (iSeconds >= TRIAL_END_TIME) {
                    bSessionUp =true;
                }
            }
        } catch(Exception e) {
        }
    }

    public void storeSessionData(int seconds) {
        try {
            String dataStr = String.valueOf(seconds);
            byte[] out=dataStr.getBytes();
            RecordStore r = RecordStore.openRecordStore("sudokutrial", true);
            // On an empty store, addRecord creates the record with ID 1, which later calls
            // overwrite with setRecord(1, …).
            if (r.getNumRecords() == 0) {
                r.addRecord(out, 0, out.length);
            } else {
                r.setRecord(1, out, 0, out.length);
            }
            r.closeRecordStore();
        } catch(Exception e) {}
    }
           
    /**
     * Expects six integers separated by five semicolons, in the order storeUserData writes them.
     * Example: "1;0;2;15;1;0" gives sound 1, style 0, background 2, wins 15, difficulty 1 and game
     * type 0. A missing ';' makes indexOf return -1 so substring throws, and the method returns
     * false.
     */
    public boolean loadUserData() {
        try {
            RecordStore r = RecordStore.openRecordStore("userdata", false);
            byte[] in = r.getRecord(1);
            r.closeRecordStore();

            if (in ==null) return false;
            String dataStr =new String(in);

            String sound=null;
            String style=null;
            String backgroundIndex=null;
            String totalWins=null;
            String difficulty=null;
            String gameType=null;

            int currentIndex=0,nextIndex=0;

            nextIndex = dataStr.indexOf(";",currentIndex);
            sound=dataStr.substring(currentIndex,nextIndex);

            currentIndex = nextIndex+1;
            nextIndex = dataStr.indexOf(";",currentIndex);
            style=dataStr.substring(currentIndex,nextIndex);

            currentIndex = nextIndex+1;
            nextIndex = dataStr.indexOf(";",currentIndex);
            backgroundIndex=dataStr.substring(currentIndex,nextIndex);

            currentIndex = nextIndex+1;
            nextIndex = dataStr.indexOf(";",currentIndex);
            totalWins=dataStr.substring(currentIndex,nextIndex);

            currentIndex = nextIndex+1;
            nextIndex = dataStr.indexOf(";",currentIndex);
            difficulty=dataStr.substring(currentIndex,nextIndex);

            currentIndex = nextIndex+1;
            // The last field has no trailing separator, so it runs to the end of the string.
            gameType=dataStr.substring(currentIndex,dataStr.length());

            canvas.setUserData(Integer.parseInt(sound),Integer.parseInt(style),Integer.parseInt(backgroundIndex),Integer.parseInt(totalWins),Integer.parseInt(difficulty),Integer.parseInt(gameType));
            return true;
        } catch(Exception e) {
            return false;
        }
    }

    public void storeUserData(int sound, int style, int backgroundIndex, int totalWins, int difficulty, int gameTypeOption) {
        try {

            // The field order must match the parsing order in loadUserData.
            String dataStr = String.valueOf(sound)+";"+String.valueOf(style)+";"+
                String.valueOf(backgroundIndex)+";"+
                String.valueOf(totalWins)+";"+
                String.valueOf(difficulty)+";"+
                String.valueOf(gameTypeOption);

            byte[] out=dataStr.getBytes();

            RecordStore r = RecordStore.openRecordStore("userdata", true);
            if (r.getNumRecords() == 0) {
                r.addRecord(out, 0, out.length);
            } else {
                r.setRecord(1, out, 0, out.length);
            }
            r.closeRecordStore();
        } catch(Exception e) {}
    }    

    /**
     * Record layout: 81 board values, each followed by ';', then '=' solution digits '=' cutter
     * '=' difficulty '=' game type. Returns false when the store is missing, parsing fails or the
     * board is marked invalid.
     */
    public boolean loadGameboardData(String gameboardName) {
        try {
            RecordStore r = RecordStore.openRecordStore(gameboardName, false);
            byte[] in = r.getRecord(1);
            int[] board = new int[81];
            int[] solution = new int[81];  
            r.closeRecordStore();

            if (in ==null) return false;

            String dataStr =new String(in);

            String boardStr=null, solutionStr=null, cutterStr=null, number=null, gametypeStr=null, difficultyStr=null;
            int currentIndex=0,nextIndex=0;
            
            nextIndex = dataStr.indexOf("=",currentIndex);
            boardStr=dataStr.substring(currentIndex,nextIndex);

            currentIndex = nextIndex+1;
            nextIndex = dataStr.indexOf("=",currentIndex);
            solutionStr=dataStr.substring(currentIndex,nextIndex);

            currentIndex = nextIndex+1;
            nextIndex = dataStr.indexOf("=",currentIndex);
            cutterStr=dataStr.substring(currentIndex,nextIndex);

            currentIndex = nextIndex+1;
            nextIndex = dataStr.indexOf("=",currentIndex);
            difficultyStr=dataStr.substring(currentIndex,nextIndex);

            currentIndex = nextIndex+1;
            gametypeStr=dataStr.substring(currentIndex,dataStr.length());

            currentIndex=0;
            for (int i=0; i<81; i++) {
                // The search runs on dataStr rather than boardStr. This works because boardStr is
                // the prefix of dataStr starting at index 0, so positions match. Example: for
                // "5;0;…" the first ';' is at 1, giving "5", and the next search starts at 2.
                nextIndex = dataStr.indexOf(";",currentIndex);
                number = boardStr.substring(currentIndex,nextIndex);
                currentIndex = nextIndex+1;                
                board[i]=Integer.parseInt(number);
                // The solution is read one character per cell, so every stored solution value must
                // be a single digit.
                solution[i]=Integer.parseInt(String.valueOf(solutionStr.charAt(i)));
            }
            
            // INVALID_BOARD marks a finished or corrupted board
            if (board[0] == SudokuGardenMIDletCanvas.INVALID_BOARD || solution[0] == SudokuGardenMIDletCanvas.INVALID_BOARD)
            {
                return false;
            }

            // compareTo returning 0 means the strings are equal. Any name other than GAMEBOARD,
            // such as PUZZLEBOARD, is loaded into the puzzle board.
            if (gameboardName.compareTo(Strings.GAMEBOARD)==0) {
                // The setter takes cutter, game type, then difficulty, while the record holds
                // difficulty before game type.
                canvas.setGameboard(board, solution, Integer.parseInt(cutterStr), Integer.parseInt(gametypeStr), Integer.parseInt(difficultyStr));
            } else {
                canvas.setPuzzleboard(board, solution, Integer.parseInt(cutterStr), Integer.parseInt(gametypeStr), Integer.parseInt(difficultyStr));
            }
            return true;
        } catch(Exception e) {
            return false;
        }
    }
   
    /**
     * board and solution must have at least 81 entries. Solution values are written with no
     * separator, so each must be a single digit for loadGameboardData to read it back.
     */
    public void storeGameboardData(String gameboardName, int[] board, int[] solution, int cutter,int gameType,int difficulty) {
        try {
            String dataStr = "";
            String solutionStr="";
            for (int i=0; i<81; i++) {
                dataStr += (String.valueOf(board[i])+";");
                solutionStr += String.valueOf(solution[i]);
            }
            // The trailing fields are appended as cutter, difficulty, then game type, the same
            // order loadGameboardData splits them.
            dataStr += "=";
            dataStr += solutionStr;
            dataStr += "=";
            dataStr += cutter;
            dataStr += "=";
            dataStr += difficulty;
            dataStr += "=";
            dataStr += gameType;

            byte[] out=dataStr.getBytes();

            RecordStore r = RecordStore.openRecordStore(gameboardName, true);
            if (r.getNumRecords() == 0) {              
                r.addRecord(out, 0, out.length);
            } else {
                r.setRecord(1, out, 0, out.length);
            }
            r.closeRecordStore();

        } catch(Exception e) {
        }
    }
}

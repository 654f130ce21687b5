/*
 * Holds the game's interface text: fixed constants plus localized strings filled in at runtime.
 * load picks a per-language resource file and reads 84 length-prefixed UTF strings into a scratch
 * array through loadFile and _loadFile. It copies each slot into a named static field by position,
 * patches the help footer, and rebuilds the grouped arrays. Every localized field stays null until
 * load runs, so callers must call it before reading them. getLanguages reads and caches the list
 * of language names on its own.
 */
import java.io.DataInputStream;
import java.io.InputStream;

class Strings {

    public static final
            String MFORMA_EXIT_YEAR = "(c)2007";
    public static final
            String MFORMA_EXIT_INC = "Example Games";
    /**
     * Both parts are compile-time constants, so this joins them with a single space into one
     * constant, "(c)2007 Example Games".
     */
    public static final
            String MFORMA_EXIT = MFORMA_EXIT_YEAR + " "+MFORMA_EXIT_INC;

    public static final
            String MFORMA_EXIT_URL = "examplegames.example/sudokugarden";
    public static final
            String MFORMA_GAME_URL = "http:// www.examplegames.example/ sudokugarden";
    public static final
            String MFORMA_GAME_NAME = "SuDoku Garden V";

    public static final
            String APS =                " 's ";
    public static final
            String LANGUAGE_TITLE =     "Choose Language"; 

    // record store names for the saved boards
    public static final
            String GAMEBOARD =          "gameboard";
    public static final
            String PUZZLEBOARD =        "puzzleboard";
    public static final
            String CONTINUE_QUESTION =  "Continue from last saved game?";

    /**
     * The localized fields from here on start null and are assigned only by load; reading one
     * before load has run yields null.
     */
    public static String PLAY=null;
    public static String ORIGINAL=null;
    public static String SYMBOL=null;
    public static String DIFFICULTY=null;
    public static String EASY=null;
    public static String MEDIUM=null;
    public static String HARD = null;
    public static String PUZZLE_PAD = null;
    public static String PLAY_PUZZLE = null;
    public static String CREATE_PUZZLE = null;
    public static String EDIT_PUZZLE = null;
    public static String TUTORIAL_HELP = null;
    public static String TUTORIAL = null;
    public static String ABOUT = null;
    public static String HELP = null;
    public static String EXIT = null;
    public static String EXIT_GAME_TEXT = null;
    public static String RESUME = null;
    public static String MAINMENU = null;
    public static String RESTART = null;
    public static String SOLVE = null;
    public static String ENDGAME = null;
    public static String CHECK = null;
    public static String PAUSE_TITLE = null;
    public static String SOUND_OPTION = null;
    public static String OPTION_ON = null;
    public static String OPTION_OFF = null;
    public static String GAME_TIP_EASY = null;
    public static String GAME_TIP_EASY_A1000 = null;
    public static String GAME_TIP_MEDIUM = null;
    public static String GAME_TIP_HARD = null;
    public static String PUZZLE_PAD_TIP = null;
    public static String PUZZLE_PAD_ERASE = null;
    public static String PUZZLE_PAD_MENU = null;
    public static String PUZZLE_PAD_INVALID = null;
    public static String PUZZLE_PAD_SETUP = null;
    public static String PUZZLE_PAD_SEEDS = null;
    public static String RESUME_EDIT = null;
    public static String HELP_PUZZLEPAD_TEXT = null;
    public static String NEW_PUZZLE = null;
    public static String HELP_FOOTER = null;
    public static String HELP_TEXT = null;
    public static String HELP_TEXT_A1000 = null;
    public static String HELP_CHECK = null;
    public static String HELP_CHECK_A1000 = null;
    public static String HELP_DIFFICULTY = null;
    public static String HELP_POINTS = null;
    public static String HELP_COMMUNITY = null;
    public static String HELP_PUZZLEPAD = null;
    public static String HELP_CHARACTERS = null;
    public static String HELP_CONTROLS = null;
    public static String HELP_CONTROLS_A1000 = null;
    public static String HELP_CONTROLS_N3650 = null;
    public static String TUTORIAL_CHAPTER_1 = null;
    public static String TUTORIAL_CHAPTER_2 = null;
    public static String TUTORIAL_CHAPTER_3 = null;
    public static String TUTORIAL_CHAPTER_4 = null;
    public static String TUTORIAL_CHAPTER_4_A1000 = null;
    public static String PRESS_OK = null;
    public static String PRESS_NEXT = null;
    public static String YOU = null;
    public static String PLEASE_WAIT = null;
    public static String LOST = null;
    public static String WON = null;
    public static String THANKS = null;
    public static String CONTINUE = null;
    public static String GAMEOVER = null;
    public static String GAME_SUMMARY = null;
    public static String LOADING = null;
    public static String PLAY_AGAIN = null;
    public static String NETWORK_ACCESS = null;
    public static String TIP1 = null;
    public static String TIP2 = null;
    public static String TIP3 = null;
    public static String TIP4 = null;
    public static String TIP5 = null;
    public static String TIP6 = null;
    public static String TIP7 = null;
    public static String TIP8 = null;
    public static String TIP9 = null;
    public static String TIP10 = null;
    public static String TIP_TEXT = null;
    public static String NEW_PUZZLE_TEXT = null;
    public static String SETTING_CHANGE = null;

    /**
     * These arrays group localized fields by index. Their sizes match the slots load fills (2 game
     * types, 10 tips, 3 difficulty levels, 2 sound options). Each slot holds the string from the
     * latest load call, so switching language means calling load again.
     */
    public static String[] GAME_TYPE = new String[2];
    public static String[] TIPS = new String[10];
    public static String[] DIFFICULTY_LEVEL = new String[3];
    public static String[] SOUND = new String[2];

    /**
     * Cache for getLanguages; null means the names have not been read yet.
     */
    public static String[] _LANGUAGE_NAMES = null;



/**
 * Only values 0 through 4 select a file; any other value reads nothing and leaves txt all null.
 * Fields are filled purely by position, so each index below must line up with the entry order in
 * every language file.
 */
public static final void load(int language) {     // 0 - English, 1 - French, 2 - Italian, 3 - German, 4 - Spanish

    // The length 84 tells _loadFile how many strings to read, so each language file must hold at
    // least 84 entries; the highest index used below is 83.
    String[] txt=new String[84];
    switch(language) {
        case 0:
             // The leading slash makes this name absolute. The other names are relative, and for a
             // class in the default package, like Strings, relative names resolve to the same
             // resource root.
             loadFile("/English_utf.txt", txt);
        break;

        case 1:
            loadFile("French_utf.txt", txt);
        break;
        case 2:
            loadFile("Italian_utf.txt",txt);
        break;
        case 3:
            loadFile("German_utf.txt",txt);
        break;
        case 4:
            loadFile("Spanish_utf.txt",txt);
        break;
        default:
        break;
    }

    // Slot numbers are the contract with the file: adding a string in the middle of the file
    // shifts every later field unless these indexes shift with it.
    PLAY                 =txt[0];  
    ORIGINAL             =txt[1];
    SYMBOL               =txt[2];
    DIFFICULTY           =txt[3];
    EASY                 =txt[4];
    MEDIUM               =txt[5];   
    HARD                 =txt[6];
    PUZZLE_PAD           =txt[7];
    PLAY_PUZZLE          =txt[8];   
    CREATE_PUZZLE        =txt[9];
    EDIT_PUZZLE          =txt[10];
    TUTORIAL_HELP        =txt[11];
    TUTORIAL             =txt[12];
    ABOUT                =txt[13];
    HELP                 =txt[14];   
    EXIT                 =txt[15];   
    EXIT_GAME_TEXT       =txt[16];   
    RESUME               =txt[17];   
    MAINMENU             =txt[18];   
    RESTART              =txt[19];   
    SOLVE                =txt[20];   
    ENDGAME              =txt[21];   
    CHECK                =txt[22];   
    PAUSE_TITLE          =txt[23];   
    SOUND_OPTION         =txt[24];   
    OPTION_ON            =txt[25];
    OPTION_OFF           =txt[26];
    GAME_TIP_EASY        =txt[27];
    GAME_TIP_EASY_A1000  =txt[28];
    GAME_TIP_MEDIUM      =txt[29];
    GAME_TIP_HARD        =txt[30];
    PUZZLE_PAD_TIP       =txt[31];
    PUZZLE_PAD_ERASE     =txt[32];
    PUZZLE_PAD_MENU      =txt[33];
    PUZZLE_PAD_INVALID   =txt[34];
    PUZZLE_PAD_SETUP     =txt[35];
    PUZZLE_PAD_SEEDS     =txt[36];
    RESUME_EDIT          =txt[37];
    HELP_PUZZLEPAD_TEXT  =txt[38];
    NEW_PUZZLE           =txt[39];
    HELP_FOOTER          =txt[40];
    HELP_TEXT            =txt[41];
    HELP_TEXT_A1000      =txt[42];
    HELP_CHECK           =txt[43];
    HELP_CHECK_A1000     =txt[44];
    HELP_DIFFICULTY      =txt[45];
    HELP_POINTS          =txt[46];
    HELP_COMMUNITY       =txt[47];
    HELP_PUZZLEPAD       =txt[48];
    HELP_CHARACTERS      =txt[49];
    HELP_CONTROLS        =txt[50];
    HELP_CONTROLS_A1000  =txt[51];
    HELP_CONTROLS_N3650  =txt[52];
    TUTORIAL_CHAPTER_1   =txt[53];
    TUTORIAL_CHAPTER_2   =txt[54];
    TUTORIAL_CHAPTER_3   =txt[55];
    TUTORIAL_CHAPTER_4   =txt[56];
    TUTORIAL_CHAPTER_4_A1000 =txt[57];
    PRESS_OK             =txt[58];
    PRESS_NEXT           =txt[59];
    YOU                  =txt[60];
    PLEASE_WAIT          =txt[61];
    LOST                 =txt[62];
    WON                  =txt[63];
    THANKS               =txt[64];
    CONTINUE             =txt[65];
    GAMEOVER             =txt[66];
    GAME_SUMMARY         =txt[67];
    LOADING              =txt[68];
    PLAY_AGAIN           =txt[69];
    NETWORK_ACCESS       =txt[70];
    TIP1                 =txt[71];
    TIP2                 =txt[72];
    TIP3                 =txt[73];
    TIP4                 =txt[74];
    TIP5                 =txt[75];
    TIP6                 =txt[76];
    TIP7                 =txt[77];
    TIP8                 =txt[78];
    TIP9                 =txt[79];
    TIP10                =txt[80];
    TIP_TEXT             =txt[81];
    NEW_PUZZLE_TEXT      =txt[82];
    SETTING_CHANGE       =txt[83];

    // replace the old company name in the footer and drop its last character
    int iIndex = HELP_FOOTER.indexOf("mforma");
    // HELP_FOOTER must be non-null and contain the six-character marker; otherwise indexOf returns
    // -1 and substring throws. Example: for a 20-character footer with the marker at 5, s1 is
    // characters 0–4 and s2 is characters 11–18, so character 19 is dropped.
    String s1 = HELP_FOOTER.substring(0,iIndex);
    String s2 = HELP_FOOTER.substring(iIndex+6,HELP_FOOTER.length()-1);
    HELP_FOOTER = s1+"examplegames"+s2;

    // Index 0 is the original game type and index 1 is the symbol type, the same order as the
    // fields they copy.
    GAME_TYPE[0]=ORIGINAL;
    GAME_TYPE[1]=SYMBOL;

    TIPS[0]=TIP1;
    TIPS[1]=TIP2;
    TIPS[2]=TIP3;
    TIPS[3]=TIP4;
    TIPS[4]=TIP5;
    TIPS[5]=TIP6;
    TIPS[6]=TIP7;
    TIPS[7]=TIP8;
    TIPS[8]=TIP9;
    TIPS[9]=TIP10;

    // The index follows rising difficulty: 0 easy, 1 medium, 2 hard.
    DIFFICULTY_LEVEL[0]=EASY;
    DIFFICULTY_LEVEL[1]=MEDIUM;
    DIFFICULTY_LEVEL[2]=HARD;
 
    // Index 0 means on and 1 means off.
    SOUND[0]=OPTION_ON;
    SOUND[1]=OPTION_OFF;

}

    /**
     * Reads the five names once; later calls return the same array. If reading fails, the array
     * keeps its null slots and, since it is no longer null, the file is not read again.
     */
    public static final String[] getLanguages() {
            if (_LANGUAGE_NAMES == null) {
                _LANGUAGE_NAMES = new String[5];
                loadFile("lang_utf.txt", _LANGUAGE_NAMES );
            }
            return _LANGUAGE_NAMES;
    }


/**
 * Makes a throwaway instance because _loadFile is an instance method that uses this.getClass() to
 * find resources.
 */
private final static void loadFile(String fName, String[] items) {
      Strings x = new Strings();
      x._loadFile(fName, items);
    }

/**
 * Fills result with exactly result.length strings using DataInputStream.readUTF. Each entry is a
 * two-byte length followed by modified UTF-8 bytes, the format DataOutputStream.writeUTF produces.
 * Any exception, such as end of file partway through, is caught and printed, and the slots not yet
 * read keep their previous values.
 */
private final void _loadFile(String fName, String[] result) {
          int nbItems=result.length;
          try {
            // getResourceAsStream returns null when the resource is absent; the first readUTF then
            // throws and control lands in the catch.
            InputStream iStream = this.getClass().getResourceAsStream(fName);
            DataInputStream diStream= new DataInputStream(iStream);
            for(int i=0; i<nbItems; i++) {
                 result[i]=diStream.readUTF();
            }
            // Reached only when every read succeeded.
            iStream.close();
          } catch (Exception e) {
            System.out.println("error loading: /"+fName);
          }
 }

}

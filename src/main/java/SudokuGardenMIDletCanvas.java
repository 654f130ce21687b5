/*
 * Runs the whole game UI on one full-screen canvas. ppSetScreen tears down the outgoing screen's
 * images, menus, dialogs, timers and sounds, then builds the next screen; paint and keyPressed
 * branch on the current screen id, and a message dialog can be layered over any screen. Timer
 * threads never change game state directly: PPTimerTask and GameTimer queue PPSerialTask runnables
 * through Display.callSerially, so ppHandleTick and ppNotify run in order with painting and key
 * events. Each board cell is an int holding a digit 1-9 plus an offset that marks it as seed,
 * invalid, verified, pre-verified or unchecked, with 0 for empty, and checkBoard, markBoard and
 * verifyPieces move cells between these bands. Startup runs the intro slide, a language chooser,
 * the splash and then the main menu, and every serial task also checks a session time limit.
 */
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
* The <code>SudokuGardenMIDletCanvas</code> class is the main MIDlets canvas,
* that runs the application.
*/
public class SudokuGardenMIDletCanvas extends Canvas {

	private SudokuGardenMIDlet ppMIDlet; //MIDlet

	/**
	 * Shared Timer for the one-shot tick tasks that ppStartTick schedules.
	 */
	private Timer ppTimer;

	/**
	 * Pending tick task, or null when none is scheduled; ppStartTick schedules only while it is
	 * null, and the serial task clears it before calling ppHandleTick.
	 */
	private PPTimerTask ppTickTask;

	/**
	 * Interval of the running tick chain in ms; ppHandleTick reschedules while it is above 0, and
	 * ppStopTick sets it to 0 to end the chain.
	 */
	private int ppTickInterval;

	public int pp_canvas_width, pp_canvas_height;

	/**
	 * Pseudo-screen meaning no screen has been set yet; showNotify starts the intro only from this
	 * state, and ppLoadAllImages and ppImageGC use it for the shared border, soft key and
	 * background images.
	 */
	private static final int PP_GLOBAL					= 0;

	public static final int PP_SCREEN_ABOUT        		= 1;
	public static final int PP_SCREEN_GAME         		= 2;
	public static final int PP_SCREEN_HELP         		= 3;
	public static final int PP_SCREEN_HELPMENU     		= 4;
	public static final int PP_SCREEN_MAINMENU     		= 5;
	public static final int PP_SCREEN_MFORMA       		= 7;
	public static final int PP_SCREEN_OUTRO        		= 8;
	public static final int PP_SCREEN_PAUSEMENU    		= 9;
	public static final int PP_SCREEN_PROGRESS			= 10;
	public static final int PP_SCREEN_PUZZLEPAD			= 11;
	public static final int PP_SCREEN_PUZZLEPADMENU		= 12;
	public static final int PP_SCREEN_PUZZLEPAD_PAUSEMENU	= 13;
	public static final int PP_SCREEN_SPLASH			= 14;
	public static final int PP_SCREEN_TOPSCORES			= 15;
	public static final int PP_SCREEN_TUTORIAL			= 16;

	/**
	 * Overlay id for the message dialog. It is kept apart from the screen ids because it is drawn
	 * on top of whatever screen is current, and its dots timer is routed through ppNotify like a
	 * screen.
	 */
	public static final int PP_OVERLAY_MESSAGE     		= 6;

	private static final int PP__SCREEN_COUNT        	= 16;

	/**
	 * Current screen id; paint, keyPressed, ppHandleTick and the serial task all branch on it, and
	 * only ppSetScreen changes it.
	 */
	private int ppScreen           						= PP_GLOBAL; //current screen
	/**
	 * True while the message overlay is up; paint draws the overlay last, and most screen branches
	 * of keyPressed then handle the overlay's answer instead of their own keys.
	 */
	private boolean ppVisibleMESSAGE 					= false;

	public static final int	COLOR_BLACK					= 0x00000000;
	public static final int	COLOR_WHITE					= 0x00ffffff;
	public static final int	COLOR_TEAL					= 0x00bcf49e;
	public static final int	COLOR_YELLOW				= 0x00ffff88;
	public static final int	COLOR_GRAY					= 0x00bdb59c;
	public static final int	COLOR_SAND					= 0x00dad299;

    public static final int BORDER_THICKNESS = 2;
    public static final int BORDER_ARC = 7;

	/**
	 * Written into cell 0 of the stored gameboard when a game ends; it lies far outside every band
	 * accepted by the isXPiece tests.
	 */
	public static final int	INVALID_BOARD				= 99999;

	public static final int	DIFFICULTY_EASY				= 0;
	public static final int	DIFFICULTY_MEDIUM			= 1;
	public static final int	DIFFICULTY_HARD				= 2;

	public static final int	SOUND_ON					= 0;
	public static final int	SOUND_OFF					= 1;

	public static final int	SOFT_KEY_NONE				= -1;
	public static final int	SOFT_KEY_MENU				= 0;
	public static final int	SOFT_KEY_NEXT				= 1;
	public static final int	SOFT_KEY_BACK				= 2;
	public static final int	SOFT_KEY_OK					= 3;
	public static final int	SOFT_KEY_CHECK				= 4;
	public static final int	SOFT_KEY_NO					= 5;
	public static final int	SOFT_KEY_YES				= 6;
	public static final int	SOFT_KEY_CANCEL				= 7;
	public static final int	SOFT_KEY_SELECT				= 8;
	public static final int	SOFT_KEY_EXIT				= 9;
	public static final int	NUM_SOFT_KEYS				= 10;

	public static final int DEFAULT_NUM_HIGHSCORES		= 20;

	public static final int GRID_SIZE					= 19;
	public static final int NUMBER_WIDTH				= 15;
	/**
	 * Piece bands: a cell holds digit d plus one of these offsets, so 107 is a seed 7, 207 an
	 * invalid 7, 307 a verified 7, 407 a pre-verified 7 and 507 an unchecked 7.
	 */
	public static final int SEED_GAME_PIECE_OFFSET		= 100;
	public static final int INVALID_GAME_PIECE_OFFSET	= 200;
	public static final int VERIFIED_GAME_PIECE_OFFSET	= 300;
	public static final int PRE_VERIFIED_GAME_PIECE_OFFSET	= 400;
	public static final int UNCHECKED_GAME_PIECE_OFFSET	= 500;
	/**
	 * Periods in ms of the two game-screen timers. ppNotify tells them apart only by the duration
	 * string each one carries, so these two values must stay different.
	 */
	public static final int ANIMATE_GAME_DURATION		= 300;
	public static final int ANIMATE_BACKGROUND_DURATION	= 200;

	public static final int HELPMENU_TUTORIAL			= 0;
	public static final int HELPMENU_HELP				= 1;

	public static final int MAINMENU_PLAY_GAME			= 0;
	public static final int MAINMENU_DIFFICULTY			= 1;
	public static final int MAINMENU_SOUND				= 3;
	public static final int MAINMENU_ABOUT				= 4;
	public static final int MAINMENU_HELP				= 5;
	public static final int MAINMENU_EXIT				= 6;
	/**
	 * This is a menu item index, not an array position: keyPressed switches on MenuItem.index, so
	 * the buy entry in array slot 6 is recognised by this value.
	 */
	public static final int MAINMENU_BUYGAME			= 61;
	public static final int MAINMENU_PUZZLE_PAD			= 7;

	private static final int MWIDTH                		= 40;
	private static final int RWIDTH                		= 10;
	private static final int MHEIGHT               		= 34;
	/**
	 * mPosX moves MSTEP pixels per intro frame, and each frame is a one-shot timer of MFRAMERATE
	 * ms that animateMForma restarts.
	 */
	private static final int MSTEP                 		= 8;
	private static final int MFRAMERATE            		= 80;

	public static final int PAUSEMENU_RESUME			= 0;
	public static final int PAUSEMENU_HELP				= 1;
	public static final int PAUSEMENU_ENDGAME			= 2;
	public static final int PAUSEMENU_CHECK				= 3;
	public static final int PAUSEMENU_SOUND				= 4;
	public static final int PAUSEMENU_MAINMENU			= 5;
	public static final int PAUSEMENU_PUZZLEPADMENU		= 6;

	/**
	 * Progress and message-dots tick period. PUZZLE_SOLVED has the same value but is used as a
	 * stored cutter marker meaning the saved puzzle pad board has a known solution.
	 */
	public static final int PROGRESS_SCREEN_DURATION	= 1000;
	public static final int PUZZLE_SOLVED				= 1000;

	/**
	 * Fewest filled cells a pad puzzle needs before Play or Solve will try it; countSeeds counts
	 * every nonzero cell.
	 */
	public static final int MIN_NUM_SEEDS				= 20;

	public static final int PUZZLEPADMENU_CREATE		= 0;
	public static final int PUZZLEPADMENU_PLAY			= 1;
	public static final int PUZZLEPADMENU_EDIT			= 2;

	public static final int PUZZLEPAD_PAUSEMENU_RESUME	= 0;
	public static final int PUZZLEPAD_PAUSEMENU_HELP	= 1;
	public static final int PUZZLEPAD_PAUSEMENU_RESTART	= 2;
	public static final int PUZZLEPAD_PAUSEMENU_SOLVE	= 3;
	public static final int PUZZLEPAD_PAUSEMENU_PLAY	= 4;
	public static final int PUZZLEPAD_PAUSEMENU_PUZZLEPAD_MENU	= 5;

	public static final int TOPSCORES_PLAYAGAIN			= 0;
	public static final int TOPSCORES_MAINMENU			= 2;

	/**
	 * Chapter images are horizontal strips of this many frames; loadChapterImage divides the strip
	 * width by it, and ppHandleTick cycles imageIndex through 0..2.
	 */
	public static final int NUM_CHAPTER_FRAMES			= 3;

	public MFont MFONT_WHITE;
	public MFont MFONT_MENU;

	public Image HEADER_IMAGE;
	public Image WASHOUT_IMAGE;

	public Menu menu;
	public Dialog dialog;
	public Border menuBorder;
	public Border dialogBorder;
	public MenuItem[] menuItems;
	public MenuItem selectedItem;
	public MenuConfig menuConfig;
	public DialogConfig dialogConfig;

	public Game game;
	/**
	 * difficulty and gameType belong to the live game; currentDifficulty and currentGameType are
	 * the main menu choices, which are copied over when a game starts without saved data.
	 */
	public int difficulty, currentDifficulty, sound, style;
	public int gameType, currentGameType;
	public boolean showTips;
	public int score;
	public int gameOverCount;
	/**
	 * Cell pitch in pixels on the board, set to GRID_SIZE; used for the cursor, clipping and
	 * number placement.
	 */
	public int BOARD_TILE_WIDTH;
	public int BOARD_TILE_HEIGHT;

	/**
	 * When true, the game screen plays the pad board: it uses the pad border and grid images,
	 * stores under puzzleboard, and returns to the pad menus.
	 */
	public boolean puzzlePad;
	public String gameSummary_Text;
	public Image seedNumImage, invalidNumImage, verifiedNumImage, uncheckedNumImage;
	public int leftSoftKey;
	public int rightSoftKey;
	public String helpcontrolText;

	/**
	 * Copies of the last stored gameboard and puzzle pad board, filled by setGameboard and
	 * setPuzzleboard; each holds 81 ints in row-major order, with index x + y*9.
	 */
	public int savedGameboard[], savedSolutionboard[], savedPuzzleboard[], savedPuzzleSolutionboard[];
	public boolean savedGameStates;
	public int savedCutter;
	/**
	 * A savedPuzzleCutter equal to PUZZLE_SOLVED means the stored pad already has a solution.
	 */
	public boolean savedPuzzleStates;
	public int savedPuzzleCutter;
	public int savedDifficulty, savedStyle;

	/**
	 * readyToPaint gates most screen paints so a half-built screen is never drawn; ppSetScreen
	 * clears it during teardown and sets it once setup is done.
	 */
	public boolean readyToPaint, gameOver, showSoftKeys;
	/**
	 * animationTimer drives the current screen's blink or one-shot delay, animationTimer2 drives
	 * the 200 ms check animation on the game screen, and animationTimer3 drives the overlay's
	 * dots.
	 */
	public Timer animationTimer, animationTimer2, animationTimer3;
	public Random random;
	public Image MENU_SELECTOR, LEFT_END_IMAGE, RIGHT_END_IMAGE;
	public Player player, player1;
	public VolumeControl volumeControl, volumeControl1;

    public int ABOUT_BACK_SCREEN;
	private int cursorX, cursorY;
	/**
	 * Board origin and left edge of the first cell column; computeGridLocation recentres them on
	 * the loaded grid image.
	 */
	private int GRID_X = 2;
	private int GRID_Y = 12;
	private int SLOT_OFFSET = 3;
	/**
	 * focus is true while the player is choosing a digit for the cursor cell; the arrow keys then
	 * cycle through selections instead of moving the cursor.
	 */
	private boolean blinkCursor, focus;
	/**
	 * Candidate digits for the focused cell, ending with a 0 entry that clears the cell;
	 * selectionIndexEnd is the index of that 0, so at most nine digits plus the 0 fill the ten
	 * slots.
	 */
	private int[] selections;
	private int selectionIndex, selectionIndexEnd;
	/**
	 * Nonzero means a board is in progress. ppSetScreen(PP_SCREEN_GAME) reinitialises and seeds
	 * only when it is 0, so returning from the pause menu keeps the board.
	 */
	private int moveCount;
	/**
	 * On hard difficulty, checking waits for a full board, and allFilled caches filledBoard() for
	 * that rule. solvePuzzle marks that the board shown is a revealed solution, which hides the
	 * cursor and blocks the pause key.
	 */
	private boolean allFilled, solvePuzzle;
	/**
	 * Frames left in the check animation: checkBoard sets it to 3, each 200 ms tick lowers it, and
	 * at 0 verifyPieces turns pre-verified cells into verified ones.
	 */
	private int checkCount;
	public Image borderImg, gridImg;
	public int HELP_BACK_SCREEN;
	private String helpText;

	private boolean playGame;
	private boolean exitGame = false;
	private boolean buyGame = false;

	/**
	 * Intro slide state; animateMForma compares mPosX with END_X and HALF_WIDTH.
	 */
	private int HALF_WIDTH, HALF_HEIGHT, END_X, MCLIP_WIDTH, mPosX, mPosY;

	private String dots;
	/**
	 * Number of dots shown after the progress message, cycling from 0 to 5.
	 */
	private int numDots;
	/**
	 * Progress ticks left before the switch to gotoScreen; each tick is PROGRESS_SCREEN_DURATION
	 * ms.
	 */
	private int delayCount;
	private int gotoScreen;
	private String displayMessage;

	/**
	 * The pad board being edited, and its solution once solvePuzzle succeeds; pad cells are seeds
	 * (digit + 100) or 0.
	 */
	private int puzzleBoard[], puzzleSolutionBoard[];
	private boolean puzzleSolved;
	private boolean playOption;

	private int menuHeight;
	private int numTopScores;
	private int scorePos;
	/**
	 * Summary lines wrapped by ppSetScreen and drawn by paintTopscores.
	 */
	private Vector gameSummary;

	public int TUTORIAL_BACK_SCREEN;
	public Image chapterImage;
	private int chapterImageFrameWidth, chapterImageFrameHeight;
	/**
	 * chapterIndex 0..6 is the tutorial page, imageIndex is frame 0..2 of the animated chapters,
	 * and lastChapterIndex prevents reloading the same strip.
	 */
	private int imageIndex, chapterIndex, lastChapterIndex;

	/**
	 * appControl true keeps key presses away from the dialog's own handling; allowCancel, leftSoft
	 * and rightSoft choose the soft keys drawn under the message.
	 */
	private boolean appControl, allowCancel;
	private int leftSoft, rightSoft;
	/**
	 * Number of characters of moreDots that paintMessage appends while animateDots is set.
	 */
	private int dotIndex;
	private String moreDots;
	private boolean animateDots;
	private String messageString;
	private boolean readyPaint;
	/**
	 * Set when Play is chosen with a saved game whose type or difficulty differ from the current
	 * options. The answer is then handled by the main menu overlay branch, and the game screen
	 * shows the plain tip instead of the continue prompt.
	 */
	private boolean gameOptionsHaveChanged;
	/**
	 * When true, the next startGame ignores saved data and uses the current menu options.
	 */
	private boolean startFreshGame;
	private String versionNumber;

	public Image PP_IMAGE_BORDER_HORIZONTAL_TOP_IMAGE;
	public Image PP_IMAGE_BORDER_VERTICAL_TOP_IMAGE;
	public Image PP_IMAGE_BORDER_HORIZONTAL_BOTTOM_IMAGE;
	public Image PP_IMAGE_BORDER_VERTICAL_BOTTOM_IMAGE;
	public Image PP_IMAGE_BORDER_TOPLEFT_IMAGE;
	public Image PP_IMAGE_BORDER_BOTTOMLEFT_IMAGE;
	public Image PP_IMAGE_BORDER_TOPRIGHT_IMAGE;
	public Image PP_IMAGE_BORDER_BOTTOMRIGHT_IMAGE;
	public Image PP_IMAGE_SOFT_KEY_IMAGE;
	public Image PP_IMAGE_MENU_BACKGROUND_IMAGE;
	public Image PP_IMAGE_BACKGROUND_IMAGE;
	public Image PP_IMAGE_ZEN1_IMAGE;
	public Image PP_IMAGE_ZEN2_IMAGE;
	public Image PP_IMAGE_ZEN3_IMAGE;
	public Image PP_IMAGE_WRONG_NUM_IMAGE;
	public Image PP_IMAGE_RIGHT_NUM_IMAGE;
	public Image PP_IMAGE_MF0;
	public Image PP_IMAGE_MF1;
	public Image PP_IMAGE_MFX0;
	public Image PP_IMAGE_MFX1;
	public Image PP_IMAGE_PROGRESS_IMAGE;
	public Image PP_IMAGE_PAD_BOARD_BORDER;
	public Image PP_IMAGE_PAD_BOARD_GRID;
	public Image PP_IMAGE_SPLASH_IMAGE;

	/**
	* Initializes a new instance of the <code>SudokuGardenMIDletCanvas</code> class.
	* @param shell the instance of the MIDlet
	*/
	public SudokuGardenMIDletCanvas(SudokuGardenMIDlet shell) {
		// Full-screen mode is set before loadCanvas, so getWidth and getHeight there report the
		// full-screen size.
		ppMIDlet = shell;
		setFullScreenMode(true);
		loadCanvas();
	}

	/**
	* Loads the canvas on MIDlet start
	*/
	public void loadCanvas() {

		// Runs once from the constructor: it loads the shared images and fonts, allocates the four
		// 81-cell boards, prepares the intro sound and sets the soft key codes. Nothing is shown
		// until showNotify.
		ppTimer 	           = new Timer();

		pp_canvas_width        = getWidth();
		pp_canvas_height       = getHeight();

		// Version from the application descriptor, shown on the About screen.
		versionNumber = ppMIDlet.getAppProperty("MIDlet-Version");

		ppLoadAllImages(PP_GLOBAL);

		MFONT_MENU  = new MFont("/font/arial12-emea", COLOR_BLACK);
		MFONT_WHITE = new MFont("/font/arial12-emea", COLOR_WHITE);
		random = new Random(System.currentTimeMillis());
		savedGameboard = new int[81];
		savedSolutionboard = new int[81];
		savedPuzzleboard = new int[81];
		savedPuzzleSolutionboard = new int[81];
		difficulty = DIFFICULTY_EASY;
		BOARD_TILE_WIDTH = GRID_SIZE;
		BOARD_TILE_HEIGHT = GRID_SIZE;

		// The intro sound is realized and prefetched here, started by the splash screen, and
		// closed when the splash screen is left.
		player = loadSound("intro.mid", "audio/midi");
		volumeControl = (VolumeControl)player.getControl("VolumeControl");
		volumeControl.setLevel(100);

		// Key codes treated as the two soft keys; getGameAction maps them to no game action, so
		// they never also count as FIRE or an arrow.
		leftSoftKey = -7;
		rightSoftKey = -6;
		// Ten slots: up to nine candidate digits plus the terminating 0 entry.
		selections = new int [10];
		// Five dots, so the progress animation shows between 0 and 5 dots.
		dots = ".....";
		puzzleSolved = false;
		puzzleBoard = new int [81];
		puzzleSolutionBoard = new int [81];

		moreDots = ".....";
	}

	/**
	* Called when the visibility of the canvas changes to true. Starts the intro
    * animation on first show.
	*/
	protected void showNotify() {
		// Only the first show starts the intro; later shows after hideNotify continue on whatever
		// screen was current.
		if(ppScreen == PP_GLOBAL) {
			ppSetScreen(PP_SCREEN_MFORMA);
		}
	}

	/**
	* Called when the visibility of the canvas changes to false
	*/
	public void hideNotify() {
		// Losing visibility pauses the MIDlet through its pauseApp.
		ppMIDlet.pauseApp();
	}

	/**
	* Attempt to clean the image of current screen, attempt to gc() the specified
    * screen and then set the actual screen to current (new) screen
	* @param ppNewScreen the new screen to be set
	*/
	public void ppSetScreen(int ppNewScreen) {

		// First, release what the outgoing screen built. Images are nulled so ppLoadImage loads
		// them again next time, timers are cancelled so no stale notification reaches the next
		// screen, and players are closed.
		switch(ppScreen) {
		case PP_SCREEN_ABOUT:
			readyToPaint = false;
			removeDialog();
			break;
		// The game screen owns two timers and the check sound; all of them stop here so blink and
		// check ticks cannot fire into another screen.
		case PP_SCREEN_GAME:
			readyToPaint = false;
			seedNumImage = null;
			invalidNumImage = null;
			uncheckedNumImage = null;
			verifiedNumImage = null;
			borderImg = null;
			gridImg = null;
			ppImageGC(PP_SCREEN_GAME);
			stopAnimationTimer();
			if(animationTimer2 != null) {
				animationTimer2.cancel();
				animationTimer2 = null;
			}
			removeSound(player1);
			break;
		case PP_SCREEN_HELP:
			readyToPaint = false;
			// The help tick runs only for auto-scrolling dialogs, matching the setup branch below.
			if(dialogConfig.autoScroll) {
				ppStopTick();
			}
			removeDialog();
			break;
		case PP_SCREEN_HELPMENU:
			readyToPaint = false;
			HEADER_IMAGE = null;
			removeMenu();
			break;
		case PP_SCREEN_MAINMENU:
			WASHOUT_IMAGE = null;
			HEADER_IMAGE = null;
			removeMenu();
			break;
		case PP_SCREEN_MFORMA:
			readyToPaint = false;
			ppImageGC(PP_SCREEN_MFORMA);
			stopAnimationTimer();
			break;
		case PP_SCREEN_PAUSEMENU:
			readyToPaint = false;
			WASHOUT_IMAGE = null;
			removeMenu();
			break;
		case PP_SCREEN_PROGRESS:
			readyToPaint = false;
			HEADER_IMAGE = null;
			ppImageGC(PP_SCREEN_PROGRESS);
			stopAnimationTimer();
			break;
		case PP_SCREEN_PUZZLEPAD:
			readyToPaint = false;
			ppImageGC(PP_SCREEN_PUZZLEPAD);
			seedNumImage = null;
			stopAnimationTimer();
			break;
		case PP_SCREEN_PUZZLEPADMENU:
			readyToPaint = false;
			HEADER_IMAGE = null;
			removeMenu();
			break;
		case PP_SCREEN_PUZZLEPAD_PAUSEMENU:
			readyToPaint = false;
			WASHOUT_IMAGE = null;
			removeMenu();
			break;
		case PP_SCREEN_SPLASH:
			readyToPaint = false;
			ppImageGC(PP_SCREEN_SPLASH);
			stopAnimationTimer();
			removeSound(player);
			break;
		case PP_SCREEN_TOPSCORES:
			readyToPaint = false;
			HEADER_IMAGE = null;
			removeMenu();
			break;
		case PP_SCREEN_TUTORIAL:
			readyToPaint = false;
			ppStopTick();
			removeDialog();
			break;
		}

		// Setup of the incoming screen; each branch sets readyToPaint only after its images and
		// its menu or dialog exist.
		ppScreen = ppNewScreen;

		switch(ppScreen) {
		case PP_SCREEN_ABOUT:
			setupDialog();
			initAbout();
			dialog.setDialogConfig(dialogConfig);
			dialog.setText("(c)2007 Brightleaf Games\n\nSuDoku Garden V" + versionNumber
					+ "\n\n" + Strings.HELP_FOOTER + "\n\n" + "http:// www.brightleafgames.example/ sudokugarden" + "\n\n");
			readyToPaint = true;
			repaint();
			break;
		case PP_SCREEN_GAME:
			ppLoadAllImages(PP_SCREEN_GAME);
			// Piece images are strips of nine digit glyphs. Game type 1 uses the files with an s
			// suffix, and the pad uses the border and grid files with a p suffix.
			seedNumImage = ppLoadImage("/seed" + (gameType == 1 ? "s" : "") + ".png", seedNumImage);
			invalidNumImage = ppLoadImage("/invalid" + (gameType == 1 ? "s" : "") + ".png", invalidNumImage);
			uncheckedNumImage = ppLoadImage("/unchecked" + (gameType == 1 ? "s" : "") + ".png", uncheckedNumImage);
			verifiedNumImage = ppLoadImage("/verified" + (gameType == 1 ? "s" : "") + ".png", verifiedNumImage);
			borderImg = ppLoadImage("/border" + (puzzlePad ? "p" : "") + ".png", borderImg);
			gridImg = ppLoadImage("/grid" + (puzzlePad ? "p" : "") + ".png", gridImg);
			// Cell positions depend on the grid image, so this must run before anything is
			// painted.
			computeGridLocation(gridImg);

			if(showTips) {
				String tips = Strings.GAME_TIP_EASY;

				switch(difficulty) {
				case DIFFICULTY_MEDIUM:
					tips = Strings.GAME_TIP_MEDIUM;
					break;
				case DIFFICULTY_HARD:
					tips = Strings.GAME_TIP_HARD;
					break;
				}
				showSoftKeys = true;
				// A saved game with unchanged options gets the continue prompt; its soft keys are
				// handled in the overlay branch of the game screen in keyPressed.
				if(!gameOptionsHaveChanged && (savedGameStates || savedPuzzleStates)) {
					showMessage(pp_canvas_width / 4* 3, 0, COLOR_GRAY, COLOR_YELLOW, 5, 0, null, "\nContinue from last saved game?\n", true, true);
				}
				else {
					showMessage(pp_canvas_width / 4* 3, 0, COLOR_GRAY, COLOR_YELLOW, 5, 0, null, "\n" + tips + "\n", true, false);
				}
			}
			// moveCount is 0 only for a fresh start; initGame sets it to 1, so returning from the
			// pause menu or a check skips this block and keeps the board.
			if(moveCount == 0) {
				initGame();
				if(!savedGameStates && !puzzlePad) {
					setupSeeds(game.gameboard);
				}
			}
			// Two repeating timers: 300 ms for the cursor blink and the game-over countdown, and
			// 200 ms for the check animation. ppNotify tells them apart by the duration string.
			startAnimationTimer(PP_SCREEN_GAME, ANIMATE_GAME_DURATION, true);
			animationTimer2 = new Timer();
			animationTimer2.schedule(new GameTimer(this, this, PP_SCREEN_GAME, ANIMATE_BACKGROUND_DURATION), 0, ANIMATE_BACKGROUND_DURATION);
			// The check sound is loaded on each visit and closed again when the game screen is
			// left.
			player1 = loadSound("check.mid", "audio/midi");
			volumeControl1 = (VolumeControl)player1.getControl("VolumeControl");
			volumeControl1.setLevel(100);
			readyToPaint = true;
			gameOptionsHaveChanged = false;
			break;
		case PP_SCREEN_HELP:
			setupDialog();
			initHelp();
			dialog.setDialogConfig(dialogConfig);
			dialog.setText(helpText);
			if(dialogConfig.autoScroll) {
				ppStartTick(500);
			}
			readyToPaint = true;
			repaint();
			break;
		case PP_SCREEN_HELPMENU:
			setupMenu(true);
			initHelpMenu();
			menu.setMenuConfig(menuConfig);
			readyToPaint = true;
			repaint();
			break;
		case PP_SCREEN_MAINMENU:
			setupMenu(true);
			initMainMenu();
			// initMainMenu builds new items, so the remembered type and difficulty choices are
			// copied back into them afterwards.
			menuItems[0].value_Index = currentGameType;
			menuItems[1].value_Index = currentDifficulty;
			// Entering the main menu drops any game in progress.
			game = null;
			playGame = false;
			menu.setMenuConfig(menuConfig);
			repaint();
			break;
		case PP_SCREEN_MFORMA:
			ppLoadAllImages(PP_SCREEN_MFORMA);
			// Half the canvas size; animateMForma uses HALF_WIDTH as the travel distance of the
			// intro slide.
			HALF_WIDTH = pp_canvas_width >> 1;
			HALF_HEIGHT = pp_canvas_height >> 1;
			// One-shot timer; animateMForma restarts it for each frame until the slide is done.
			startAnimationTimer(PP_SCREEN_MFORMA, MFRAMERATE, false);
			readyToPaint = true;
			break;
		case PP_SCREEN_OUTRO:
			ppLoadAllImages(PP_SCREEN_OUTRO);
			// The outro needs only its own image, so the shared images are released as well; 3 s
			// later ppNotify exits the app.
			ppImageGC(PP_GLOBAL);
			startAnimationTimer(PP_SCREEN_OUTRO, 3000, false);
			readyToPaint = true;
			break;
		case PP_SCREEN_PAUSEMENU:
			setupMenu(false);
			initPauseMenu();
			menu.setMenuConfig(menuConfig);
			readyToPaint = true;
			repaint();
			break;
		case PP_SCREEN_PROGRESS:
			ppLoadAllImages(PP_SCREEN_PROGRESS);
			// Repeating 1 s tick; ppNotify counts delayCount down on it and then switches to
			// gotoScreen.
			startAnimationTimer(PP_SCREEN_PROGRESS, PROGRESS_SCREEN_DURATION, true);
			numDots = 1;
			// Header image 0, which paint draws centred at the top of the progress screen.
			loadHeader(0);
			readyToPaint = true;
			break;
		case PP_SCREEN_PUZZLEPAD:
			ppLoadAllImages(PP_SCREEN_PUZZLEPAD);
			seedNumImage = ppLoadImage("/seed.png", seedNumImage);
			// Here the pad grid image decides the cell positions.
			computeGridLocation(PP_IMAGE_PAD_BOARD_GRID);
			if(showTips) {
				showSoftKeys = true;
				showMessage(pp_canvas_width / 4* 3, 0, COLOR_GRAY, COLOR_YELLOW, 5, 0, null, "\n" + Strings.PUZZLE_PAD_TIP + "\n", true, false);
			}
			// Every nonzero cell counts; an empty pad is cleared outright.
			moveCount = countSeeds(puzzleBoard);
			initPuzzlePad();
			if(moveCount == 0) {
				clearPuzzle();
			}
			startAnimationTimer(PP_SCREEN_PUZZLEPAD, ANIMATE_GAME_DURATION, true);
			readyToPaint = true;
			break;
		case PP_SCREEN_PUZZLEPADMENU:
			setupMenu(true);
			initPuzzlePadMenu();
			menu.setMenuConfig(menuConfig);
			readyToPaint = true;
			repaint();
			playOption = false;
			break;
		case PP_SCREEN_PUZZLEPAD_PAUSEMENU:
			setupMenu(false);
			initPuzzlePadPauseMenu();
			menu.setMenuConfig(menuConfig);
			readyToPaint = true;
			repaint();
			break;
		case PP_SCREEN_SPLASH:
			ppLoadAllImages(PP_SCREEN_SPLASH);
			// Sleeps 100 ms on the calling thread before starting the intro sound; an interruption
			// is only printed.
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				System.out.println("ppSetScreen screen splash e:" + e);
			}
			playSound(player);
			// One-shot 4 s timer, after which ppNotify loads the strings and opens the main menu.
			startAnimationTimer(PP_SCREEN_SPLASH, 4000, false);
			readyToPaint = true;
			break;
		case PP_SCREEN_TOPSCORES:
			setupMenu(true);
			initTopScores();
			// The summary is wrapped once here to the canvas width less 5 pixels and reused by
			// every paint.
			gameSummary = MFONT_MENU.wrap(gameSummary_Text, pp_canvas_width - 5);
			menu.setMenuConfig(menuConfig);
			readyToPaint = true;
			repaint();
			break;
		case PP_SCREEN_TUTORIAL:
			setupDialog();
			initTutorial();
			dialog.setDialogConfig(dialogConfig);
			// The 1 s tick animates the three-frame chapter images, and changeChapter then fills
			// the dialog with the current chapter.
			ppStartTick(1000);
			changeChapter(chapterIndex);
			readyToPaint = true;
			repaint();
			break;
		}

		// repaint only queues a paint; serviceRepaints forces it through right away so the new
		// screen is drawn before this method returns.
		repaint();
		// A canvas that is not the current screen has nothing to service.
		if(isShown()) {
			serviceRepaints();
		}
	}

	/**
	* Show overlay
	* @param overlay the overlay value
	*/
	public void ppShowOverlay(int overlay) {

        switch(overlay) {

		// Expects showMessage to have built dialog and dialogConfig already. The dots animation
		// gets its own repeating 1 s timer, which ppHideOverlay cancels.
		case PP_OVERLAY_MESSAGE:
			ppVisibleMESSAGE = true;
			dotIndex = 0;
			dialog.setDialogConfig(dialogConfig);
			dialog.resetTextPos();
			if(animateDots) {
				animationTimer3 = new Timer();
				animationTimer3.schedule(new GameTimer(this, this, PP_OVERLAY_MESSAGE, PROGRESS_SCREEN_DURATION), 0, PROGRESS_SCREEN_DURATION);
			}

			// readyPaint and ppVisibleMESSAGE together gate the overlay paint at the end of paint.
			readyPaint = true;

			repaint();
			repaint();

			break;
		}

	}

	/**
	* Hide overlay
	* @param overlay the overlay value
	*/
	public void ppHideOverlay(int overlay) {
        switch(overlay){
		case PP_OVERLAY_MESSAGE:
			// Stops the dots timer, releases the dialog built by showMessage, and repaints without
			// the overlay.
			readyPaint = false;
			if(animationTimer3 != null) {
				animationTimer3.cancel();
				animationTimer3 = null;
			}
			removeDialog();
			ppVisibleMESSAGE = false;
			repaint();
			break;
		}
	}

	/**
	* Queues a notification to be handled on the UI thread
	* @param pp_notify_screen screen to notify
	* @param pp_notify_param notification parameter
	*/
	public void ppSerialNotify(int pp_notify_screen, Object pp_notify_param) {

		// Called from timer threads: the notification is wrapped in a PPSerialTask and queued with
		// callSerially, so ppNotify later runs on the UI event thread in order with paint and key
		// events.
		PPSerialTask ppSerialTask = new PPSerialTask();
		ppSerialTask.setNotify(this, pp_notify_screen, pp_notify_param);
		Display.getDisplay(ppMIDlet).callSerially(ppSerialTask);

	}

	/**
	* Handles a notification for the given screen
	* @param pp_notify_screen screen to notify
	* @param pp_notify_param notification parameter
	*/
	public void ppNotify(int pp_notify_screen, Object pp_notify_param) {
		// Receives every timer event after it has been serialised; for the game screen the param
		// is the timer's duration as a string, which is how the blink timer and the check timer
		// are told apart.
		switch(pp_notify_screen) {
		case PP_SCREEN_SPLASH:
			// The splash timeout loads the strings for the chosen language before the main menu
			// builds its items from them.
			Strings.load(iLanguageSelection);
			initStringResources();
			ppSetScreen(PP_SCREEN_MAINMENU);
			break;
		case PP_SCREEN_MFORMA:
			animateMForma();
			break;
		case PP_SCREEN_GAME:
			if(((String)pp_notify_param).equals(String.valueOf(ANIMATE_GAME_DURATION))) {
				blinkCursor = !blinkCursor;
				// Game-over countdown: checkBoard sets gameOverCount to 10 on a win or 5 when
				// showing a solution, and each 300 ms tick lowers it, so the zen screen lasts
				// about 3 s or 1.5 s.
				if(gameOver && gameOverCount > 0) {
					if(--gameOverCount == 0) {
						removeSound(player);
						moveCount = 0;
						// A finished pad game drops the player's entries, keeps the seeds and
						// stores the pad board as solved before returning to the pad menu.
						if(puzzlePad) {
							cleanBoard(puzzleBoard);
							ppMIDlet.storeGameboardData("puzzleboard", puzzleBoard, game.solutionBoard, PUZZLE_SOLVED, 0, difficulty);
							ppSetScreen(PP_SCREEN_PUZZLEPADMENU);
						}
						else {
							// Cell 0 is overwritten with INVALID_BOARD before the board is stored.
							game.gameboard[0] = INVALID_BOARD;
							ppMIDlet.storeGameboardData("gameboard", game.gameboard, game.solutionBoard, game.cutterIndex, gameType, difficulty);
							// After a revealed solution a new game starts; after a win the summary
							// screen follows.
							if(solvePuzzle) {
								startGame(false);
							}
							else {
								gameSummary_Text = getGameSummary(score, 0);
								ppSetScreen(PP_SCREEN_TOPSCORES);
							}
						}
					}
				}
				repaint();
			}
			if(((String)pp_notify_param).equals(String.valueOf(ANIMATE_BACKGROUND_DURATION))) {
				// Check animation: checkCount runs 3, 2, 1, 0 on the 200 ms tick. verifyPieces is
				// called on every tick at 0; it only promotes pre-verified cells, so it changes
				// nothing once none remain.
				if(checkCount > 0) {
					checkCount--;
				}
				if(checkCount == 0) {
					verifyPieces();
				}
				repaint();
			}
			break;
		case PP_SCREEN_OUTRO:
			readyToPaint = false;
			stopAnimationTimer();
			ppMIDlet.exitApp();
			break;
		case PP_SCREEN_PROGRESS:
			if(((String)pp_notify_param).equals(String.valueOf(PROGRESS_SCREEN_DURATION))) {
				// Post-increment trace with five dots: the old value is compared with 5 and the
				// incremented value is kept unless the old value was already 5, so the count
				// cycles 0, 1, 2, 3, 4, 5, 0.
				numDots = (numDots++ >= dots.length() ? 0 : numDots);
				if(--delayCount <= 0) {
					// Switching to the game waits for game.ready; each miss adds 2 more ticks.
					if(gotoScreen == PP_SCREEN_GAME) {
						if(game != null) {
							if(game.ready) {
								ppSetScreen(gotoScreen);
							}
							else {
								delayCount += 2;
							}
						}
					}
					else {
						ppSetScreen(gotoScreen);
					}
				}
				else {
					repaint();
				}
			}
			break;
		case PP_SCREEN_PUZZLEPAD:
			if(((String)pp_notify_param).equals(String.valueOf(ANIMATE_GAME_DURATION))) {
				blinkCursor = !blinkCursor;
				repaint();
			}
			break;
		case PP_OVERLAY_MESSAGE:
			if(((String)pp_notify_param).equals(String.valueOf(PROGRESS_SCREEN_DURATION))) {
				// Same post-increment cycle as numDots: dotIndex runs 0..5 over the five
				// characters of moreDots.
				dotIndex = (dotIndex++ >= moreDots.length() ? 0 : dotIndex);
				repaint();
			}
			break;
		}
	}

	/**
	 * Trial and language state. bTrialExpired replaces every screen but the outro with the
	 * buy/exit page, bShowLanguage shows the language chooser, and iLanguageSelection (0 or 1)
	 * picks the Strings set.
	 */
	boolean bTrialExpired = false;
	boolean bShowLanguage = false;
	int iLanguageSelection = 0;
	String sBuyGameLink;

	/**
	* @param g graphics of canvas
	*/
	public void paint(Graphics g) {

		// The expired-trial page is painted instead of the current screen and the method returns
		// early; the outro is exempt so the exit image still shows.
		if(bTrialExpired && ppScreen != PP_SCREEN_OUTRO) {
			g.setColor(COLOR_SAND);
			g.setClip(0, 0, pp_canvas_width, pp_canvas_height);
			g.fillRect(0, 0, pp_canvas_width, pp_canvas_height);
			g.setColor(COLOR_BLACK);
			if(iLanguageSelection == 0) {
				g.drawString("This trial has expired.", pp_canvas_width >> 1, (pp_canvas_height >> 1) - 40, Graphics.TOP | Graphics.HCENTER);
				g.drawString("If you would like to buy", pp_canvas_width >> 1, (pp_canvas_height >> 1) - 20, Graphics.TOP | Graphics.HCENTER);
				g.drawString("the full version,", pp_canvas_width >> 1, (pp_canvas_height >> 1), Graphics.TOP | Graphics.HCENTER);
				g.drawString("press BUY.", pp_canvas_width >> 1, (pp_canvas_height >> 1) + 20, Graphics.TOP | Graphics.HCENTER);
				g.drawString("BUY", 2, pp_canvas_height - 2, Graphics.BOTTOM | Graphics.LEFT);
				g.drawString("EXIT", pp_canvas_width - 2, pp_canvas_height - 2, Graphics.BOTTOM | Graphics.RIGHT);
			}
			else {
				g.drawString("Cette d" + (char)233 + "mo", pp_canvas_width >> 1, (pp_canvas_height >> 1) - 40, Graphics.TOP | Graphics.HCENTER);
				g.drawString("est termin" + (char)233 + "e.", pp_canvas_width >> 1, (pp_canvas_height >> 1) - 20, Graphics.TOP | Graphics.HCENTER);
				g.drawString("Pour acheter la version", pp_canvas_width >> 1, (pp_canvas_height >> 1), Graphics.TOP | Graphics.HCENTER);
				g.drawString("compl" + (char)232 + "te,", pp_canvas_width >> 1, (pp_canvas_height >> 1) + 20, Graphics.TOP | Graphics.HCENTER);
				g.drawString("s" + (char)233 + "lectionne ACHETER.", pp_canvas_width >> 1, (pp_canvas_height >> 1) + 40, Graphics.TOP | Graphics.HCENTER);
				g.drawString("ACHETER", 2, pp_canvas_height - 2, Graphics.BOTTOM | Graphics.LEFT);
				g.drawString("QUITTER", pp_canvas_width - 2, pp_canvas_height - 2, Graphics.BOTTOM | Graphics.RIGHT);
			}
			return;
		}

		// The language chooser also replaces the current screen; the highlight rectangle moves
		// down 16 pixels per selection index.
		if(bShowLanguage) {
			g.setColor(COLOR_SAND);
			g.setClip(0, 0, pp_canvas_width, pp_canvas_height);
			g.fillRect(0, 0, pp_canvas_width, pp_canvas_height);
			g.setColor(COLOR_BLACK);
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
			g.drawString("Choose Language", pp_canvas_width >> 1, 4, Graphics.TOP | Graphics.HCENTER);
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			g.drawString("English", 20, (pp_canvas_height >> 1) - 32, Graphics.TOP | Graphics.LEFT);
			g.drawString("Fran" + (char)231 + "ais", 20, (pp_canvas_height >> 1) - 16, Graphics.TOP | Graphics.LEFT);
			g.drawString("OK", pp_canvas_width - 2, pp_canvas_height - 2, Graphics.BOTTOM | Graphics.RIGHT);
			g.setColor(0x0000ff00);
			// The rectangle width is the width of the longer label plus 4 pixels of margin.
			g.drawRect(18, (pp_canvas_height >> 1) - 32 + iLanguageSelection* 16, Font.getDefaultFont().stringWidth("Fran" + (char)231 + "ais") + 4, 16);
			return;
		}

		switch(ppScreen) {

		case PP_SCREEN_ABOUT:
			if(readyToPaint) {
				g.setColor(COLOR_SAND);
				g.setClip(0, 0, pp_canvas_width, pp_canvas_height);
				g.fillRect(0, 0, pp_canvas_width, pp_canvas_height);
				dialog.paint(g, Graphics.TOP | Graphics.LEFT);
				drawSoftKeys(g, SOFT_KEY_NONE, SOFT_KEY_BACK);
			}
			break;
		case PP_SCREEN_GAME:
			if(readyToPaint) {
				paintGame(g);
			}
			break;
		case PP_SCREEN_HELP:
			if(readyToPaint) {
				paintHelp(g);
			}
			break;
		case PP_SCREEN_HELPMENU:
			paintHelpmenu(g);
			break;
		case PP_SCREEN_MAINMENU:
			paintMainmenu(g);
			break;
		case PP_SCREEN_MFORMA:
			if(readyToPaint) {
				g.setColor(COLOR_BLACK);
				g.setClip(0, 0, pp_canvas_width, pp_canvas_height);
				g.fillRect(0, 0, pp_canvas_width, pp_canvas_height);
				g.drawImage(PP_IMAGE_MFX0, pp_canvas_width / 2, pp_canvas_height / 2, Graphics.VCENTER | Graphics.HCENTER);
			}
			break;
		case PP_SCREEN_OUTRO:
			if(readyToPaint) {
				g.setColor(COLOR_BLACK);
				g.setClip(0, 0, pp_canvas_width, pp_canvas_height);
				g.fillRect(0, 0, pp_canvas_width, pp_canvas_height);
				g.drawImage(PP_IMAGE_MFX0, pp_canvas_width / 2, pp_canvas_height / 2, Graphics.VCENTER | Graphics.HCENTER);
				MFONT_WHITE.drawString(g, "(c)2007 Brightleaf Games", pp_canvas_width / 2,                 12, Graphics.TOP    | Graphics.HCENTER);
				MFONT_WHITE.drawString(g, "brightleafgames.example/sudokugarden", pp_canvas_width / 2, pp_canvas_height - 20, Graphics.TOP | Graphics.HCENTER);
			}
			break;
		case PP_SCREEN_PAUSEMENU:
			if(readyToPaint) {
				paintPause(g);
			}
			break;
		case PP_SCREEN_PROGRESS:
			if(readyToPaint) {
				g.setColor(COLOR_SAND);
				g.setClip(0, 0, pp_canvas_width, pp_canvas_height);
				g.fillRect(0, 0, pp_canvas_width, pp_canvas_height);

				// x is computed from the text with all five dots, so the left edge stays in place
				// while the dots grow.
				MFONT_MENU.drawString(g, displayMessage + dots.substring(0, numDots), pp_canvas_width / 2 - MFONT_MENU.stringWidth(displayMessage + dots) / 2,  pp_canvas_height / 2 - MFONT_MENU.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
				g.drawImage(PP_IMAGE_PROGRESS_IMAGE, 0, 0, Graphics.LEFT | Graphics.TOP);
				g.drawImage(HEADER_IMAGE, pp_canvas_width / 2 - HEADER_IMAGE.getWidth() / 2, 0, Graphics.LEFT | Graphics.TOP);
				MFONT_MENU.drawString(g, displayMessage + dots.substring(0, numDots), pp_canvas_width / 2 - MFONT_MENU.stringWidth(displayMessage + dots) / 2,  pp_canvas_height / 2 - MFONT_MENU.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
			}
			break;
		case PP_SCREEN_PUZZLEPAD:
			if(readyToPaint) {
				paintPuzzlePad(g);
			}
			break;
		case PP_SCREEN_PUZZLEPADMENU:
			if(readyToPaint) {
				paintPuzzlepadMenu(g);
			}
			break;
		case PP_SCREEN_PUZZLEPAD_PAUSEMENU:
			if(readyToPaint) {
				paintPuzzlePadPause(g);
			}
			break;
		case PP_SCREEN_SPLASH:
			if(readyToPaint) {
				g.setColor(COLOR_SAND);
				g.setClip(0, 0, pp_canvas_width, pp_canvas_height);
				g.fillRect(0, 0, pp_canvas_width, pp_canvas_height);
				g.drawImage(PP_IMAGE_SPLASH_IMAGE, pp_canvas_width / 2, pp_canvas_height / 2, Graphics.VCENTER | Graphics.HCENTER);
			}
			break;
		case PP_SCREEN_TUTORIAL:
			if(readyToPaint) {
				paintTutorial(g);
			}
			break;
		case PP_SCREEN_TOPSCORES:
			if(readyToPaint) {
				paintTopscores(g);
			}
			break;
		}

    	// The message overlay is painted last so it sits above any screen.
    	if (ppVisibleMESSAGE && readyPaint) {

    		paintMessage(g);

		}
	}

	/**
	* @param pp_key_code code of the pressed key
	*/
	public void keyPressed(int pp_key_code) {

		// Once the trial has expired, only its two soft keys are handled.
		if(bTrialExpired) {
			// The left soft key ends through the outro. The right soft key opens the Buy-URL
			// descriptor property with platformRequest and then destroys the MIDlet, or goes to
			// the outro if the property is absent.
			if(pp_key_code == leftSoftKey) {
				ppSetScreen(PP_SCREEN_OUTRO);
				repaint();
			}
			else if(pp_key_code == rightSoftKey) {
				sBuyGameLink = ppMIDlet.getAppProperty("Buy-URL");
				if(sBuyGameLink != null) {
					try {
						ppMIDlet.platformRequest(sBuyGameLink);
					} catch (Exception e) {
						e.printStackTrace();
					}
					ppMIDlet.notifyDestroyed();
				}
				else {
					ppSetScreen(PP_SCREEN_OUTRO);
					repaint();
				}
			}
			return;
		}

		// Soft keys and code 0 come back as 9999 here, so they never match FIRE or a direction
		// below.
		int pp_game_action = getGameAction(pp_key_code);

		if(bShowLanguage) {
			// There are only two languages, so either arrow toggles between 0 and 1.
			if(pp_game_action == UP || pp_game_action == DOWN) {
				if(iLanguageSelection == 0) {
					iLanguageSelection = 1;
				}
				else {
					iLanguageSelection = 0;
				}
				repaint();
				return;
			}
			if(pp_key_code == leftSoftKey || pp_game_action == FIRE) {
				Strings.load(iLanguageSelection);
				initStringResources();
				bShowLanguage = false;
				// If the session limit was reached while the chooser was up, the expired page is
				// shown now instead of the splash.
				if(ppMIDlet.bSessionUp) {
					bTrialExpired = true;
				}
				else {
					ppSetScreen(PP_SCREEN_SPLASH);
				}
				repaint();
				return;
			}
		}

		// With a message up and appControl false, the dialog gets the key first so it can scroll;
		// the screen branch below still runs.
		if(ppVisibleMESSAGE && !appControl) {
				dialog.keyPressed(pp_game_action, pp_key_code);
				repaint();
		}

        switch(ppScreen) {

		case PP_SCREEN_ABOUT:
			dialog.keyPressed(pp_game_action, pp_key_code);
			repaint();
			if(pp_game_action == FIRE || pp_key_code == rightSoftKey) {
				ppSetScreen(PP_SCREEN_MAINMENU);
			}
			break;
		case PP_SCREEN_GAME:
			if(!ppVisibleMESSAGE) {

				if(!gameOver) {
					// While a digit is being chosen, the pause key only cancels the choice;
					// otherwise it opens the pause menu. The key is ignored while a revealed
					// solution is shown.
					if((pp_key_code == KEY_NUM0 || pp_key_code == leftSoftKey) && !solvePuzzle) {
						if(focus) {
							focus = !focus;
						}
						else {
							ppSetScreen(PP_SCREEN_PAUSEMENU);
						}
					}
					else if(pp_key_code == rightSoftKey || pp_game_action == FIRE) {
						// Only free cells, neither seed nor verified, can be edited; FIRE on a
						// fixed cell runs a check instead.
						if(!isVerifiedPiece(game.gameboard[cursorX + (cursorY * 9)]) && !isSeedPiece(game.gameboard[cursorX + (cursorY * 9)])) {
							focus = !focus;
							if(focus) {
								findUnusedNumbers(true);
							}
							else {
								if(selections[selectionIndex] != 0) {
									// A chosen digit is stored as unchecked with offset 500, so 7
									// becomes 507; the trailing 0 entry clears the cell.
									game.gameboard[cursorX + (cursorY * 9)] = selections[selectionIndex] + UNCHECKED_GAME_PIECE_OFFSET;
								}
								else {
									game.gameboard[cursorX + (cursorY * 9)] = selections[selectionIndex];
								}
								moveCount++;
								// Hard difficulty checks only a full board, so the filled state is
								// refreshed after each entry.
								if(difficulty == DIFFICULTY_HARD) {
									allFilled = filledBoard();
								}
							}
						}
						else {
							if(difficulty == DIFFICULTY_HARD) {
								allFilled = filledBoard();
								if(allFilled) {
									gameOver = checkBoard();
									allFilled = false;
								}
							}
							else {
								gameOver = checkBoard();
							}
						}
						// Every select or check is saved at once, under puzzleboard for pad games
						// and under gameboard otherwise.
						ppMIDlet.storeGameboardData((puzzlePad ? "puzzleboard" : "gameboard"), game.gameboard, game.solutionBoard, game.cutterIndex, gameType, difficulty);
					}

					if(!focus) {
						if(pp_game_action == LEFT || pp_game_action == RIGHT) {
							// The cursor wraps: moving right from column 8 goes to column 0, and
							// moving left from column 0 goes to column 8; rows behave the same
							// way.
							cursorX += (pp_game_action == RIGHT ? 1 : -1);
							if(cursorX >= 9) {
								cursorX = 0;
							}
							if(cursorX < 0) {
								cursorX = 8;
							}
						}
						else if(pp_game_action == DOWN || pp_game_action == UP) {
							cursorY += (pp_game_action == DOWN ? 1 : -1);
							if(cursorY >= 9) {
								cursorY = 0;
							}
							if(cursorY < 0) {
								cursorY = 8;
							}
						}
						else if(pp_key_code == KEY_NUM1 || pp_key_code == KEY_NUM3) {
							// Keys 1 and 3 also run a check, with the same rule for hard
							// difficulty.
							if(difficulty == DIFFICULTY_HARD) {
								if(allFilled) {
									gameOver = checkBoard();
									allFilled = false;
								}
							}
							else {
								gameOver = checkBoard();
							}
							ppMIDlet.storeGameboardData((puzzlePad ? "puzzleboard" : "gameboard"), game.gameboard, game.solutionBoard, game.cutterIndex, gameType, difficulty);
						}
					}
					else {
						if(pp_game_action == LEFT || pp_game_action == UP) {
							// The selection wraps over 0..selectionIndexEnd; for example, with an
							// end of 6, moving left from 0 selects 6, the clear entry.
							selectionIndex--;
							selectionIndex = (selectionIndex < 0 ? selectionIndexEnd : selectionIndex);
						}
						else if(pp_game_action == RIGHT || pp_game_action == DOWN) {
							selectionIndex++;
							selectionIndex = (selectionIndex > selectionIndexEnd ? 0 : selectionIndex);
						}
					}
				}
			}
			else {
				// With the overlay up, OK dismisses the message. The left soft key works only when
				// a saved game exists: it dismisses the message and reveals the solution through
				// solveGame.
				if(pp_game_action == FIRE || pp_key_code == rightSoftKey) {
					showSoftKeys = false;
					ppHideOverlay(PP_OVERLAY_MESSAGE);
				}
				else if(pp_key_code == leftSoftKey && savedGameStates) {
					ppHideOverlay(PP_OVERLAY_MESSAGE);
					solveGame();
					ppSetScreen(PP_SCREEN_GAME);
				}
			}
			repaint();
			break;
		case PP_SCREEN_HELP:
			dialog.keyPressed(pp_game_action, pp_key_code);
			repaint();
			if(pp_game_action == FIRE || pp_key_code == rightSoftKey) {
				ppSetScreen(HELP_BACK_SCREEN);
			}
			break;
		case PP_SCREEN_HELPMENU:
			if(!ppVisibleMESSAGE) {
				menu.keyPressed(pp_game_action, pp_key_code);
				repaint();
				// The item is read after the menu has handled the key, so it reflects any cursor
				// move made by this same press.
				selectedItem = menu.getItem(menu.getCurrentItemIdex());
				if(pp_game_action == FIRE || pp_key_code == rightSoftKey) {

					switch(selectedItem.index) {

					case HELPMENU_TUTORIAL:
						gotoTutorial(PP_SCREEN_HELPMENU);
						break;
					case HELPMENU_HELP:
						// The help text joins several string sections, each split into paragraphs
						// at full stops by insertBreaks.
						gotoHelp(PP_SCREEN_HELPMENU, insertBreaks(Strings.HELP_TEXT)
							+ insertBreaks(Strings.HELP_CHECK)
							+ insertBreaks(Strings.HELP_DIFFICULTY)
							+ insertBreaks(Strings.HELP_PUZZLEPAD)
							+ insertBreaks(Strings.HELP_CHARACTERS)
							+ insertBreaks(helpcontrolText) + "\n");
						break;
					}
				}
				else if(pp_key_code == leftSoftKey) {
					ppSetScreen(PP_SCREEN_MAINMENU);
				}
			}
			break;
		case PP_SCREEN_MAINMENU:
			if(!ppVisibleMESSAGE) {
				menu.keyPressed(pp_game_action, pp_key_code);
				repaint();
				selectedItem = menu.getItem(menu.getCurrentItemIdex());
				// Left and right change an option item's value, and the new choice is saved at
				// once together with the other user settings.
				if(pp_game_action == LEFT || pp_game_action == RIGHT) {

					switch(selectedItem.index) {

					case MAINMENU_PLAY_GAME:
						currentGameType = selectedItem.value_Index;
						ppMIDlet.storeUserData(sound, style, 0, 0, currentDifficulty, currentGameType);
						break;
					case MAINMENU_DIFFICULTY:
						currentDifficulty = selectedItem.value_Index;
						ppMIDlet.storeUserData(sound, style, 0, 0, currentDifficulty, currentGameType);
						break;
					case MAINMENU_SOUND:
						sound = selectedItem.value_Index;
						ppMIDlet.storeUserData(sound, style, 0, 0, currentDifficulty, currentGameType);
						break;
					}
				}
				if(pp_game_action == FIRE || pp_key_code == rightSoftKey) {

					switch(selectedItem.index) {

					case MAINMENU_PLAY_GAME:
						// Loading fills the saved copies. If a saved game was made under other
						// options, a prompt is shown, and its answer is handled by the overlay
						// branch below.
						boolean saved = ppMIDlet.loadGameboardData("gameboard");
						if(saved) {
							if(gameType != currentGameType || difficulty != currentDifficulty) {
								gameOptionsHaveChanged = true;
								showMessage(pp_canvas_width / 4* 3, 0, COLOR_GRAY, COLOR_YELLOW, 5, 0, null, "\n" + Strings.SETTING_CHANGE + "\n" + "Continue from last saved game?", true, false, SOFT_KEY_NO, SOFT_KEY_YES);
								break;
							}
						}
						// Otherwise the menu choices become the live options, and startGame
						// decides between the saved game and a new one.
						gameType = currentGameType;
						difficulty = currentDifficulty;
						startGame(true);
						break;
					case MAINMENU_PUZZLE_PAD:
						ppSetScreen(PP_SCREEN_PUZZLEPADMENU);
						break;
					case MAINMENU_ABOUT:
						ppSetScreen(PP_SCREEN_ABOUT);
						break;
					case MAINMENU_HELP:
						ppSetScreen(PP_SCREEN_HELPMENU);
						break;
					case MAINMENU_BUYGAME:
						// buyGame stays set if the link opens, so the menu is drawn washed out;
						// without a Buy-URL property the menu is simply rebuilt.
						buyGame = true;
						sBuyGameLink = ppMIDlet.getAppProperty("Buy-URL");
						if(sBuyGameLink != null) {
							try {
								ppMIDlet.platformRequest(sBuyGameLink);
							} catch (Exception e) {
								e.printStackTrace();
							}
							ppMIDlet.notifyDestroyed();
						}
						else {
							buyGame = false;
							ppSetScreen(PP_SCREEN_MAINMENU);
						}
						break;
					case MAINMENU_EXIT:
						exitGame = true;
						ppMIDlet.storeUserData(sound, style, 0, 0, currentDifficulty, currentGameType);
						showMessage(pp_canvas_width / 4* 3, 0, COLOR_GRAY, COLOR_YELLOW, 2, 0, null, "\n" + Strings.EXIT_GAME_TEXT + "\n", true, false, SOFT_KEY_NO, SOFT_KEY_YES);
						break;
					}
				}
			}
			else {
				// Answer to the changed-options prompt: OK continues the saved game, and the left
				// soft key starts a fresh game with the new options.
				if(gameOptionsHaveChanged) {
					if(pp_game_action == FIRE || pp_key_code == rightSoftKey) {
						ppHideOverlay(PP_OVERLAY_MESSAGE);
						startGame(true);
						gameOptionsHaveChanged = false;
					}
					else if(pp_key_code == leftSoftKey) {
						ppHideOverlay(PP_OVERLAY_MESSAGE);
						startFreshGame = true;
						startGame(true);
						gameOptionsHaveChanged = false;
					}
				}
				// Answer to the exit prompt: the right soft key exits through the outro, and the
				// left soft key returns to the menu.
				if(exitGame) {
					if(pp_key_code == rightSoftKey) {
						ppHideOverlay(PP_OVERLAY_MESSAGE);
						ppSetScreen(PP_SCREEN_OUTRO);
					}
					else if(pp_key_code == leftSoftKey) {
						exitGame = false;
						ppHideOverlay(PP_OVERLAY_MESSAGE);
						ppSetScreen(PP_SCREEN_MAINMENU);
					}
				}
				else if(buyGame) {
					sBuyGameLink = ppMIDlet.getAppProperty("Buy-URL");
					if(sBuyGameLink != null) {
						try {
							ppMIDlet.platformRequest(sBuyGameLink);
						} catch (Exception e) {
							e.printStackTrace();
						}
						ppMIDlet.notifyDestroyed();
					}
				}
			}
			break;
		case PP_SCREEN_PAUSEMENU:
			if(!ppVisibleMESSAGE) {
				menu.keyPressed(pp_game_action, pp_key_code);
				repaint();
				selectedItem = menu.getItem(menu.getCurrentItemIdex());
				// Only the sound item takes left and right here.
				if(pp_game_action == LEFT || pp_game_action == RIGHT) {

					switch(selectedItem.index) {

					case PAUSEMENU_SOUND:
						sound = selectedItem.value_Index;
						ppMIDlet.storeUserData(sound, style, 0, 0, currentDifficulty, currentGameType);
						break;
					}
				}
				if(pp_game_action == FIRE || pp_key_code == rightSoftKey) {

					switch(selectedItem.index) {

					case PAUSEMENU_RESUME:
						ppSetScreen(PP_SCREEN_GAME);
						break;
					case PAUSEMENU_HELP:
						gotoHelp(PP_SCREEN_PAUSEMENU, insertBreaks(Strings.HELP_TEXT)
							+ insertBreaks(Strings.HELP_CHECK)
							+ insertBreaks(Strings.HELP_DIFFICULTY)
							+ insertBreaks(Strings.HELP_PUZZLEPAD)
							+ insertBreaks(Strings.HELP_CHARACTERS)
							+ insertBreaks(helpcontrolText) + "\n");
						break;
					case PAUSEMENU_ENDGAME:
						// End game asks for confirmation; the answer is handled in the overlay
						// branch below.
						showMessage(pp_canvas_width / 4* 3, 0, COLOR_GRAY, COLOR_YELLOW, 5, 0, null, "\n" + Strings.NEW_PUZZLE_TEXT + "\n", true, false, SOFT_KEY_NO, SOFT_KEY_YES);
						break;
					case PAUSEMENU_CHECK:
						// The game screen is restored first (moveCount keeps the board), and then
						// the board is checked so the check animation plays on it.
						ppSetScreen(PP_SCREEN_GAME);
						if(difficulty == DIFFICULTY_HARD) {
							if(allFilled) {
								gameOver = checkBoard();
								allFilled = false;
							}
						}
						else {
							gameOver = checkBoard();
						}
						break;
					case PAUSEMENU_MAINMENU:
						game = null;
						ppSetScreen(PP_SCREEN_MAINMENU);
						break;
					case PAUSEMENU_PUZZLEPADMENU:
						ppSetScreen(PP_SCREEN_PUZZLEPADMENU);
						break;
					}
				}
			}
			else {
				// Confirming end game reveals the solution on the game screen; declining rebuilds
				// the pause menu.
				if((pp_key_code == rightSoftKey)) {
					ppHideOverlay(PP_OVERLAY_MESSAGE);
					solveGame();
					ppSetScreen(PP_SCREEN_GAME);
				}
				else if(pp_key_code == leftSoftKey) {
					ppHideOverlay(PP_OVERLAY_MESSAGE);
					ppSetScreen(PP_SCREEN_PAUSEMENU);
				}
			}
			break;
		case PP_SCREEN_PUZZLEPAD:
			if(!ppVisibleMESSAGE) {
				if(pp_game_action == FIRE || pp_key_code == rightSoftKey) {
					// After Solve has shown the solution, OK just returns to the pad menu.
					if(solvePuzzle) {
						solvePuzzle = false;
						ppSetScreen(PP_SCREEN_PUZZLEPADMENU);
					}
					else {
						focus = !focus;
						if(focus) {
							findQaulifyNumbers();
						}
						else {
							if(selections[selectionIndex] != 0) {
								// Pad entries are stored as seeds with offset 100, because they
								// become the givens of the puzzle.
								puzzleBoard[cursorX + (cursorY * 9)] = selections[selectionIndex] + SEED_GAME_PIECE_OFFSET;
							}
							else {
								puzzleBoard[cursorX + (cursorY * 9)] = selections[selectionIndex];
							}
							moveCount++;
							ppMIDlet.storeGameboardData("puzzleboard", puzzleBoard, puzzleSolutionBoard, 0, 0, difficulty);
						}
					}
				}
				else if((pp_key_code == KEY_NUM0 || pp_key_code == leftSoftKey)) {
					ppSetScreen(PP_SCREEN_PUZZLEPAD_PAUSEMENU);
				}
				if(!focus) {
					if(pp_game_action == LEFT || pp_game_action == RIGHT) {
						// The direction is right for RIGHT or key 6 and left otherwise; rows work
						// the same way with DOWN or key 8.
						cursorX += (pp_game_action == RIGHT || pp_key_code == KEY_NUM6 ? 1 : -1);
						if(cursorX >= 9) {
							cursorX = 0;
						}
						if(cursorX < 0) {
							cursorX = 8;
						}
					}
					else if(pp_game_action == DOWN || pp_game_action == UP) {
						cursorY += (pp_game_action == DOWN || pp_key_code == KEY_NUM8 ? 1 : -1);
						if(cursorY >= 9) {
							cursorY = 0;
						}
						if(cursorY < 0) {
							cursorY = 8;
						}
					}
				}
				else {
					if(pp_game_action == LEFT || pp_game_action == UP) {
						selectionIndex--;
						selectionIndex = (selectionIndex < 0 ? selectionIndexEnd : selectionIndex);
					}
					else if(pp_game_action == RIGHT || pp_game_action == DOWN) {
						selectionIndex++;
						selectionIndex = (selectionIndex > selectionIndexEnd ? 0 : selectionIndex);
					}
				}
			}
			else {
				if(pp_game_action == FIRE || pp_key_code == rightSoftKey) {
					showSoftKeys = false;
					ppHideOverlay(PP_OVERLAY_MESSAGE);
				}
			}
			repaint();
			break;
		case PP_SCREEN_PUZZLEPAD_PAUSEMENU:
			if(!ppVisibleMESSAGE) {
				menu.keyPressed(pp_game_action, pp_key_code);
				repaint();
				selectedItem = menu.getItem(menu.getCurrentItemIdex());
				if(pp_game_action == FIRE || pp_key_code == rightSoftKey) {

					switch(selectedItem.index) {

					case PUZZLEPAD_PAUSEMENU_RESUME:
						ppSetScreen(PP_SCREEN_PUZZLEPAD);
						break;
					case PUZZLEPAD_PAUSEMENU_HELP:
						gotoHelp(PP_SCREEN_PUZZLEPAD_PAUSEMENU, insertBreaks(Strings.HELP_PUZZLEPAD_TEXT) + "\n");
						break;
					case PUZZLEPAD_PAUSEMENU_PLAY:
						// Play needs at least MIN_NUM_SEEDS filled cells. A pad not yet solved is
						// solved first to prove it has a solution; an already solved pad starts
						// straight away.
						moveCount = countSeeds(puzzleBoard);
						if(moveCount < MIN_NUM_SEEDS) {
							showMessage(pp_canvas_width / 4* 3, 0, COLOR_GRAY, COLOR_YELLOW, 5, 0, null, "\n" + Strings.PUZZLE_PAD_SEEDS + "\n", true, false, SOFT_KEY_NONE, SOFT_KEY_OK);
						}
						else {
							puzzlePad = true;
							if(!puzzleSolved) {
								if(solvePuzzle()) {
									// Tips are shown only when the pad board holds cells other
									// than seeds.
									startGame(!isCleanBoard(puzzleBoard));
									ppSetScreen(PP_SCREEN_GAME);
								}
								else {
									showMessage(pp_canvas_width / 4* 3, 0, COLOR_GRAY, COLOR_YELLOW, 5, 0, null, "\n" + Strings.PUZZLE_PAD_INVALID + "\n\n", true, false, SOFT_KEY_NONE, SOFT_KEY_OK);
								}
							}
							else {
								startGame(!isCleanBoard(puzzleBoard));
								ppSetScreen(PP_SCREEN_GAME);
							}
						}
						break;
					case PUZZLEPAD_PAUSEMENU_SOLVE:
						// Solve shows the solver's answer on the pad with solvePuzzle set, so the
						// next OK returns to the pad menu.
						moveCount = countSeeds(puzzleBoard);
						if(moveCount < MIN_NUM_SEEDS) {
							showMessage(pp_canvas_width / 4* 3, 0, COLOR_GRAY, COLOR_YELLOW, 5, 0, null, "\n" + Strings.PUZZLE_PAD_SEEDS + "\n", true, false);
						}
						else {
							if(solvePuzzle()) {
								ppSetScreen(PP_SCREEN_PUZZLEPAD);
								showSolved();
							}
							else {
								showMessage(pp_canvas_width / 4* 3, 0, COLOR_GRAY, COLOR_YELLOW, 5, 0, null, "\n" + Strings.PUZZLE_PAD_INVALID + "\n", true, false, SOFT_KEY_NONE, SOFT_KEY_OK);
							}
						}
						break;
					case PUZZLEPAD_PAUSEMENU_RESTART:
						clearPuzzle();
						ppSetScreen(PP_SCREEN_PUZZLEPAD);
						break;
					case PUZZLEPAD_PAUSEMENU_PUZZLEPAD_MENU:
						ppSetScreen(PP_SCREEN_PUZZLEPADMENU);
						break;
					}
				}
			}
			else {
				if(pp_game_action == FIRE || pp_key_code == rightSoftKey) {
					ppHideOverlay(PP_OVERLAY_MESSAGE);
				}
			}
			break;
		case PP_SCREEN_PUZZLEPADMENU:
			if(!ppVisibleMESSAGE) {
				menu.keyPressed(pp_game_action, pp_key_code);
				repaint();
				selectedItem = menu.getItem(menu.getCurrentItemIdex());
				if(pp_game_action == FIRE || pp_key_code == rightSoftKey) {
					// The stored pad board is reloaded on every selection, and its cutter tells
					// whether a solution is already known.
					savedPuzzleStates = ppMIDlet.loadGameboardData("puzzleboard");
					if(savedPuzzleStates) {
						System.arraycopy(savedPuzzleboard, 0, puzzleBoard, 0, 81);
						System.arraycopy(savedPuzzleSolutionboard, 0, puzzleSolutionBoard, 0, 81);
						puzzleSolved = (savedPuzzleCutter == PUZZLE_SOLVED);
					}
					switch(selectedItem.index) {
					case PUZZLEPADMENU_CREATE:
						puzzlePad = true;
						showTips = true;
						if(savedPuzzleStates) {
							// Create asks before erasing a stored pad; the answer goes to the
							// overlay branch below.
							showMessage(pp_canvas_width / 4* 3, 0, COLOR_GRAY, COLOR_YELLOW, 5, 0, null, "\n" + Strings.PUZZLE_PAD_ERASE + "\n", true, false, SOFT_KEY_NO, SOFT_KEY_YES);
						}
						else {
							ppSetScreen(PP_SCREEN_PUZZLEPAD);
						}
						break;
					case PUZZLEPADMENU_PLAY:
						// playOption marks that a following message came from Play, so its OK only
						// dismisses the message instead of erasing the pad.
						playOption = true;
						moveCount = countSeeds(puzzleBoard);
						if(moveCount < MIN_NUM_SEEDS) {
							showMessage(pp_canvas_width / 4* 3, 0, COLOR_GRAY, COLOR_YELLOW, 5, 0, null, "\n" + Strings.PUZZLE_PAD_SEEDS + "\n", true, false, SOFT_KEY_NONE, SOFT_KEY_OK);
							break;
						}
						puzzlePad = true;
						if(!puzzleSolved) {
							if(solvePuzzle()) {
								startGame(!isCleanBoard(puzzleBoard));
								ppSetScreen(PP_SCREEN_GAME);
							}
							else {
								showMessage(pp_canvas_width / 4* 3, 0, COLOR_GRAY, COLOR_YELLOW, 5, 0, null,"\n" +  Strings.PUZZLE_PAD_INVALID + "\n\n", true, false, SOFT_KEY_NONE, SOFT_KEY_OK);
							}
						}
						else {
							startGame(!isCleanBoard(puzzleBoard));
							ppSetScreen(PP_SCREEN_GAME);
						}
						break;
					case PUZZLEPADMENU_EDIT:
						puzzlePad = true;
						showTips = false;
						puzzleSolved = false;
						// Edit keeps only the seeds, discards play entries, and forces a new solve
						// before the next Play.
						cleanBoard(puzzleBoard);
						ppSetScreen(PP_SCREEN_PUZZLEPAD);
						break;
					}
				}
				else if(pp_key_code == leftSoftKey) {
					ppSetScreen(PP_SCREEN_MAINMENU);
					// Leaving the pad menu turns pad mode off for the main game.
					savedPuzzleStates = false;
					puzzlePad = false;
				}
			}
			else {
				// With a stored pad, the left soft key declines; OK either confirms erasing (after
				// Create) or dismisses a Play notice.
				if(savedPuzzleStates) {
					if(pp_key_code == leftSoftKey) {
						ppHideOverlay(PP_OVERLAY_MESSAGE);
					}
					else if(pp_game_action == FIRE || pp_key_code == rightSoftKey) {
						ppHideOverlay(PP_OVERLAY_MESSAGE);
						if(!playOption) {
							clearPuzzle();
							ppMIDlet.storeGameboardData("puzzleboard", puzzleBoard, puzzleSolutionBoard, 0, 0, difficulty);
							ppSetScreen(PP_SCREEN_PUZZLEPAD);
						}
						else {
							playOption = false;
						}
					}
				}
				else {
					if(pp_game_action == FIRE || pp_key_code == rightSoftKey) {
						playOption = false;
						ppHideOverlay(PP_OVERLAY_MESSAGE);
					}
				}
			}
			break;
		case PP_SCREEN_TOPSCORES:
			if(!ppVisibleMESSAGE) {
				menu.keyPressed(pp_game_action, pp_key_code);
				repaint();
				selectedItem = menu.getItem(menu.getCurrentItemIdex());
				if(pp_game_action == FIRE || pp_key_code == rightSoftKey) {
					// score is reset before either choice.
					score = 0;
					switch(selectedItem.index) {

					case TOPSCORES_PLAYAGAIN:
						startGame(false);
						break;
					case TOPSCORES_MAINMENU:
						ppSetScreen(PP_SCREEN_MAINMENU);
						break;
					}
				}
			}
			break;
		case PP_SCREEN_TUTORIAL:
			dialog.keyPressed(pp_game_action, pp_key_code);
			repaint();
			// RIGHT also advances, and LEFT goes back, through chapters 0..6. From chapter 6 a new
			// easy game starts.
			if(pp_game_action == FIRE || pp_key_code == rightSoftKey || (pp_game_action == RIGHT && chapterIndex < 7)) {
				if(chapterIndex == 6) {
					// Finishing the tutorial starts a fresh easy game of type 0; copyGameData with
					// false goes through the progress screen.
					gameType = 0;
					difficulty = DIFFICULTY_EASY;
					moveCount = 0;
					savedGameStates = false;
					copyGameData(savedGameStates, savedGameboard, savedSolutionboard, savedCutter);
				}
				else {
					chapterIndex++;
					changeChapter(chapterIndex);
				}
			}
			else if(pp_key_code == leftSoftKey && chapterIndex == 0) {
				ppSetScreen(TUTORIAL_BACK_SCREEN);
			}
			else if((pp_key_code == leftSoftKey || pp_game_action == LEFT) && chapterIndex > 0) {
				chapterIndex--;
				changeChapter(chapterIndex);
			}
			break;
		}
	}

	/**
	* Actions for timer
	* @param screen corresponding screen
	*/
	public synchronized void ppHandleTimer(int screen) {
	}

	/**
	** Actions for tick
	*/
	public synchronized void ppHandleTick() {

		// Runs on the UI thread through PPSerialTask on each tick: the help screen repaints to
		// auto-scroll, and image chapters of the tutorial step through frames 0, 1, 2, 0.
		switch(ppScreen) {
			case PP_SCREEN_HELP:
					repaint();
				break;
			case PP_SCREEN_TUTORIAL:
					if(chapterIndex == 1 || chapterIndex == 3 || chapterIndex == 5) {
						if(++imageIndex > 2) {
							imageIndex = 0;
						}
						repaint();
					}
				break;
		}

        // Ticks are one-shot, so the chain continues only by rescheduling here while
        // ppTickInterval is above 0.
        if(ppTickInterval > 0) {
            ppStartTick(ppTickInterval);
        }
	}

	/**
	* Methods used for loading images and fonts
	* @param screen corresponding screen
	*/
	public void ppLoadAllImages(int screen) {

        // Loads the images one screen needs; ppLoadImage leaves an already loaded image in place,
        // so repeated calls do not reload.
        switch (screen){

        case PP_GLOBAL:
            PP_IMAGE_BORDER_HORIZONTAL_TOP_IMAGE    = ppLoadImage("/borderht.png",PP_IMAGE_BORDER_HORIZONTAL_TOP_IMAGE);
            PP_IMAGE_BORDER_VERTICAL_TOP_IMAGE      = ppLoadImage("/bordervl.png",PP_IMAGE_BORDER_VERTICAL_TOP_IMAGE);
            PP_IMAGE_BORDER_HORIZONTAL_BOTTOM_IMAGE = ppLoadImage("/borderhb.png",PP_IMAGE_BORDER_HORIZONTAL_BOTTOM_IMAGE);
            PP_IMAGE_BORDER_VERTICAL_BOTTOM_IMAGE   = ppLoadImage("/bordervr.png",PP_IMAGE_BORDER_VERTICAL_BOTTOM_IMAGE);
            PP_IMAGE_BORDER_TOPLEFT_IMAGE           = ppLoadImage("/bordertl.png",PP_IMAGE_BORDER_TOPLEFT_IMAGE);
            PP_IMAGE_BORDER_BOTTOMLEFT_IMAGE        = ppLoadImage("/borderbl.png",PP_IMAGE_BORDER_BOTTOMLEFT_IMAGE);
            PP_IMAGE_BORDER_TOPRIGHT_IMAGE          = ppLoadImage("/bordertr.png",PP_IMAGE_BORDER_TOPRIGHT_IMAGE);
            PP_IMAGE_BORDER_BOTTOMRIGHT_IMAGE       = ppLoadImage("/borderbr.png",PP_IMAGE_BORDER_BOTTOMRIGHT_IMAGE);
            PP_IMAGE_SOFT_KEY_IMAGE                 = ppLoadImage("/softbuttons.png",PP_IMAGE_SOFT_KEY_IMAGE);
            PP_IMAGE_MENU_BACKGROUND_IMAGE          = ppLoadImage("/menubk.png",PP_IMAGE_MENU_BACKGROUND_IMAGE);
            PP_IMAGE_BACKGROUND_IMAGE               = ppLoadImage("/bk1.png",PP_IMAGE_BACKGROUND_IMAGE);
            break;
		case PP_SCREEN_GAME:
			PP_IMAGE_ZEN1_IMAGE = ppLoadImage("/zen0.png", PP_IMAGE_ZEN1_IMAGE);
			PP_IMAGE_ZEN2_IMAGE = ppLoadImage("/zen1.png", PP_IMAGE_ZEN2_IMAGE);
			PP_IMAGE_ZEN3_IMAGE = ppLoadImage("/zen2.png", PP_IMAGE_ZEN3_IMAGE);
			PP_IMAGE_WRONG_NUM_IMAGE = ppLoadImage("/wrongnumber.png", PP_IMAGE_WRONG_NUM_IMAGE);
			PP_IMAGE_RIGHT_NUM_IMAGE = ppLoadImage("/rightnumber.png", PP_IMAGE_RIGHT_NUM_IMAGE);
			break;
		case PP_SCREEN_MFORMA:
			PP_IMAGE_MFX0 = ppLoadImage("/mf0.png", PP_IMAGE_MFX0);
			break;
		case PP_SCREEN_OUTRO:
			PP_IMAGE_MFX0 = ppLoadImage("/mf0.png", PP_IMAGE_MFX0);
			break;
		case PP_SCREEN_PROGRESS:
			PP_IMAGE_PROGRESS_IMAGE = ppLoadImage("/menubk.png", PP_IMAGE_PROGRESS_IMAGE);
			break;
		case PP_SCREEN_PUZZLEPAD:
			PP_IMAGE_PAD_BOARD_BORDER = ppLoadImage("/borderp.png", PP_IMAGE_PAD_BOARD_BORDER);
			PP_IMAGE_PAD_BOARD_GRID = ppLoadImage("/gridp.png", PP_IMAGE_PAD_BOARD_GRID);
			break;
		case PP_SCREEN_SPLASH:
			PP_IMAGE_SPLASH_IMAGE = ppLoadImage("/splash.png", PP_IMAGE_SPLASH_IMAGE);
			break;
        }
	}
	/**
	* @param name name of image
	* @param image image
	* @return created image
	*/
    public Image ppLoadImage(String name, Image image) {

        // An image already held is returned unchanged, so a caller must null its field first to
        // force a reload, as loadHeader does.
        if(image != null)
            return image;

        try{
            return Image.createImage(name);
        }catch (Throwable t){
            // Any load failure, errors included, yields a blank 1x1 image, so callers never get
            // null from here.
            return Image.createImage(1, 1);
        }
	}

	/**
	* Releases the images of the given screen
	* @param screen corresponding screen
	*/
	public void ppImageGC(int screen) {

        // Nulls the screen's image fields and then asks for garbage collection so their memory can
        // be reclaimed before the next screen loads.
        switch (screen) {
        case PP_GLOBAL:
            PP_IMAGE_BORDER_HORIZONTAL_TOP_IMAGE    = null;
            PP_IMAGE_BORDER_VERTICAL_TOP_IMAGE      = null;
            PP_IMAGE_BORDER_HORIZONTAL_BOTTOM_IMAGE = null;
            PP_IMAGE_BORDER_VERTICAL_BOTTOM_IMAGE   = null;
            PP_IMAGE_BORDER_TOPLEFT_IMAGE           = null;
            PP_IMAGE_BORDER_BOTTOMLEFT_IMAGE        = null;
            PP_IMAGE_BORDER_TOPRIGHT_IMAGE          = null;
            PP_IMAGE_BORDER_BOTTOMRIGHT_IMAGE       = null;
            PP_IMAGE_SOFT_KEY_IMAGE                 = null;
            PP_IMAGE_MENU_BACKGROUND_IMAGE          = null;
            PP_IMAGE_BACKGROUND_IMAGE               = null;
            break;
		case PP_SCREEN_GAME:
			PP_IMAGE_ZEN1_IMAGE = null;
			PP_IMAGE_ZEN2_IMAGE = null;
			PP_IMAGE_ZEN3_IMAGE = null;
			PP_IMAGE_WRONG_NUM_IMAGE = null;
			PP_IMAGE_RIGHT_NUM_IMAGE = null;
			break;
		case PP_SCREEN_MFORMA:
			PP_IMAGE_MF0 = null;
			PP_IMAGE_MF1 = null;
			break;
		case PP_SCREEN_OUTRO:
			PP_IMAGE_MFX0 = null;
			PP_IMAGE_MFX1 = null;
			break;
		case PP_SCREEN_PROGRESS:
			PP_IMAGE_PROGRESS_IMAGE = null;
			break;
		case PP_SCREEN_PUZZLEPAD:
			PP_IMAGE_PAD_BOARD_BORDER = null;
			PP_IMAGE_PAD_BOARD_GRID = null;
			break;
		case PP_SCREEN_SPLASH:
			PP_IMAGE_SPLASH_IMAGE = null;
			break;
        }

        System.gc();
	}

	/**
	 * Runnable queued with callSerially. It carries a tick (screen -1), a screen timer or a
	 * notification with a parameter, and it updates the session play time before dispatching.
	 */
	class PPSerialTask implements Runnable {

		public static final int SERIALTASK_NONE   = 0;
		public static final int SERIALTASK_TIMER  = 1;
		public static final int SERIALTASK_NOTIFY = 2;

		private int type                            = SERIALTASK_NONE;
		private SudokuGardenMIDletCanvas canvas     = null;
		private int screen                          = -1;
		private Object param                        = null;

		public void setTimer(SudokuGardenMIDletCanvas canvas, int screen) {

			type = SERIALTASK_TIMER;
			this.canvas   = canvas;
			this.screen   = screen;
		}

		public void setNotify(SudokuGardenMIDletCanvas canvas, int screen, Object param) {

			type = SERIALTASK_NOTIFY;
			this.canvas   = canvas;
			this.screen   = screen;
			this.param    = param;
		}

		public void run() {

			// A task that was never set does nothing.
			if(canvas == null) {
				return;
			}

			// Session time in whole seconds since the MIDlet's recorded start; this value and the
			// last session's time are printed on every task.
			canvas.ppMIDlet.iThisSessionGameTime = (int) ((System.currentTimeMillis() - canvas.ppMIDlet.lSessionStartTime) / 1000);
			System.out.println(canvas.ppMIDlet.iThisSessionGameTime);
			System.out.println(canvas.ppMIDlet.iLastSessionGameTime);
			// trial limit in seconds
			if (canvas.ppMIDlet.iThisSessionGameTime + canvas.ppMIDlet.iLastSessionGameTime > 1800) {
				// Over the limit, bSessionUp is set and 1801, one second past the 1800 s limit, is
				// passed to storeSessionData.
				canvas.ppMIDlet.bSessionUp = true;
				// While the intro or the language chooser is up, the expired screen is deferred.
				// The language handler sets it after a choice, using bSessionUp.
				if(!bShowLanguage && ppScreen != PP_SCREEN_MFORMA) {
					// The flag is set on the canvas the task was created for.
					canvas.bTrialExpired = true;
				}
				canvas.ppMIDlet.storeSessionData(1801);
			}

			switch(type) {

			case SERIALTASK_TIMER:
				if(screen == -1) {
                    // ppTickTask is cleared before ppHandleTick runs, so its call to ppStartTick
                    // finds no pending task and schedules the next tick.
                    synchronized (this){ppTickTask = null;}
                    canvas.ppHandleTick();
                }
                else {
                    canvas.ppHandleTimer(screen);
                }
				break;
			case SERIALTASK_NOTIFY:
				canvas.ppNotify(screen, param);
				break;
			}
		}
	}

	/**
	 * TimerTask for the tick chain; it runs on the Timer thread and only queues a PPSerialTask, so
	 * the real work happens on the UI thread.
	 */
	class PPTimerTask extends TimerTask {

		private SudokuGardenMIDlet midlet = null;
		private SudokuGardenMIDletCanvas canvas     = null;
		private int screen                          = -1;

		PPTimerTask(SudokuGardenMIDlet midlet, SudokuGardenMIDletCanvas canvas, int screen) {

			this.midlet  = midlet;
			this.canvas  = canvas;
			this.screen  = screen;
		}

		public void run() {

			PPSerialTask ppSerialTask = new PPSerialTask();
			ppSerialTask.setTimer(canvas, screen);
			Display.getDisplay(midlet).callSerially(ppSerialTask);
		}
	}

	/**
	* @param interval interval of timer
	*/
	public synchronized void ppStartTick(int interval) {

        /* backup the interval in case start tick is called again */
        ppTickInterval = interval;

		// A tick already pending is left alone, so calling this again only updates the interval
		// used by later ticks.
		if(ppTickTask == null) {
			ppTickTask = new PPTimerTask(ppMIDlet, this, -1);
            ppTimer.schedule(ppTickTask, interval);
		}
	}

	/**
	* Cancels the tick timer
	*/
    public synchronized void ppStopTick() {

		// Cancelling the pending task and zeroing the interval together end the chain, since
		// ppHandleTick will not reschedule.
		if(ppTickTask != null) {
			ppTickTask.cancel();
			ppTickTask = null;
		}

        ppTickInterval = 0;
	}

	/**
	* Called when menu appears on the screen
	*/
	public void setupMenu(boolean noBorder) {
		// noBorder true builds a plain colour border for full-screen menus; false builds the image
		// border used by the pause menus. The selector and arrow images stay loaded until
		// removeMenu.
		menu = new Menu();
		if(noBorder) {
			menuBorder = new Border(COLOR_YELLOW, 0, BORDER_ARC);
		}
		else {
			menuBorder = new Border(PP_IMAGE_BORDER_HORIZONTAL_TOP_IMAGE, PP_IMAGE_BORDER_HORIZONTAL_BOTTOM_IMAGE, PP_IMAGE_BORDER_VERTICAL_TOP_IMAGE,  PP_IMAGE_BORDER_VERTICAL_BOTTOM_IMAGE, PP_IMAGE_BORDER_TOPLEFT_IMAGE, PP_IMAGE_BORDER_BOTTOMLEFT_IMAGE, PP_IMAGE_BORDER_TOPRIGHT_IMAGE, PP_IMAGE_BORDER_BOTTOMRIGHT_IMAGE, null, COLOR_YELLOW, BORDER_THICKNESS, BORDER_ARC);
		}
		MENU_SELECTOR = ppLoadImage("/mselect.png", MENU_SELECTOR);
		LEFT_END_IMAGE = ppLoadImage("/le_image.png", LEFT_END_IMAGE);
		RIGHT_END_IMAGE = ppLoadImage("/ri_image.png", RIGHT_END_IMAGE);
	}

	/**
	* Sets all specific variables to null
	*/
	public void removeMenu() {
		// Drops every menu object and its images so the next screen starts from nothing.
		menu = null;
		menuBorder = null;
		menuConfig = null;
        menuItems = null;
		MENU_SELECTOR = null;
		LEFT_END_IMAGE = null;
		RIGHT_END_IMAGE  = null;
        System.gc();
	}

	public void setupDialog() {
		// Each dialog screen or message gets a new Dialog with the image border; the caller builds
		// the config separately.
		dialog = new Dialog();
		dialogBorder = new Border(PP_IMAGE_BORDER_HORIZONTAL_TOP_IMAGE, PP_IMAGE_BORDER_HORIZONTAL_BOTTOM_IMAGE, PP_IMAGE_BORDER_VERTICAL_TOP_IMAGE,  PP_IMAGE_BORDER_VERTICAL_BOTTOM_IMAGE, PP_IMAGE_BORDER_TOPLEFT_IMAGE, PP_IMAGE_BORDER_BOTTOMLEFT_IMAGE, PP_IMAGE_BORDER_TOPRIGHT_IMAGE, PP_IMAGE_BORDER_BOTTOMRIGHT_IMAGE, null, COLOR_YELLOW, BORDER_THICKNESS, BORDER_ARC);
	}

	public void removeDialog() {
		// Drops the dialog, its config and its border; ppHideOverlay and the teardown of the
		// dialog screens call it.
		dialogConfig = null;
		dialog = null;
		dialogBorder = null;
        System.gc();
	}

	public void initNetwork() {
	}

	public void initStringResources() {

		// Called after Strings.load so the controls help follows the chosen language.
		helpcontrolText = Strings.HELP_CONTROLS;
	}

	public int getGameAction(int i) {
		// The two soft key codes and 0 are forced to 9999, which matches no game action, so the
		// handlers can test soft keys and game actions independently.
		if (i == -6 || i == -7 || i == 0)
			return 9999;
		else
			return super.getGameAction(i);
	}

	public void washOut(Graphics g) {
		// Loaded on first use and tiled over the whole canvas to dim the screen behind menus and
		// prompts; ppSetScreen nulls it when a menu screen is left.
		WASHOUT_IMAGE = ppLoadImage("/wash.png", WASHOUT_IMAGE);

		for (int i = 0; i < pp_canvas_width; i += WASHOUT_IMAGE.getWidth()) {
			for (int j = 0; j < pp_canvas_height; j += WASHOUT_IMAGE.getHeight())
				g.drawImage(WASHOUT_IMAGE, i, j, Graphics.TOP | Graphics.LEFT);
		}
	}

	public void drawSoftKeys(Graphics g, int leftKey, int rightKey) {

		// The soft key image is a strip of NUM_SOFT_KEYS equal frames. A key id selects its frame
		// by shifting the strip left by id * width under a clip; for example, with width 20 and id
		// 3 the strip is drawn at x = -60, so frame 3 lands on pixels 0..20.
		int height = PP_IMAGE_SOFT_KEY_IMAGE.getHeight();
		int width = PP_IMAGE_SOFT_KEY_IMAGE.getWidth() / NUM_SOFT_KEYS;

		//reverse the soft keys
		int tempKey = leftKey;
		leftKey = rightKey;
		rightKey = tempKey;

		// After the swap, the first argument's frame is drawn at the right edge and the second's
		// at the left; SOFT_KEY_NONE (-1) draws nothing.
		if (leftKey >= 0) {
			g.setClip(0, pp_canvas_height - height, width, pp_canvas_height);
			g.drawImage(PP_IMAGE_SOFT_KEY_IMAGE, -leftKey * width, pp_canvas_height - height, Graphics.TOP | Graphics.LEFT);
		}
		if (rightKey >= 0) {
			g.setClip(pp_canvas_width - width, pp_canvas_height - height, width, pp_canvas_height);
			g.drawImage(PP_IMAGE_SOFT_KEY_IMAGE, pp_canvas_width - width - rightKey * width, pp_canvas_height - height, Graphics.TOP | Graphics.LEFT);
		}
		// The clip is reset because callers keep drawing after this.
		g.setClip(0, 0, pp_canvas_width, pp_canvas_height);
	}

	public void drawGameBoard(Graphics g, int x, int y, Image boardTileImage) {

		int height = boardTileImage.getHeight();
		int width = boardTileImage.getWidth();

		// Tiles the image in a block 7 tiles wide and 6 tiles high, starting at x, y.
		for (int i = 0; i < width * 7; i += width) {
			for (int j = 0; j < height * 6; j += height) {
				g.drawImage(boardTileImage, i + x, j + y, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	public void drawBackground(Graphics g, Image image, int anchor) {

		int height = image.getHeight();
		int width = image.getWidth();

		// An image larger than half the canvas in both directions is drawn once; smaller images
		// are tiled.
		if(width > pp_canvas_width / 2 && height > pp_canvas_height / 2) {
			g.drawImage(image, 0, 0, anchor);
		}
		else {
			// These are pixel extents, not counts: with a 176-pixel-wide canvas and a 32-pixel
			// tile, (5 + 2) * 32 = 224, so seven columns cover the width with room to spare.
			int numHorizontalTiles = (pp_canvas_width / width + 2) * width;
			int numVerticalTiles = (pp_canvas_height / height + 2) * height;

			for (int i = 0; i < numHorizontalTiles; i += width) {
				for (int j = 0; j < numVerticalTiles; j += height) {
					g.drawImage(image, i, j, anchor);
				}
			}
		}
	}

    public void loadHeader(int index) {

		// The field is nulled first because ppLoadImage would otherwise return the old header.
		HEADER_IMAGE = null;
		HEADER_IMAGE = ppLoadImage("/scr_title"+index+".png", HEADER_IMAGE);
	}

	public void startGame(boolean tips) {

		// Either starts fresh with the current options or loads the stored board for the current
		// mode; copyGameData then builds the Game and picks the screen.
		showTips = tips;
		moveCount = 0;
		if(startFreshGame) {
			gameType = currentGameType;
			difficulty = currentDifficulty;
			savedGameStates = false;
			// A fresh start passes savedGameStates, now false, so the board arrays are ignored and
			// a new puzzle is generated behind the progress screen.
			copyGameData(savedGameStates, savedPuzzleboard, savedPuzzleSolutionboard, savedPuzzleCutter);
			startFreshGame = false;
		}
		else {
			if(puzzlePad) {
				savedPuzzleStates = ppMIDlet.loadGameboardData("puzzleboard");
				copyGameData(savedPuzzleStates, savedPuzzleboard, savedPuzzleSolutionboard, savedPuzzleCutter);
			}
			else {
				savedGameStates = ppMIDlet.loadGameboardData("gameboard");
				copyGameData(savedGameStates, savedGameboard, savedSolutionboard, savedCutter);
			}
		}
	}

	public void copyGameData(boolean saved, int[] board, int[] solution, int cutter) {
		// Without saved data, the progress screen is shown, a new Game is created with true, and
		// the progress ticks wait for game.ready. With saved data, the arrays are copied in and
		// the game screen opens at once.
		if(!saved) {
			showProgress(PP_SCREEN_GAME, 5, Strings.LOADING);
		}
		game = new Game(!saved);
		if(saved) {
			System.arraycopy(board, 0, game.gameboard, 0, 81);
			System.arraycopy(solution, 0, game.solutionBoard, 0, 81);
			game.cutterIndex = cutter;
			ppSetScreen(PP_SCREEN_GAME);
		}
	}

	public String getGameSummary(int score, int duration) {
		// A score of 0 means lost. The tip comes from Strings.TIPS, and abs(nextInt() % 9) always
		// falls in 0..8.
		String summary = "";
		int width = pp_canvas_width / 4 * 3;
		int height = pp_canvas_height / 4 * 3;

		if(score == 0) {
			summary += Strings.YOU + " " +  Strings.LOST + "!\n" + Strings.THANKS + "\n";
			height = pp_canvas_height / 3 * 2;
		}
		else {
			summary += Strings.YOU + " " + Strings.WON + "!\n";
		}

		summary = summary + "\n" + Strings.TIP_TEXT + " " + Strings.TIPS[Math.abs(random.nextInt() % 9)];

		return summary;
	}

	public void setUserData(int soundOption, int styleOption, int bgIndex, int wins, int difficulty, int gameTypeOption) {

		// Stored user settings set both the live options and the menu choices.
		sound = soundOption;
		this.difficulty = difficulty;
		currentDifficulty = difficulty;
		style = styleOption;
		gameType = gameTypeOption;
		currentGameType = gameTypeOption;
	}

	public void setGameboard(int[] board, int[] solution, int cutter, int type, int difficulty) {

		// Copies the stored board into the saved arrays and makes its type and difficulty the live
		// options.
		System.arraycopy(board, 0, savedGameboard, 0, 81);
		System.arraycopy(solution, 0, savedSolutionboard, 0, 81);
		savedCutter = cutter;
		gameType = type;
		this.difficulty = difficulty;
	}

	public void setPuzzleboard(int[] board, int[] solution, int cutter, int type, int difficulty) {
		// Puzzle pad counterpart of setGameboard; it takes the stored type but leaves difficulty
		// unchanged.
		System.arraycopy(board, 0, savedPuzzleboard, 0, 81);
		System.arraycopy(solution, 0, savedPuzzleSolutionboard, 0, 81);
		savedPuzzleCutter = cutter;
		gameType = type;
	}

	/**
	* Used for cancelling animation timer
	*/
	public synchronized void stopAnimationTimer() {
		// Cancelling and nulling the timer lets startAnimationTimer always begin from a clean
		// state.
		if(animationTimer != null) {
			animationTimer.cancel();
			animationTimer = null;
		}
	}

	/**
	* Used for starting animation timer
	*/
	public synchronized void startAnimationTimer(int screen, int duration, boolean fixedRate) {
		// Any running animation timer is cancelled first, so at most one exists. fixedRate true
		// repeats every duration ms starting now; false fires once after duration ms.
		stopAnimationTimer();
		animationTimer = new Timer();
		if(fixedRate) {
			animationTimer.schedule(new GameTimer(this, this, screen, duration), 0, duration);
		}
		else {
			animationTimer.schedule(new GameTimer(this, this, screen, duration), duration);
		}
	}

	/**
	* Handles timer, is serially called by GameTimer
	* @param screen corresponding screen
	* @param duration duration of animation
	*/
	public synchronized void gameTimerEvent(int screen, int duration) {

		// Runs on a Timer thread and only forwards the event to the UI thread, tagged with the
		// duration as a string.
		switch(screen) {

		case PP_SCREEN_GAME:
			if(duration == ANIMATE_GAME_DURATION) {
                ppSerialNotify(PP_SCREEN_GAME, String.valueOf(ANIMATE_GAME_DURATION));
			}
			else if(duration == ANIMATE_BACKGROUND_DURATION) {
                ppSerialNotify(PP_SCREEN_GAME, String.valueOf(ANIMATE_BACKGROUND_DURATION));
			}
			break;
		default:
            ppSerialNotify(screen, String.valueOf(duration));
		}
	}
	/**
	 * TimerTask that reports its screen and duration to the canvas; the first constructor argument
	 * is not stored.
	 */
	public static class GameTimer extends TimerTask {
		private SudokuGardenMIDletCanvas canvas= null;
		private int screen;
		private int duration;

		public GameTimer(SudokuGardenMIDletCanvas owner, SudokuGardenMIDletCanvas canvas, int screen, int duration) {
			this.canvas  = canvas;
			this.screen  = screen;
			this.duration = duration;
		}

		public void run() {
			canvas.gameTimerEvent(screen, duration);
		}
	}

	/**
	* Loads a sound resource into a prefetched player
	* @param file resource name of the sound
	* @param type content type of the sound
	* @return the player, or null on failure
	*/
	public Player loadSound(String file, String type) {

		// Reads the resource, then realizes and prefetches the player so that starting it later is
		// quick; on any failure a partly built player is closed and null is returned.
		Player player = null;
		InputStream is = null;
		if (file != null) {
			try {
				is = getClass().getResourceAsStream(file);
				player = Manager.createPlayer(is, type);
				player.realize();
				player.prefetch();

				return player;

			} catch (Exception e) {
				if (player != null) {
					player.close();
					player = null;
				}
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	* Starts the player if sound is on
	* @param player player
	*/
	public void playSound(Player player) {
		// Plays only while sound is on; a failing start closes the player.
		if (sound == SOUND_ON) {
			if (player != null) {
				try {
					player.start();
				} catch (Exception e) {
					if (player != null) {
						player.close();
						player = null;
					}
				}
			}
		}
	}

	/**
	* Stops the player
	* @param player player
	*/
	public void stopSound(Player player) {
		// Stops without closing, so the same player can be started again, as checkBoard does with
		// the check sound.
		if (player != null) {
			try {
				player.stop();
			} catch (Exception e) {
				if (player != null) {
					player.close();
					player = null;
				}
			}
		}
	}

	/**
	* Stops and closes the player
	* @param player player
	*/
	public void removeSound(Player player) {
		// Stops and closes the player. Only the parameter is set to null, so the caller's field
		// still refers to the closed player.
		if (player != null) {
			try {
				player.stop();
				player.close();
				player = null;
			} catch (Exception e) {
				if (player != null) {
					player.close();
					player = null;
				}
			}
		}
	}

	/**
	* Shows a message overlay to the user
	*/
	public void showMessage(int width, int height, int bg_color, int border_color, int item_x, int item_y, String title, String text, boolean appcontrol, boolean allowCancel) {
		// Both short overloads centre the box horizontally and use no scrolling; this one also
		// shows no soft keys of its own.
		showMessage(width, height, bg_color, border_color, item_x, item_y, title, 0, 0, text, pp_canvas_width / 2 - width / 2, pp_canvas_height / 2 - height / 2, appcontrol, allowCancel, SOFT_KEY_NONE, SOFT_KEY_NONE);
	}

	public void showMessage(int width, int height, int bg_color, int border_color, int item_x, int item_y, String title, String text, boolean appcontrol, boolean allowCancel, int leftSoft, int rightSoft) {
		showMessage(width, height, bg_color, border_color, item_x, item_y, title, 0, 0, text, pp_canvas_width / 2 - width / 2, pp_canvas_height / 2 - height / 2, appcontrol, allowCancel, leftSoft, rightSoft);
	}

	public void showMessage(int width, int height, int bg_color, int border_color, int item_x, int item_y, String title, int scroll_rate, int scrollbar_thickness, String text, int dest_xpos, int dest_ypos, boolean appcontrol, boolean allowcancel, int leftSoft, int rightSoft) {

		setupDialog();
		// A new dialog and config are built for each message, then overwritten with the caller's
		// values.
		dialogConfig = new DialogConfig(pp_canvas_width, pp_canvas_height, pp_canvas_width / 2, pp_canvas_height / 2, COLOR_GRAY, dialogBorder, 5, 0, null, null, MFONT_MENU, 5, 5);
		dialogConfig.item_Offset = 2;
		dialogConfig.show = true;
		dialogConfig.width = width;
		dialogConfig.height = height;
		if(height == 0) {
			// A height of 0 sizes the box to the wrapped text: (lines + 3) * font height + two
			// border thicknesses + one title line if there is a title. For example, 2 lines, font
			// height 14, border 2 and no title give 5 * 14 + 4 = 74, and the box is recentred
			// vertically.
			dialogConfig.height = (MFONT_MENU.wrap(text, width).size() + 3) * MFONT_MENU.getHeight() + 2 * dialogBorder.thickness + (title != null ? MFONT_MENU.getHeight() + 2 : 0);
			dest_ypos = pp_canvas_height / 2 - dialogConfig.height / 2;
		}
		dialogConfig.background_Color = bg_color;
		dialogConfig.border.color = border_color;
		dialogConfig.item_xPos = item_x;
		dialogConfig.item_yPos = item_y;
		dialogConfig.title = title;
		dialogConfig.scroll_Rate = scroll_rate;
		dialogConfig.scrollbar_Thickness = scrollbar_thickness;
		// These fields steer keyPressed and paintMessage while the message is up.
		appControl = appcontrol;
		allowCancel = allowcancel;
		this.leftSoft = leftSoft;
		this.rightSoft = rightSoft;
		messageString = text;

		dialogConfig.xPos = dest_xpos;
		dialogConfig.yPos = dest_ypos;
		dialogConfig.setText(text);

		ppShowOverlay(PP_OVERLAY_MESSAGE);

	}
	public void updateMessage(String text) {
		// Replaces the text of the current dialog; it needs a dialog that already exists.
		dialog.setText(text);
		repaint();
	}
	public void paintMessage(Graphics g) {
		// With animateDots set, the text is rebuilt on every paint with dotIndex dots appended, so
		// the dots grow without a new dialog.
		if(animateDots) {
			dialog.setText(messageString + moreDots.substring(0, dotIndex));
		}
		dialog.paint(g, Graphics.TOP | Graphics.LEFT);

		if(allowCancel) {
			drawSoftKeys(g, SOFT_KEY_CANCEL, SOFT_KEY_NONE);
		}
		else if(leftSoft != SOFT_KEY_NONE || rightSoft != SOFT_KEY_NONE) {
			drawSoftKeys(g, leftSoft, rightSoft);
		}
	}

	public void initAbout() {

		// The About box is a full-width dialog with a title; ppSetScreen sets its text afterwards.
		dialogConfig = new DialogConfig(pp_canvas_width, pp_canvas_height - 10, COLOR_SAND, dialogBorder, 5, 0, " ", Strings.ABOUT, MFONT_MENU, 25, 4);
		dialogConfig.item_Offset = 2;
		dialogConfig.show = true;
	}

	public void initGame() {

		// Resets play state for a new board: cursor in the centre cell (4, 4), score 100,
		// moveCount 1 so ppSetScreen will not reinitialise again, and the full selection range.
		showTips = false;
		focus = false;
		solvePuzzle = false;
		cursorX = 4;
		cursorY = 4;
		score = 100;
		gameOver = false;
		moveCount = 1;
		allFilled = false;
		selectionIndex = 0;
		selectionIndexEnd = 9;
	}

	public void computeGridLocation(Image grid) {

		// Centres the grid image; for example, a 176-pixel-wide canvas and a 172-pixel-wide grid
		// give GRID_X = 88 - 86 = 2 and SLOT_OFFSET 3. Without an image, fixed fallback values are
		// used.
		if (grid != null) {
			GRID_X = pp_canvas_width / 2 - grid.getWidth() / 2;
			GRID_Y = pp_canvas_height / 2 - grid.getHeight() / 2;
			SLOT_OFFSET = GRID_X + 1;
		} else {
			GRID_X = 35;
			GRID_Y = 75;
			SLOT_OFFSET = GRID_X + 1;
		}

	}

	public void paintGame(Graphics g) {

		// Draws the background, board and pieces; then either the zen image during the game-over
		// countdown or the focused candidate and the cursor; then the soft keys.
		int boardY = GRID_Y;

		g.setColor(COLOR_SAND);
		g.setClip(0, 0, pp_canvas_width, pp_canvas_height);
		g.fillRect(0, 0, pp_canvas_width, pp_canvas_height);

		drawBoard(g, PP_IMAGE_BACKGROUND_IMAGE, borderImg, gridImg);

		if(game != null) {
			drawNumbers(g, PP_IMAGE_RIGHT_NUM_IMAGE, PP_IMAGE_WRONG_NUM_IMAGE, game.gameboard, boardY);

			g.setClip(0, 0, pp_canvas_width, pp_canvas_height);

			if (gameOver) {
				if(!solvePuzzle) {
					Image zenImage = null;
					// Counting down from 10, counts 10..5 show the third zen image, 4..3 the
					// second and 2..1 the first.
					if(gameOverCount < 3) {
						zenImage = PP_IMAGE_ZEN1_IMAGE;
					}
					else if(gameOverCount < 5) {
						zenImage = PP_IMAGE_ZEN2_IMAGE;
					}
					else {
						zenImage = PP_IMAGE_ZEN3_IMAGE;
					}
					if(zenImage != null) {
						g.drawImage(zenImage, pp_canvas_width / 2 - zenImage.getWidth() / 2, pp_canvas_height / 2 - zenImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
					}
				}
			}
			else {

				// The candidate is previewed in the cursor cell. The clip is narrowed to that
				// cell, the board is redrawn there to hide the current piece, and the digit strip
				// is shifted so digit d shows; for example, d = 4 moves the strip 3 * 15 = 45
				// pixels left.
				if(focus && !isVerifiedPiece(game.gameboard[cursorX + (cursorY * 9)]) && !isSeedPiece(game.gameboard[cursorX + (cursorY * 9)])) {

					g.setClip(SLOT_OFFSET + (cursorX * BOARD_TILE_WIDTH), (boardY + 1) + (cursorY * BOARD_TILE_HEIGHT), BOARD_TILE_WIDTH, (BOARD_TILE_HEIGHT + 1));
					drawBoard(g, PP_IMAGE_BACKGROUND_IMAGE, borderImg, gridImg);
					if(selections[selectionIndex] != 0) {
						g.drawImage(uncheckedNumImage, (SLOT_OFFSET + 1) + (cursorX * BOARD_TILE_WIDTH) - (NUMBER_WIDTH * (selections[selectionIndex] - 1)), (boardY + 1) + (cursorY * BOARD_TILE_HEIGHT), Graphics.TOP | Graphics.LEFT);
					}
					g.setClip(0, 0, pp_canvas_width, pp_canvas_height);
				}

				int pointerX = SLOT_OFFSET + (cursorX * BOARD_TILE_WIDTH);
				int pointerY = boardY + (cursorY * BOARD_TILE_HEIGHT);
				// Cursor colour is chosen by blink phase first, then focus, then idle.
				if (blinkCursor) {
					g.setColor(0x006196f6);
				} else if(focus) {
					g.setColor(0x0042db05);
				} else {
					g.setColor(0x000533b5);
				}
				// No cursor is drawn while a revealed solution is shown.
				if(!solvePuzzle) {
					g.drawRect(pointerX, pointerY, BOARD_TILE_WIDTH - 1, BOARD_TILE_HEIGHT - 1);
				}
			}
			if (!ppVisibleMESSAGE) {
				if(solvePuzzle) {
					drawSoftKeys(g, SOFT_KEY_NONE, SOFT_KEY_OK);
				}
				else if(focus) {
					drawSoftKeys(g, SOFT_KEY_CANCEL, SOFT_KEY_SELECT);
				}
				else {
					drawSoftKeys(g, SOFT_KEY_MENU, SOFT_KEY_SELECT);
				}
			}
			else {
				drawSoftKeys(g, SOFT_KEY_NONE, SOFT_KEY_OK);
			}
		}
	}

	public void setupSeeds(int[] board) {

		// Turns every nonzero cell into a seed by adding 100, so a plain 5 becomes 105; a cell
		// already in a band would be pushed into the next band by this.
		for(int i = 0; i < 9; i++) {
			for(int j = 0; j < 9; j++) {
				if(board[j + (i * 9)] > 0) {
					board[j + (i * 9)] += SEED_GAME_PIECE_OFFSET;
				}
			}
		}
	}

	public void drawNumbers(Graphics g, Image rigthImage, Image wrongImage, int[] board, int boardY) {

		Image displayImage = null;

		// Here i is the column and j the row, so the cell index is i + j*9; each cell is clipped
		// so only one glyph of the strip shows.
		for(int i = 0; i < 9; i++) {
			for(int j = 0; j < 9; j++) {
				if(board[i + (j * 9)] > 0) {
					displayImage = getPieceDisplayImage(board[i + (j * 9)]);
					g.setClip(SLOT_OFFSET + (i * BOARD_TILE_WIDTH), (boardY + 1) + (j * BOARD_TILE_HEIGHT), BOARD_TILE_WIDTH, (BOARD_TILE_HEIGHT + 1));
					// During the check animation, invalid and pre-verified cells show frame 3 -
					// checkCount of the wrong or right strip, so checkCount 3, 2, 1 gives frames
					// 0, 1, 2; other cells show their digit.
					if(checkCount > 0) {
						if(isInvalidPiece(board[i + (j * 9)])) {
							g.drawImage(wrongImage, (SLOT_OFFSET + 1) + (i * BOARD_TILE_WIDTH) - (NUMBER_WIDTH * (3 - checkCount)), (boardY + 1) + (j * BOARD_TILE_HEIGHT), Graphics.TOP | Graphics.LEFT);
						}
						else if(isPreVerifiedPiece(board[i + (j * 9)])) {
							g.drawImage(rigthImage, (SLOT_OFFSET + 1) + (i * BOARD_TILE_WIDTH) - (NUMBER_WIDTH * (3 - checkCount)), (boardY + 1) + (j * BOARD_TILE_HEIGHT), Graphics.TOP | Graphics.LEFT);
						}
						else {
							g.drawImage(displayImage, (SLOT_OFFSET + 1) + (i * BOARD_TILE_WIDTH) - (NUMBER_WIDTH * (getPieceValue(board[i + (j * 9)]) - 1)), (boardY + 1) + (j * BOARD_TILE_HEIGHT), Graphics.TOP | Graphics.LEFT);
						}
					}
					else {
						g.drawImage(displayImage, (SLOT_OFFSET + 1) + (i * BOARD_TILE_WIDTH) - (NUMBER_WIDTH * (getPieceValue(board[i + (j * 9)]) - 1)), (boardY + 1) + (j * BOARD_TILE_HEIGHT), Graphics.TOP | Graphics.LEFT);
					}
				}
			}
		}
	}

	/**
	* Scans the gameboard and marks numbers which are not currently being used
	* or that make this board unplayable.
	*
	* @param scan true | false when true actually do a check false just enable all moves
	*/
	public void findUnusedNumbers(boolean scan) {

		boolean foundit = false;
		int index = 0;

		// With scan false, all nine digits plus the clear entry are offered.
		if(!scan) {
			for (int i = 1; i < 10; i++) {
				selections[i-1] = i;
			}
			index = 9;
			selections[index] = 0;
			selectionIndexEnd = index;
			return;
		}

		// Only easy difficulty filters: a digit is dropped if a seed or verified copy of it is in
		// the cursor's row or column. For example, seeds 1 and 5 in the row and a verified 9 in
		// the column leave 2, 3, 4, 6, 7, 8 and the clear entry, so selectionIndexEnd is 6.
		if(difficulty == DIFFICULTY_EASY) {
			//check by row and column for invalid entries
			for (int j = 1; j < 10; j++) {
				foundit = false;

				//Check row first
				for (int i = 0; i < 9; i++) {
					if(game.gameboard[i + (cursorY * 9)] == j + SEED_GAME_PIECE_OFFSET || game.gameboard[i + (cursorY * 9)] == j + VERIFIED_GAME_PIECE_OFFSET) {
						foundit = true;
						break;
					}
				}//for()
				//check the column
				if(!foundit) {
					for (int i = 0; i < 9; i++) {
						if(game.gameboard[cursorX + (i * 9)] == j + SEED_GAME_PIECE_OFFSET || game.gameboard[cursorX + (i * 9)] == j + VERIFIED_GAME_PIECE_OFFSET) {
							foundit = true;
							break;
						}
					}//for()
				}
				//something unique here add it to the selection list
				if(!foundit) {
					selections[index] = j;
					index++;
				}
			} //for()
		}
		else {
			for (int i = 1; i < 10; i++) {
				selections[i-1] = i;
			}
			index = 9;
		}
		selections[index] = 0;
		selectionIndexEnd = index;
		// The previous choice is kept if it still fits in the list; otherwise selection restarts
		// at 0.
		selectionIndex = (selectionIndex > selectionIndexEnd ? 0 : selectionIndex);

		// Preselects the cell's current digit when it is invalid or unchecked. Otherwise the
		// previous index is kept while it is still in the list.
		for(int i = 0; i < selectionIndexEnd; i++) {
			if(game.gameboard[cursorX + (cursorY * 9)] == selections[i] + INVALID_GAME_PIECE_OFFSET || game.gameboard[cursorX + (cursorY * 9)] == selections[i] + UNCHECKED_GAME_PIECE_OFFSET) {
				selectionIndex = i;
				break;
			}
		}
	}

	public boolean filledBoard() {

		// Counts nonzero cells; any band counts as filled.
		int numFilled = 0;

		for(int i = 0; i < 9; i++) {
			for(int j = 0; j < 9; j++) {
				if(game.gameboard[j + (i * 9)] > 0) {
					numFilled++;
				}
			}
		}
		return numFilled == 81;
	}

	public int resetPieces(int[] exceptions, int matches) {

		// For each of the four rectangle cells whose player digit now equals the swapped solution,
		// the cell moves from the invalid band to pre-verified (207 becomes 407), and the mismatch
		// count goes down.
		int numMatches = matches;

		for(int k = 0; k < 4; k++) {
			if(getPieceValue(game.gameboard[exceptions[k]]) == game.solutionBoard[exceptions[k]]) {
				game.gameboard[exceptions[k]] -= INVALID_GAME_PIECE_OFFSET;
				game.gameboard[exceptions[k]] += PRE_VERIFIED_GAME_PIECE_OFFSET;
				numMatches--;
			}
		}
		return numMatches;
	}

	public void swapPieceValues(int[] exceptions, int saveValue, int swapValue, int oppositeValue1, int oppositeValue2) {

		// Swaps the solution values of two rectangle corners. If that makes the saved corner equal
		// to oppositeValue1, the two opposite corners are swapped as well.
		int temp = 0;

		temp = game.solutionBoard[exceptions[saveValue]];
		game.solutionBoard[exceptions[saveValue]] = game.solutionBoard[exceptions[swapValue]];
		game.solutionBoard[exceptions[swapValue]] = temp;

		if(game.solutionBoard[exceptions[saveValue]] == game.solutionBoard[exceptions[oppositeValue1]]) {
			temp = game.solutionBoard[exceptions[oppositeValue1]];
			game.solutionBoard[exceptions[oppositeValue1]] = game.solutionBoard[exceptions[oppositeValue2]];
			game.solutionBoard[exceptions[oppositeValue2]] = temp;
		}
	}

	public int swapSolution(int matches, int[] exceptions, boolean vertical) {

		int numMatches = matches;

		// Acts only when the solution repeats across the rectangle's diagonals (corners 0 and 3
		// equal, corners 1 and 2 equal). It takes the first corner the player filled, swaps the
		// solution around it for the vertical or horizontal layout, and then rechecks the four
		// corners.
		if(getPieceValue(game.solutionBoard[exceptions[0]]) == getPieceValue(game.solutionBoard[exceptions[3]])
			&& getPieceValue(game.solutionBoard[exceptions[1]]) == getPieceValue(game.solutionBoard[exceptions[2]])) {
			// swap appropriate entry
			if(game.gameboard[exceptions[0]] > 0) {

				if(vertical) {
					swapPieceValues(exceptions, 0, 1, 2, 3);
				}
				else {
					swapPieceValues(exceptions, 0, 2, 1, 3);
				}
				numMatches = resetPieces(exceptions, matches);
			}
			else if(game.gameboard[exceptions[1]] > 0) {

				if(vertical) {
					swapPieceValues(exceptions, 1, 0, 3, 2);
				}
				else {
					swapPieceValues(exceptions, 1, 3, 0, 2);
				}
				numMatches = resetPieces(exceptions, matches);
			}
			else if(game.gameboard[exceptions[2]] > 0) {

				if(vertical) {
					swapPieceValues(exceptions, 2, 3, 0, 1);
				}
				else {
					swapPieceValues(exceptions, 2, 0, 3, 1);
				}
				numMatches = resetPieces(exceptions, matches);
			}
			else if(game.gameboard[exceptions[3]] > 0) {

				if(vertical) {
					swapPieceValues(exceptions, 3, 2, 1, 0);
				}
				else {
					swapPieceValues(exceptions, 3, 1, 2, 0);
				}
				numMatches = resetPieces(exceptions, matches);
			}
		}
		return numMatches;
	}

	public boolean checkBoard() {

		// numMatches starts at 81 and drops by one for each cell whose digit equals the solution,
		// so it ends as the count of wrong or empty cells. On a partial board, each wrong cell
		// moves to the invalid band, each right unchecked cell moves to pre-verified, and the
		// indices of empty and wrong cells go into exceptions.
		int numMatches = 81;
		int[] exceptions = new int [4];
		int count = 0;
		boolean verticalCheck = true;
		boolean horizontalCheck = true;
		boolean regionCheck = true;
		int sum = 0;

		if(filledBoard()) {
			for(int i = 0; i < 9; i++) {
				for(int j = 0; j < 9; j++) {
					if(getPieceValue(game.gameboard[j + (i * 9)]) == game.solutionBoard[j + (i * 9)]) {
						numMatches--;
					}
				}
			}
		}
		else {
			for(int i = 0; i < 9; i++) {
				for(int j = 0; j < 9; j++) {
					if(game.gameboard[j + (i * 9)] > 0) {
						if(getPieceValue(game.gameboard[j + (i * 9)]) != game.solutionBoard[j + (i * 9)] ) {
							if(isUncheckedPiece(game.gameboard[j + (i * 9)])) {
								game.gameboard[j + (i * 9)] -= UNCHECKED_GAME_PIECE_OFFSET;
							}
							if(!isInvalidPiece(game.gameboard[j + (i * 9)])) {
								game.gameboard[j + (i * 9)] += INVALID_GAME_PIECE_OFFSET;
							}
							exceptions[count++] = j + (i * 9);
							// exceptions is a ring of four slots: after slot 3 the index wraps to
							// 0, so with more than four misses the earliest are overwritten.
							count = count > 3 ? 0 : count;
						}
						else {
							if(isUncheckedPiece(game.gameboard[j + (i * 9)])) {
								game.gameboard[j + (i * 9)] -= UNCHECKED_GAME_PIECE_OFFSET;
								game.gameboard[j + (i * 9)] += PRE_VERIFIED_GAME_PIECE_OFFSET;
							}
							numMatches--;
						}
					}
					else {
						exceptions[count++] = j + (i * 9);
						count = count > 3 ? 0 : count;
					}
				}
			}
		}

		// Exactly four misses forming a rectangle over two regions, with shared columns (vertical)
		// or shared rows (horizontal), are passed to swapSolution, which can accept the player's
		// digits there.
		if(numMatches == 4) {
			if(game.getRegion(exceptions[0]) == game.getRegion(exceptions[1]) && game.getRegion(exceptions[2]) == game.getRegion(exceptions[3])
				&& game.getRegion(exceptions[0]) != game.getRegion(exceptions[2])) {
					if(game.getColumn(exceptions[0]) == game.getColumn(exceptions[2]) && game.getColumn(exceptions[1]) == game.getColumn(exceptions[3])) {

						numMatches = swapSolution(numMatches, exceptions, true);
					}

			}
			else if(game.getRegion(exceptions[0]) == game.getRegion(exceptions[2]) && game.getRegion(exceptions[1]) == game.getRegion(exceptions[3])
				&& game.getRegion(exceptions[0]) != game.getRegion(exceptions[1]) &&
				game.getRow(exceptions[0]) == game.getRow(exceptions[1])
				&& game.getRow(exceptions[2]) == game.getRow(exceptions[3])) {
					numMatches = swapSolution(numMatches, exceptions, false);
			}
		}

		// A full board that differs from the stored solution is still accepted if every row,
		// column and 3x3 region sums to 45; its invalid markers then become pre-verified and the
		// result counts as a win.
		if(numMatches != 0 && filledBoard()) {
			//Check each row for correctness
			for(int i = 0; i < 9; i++) {
				// The sum is reset for each row; the loop stops at the first row whose sum is not
				// 45.
				sum = 0;
				for(int j = 0; j < 9; j++) {
					sum += getPieceValue(game.gameboard[j + (i * 9)]) ;
				}
				if(sum != 45) {
					horizontalCheck = false;
					break;
				}
			}
			//Check each column for correctness
			if(horizontalCheck) {
				for(int i = 0; i < 9; i++) {
					sum = 0;
					for(int j = 0; j < 9; j++) {
						sum += getPieceValue(game.gameboard[j * 9 + i]) ;
					}
					if(sum != 45) {
						verticalCheck = false;
						break;
					}
				}
			}
			//Check each region for correctness
			if(verticalCheck && horizontalCheck) {
				// i is the region's top row and j its left column; k walks the columns and l the
				// rows inside it.
				for(int i = 0; i < 9; i+=3) {
					for(int j = 0; j < 9; j+=3) {
						sum = 0;
						for(int k = 0; k < 3; k++) {
							for(int l = 0; l < 3; l++) {
								sum += getPieceValue(game.gameboard[j + k +((i + l) * 9)]) ;
							}
						}
						if(sum != 45) {
							regionCheck = false;
							break;
						}
					}
				}
			}
			//Turn invalid markers into pre-verified ones if all correct
			if(horizontalCheck && verticalCheck && regionCheck) {
				for(int i = 0; i < 81; i++) {
					if(isInvalidPiece(game.gameboard[i])) {
					game.gameboard[i] -= INVALID_GAME_PIECE_OFFSET;
					game.gameboard[i] += PRE_VERIFIED_GAME_PIECE_OFFSET;
					}
				}
				numMatches = 0;
			}
			else {
				// Otherwise, cells are marked against the stored solution.
				markBoard();
			}
		}
		else if(numMatches == 0 && filledBoard()) {
			// A full board that matches the stored solution is marked too, which moves its
			// unchecked cells to pre-verified.
			markBoard();
		}

		if(!solvePuzzle) {
			// checkCount 3 starts the check animation. A win loads and plays the win sound and
			// starts the 10-tick game-over countdown; any other result replays the check sound
			// from its current position.
			checkCount = 3;
			if(numMatches == 0) {
				stopSound(player1);
				player = loadSound("win.mid", "audio/midi");
				volumeControl = (VolumeControl)player.getControl("VolumeControl");
				volumeControl.setLevel(100);
				playSound(player);
				gameOverCount = 10;
			}
			else {
				stopSound(player1);
				playSound(player1);
			}
		}
		else {
			// With a revealed solution there is no animation, only a shorter 5-tick countdown.
			gameOverCount = 5;
		}

		return numMatches == 0;
	}

	public void markBoard() {

		// Wrong cells go to the invalid band (an unchecked 507 becomes 207), and right unchecked
		// cells go to pre-verified (507 becomes 407); right cells outside the unchecked band are
		// left as they are.
		for(int i = 0; i < 9; i++) {
			for(int j = 0; j < 9; j++) {
				if(game.gameboard[j + (i * 9)] > 0) {
					if(getPieceValue(game.gameboard[j + (i * 9)]) != game.solutionBoard[j + (i * 9)] ) {
						if(isUncheckedPiece(game.gameboard[j + (i * 9)])) {
							game.gameboard[j + (i * 9)] -= UNCHECKED_GAME_PIECE_OFFSET;
						}
						if(!isInvalidPiece(game.gameboard[j + (i * 9)])) {
							game.gameboard[j + (i * 9)] += INVALID_GAME_PIECE_OFFSET;
						}
					}
					else {
						if(isUncheckedPiece(game.gameboard[j + (i * 9)])) {
							game.gameboard[j + (i * 9)] -= UNCHECKED_GAME_PIECE_OFFSET;
							game.gameboard[j + (i * 9)] += PRE_VERIFIED_GAME_PIECE_OFFSET;
						}
					}
				}
			}
		}
	}

	public void verifyPieces() {
		// Promotes pre-verified cells to verified (407 becomes 307) at the end of the check
		// animation; verified cells can no longer be edited, and easy-mode filtering takes them
		// into account.
		for(int i = 0; i < 81; i++) {
			if(isPreVerifiedPiece(game.gameboard[i])) {
				game.gameboard[i] -= PRE_VERIFIED_GAME_PIECE_OFFSET;
				game.gameboard[i] += VERIFIED_GAME_PIECE_OFFSET;
			}
		}
	}

	public boolean isSeedPiece(int piece) {
		// The bands use open bounds, so 100 itself is not a seed; for digits 1..9 the tests cover
		// exactly d + offset.
		if(piece > SEED_GAME_PIECE_OFFSET && piece < INVALID_GAME_PIECE_OFFSET) {
			return true;
		}
		return false;
	}

	public boolean isInvalidPiece(int piece) {
		if(piece > INVALID_GAME_PIECE_OFFSET && piece < VERIFIED_GAME_PIECE_OFFSET) {
			return true;
		}
		return false;
	}
	public boolean isVerifiedPiece(int piece) {
		if(piece > VERIFIED_GAME_PIECE_OFFSET && piece < PRE_VERIFIED_GAME_PIECE_OFFSET) {
			return true;
		}
		return false;
	}
	public boolean isPreVerifiedPiece(int piece) {
		if(piece > PRE_VERIFIED_GAME_PIECE_OFFSET && piece < UNCHECKED_GAME_PIECE_OFFSET) {
			return true;
		}
		return false;
	}

	public boolean isUncheckedPiece(int piece) {
		// There is no upper bound: anything above 500 counts as unchecked.
		if(piece > UNCHECKED_GAME_PIECE_OFFSET) {
			return true;
		}
		return false;
	}

	public Image getPieceDisplayImage(int piece) {

		// Pre-verified cells already use the verified strip; anything outside the other bands
		// falls back to the unchecked strip.
		if(isSeedPiece(piece)) {
			return seedNumImage;
		}
		else if(isInvalidPiece(piece)) {
			return invalidNumImage;
		}
		else if(isVerifiedPiece(piece) || isPreVerifiedPiece(piece)) {
			return verifiedNumImage;
		}
		return uncheckedNumImage;
	}
	public int getPieceValue(int piece) {

		// Strips whichever band offset applies; values outside the lower bands are treated as
		// unchecked, so 507 gives 7.
		if(isSeedPiece(piece)) {
			return (piece - SEED_GAME_PIECE_OFFSET);
		}
		else if(isInvalidPiece(piece)) {
			return (piece - INVALID_GAME_PIECE_OFFSET);
		}
		else if(isVerifiedPiece(piece)) {
			return (piece - VERIFIED_GAME_PIECE_OFFSET);
		}
		else if(isPreVerifiedPiece(piece)) {
			return (piece - PRE_VERIFIED_GAME_PIECE_OFFSET);
		}
		return (piece - UNCHECKED_GAME_PIECE_OFFSET);
	}
	public void drawBoard(Graphics g, Image bgImage, Image borderImage, Image gridImage) {
		// Draws the background, the border image at top and bottom, and the grid; without images,
		// a 7-pixel colour band and drawn grid lines take their place, in colours chosen for pad
		// or game mode.
		if(bgImage != null) {
			g.drawImage(bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
		if(borderImage != null) {
			g.drawImage(borderImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(borderImage, 0, pp_canvas_height - borderImage.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
		else {
			g.setColor(puzzlePad ? 0x00a28c61 : 0x0082583a);
			g.fillRect(0, 0, pp_canvas_width, 7);
			g.fillRect(0, pp_canvas_height - 7, pp_canvas_width, 7);
		}
		if(gridImage != null) {
			g.drawImage(gridImage, GRID_X, GRID_Y, Graphics.TOP | Graphics.LEFT);
		}
		else {
			drawGrid(g, puzzlePad ? 0x00796c29 : 0x005a8c4a, puzzlePad ? 0x00765e08 : 0x004a6318, GRID_SIZE);
		}
	}

	/**
	* Draw the gameboard grid. Heavy lines define each of the 9, 3x3 squares
	* @param g Graphics to paint to
	* @param lgColor color of the lighter grid lines
	* @param dkColor color of the darker (3x3 sections) grid lines
	* @param size size of a grid cell
	*/
	public void drawGrid(Graphics g, int lgColor, int dkColor, int size) {

		g.setColor(lgColor);
		for(int i = 0; i < 10; i++) {
			g.drawLine(GRID_X, GRID_Y + (i * size), GRID_X + (size * 9), GRID_Y + (i * size));
			g.drawLine(GRID_X + (i * size), GRID_Y, GRID_X + (i * size), GRID_Y + (size * 9));

			if(i == 3) {
				g.setColor(dkColor);
				g.drawLine(GRID_X, GRID_Y + (i * size) + 1, GRID_X + (size * 9), GRID_Y + (i * size) + 1);
				g.drawLine(GRID_X + (i * size) + 1, GRID_Y, GRID_X + (i * size) + 1, GRID_Y + (size * 9));
				g.setColor(lgColor);
			}
			if(i == 6) {
				g.setColor(dkColor);
				g.drawLine(GRID_X, GRID_Y + (i * size) + 1, GRID_X + (size * 9), GRID_Y + (i * size) + 1);
				g.drawLine(GRID_X + (i * size) + 1, GRID_Y, GRID_X + (i * size) + 1, GRID_Y + (size * 9));
				g.setColor(lgColor);
			}
		}
	}

	public void solveGame() {

		// Replaces the board with the solution from Game, seeds every cell and sets solvePuzzle; a
		// score of 0 makes the later summary a loss.
		game.solve();
		setupSeeds(game.gameboard);
		solvePuzzle = true;
		score = 0;
		repaint();
	}

	public void restartGame() {

		// Restores the board through Game, seeds it again and resets play state such as the cursor
		// and score.
		game.restart();
		setupSeeds(game.gameboard);
		initGame();
		repaint();
	}

	public void gotoHelp(int backScreen, String text) {

		// The back screen is remembered so OK on the help page returns to the caller.
		HELP_BACK_SCREEN = backScreen;
		helpText = text;
		ppSetScreen(PP_SCREEN_HELP);
	}

	public void initHelp() {

		// Help dialog with a title, drawn full width on the sand background.
		dialogConfig = new DialogConfig(pp_canvas_width, pp_canvas_height - 10, COLOR_SAND, dialogBorder, 5, 2, " ", Strings.HELP, MFONT_MENU, 25, 4);
		dialogConfig.item_Offset = 2;
		dialogConfig.show = true;
	}

	public void paintHelp(Graphics g) {

		g.setColor(COLOR_SAND);
		g.setClip(0, 0, pp_canvas_width, pp_canvas_height);
		g.fillRect(0, 0, pp_canvas_width, pp_canvas_height);

		dialog.paint(g, Graphics.TOP | Graphics.LEFT);

		drawSoftKeys(g, SOFT_KEY_NONE, SOFT_KEY_OK);
	}

	public void initHelpMenu() {
		// Two items whose array slots equal their index constants.
		menuItems = new MenuItem[2];
		menuItems[HELPMENU_TUTORIAL] = new MenuItem(Strings.TUTORIAL, MFONT_MENU, null, null, null, HELPMENU_TUTORIAL, 1);
		menuItems[HELPMENU_HELP] = new MenuItem(Strings.HELP, MFONT_MENU, null, null, null, HELPMENU_HELP, 1);

		menuConfig = new MenuConfig(pp_canvas_width, pp_canvas_height, COLOR_SAND,  menuBorder, 30, 45, menuItems, MENU_SELECTOR, null, null);
		loadHeader(0);
		menuConfig.header_Image = HEADER_IMAGE;
		menuConfig.background_Image = PP_IMAGE_MENU_BACKGROUND_IMAGE;
		menuConfig.item_Offset = 5;
		menuConfig.rect_Color = COLOR_TEAL;
		menuConfig.rect_Thickness = BORDER_THICKNESS;
		menuConfig.show = true ;
		menuConfig.leftSoftKey = leftSoftKey;
		menuConfig.rightSoftKey = rightSoftKey;
	}

	public void paintHelpmenu(Graphics g) {

		g.setColor(COLOR_SAND);
		g.setClip(0, 0, pp_canvas_width, pp_canvas_height);
		g.fillRect(0, 0, pp_canvas_width, pp_canvas_height);

		menu.paint(g, Graphics.TOP | Graphics.LEFT);
		drawSoftKeys(g, SOFT_KEY_MENU, SOFT_KEY_OK);
	}


	public void initMainMenu() {

		// Eight items whose array slots and index constants differ (slot 2 is MAINMENU_PUZZLE_PAD
		// = 7, slot 6 is MAINMENU_BUYGAME = 61), and keyPressed uses the index. The last
		// constructor argument matches the number of strings joined into the label: 2 game types,
		// 3 difficulties, 2 sound settings, and 1 for plain items.
		menuItems = new MenuItem[8];
		menuItems[0] = new MenuItem(Strings.GAME_TYPE[0] + Strings.GAME_TYPE[1], MFONT_MENU, null, LEFT_END_IMAGE, RIGHT_END_IMAGE, MAINMENU_PLAY_GAME, 2);
		menuItems[0].fireSelect = true;
		menuItems[0].label = Strings.PLAY;
		menuItems[1] = new MenuItem(Strings.DIFFICULTY_LEVEL[0] + Strings.DIFFICULTY_LEVEL[1] + Strings.DIFFICULTY_LEVEL[2], MFONT_MENU, null, LEFT_END_IMAGE, RIGHT_END_IMAGE, MAINMENU_DIFFICULTY, 3);
		menuItems[1].fireSelect = true;
		menuItems[1].label = Strings.DIFFICULTY;
		menuItems[1].labelPos = 2;
		menuItems[2] = new MenuItem(Strings.PUZZLE_PAD, MFONT_MENU, null, null, null, MAINMENU_PUZZLE_PAD, 1);
		menuItems[3] = new MenuItem(Strings.SOUND[0] + Strings.SOUND[1], MFONT_MENU, null, LEFT_END_IMAGE, RIGHT_END_IMAGE, MAINMENU_SOUND, 2);
		menuItems[3].fireSelect = true;
		menuItems[3].label = Strings.SOUND_OPTION;
		menuItems[3].labelPos = 2;
		menuItems[3].value_Index = sound;
		menuItems[4] = new MenuItem(Strings.TUTORIAL_HELP, MFONT_MENU, null, null, null, MAINMENU_HELP, 1);
		menuItems[5] = new MenuItem(Strings.ABOUT, MFONT_MENU, null, null, null, MAINMENU_ABOUT, 1);
		// The buy entry's label is chosen here by language index rather than taken from Strings.
		if(iLanguageSelection == 0) {
			menuItems[6] = new MenuItem("Buy Game", MFONT_MENU, null, null, null, MAINMENU_BUYGAME, 1);
		}
		else {
			menuItems[6] = new MenuItem("Achetez Le Jeu", MFONT_MENU, null, null, null, MAINMENU_BUYGAME, 1);
		}
		menuItems[7] = new MenuItem(Strings.EXIT, MFONT_MENU, null, null, null, MAINMENU_EXIT, 1);

		menuConfig = new MenuConfig(pp_canvas_width, pp_canvas_height, COLOR_SAND, menuBorder, 26, MFONT_MENU.getHeight() + 2, menuItems, MENU_SELECTOR, null, null);
		menuConfig.item_Offset = 5;
		loadHeader(0);
		menuConfig.header_Image = HEADER_IMAGE;
		menuConfig.background_Image = PP_IMAGE_MENU_BACKGROUND_IMAGE;
		menuConfig.rect_Color = COLOR_TEAL;
		menuConfig.rect_Thickness = BORDER_THICKNESS;
		menuConfig.show = true ;
		menuConfig.leftSoftKey = leftSoftKey;
		menuConfig.rightSoftKey = rightSoftKey;
		menuConfig.bkColor = COLOR_SAND;
	}

	public void paintMainmenu(Graphics g) {

		g.setColor(COLOR_SAND);
		g.setClip(0, 0, pp_canvas_width, pp_canvas_height);
		g.fillRect(0, 0, pp_canvas_width, pp_canvas_height);

		menu.paint(g, Graphics.TOP | Graphics.LEFT);

		// A pending exit or buy dims the menu behind the prompt.
		if (exitGame)
			washOut(g);

		if (buyGame)
			washOut(g);

		if (!ppVisibleMESSAGE) {
			if(selectedItem != null) {
				// Difficulty and sound are changed with left and right, so no OK key is drawn for
				// them.
				if(selectedItem.index == MAINMENU_DIFFICULTY || selectedItem.index == MAINMENU_SOUND) {
					drawSoftKeys(g, SOFT_KEY_NONE, SOFT_KEY_NONE);
				}
				else {
					drawSoftKeys(g, SOFT_KEY_NONE, SOFT_KEY_OK);
				}
			}
			else {
				drawSoftKeys(g, SOFT_KEY_NONE, SOFT_KEY_OK);
			}
		}
	}

	public void animateMForma() {

		// Each intro frame moves mPosX left by MSTEP, but only while the canvas is shown. Once
		// mPosX is at least HALF_WIDTH below END_X, the language chooser appears and no new timer
		// starts; until then, each frame restarts the one-shot timer and calls ppMIDlet.loadApp.
		if(mPosX >= END_X || (END_X - mPosX) < HALF_WIDTH) {
			if(isShown()) {
				repaint();
				mPosX -= MSTEP;
			}
			if(mPosX < END_X && (END_X - mPosX) >= HALF_WIDTH) {
				repaint();
				bShowLanguage = true;
			}
			else {
				startAnimationTimer(PP_SCREEN_MFORMA, MFRAMERATE, false);
				ppMIDlet.loadApp();
			}
		}
	}

	public void initPauseMenu() {

		// The last item returns to the pad menu or the main menu, depending on puzzlePad; the box
		// sits at 30, 30 and is about two thirds of the canvas in each direction.
		menuItems = new MenuItem[6];
		menuItems[0] = new MenuItem(Strings.RESUME, MFONT_MENU, null, null, null, PAUSEMENU_RESUME, 1);
		menuItems[1] = new MenuItem(Strings.CHECK, MFONT_MENU, null, null, null, PAUSEMENU_CHECK, 1);
		menuItems[2] = new MenuItem(Strings.HELP, MFONT_MENU, null, null, null, PAUSEMENU_HELP, 1);
		menuItems[3] = new MenuItem(Strings.SOUND_OPTION + Strings.SOUND[0]
			+ Strings.SOUND_OPTION + Strings.SOUND[1], MFONT_MENU, MFONT_MENU, LEFT_END_IMAGE, RIGHT_END_IMAGE, PAUSEMENU_SOUND, 2);
		menuItems[3].value_Index = sound;
		menuItems[3].fireSelect = true;
		menuItems[4] = new MenuItem(Strings.ENDGAME, MFONT_MENU, null, null, null, PAUSEMENU_ENDGAME, 1);
		if(puzzlePad) {
			menuItems[5] = new MenuItem(Strings.PUZZLE_PAD_MENU, MFONT_MENU, null, null, null, PAUSEMENU_PUZZLEPADMENU, 1);
		}
		else {
			menuItems[5] = new MenuItem(Strings.MAINMENU, MFONT_MENU, null, null, null, PAUSEMENU_MAINMENU, 1);
		}

		menuConfig = new MenuConfig(30, 30, (pp_canvas_width / 3) * 2 + 5, (pp_canvas_height / 3) * 2, COLOR_GRAY, menuBorder, 5, 0, menuItems, null, Strings.PAUSE_TITLE, MFONT_MENU);
		menuConfig.item_Offset = 5;
		menuConfig.rect_Color = COLOR_TEAL;
		menuConfig.rect_Thickness = BORDER_THICKNESS;
		menuConfig.show = true;
		menuConfig.leftSoftKey = leftSoftKey;
		menuConfig.rightSoftKey = rightSoftKey;
	}

	public void paintPause(Graphics g) {

		// The washed-out game screen shows behind the pause menu.
		washOut(g);
		menu.paint(g, Graphics.TOP | Graphics.LEFT);
		if(selectedItem != null) {
			if(selectedItem.index == PAUSEMENU_SOUND) {
				drawSoftKeys(g, SOFT_KEY_NONE, SOFT_KEY_NONE);
			}
			else {
				drawSoftKeys(g, SOFT_KEY_NONE, SOFT_KEY_OK);
			}
		}
		else {
			drawSoftKeys(g, SOFT_KEY_NONE, SOFT_KEY_OK);
		}
	}

	public void showProgress(int screen, int delay, String text) {

		// delay is in 1 s ticks; for example, 5 means at least five seconds pass before gotoScreen
		// opens.
		gotoScreen = screen;
		delayCount = delay;
		displayMessage = text;
		ppSetScreen(PP_SCREEN_PROGRESS);
	}

	public void initPuzzlePad() {

		// Pad counterpart of initGame; it leaves score untouched.
		showTips = false;
		focus = false;
		cursorX = 4;
		cursorY = 4;
		gameOver = false;
		moveCount = 1;
		allFilled = false;
		selectionIndex = 0;
		selectionIndexEnd = 9;
		solvePuzzle = false;
	}

	public void paintPuzzlePad(Graphics g) {
		// Pad counterpart of paintGame: it uses the pad board images and seed glyphs for the
		// preview, and always draws the cursor.
		int boardY = GRID_Y;

		g.setColor(COLOR_SAND);
		g.setClip(0, 0, pp_canvas_width, pp_canvas_height);
		g.fillRect(0, 0, pp_canvas_width, pp_canvas_height);

		drawBoard(g, PP_IMAGE_BACKGROUND_IMAGE, PP_IMAGE_PAD_BOARD_BORDER, PP_IMAGE_PAD_BOARD_GRID);
		drawNumbers(g, null, null, puzzleBoard, boardY);
		g.setClip(0, 0, pp_canvas_width, pp_canvas_height);
		if(focus) {

			g.setClip(SLOT_OFFSET + (cursorX * BOARD_TILE_WIDTH), (boardY + 1) + (cursorY * BOARD_TILE_HEIGHT), BOARD_TILE_WIDTH, (BOARD_TILE_HEIGHT + 1));
			drawBoard(g, PP_IMAGE_BACKGROUND_IMAGE, PP_IMAGE_PAD_BOARD_BORDER, PP_IMAGE_PAD_BOARD_GRID);
			if(selections[selectionIndex] != 0) {
				g.drawImage(seedNumImage, (SLOT_OFFSET + 1) + (cursorX * BOARD_TILE_WIDTH) - (NUMBER_WIDTH * (selections[selectionIndex] - 1)), (boardY + 1) + (cursorY * BOARD_TILE_HEIGHT), Graphics.TOP | Graphics.LEFT);
			}
			g.setClip(0, 0, pp_canvas_width, pp_canvas_height);
		}

		int pointerX = SLOT_OFFSET + (cursorX * BOARD_TILE_WIDTH);
		int pointerY = boardY + (cursorY * BOARD_TILE_HEIGHT);
		if (blinkCursor) {
			g.setColor(0x006196f6);
		} else if(focus) {
			g.setColor(0x0042db05);
		} else {
			g.setColor(0x000533b5);
		}
		g.drawRect(pointerX, pointerY, BOARD_TILE_WIDTH - 1, BOARD_TILE_HEIGHT - 1);
		// A revealed solution or an open message leaves only the OK key.
		if(!ppVisibleMESSAGE && !solvePuzzle) {
			drawSoftKeys(g, SOFT_KEY_MENU, SOFT_KEY_SELECT);
		}
		else {
			drawSoftKeys(g, SOFT_KEY_NONE, SOFT_KEY_OK);
		}
	}

	public void findQaulifyNumbers() {

		// Same row-and-column filter as easy mode, applied to the pad board at every difficulty;
		// the choice restarts at the first entry unless the cell's digit matches one.
		boolean foundit = false;
		int index = 0;

		for (int j = 1; j < 10; j++) {
			foundit = false;

			//Check row first
			for (int i = 0; i < 9; i++) {
				if(puzzleBoard[i + (cursorY * 9)] == j + SEED_GAME_PIECE_OFFSET || puzzleBoard[i + (cursorY * 9)] == j + VERIFIED_GAME_PIECE_OFFSET) {
					foundit = true;
					break;
				}
			}//for()
			//check the column
			if(!foundit) {
				for (int i = 0; i < 9; i++) {
					if(puzzleBoard[cursorX + (i * 9)] == j + SEED_GAME_PIECE_OFFSET || puzzleBoard[cursorX + (i * 9)] == j + VERIFIED_GAME_PIECE_OFFSET) {
						foundit = true;
						break;
					}
				}//for()
			}
			//something unique here add it to the selection list
			if(!foundit) {
				selections[index] = j;
				index++;
			}
		} //for()
		selections[index] = 0;
		selectionIndexEnd = index;
		selectionIndex = 0;
		for(int i = 0; i < selectionIndexEnd; i++) {
			if(puzzleBoard[cursorX + (cursorY * 9)] == selections[i] + INVALID_GAME_PIECE_OFFSET || puzzleBoard[cursorX + (cursorY * 9)] == selections[i] + UNCHECKED_GAME_PIECE_OFFSET) {
				selectionIndex = i;
				break;
			}
		}
	}

	public void showSolved() {
		// Copies the solution into the pad board and seeds every cell, so the whole answer shows
		// in seed glyphs.
		System.arraycopy(puzzleSolutionBoard, 0, puzzleBoard, 0, 81);
		setupSeeds(puzzleBoard);
		solvePuzzle = true;
		repaint();
	}

	public boolean solvePuzzle() {

		// Works on a copy with the seed offset removed (105 becomes 5), so Game.solveExternal sees
		// plain digits. On success the solution is kept in puzzleSolutionBoard and stored with the
		// PUZZLE_SOLVED marker; the temporary Game is dropped either way.
		boolean solve = false;
		int[] tempBoard = new int [81];

		System.arraycopy(puzzleBoard, 0, tempBoard, 0, 81);
		for(int i = 0; i < 81; i++) {
			if(tempBoard[i] > 0) {
				tempBoard[i] -= SEED_GAME_PIECE_OFFSET;
			}
		}

		game = new Game(false);
		solve = game.solveExternal(tempBoard);
		if(solve) {
			puzzleSolved = true;
			System.arraycopy(game.solutionBoard, 0, puzzleSolutionBoard, 0, 81);
			ppMIDlet.storeGameboardData("puzzleboard", puzzleBoard, game.solutionBoard, PUZZLE_SOLVED, 0, difficulty);
		}
		game = null;
		return solve;
	}

	public int countSeeds(int[] board) {

		// Counts every nonzero cell, whatever its band.
		int count = 0;

		for(int i = 0; i < 81; i++) {
			if(board[i] > 0) {
				count++;
			}
		}
		return count;
	}

	public void clearPuzzle() {

		// Empties all 81 cells of the pad board.
		for(int i = 0; i < 81; i++) {
			puzzleBoard[i] = 0;
		}
	}

	public void cleanBoard(int[] board) {
		// Zeroes every puzzleBoard cell above 109, the highest seed value, leaving seeds and empty
		// cells.
		for(int i = 0; i < 81; i++) {
			if(puzzleBoard[i] > SEED_GAME_PIECE_OFFSET + 9) {
				puzzleBoard[i] = 0;
			}
		}
	}

	public boolean isCleanBoard(int[] board) {
		// True when puzzleBoard holds nothing above 109, that is, only seeds and empty cells.
		for(int i = 0; i < 81; i++) {
			if(puzzleBoard[i] > SEED_GAME_PIECE_OFFSET + 9) {
				return false;
			}
		}
		return true;
	}

	public void initPuzzlePadMenu() {

		// Three items whose array slots equal their index constants.
		menuItems = new MenuItem[3];
		menuItems[PUZZLEPADMENU_CREATE] = new MenuItem(Strings.CREATE_PUZZLE, MFONT_MENU, null, null, null, PUZZLEPADMENU_CREATE, 1);
		menuItems[PUZZLEPADMENU_PLAY] = new MenuItem(Strings.PLAY_PUZZLE, MFONT_MENU, null, null, null, PUZZLEPADMENU_PLAY, 1);
		menuItems[PUZZLEPADMENU_EDIT] = new MenuItem(Strings.EDIT_PUZZLE, MFONT_MENU, null, null, null, PUZZLEPADMENU_EDIT, 1);

		menuConfig = new MenuConfig(pp_canvas_width, pp_canvas_height, COLOR_SAND,  menuBorder, 30, 40, menuItems, MENU_SELECTOR, null, null);
		loadHeader(0);
		menuConfig.header_Image = HEADER_IMAGE;
		menuConfig.background_Image = PP_IMAGE_MENU_BACKGROUND_IMAGE;
		menuConfig.item_Offset = 5;
		menuConfig.rect_Color = COLOR_TEAL;
		menuConfig.rect_Thickness = BORDER_THICKNESS;
		menuConfig.show = true ;
		menuConfig.leftSoftKey = leftSoftKey;
		menuConfig.rightSoftKey = rightSoftKey;
	}

	public void paintPuzzlepadMenu(Graphics g) {

		g.setColor(COLOR_SAND);
		g.setClip(0, 0, pp_canvas_width, pp_canvas_height);
		g.fillRect(0, 0, pp_canvas_width, pp_canvas_height);

		menu.paint(g, Graphics.TOP | Graphics.LEFT);
		// While a Play notice is pending, the menu soft key is hidden.
		if(playOption) {
			drawSoftKeys(g, SOFT_KEY_NONE, SOFT_KEY_OK);
		}
		else {
			drawSoftKeys(g, SOFT_KEY_MENU, SOFT_KEY_OK);
		}
	}

	public void initPuzzlePadPauseMenu() {

		// Six pause items for the pad; their array slots differ from the index constants, which
		// keyPressed uses.
		menuItems = new MenuItem[6];
		menuItems[0] = new MenuItem(Strings.RESUME_EDIT, MFONT_MENU, null, null, null, PUZZLEPAD_PAUSEMENU_RESUME, 1);
		menuItems[1] = new MenuItem(Strings.HELP, MFONT_MENU, null, null, null, PUZZLEPAD_PAUSEMENU_HELP, 1);
		menuItems[2] = new MenuItem(Strings.PLAY_PUZZLE, MFONT_MENU, null, null, null, PUZZLEPAD_PAUSEMENU_PLAY, 1);
		menuItems[3] = new MenuItem(Strings.RESTART, MFONT_MENU, null, null, null, PUZZLEPAD_PAUSEMENU_RESTART, 1);
		menuItems[4] = new MenuItem(Strings.SOLVE, MFONT_MENU, null, null, null, PUZZLEPAD_PAUSEMENU_SOLVE, 1);
		menuItems[5] = new MenuItem(Strings.PUZZLE_PAD_MENU, MFONT_MENU, null, null, null, PUZZLEPAD_PAUSEMENU_PUZZLEPAD_MENU, 1);

		menuConfig = new MenuConfig(30, 30, (pp_canvas_width / 3) * 2, (pp_canvas_height / 3) * 2, COLOR_GRAY, menuBorder, 5, 0, menuItems, null, Strings.PAUSE_TITLE, MFONT_MENU);
		menuConfig.item_Offset = 5;
		menuConfig.rect_Color = COLOR_TEAL;
		menuConfig.rect_Thickness = BORDER_THICKNESS;
		menuConfig.show = true;
		menuConfig.leftSoftKey = leftSoftKey;
		menuConfig.rightSoftKey = rightSoftKey;
	}

	public void paintPuzzlePadPause(Graphics g) {

		// The washed-out pad shows behind its pause menu.
		washOut(g);
		menu.paint(g, Graphics.TOP | Graphics.LEFT);
		drawSoftKeys(g, SOFT_KEY_NONE, SOFT_KEY_OK);
	}

	public void initTopScores() {

		// The menu band at the bottom is three text lines plus 9 pixels; numTopScores is the
		// number of lines of height font + 1 that fit between the header, the title line and that
		// band, less one.
		menuItems = new MenuItem[2];

		menuItems[0] = new MenuItem(Strings.PLAY_AGAIN, MFONT_MENU, null, null, null, TOPSCORES_PLAYAGAIN, 1);
		menuItems[1] = new MenuItem(Strings.MAINMENU, MFONT_MENU, null, null, null, TOPSCORES_MAINMENU, 1);

		menuHeight = MFONT_MENU.getHeight() * 3 + 9;
		menuConfig = new MenuConfig(0, pp_canvas_height - menuHeight, pp_canvas_width, pp_canvas_height - menuHeight, -1, menuBorder, 25, 2, menuItems, null, null, MFONT_MENU);
		menuConfig.item_Offset = 3;
		menuConfig.rect_Color = COLOR_TEAL;
		menuConfig.rect_Thickness = BORDER_THICKNESS;
		menuConfig.show = true ;
		loadHeader(0);
		numTopScores = (pp_canvas_height - menuHeight - HEADER_IMAGE.getHeight() - MFONT_MENU.getHeight() - 2) / (MFONT_MENU.getHeight() + 1) - 1;
	}

	public void paintTopscores(Graphics g) {

		g.setColor(COLOR_SAND);
		g.setClip(0, 0, pp_canvas_width, pp_canvas_height);
		g.fillRect(0, 0, pp_canvas_width, pp_canvas_height);

		drawBackground(g, PP_IMAGE_BACKGROUND_IMAGE, Graphics.TOP | Graphics.LEFT);

		int yPos = 0;

		g.drawImage(HEADER_IMAGE, pp_canvas_width / 2 - HEADER_IMAGE.getWidth() / 2, 0, Graphics.TOP | Graphics.LEFT);
		yPos += HEADER_IMAGE.getHeight();
		MFONT_MENU.drawString(g, Strings.GAME_SUMMARY, pp_canvas_width / 2 - MFONT_MENU.stringWidth(Strings.GAME_SUMMARY) / 2, yPos, Graphics.TOP | Graphics.LEFT);
		// The title is drawn twice, one pixel apart, to make it look bold.
		MFONT_MENU.drawString(g, Strings.GAME_SUMMARY, pp_canvas_width / 2 - MFONT_MENU.stringWidth(Strings.GAME_SUMMARY) / 2 + 1, yPos, Graphics.TOP | Graphics.LEFT);
		yPos += MFONT_MENU.getHeight() + 2;
		// The wrapped summary starts below the title and stops at the menu band.
		MFONT_MENU.drawString(g, gameSummary, 5, yPos + 2, pp_canvas_height - menuHeight, Graphics.TOP | Graphics.LEFT);

		menu.paint(g, Graphics.TOP | Graphics.LEFT);
		drawSoftKeys(g, SOFT_KEY_NONE, SOFT_KEY_OK);
	}
//--------------------------------------------------------------------------------------

	public void gotoTutorial(int backScreen) {

		// lastChapterIndex -1 forces the first image chapter to load.
		chapterIndex = 0;
		lastChapterIndex = -1;
		TUTORIAL_BACK_SCREEN = backScreen;
		ppSetScreen(PP_SCREEN_TUTORIAL);
	}

	public void initTutorial() {

		// The dialog starts with chapter 1's text; changeChapter replaces it right after setup.
		dialogConfig = new DialogConfig(pp_canvas_width, pp_canvas_height - 10, COLOR_SAND, dialogBorder, 5, 0, Strings.TUTORIAL_CHAPTER_1 + "\n\n" + Strings.PRESS_NEXT + "\n", Strings.TUTORIAL, MFONT_MENU, 25, 4);
		dialogConfig.item_Offset = 2;
		dialogConfig.show = true;
	}

	public void changeChapter(int index) {

		String pad = "\n\n";
		imageIndex = 0;
		// Even chapters 0, 2, 4 and 6 show text; odd chapters 1, 3 and 5 show blank text plus an
		// animated image drawn by paintTutorial. imageIndex restarts at frame 0 on every change.
		switch (index) {
		case 0:
			dialog.setText(insertBreaks(Strings.TUTORIAL_CHAPTER_1) + Strings.PRESS_NEXT + pad);
			break;
		case 1:
			dialog.setText(" ");
			loadChapterImage(index);
			break;
		case 2:
			dialog.setText(insertBreaks(Strings.TUTORIAL_CHAPTER_2) + Strings.PRESS_NEXT + pad);
			break;
		case 3:
			dialog.setText(" ");
			loadChapterImage(index);
			break;
		case 4:
			dialog.setText(insertBreaks(Strings.TUTORIAL_CHAPTER_3) + Strings.PRESS_NEXT + pad);
			break;
		case 5:
			dialog.setText(" ");
			loadChapterImage(index);
			break;
		case 6:
			dialog.setText(insertBreaks(Strings.TUTORIAL_CHAPTER_4));
			break;
		}
		dialog.resetTextPos();
		repaint();
	}

	public void loadChapterImage(int index) {

		// Reloads only when the chapter differs from the last one loaded; the frame width is a
		// third of the strip.
		if (index != lastChapterIndex) {
			if (index == 1 || index == 3 || index == 5) {
				chapterImage = null;
				chapterImage = ppLoadImage("/tt" + index + ".png", chapterImage);
				chapterImageFrameWidth = chapterImage.getWidth() / NUM_CHAPTER_FRAMES;
				chapterImageFrameHeight = chapterImage.getHeight();
				lastChapterIndex = index;
			}
		}

	}

	public String insertBreaks(String text) {

		// Puts a blank line before every sentence except the first, and ends with one more blank
		// line.
		String words = insertString(text, ".", "\n\n", true);

		return words + "\n\n";
	}

	public String insertString(String text, String searchString, String insertString, boolean skipFirst) {

		String tempText = "";
		String newText = "";
		int currentIndex = 0;
		int nextIndex = 0;

		// Copies text up to each match, putting insertString before every piece except the first
		// when skipFirst is set; text after the last match is not copied. For example, 'A. B. C'
		// with '.' gives 'A.', a blank line and ' B.'. Each piece ends one character past the
		// match start, which covers the whole match for a one-character search string.
		while (nextIndex >= 0) {
			nextIndex = text.indexOf(searchString, currentIndex);
			if (nextIndex >= 0) {

				tempText = text.substring(currentIndex, nextIndex + 1);
				currentIndex = nextIndex + 1;
				newText += (skipFirst ? "" : insertString) + tempText;
				skipFirst = false;
			}
		}
		return newText;
	}

	public void paintTutorial(Graphics g) {
		g.setColor(COLOR_SAND);
		g.setClip(0, 0, pp_canvas_width, pp_canvas_height);
		g.fillRect(0, 0, pp_canvas_width, pp_canvas_height);

		dialog.paint(g, Graphics.TOP | Graphics.LEFT);

		if (chapterIndex == 1 || chapterIndex == 3 || chapterIndex == 5) {
			// The frame is centred in the dialog area below the top border; the clip shows only
			// frame imageIndex, and the press-next text is drawn 5 pixels below it.
			int y = PP_IMAGE_BORDER_TOPLEFT_IMAGE.getHeight() + ((pp_canvas_height - 10) / 2 - chapterImageFrameHeight/ 2);
			int x = (pp_canvas_width / 2) - (chapterImageFrameWidth / 2);
			g.setClip(x, y, chapterImageFrameWidth, chapterImageFrameHeight);
			g.drawImage(chapterImage, x - imageIndex * chapterImageFrameWidth, y, Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, pp_canvas_width, pp_canvas_height);

			MFONT_MENU.drawString(g, Strings.PRESS_NEXT, pp_canvas_width / 2 - MFONT_MENU.stringWidth(Strings.PRESS_NEXT) / 2, y + chapterImageFrameHeight + 5, Graphics.TOP | Graphics.LEFT);
		}
		// The last chapter offers OK, which starts a game, instead of Next.
		if(chapterIndex == 6) {
			drawSoftKeys(g, SOFT_KEY_BACK, SOFT_KEY_OK);
		}
		else {
			drawSoftKeys(g, SOFT_KEY_BACK, SOFT_KEY_NEXT);
		}
	}
}

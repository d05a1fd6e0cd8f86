/*
 * Runs a small game's screens as a state machine held in the static state field. A loader thread
 * loads images, builds the play scene, text helper and score store, then moves from the loading
 * screen to the title and starts a loop that repaints every 50 ms. paint uses state to choose
 * which screen to draw. keyPressed uses the same value to move menuIndex and to change state.
 * gamePaused, menuIndex and textLines are shared by the menus, story and credits. gamePaused
 * decides whether submenus return to the pause menu (9) or the main menu (2), and whether the
 * extra first menu item is shown.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {
    /**
     * Counts how many more times leaving the title goes to the help screen (state 66) instead of
     * the main menu; each such visit decrements it and then calls gameData.saveSettings().
     */
    static int retries = 0;
    GameLoader loader;
    GameMidlet midlet;//main midlet of the game..game entry point
    ScoreStore gameData;///persistance management
    MenuText textData;//handles all string messages
    static SoundManager music;//manages music related tasks
    Thread gameThread;
    GamePlay gameScene;//game play class
    /**
     * Number of loadProgress increments loadImages makes; the bar fill is 145 * loadProgress /
     * LOAD_STEPS pixels, so after 3 steps it is 145 * 3 / 7 = 62 pixels and after all 7 it fills
     * the 145-pixel outline.
     */
    static final byte LOAD_STEPS = 7;
    static byte loadProgress = 0;//tracks the image loading process
    public static final Font bigFont = Font.getFont(Font.FACE_MONOSPACE,
            Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final int ANCHOR_TOP_LEFT = Graphics.TOP | Graphics.LEFT;
    public static final int ANCHOR_TOP_CENTER = Graphics.TOP | Graphics.HCENTER;
    public static final int WHITE = 0xffffff;
    public static final int BLACK = 0x0;
    public static final int highlightColor = 0x93c9ff;
    public static final int HIGHLIGHT_COLOR_2 = 0x93c9ff;
    /**
     * Key codes the device assigns to the five game actions, read once in the constructor;
     * keyPressed itself compares getGameAction results plus the number keys 2 and 8.
     */
    protected int keyFire, keyLeft, keyRight, keyUp, keyDown;//defines the keys to be used
    /**
     * Set to 1 when a press is handled and back to 0 in keyReleased, so one press is acted on per
     * key stroke.
     */
    int keyBusy = 0;
    static int screenWidth, screenHeight;//screen dim
    /**
     * Current screen, read and written by paint, keyPressed, hideNotify and the loader thread: 0
     * loading, 1 title, 2 main menu, 3 play, 4 high scores, 5 options, 6 story, 7 credits, 9 pause
     * menu, 22 level-complete splash, 66 help.
     */
    static int state = 0;//game app states
    static final byte ROW_COUNT = 3;
    static byte pausedFlag = 0;
    /**
     * Set when play is interrupted; while true, drawMainMenu shows the extra first item and
     * leaving any submenu returns to state 9 instead of 2. Only choosing the first pause-menu item
     * clears it.
     */
    boolean gamePaused;//includes pause event or screenlock
    /**
     * 0 means sound on, 1 off; checked before each play call made here.
     */
    static int soundOff = 0;//if 1 sound off
    /**
     * Cursor position counted from the first visible item, so in the main menu 0 means
     * menuItems[1] while in the pause menu 0 means menuItems[0].
     */
    byte menuIndex = 0;//menu index
    /**
     * Wrapped lines of either the story or the credits, rebuilt each time one is opened and set to
     * null when it is left; null entries are skipped by both drawing methods.
     */
    private static String[] textLines;
    Image backBuffer;//offscreen buffer
    public static Image[] sprites = new Image[2];
    static final byte MAX_SCORES = 5;//max maximum hiscore entry
    /**
     * Parallel arrays indexed by rank, drawn as MAX_SCORES rows by drawHighScores.
     */
    static String[] highNames = new String[MAX_SCORES];//highscore listing
    static int[] highScores = new int[MAX_SCORES];
    static int[] highPositions = new int[MAX_SCORES];
    static Image logoImage;//logo
    Font textFont;
    static Image heartImage;
    static Image anyKeyImage;//"ANY KEY image"
    static Image scrollCursorImage;//scroll indicator
    static Image menuBackground;//splash background
    Image cursorImage;//menu cursor
    private static Random random = new Random();
    Image titleImage;//Game intro title
    Image spareImage;
    static Image unusedImage;
    Image brickImage;//wall brick
    Image[] starImages = new Image[2];//background star  image
    Image lampImage1;//background lamp
    Image lampImage2;//background lamp
    /**
     * Counts drawBackground calls; its value modulo 10 picks which star set, if any, is drawn.
     */
    int frameCount = 0;//background animation timer
    /**
     * Which of the cursor image's two side-by-side frames is shown, 0 or 1.
     */
    byte cursorFrame = 0;//cursor animation frames
    /**
     * Incremented on each drawCursor call; every multiple of 5 flips cursorFrame.
     */
    byte cursorTick = 0;//cursor timer
    /**
     * Zero or negative; each unit moves the story text up 8 pixels.
     */
    byte scrollOffset = 0;//current scrolling offset
    /**
     * Pixels subtracted from each credits line's y position; set to 0 each time the credits are
     * opened.
     */
    int creditsOffset = 0;//vertical offset of the credits text
    static Image unusedImage2;

    /**
     * nextInt() >>> 1 clears the sign bit, giving 0 to 2^31 - 1, so Math.abs leaves it unchanged
     * and the remainder lies in 0..max-min. For min 2 and max 5 the divisor is 4 and results run 2
     * through 5. max must be at least min; max equal to min - 1 makes the divisor zero.
     */
    public static int randomInt(int min, int max) {
        // pick a value between min and max (inclusive)
        return (min + (Math.abs(random.nextInt() >>> 1) % (max - min + 1)));
    }/////

    public GameCanvas(GameMidlet midlet) {
        // Screen size goes into static fields, readable without a canvas reference.
        this.midlet = midlet;//sets the game entry point
        //initing device screen specs
        screenWidth = getWidth();//get devicescreen parameters
        screenHeight = getHeight();
        //sets mapping from actual keys to gameactions
        keyFire = getKeyCode(FIRE);
        keyLeft = getKeyCode(LEFT);
        keyRight = getKeyCode(RIGHT);
        keyUp = getKeyCode(UP);
        keyDown = getKeyCode(DOWN);
        music = new SoundManager(midlet);//creates sound manager

        // These three images load before the loader thread starts because the state 0 screen draws
        // logoImage while loading runs; a failure is swallowed and leaves the remaining images of
        // this block null.
        try {
            logoImage = Image.createImage("/logo.png");
            anyKeyImage = Image.createImage("/anykey.png");
            scrollCursorImage = Image.createImage("/scrollcursor.png");
        } catch (Exception e) {
        }

        // Constructing the loader starts its thread at once, so loading runs while the rest of
        // this constructor finishes.
        loader = new GameLoader(this);////loads the intro screen and resource

        // The back buffer is allocated only when the platform reports double buffering; paint
        // draws to the Graphics it is handed.
        if (isDoubleBuffered()) {//use backbuffer if possible(supported)
            backBuffer = Image.createImage(screenWidth, screenHeight);
        }

        textFont = Font.getFont(Font.FACE_SYSTEM,
                Font.STYLE_BOLD, Font.SIZE_SMALL);
    }

    /**
     * Runs endlessly on gameThread once loading has finished: serviceRepaints blocks until the
     * queued paint completes, then the 50 ms sleep limits the rate to about 20 paints per second.
     * Before this loop starts, loading-screen paints come from the repaint calls in loadImages.
     */
    public void run() {
        while (true) {
            repaint();
            serviceRepaints();

            try {
                Thread.sleep(50);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loads the remaining resources in seven steps, bumping loadProgress and requesting a repaint
     * before each so the bar advances while the next resource loads. GamePlay and MenuText are
     * created at the end. Any exception ends loading here silently, leaving later fields null and
     * the bar short of full.
     */
    public void loadImages() {
        try {
            loadProgress++;
            repaint();

            titleImage = Image.createImage("/title.png");

            loadProgress++;
            repaint();

            cursorImage = Image.createImage("/cursor.png");

            loadProgress++;
            repaint();

            heartImage = Image.createImage("/heart.png");

            loadProgress++;
            repaint();

            lampImage1 = Image.createImage("/lamp1.png");
            lampImage2 = Image.createImage("/lamp2.png");
            brickImage = Image.createImage("/brick.png");
            loadProgress++;
            repaint();

            starImages[0] = Image.createImage("/star.png");
            starImages[1] = Image.createImage("/star2.png");
            loadProgress++;
            repaint();

            gameScene = new GamePlay(this);
            loadProgress++;
            repaint();

            textData = new MenuText(this);
        } catch (Exception e) {
        }

    }

    /**
     * Called when the canvas leaves the screen; only an active game (state 3) is switched to the
     * pause menu with its first item selected, so returning shows the resume option instead of
     * live play. Other states are left unchanged.
     */
    protected void hideNotify() {
        //if while playing,goes on background,then pause game
        if (state == 3) {
            gamePaused = true;
            state = 9;
            menuIndex = 0;
        }
        repaint();
    }

    /**
     * Each paint resets the font, fills the screen dark blue and restores a full-screen clip,
     * since drawCursor and the text screens narrow the clip; the state value then picks one screen
     * to draw.
     */
    protected void paint(Graphics g) {
        //setting base state
        g.setFont(bigFont);
        g.setColor(0, 60, 119);
        g.setClip(0, 0, screenWidth, screenHeight);//resizing clip region
        g.fillRect(0, 0, screenWidth, screenHeight);//clear background

        //event handling per state
        if (state == 0) {//intro screen
            g.setColor(WHITE);
            g.fillRect(0, 0, screenWidth, screenHeight);
            // logoImage is drawn centred 10 pixels left of the middle; it was loaded in the
            // constructor.
            g.drawImage(logoImage, screenWidth / 2 - 10,
                    screenHeight / 2 - logoImage.getHeight() / 2,
                    ANCHOR_TOP_CENTER);//display logo
            //start....rectangular progress bar
            g.setColor(0x3c84be);
            // Fill width grows with loadProgress (see LOAD_STEPS for the numbers); the outline
            // drawn below covers the same 145 by 6 box at (20, 170).
            g.fillRect(20, 170, 145 * loadProgress / LOAD_STEPS, 6);
            g.setColor(BLACK);
            g.setFont(Font.getFont(Font.FACE_SYSTEM,
                    Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("www.nimbus.example", screenWidth / 2, 180,
                    ANCHOR_TOP_CENTER);
            g.setColor(0xff9900);
            g.drawRect(20, 170, 145, 6);
            //end
        } else if (state == 1) {//display intro
            //draw splash screen
            g.drawImage(titleImage, 0, 0, ANCHOR_TOP_LEFT);
            g.drawImage(anyKeyImage, 0, screenHeight - 8, ANCHOR_TOP_LEFT);
            //play music if sound is on
            if (soundOff == 0) {
                // Requested on every repaint while the title is shown, as long as sound is on.
                music.playBgMusic();
            }
        } else if ((state == 2) || (state == 9)) {
            // The main and pause menus share one drawing routine; gamePaused decides whether the
            // first item appears.
            drawMainMenu(g);
        } else if (state == 3) {
            gameScene.paintFrame(g);
        } else if (state == 4) {
            drawHighScores(g);
        } else if (state == 5) {
            drawOptions(g);
        } else if (state == 6) {
            drawScrollingStory(g);
        } else if (state == 22) {//extra states 'levelcomplete'
            if (soundOff == 0) {
                // As with the title music, this is requested on every repaint while state 22 is
                // shown.
                music.playGameWin();
            }
            drawSplash(g);

        } else if (state == 66) {
            drawHelp(g);
        } else if (state == 7) {
            drawCredits(g);
        }
    }

    public void drawBackground(Graphics g) {//draw background
        // Draws 23 bricks across the top.
        for (int i = 0; i <= 22; i++) {//*loop and draw top wall
            g.drawImage(brickImage, i * brickImage.getWidth(), 0, ANCHOR_TOP_LEFT);
        }
        // Stars appear only when frameCount modulo 10 is 2 or 5, on 2 of every 10 calls, each at
        // one of two fixed position sets, so they flash briefly instead of staying lit.
        if (frameCount % 10 == 2) {//*twinkling stars
            g.drawImage(starImages[1], 7, 21, ANCHOR_TOP_LEFT);
            g.drawImage(starImages[1], 48, 121, ANCHOR_TOP_LEFT);
            g.drawImage(starImages[1], 66, 59, ANCHOR_TOP_LEFT);
            g.drawImage(starImages[1], 97, 21, ANCHOR_TOP_LEFT);
            g.drawImage(starImages[1], 111, 85, ANCHOR_TOP_LEFT);
            g.drawImage(starImages[1], 99, 100, ANCHOR_TOP_LEFT);
            g.drawImage(starImages[1], 162, 148, ANCHOR_TOP_LEFT);
            g.drawImage(starImages[1], 72, 124, ANCHOR_TOP_LEFT);
            g.drawImage(starImages[1], 13, 148, ANCHOR_TOP_LEFT);
            g.drawImage(starImages[1], 172, 32, ANCHOR_TOP_LEFT);
            g.drawImage(starImages[1], 9, 168, ANCHOR_TOP_LEFT);
        } else if (frameCount % 10 == 5) {
            g.drawImage(starImages[1], 37, 59, ANCHOR_TOP_LEFT);
            g.drawImage(starImages[1], 85, 176, ANCHOR_TOP_LEFT);
            g.drawImage(starImages[1], 154, 196, ANCHOR_TOP_LEFT);
            g.drawImage(starImages[1], 17, 48, ANCHOR_TOP_LEFT);
            g.drawImage(starImages[1], 141, 30, ANCHOR_TOP_LEFT);
            g.drawImage(starImages[1], 69, 158, ANCHOR_TOP_LEFT);
            g.drawImage(starImages[1], 155, 129, ANCHOR_TOP_LEFT);
            g.drawImage(starImages[1], 103, 148, ANCHOR_TOP_LEFT);
            g.drawImage(starImages[1], 19, 123, ANCHOR_TOP_LEFT);
            g.drawImage(starImages[1], 21, 86, ANCHOR_TOP_LEFT);
        }
        // Incremented after drawing, so the first call sees 0 and draws no stars.
        frameCount++;////next frame marker
    }/////

    private void drawMainMenu(Graphics g) {//main menu display
        int menuX, menuY;//*coordinate for menu display
        int startIndex;//*flag if paused in game menu handled

        drawBackground(g);//*draw background

        g.setFont(textFont);//*set to menu font
        // All items share this left edge: the centre minus half the width of menuItems[2], shifted
        // right 4 pixels.
        menuX = 4 + (screenWidth / 2) - (bigFont.stringWidth(MenuText.menuItems[2]) / 2);
        // The first row's y is screen height divided by the item count, minus the font height,
        // plus 8; for example a 208-pixel screen with 8 items and a 13-pixel font gives 26 - 13 +
        // 8 = 21.
        menuY = (screenHeight / MenuText.menuItems.length) - bigFont.getHeight() + 8;

        //when paused, the first item (resume) is shown too
        startIndex = (gamePaused) ? 0 : 1;
        // The cursor row comes from menuIndex alone, which counts from startIndex; when not paused
        // menuItems[0] is skipped, so index 0 points at menuItems[1].
        drawCursor(g, menuX + 1, menuY - 3 + 2, menuIndex);//*draw pointing arrow at the selected menu
        for (int i = startIndex; i < MenuText.menuItems.length; i++) {

            if (i - startIndex == menuIndex) {
                g.setColor(BLACK);
                g.drawString(MenuText.menuItems[i], menuX,
                        menuY, ANCHOR_TOP_LEFT);
            } else {
                g.setColor(BLACK);
                g.drawString(MenuText.menuItems[i], menuX,
                        menuY, ANCHOR_TOP_LEFT);
            }
            // Rows are 24 pixels apart whatever the screen height.
            menuY += 24;
        }

        g.setColor(255, 255, 255);
        g.setFont(textFont);
        g.drawString("Press joystick", screenWidth / 2, screenHeight - 15, ANCHOR_TOP_CENTER);
    }/////*end drawMainMenu*/////

    //draws the animated menu cursor next to the selected item
    private void drawCursor(Graphics g, int x, int y, int item) {
        // Every fifth call flips cursorFrame, so the arrow animates at a fifth of the repaint
        // rate.
        cursorTick++;
        if (cursorTick % 5 == 0) {//shows every 5th frame
            cursorFrame = (cursorFrame == 1) ? (byte) 0 : (byte) 1;
        }
        // A 12 by 11 clip window sits at the cursor spot and the image is shifted left by half its
        // width when cursorFrame is 1, so only one frame shows; with a 24-pixel-wide image the
        // window starts at x - 18 and frame 1 is drawn from x - 30. Each item lower moves both
        // down by screenHeight / menuItems.length - 4.
        g.setClip(x - (cursorImage.getWidth() - 6), y + (screenHeight / MenuText.menuItems.length - 4) * item, 12, 11);

        g.drawImage(cursorImage, x - (cursorImage.getWidth() - 6) - cursorFrame * (cursorImage.getWidth() / 2),
                y + (screenHeight / MenuText.menuItems.length - 4) * item, ANCHOR_TOP_LEFT);
        // Restores the full clip so later drawing is not cut to the cursor window.
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    private void drawHighScores(Graphics g) {//*display highscore calling scores from persistance

        drawBackground(g);
        g.setColor(BLACK);
        g.setFont(textFont);
        g.drawString(MenuText.menuItems[2], screenWidth / 2, 10, Graphics.HCENTER | Graphics.TOP);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                Font.SIZE_SMALL));
        g.drawString("Name", screenWidth / 4 + 10, 30, Graphics.HCENTER | Graphics.TOP);
        g.drawString("Score", 3 * (screenWidth / 4) - 11, 30, Graphics.HCENTER | Graphics.TOP);
        g.setColor(WHITE);
        g.setColor(BLACK);
        // Row i is drawn at y 60 + 20i, so the five ranks sit at 60 through 140; names centre near
        // a quarter of the width, scores near three quarters. An unset name slot prints as the
        // text null through the string concatenation.
        for (int i = 0; i < MAX_SCORES; i++) {
            g.drawString("" + highNames[i], screenWidth / 4 + 7, 60 + i * 20, Graphics.HCENTER | Graphics.TOP);
            g.drawString("" + highScores[i], 3 * (screenWidth / 4) - 9, 60 + i * 20, Graphics.HCENTER | Graphics.TOP);
        }

        g.setColor(255, 255, 255);
        g.setFont(textFont);
        g.drawString("Press joystick", screenWidth / 2, screenHeight - 15, ANCHOR_TOP_CENTER);

    }/////

    /**
     * Fixed help text, 12 pixels per line from y 10 to 178, centred without wrapping, so each line
     * must fit the screen width on its own. Shown in state 66; any key leaves it for the main
     * menu.
     */
    private void drawHelp(Graphics g) {
        drawBackground(g);
        g.setColor(BLACK);
        g.setFont(textFont);
        g.drawString("Romeo pines for his", screenWidth / 2, 10, Graphics.HCENTER | Graphics.TOP);
        g.drawString("beloved. This beautiful", screenWidth / 2, 22, Graphics.HCENTER | Graphics.TOP);
        g.drawString("mobile game of young ", screenWidth / 2, 34, Graphics.HCENTER | Graphics.TOP);
        g.drawString("love is an enduring", screenWidth / 2, 46, Graphics.HCENTER | Graphics.TOP);
        g.drawString("testimony to the ", screenWidth / 2, 58, Graphics.HCENTER | Graphics.TOP);
        g.drawString("ineffable dynamics of ", screenWidth / 2, 70, Graphics.HCENTER | Graphics.TOP);
        g.drawString("young love. Play the ", screenWidth / 2, 82, Graphics.HCENTER | Graphics.TOP);
        g.drawString("classic Romeo Juliet", screenWidth / 2, 94, Graphics.HCENTER | Graphics.TOP);
        g.drawString("game on your mobile.", screenWidth / 2, 106, Graphics.HCENTER | Graphics.TOP);
        g.drawString("Just as rose by any other", screenWidth / 2, 118, Graphics.HCENTER | Graphics.TOP);
        g.drawString("name would smell as sweet,", screenWidth / 2, 130, Graphics.HCENTER | Graphics.TOP);
        g.drawString("Love of Romeo Juliet is", screenWidth / 2, 142, Graphics.HCENTER | Graphics.TOP);
        g.drawString("eternal. Come,death, and", screenWidth / 2, 154, Graphics.HCENTER | Graphics.TOP);
        g.drawString("welcome ! Romeo Juliet", screenWidth / 2, 166, Graphics.HCENTER | Graphics.TOP);
        g.drawString("wills it so.", screenWidth / 2, 178, Graphics.HCENTER | Graphics.TOP);
        g.setColor(255, 255, 255);
        g.drawString("Press any Key", screenWidth / 2, screenHeight - 15, ANCHOR_TOP_CENTER);
    }/////

    private void drawScrollingStory(Graphics g) {//handles scrolling story
        drawBackground(g);
        g.setColor(BLACK);
        g.setFont(textFont);
        g.drawString(MenuText.menuItems[4], screenWidth / 2, 1, Graphics.HCENTER | Graphics.TOP);//heading ,vertical positioned

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                Font.SIZE_SMALL));
        // Line y positions are fixed and independent of screen height.
        int startX = 5,
                startY = 23, lineHeight = 12;//xy coors of 1st line and line separation

        //setting text display boundary
        g.setClip(5, 22, screenWidth - 6, screenHeight - 40);

        // Only non-null lines advance startY, and every line is shifted by scrollOffset * 8; with
        // scrollOffset -3 the first line lands at 23 - 24 = -1 and is cut off by the clip, which
        // starts at y 22.
        for (int i = 0; i < textLines.length; i++) {//display the text lines
            if (textLines[i] != null) {
                g.drawString(textLines[i], startX, startY + scrollOffset * 8, ANCHOR_TOP_LEFT);
                startY += lineHeight;
            }
        }
        // The clip ends at screenHeight - 18, so the footer at screenHeight - 15 needs the full
        // clip restored first.
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(255, 255, 255);
        g.setFont(textFont);
        g.drawString("Press joystick", screenWidth / 2, screenHeight - 15, ANCHOR_TOP_CENTER);
        g.drawImage(scrollCursorImage, screenWidth - 20, screenHeight - 12, ANCHOR_TOP_CENTER);
    }/////

    public void drawSplash(Graphics g) {//display splashscreen:Level Completed

        // Drawn for state 22 without drawBackground: menuBackground at the origin, then the
        // any-key prompt at a fixed (46, 115).
        g.drawImage(menuBackground, 0, 0, ANCHOR_TOP_LEFT);
        g.drawImage(anyKeyImage, 46, 115, ANCHOR_TOP_LEFT);
    }/////

    private void drawCredits(Graphics g) {

        ///*display game credits
        drawBackground(g);
        g.setColor(BLACK);
        g.setFont(textFont);
        g.drawString(MenuText.menuItems[5], screenWidth / 2, 1,
                Graphics.HCENTER | Graphics.TOP);//*show heading

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                Font.SIZE_SMALL));
        int textX = 12;
        int textY = 32, lineHeight = 17;
        // The clip limits text to the band from y 22 to screenHeight - 13; lines start at y 32, 17
        // pixels apart, moved up by creditsOffset.
        g.setClip(5, 22, screenWidth - 6, screenHeight - 35);

        for (int i = 0; i < textLines.length; i++) {//*display credits
            if (textLines[i] != null) {
                g.drawString(textLines[i], textX, textY - creditsOffset, ANCHOR_TOP_LEFT);
                textY += lineHeight;
            }
        }

        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(255, 255, 255);
        g.setFont(textFont);
        g.drawString("Press joystick", screenWidth / 2, screenHeight - 15, ANCHOR_TOP_CENTER);
    }/////**/

    private void drawOptions(Graphics g) {//*draw options menu

        drawBackground(g);
        g.setFont(textFont);
        g.setColor(255, 255, 255);
        g.setColor(BLACK);
        g.drawString(MenuText.menuItems[3], screenWidth / 2, 10, Graphics.HCENTER | Graphics.TOP);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                Font.SIZE_SMALL));
        g.setColor(249, 204, 145);
        //calc for placing menu exactly at center
        int menuX = screenWidth / 2 - (bigFont.stringWidth(MenuText.optionItems[1]) / 2) + 4;
        int menuY = 37;
        String sound = (soundOff == 0) ? " ON" : " OFF";
        // The cursor gets the first row at menuY - 3, and each option row below is screenHeight /
        // menuItems.length - 4 pixels lower, the same step drawCursor uses, so the arrow stays on
        // the selected row.
        drawCursor(g, menuX + 3, menuY - 3, menuIndex);
        for (int i = 0; i < MenuText.optionItems.length; i++) {
            if (i == menuIndex) {
                g.setColor(WHITE);
                g.setColor(BLACK);
                g.drawString(MenuText.optionItems[i],
                        menuX + 5, menuY, ANCHOR_TOP_LEFT);
            } else {
                g.setColor(BLACK);
                g.drawString(MenuText.optionItems[i], menuX + 5,
                        menuY, ANCHOR_TOP_LEFT);
            }
            menuY += (screenHeight / MenuText.menuItems.length) - 4;
        }
        if (menuIndex == 0) {
            g.setColor(BLACK);
        } else {
            g.setColor(BLACK);
        }
        // The ON or OFF label always sits on the first row (y 37), beside the sound option at
        // index 0.
        g.drawString(sound, menuX + 40, 37, ANCHOR_TOP_LEFT);
        g.setColor(255, 255, 255);
        g.setFont(textFont);
        g.drawString("Press joystick", screenWidth / 2, screenHeight - 15,
                ANCHOR_TOP_CENTER);
    }/////

    protected void keyPressed(int keyCode) {
        // Presses are dropped until keyReleased clears keyBusy; in state 0 the method returns
        // before setting it, so nothing is held during loading.
        if (keyBusy == 0) {
            if (state == 0) {//ignore keys while loading
                return;
            }
            keyBusy = 1;
            // getGameAction maps the device key to UP, DOWN, FIRE and so on; the menus also accept
            // the number keys 2 and 8 directly.
            int keyAction = getGameAction(keyCode);
            switch (state) {//depending on the states handle keyinput
                case 1:
                    // Any key leaves the title: music stops and the logo and title images are
                    // released, since no later state draws them, and the garbage collector is
                    // asked to reclaim them.
                    music.stopBgMusic();

                    if (logoImage != null) {
                        logoImage = null;
                    }
                    if (titleImage != null) {
                        titleImage = null;
                        Runtime.getRuntime().gc();
                    }

                    // While retries is positive, the help screen (state 66) comes first and the
                    // decremented count is saved.
                    if (retries > 0) {
                        retries--;
                        gameData.saveSettings();
                        state = 66;

                    } else {
                        state = 2;
                    }

                    return;
                case 2://----main menu
                    if (keyAction == GameCanvas.UP || keyCode == KEY_NUM2) {
                        // menuIndex wraps within 0..length-2 because menuItems[0] is hidden
                        // outside the pause menu; with 7 items, UP from 0 goes to 5 and DOWN from
                        // 5 goes to 0.
                        menuIndex = (menuIndex <= 0) ? (byte) (MenuText.menuItems.length - 2)
                                : --menuIndex;

                    } else if (keyAction == GameCanvas.DOWN || keyCode == KEY_NUM8) {
                        menuIndex = (menuIndex >= MenuText.menuItems.length - 2) ? 0
                                : ++menuIndex;

                    } else if (keyAction == GameCanvas.FIRE) {
                        // Each case matches menuItems[menuIndex + 1]; the submenus restore
                        // menuIndex to the entry that opened them when they are left.
                        switch (menuIndex) {
                            case 0:
                                gameScene.reset();//change to game stage
                                state = 3;

                                return;
                            case 1:
                                if (soundOff == 0) {
                                    music.playHiscore();
                                }
                                state = 4;
                                return;
                            case 2:
                                state = 5;//change to options menu
                                // Reset so the options cursor starts on the sound item.
                                menuIndex = 0;

                                return;
                            case 3:
                                // The previous line array is released and collection requested
                                // before wrapping, so the old array can be reclaimed before the
                                // new one is built.
                                if (textLines != null) {
                                    textLines = null;
                                } //clear older strings
                                System.gc();//for releasing unreferenced memory
                                Runtime.getRuntime().gc();
                                // wrapText yields the lines drawScrollingStory renders;
                                // scrollOffset is not touched here and stays at the 0 that FIRE in
                                // state 6 leaves it at.
                                textLines = textData.wrapText("Once upon a time two royal families competed for "
                                        + "land and power and had a deep hatred for each other. "
                                        + "One royal family was called the Montagues, the other family was called the Capulets. "
                                        + "A young women (who belonged to the Capulet family) and a young man (who belonged to the Montague family) "
                                        + "met and fell desperately in love. However things were not as cozy as they thought it would be and had to find ways to meet. "
                                        + "Romeo with his immortal love for Juliet wanted to present her with a bouquet of roses and wish her good night. "
                                        + "But the Capulet family realised this and have plans to humiliate the Montague kid. "
                                        + "Against all odds, Romeo decides to climb up Juliet's balcony, "
                                        + "where Juliet waits anxiously for her love. Romeo has to avoid objects hurled at him (By Using Keys 4 and 6) by the other members of the Capulet's. Same time, embrace the roses showered by Juliet, which symbolizes their divine love. Help Romeo fight all odds and reach the love of his life (By climbing the ladder using keys 2 and 8)  for the sake of that four letter word which mean a world to some..LOVE. ");
                                state = 6;
                                return;
                            case 4:
                                if (textLines != null) {
                                    textLines = null;
                                }
                                System.gc();
                                Runtime.getRuntime().gc();
                                // Credits always open unscrolled.
                                creditsOffset = 0;
                                textLines = textData.wrapText("Romeo Juliet v1.1.1 English Nokia-S60. For more information, feedback "
                                        + "please email support@nimbus.example. Copyright Nimbus 2004. All Rights Reserved. ");
                                state = 7;
                                return;

                            case 5:
                                midlet.exitGame();
                        }
                    }
                    return;
                case 3:
                    // Key code -7 opens the pause menu, but only while the stage is not over;
                    // music stops and the pause menu starts on its first item. Every other key
                    // goes to the game scene.
                    if (keyCode == -7) {////*paused
                        if (!gameScene.stageOver) {
                            music.stopBgMusic();
                            gamePaused = true;
                            state = 9;
                            menuIndex = 0;
                        }
                    } else {/////*call key handling rtns in_game*//////
                        gameScene.handleAction(keyCode);////*handle keys in game*/
                    }
                    return;
                case 4:////---highscores
                    if (keyAction == GameCanvas.FIRE) {
                        midlet.saved = false;
                        // Returning puts the cursor back on the entry that opened this screen:
                        // index 1 in the main menu, 2 in the pause menu, where the extra first
                        // item shifts everything down by one.
                        state = (gamePaused) ? 9 : 2;
                        menuIndex = (gamePaused) ? (byte) 2 : (byte) 1;
                    }

                    return;
                case 5:////----handles options
                    if (keyAction == GameCanvas.UP || keyCode == KEY_NUM2) {
                        // Options wrap over every item, 0..length-1.
                        menuIndex = (menuIndex <= 0) ? (byte) (MenuText.optionItems.length - 1)
                                : --menuIndex;

                    } else if (keyAction == GameCanvas.DOWN || keyCode == KEY_NUM8) {
                        menuIndex = (menuIndex >= MenuText.optionItems.length - 1) ? 0
                                : ++menuIndex;

                    } else if (keyAction == GameCanvas.FIRE) {
                        switch (menuIndex) {
                            case 0://---sound option
                                // The new sound setting is saved at once.
                                soundOff = (soundOff == 0) ? 1 : 0;
                                gameData.saveSettings();

                                return;
                            case 1://--clear scores
                                // After clearing, the high-score screen is shown so the emptied
                                // table is visible.
                                gameData.clearAll();
                                if (soundOff == 0) {
                                    music.playHiscore();
                                }
                                state = 4;
                                return;
                            case 2://--return to menu
                                state = (gamePaused) ? 9 : 2;
                                // Back to the options entry: index 2 in the main menu, 3 in the
                                // pause menu.
                                menuIndex = (gamePaused) ? (byte) 3 : (byte) 2;

                                return;
                        }
                    }
                    return;
                case 6://--displays story
                    if (keyAction == GameCanvas.UP) {
                        // scrollOffset stays between 0 and a limit set by the line count: DOWN is
                        // allowed while scrollOffset * 8 > -8 * lines + 75. With 20 lines the
                        // bound is -85, so the offset stops at -11, moving the text up 88 pixels.
                        if (scrollOffset < 0) {
                            scrollOffset++;
                        }
                    } else if (keyAction == GameCanvas.DOWN) {
                        if (scrollOffset * 8 > -textLines.length * 8 + 75) {
                            scrollOffset--;
                        }
                    } else if (keyAction == GameCanvas.FIRE) {//---goto main menu
                        scrollOffset = 0;////reset from start
                        // Lines are released on exit; the story is wrapped again the next time it
                        // is opened.
                        textLines = null;
                        System.gc();
                        Runtime.getRuntime().gc();

                        //dont reset gamestage
                        state = (gamePaused) ? 9 : 2;
                        // Index 3 or 4 puts the cursor back on the story entry.
                        menuIndex = (gamePaused) ? (byte) 4 : (byte) 3;
                    }
                    return;
                case 7://----display credits
                    if (keyAction == GameCanvas.FIRE) {
                        textLines = null;
                        System.gc();
                        Runtime.getRuntime().gc();
                        state = (gamePaused) ? 9 : 2;
                        // Index 4 or 5 puts the cursor back on the credits entry.
                        menuIndex = (gamePaused) ? (byte) 5 : (byte) 4;
                    }
                    return;

                case 66:
                    // Any key leaves the help screen for the main menu.
                    state = 2;
                    return;

                case 9://----game pause menu(resume,exit,main menu)
                    //same as FIRST MENU
                    if (keyAction == GameCanvas.UP || keyCode == KEY_NUM2) {
                        // The pause menu shows every item, so the index wraps over 0..length-1 and
                        // each case matches menuItems[menuIndex].
                        menuIndex = (menuIndex <= 0) ? (byte) (MenuText.menuItems.length - 1)
                                : --menuIndex;

                    } else if (keyAction == GameCanvas.DOWN || keyCode == KEY_NUM8) {
                        menuIndex = (menuIndex >= MenuText.menuItems.length - 1) ? 0
                                : ++menuIndex;

                    } else if (keyAction == GameCanvas.FIRE) {

                        switch (menuIndex) {
                            case 0://--resumegame
                                // Clearing gamePaused means submenus return to the main
                                // menu (state 2) from now on.
                                gamePaused = false;
                                state = 3;//change to game stage
                                break;

                            case 1://--newgame
                                // gamePaused is not cleared here, so after a new game started from
                                // this menu, submenus still return to the pause menu.
                                gameScene.reset();
                                state = 3;//change to game stage
                                return;

                            case 2://<<highscores
                                if (soundOff == 0) {
                                    music.playHiscore();
                                }

                                state = 4;
                                return;
                            case 3:
                                state = 5;
                                menuIndex = 0;

                                return;
                            case 4:

                                if (textLines != null) {
                                    textLines = null;
                                }
                                System.gc();
                                Runtime.getRuntime().gc();
                                textLines = textData.wrapText("Once upon a time two royal families competed for "
                                        + "land and power and had a deep hatred for each other. "
                                        + "One royal family was called the Montagues, the other family was called the Capulets. "
                                        + "A young women (who belonged to the Capulet family) and a young man (who belonged to the Montague family) "
                                        + "met and fell desperately in love. However things were not as cozy as they thought it would be and had to find ways to meet. "
                                        + "Romeo with his immortal love for Juliet wanted to present her with a bouquet of roses and wish her good night. "
                                        + "But the Capulet family realised this and have plans to humiliate the Montague kid. "
                                        + "Against all odds, Romeo decides to climb up Juliet's balcony, "
                                        + "where Juliet waits anxiously for her love. Romeo has to avoid objects hurled at him (By Using Keys 4 and 6) by the other members of the Capulet's. Same time, embrace the roses showered by Juliet, which symbolizes their divine love. Help Romeo fight all odds and reach the love of his life (By climbing the ladder using keys 2 and 8)  for the sake of that four letter word which mean a world to some..LOVE. ");
                                state = 6;
                                return;

                            case 5:

                                if (textLines != null) {
                                    textLines = null;
                                }
                                System.gc();
                                Runtime.getRuntime().gc();
                                creditsOffset = 0;
                                textLines = textData.wrapText("Romeo Juliet v1.1.1 English Nokia-S60. For more information, feedback "
                                        + "please email support@nimbus.example. Copyright Nimbus 2004. All Rights Reserved. ");
                                state = 7;
                                return;
                            case 6:
                                midlet.exitGame();//***EXIT!!
                                return;
                        }
                    }
                    return;
                default:
            }
        }//endifkeyAction
    }/////

    protected void keyRepeated(int keyCode) {
        // Repeats pass through keyPressed, which ignores them while keyBusy is still 1 from the
        // original press.
        keyPressed(keyCode);
    }

    protected void keyReleased(int keyCode) {
        // Clears the press gate and forwards the release to the game scene in every state except
        // loading, so gameScene must exist once loading has finished.
        if ((keyBusy == 1) && (state != 0)) {
            keyBusy = 0;
            gameScene.handleKeyRelease(keyCode);////handles input to GamePlay
        }
    }

    // end keyReleased

    class GameLoader implements Runnable {
        /**
         * Canvas whose fields the loader fills and whose repaint loop it starts.
         */
        GameCanvas gameCanvas;
        Thread loadThread;

        public GameLoader(GameCanvas gameCanvas) {
            this.gameCanvas = gameCanvas;
            // The thread starts inside the constructor, so loading begins before GameCanvas's own
            // constructor returns.
            loadThread = new Thread(this);
            loadThread.start();
        }

        public void run() {
            // Images, GamePlay and MenuText come first, then the score store loads scores and
            // settings, and only then does the state switch to the title and the repaint loop
            // start, so no screen past loading is drawn before its data exists. If any of these
            // calls throws, state stays 0, keys stay ignored and the repaint loop never starts.
            try {
                state = 0;
                Runtime.getRuntime().gc();
                System.gc();
                state = 0;//intro screen.
                loadImages();
                gameData = new ScoreStore(gameCanvas);
                gameData.loadScores();
                gameData.initSettings();
                gameData.loadSettings();
                state = 1;
                //starts the repaint loop
                gameThread = new Thread(gameCanvas);
                gameThread.start();
            } catch (Exception e) {
            }

        }
    }//end class GameLoader

}//end class GameCanvas

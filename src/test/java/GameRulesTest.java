/*
 * Checks the game rules on a GamePlay made for each test and advanced by calling its paintFrame
 * directly, so a count of frames is exact. The menus and text wrapping go through the shared
 * canvas started by Phone. The exit test's z_ name sorts it after the others, because it ends the
 * MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * The rules under the jobs: a GamePlay of its own painted one frame at a time, the menus and the
 * text wrapping. The exit test runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameRulesTest {
    static GameCanvas canvas;
    GamePlay play;

    @BeforeClass
    public static void startGame() {
        canvas = Phone.start();
    }

    /** A new game past the "Stage 1" intro, with no item near Romeo. */
    @Before
    public void stage1() {
        // reset and then fire on the intro start stage 1 in this fresh GamePlay, with handleAction
        // called directly.
        play = new GamePlay(canvas);
        play.reset();
        play.handleAction(Phone.code(Canvas.FIRE));
        Phone.park(play);
    }

    /**
     * Paints count frames, each into a fresh recorder, and returns the last; a count of 0 returns
     * null.
     */
    Phone.Screen frames(int count) {
        Phone.Screen screen = null;
        for (int i = 0; i < count; i++) {
            screen = new Phone.Screen();
            play.paintFrame(screen);
        }
        return screen;
    }

    /**
     * Moves the item onto Romeo's position and paints one frame, in which the hit is resolved.
     */
    void drop(int item) {
        play.items[item].posX = play.romeoLeft;
        play.items[item].posY = play.romeoTop;
        frames(1);
    }

    @Test
    public void hitsCostLivesAndTheLastEndsTheStage() {
        // One hit costs a life and hides Romeo, who is shown again six frames later; items 2 and 3
        // then take the last two lives, ending the stage as a loss.
        drop(0);
        assertEquals(2, play.lives);
        assertTrue(play.romeo.hidden);
        frames(6);
        assertFalse(play.romeo.hidden);
        drop(2);
        drop(3);
        assertEquals(0, play.lives);
        assertTrue(play.stageOver);
        assertFalse(play.won);
        assertTrue(frames(1).text.contains("Game Over "));
    }

    @Test
    public void stage1EndsOnlyAtTenRosesWithItsScore() {
        // From 8 roses one drop makes 9, and the stage is still running 12 frames later; the tenth
        // brings back the intro. With no life lost the score is 30 + 500 + whole seconds left.
        play.rosesCollected = 8;
        drop(4);
        frames(12);
        assertFalse(play.inIntro);
        drop(4);
        frames(12);
        assertTrue(play.inIntro);
        assertEquals(3 * 10 + 10 * 50 + play.timeLeft / 1000, play.score);
    }

    @Test
    public void timerShowsMinutesSecondsHundredthsAndTimeOutEndsTheStage() {
        // 65430 ms is 1 min, 5 s and 430 ms, drawn as 01:05:43 in hundredths; with 50 ms left, one
        // frame is enough for a time-out, which counts as a loss.
        play.timeLeft = 65430;
        assertEquals("01:05:43", frames(1).text.get(0));
        play.timeLeft = 50;
        frames(1);
        assertTrue(play.stageOver);
        assertFalse(play.won);
    }

    @Test
    public void ladderNeedsThreePiecesThenFifteenAndTheClimbWin() {
        // An intro set to phase 2 makes fire start stage 2. With climbed at 1, one piece makes two
        // and Romeo still stands; the third sends him to the ladder.
        play.inIntro = true;
        play.phase = 2;
        play.handleAction(Phone.code(Canvas.FIRE));
        Phone.park(play);
        assertEquals(2, play.stage);
        play.climbed = 1;
        drop(4);
        frames(1);
        assertEquals(play.stateStand, play.romeoState);
        drop(4);
        frames(1);
        assertEquals(play.stateAtLadder, play.romeoState);

        // One UP and 20 frames bring him to the top of three rungs, within 3 px: with screenHeight
        // 208 and rungHeight 20 the top is 148, so romeoTop must be 146 to 148.
        play.handleAction(Phone.code(Canvas.UP));
        frames(20);
        int ladderTop = GameCanvas.screenHeight - 3 * play.rungHeight;
        assertTrue(play.romeoTop <= ladderTop && play.romeoTop > ladderTop - 3);
        // From 14, two drops still leave 15; 40 frames then finish the climb to a win, scored as
        // in job05 with all three lives.
        play.climbed = 14;
        drop(4);
        drop(4);
        assertEquals(15, play.climbed);
        frames(40);
        assertTrue(play.won);
        assertTrue(play.stageOver);
        assertEquals(3 * 10 + play.score + play.timeLeft / 1000 + 750, play.totalScore);
    }

    @Test
    public void menusWrapAtBothEnds() {
        // Each pair is a menu state and its row count: main menu 6, pause 7, settings 3. Up from
        // row 0 wraps to the last row, and down wraps back to 0.
        int[][] menus = {{2, 6}, {9, 7}, {5, 3}};
        for (int[] menu : menus) {
            Phone.onPhone(() -> {
                GameCanvas.state = menu[0];
                canvas.menuIndex = 0;
            });
            Phone.up();
            assertEquals(menu[1] - 1, canvas.menuIndex);
            Phone.down();
            assertEquals(0, canvas.menuIndex);
        }
    }

    @Test
    public void submenusReturnToTheRowOfTheMenuTheyCameFrom() {
        // Main menu rows 1 to 4 and pause rows 2 to 5 each open a screen that fire leaves;
        // settings first needs two downs to reach its back row. The menu and its row must come
        // back as they were.
        for (int paused = 0; paused <= 1; paused++) {
            int menu = paused == 1 ? 9 : 2;
            for (int row = 1 + paused; row <= 4 + paused; row++) {
                int opened = row;
                Phone.onPhone(() -> {
                    canvas.gamePaused = menu == 9;
                    GameCanvas.state = menu;
                    canvas.menuIndex = (byte) opened;
                });
                Phone.fire();
                if (GameCanvas.state == 5) {
                    Phone.down();
                    Phone.down();
                }
                Phone.fire();
                assertEquals(menu, GameCanvas.state);
                assertEquals(row, canvas.menuIndex);
            }
        }
    }

    @Test
    public void titleGoesStraightToTheMenuWithNoRetriesLeft() {
        // With no retries left, fire on the title skips help.
        Phone.onPhone(() -> {
            GameCanvas.state = 1;
            GameCanvas.retries = 0;
            canvas.keyPressed(Phone.code(Canvas.FIRE));
            canvas.keyReleased(Phone.code(Canvas.FIRE));
        });
        assertEquals(2, GameCanvas.state);
    }

    @Test
    public void wrappedLinesKeepEveryWordAndFitTheScreen() {
        // Each wrapped line must be narrower in bigFont than the screen width less 10 px, and the
        // lines joined must equal the story, so wrapping neither loses nor adds a character.
        String[] lines = canvas.textData.wrapText(MenuText.story);
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            if (line != null) {
                assertTrue(line, GameCanvas.bigFont.stringWidth(line) < GameCanvas.screenWidth - 10);
                text.append(line);
            }
        }
        assertEquals(MenuText.story, text.toString());
    }

    /** Job 13 through the pause menu; runs last, since it ends the MIDlet. */
    @Test
    public void z_exitInThePauseMenuEndsTheMidlet() {
        // The pause menu has seven rows, so up from row 0 reaches row 6, which exits.
        Phone.onPhone(() -> {
            canvas.gamePaused = true;
            GameCanvas.state = 9;
            canvas.menuIndex = 0;
        });
        Phone.up();
        Phone.fire();
        assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
    }
}

/*
 * Plays one running game end to end through Phone. Keys are delivered on the emulator's event
 * thread, the game's own loop advances the shared GamePlay, and each job then checks the static
 * GameCanvas fields, the record stores, the clip states and the frames that Phone.Screen records.
 * Everything lives in one MIDlet, so state carries over from job to job: job02 needs the title
 * screen and the three retries left by startup, and job08 reads the table that job07 saved.
 * NAME_ASCENDING keeps that order, and the exit test's name sorts after every job name because it
 * ends the MIDlet.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import com.nokia.mid.sound.Sound;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;

/**
 * One test per job of ../shared/jobs.md, in one started game: keys go into GameCanvas and the
 * game's own loop paints the frames. The jobs run in order (job 13, exit, last).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameJobsTest {
    /**
     * Started once for the class; scene is the canvas's own gameScene, so fields written here
     * change the game the loop is running.
     */
    static GameCanvas canvas;
    static GamePlay scene;

    @BeforeClass
    public static void startGame() {
        canvas = Phone.start();
        scene = canvas.gameScene;
    }

    static boolean playing(Sound clip) {
        return clip.getState() == Sound.SOUND_PLAYING;
    }

    /**
     * Puts every SoundManager clip back to stopped, so a later playing() check sees only clips the
     * game started after this call.
     */
    static void stopAllClips() {
        Sound[] clips = {SoundManager.bgMusic, SoundManager.hitSound, SoundManager.hiscoreSound,
            SoundManager.gameWinSound, SoundManager.gameOverSound, SoundManager.roseHitSound};
        for (Sound clip : clips) {
            clip.stop();
        }
    }

    /**
     * Reads record 1 of the settings store as text, in the form soundOff:retries that job02 and
     * job09 expect; opening with false throws if the store does not exist yet.
     */
    static String settingsRecord() throws Exception {
        RecordStore store = RecordStore.openRecordStore(canvas.gameData.settingsStoreName, false);
        String record = new String(store.getRecord(1));
        store.closeRecordStore();
        return record;
    }

    /** New game from the main menu, past the "Stage 1" intro, with no item near Romeo. */
    static void playStage1() {
        // toMenu leaves row 0 selected, so the first fire starts a new game showing its intro, and
        // the second fire leaves the intro before park moves the items away.
        Phone.toMenu();
        Phone.fire();
        assertTrue(Phone.frame().text.contains("Stage 1"));
        Phone.fire();
        Phone.park(scene);
        assertEquals(1, scene.stage);
    }

    /** Stage 1 cleared with its tenth rose, then on past the score screen into stage 2. */
    static void playStage2() {
        playStage1();
        // Nine roses are preset so that a single dropped rose, item 4, makes the tenth and clears
        // the stage.
        scene.rosesCollected = 9;
        Phone.drop(scene, 4, () -> scene.rosesCollected == 10, "the tenth rose");
        // A cleared stage goes back to the intro state, which first shows the score; one fire
        // moves on to the stage 2 intro about the ladder, and a second fire starts play.
        Phone.waitFor(() -> scene.inIntro, "stage 1 cleared");
        Phone.fire();
        assertTrue(Phone.frame().text.contains("Collect ladder "));
        Phone.fire();
        Phone.park(scene);
        assertEquals(2, scene.stage);
    }

    @Test
    public void job01_loadingBarThenTitleWithMusic() {
        // The full-screen canvas takes the emulated device's whole display height, and loading has
        // run all LOAD_STEPS before the title is up.
        assertEquals(DeviceFactory.getDevice().getDeviceDisplay().getFullHeight(), GameCanvas.screenHeight);
        assertEquals(GameCanvas.LOAD_STEPS, GameCanvas.loadProgress);
        Phone.Screen loading = new Phone.Screen();
        // The loading screen is long gone, so one frame of state 0 is painted on the event thread
        // and state 1 is restored before the loop paints again; the third filled rectangle of that
        // frame must be exactly the one given.
        Phone.onPhone(() -> {
            GameCanvas.state = 0;
            canvas.paint(loading);
            GameCanvas.state = 1;
        });
        assertArrayEquals(new int[] {20, 170, 145, 6}, loading.rects.get(2));
        // The title frame draws titleImage first, while the background music plays.
        assertSame(canvas.titleImage, Phone.frame().images.get(0));
        assertTrue(playing(SoundManager.bgMusic));
    }

    @Test
    public void job02_firstRunHelpSpendsAStoredRetry() throws Exception {
        // Fire on the title with retries left opens help (state 66), spends one retry, stores
        // "0:2" (sound on, two retries) and stops the music; fire on help then opens the main
        // menu.
        assertEquals(3, GameCanvas.retries);
        Phone.fire();
        assertEquals(66, GameCanvas.state);
        assertEquals(2, GameCanvas.retries);
        assertEquals("0:2", settingsRecord());
        assertFalse(playing(SoundManager.bgMusic));
        Phone.fire();
        assertEquals(2, GameCanvas.state);
    }

    @Test
    public void job03_mainMenuMovesWrapsAndOpens() {
        // Up from row 0 wraps to the last of six rows; 56 is Canvas.KEY_NUM8, which moves down and
        // wraps row 5 back to 0.
        Phone.toMenu();
        Phone.up();
        assertEquals(5, canvas.menuIndex);
        Phone.press(56);
        assertEquals(0, canvas.menuIndex);
        // Row 1 opens the high-score table, state 4.
        Phone.down();
        Phone.fire();
        assertEquals(4, GameCanvas.state);
    }

    @Test
    public void job04_stage1WalkHitRosesAndScore() {
        playStage1();
        // Each hold ends as soon as romeoLeft has changed, whatever Romeo's step per frame is.
        int start = scene.romeoLeft;
        Phone.hold(Canvas.RIGHT, () -> scene.romeoLeft > start, "Romeo walking right");
        int right = scene.romeoLeft;
        Phone.hold(Canvas.LEFT, () -> scene.romeoLeft < right, "Romeo walking left");

        // Item 2 striking Romeo takes one of three lives and hides him for a while.
        Phone.drop(scene, 2, () -> scene.lives == 2 && scene.romeo.hidden, "a shoe costing a life");
        Phone.Screen hud = Phone.frame();
        // The HUD draws the timer first, two digits each for minutes, seconds and hundredths, and
        // one heart image per life left.
        assertTrue(hud.text.get(0).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals(2, hud.images.stream().filter(i -> i == scene.heartImage).count());
        assertTrue(hud.images.contains(scene.digitsImage));

        Phone.drop(scene, 4, () -> scene.rosesCollected == 1, "a rose");
        scene.rosesCollected = 9;
        Phone.drop(scene, 4, () -> scene.rosesCollected == 10, "the tenth rose");
        Phone.waitFor(() -> scene.inIntro, "stage 1 cleared");
        // Stage score is 10 per life left, 50 per rose and one per whole second left: with 2 lives
        // and 45300 ms left, 20 + 500 + 45 = 565.
        assertEquals(2 * 10 + 10 * 50 + scene.timeLeft / 1000, scene.score);
        assertTrue(Phone.frame().text.contains("Score : " + scene.score));
    }

    @Test
    public void job05_stage2LadderClimbWins() {
        // In stage 2 item 4 is a ladder piece counted in climbed; presetting 2 makes the next
        // piece the third, which sends Romeo to the ladder.
        playStage2();
        Phone.drop(scene, 4, () -> scene.climbed == 1, "a ladder piece");
        scene.climbed = 2;
        Phone.drop(scene, 4, () -> scene.romeoState == scene.stateAtLadder, "Romeo stepping onto the ladder");
        // With 14 preset, one more piece makes 15, after which holding UP climbs until the stage
        // is won.
        scene.climbed = 14;
        Phone.drop(scene, 4, () -> scene.climbed == 15, "the last ladder piece");
        Phone.hold(Canvas.UP, () -> scene.won, "the climb to the balcony");
        // The total adds 10 per life, the stage score, whole seconds left and 750: for example 3
        // lives, score 565 and 30000 ms give 30 + 565 + 30 + 750 = 1375.
        assertEquals(scene.lives * 10 + scene.score + scene.timeLeft / 1000 + 750, scene.totalScore);
        assertTrue(Phone.frame().images.contains(scene.winImage));
        Phone.fire();
        assertTrue(Phone.frame().text.contains("Total score : " + scene.totalScore));
    }

    @Test
    public void job06_noLivesLeftIsGameOver() {
        // clearAll restores the default table, so scores saved by earlier jobs cannot change where
        // this game ends up.
        canvas.gameData.clearAll();
        playStage1();
        stopAllClips();
        // With one life left, item 0 striking Romeo ends the game as a loss, and the clip check
        // sees only the clip that game over starts.
        scene.lives = 1;
        Phone.drop(scene, 0, () -> scene.stageOver, "game over");
        assertFalse(scene.won);
        assertTrue(playing(SoundManager.gameOverSound));
        assertTrue(Phone.frame().text.contains("Must Romeo Fail??"));
        Phone.fire();
        assertEquals(2, GameCanvas.state);
    }

    @Test
    public void job07_rankingTotalAsksForANickAndSavesIt() {
        // Stage 2 is reached with a stage score high enough to top the default table and then
        // lost, so the total shown equals that score with no ladder bonus.
        canvas.gameData.clearAll();
        playStage2();
        scene.lives = 1;
        Phone.drop(scene, 0, () -> scene.stageOver, "game over in stage 2");
        assertTrue(Phone.frame().text.contains("Total score : " + scene.score));
        // Fire on a ranking total hands the display to the nick form in place of the canvas.
        Phone.fire();
        GameMidlet midlet = Phone.midlet;
        Phone.waitFor(() -> midlet.display.getCurrent() != canvas, "the nick name form");
        // An empty nick is refused: the table screen does not open.
        Phone.saveNick("");
        assertNotEquals(4, GameCanvas.state);
        stopAllClips();
        // Zed takes the first row and the first four defaults each move down one, the fifth
        // dropping out; the save plays hiscoreSound and gives the display back to the canvas.
        Phone.saveNick("Zed");
        assertEquals(4, GameCanvas.state);
        Phone.waitFor(() -> midlet.display.getCurrent() == canvas, "the high score table");
        assertArrayEquals(new String[] {"Zed", "Ace", "Ben", "Cid", "Dot"}, GameCanvas.highNames);
        assertArrayEquals(new int[] {scene.score, 530, 427, 330, 228}, GameCanvas.highScores);
        assertTrue(playing(SoundManager.hiscoreSound));
    }

    @Test
    public void job08_highScoresComeFromTheStoresAcrossRestarts() {
        Phone.toMenu();
        Phone.open(1);
        assertEquals(4, GameCanvas.state);
        Phone.Screen table = Phone.frame();
        for (int i = 0; i < 5; i++) {
            assertTrue(table.text.contains(GameCanvas.highNames[i]));
            assertTrue(table.text.contains("" + GameCanvas.highScores[i]));
        }
        // The arrays are blanked and refilled by a fresh ScoreStore, so equality shows the table
        // comes from the record stores and not from memory.
        String[] names = GameCanvas.highNames.clone();
        int[] scores = GameCanvas.highScores.clone();
        Arrays.fill(GameCanvas.highNames, null);
        Arrays.fill(GameCanvas.highScores, 0);
        new ScoreStore(canvas).loadScores();
        assertArrayEquals(names, GameCanvas.highNames);
        assertArrayEquals(scores, GameCanvas.highScores);
        Phone.fire();
        assertEquals(2, GameCanvas.state);
    }

    @Test
    public void job09_settingsSoundResetAndMenu() throws Exception {
        // Row 2 opens settings (state 5); fire on its row 0 toggles soundOff and stores it with
        // the current retries, for example "1:2".
        Phone.toMenu();
        Phone.open(2);
        assertEquals(5, GameCanvas.state);
        Phone.fire();
        assertEquals(1, GameCanvas.soundOff);
        assertEquals("1:" + GameCanvas.retries, settingsRecord());
        Phone.fire();
        assertEquals(0, GameCanvas.soundOff);
        // A saved top score makes the reset visible: settings row 1 clears the table and shows it,
        // now holding the defaults.
        canvas.gameData.saveScore(0, 999, 0, "Top");
        Phone.down();
        Phone.fire();
        assertEquals(4, GameCanvas.state);
        assertArrayEquals(ScoreStore.defaultNames, GameCanvas.highNames);
        Phone.fire();
        // Back from the table, settings row 2 returns to the main menu.
        Phone.open(2);
        Phone.down();
        Phone.down();
        Phone.fire();
        assertEquals(2, GameCanvas.state);
    }

    @Test
    public void job10_helpStoryWrapsAndScrolls() {
        // Row 3 opens the help story (state 6); its wrapped lines must join back into the whole
        // story, and the first must be drawn.
        Phone.toMenu();
        Phone.open(3);
        assertEquals(6, GameCanvas.state);
        assertTrue(shownText().startsWith("Once upon a time two royal families"));
        assertTrue(shownText().endsWith("which mean a world to some..LOVE. "));
        assertTrue(Phone.frame().text.contains(textLines()[0]));
        // Down scrolls one step to -1; of two ups the second leaves the offset at 0, the top.
        Phone.down();
        assertEquals(-1, canvas.scrollOffset);
        Phone.up();
        Phone.up();
        assertEquals(0, canvas.scrollOffset);
        Phone.fire();
        assertEquals(2, GameCanvas.state);
    }

    /**
     * Joins the wrapped lines, treating null slots as empty.
     */
    static String shownText() {
        StringBuilder text = new StringBuilder();
        for (String line : textLines()) {
            text.append(line == null ? "" : line);
        }
        return text.toString();
    }

    /**
     * textLines is a private static field of GameCanvas, read by reflection; a failed lookup fails
     * the test.
     */
    static String[] textLines() {
        try {
            java.lang.reflect.Field field = GameCanvas.class.getDeclaredField("textLines");
            field.setAccessible(true);
            return (String[]) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void job11_aboutShowsTheCredits() {
        Phone.toMenu();
        // Row 4 opens about (state 7), shown through the same wrapped textLines as help.
        Phone.open(4);
        assertEquals(7, GameCanvas.state);
        assertTrue(Phone.frame().text.contains(textLines()[0]));
        assertTrue(shownText().startsWith("Romeo Juliet v1.1.1"));
        assertTrue(shownText().endsWith("All Rights Reserved. "));
        Phone.fire();
        assertEquals(2, GameCanvas.state);
    }

    @Test
    public void job12_pauseFreezesPlayAndContinueResumes() throws Exception {
        playStage1();
        // Key code -7, the right soft key, pauses play into the pause menu (state 9), with
        // Continue on top.
        Phone.press(-7);
        assertEquals(9, GameCanvas.state);
        assertEquals("Continue", Phone.frame().text.get(0));
        // While paused, timeLeft must not move across 200 ms; after Continue, back in state 3, it
        // must fall again.
        long frozen = scene.timeLeft;
        Thread.sleep(200);
        assertEquals(frozen, scene.timeLeft);
        Phone.fire();
        assertEquals(3, GameCanvas.state);
        Phone.waitFor(() -> scene.timeLeft < frozen, "play going on");
        // hideNotify, called when the phone hides the canvas, pauses the game the same way.
        Phone.onPhone(() -> canvas.hideNotify());
        assertEquals(9, GameCanvas.state);
        // Pause row 2 opens the table; fire returns to the pause menu rather than the main menu,
        // since the game is paused.
        Phone.down();
        Phone.down();
        Phone.fire();
        assertEquals(4, GameCanvas.state);
        Phone.fire();
        assertEquals(9, GameCanvas.state);
    }

    @Test
    public void job14_clipsPlayOnlyWithSoundOn() {
        stopAllClips();
        Phone.toMenu();
        Phone.open(1);
        // With sound on, opening the table plays hiscoreSound; settings row 0 then turns sound
        // off.
        assertTrue(playing(SoundManager.hiscoreSound));
        Phone.fire();
        Phone.open(2);
        Phone.fire();
        assertEquals(1, GameCanvas.soundOff);
        stopAllClips();
        Phone.toMenu();
        Phone.open(1);
        playStage1();
        Phone.drop(scene, 0, () -> scene.lives == 2, "a barrel costing a life");
        // With soundOff at 1, neither the table nor a barrel hit starts a clip.
        assertFalse(playing(SoundManager.hiscoreSound));
        assertFalse(playing(SoundManager.hitSound));
        // soundOff is static and outlives this test, so sound is turned back on here.
        GameCanvas.soundOff = 0;
    }

    /** Job 13: Exit in the main menu ends the MIDlet. */
    @Test
    public void last_job13_exitEndsTheMidlet() {
        Phone.toMenu();
        // Up from row 0 wraps to row 5, Exit; once the game has ended, the current MIDlet is no
        // longer this one.
        Phone.up();
        Phone.fire();
        assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
    }
}

/*
 * Exercises the shared canvas's ScoreStore. Each test starts from clearAll's default table, ends a
 * game with a chosen total through finish, and checks the table in memory and again after
 * reloading it from the record stores.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The record stores behind the high-score table and the settings, and how a total finds its rank. */
public class ScoreStoreTest {
    static GameCanvas canvas;
    static ScoreStore store;

    @BeforeClass
    public static void startGame() {
        canvas = Phone.start();
        store = canvas.gameData;
    }

    @Before
    public void defaultTable() {
        store.clearAll();
    }

    /** Ends a game with this total: its rank is looked up, then the nick saved as the form does. */
    static int finish(int total, String nick) {
        // recordHighScore returns 1 for a ranking total and 0 otherwise; a ranking total then goes
        // through the nick form, and the fire leaves the table screen that saving opens.
        canvas.gameScene.totalScore = total;
        int ranked = canvas.gameScene.recordHighScore();
        if (ranked == 1) {
            Phone.onPhone(() -> Phone.midlet.showNameEntry());
            Phone.saveNick(nick);
            Phone.fire();
        }
        return ranked;
    }

    /**
     * Memory is checked first, then reloaded from the stores, so a match also proves the table was
     * saved.
     */
    static void assertTable(String[] names, int[] scores) {
        assertArrayEquals(names, GameCanvas.highNames);
        assertArrayEquals(scores, GameCanvas.highScores);
        store.loadScores();
        assertArrayEquals(names, GameCanvas.highNames);
        assertArrayEquals(scores, GameCanvas.highScores);
    }

    @Test
    public void savedSlotLoadsBackAndClearAllRestoresTheDefaults() {
        // Only slot 3 is overwritten; row 2 keeps its default.
        store.saveScore(0, 77, 3, "Qix");
        store.loadScores();
        assertEquals("Qix", GameCanvas.highNames[3]);
        assertEquals(77, GameCanvas.highScores[3]);
        assertEquals("Cid", GameCanvas.highNames[2]);
        store.clearAll();
        assertTable(ScoreStore.defaultNames, ScoreStore.defaultScores);
    }

    @Test
    public void settingsLoadBackAndABadRecordChangesNeither() throws Exception {
        GameCanvas.soundOff = 1;
        GameCanvas.retries = 2;
        store.saveSettings();
        GameCanvas.soundOff = 0;
        GameCanvas.retries = 0;
        store.loadSettings();
        assertEquals(1, GameCanvas.soundOff);
        assertEquals(2, GameCanvas.retries);

        // A record that the loader rejects, written over record 1, leaves both values as they
        // were; soundOff is reset afterwards because it is static.
        RecordStore settings = RecordStore.openRecordStore(store.settingsStoreName, false);
        settings.setRecord(1, "10:7".getBytes(), 0, 4);
        settings.closeRecordStore();
        store.loadSettings();
        assertEquals(1, GameCanvas.soundOff);
        assertEquals(2, GameCanvas.retries);
        GameCanvas.soundOff = 0;
    }

    @Test
    public void newTopScoreMovesTheOthersDown() {
        assertEquals(1, finish(600, "Top"));
        assertTable(new String[] {"Top", "Ace", "Ben", "Cid", "Dot"}, new int[] {600, 530, 427, 330, 228});
    }

    @Test
    public void tieRanksAboveTheOlderEntry() {
        // A tie goes in above the older entry with the same score.
        assertEquals(1, finish(330, "Tie"));
        assertTable(new String[] {"Ace", "Ben", "Tie", "Cid", "Dot"}, new int[] {530, 427, 330, 330, 228});
    }

    @Test
    public void rankFiveIsSavedInTheFifthSlot() {
        String[] names = {"Ace", "Ben", "Cid", "Dot", "Eve"};
        int[] scores = {50, 40, 30, 20, 0};
        // The table is filled so that its fifth slot holds 0; a total of 0 ties it, ranks, and
        // takes that slot.
        for (int i = 0; i < 5; i++) {
            store.saveScore(0, scores[i], i, names[i]);
        }
        store.loadScores();
        assertEquals(1, finish(0, "j"));
        assertTable(new String[] {"Ace", "Ben", "Cid", "Dot", "j"}, new int[] {50, 40, 30, 20, 0});
    }

    @Test
    public void totalBelowTheTableDoesNotRank() {
        // 105 is below every default score, so it does not rank and the table stays as it was.
        assertEquals(0, finish(105, "Low"));
        assertTable(ScoreStore.defaultNames, ScoreStore.defaultScores);
    }
}

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game once per test JVM as MicroEmulator starts it, and presses keys into its canvas.
 */
final class Phone {
    static GameMidlet midlet;
    static GameCanvas canvas;

    static synchronized GameCanvas start() {
        if (canvas == null) {
            Headless.main(new String[] {"--appclassloader", "system", "GameMidlet"});
            waitFor(() -> GameCanvas.state == 1, "title screen");
            midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
            canvas = midlet.gameView;
        }
        return canvas;
    }

    /**
     * Runs on the phone's event thread, between two frames of the game's loop, the way the phone
     * delivers keys; returns once it has run.
     */
    static void onPhone(Runnable action) {
        CountDownLatch done = new CountDownLatch(1);
        Throwable[] failure = new Throwable[1];
        midlet.display.callSerially(() -> {
            try {
                action.run();
            } catch (Throwable e) {
                failure[0] = e;
            }
            done.countDown();
        });
        waitFor(() -> done.getCount() == 0, "the event thread");
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    static int code(int gameAction) {
        return canvas.getKeyCode(gameAction);
    }

    /** One press and its release. */
    static void press(int keyCode) {
        onPhone(() -> {
            canvas.keyPressed(keyCode);
            canvas.keyReleased(keyCode);
        });
    }

    /** Holds a joystick direction down until the condition holds, then lets go. */
    static void hold(int gameAction, BooleanSupplier until, String what) {
        onPhone(() -> canvas.keyPressed(code(gameAction)));
        waitFor(until, what);
        onPhone(() -> canvas.keyReleased(code(gameAction)));
    }

    static void fire() {
        press(code(Canvas.FIRE));
    }

    static void down() {
        press(code(Canvas.DOWN));
    }

    static void up() {
        press(code(Canvas.UP));
    }

    /** One frame painted by the game's code into a recording Graphics. */
    static Screen frame() {
        Screen screen = new Screen();
        onPhone(() -> canvas.paint(screen));
        return screen;
    }

    /** Main menu, nothing paused, as after the title and help screens. */
    static void toMenu() {
        onPhone(() -> {
            canvas.gamePaused = false;
            canvas.menuIndex = 0;
            GameCanvas.state = 2;
        });
    }

    /** Main menu row -> row, then fire. */
    static void open(int row) {
        while (canvas.menuIndex != row) {
            down();
        }
        fire();
    }

    /** Moves every falling item far above the screen, so that none reaches Romeo by chance. */
    static void park(GamePlay scene) {
        onPhone(() -> {
            for (int i = 0; i < scene.items.length; i++) {
                scene.items[i].posY = -100000;
            }
        });
    }

    /** Drops an item straight onto Romeo and waits for what it does. */
    static void drop(GamePlay scene, int item, BooleanSupplier done, String what) {
        onPhone(() -> {
            scene.items[item].posX = scene.romeoLeft;
            scene.items[item].posY = scene.romeoTop;
        });
        waitFor(done, what);
    }

    /** Types the nick into the name entry form and presses its Save key. */
    static void saveNick(String nick) {
        onPhone(() -> {
            try {
                Field save = GameMidlet.class.getDeclaredField("saveCommand");
                save.setAccessible(true);
                midlet.nameField.setString(nick);
                midlet.commandAction((Command) save.get(midlet), midlet.display.getCurrent());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    static void waitFor(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A Graphics that records the text and images a frame draws. */
    static final class Screen extends Graphics {
        final List<String> text = new ArrayList<String>();
        final List<Image> images = new ArrayList<Image>();
        final List<int[]> rects = new ArrayList<int[]>();

        public void drawString(String s, int x, int y, int anchor) {
            text.add(s);
        }

        public void drawImage(Image img, int x, int y, int anchor) {
            images.add(img);
        }

        public void fillRect(int x, int y, int w, int h) {
            rects.add(new int[] {x, y, w, h});
        }

        public void drawRect(int x, int y, int w, int h) {
        }

        public void setClip(int x, int y, int w, int h) {
        }

        public void setColor(int rgb) {
        }

        public void setColor(int r, int g, int b) {
        }

        public void setFont(Font font) {
        }
    }
}

/*
 * Runs the game as a MIDlet: it shows the canvas, and after a high score it puts up a one-field
 * nickname form, writes the new entry through the canvas's gameData store, reloads the table and
 * returns to the canvas. The static score and position must hold the new score and its table slot
 * before showNameEntry is called.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class GameMidlet  extends MIDlet  implements CommandListener {

    public Display display = Display.getDisplay(this);
    public GameCanvas gameView;
    private Form form;
    TextField nameField;
    private Command saveCommand;
    static int score;
    static int position;
    boolean saved;

    public GameMidlet() {
    }

    protected void startApp() {
      // The canvas starts its loader thread, so it is built only once the phone runs the MIDlet.
      if (gameView == null)
        gameView = new GameCanvas(this);
      display.setCurrent(gameView);
    }

    protected void pauseApp() {}


    public void showNameEntry()  {
      form = new Form("    High score    ");     // Create an instance of Form
      form.append("Please Enter Your Nick Name");
      // The field takes at most three characters, the same length as the default names in
      // ScoreStore.
      nameField = new TextField("", "",3,TextField.ANY);
      form.append(nameField);

      saveCommand = new Command("Save", Command.BACK, 1);
      form.addCommand(saveCommand);

      form.setCommandListener(this);
      display.setCurrent(form);
      System.out.println("score="+score + " pos="+position);
    }


    public void commandAction(Command c, Displayable s) {
      // The saved flag makes a second Save on the same form do nothing, and an empty name is
      // ignored so the form stays up.
      if (c.getCommandType() == Command.BACK && saved == false && nameField.getString().length() > 0) {
        saved = true;
        // shift the lower entries down by one slot
        for(int i=position+1;i<GameCanvas.MAX_SCORES - 1;i++) {
          gameView.gameData.saveScore(0, GameCanvas.highScores[i-1], i, GameCanvas.highNames[i-1]);
        }

        gameView.gameData.saveScore(0, score, position, nameField.getString());
        // Refills the static high-score arrays from storage so they show the rewritten slots.
        gameView.gameData.loadScores();  
        gameView.gamePaused=false;
        GameCanvas.state  = 4;
        if(GameCanvas.soundOff == 0)
          GameCanvas.music.playHiscore();
        display.setCurrent(gameView);
      }
      System.gc();
    }


    protected void destroyApp(boolean unconditional) {
      display.setCurrent(null);
      }


    public void exitGame() {
      destroyApp(true);
      notifyDestroyed();
    }



}

/*
 * Loads the game's sounds from resources at construction into static Nokia Sound objects, and
 * plays them only while GameCanvas.soundOff is 0.
 */
import com.nokia.mid.sound.Sound;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import javax.microedition.midlet.MIDlet;

public class SoundManager {
    static Sound bgMusic, spareSound, hitSound, hiscoreSound, gameWinSound, gameOverSound, roseHitSound;

    public SoundManager(MIDlet midlet)
    {
      try {
        // One scratch buffer is reused for the short effects; the background music gets a larger
        // one, so it is read in fewer chunks.
        byte[] buff = new byte[1000];
        // An exception here ends loading, so this sound and the ones after it stay null.
        bgMusic       = loadSound(midlet, "/bg",new byte[24576]);
        hitSound      = loadSound(midlet, "/hit.ott",buff);
        hiscoreSound  = loadSound(midlet, "/hiscore.ott",buff);
        gameWinSound  = loadSound(midlet, "/gamewin.ott",buff);
        gameOverSound = loadSound(midlet, "/gameover.ott",buff);
        roseHitSound  = loadSound(midlet, "/rosehit.ott",buff);
      }
      catch (Exception e) {System.out.println("Error Loading sounds  " + e);e.printStackTrace();}
    }



                                        // load a sound from resource files
    public static Sound loadSound(MIDlet midlet,String fileName,byte[] buff)
          throws Exception {
              DataInputStream is= new DataInputStream(midlet.getClass().getResourceAsStream(fileName));
              // Reads through buff until the end of the resource, so a partial read or a resource
              // longer than buff keeps all of its bytes.
              ByteArrayOutputStream data = new ByteArrayOutputStream();
              for (int len; (len = is.read(buff)) > 0; ) data.write(buff, 0, len);
              byte[] sounddata= data.toByteArray();
              Sound snd = new Sound(sounddata, 1);
              is.close();
              return snd;
    }


    /**
     * Stopping is not gated by soundOff, unlike the play methods.
     */
    public void stopBgMusic()    { bgMusic.stop(); }
    public void playGameOver()   { playSound(gameOverSound,1); }
    public void playBgMusic()   { playSound(bgMusic,1); }
    public void idle()          { }
    public void playHit()    {playSound(hitSound, 1);}
    public void playHiscore(){playSound(hiscoreSound, 1);}
    public void playRoseHit(){playSound(roseHitSound, 1);}
    public void playGameWin(){playSound(gameWinSound, 1);}



    public void playSound(Sound tmpSound, int repeat) {
      // A nonzero soundOff means sound is off, so nothing plays.
      if (GameCanvas.soundOff != 0) return;
      // A repeat of 0 is played once.
      if (repeat == 0) repeat = 1;
      // A sound that is already playing is left running rather than restarted, so the request is
      // dropped.
      if (tmpSound.getState() == Sound.SOUND_PLAYING)  return;
      tmpSound.play(repeat);
    }

        
}

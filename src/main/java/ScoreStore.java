/*
 * Keeps the high-score table and the game settings in RMS record stores. Each table slot has its
 * own store, named by a fixed prefix and the slot index, holding three records in the order score,
 * name, position, each a true flag followed by the value. loadScores copies every slot into the
 * static GameCanvas arrays, using built-in defaults for empty slots, and saveScore rewrites one
 * slot. Settings are one text record of sound flag and retries, created by initSettings before
 * saveSettings or loadSettings use it.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class ScoreStore {

  GameCanvas gameView;

  static String[] recordNames = null;

  RecordStore rs = null;

  String playerName = "";

  int score, position;

  byte[] scoreArray, positionArray, nameArray;

  /**
   * These record IDs match the IDs a new store hands out when the three records are added in
   * score, name, position order, since IDs start at 1.
   */
  int nameID = 2, scoreID = 1, positionID = 3;

  static String defaultNames[] = {"Ace", "Ben", "Cid", "Dot", "Eve"};
  /**
   * loadScores indexes these three arrays by slot, so each needs at least MAX_SCORES entries.
   */
  static int defaultScores[] = {530,427,330,228,106};
  static int defaultPositions[] = {5,4,3,2,1};
   
  String settingsStoreName = "RomeoS40_Setting2111";
  RecordStore RMStore;
  byte[] tmpBytes;
  byte[] tmpBuff;



  public ScoreStore(GameCanvas gameView) {
      this.gameView= gameView;
      
      // The name list is static and is rebuilt by each new instance.
      recordNames = new String[GameCanvas.MAX_SCORES];
      for (int i = 0; i < GameCanvas.MAX_SCORES; i++) {
        recordNames[i] = "RomeoS40" + i;
      }
  }


  public void clearAll() {
      for (int i = 0; i < GameCanvas.MAX_SCORES; i++) {
        // Deleting a store that does not exist throws; that is ignored, and the following
        // loadScores recreates every slot empty and fills in the defaults.
        try{ RecordStore.deleteRecordStore(recordNames[i]); }
        catch(Exception e) {}
      }
    loadScores();
  }


  /**
   * Closes a store that a failed read or write left open, so it can still be deleted later. A
   * store that is already closed, or was never opened, is ignored.
   */
  static void closeAfterFailure(RecordStore store) {
    try { store.closeRecordStore(); } catch (Exception e) {}
  }


  public void loadScores()  {
    try {
      try {

        for (int k = 0; k < GameCanvas.MAX_SCORES; k++) {
          playerName = "***";
          score = 0;
          position = 0;
          // Opening with create=true turns a missing slot into an empty store, which takes the
          // default branch below.
          rs = RecordStore.openRecordStore(recordNames[k], true);
          if ( rs.getNumRecords() > 0) {
            scoreArray = rs.getRecord(scoreID);
            DataInputStream in1 = new DataInputStream( new ByteArrayInputStream( scoreArray ) );
            // Skips the leading flag written by saveScore.
            in1.readBoolean();
            score          = in1.readInt();

            positionArray = rs.getRecord(positionID);
            DataInputStream in3 = new DataInputStream( new ByteArrayInputStream( positionArray ) );
            in3.readBoolean();
            position       = in3.readInt();

            nameArray = rs.getRecord(nameID);
            DataInputStream in2 = new DataInputStream( new ByteArrayInputStream( nameArray ) );
            in2.readBoolean();
            playerName     = in2.readUTF();
            GameCanvas.highNames[k]   = playerName;
            GameCanvas.highScores[k]  = score;
            GameCanvas.highPositions[k] = position;
          }
          else {
            GameCanvas.highNames[k]   = defaultNames[k];
            GameCanvas.highScores[k]  = defaultScores[k];
            GameCanvas.highPositions[k] = defaultPositions[k];
          }
          rs.closeRecordStore();
        }
      }
      catch (RecordStoreException e) {
          // A failure ends the loop, so later slots keep whatever the arrays held before.
          System.out.println("RecordStoreException i run(GetHighScore)");
          closeAfterFailure(rs);
      }
    }
    catch (IOException e) {
      System.out.println("IOException");
      closeAfterFailure(rs);
    }
  }


  /**
   * Opening with create=false means a slot that was never created is silently not saved. All
   * errors are swallowed.
   */
  public void saveScore(int position, int score, int slot, String playername) {
    try
    {
      try
      {
        rs = RecordStore.openRecordStore(recordNames[slot], false);

        ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
        DataOutputStream   out1 = new DataOutputStream( baos1 );
        ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
        DataOutputStream   out2 = new DataOutputStream( baos2 );
        ByteArrayOutputStream baos3 = new ByteArrayOutputStream();
        DataOutputStream   out3 = new DataOutputStream( baos3 );


        try
        {
          out1.writeBoolean( true  );
          out1.writeUTF( playername );

          nameArray = baos1.toByteArray();
          out2.writeBoolean( true  );
          out2.writeInt( score );
          scoreArray = baos2.toByteArray();
          out3.writeBoolean( true  );
          out3.writeInt( position );
          positionArray = baos3.toByteArray();

          if ( rs.getNumRecords() == 0 ) {
            scoreID = rs.addRecord(scoreArray, 0, scoreArray.length);
            nameID = rs.addRecord(nameArray, 0, nameArray.length);
            positionID = rs.addRecord(positionArray, 0, positionArray.length);
          }
          else {
            // Deleting and recreating the store resets the record IDs to 1, 2 and 3, which
            // loadScores relies on when it reads by fixed ID.
            rs.closeRecordStore();
            RecordStore.deleteRecordStore(recordNames[slot]);
            rs = RecordStore.openRecordStore(recordNames[slot],true);
            scoreID = rs.addRecord(scoreArray, 0, scoreArray.length);
            nameID = rs.addRecord(nameArray, 0, nameArray.length);
            positionID = rs.addRecord(positionArray, 0, positionArray.length);
          }
          rs.closeRecordStore();
        }
        catch ( IOException e )
        {
          closeAfterFailure(rs);
        }
      }
      catch ( RecordStoreNotFoundException e)
      {
      }
    }
    catch (RecordStoreException ex)
    {
      closeAfterFailure(rs);
    }
  }


  public void initSettings() {
    try
    {
      RMStore =  RecordStore.openRecordStore(settingsStoreName, true);

      if (RMStore.getNumRecords() == 0) //first time store settings.
      {
        tmpBytes="0:3".getBytes();
        RMStore.addRecord(tmpBytes, 0, tmpBytes.length);
      }
      RMStore.closeRecordStore();
    }
    catch(Exception e) { closeAfterFailure(RMStore); }
  }
    
  public void saveSettings() {
    try
    {
        RMStore =  RecordStore.openRecordStore(settingsStoreName, true);
        tmpBytes=(GameCanvas.soundOff+":"+GameCanvas.retries).getBytes();
        // setRecord needs record 1 to exist, which initSettings creates; otherwise the error is
        // swallowed and nothing is stored.
        RMStore.setRecord(1, tmpBytes, 0, tmpBytes.length);
        RMStore.closeRecordStore();
    }
    catch(Exception e) { closeAfterFailure(RMStore); }
  }


  public void loadSettings() {
    try
    {
      RMStore =  RecordStore.openRecordStore(settingsStoreName, true);
      tmpBuff = RMStore.getRecord(1);
      String tmpString = new String(tmpBuff);
      int posColon=tmpString.lastIndexOf(':');

      // Sound is the text before the last colon and retries the single character at index 2, so
      // both values must be one digit; "0:3" gives sound 0 and retries 3.
      int tmpSound = Integer.parseInt(tmpString.substring(0, posColon));
      int tmpRetries = Integer.parseInt(""+tmpString.charAt(2));
      // Both values are assigned only after both parse, so a malformed record leaves the current
      // settings as they were.
      GameCanvas.soundOff = tmpSound;
      GameCanvas.retries  = tmpRetries;

      RMStore.closeRecordStore();
    }
    catch(Exception e) { closeAfterFailure(RMStore); }
  }


}

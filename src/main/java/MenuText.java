/**
 * Holds the fixed menu, story and about texts, and breaks long text into screen-width lines
 * measured in the canvas's big font.
 */
class MenuText {
  GameCanvas gameView;


  MenuText(GameCanvas gameView) {
    this.gameView = gameView;
  }


  final static String copyright =
    "Romeo Juliet v1.1.1 English Nokia-S60. " +
    "For more information, feedback please email " +
    "support@examplegames.example. " +
    "Copyright Example Games 2004. " +
    "All Rights Reserved. ";

  static final String[] menuItems = {
    "Continue",
    "New game",
    "High scores",
    "Settings",
    "Help",
    "About",
    "Exit"
  };
  
  static final String story =
    
    "Once upon a time two royal families " +
    "competed for land and power and had a deep hatred " +
    "for each other. One royal family was called the " +
    "Montagues, the other family was called the Capulets. " +
    "A young women (who belonged to the Capulet family) " +
    "and a young man (who belonged to the Montague family) " +
    "met and fell desperately in love. However things were not " +
    "as cozy as they thought it would be and had to find " +
    "ways to meet. Romeo with his immortal love for Juliet " +
    "wanted to present her with a bouquet of roses and wish her " +
    "good night. But the Capulet family realised this and have " +
    "plans to humiliate the Montague kid. Against all odds, " +
    "Romeo decides to climb up Juliet's balcony, where Juliet " +
    "waits anxiously for her love. Romeo has to avoid objects " +
    "hurled at him (By Using Keys 4 and 6) by the other members " +
    "of the Capulet's. Same time, embrace the roses showered by " +
    "Juliet, which symbolizes their divine love. Help Romeo fight " +
    "all odds and reach the love of his life (By climbing the " +
    "ladder using keys 2 and 8)  for the sake of that four " +
    "letter word which mean a world to some..LOVE. ";

  static final String[] optionItems = {"Sound", "Reset record", "Menu"};



  static final String selectLabel = "Select";
  static final String menuLabel = "Menu";
  static final String joystickHint = "Press joystick";



  /**
   * Returns lines in order from index 0, and unused trailing entries stay null, so a caller must
   * stop at the first null. A word is placed only once a space follows it, so text after the last
   * space is not returned; the stored strings end with a space for this.
   */
  public String[] wrapText(String textToWrap) {
    byte countString = 0;
    StringBuffer sbuff = new StringBuffer();
    int index = 0;
    int width = 0;
    // Sizes the array from the total text width divided by the usable width, plus twelve spare
    // lines for words that do not fill a line.
    String[] array = new String[gameView.bigFont.stringWidth(textToWrap) / (gameView.screenWidth  - 6)+ 12];

    for ( ; index < textToWrap.length(); index++) {
      sbuff.append("" + textToWrap.charAt(index));
      if (textToWrap.charAt(index) == ' ') {
        // A word that would bring the line to screenWidth - 10 pixels or more starts the next
        // line, and the width restarts at that word; with screenWidth 176, a line at 150 pixels
        // and a 20-pixel word give 170, which is at least 166, so the word opens a new line.
        if ((width + gameView.bigFont.stringWidth(sbuff.toString())) >= (gameView.screenWidth - 10)){
          width = gameView.bigFont.stringWidth(sbuff.toString());
          countString++;
          if (array[countString] != null && sbuff != null)
            array[countString] = array[countString] + sbuff.toString();
          else
            array[countString] = sbuff.toString();
        } else  {
          width = width + gameView.bigFont.stringWidth(sbuff.toString());
          if (array[countString] != null && sbuff != null)
            array[countString] = array[countString] + sbuff;
          else
            array[countString] = sbuff.toString();
        }
        // Empties the buffer so the next word is measured on its own.
        sbuff.delete(0,sbuff.length());
      }
    }
    return array;
  }


      
}

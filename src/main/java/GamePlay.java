import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GamePlay {
	GameCanvas canvas;
	boolean stageOver;
	Image background;
	Romeo romeo;
	Image barrelImages[];
	Image shoeImages[];
	Image ladderImages[];
	Image roseImages[];
	Image digitsImage;
	int blinkTimer=0;

	Item items[];
	int stage;
	Bounds player;
	int roseTarget=10;
	boolean inIntro;
	int rosesCollected;
	int lives;
	Image heartImage;
	Image winImage;
	boolean won;
	final int climbLimit=15;
	int climbed;
	int rungHeight=22;
	Bounds ladder;
	int climbX=86;
	long timeLeft;
	int phase,score,totalScore;//phase can be 1 or 2 only,ie game progress within each stage
						//timeLeft is in milliseconds
	private static Random random=new Random();
	int rank=0;
	int frame=0;//keeps track of frames for animating lamp bg image of canvas

	//romeo variables
	static int romeoWidth=32;
	static int romeoHeight=50;
	int romeoLeft,romeoTop;
	int romeoState;
	int walkDirection;
	final int stateIdle=0;
	final int stateStand=1;
	final int stateJump=1;
	final int stateWalk=2;
	final int stateAtLadder=3;
	final int stateClimbUp=4;
	final int stateClimbDown=5;	 
	final int stateHold=6;	 
	int climbFrame;
	
	public GamePlay(GameCanvas canvas) {
		items=new Item[5];
		this.canvas=canvas;
		ladderImages=new Image[4];
		barrelImages=new Image[4];
		shoeImages=new Image[4];
		roseImages=new Image[4];
		romeo=new Romeo();
		try {
			background=Image.createImage("/bg1.png");
		} catch (Exception e) {System.out.println("exception loading images in class GamePlay"+e);}
		loadImages();
	}

	void loadImages()
	{
		try{
			barrelImages[0]= Image.createImage("/b1.png");
			barrelImages[1]= Image.createImage("/b2.png");
			barrelImages[2]= Image.createImage("/b3.png");
			barrelImages[3]= Image.createImage("/b4.png");

			shoeImages[0]= Image.createImage("/shoe1.png");
			shoeImages[1]= Image.createImage("/shoe2.png");
			shoeImages[2]= Image.createImage("/shoe3.png");
			shoeImages[3]= Image.createImage("/shoe4.png");

			ladderImages[0]= Image.createImage("/l1.png");
			ladderImages[1]= Image.createImage("/l2.png");
			ladderImages[2]= Image.createImage("/l3.png");
			ladderImages[3]= Image.createImage("/l4.png");

			roseImages[0]= Image.createImage("/r1.png");
			roseImages[1]= Image.createImage("/r2.png");
			roseImages[2]= Image.createImage("/r3.png");
			roseImages[3]= Image.createImage("/r4.png");

			digitsImage= Image.createImage("/numbers1.png");
			heartImage= Image.createImage("/heart.png");
			winImage= Image.createImage("/gamewin.png");

			// Items are built after the images because their constructors read image sizes for
			// their bounds.
			items[0]= new Item(Item.TYPE_BARREL);
			items[1]= new Item(Item.TYPE_BARREL);
			items[2]= new Item(Item.TYPE_SHOE);
			items[3]= new Item(Item.TYPE_SHOE);
			items[4]= new Item(Item.TYPE_ROSE);
		}catch(Exception e){System.out.println("error loading objects"+e);}
	}

	void reset()
	{
		stageOver=false;//flag set when the stage or game is over
		phase=1;//phase means progress inside one stage
		romeo.resetPosition();
		stage=0;//current stage-- 0 for title, 1 for stage 1 etc.
		rosesCollected=0;//total rose collected
		roseTarget=10;//number of roses to collect each stage
		inIntro=true;
		lives=3;//number of lives
		won=false;//if game is won finally
		score=0;								
		totalScore=0;
	}

	//setups items and data for the given stage
	void startStage(int stage_)
	{
		if(stage_==1)
		{
			lives=3;
			romeo.hidden=false;
			items[0].type=Item.TYPE_BARREL;
			items[1].type=Item.TYPE_BARREL;
			items[2].type=Item.TYPE_SHOE;
			items[3].type=Item.TYPE_SHOE;
			items[4].type=Item.TYPE_ROSE;
			timeLeft=60000;
			score=0;
		}
		else if(stage_==2)
		{
			lives=3;
			romeo.hidden=false;
			items[0].type=Item.TYPE_BARREL;
			items[1].type=Item.TYPE_BARREL;
			items[2].type=Item.TYPE_SHOE;
			items[3].type=Item.TYPE_SHOE;
			items[4].type=Item.TYPE_LADDER;
			// Stage 2 keeps score from stage 1 and zeroes totalScore.
			ladder=new Bounds(GameCanvas.screenWidth/2-5,GameCanvas.screenHeight-5,10,5);
			timeLeft=80000;
			climbed=0;
			totalScore=0;
		}
		phase=1;
		rosesCollected=0;
		for(int i=0;i<items.length;i++)
			items[i].update();
	}
	
	public static int randomBetween(int min, int max)
	{
		try {
			Thread.sleep(5);
			// Shifting right by one unsigned bit clears the sign, so the modulo lands in min..max
			// inclusive; for 0..10 the divisor is 11. If max-min+1 is 0 the modulo throws and the
			// catch returns 20.
			return (min+(random.nextInt()>>>1)%(max-min+1));
		} catch (Exception e) {return 20;}			
	}
	
	//shifts the lower high scores down and saves them; returns 1 if the total score ranks
	public int recordHighScore()
	{
		// highScores must hold 5 entries in descending order. The first slot the total reaches is
		// its rank, and ties rank above the older entry.
		for(int i=0;i<GameCanvas.MAX_SCORES;i++)//if greater than any score..as scores are decreasing
		{
			if(totalScore>=GameCanvas.highScores[i])//for equality the latest score takes precedence
			{
				// Moves entries i..3 down one slot from the bottom up, saving each, so the lowest
				// score drops off.
				for(int j=4;j>i;j--)
				{
					canvas.gameData.saveScore(GameCanvas.highPositions[j-1],GameCanvas.highScores[j-1],j,GameCanvas.highNames[j-1]);
				}
				// The name entry saves the nick with this score in this slot.
				GameMidlet.score=totalScore;
				GameMidlet.position=i;
				rank=i;
				return 1;
			}
		}
		return 0;
	}
	
	public void paintFrame(Graphics g)
	{			
		g.drawImage(background, 0,0,Graphics.LEFT|Graphics.TOP);
		//draw lamps, but with delay to display subtle lamp effect
		if(frame%5==0)g.drawImage(canvas.lampImage1, 0,124,Graphics.LEFT|Graphics.TOP);
		if(frame%5==1)g.drawImage(canvas.lampImage2, 158,124,Graphics.LEFT|Graphics.TOP);
		frame++;		
		
		if(stageOver)
			drawEndScreen(g);
		else if(inIntro)
			drawStageIntro(g);			
		else
		{
			if(stage==2)drawLadder(g);
			drawItems(g);								
			drawHud(g);				
			drawTimer(g);

			if(!romeo.hidden)romeo.draw(g);
			else//make him blink for 5 times
			{
				// While hidden, Romeo is drawn only when blinkTimer is 2 or 4. He reappears after
				// five frames.
				if(blinkTimer<5)
				{
					blinkTimer++;
					if(blinkTimer%2==0)romeo.draw(g);
				}
				else romeo.hidden=false;
			}
		}
	}
	void drawLadder(Graphics g)//draws ladder for stage2
	{
		// Each collected piece adds one rung drawn 11 px higher. The first rung sits at
		// screenHeight-26.
		for(int i=1;i<=climbed;i++)
			g.drawImage(ladderImages[0], climbX, GameCanvas.screenHeight-i*11-15, Graphics.LEFT|Graphics.TOP);				
	}
	void drawStageIntro(Graphics g)
	{
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
		g.setColor(255,216,176);
		
		if(stage==0)//intro for stage 1
		{						
			g.drawString("Stage 1", GameCanvas.screenWidth/2, GameCanvas.screenHeight/6+3 +20, Graphics.HCENTER|Graphics.TOP);
			g.drawString("Help Romeo collect", GameCanvas.screenWidth/2, GameCanvas.screenHeight/6+3+16 +30, Graphics.HCENTER|Graphics.TOP);
			g.drawString("10 roses for", GameCanvas.screenWidth/2, GameCanvas.screenHeight/6+3+31 +30, Graphics.HCENTER|Graphics.TOP);
			g.drawString("the love of ", GameCanvas.screenWidth/2, GameCanvas.screenHeight/6+3+46 +30, Graphics.HCENTER|Graphics.TOP);
			g.drawString("his heart.", GameCanvas.screenWidth/2, GameCanvas.screenHeight/6+3+61 +30, Graphics.HCENTER|Graphics.TOP);
			g.drawString("Press joystick", GameCanvas.screenWidth/2, GameCanvas.screenHeight/6+4*GameCanvas.screenHeight/6-1, Graphics.HCENTER|Graphics.TOP);
		}
		else if(stage==1)//after stage 1: score first, then intro for stage 2
		{
			// Phase 1 shows stage 1's score breakdown, and phase 2 shows the stage 2 intro.
			if(phase==1)
			{
				g.drawString("Stage Cleared", GameCanvas.screenWidth/2, GameCanvas.screenHeight/6+3+10, Graphics.HCENTER|Graphics.TOP);
				g.drawString("Time Bonus : "+timeLeft/1000, GameCanvas.screenWidth/2, GameCanvas.screenHeight/6+3+16 +15, Graphics.HCENTER|Graphics.TOP);
				g.drawString("Life bonus : "+lives*10, GameCanvas.screenWidth/2, GameCanvas.screenHeight/6+3+31 +15, Graphics.HCENTER|Graphics.TOP);
				g.drawString("Roses : "+roseTarget*50, GameCanvas.screenWidth/2, GameCanvas.screenHeight/6+3+46 +15, Graphics.HCENTER|Graphics.TOP);
				g.drawString("Score : "+score, GameCanvas.screenWidth/2, GameCanvas.screenHeight/6+3+61 +15, Graphics.HCENTER|Graphics.TOP);
			
				g.drawString("Press joystick", GameCanvas.screenWidth/2, GameCanvas.screenHeight/6+4*GameCanvas.screenHeight/6-1, Graphics.HCENTER|Graphics.TOP);
			}
			else
			{
				g.drawString("Stage Cleared", GameCanvas.screenWidth/2, GameCanvas.screenHeight/6+3+10, Graphics.HCENTER|Graphics.TOP);
				g.drawString("Well done!!", GameCanvas.screenWidth/2, GameCanvas.screenHeight/6+3+16+15, Graphics.HCENTER|Graphics.TOP);
				g.drawString("Collect ladder ", GameCanvas.screenWidth/2, GameCanvas.screenHeight/6+3+31+15, Graphics.HCENTER|Graphics.TOP);
				g.drawString("pieces and make", GameCanvas.screenWidth/2, GameCanvas.screenHeight/6+3+46+15, Graphics.HCENTER|Graphics.TOP);
				g.drawString("your way to ", GameCanvas.screenWidth/2, GameCanvas.screenHeight/6+3+61+15, Graphics.HCENTER|Graphics.TOP);
				g.drawString("your love.", GameCanvas.screenWidth/2, GameCanvas.screenHeight/6+3+76+15, Graphics.HCENTER|Graphics.TOP);			
				g.drawString("Press joystick", GameCanvas.screenWidth/2, GameCanvas.screenHeight/6+4*GameCanvas.screenHeight/6-1, Graphics.HCENTER|Graphics.TOP);
			}
		}
	}
	
	void drawEndScreen(Graphics g)
	{
		if(won)
		{
			// On a win, phase 1 shows the win picture and phase 2 shows the score breakdown.
			if(phase==1)
			{
				g.drawImage(winImage, 0,0, Graphics.LEFT|Graphics.TOP);
				g.drawImage(canvas.anyKeyImage,65,166, Graphics.LEFT|Graphics.TOP);
			}
			else
			{
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
				g.setColor(255,216,176);
				g.drawString("Stage Cleared", GameCanvas.screenWidth/2, GameCanvas.screenHeight/6+3+10, Graphics.HCENTER|Graphics.TOP);
				g.drawString("Time bonus : " + timeLeft/1000, GameCanvas.screenWidth/2, GameCanvas.screenHeight/6+3+16 +15, Graphics.HCENTER|Graphics.TOP);
				g.drawString("Life bonus : " + lives*10, GameCanvas.screenWidth/2, GameCanvas.screenHeight/6+3+31 +15, Graphics.HCENTER|Graphics.TOP);
				g.drawString("Ladder bonus : " + 750, GameCanvas.screenWidth/2, GameCanvas.screenHeight/6+3+46 +15, Graphics.HCENTER|Graphics.TOP);
				g.drawString("Stage 1 score : " + score, GameCanvas.screenWidth/2, GameCanvas.screenHeight/6+3+61 +15, Graphics.HCENTER|Graphics.TOP);
				g.drawString("Total score : " + totalScore, GameCanvas.screenWidth/2, GameCanvas.screenHeight/6+3+76 +15, Graphics.HCENTER|Graphics.TOP);
				g.drawString("Press joystick", GameCanvas.screenWidth/2, GameCanvas.screenHeight-35, Graphics.HCENTER|Graphics.TOP);
			}
		}
		else
		{
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			g.setColor(255,216,176);
			g.drawString("Game Over ", GameCanvas.screenWidth/2, GameCanvas.screenHeight/6+3, Graphics.HCENTER|Graphics.TOP);
			if(stage==1)
			{
				g.drawString("Must Romeo Fail??", GameCanvas.screenWidth/2, GameCanvas.screenHeight/6+3+26, Graphics.HCENTER|Graphics.TOP);
				g.drawString("Try Again", GameCanvas.screenWidth/2, GameCanvas.screenHeight/6+3+39, Graphics.HCENTER|Graphics.TOP);				
			}
			else
			{
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				// On a loss in stage 2 the total is just the stage 1 score.
				totalScore=score;
				g.drawString("Stage 1 score : "+score, GameCanvas.screenWidth/2, GameCanvas.screenHeight/6+3+31, Graphics.HCENTER|Graphics.TOP);
				g.drawString("Total score : "+totalScore, GameCanvas.screenWidth/2, GameCanvas.screenHeight/6+3+46, Graphics.HCENTER|Graphics.TOP);
			}
			g.drawString("Press joystick", GameCanvas.screenWidth/2, GameCanvas.screenHeight/6+4*GameCanvas.screenHeight/6-1, Graphics.HCENTER|Graphics.TOP);
		}
	}
	
	//to display countdown timer, and if time out the stage
	void drawTimer(Graphics g)
	{
		// Example: 65430 ms gives min 1, sec 5, rem 430, shown as "01:05:43" (hundredths).
		int min = (int) ((timeLeft/1000)/60);//minutes
		int sec= (int) (timeLeft-min*60000)/1000;
		int rem=(int) timeLeft-min*60000-sec*1000;//remainder milliseconds
		
		String mins=Integer.toString(min);//to convert to string
		String secs=Integer.toString(sec);	
		String hundredths=Integer.toString(rem/10);
	
		if(min<10) mins="0"+mins;//pad to two digits
		if(sec<10) secs="0"+secs;
		if(rem/10<10) hundredths="0"+hundredths;//partial seconds
	
		g.setColor(GameCanvas.WHITE);
		g.drawString(mins+":"+secs+":"+hundredths, 3, 3, Graphics.LEFT|Graphics.TOP);
	
		// 50 ms are taken off per call, so the countdown runs in real time only at one paint every
		// 50 ms.
		timeLeft-=50;
		// Running out of time ends the stage with won still false.
		if(timeLeft<=0)//time's up!
		{
			stageOver=true;
			if(canvas.soundOff==0)canvas.music.playGameOver();
		}
	}
	
	void drawHud(Graphics g)
	{
		String score="";//number displayed on hud
		if(stage==1)g.drawImage(roseImages[1], 3, 14,  Graphics.LEFT|Graphics.TOP);//rose image for stage 1
		else g.drawImage(ladderImages[0], 3, 14, Graphics.LEFT|Graphics.TOP);//ladder image for stage 2
		if(stage==1)score=Integer.toString(rosesCollected);//get string for number of roses
		else if(stage==2)score=Integer.toString(climbed);//get string form ladder steps climbed
		
		if(rosesCollected<10)score=""+score;
	
		int left=25;//left position initialized to just next to rose image
		int top=18;
		g.setColor(GameCanvas.WHITE);
		for(int i=0;i<score.length();i++)//for each digit
		{
			g.setClip(left,top,6,9);
			// digitsImage is a strip of 6 px wide digits. Shifting it left by 6*digit puts that
			// digit's cell under the 6x9 clip; for 7 the strip is drawn at left-42.
			g.drawImage(digitsImage, left-6*Integer.parseInt(""+score.charAt(i)), top, Graphics.LEFT|Graphics.TOP);
			left+=6;
			g.setClip(0,0,GameCanvas.screenWidth,GameCanvas.screenHeight);
		}		

		for(int i=lives;i>0;i--)//to draw heart counters on right    
		{
			// Each heart shows through a clip starting i*10 px from the right edge. The image sits
			// 30 px left of the clip, so columns 30..39 of heartImage appear in it.
			g.setClip(GameCanvas.screenWidth-i*10,3,40,11);
			g.drawImage(heartImage, GameCanvas.screenWidth-i*10-30, 3, Graphics.LEFT|Graphics.TOP);
			g.setClip(0,0,GameCanvas.screenWidth,GameCanvas.screenHeight);
		}
	}
	
	void drawItems(Graphics g)
	{
		for(int i=0;i<items.length;i++)
			items[i].draw(g);
	}
	
	protected void handleKeyPress(int keyCode) {
		switch (canvas.getGameAction(keyCode)) {
		case Canvas.DOWN:
		case Canvas.LEFT:
		case Canvas.RIGHT:
		case Canvas.UP:
			handleAction(keyCode);
			break;
		}
	}
	
	public void handleAction(int key) 
	{
		int action=canvas.getGameAction(key);
		// Key 4 also walks left, whatever game action it maps to.
		if(action == Canvas.LEFT || key==Canvas.KEY_NUM4)
			romeo.startWalkLeft();
		else if(action == Canvas.RIGHT)
			romeo.startWalkRight();   
		else if(action == Canvas.FIRE)
		{
			if(stageOver)
			{
				// Once game over has been acknowledged, or on the win score screen, the score is
				// recorded. Then either name entry opens or the menu returns.
				if((!won) || phase!=1)//in winning case, the first press only moves on to the score screen
				{
					int highScore=recordHighScore();
					if(highScore==1)
					{
						canvas.midlet.showNameEntry();
					}
					else if(highScore==0)//if no high score, reset canvas so as to display menu
					{
						canvas.gamePaused=false;
						canvas.menuIndex=0;
						GameCanvas.state=2;//reset canvas
					}
					return;					
				}
				else //in win case, move from the win picture to the score screen
					phase++;
			}
			else
			{
				if(inIntro)
				{
					// Stage 1's score screen (phase 1) comes before the stage 2 intro. Only the
					// next press after it starts stage 2.
					if(stage==1 && phase==1)
					{
						//phase 1 means score for stage 1 is displayed, next comes the intro of stage 2
						phase++;
					}
					else//start the next stage
					{
						inIntro=false;
						stage++;
						startStage(stage);						
					}
				}
			}
		}
		else if(action==Canvas.UP)//climb up ladder
			romeo.startClimbUp();
		else if(action==Canvas.DOWN)
			romeo.startClimbDown();
	}
	
	// releases a btn and stops animation
	public void handleKeyRelease(int keyCode) {
		romeo.releaseClimb();
	}
	
	class Item
	{
		int posX,posY;
		int type;
		static final int TYPE_BARREL=1;
		static final int TYPE_SHOE=2;
		static final int TYPE_ROSE=3;
		static final int TYPE_LADDER=4;
		int direction=0;//direction 1 means toward right, and 2 means toward left
		int animFrame;//current animation frame of item
		Bounds bounds;//collision bounds of the item
		int fadeTimer=0;//frames left of the heart effect after a rose is collected
		int collectX,collectY;//for fading rose effect
		
		public Item( int type_)
		{
			type=type_;
			if(type==TYPE_ROSE)
			{
				posY=randomBetween(0, GameCanvas.screenHeight/8);
				posX=randomBetween((GameCanvas.screenWidth/2-GameCanvas.screenWidth/6), (GameCanvas.screenWidth/2+GameCanvas.screenWidth/6));//generate rose within middle of screen
				bounds=new Bounds(posX, posY,roseImages[0].getWidth(), roseImages[0].getHeight());
			}
			else
			{
				posY=-randomBetween(0, GameCanvas.screenHeight);
				posX=randomBetween(0, GameCanvas.screenWidth);
			}

			if(type==TYPE_BARREL)
				bounds=new Bounds(posX, posY,barrelImages[0].getWidth(), barrelImages[0].getHeight());
			else if(type==TYPE_SHOE)
				bounds=new Bounds(posX, posY,shoeImages[0].getWidth(), shoeImages[0].getHeight());
			else if(type==TYPE_LADDER)
				bounds=new Bounds(posX, posY,ladderImages[0].getWidth(), ladderImages[0].getHeight());
			// Items starting in the left half drift right (1), others drift left (2).
			if(posX<GameCanvas.screenWidth/2)direction=1;
			else direction=2;
		}
		
		void update()
		{
			if(type==TYPE_ROSE)
			{
				posY=randomBetween(0, GameCanvas.screenHeight/8);
				posX=randomBetween((GameCanvas.screenWidth/2-GameCanvas.screenWidth/6), (GameCanvas.screenWidth/2+GameCanvas.screenWidth/6));//generate rose within middle of screen
				bounds=new Bounds(posX, posY,roseImages[0].getWidth(), roseImages[0].getHeight());
			}
			else
			{
				posY=-randomBetween(0, GameCanvas.screenHeight);
				posX=randomBetween(0, GameCanvas.screenWidth);
			}

			if(type==TYPE_BARREL)
				bounds=new Bounds(posX, posY,barrelImages[0].getWidth(), barrelImages[0].getHeight());
			else if(type==TYPE_SHOE)
				bounds=new Bounds(posX, posY,shoeImages[0].getWidth(), shoeImages[0].getHeight());
			else if(type==TYPE_LADDER)
				bounds=new Bounds(posX, posY,ladderImages[0].getWidth(), ladderImages[0].getHeight());
			if(posX<GameCanvas.screenWidth/2)direction=1;
			else direction=2;
		}
		
		//this draws the object, and also moves it
		void draw(Graphics g)
		{
			bounds.x=posX;//update bounds to current item position for collision detection
			bounds.y=posY;
			if(type== TYPE_BARREL)
			{
				g.drawImage(barrelImages[animFrame],posX,posY, Graphics.LEFT|Graphics.TOP);
				if(player.collidesWith(bounds))
				{
					lives--;			  
					if(canvas.soundOff==0)canvas.music.playHit();
					blinkTimer=0;
					romeo.hidden=true;
					// Moves the item 90 px down, away from the contact point, so the same contact
					// is not counted again on following frames.
					posY+=90;
	
					if(lives<=0)
					{
						stageOver=true;
						if(canvas.soundOff==0)canvas.music.playGameOver();
					}
				}
			}
			else if(type== TYPE_SHOE)
			{
				g.drawImage(shoeImages[animFrame],posX,posY, Graphics.LEFT|Graphics.TOP);
					if(player.collidesWith(bounds))
					{
						lives--;			  
						if(canvas.soundOff==0)canvas.music.playHit();
						blinkTimer=0;
						romeo.hidden=true;				
						posY+=90;

						if(lives<=0)
						{
							stageOver=true;
							if(canvas.soundOff==0)canvas.music.playGameOver();
						}
					}
			}
			else if(type== TYPE_ROSE)
			{
				g.drawImage(roseImages[animFrame],posX,posY, Graphics.LEFT|Graphics.TOP);
					if(player.collidesWith(bounds))
					{
						collectX=posX;
						collectY=posY;
						rosesCollected++;
						if(canvas.soundOff==0)canvas.music.playRoseHit();
						posY+=90;						
						fadeTimer=10;
						// Skips animFrame++ and the movement below for this frame.
						return;//return before moving the rose this frame
					}
					else if(fadeTimer>0)//after a rose is collected, show a heart for a few frames
					{
							// The heart rises as fadeTimer falls, alternating between two image
							// offsets for a flicker.
							g.setClip(collectX, collectY+fadeTimer, 10, 11);
							if(fadeTimer%2==0)
								g.drawImage(heartImage, collectX-20, collectY+fadeTimer, Graphics.LEFT|Graphics.TOP);
							else
								g.drawImage(heartImage, collectX-30, collectY+fadeTimer, Graphics.LEFT|Graphics.TOP);
							g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
							fadeTimer--;
							// The stage ends only once the heart effect has nearly run out
							// (fadeTimer counts 10 down to 1). Example score: 3 lives, 10 roses
							// and 42000 ms left gives 30+500+42 = 572.
							if((fadeTimer<2 && rosesCollected>=roseTarget))
							{
								inIntro=true;
								score=(int) (lives*10+roseTarget*50+timeLeft/1000);
							}
					}
			}
			else if(type== TYPE_LADDER)
			{
				g.drawImage(ladderImages[animFrame],posX,posY, Graphics.LEFT|Graphics.TOP);
				if(player.collidesWith(bounds) && climbed<climbLimit)
				{
					climbed++;
					posY+=90;
					// Ladder bounds grow upward from the bottom edge by rungHeight per piece.
					// Romeo's draw tests them to let him step onto the ladder.
					ladder.y=GameCanvas.screenHeight-climbed*rungHeight;
					ladder.height=climbed*rungHeight;
				}
			}
			// Items fall 3 px per frame. Once below y=10, non-rose items also drift 2 px sideways
			// toward the far half.
			animFrame++;//flickering and animated effect moving ahead
			posY+=3;//move down first
			if(direction==1 && posY>10 && type!=TYPE_ROSE)posX+=2;//drift sideways once on screen
			else if(direction==2 && posY>10 && type!=TYPE_ROSE)posX-=2;

			if(animFrame>3)animFrame=0;//flicker loop back
			// After leaving the bottom by 20 px, an item respawns: roses near the top middle,
			// others above the screen at a random x.
			if(posY>GameCanvas.screenHeight+20)//when out of bounds  at bottom, get back up
			{
				if(type==TYPE_ROSE)
				{
					posY=randomBetween(0, GameCanvas.screenHeight/8);
					posX=randomBetween((GameCanvas.screenWidth/2-GameCanvas.screenWidth/6), (GameCanvas.screenWidth/2+GameCanvas.screenWidth/6));//generate rose within middle of screen
				}
				else
				{
					posY=-randomBetween(0, GameCanvas.screenHeight);
					posX=randomBetween(0, GameCanvas.screenWidth);
				}				
				if(posX<GameCanvas.screenWidth/2)direction=1;
				else direction=2;
			}
		}
	}


	class Romeo
	{
		Image standImage;
		Image walkImage;
		Image[] climbImages;
		int animFrame;
		boolean hidden;//to get blinking images
	
		public Romeo()
		{
			climbImages=new Image[3];
			try {
				standImage=Image.createImage("/char.png");
				walkImage=Image.createImage("/char12.png");
				climbImages[0]=Image.createImage("/climb1.png");
				climbImages[1]=Image.createImage("/climb2.png");
				climbImages[2]=Image.createImage("/climb3.png");
			} catch (Exception e) {System.out.println("Exception loading images in class Romeo"+e);}
		}
		
		//reset romeo's position, state and frame
		void resetPosition()
		{
			romeoState=stateStand;
			romeoLeft=GameCanvas.screenWidth/2-romeoWidth/2;
			romeoTop=GameCanvas.screenHeight-romeoHeight;
			// Collision height is half the sprite (25 of 50 px).
			player=new Bounds(romeoLeft,romeoTop,romeoWidth,romeoHeight/2);
			hidden=false;
			animFrame=0;
		}
		
		void releaseClimb()
		{
			// Letting go while climbing up or down leaves Romeo holding on (stateHold). Letting go
			// while moving sideways stops him.
			if(romeoState==stateClimbUp || romeoState==stateClimbDown)
			{
				System.out.println("here ");
				romeoState=stateHold;//upon release, romeo holds on to the ladder
			}
			else if(romeoState==stateWalk)
				romeoState=stateStand;//otherwise he stops walking
		}
		void startClimbUp()
		{
			if(romeoState==stateAtLadder || romeoState==stateHold)
				romeoState=stateClimbUp;
		}
		void startClimbDown()
		{
			if(romeoState==stateHold)
				romeoState=stateClimbDown;
		}
		void startWalkLeft()
		{
			// stateWalk is the state in which draw moves Romeo sideways, a quarter of his width
			// per frame.
			if(romeoState==stateStand || romeoState==stateAtLadder)
			{
				romeoState=stateWalk;
				walkDirection=1;
			}
		}
		void startWalkRight()
		{
			if(romeoState==stateStand || romeoState==stateAtLadder)
			{
				romeoState=stateWalk;
				walkDirection=0;
			}
		}
		void draw(Graphics g)
		{	
			if(romeoState==stateStand)
			{
				 g.setClip(romeoLeft,romeoTop, romeoWidth-2,romeoHeight);
				 g.drawImage(standImage,romeoLeft,romeoTop  , Graphics.LEFT|Graphics.TOP);
				 // Romeo needs at least 3 pieces and contact with the ladder bounds before he
				 // switches onto it.
				 if(stage==2&&(climbed>=3 && player.collidesWith(ladder)))
						romeoState=stateAtLadder;
			}
			else if(romeoState==stateWalk)
			{
				if(walkDirection==1)
				{
					g.setClip(romeoLeft,romeoTop, romeoWidth,romeoHeight);
					g.drawImage( standImage,romeoLeft-animFrame*romeoWidth,romeoTop, Graphics.LEFT|Graphics.TOP);
					animFrame++;
					if(animFrame>3)animFrame=0;
					// Sideways movement stops at the screen edges.
					if(romeoLeft>0)	romeoLeft-=romeoWidth/4;
				}
				else if(walkDirection==0)
				{
					g.setClip(romeoLeft,romeoTop, romeoWidth-2,romeoHeight);
					g.drawImage( walkImage,romeoLeft-animFrame*romeoWidth,romeoTop, Graphics.LEFT|Graphics.TOP);
					animFrame++;
					if(animFrame>2)animFrame=0;
					if(romeoLeft+romeoWidth< GameCanvas.screenWidth)romeoLeft+=romeoWidth/4;
				}
			}
			else if(romeoState==stateAtLadder)
			{
				// climbX is the column used for both the ladder rungs and Romeo on the ladder.
				g.drawImage( climbImages[1],climbX,romeoTop+3, Graphics.LEFT|Graphics.TOP);
			}
			else if(romeoState==stateHold)
			{
				g.drawImage( climbImages[1],climbX,romeoTop, Graphics.LEFT|Graphics.TOP);
			}
			else if(romeoState==stateClimbUp)
			{	
				// Romeo may only rise to the top of the ladder built so far, 22 px per collected
				// piece.
				if(romeoTop>GameCanvas.screenHeight-climbed*rungHeight)
				{
					romeoTop-=3;
					climbFrame++;
					if(climbFrame>2)climbFrame=0;
					// Winning needs all 15 pieces and Romeo's top at least 178 px above the
					// bottom. With 15 pieces the climb bound is screenHeight-330, so he passes
					// this height on the way up.
					if(climbed==climbLimit && romeoTop<=GameCanvas.screenHeight-178)//picked climblimit steps successfully
					{
						won=true;
						stageOver=true;		
						// Stage 1 score plus stage 2 bonuses. Example: 2 lives, stage 1 score 572
						// and 30 s left gives 20+572+30+750 = 1372.
						totalScore=(int) (lives*10+(score+timeLeft/1000+750));
						if(canvas.soundOff==0)canvas.music.playGameWin();
					}
				}
					g.drawImage( climbImages[climbFrame],climbX,romeoTop, Graphics.LEFT|Graphics.TOP);
			}
			if(romeoState==stateClimbDown)//climbing back down the ladder
			{
				// He climbs down 3 px per frame until his feet reach the bottom, then returns to
				// stateAtLadder.
				if(romeoTop<GameCanvas.screenHeight-romeoHeight)
				{
					romeoTop+=3;
					climbFrame++;
					if(climbFrame>2)climbFrame=0;
				}
				else romeoState=stateAtLadder;
				g.drawImage( climbImages[climbFrame],climbX,romeoTop, Graphics.LEFT|Graphics.TOP);
			}
			
			g.setClip(0,0,GameCanvas.screenWidth,GameCanvas.screenHeight);
			// player follows Romeo only here, after items were drawn. Item collisions in
			// paintFrame therefore test the previous frame's position.
			player.x=romeoLeft;
			player.y=romeoTop;
		}
	}
}

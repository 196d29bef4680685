package bbs.framework.models;

import bbs.framework.helper.BBSKeys;
import bbs.framework.helper.BBSSound;
import bbs.framework.helper.BBSThreading;
import bbs.framework.interfaces.BBSIGame;
import bbs.framework.library.BBSFonts;
import bbs.framework.library.BBSTile;
import bbs.framework.starter.BBSStarter;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Canvas that runs the game through gameState: 0 idle, 1 menu, 2 story, 3 and 4 loader, 5 stage, 6
 * paused, 10 stop; any value above 4 runs the stage code. The animation thread changes state and
 * the draw thread reads it.
 */
public abstract class BBSGame extends GameCanvas implements BBSIGame 
{
	/** Flag that indicates that game supports vibration */
	public  boolean vibration = false;
	/** Flag that indicates that game can play music */
	public  boolean music = false;
	/** Flag that indicates that game can play sound effects */
	public  boolean soundfx = false;
	/** Flag that indicates that user has released all keys */
	public boolean released = true;
	private boolean clicked = false;
	private boolean dragged = false;
	private boolean isTouch = false;
	/** Current stage number */
	public int stage = 1;
	/** Draw State */
	public int dState = 0;
	/** Screen Width */
	public int w;
	/** Screen Height */
	public int h;
	/** State of the game engine */
	public int gameState = 0;
	/** State of the game before pausing */
	public int pauseState = 0;
	private int keyState = 0;
	private int poix = 0;
	private int poiy = 0;
	/** Current Time */
	public long currentTimeMillis = System.currentTimeMillis();
	private long lastTouch = 0;
	private long lastFire = 0;
	/** Fonts names defined for the game */
	public String[] fontNames;
	/** Game cache */
	public Hashtable cache = new Hashtable();
	private BBSKeys kcol = new BBSKeys();
	/** Tile set of the game */
	public BBSTile tileSet;
	/** Game menu */
	protected BBSMenu menu;
	/** Game loader */
	protected BBSLoader loader;
	/** Game story */
	protected BBSStory story;
	private Graphics offScreen;
	/** Instance of MIDLet */
	public BBSStarter instance;
	private Vector threads = new Vector();
	/** Go to menu directory */
	public int goToMenu = 1;
	/**
	* <p>Constructor of the class
	* @param inst : Instance of MIDLet
	**/
	public BBSGame (BBSStarter inst)
	{
   		// Passing true suppresses key events for game action keys, so those keys are only seen by
   		// polling getKeyStates in doAnim; keyPressed still receives soft keys.
   		super(true);
   		instance = inst;
	}
	/** Initialize the Game */
	public final void start()
	{
   		fontNames = getGameFonts();
   		// Called here so w, h and offScreen are set before the threads are created; w and h start
   		// at 0, so any non-zero size passes the check.
   		sizeChanged(getWidth(),getHeight());
   		threads.addElement(new BBSThreading(this,BBSThreading.tAnim));
   		threads.addElement(new BBSThreading(this,BBSThreading.tDraw));
   		threads.addElement(new BBSThreading(this,BBSThreading.tPlay));
   		// The menu is not built here; the first doAnimation in state 1 finds menu null and creates
   		// it.
   		gameState = 1;
	}
	/**
	* <p>Called when the screen size changes.
	* @param wn : width
	* @param hn : height
	**/
	protected final void sizeChanged(int wn, int hn) 
	{
   		if (w != wn || h != hn)
   		{
    		w = wn;
    		h = hn;
			if (tileSet != null) {tileSet.calcTile(this);}
    		// The off-screen Graphics is fetched once and reused; flushGraphics in doDraw copies
    		// it to the display.
    		if (offScreen == null) {offScreen = getGraphics();}
   		}
	}
	/**** Music Functions ****/
	/**
	* <p>Load sound by file name
	* @param file : file name
	**/
	public final void loadSound (String file)
	{
		if (soundfx) {BBSSound.loadSound(this,file,false);}
	}
	/**
	* <p>Load music by file name
	* @param file : file name
	**/
	public final void loadMusic (String file)
	{
		if (music) {BBSSound.loadSound(this,file,true);}
	}
	/**
	* <p>Play music by file name
	* @param file : file name
	**/
	public final void playMusic (String file)
	{
		if (music) {BBSSound.playSound(this,file);}
	}
	/**
	* <p>Play sound by file name
	* @param file : file name
	**/
	public final void playSound (String file)
	{
  		if (soundfx) {BBSSound.playSound(this,file);}
	}
	/**
	* <p>Stop music by file name
	* @param file : file name
	**/
	public final void stopMusic (String file)
	{
   		BBSSound.stopSound(this,file);
	}
	/**
	* <p>Load image from file
	* @param address : Address of image
	* @return Loaded image
	**/
	public final Image loadImage (String address)
	{
    	Image tempImage = null;
    	// Failed loads are not cached and return null, so a missing file is retried on every call.
    	if (cache.containsKey(address)) {tempImage = (Image)cache.get(address);}
    	if (tempImage == null)
    	{
			try
			{
	 			tempImage = Image.createImage("/res/"+address);    
	 			cache.put(address,tempImage);
	 			System.gc();
			} catch (Exception ex) {}
    	}
    	return tempImage;
	}
	/**
	* <p>Add an object to cache
	* @param key : Key of the object in cache. Use this key to reference the object.
	* @param data : Method accepts addition of all kind of objects; you do not need to convert they to Object.
	* @return : Added object.
	**/
	public final Object addCache(String key, Object data)
	{
   		cache.put(key,data);
   		return data;
	}
	/**
	* <p>Get object from cache
	* @param key : Key of object
	* @return Object if exists, otherwise return null
	*/
	public final Object getCache(String key)
	{
   		Object ret = null;
   		if (cache.containsKey(key)) {ret = cache.get(key);}
   		return ret;
	}
	/**
	* <p>Remove an object from cache by specifiying its address.
	* @param address : Address of the object
	*/
	public final void removeCache(String address)
	{
    	if (cache.containsKey(address)) 
    	{
     		cache.remove(address);
     		System.gc();
    	}
	}
	/**
	* <p>Clear all game cache (images and sounds)
	*/
	public void clearCache ()
	{
   		BBSSound.removeSounds(this);
   		if (tileSet != null)
   		{
    		tileSet.freeResources ();
    		tileSet = null;
   		}
   		cache.clear();
   		System.gc();
	}
	/**
	* <p>Load font file from cache
	* @param font : font index (starting from 1)
	* @return font
	*/
	public BBSFonts loadFont (int font)
	{
    	// Font index is 1-based; 0 or more than fontNames.length throws. Fonts are cached by name
    	// and reloaded after clearCache or removeCache.
    	if (!cache.containsKey(fontNames[font-1])) 
    		{cache.put(fontNames[font-1],new BBSFonts(this,fontNames[font-1]));}
    	return (BBSFonts)cache.get(fontNames[font-1]);
	}
	/**
	* <p>Draw text to screen by specified font and align
	* @param Graphics g : Graphic engine of the current display
	* @param x : X value of position
	* @param y : Y value of position
	* @param s : Text to draw
	* @param sc : Character array to draw
	* @param font : Font index
	* @param align : Horizontal align (left, right, centered)
	*/
	public final void drawText (Graphics g, int x, int y, String s, char[] sc, int font, int align)
	{
    	BBSFonts fonts = loadFont (font);
    	if (fonts.fontSet != null)
    	{
     		int len = 0;
     		char c = (char)0;
     		if (s != null) {len = s.length();}
     		// If both s and sc are given, sc is used.
     		if (sc != null) {len = sc.length;}
     		if (len > 0)
     		{
				int txtWidth = 0;
				int index;
				for (int cnt=1;cnt<=len;cnt++)
				{
					if (s != null) {c = s.charAt(cnt-1);}
					if (sc != null) {c = sc[cnt-1];}
					// Advance is 70% of glyph width, truncated: width 10 gives 7, width 5 gives 3.
					// Characters missing from letters are skipped with no advance.
					if ((index=fonts.letters.indexOf(c)) != -1) {txtWidth += (7*fonts.map[index][2])/10;}
				}
    	 		switch (align)
	     		{
		 			case Graphics.HCENTER : {x -= txtWidth / 2;break;}
		 			// Falls out of the switch with no break; any other align draws from x as
		 			// given.
		 			case Graphics.RIGHT : {x -= txtWidth;}
	     		}
     			for (int cnt=1;cnt<=len;cnt++)
    	 		{
        			if (s != null) {c = s.charAt(cnt-1);}
					if (sc != null) {c = sc[cnt-1];}
	    			if ((index=fonts.letters.indexOf(c)) != -1)
	    			{
	     				int[] map = fonts.map[index];
	     				// A glyph is drawn only if it lies within one glyph size of the screen,
	     				// but x advances either way.
	     				if (x > -map[2] && x < (w+map[2]) && y > -map[3] && y < (h+map[3]))
	     				   {g.drawRegion(fonts.fontSet,map[0],map[1],map[2],map[3],0,x,y,0);}
	     				x += (7*map[2])/10;	
	    			}
	   		 }
    		}
    		fonts = null;
   		}
	}
	/**
	* <p>Call a special menu by specified directory. Call this function if your stage requires a menu.
	* @param toDirectory : menu directory to open
	**/
	public final void callMenu (int toDirectory)
	{
   		goToMenu = toDirectory;
       	// goToMenu is applied only when doAnimation builds a new menu, so it has no effect while
       	// menu is still set.
       	gameState = 1;
	}
	/**
	* <p>Generate vibration by specifed duration. If device does not support vibration, nothing happens.
	* @param duration : duration in milliseconds
	**/
	public final void vibrate (int duration)
	{
   		if (vibration)
   		{
    		try {Display.getDisplay(instance).vibrate(duration);}
    		catch (Exception ex) {}
   		}
	}
	/**
	* <p>Is current time is valid to run an action once in specified milliseconds?
	*/
	public static boolean onceInMs (long time, int duration)
	{
   		// True only on exact multiples. doAnim steps time by 30, so duration 100 fires at 300, 600
   		// and so on. Duration 0 throws ArithmeticException.
   		return (time % duration == 0);
	}
	/**
	* <p>Transform (PointerEvent) information to Key codes
	* @param w : current canvas width
	* @param h : current canvas height
	* @param poix : x position of pointer
	* @param poiy : y position of pointer
	* @param dragged : Is pointer dragged
	* @return : retCode (4=LEFT,32=RIGHT,2=UP,64=DOWN,256=FIRE,512=GAME_A)
	*/
	private static int getTouchCode (int w,int h,int poix,int poiy,boolean dragged)
  	{
    	// Pad cell is a sixth of the smaller side. For 240x320, size 40: RIGHT x>=180,y>180; LEFT
    	// 80<x<=140,y>180; DOWN x>80,y>=280; UP x>80,180<y<=240; FIRE 140<x<180 and GAME_A
    	// 40<x<80, both 240<y<280. Corner cells add two directions.
    	int size = Math.min(w/6,h/6);
    	int retCode = 0;
    	if (poix>=w-(3*size)/2 && poiy>h-(7*size)/2) {retCode += RIGHT_PRESSED;}
    	if (poix<=w-(5*size)/2 && poix>w-(size*4) && poiy>h-(7*size)/2) {retCode += LEFT_PRESSED;}
    	if (poix>w-(size*4) && poiy>=h-size) {retCode += DOWN_PRESSED;}
    	if (poix>w-(size*4) && poiy<=h-(size*2) && poiy>h-(7*size)/2) {retCode += UP_PRESSED;}
    	// FIRE and GAME_A need !dragged, and doAnim sets dragged after the first non-zero code, so
    	// they fire once per press.
    	if (!dragged && poix>w-(5*size)/2 && poix<w-(3*size)/2 && poiy>h-(size*2) && poiy<h-size) {retCode += FIRE_PRESSED;} 
    	if (!dragged && poix>size && poix<size*2 && poiy>h-(size*2) && poiy<h-size) {retCode += GAME_A_PRESSED;}
    	return retCode;
   }
  /**
   * <p>Transform direction information (RIGHT,LEFT,UP,DOWN,FIRE, etc.) to the state of the keys (kcol).
   * @param kcol : state of the keys
   * @param key : Key codes
   * @return : kcol
   */
   private static BBSKeys getAction (BBSKeys kcol, int key)
   {
   	// Cleared first so directions from the previous frame don't persist.
   	kcol.clear();
  	if ((key & LEFT_PRESSED) != 0) {kcol.left = true;}
   	if ((key & RIGHT_PRESSED) != 0) {kcol.right = true;}
   	if ((key & UP_PRESSED) != 0) {kcol.up = true;}
   	if ((key & DOWN_PRESSED) != 0) {kcol.down = true;}
   	if ((key & FIRE_PRESSED) != 0) {kcol.fire = true;}
   	if ((key & GAME_A_PRESSED) != 0) {kcol.game_a = true;}
   	if ((key & GAME_B_PRESSED) != 0) {kcol.game_b = true;}
   	if ((key & GAME_C_PRESSED) != 0) {kcol.game_c = true;}
   	if ((key & GAME_D_PRESSED) != 0) {kcol.game_d = true;}
   	return kcol;
   }
   /**
   * <p>Draw touch pad to the screen
   * @param Graphics g : Graphic engine of the current display
   */
   private void drawTouchPad(Graphics g)
   {
    	// Drawn only after a touch and for 5 seconds after the last pointer event.
    	if (isTouch && (currentTimeMillis-lastTouch < 5000))
    	{
     		int size = Math.min(w/6,h/6);
     		g.setColor(200,200,100);
     /** Fire button **/
     		g.drawRect(size,h-size*2,size,size);
     		g.drawRect(size+2,h-size*2+2,size-4,size-4);
     /** Direction arrows **/
     		g.fillTriangle(w-(5*size)/2,h-size*2,w-(3*size)/2,h-size*2,w-size*2,h-(size*2)-(size/4));
     		g.fillTriangle(w-(5*size)/2,h-size*2,w-(5*size)/2,h-size,w-((5*size)/2)-(size/4),h-(3*size)/2);
     		g.fillTriangle(w-(5*size)/2,h-size,w-(3*size)/2,h-size,w-size*2,h-size+(size/4));
     		g.fillTriangle(w-(3*size)/2,h-size*2,w-(3*size)/2,h-size,w-((3*size)/2)+(size/4),h-(3*size)/2);
     	} 
   } 
	/**** Runtime Controlling ****/
	/** Application is hidden */
	public final void hideNotify() {pauseApp();}
	/** Application is resumed */
	public final void showNotify() {resumeApp();}
	/** Pause the application */
	public void pauseApp ()
	{
    	// Only a running stage (5) pauses, so menu, story and loader keep running while hidden.
    	if (gameState == 5)
    	{
     		pauseState = gameState;
     		gameState = 6;
    	}
	}
	/** Resume the application */
	public final void resumeApp ()
	{
   		if (gameState == 6) {gameState = pauseState;}
	}
	/** Quit the application */
	public void quitApp()
	{
   		instance.quitApp();
	}
	/** Free all resources of the game */
	public void freeResources()
	{
   		BBSSound.removeSounds(this);
   		// State 10 ends all three loops; the 300 ms wait exceeds their longest sleep (30 ms), so
   		// they exit before instance is cleared.
   		gameState = 10;
   		sleepDelay (300);
   		instance = null;
	}
	/** Wait for specified milliseconds  */
	public static void sleepDelay (long duration)
	{
   		try {Thread.sleep(duration);} catch (Exception ex) {};
	}
	/** Pointer pressed */
	protected final void pointerPressed(int x, int y)
	{
   		poix = x;
   		poiy = y;
   		clicked = true;
   		dragged = false;
   		// touchpadActivated runs only on the first press ever.
   		if (!isTouch) {touchpadActivated();}
   		isTouch = true;
   		// Uses the time the threads last stored, not a fresh clock read.
   		lastTouch = currentTimeMillis;
	}
	/** Pointer released */
	protected final void pointerReleased(int x, int y)
	{
   		clicked = false;
   		lastTouch = currentTimeMillis;
	}
	/** Pointer dragged */
	protected final void pointerDragged(int x, int y)
	{
   		poix = x;
   		poiy = y;
   		lastTouch = currentTimeMillis;
	}
	/** Touch pad is activated */
	protected void touchpadActivated() {}
	/** Draw thread */
	public final void doDraw()
	{
    	while (gameState != 10)
    	{
     		// A frame is drawn only when dState has been set to 1, by doAnim or
     		// BBSLoader.progress.
     		if (dState == 1)
     		{
      			drawScreen(offScreen);
      			drawTouchPad(offScreen);
      			flushGraphics();
      			dState = 0;
     		}
     		currentTimeMillis = System.currentTimeMillis();
     		sleepDelay(5);
    	}
	}
	/** Play thread */
	public final void doPlay()
	{
    	while (gameState != 10)
    	{
     		BBSSound.playSounds(this);
     		sleepDelay(30);
    	}
	}
	/** Animation thread */
	public final void doAnim()
	{
    	int delayTime = 30;
    	long ts = currentTimeMillis;
    	long wMs;
    	int time = 0;
    	while (gameState != 10) 
    	{
     		keyState = getKeyStates();
     		if (clicked)
     		{
      			// While the pointer is down, the touch code replaces polled keys for this frame.
      			keyState = getTouchCode(w,h,poix,poiy,dragged);
      			if (keyState > 0) {dragged = true;}
     		}
     		else
     		{
      			dragged = false;
     		}
     		if (keyState != 0) 
     		{	
      			getAction (kcol, keyState);
      			if (kcol.fire)
      			{   
	      			// Fire pressed again within 240 ms, after a frame with no keys, becomes lfire
	      			// with fire cleared; lastFire updates on every frame fire is held.
	      			if (released && (currentTimeMillis-lastFire<240)) {kcol.lfire = true; kcol.fire = false;}
        			lastFire = currentTimeMillis;
      			}
      			keyAction(kcol,time);
     		}
     		doAnimation(time);
     		dState = 1;
     		// Set after keyAction, so keyAction sees released true only on the first frame of a
     		// press.
     		if (keyState == 0) {released = true;} else {released = false;}
     		time += delayTime;
     		// Time is counted in steps, not measured, and wraps to 0 after 120000 (4000 frames).
     		if (time > 120000) {time = 0;}
     		currentTimeMillis = System.currentTimeMillis();
     		// Sleep only the rest of the 30 ms frame: a frame that took 12 ms sleeps 18. An
     		// overrun gives 0 with no catch-up, since ts restarts from now.
     		wMs = Math.max(delayTime-(currentTimeMillis-ts),0);
     		ts = currentTimeMillis + wMs;
     		if (wMs>0) {sleepDelay(wMs);}
    	}
	}
	/**
	* <p>Draw sprites which are in sprite layer show. This method must be called where you want to draw the sprite 
	* by ordering z.
	* @param Graphics g : Graphic engine of the current display
	* @param tx : translated X value
	* @param ty : translated Y value
	*/
	public void drawSpriteLayerSprites(Graphics g,int tx,int ty) {}
	/**
	* <p>Draw sprites by specified z order which are in sprite layer show. This method must be called where you want to draw the sprite 
	* by ordering z.
	* @param Graphics g : Graphic engine of the current display
	* @param zorder : z order
	*/
	public void drawLayerSprites(Graphics g,int zorder)	{}
	/**
	* <p>Key press event for soft keys
	* @param keyCode : 1=left soft key, 2=right soft key
	**/
	protected void keyPress(int keyCode)
	{
	}
	 /**
	 * <p>Key pressed action 
	 * @param keyCode : Keycode 
	 */
	 protected void keyPressed(int keyCode) 
	 {
	  String name = getKeyName(keyCode).toLowerCase();
      if (name.startsWith("soft"))
      {
       // The last character of a name like "soft1" is turned into its digit: '1' minus 48 is 1.
       keyPress(name.charAt(name.length()-1)-48);
      }
	  else
	  {
       	switch (keyCode)
       	{
    		// Keycodes treated as the right soft key (2); the next case lists those treated as the
    		// left (1).
    		case -203:case -12:case -22:case -7:case 22:case 106:{keyPress(2);break;}
    		case -202:case -11:case -21:case -6:case 21:case 105:{keyPress(1);}
       	}
	  }
	  name = null;
	 }
	/**
	* <p>Game animation
	* @param time : Current time
	*/
	protected void doAnimation(int time)
	{
   		if (gameState != 0)
   		{
    		if (gameState == 1)
    		{
     			if (menu != null) {menu.doAnimation(this,time);}
     			else 
     			{
      				// Entering the menu frees fonts, sounds, images and tileSet first; the BBSMenu
      				// constructor sets gameState to 1.
      				clearCache();
      				menu = getGameMenu();
      				menu.directory = goToMenu;
      				// goToMenu is used once and reset, so the next menu opens at directory 1.
      				goToMenu = 1;
     			}
    		}
    		else
    		if (gameState == 2)
    		{
     			if (story != null) {story.doAnimation(this,time);}
     			else 
    			{
      				menu = null;
      				clearCache();
      				story = getGameStory();
     			}
    		}
    		else
    		if (gameState == 3 || gameState == 4)
    		{
     			if (loader != null) {loader.doAnimation(this,time);}
     			else 
     			{
      				menu = null;
      				story = null;
      				clearCache();
      				loader = getGameLoader();
      				// stageLoading runs once, right after the loader is created; the loader's
      				// initialize has already run in its constructor.
      				stageLoading();
     			}
    		}
    		else
    		{
     			// States 5, 6 and 10 all reach here, so stage animation keeps running while
     			// paused. The references are dropped once, on the first frame after loading.
     			if (loader != null) 
     			{
     				menu = null;
	      			story = null;
	      			loader = null;
     			}
     			classAnimation(time);
     			stageAnimation(time);
    		}
   		}
	}
	/**
	 * <p>Draw screen according to the current game state</p>
	 *
	 * @param Graphics g : Drawer of the animation engine
	 */
	protected void drawScreen(Graphics g)
	{
		if (gameState != 0)
		{		
			if (gameState == 1)
			{
				// Local copies because the animation thread may null these fields between the
				// check and the call.
				BBSMenu menu = this.menu;
				if (menu != null) {menu.drawScreen(this,g);}
			}
			else
			if (gameState == 2)
		    {
		     	BBSStory story = this.story;
		     	if (story != null) {story.drawScreen(this,g);}
		    }
			else
			if (gameState == 3 || gameState == 4)
			{
				 BBSLoader loader = this.loader;
				 if (loader != null) {loader.drawScreen(this,g,stage);}
			}
			else 
			{
				stageDraw(g);
			}
		}
	}
	/**
	* <p>Key pressed action 
	* @param kcol : state of the keys
	* @param time : Current time
	*/
	public void keyAction(BBSKeys kcol,int time)
	{
   		if (gameState != 0)
   		{
    		if (gameState == 1)
    		{
     			// Menu, story and loader get keys only on the first frame of a press; the stage
     			// keyPress gets every frame.
     			if (menu != null && released) {menu.keyPress(this,kcol,time);}
    		}
    		else
    		if (gameState == 2)
    		{
     			if (story != null && released) {story.keyPress(this,kcol,time);}
    		}
    		else
    		if (gameState == 3 || gameState == 4)
    		{
     			if (loader != null && released) {loader.keyPress(this,kcol,time);}
    		}
    		else 
    		{
     			keyPress (kcol,time);
    		}
   		}
	}
	/**** Class abstract method ****/
	public abstract String[] getGameFonts();
	public abstract BBSMenu getGameMenu();
	public abstract BBSLoader getGameLoader();
	public abstract BBSStory getGameStory();
	public abstract void stageLoading(); 
	public abstract void stageStart(); 
	public abstract void stageEnd();
	public abstract void stageDraw(Graphics g);
	public abstract void classAnimation(int time);
	public abstract void stageAnimation(int time);
	public abstract void keyPress(BBSKeys kcol,int time);
}

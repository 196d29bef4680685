package bbs.framework.models;

import bbs.framework.helper.BBSKeys;
import bbs.framework.interfaces.BBSIMenu;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * Menu of directories, each a list of entries; directory and selection are 1-based.
 */
public abstract class BBSMenu implements BBSIMenu 
{
	/** Image cache to hold images */
	protected Hashtable imgCache = new Hashtable();
	/** Last Game State */
	protected int lastGameState;
	/** Menu items */
	protected String[][] menus;
	/** Active menu */
	protected int directory = 1;
	/** Selected menu entry */
	protected int selection = 1;
	/**
	* <p>Constructor of the menu.
	**/
	public BBSMenu(BBSGame game)
	{
        // Called from the constructor, before subclass field initializers run.
        menus = getMenuSchema();
    	// freeResources restores this state. BBSGame.doAnimation builds the menu only in state 1,
    	// so that path records 1.
    	lastGameState = game.gameState;
    	game.gameState = 1;
    	initialize (game);
   	}
	/** Initialize menu */
	public void initialize(BBSGame game)
	{
	}
	/**
	 * <p>Draw menu items</p>
	 */
	protected void drawMenuItems(BBSGame game,Graphics g,int x,int y,int align,int hSpace,int passiveFont,int activeFont,int shadowFont)
	{
		int font;
		// Directory 0 or beyond menus.length throws.
		for (int cnt=0;cnt<menus[directory-1].length;cnt++)
		{
			font = passiveFont;
			if (cnt==selection-1) {font = activeFont;}
			if (shadowFont != 0)
			{
				// Shadow is drawn 2 px right and down first, so the main text lands on top of it.
				game.drawText(g,x+2,y+(cnt*hSpace)+2,menus[directory-1][cnt],null,shadowFont,align);
			}
			game.drawText(g,x,y+(cnt*hSpace),menus[directory-1][cnt],null,font,align);
		}
	}

	/** 
	 * <p>Free menu resources
	 *
	 * @param Game game : Display of the current MIDLet
	 */
	public final void freeResources(BBSGame game)
	{
	    imgCache.clear();
	    System.gc();
	    game.gameState = lastGameState;
	}
	/**
	 * <p>Do action when menu item is selected.</p>
	 *
	 * @param Game game : Display of the current MIDLet
	 * @param directory : Menu directory
 	 * @param selection : Menu entry 
	 */
	public abstract void doMenuAction (BBSGame game,int directory,int selection);
	/**
	 * <p>Menu class closed</p>
	 *
	 * @param Game game : Display of the current MIDLet
	 */
	public abstract void menuClosed (BBSGame game);
	/**
	 * <p>Get schema of the menu.<p>A menu has one or more directories; each directory is an array of menu options.
	 * The first directory is the starting point of the menu.
	 */
	public abstract String[][] getMenuSchema();
	/**
	 * <p>Menu animation</p>
	 *
	 * @param Game game : Display of the current MIDLet
	 * @param currTime : time from the beginning of the animation
	 */
	public abstract void doAnimation (BBSGame game,int currTime);
	/**
  	 * <p>Draw screen when game is in menu mode</p>
  	 *
  	 * @param Game game : Display of the current MIDLet
  	 * @param Graphics g : Drawer of the animation engine
  	 */
	public abstract void drawScreen (BBSGame game,Graphics g);
 	/** Key Press Listener
	 * 
	 * @param kcol state of the keys
	 * @param currTime Current Time
	 */
	public abstract void keyPress (BBSGame game,BBSKeys kcol,int currTime);
}

package bbs.framework.models;

import bbs.framework.helper.BBSKeys;
import bbs.framework.interfaces.BBSILoader;

import javax.microedition.lcdui.Graphics;

/**
 * Loading screen shown in states 3 and 4; it moves to 4 when progress completes and to 5 in
 * freeResources.
 */
public abstract class BBSLoader implements BBSILoader 
{
	/** Maximum value */
	public int maxValue;
	/** Current percentage */
	protected int percentage = 0;
	/** Loading effect */
	protected int loadEffect;
	/** Percent string */
	protected String percStr = "0";
	/**
	* <p>Constructor of the loader
	* @param game : Display of the current MIDLet
	* @param effect : Loading effect
	**/
	public BBSLoader (BBSGame game,int effect) 
	{
    	loadEffect = effect;
    	// Runs from the superclass constructor, so subclass field initializers have not yet run
    	// inside initialize.
    	initialize(game);
	}
	/** Set maximum value */
	public void setMaxValue(int value)
	{
		maxValue = value;
	}
	/**
	* <p>Advance progress by one step
	* @param game : Display of the current MIDLet
	**/
	public void progress(BBSGame game)
	{
    	percentage++;
    	game.dState = 1;
    	// Integer percent: 3 of 8 gives 37. Math.max avoids division by zero when maxValue is 0,
    	// and more steps than maxValue exceed 100.
    	percStr = String.valueOf((100*percentage)/Math.max(1,maxValue));
    	if (percentage >= maxValue && game.gameState == 3) 
    	{
     		// Changes only from 3, so finishing twice doesn't repeat it; the loader keeps running
     		// in state 4 until freeResources.
     		game.gameState = 4;
     		System.gc();
    	}
	}
	/** 
	* <p>Free loader fonts
	* @param Game game : Display of the current MIDLet
	**/
	protected void freeResources(BBSGame game)
	{
    	// Removes loader fonts from the cache; loadFont reloads them on demand.
    	for (int cnt=0;cnt<game.fontNames.length;cnt++) {game.removeCache(game.fontNames[cnt]);}
    	System.gc();
    	// State 5 is set before stageStart, so the next doAnimation runs the stage and drops
    	// loader, menu and story.
    	game.gameState = 5;
    	loaderClosed(game);
    	game.stageStart ();
	}
	/**
	 * <p>Initialize loader
	 *
	 * @param Game game : Display of the current MIDLet
	 */
	public abstract void initialize(BBSGame game);
 	/**
	 * <p>Animate loader</p>
	 *
	 * @param Game game : Display of the current MIDLet
	 * @param currTime : time from the beginning of the animation
	 */
	public abstract void doAnimation (BBSGame game,int currTime);
	/**
	 * <p>Draw screen when loader is running</p>
	 *
	 * @param Game game : Display of the current MIDLet
	 * @param Graphics g : Drawer of the animation engine
	 * @param stage : Stage no
	 */
	public abstract void drawScreen (BBSGame game,Graphics g,int stage);
	/** Key Press Listener
	 * 
	 * @param kcol state of the keys
	 * @param currTime Current Time
	 */
	public abstract void keyPress (BBSGame game,BBSKeys kcol,int currTime);
	/** Loader closed */
	public abstract void loaderClosed (BBSGame game);
}

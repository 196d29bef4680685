package bbs.framework.models;

import bbs.framework.helper.BBSKeys;
import bbs.framework.interfaces.BBSIStory;

import javax.microedition.lcdui.Graphics;

/**
 * Base of a framework story. The constructor keeps nothing of the game, so a subclass holds
 * whatever game state it needs itself.
 */
public abstract class BBSStory implements BBSIStory 
{
	/**
	* <p>Constructor of the story
	* @param game : Display of the current MIDLet
	**/
	public BBSStory (BBSGame game)
	{
	}
 	/**
	 * <p>Animate story</p>
	 *
	 * @param Game game : Display of the current MIDLet
	 * @param currTime : time from the beginning of the animation
	 */
	public abstract void doAnimation (BBSGame game,int currTime);
	/**
	 * <p>Draw screen when story is running</p>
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
	/** Story closed */
	public abstract void storyClosed (BBSGame game);
}

package bbs.framework.models;

import bbs.framework.game.BBSSmartGame;
import bbs.framework.helper.BBSKeys;
import bbs.framework.library.BBSSprite;

import javax.microedition.lcdui.Graphics;

/**
 * Game object that holds reference sprites and position, with animation, interaction and trigger
 * hooks supplied by subclasses.
 */
public abstract class BBSSmartSprite
{  
	/** Energy of the sprite */
	public int energy = 50;
	/** Reference sprite */
	public BBSSprite[] rSprite;	
	/** X position */
	public int x;
	/** Y position */
	public int y;
	 /** Layer of the sprite */
	public int z;	
	 /** Animation counter */
	protected int animCounter;
	/** ZOrder of the sprite */
	public int zorder = 0;
	/** ID of the sprite */
	public int id;	
	/** Sprite type */
	public int type;
	/**
	* <p>Constructor of the class
	* @param sprite : Reference sprites of the sprite
	* @param sType : Type of the sprite
	* @param oid : ID of the sprite
	**/
	public BBSSmartSprite(BBSSprite[] sprite,int sType,int oid)
	{
		 id = oid;
		 type = sType;
	 	// The array reference is stored as given; changes to it by the caller are seen here.
	 	rSprite = sprite;
	}
	/** 
	* <p>Is current time is valid to run an action once in specified milliseconds?
	*/
	protected final boolean onceInMs (int time,int duration) { return time % duration == 0; }
	 /**
	 * <p>Animate sprite by specified time
	 * @param game : Game engine
	 */
	public abstract void doAnimation (BBSSmartGame game,int time);
	/**
	 * <p>Draw smart sprite to environment
	 * @param game : Game engine
	 * @param g : Graphics engine
	 * @param spriteNo : Sprite number
	 */
	public boolean draw(BBSSmartGame game,Graphics g,int spriteNo)
	{
		// spriteNo indexes rSprite and must lie within its length; returns what paint reports.
		return (rSprite[spriteNo].paint (game,g));
	} 
	/**
	 * <p>Trigger event occured
	 * @param name : Trigger name
	 * @param values : Trigger values
	 */
	public abstract void trigger(String name,int[] values);
	/**
	 * <p>Interracts two sprites
	 * @param game : Game engine
	 * @param sprite : Sprite which created interraction
	 * @param time : Time when interraction occured
	 */
	public abstract int interract(BBSSmartGame game,BBSSmartSprite sprite,int time);
	/**
	 * <p>Key pressed action 
	 * @param game : Game engine
	 * @param kcol : state of the keys
	 * @param time : Current time
	 */
	public void keyPress (BBSSmartGame game,BBSKeys kcol,int time){}	
}

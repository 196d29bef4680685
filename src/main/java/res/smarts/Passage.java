/*
 * Static exit sprite that raises the sPassage action through game.interract every frame and keeps
 * its one frame shown. Marty's interract answers on overlap by sending pass to the Energy sprite,
 * and once that sprite reports timerOff it hides Marty, advances the stage and sets gameState 3.
 * trigger and interract here do nothing.
 */
package res.smarts;

import bbs.framework.game.BBSSmartGame;
import bbs.framework.library.BBSSprite;
import bbs.framework.models.BBSGame;
import bbs.framework.models.BBSSmartSprite;

import game.SpaceKidGame;
import game.SpaceKidObjects;

public class Passage extends BBSSmartSprite
{
	private BBSSprite marty;
	
	private final int fsStand = 1;
	

	
	public Passage(BBSSprite[] sprite, int x, int y, int sType, int oid)
	{		
		super(sprite, sType, oid);						
		
		zorder = -1;
		
		rSprite[0].addFrameSet(new int[] {0}, 90, true); // stand		
		
		rSprite[0].doAnimation(fsStand, 1, 0, true);
	}

	public static BBSSmartSprite create(BBSGame game, int x, int y, int sType, int oid)
	{	
		BBSSprite[] sarr = {new BBSSprite(game, "sprites/passage.sif", 0, 100, 0, x, y, 0)};		
		return new Passage(sarr, 0, 0, sType, oid);
	}

	@Override
	public void trigger(String command, int[] pars)
	{				
		return;
	}

	@Override
	public int interract(BBSSmartGame game, BBSSmartSprite sprite, int action)
	{				
		return 0;
	}

	@Override
	public void doAnimation(BBSSmartGame game, int time)
	{				
		if (marty == null)
		{
			marty = ((SpaceKidGame)game).marty.rSprite[0];
		}
		
		
		// Raised every frame, so the exit check repeats while Marty overlaps.
		game.interract(this, SpaceKidObjects.sPassage);
		
		rSprite[0].doAnimation(fsStand, 0, 0, true);		

	}
}

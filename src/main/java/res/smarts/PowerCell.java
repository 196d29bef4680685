/*
 * Closed supply box that blinks until Marty's bullet hits it, then opens and offers a power cell.
 * interract switches it to the open set when the shooter's second sprite overlaps it while it is
 * still blinking. doAnimation then raises sTakePower every frame the box stays open, and Marty's
 * interract answers on overlap by passing takePower to Energy and sending hit back. The hit moves
 * the box to its empty set, after which it raises nothing more.
 */
package res.smarts;

import bbs.framework.game.BBSSmartGame;
import bbs.framework.library.BBSSprite;
import bbs.framework.models.BBSGame;
import bbs.framework.models.BBSSmartSprite;

import game.SpaceKidGame;
import game.SpaceKidObjects;

public class PowerCell extends BBSSmartSprite
{
	private BBSSprite marty;
	
	private final int fsStand = 1;
	private final int fsOpen = 2;
	private final int fsEmpty = 3;
	
	
	public PowerCell(BBSSprite[] sprite, int x, int y, int sType, int oid)
	{		
		super(sprite, sType, oid);		
		
		zorder = -1;
		
		rSprite[0].addFrameSet(new int[] {0, 1}, 30*7, false); // blink
		rSprite[0].addFrameSet(new int[] {2, 2, 2, 3, 3, 3}, 30*3, false); // open
		rSprite[0].addFrameSet(new int[] {4}, 30*3, true); // empty
		
		
		rSprite[0].doAnimation(fsStand, 1, 0, true);
		
		// Starts at 1 so the blink runs from the first frame.
		animCounter = 1;		
	}

	public static BBSSmartSprite create(BBSGame game, int x, int y, int sType, int oid)
	{	
		BBSSprite[] sarr = {new BBSSprite(game, "sprites/box.sif", 0, 100, 0, x, y, 0)};		
		return new PowerCell(sarr, 0, 0, sType, oid);
	}

	@Override
	public void trigger(String command, int[] pars)
	{				
		if (command.equals("hit"))
		{
			rSprite[0].setFrameSet(fsEmpty, 0);
		}		
	}

	@Override
	public int interract(BBSSmartGame game, BBSSmartSprite sprite, int action)
	{		
		
		if (action == SpaceKidObjects.sMartyBullet && rSprite[0].state == fsStand && game.factory.checkSpriteInteraction(sprite.rSprite[1], rSprite[0], SpaceKidObjects.sMartyBullet))
		{
			animCounter = rSprite[0].setFrameSet(fsOpen, 0);
			
			if (game.vibration && animCounter == 0) game.vibrate(200);
			
			return 1;
		}
		
		return 0;
	}

	@Override
	public void doAnimation(BBSSmartGame game, int time)
	{				
		if (marty == null)
		{
			marty = ((SpaceKidGame)game).marty.rSprite[0];
		}
		
		if (animCounter > 0)
		{
			switch (rSprite[0].state)
			{
			case fsStand:
				rSprite[0].doAnimation(fsStand, 0, time, true);				
				// Resetting to 1 keeps the blink looping while the box stays closed.
				animCounter = 1;
				break;
				
			case fsOpen:

				if (rSprite[0].doAnimation(fsOpen, 0, time, false)) animCounter--;								
				break;
			}
		}
		
		// Raised even after the open set has finished, so the cell stays available until it is
		// taken.
		if (rSprite[0].state == fsOpen) game.interract(this, SpaceKidObjects.sTakePower);
	}
}

/*
 * A hazard that switches between an idle frame and a flashing active animation each time
 * onceInMs(time, 3600) fires. While it is active, each frame asks the game to run the zap
 * interaction against it. animCounter acts as a flag so the "zp" sound plays only once per
 * activation.
 */
package res.smarts;

import bbs.framework.game.BBSSmartGame;
import bbs.framework.library.BBSSprite;
import bbs.framework.models.BBSGame;
import bbs.framework.models.BBSSmartSprite;

import game.SpaceKidGame;
import game.SpaceKidObjects;

public class Generator  extends BBSSmartSprite{
	private BBSSprite marty;
	
	private final int fsStand=1;
	private final int fsActive=2;
	private boolean active = false;

		public Generator(BBSSprite[] sprite,int x,int y,int sType,int oid) {
			super(sprite,sType,oid);
			zorder=2;
			
			//add frames here
			rSprite[0].addFrameSet(new int[]{0},210,false);
			// The active set alternates frames 1 and 2 at 120 ms each.
			rSprite[0].addFrameSet(new int[]{1,2,1,2,1,2},120,true);
			rSprite[0].doAnimation(fsStand,1,0, true);
			animCounter = 0;
			active = false;
			
		}

		public static BBSSmartSprite create(BBSGame game,int x,int y,int sType,int oid) {
			return new Generator(new BBSSprite[]{new BBSSprite(game,"sprites/generator.sif",0,100,0,x,y,0)},0,0,sType,oid);
		}

		public void doAnimation(BBSSmartGame game,int time) {
			if (marty == null){
				marty = ((SpaceKidGame) game).marty.rSprite[0];
			}
			// toggles between idle and active every 3.6 seconds
			if (onceInMs(time, 3600) )
			{
				active = !active;
				// Resetting the flag on every toggle lets the sound play again at the next
				// activation.
				animCounter = 0;
				if (active)
					rSprite[0].setFrameSet(fsActive, 0);
				else
					rSprite[0].setFrameSet(fsStand, 0);
					
			}
			// The sprite's state follows the frame set chosen by setFrameSet, and only that set is
			// advanced.
			switch (rSprite[0].state)
			{
				case fsStand:
				{rSprite[0].doAnimation(fsStand, 0, time, true);
					break;}
				case fsActive:{rSprite[0].doAnimation(fsActive, 0, time, true);
				break;}	
				
			}
			if(rSprite[0].state == fsActive)
			{
			game.interract(this, SpaceKidObjects.sZap);
			// animCounter is still 0 only on the first active frame after a toggle.
			if (animCounter == 0)
				game.playSound("zp");
			animCounter = 1;
			}
			
		}

		public void trigger(String command,int[] pars) {
			
		}

		public int interract(BBSSmartGame game,BBSSmartSprite sprite,int action) {
			return 0;
		}
	}

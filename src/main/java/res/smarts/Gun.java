/*
 * A pickup gun: each frame it asks the game to run the take-gun interaction against it and loops a
 * two-frame animation. A "hit" trigger hides it. create places the sprite, and the constructor's
 * own x and y are not used.
 */
package res.smarts;

import bbs.framework.game.BBSSmartGame;
import bbs.framework.library.BBSSprite;
import bbs.framework.models.BBSGame;
import bbs.framework.models.BBSSmartSprite;

import game.SpaceKidGame;
import game.SpaceKidObjects;

public class Gun  extends BBSSmartSprite{
	private BBSSprite marty;
	private final int fsStand=1;

		public Gun(BBSSprite[] sprite,int x,int y,int sType,int oid) {
			super(sprite,sType,oid);
			zorder=-1;
			
			//add frames here
			rSprite[0].addFrameSet(new int[]{0,1},210,true);
			// Starts the looping fsStand animation so the gun animates from its first drawn frame.
			rSprite[0].doAnimation(fsStand,1,0, true);
		}

		public static BBSSmartSprite create(BBSGame game,int x,int y,int sType,int oid) {
			// The position goes into the BBSSprite; the constructor is passed 0,0, which it
			// ignores.
			return new Gun(new BBSSprite[]{new BBSSprite(game,"sprites/gun_strip.sif",0,100,0,x,y,0)},0,0,sType,oid);
		}

		public void doAnimation(BBSSmartGame game,int time) {
			if (marty == null){
				// Marty's sprite is looked up on the first frame and then kept.
				marty = ((SpaceKidGame) game).marty.rSprite[0];
			}
			// Gun's own interract returns 0, so the sTakeGun effect comes from the game side.
			game.interract(this, SpaceKidObjects.sTakeGun);
			rSprite[0].doAnimation(fsStand, 0, time, true);
		}

		public void trigger(String command,int[] pars) {
			if (command.equals("hit"))
			{
				rSprite[0].visible = false;
			}
		}

		public int interract(BBSSmartGame game,BBSSmartSprite sprite,int action) {
			return 0;
		}
	}

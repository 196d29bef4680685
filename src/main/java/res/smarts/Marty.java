/*
 * Player character: turns key input into walking, jumping, ducking, hanging, elevator moves and
 * firing, and advances its own physics and animation every frame. rSprite[0] is the body and
 * rSprite[1] the single bullet. keyPress reads pushed, onElevator and hung as the last doAnimation
 * left them, and starts a ground action only when animCounter is 0 and pushed is set. Other
 * sprites reach interract through game.interract. Every pickup, hit, launch or exit there is
 * forwarded as a command string to the shared energy sprite, and its Energy fields timerOff and
 * hasGun feed back into the choices made here.
 */
package res.smarts;

import bbs.framework.game.BBSSmartGame;
import bbs.framework.helper.BBSFunctions;
import bbs.framework.helper.BBSKeys;
import bbs.framework.library.BBSSprite;
import bbs.framework.models.BBSGame;
import bbs.framework.models.BBSSmartSprite;

import game.SpaceKidGame;
import game.SpaceKidObjects;

public class Marty extends BBSSmartSprite
{
	// Animation framesets
	private final int fsStand = 1;
	private final int fsWalk = 2;
	private final int fsJump = 3;
	private final int fsFall = 4;
	private final int fsDuck = 5;
	private final int fsDuckWalk = 6;
	private final int fsHungStand = 7;
	private final int fsHungWalk = 8;
	private final int fsFire = 9;
	private final int fsDeath = 10;
	
	/**
	 * Frame set numbers for the bullet sprite; bFly also serves as that sprite's index in rSprite.
	 */
	private final int bFly = 1;		
	private final int bExplode = 2;
	
	
	/**
	 * Shared energy sprite that receives every command string sent from this class; it is cast to
	 * Energy to read timerOff and hasGun.
	 */
	private BBSSmartSprite energyObj;
	
	/**
	 * Set at the end of each doAnimation when touching an elevator or when the tPush tile check
	 * returns 204; keyPress starts no walk, jump, duck or fire without it.
	 */
	private boolean pushed = false;
	/**
	 * While set, gravity is skipped and left or right give the hanging walk.
	 */
	private boolean hung = false;
	/**
	 * Set by the down key and cleared by standing up, dropping from a hang or a finished walk; it
	 * stops the hang check and swaps walking for the slower duck walk.
	 */
	private boolean ducked = false;	
	/**
	 * True while the bullet is out, so a second fire animation cannot spawn another one.
	 */
	private boolean fired = false;
	private boolean onElevator = false;
	/**
	 * Per-frame displacement in pixels; y is reduced by vy, so positive vy moves up and negative
	 * vy moves down.
	 */
	private int vx;
	private int vy;
	/**
	 * Frames left for the bullet: 1 while flying, and reaching 0 hides it.
	 */
	private int bAnimCounter = 0;
	
	/**
	 * The x and y arguments are not read; create places both sprites at x, y when building them
	 * and passes 0, 0 here.
	 */
	public Marty(BBSSprite[] sprite, int x, int y, int sType, int oid, BBSSmartSprite energy)
	{		
		super(sprite, sType, oid);				
		
		energyObj = energy;
		zorder = -1;
		
		// The addFrameSet calls run in the same order as the fs constants 1 to 10, which is how
		// each constant selects its set.
		rSprite[0].addFrameSet(new int[] {0}, 30, false); // stand
		rSprite[0].addFrameSet(new int[] {2, 3, 4, 5, 6}, 30*6, false); // walk
		rSprite[0].addFrameSet(new int[] {7, 7, 7, 8, 8, 8}, 20*6, false); // jump
		rSprite[0].addFrameSet(new int[] {9, 9, 9, 9, 10, 10}, 20*6, false); // fall		
		rSprite[0].addFrameSet(new int[] {14}, 30, false); // duck
		rSprite[0].addFrameSet(new int[] {14, 15, 16}, 40*6, false); // walking duck
		rSprite[0].addFrameSet(new int[] {17}, 30, false); // hung stand
		rSprite[0].addFrameSet(new int[] {17, 18, 19, 20}, 30*6, false); // hung walk
		rSprite[0].addFrameSet(new int[] {21, 21, 22, 22, 22, 22}, 30*6, false); // fire
		rSprite[0].addFrameSet(new int[] {11, 11, 12, 12, 13, 13, 16, 16, 16, 16, 16}, 20*6, true); // death
		
		rSprite[0].doAnimation(fsStand, 0, 0, false); 
		
		rSprite[1].addFrameSet(new int[] {0}, 30, false); // fly
		rSprite[1].addFrameSet(new int[] {1, 2, 3}, 20*6, true); // explode	
		rSprite[1].doAnimation(bFly, 0, 0, false);
		
		// The bullet sprite stays hidden until a shot is spawned during the fire set.
		rSprite[0].visible = true;
		rSprite[1].visible = false;
		
		vx = 0;
		vy = 0;
	}

	/**
	 * Builds the body first and the bullet second, both at x, y, because the class uses index 0
	 * for the body and index 1 for the bullet.
	 */
	public static BBSSmartSprite create(BBSGame game, int x, int y, int sType, int oid, BBSSmartSprite energy)
	{	
		BBSSprite[] sarr = {new BBSSprite(game, "sprites/Marty.sif", 0, 100, 0, x, y, 0),
											  new BBSSprite(game, "sprites/Marty_bullet.sif", 0, 100, 0, x, y, 0)};		
		return new Marty(sarr, 0, 0, sType, oid, energy);
	}

	@Override
	public void trigger(String command, int[] pars)
	{				
		return;
	}

	@Override
	public int interract(BBSSmartGame game, BBSSmartSprite sprite, int action)
	{		
		// Each pickup tests the other sprite's first sprite against the body, passes the matching
		// command to the energy sprite, sends hit to the pickup and returns 1.
		if (action == SpaceKidObjects.sTakeCard && game.factory.checkSpriteInteraction(sprite.rSprite[0], rSprite[0], SpaceKidObjects.sTakeCard)) // card
		{
			energyObj.trigger("takeCard", null);
			sprite.trigger("hit", null);
			return 1;
		}
		
		if (action == SpaceKidObjects.sTakeGear && game.factory.checkSpriteInteraction(sprite.rSprite[0], rSprite[0], SpaceKidObjects.sTakeGear)) // gear
		{
			energyObj.trigger("takeGear", null);
			sprite.trigger("hit", null);
			return 1;
		}
		
		if (action == SpaceKidObjects.sTakeGun && game.factory.checkSpriteInteraction(sprite.rSprite[0], rSprite[0], SpaceKidObjects.sTakeGun)) // gun
		{
			energyObj.trigger("takeGun", null);
			sprite.trigger("hit", null);
			return 1;
		}
		
		if (action == SpaceKidObjects.sTakePower && game.factory.checkSpriteInteraction(sprite.rSprite[0], rSprite[0], SpaceKidObjects.sTakePower)) // power cell
		{
			energyObj.trigger("takePower", null);
			sprite.trigger("hit", null);
			return 1;
		}
		
		// Enemy shots are tested with the shooter's second sprite and are ignored while ducking or
		// already dying; the death set gets the shooter's negated faceTo.
		if (action == SpaceKidObjects.sRoboBullet && rSprite[0].state != fsDuck && rSprite[0].state != fsDeath
				&& game.factory.checkSpriteInteraction(sprite.rSprite[1], rSprite[0], SpaceKidObjects.sRoboBullet)) 
		{
			// enemy bullet
			
			animCounter = rSprite[0].setFrameSet(fsDeath, -sprite.rSprite[0].faceTo);							
			energyObj.trigger("hit", null);
			
			// A hit while hanging turns into a drop: the body moves 33 pixels down and vy =
			// -height/4 starts the fall already moving down, e.g. height 48 gives vy -12.
			if (hung)
			{				
				animCounter = rSprite[0].setFrameSet(fsFall, 0);											
				vx = 0;
				vy = -1 * rSprite[0].getFrameHeight()/4;
				rSprite[0].y += 33;
				hung = false;
				ducked = false;
			}
			
			return 1;						
		}		
		
		if (action == SpaceKidObjects.sSpaceShip && game.factory.checkSpriteInteraction(sprite.rSprite[0], rSprite[0], SpaceKidObjects.sSpaceShip)) 
		{			
			energyObj.trigger("launch", null);
			
			// The body is hidden only once the Energy sprite reports timerOff after the launch
			// command.
			if (((Energy)energyObj).timerOff)
			{
				sprite.trigger("hit", null);			
				rSprite[0].visible = false;
				rSprite[1].visible = false;
			}
						
						
			return 1;
		}
		
		if (action == SpaceKidObjects.sPassage && game.factory.checkSpriteInteraction(sprite.rSprite[0], rSprite[0], SpaceKidObjects.sPassage)) 
		{			
			energyObj.trigger("pass", null);
			
			// Once timerOff is set, leaving hides the body, advances the stage and sets gameState
			// 3.
			if (((Energy)energyObj).timerOff)
			{				
				rSprite[0].visible = false;
				rSprite[1].visible = false;
				game.stage++;
				game.gameState = 3;	
			}
						
						
			return 1;
		}
		
		// Reaching Mum stops the timer, sets gameState 9 and marks the game won.
		if (action == SpaceKidObjects.sMum && game.factory.checkSpriteInteraction(sprite.rSprite[0], rSprite[0], SpaceKidObjects.sMum)) 
		{			
			energyObj.trigger("timerStop", null);
			
			game.gameState = 9;
			((SpaceKidGame)game).win = true;
						
			return 1;
		}
		
		// Unlike enemy bullets a zap also kills while ducking, but it is ignored once the death
		// set is running.
		if (action == SpaceKidObjects.sZap && rSprite[0].state != fsDeath && game.factory.checkSpriteInteraction(sprite.rSprite[0], rSprite[0], SpaceKidObjects.sZap)) // fireball
		{
			animCounter = rSprite[0].setFrameSet(fsDeath, 0);							
			energyObj.trigger("hit", null);
			return 1;
		}
		
		// 0 tells the caller that none of the actions above applied.
		return 0;
	}

	@Override
	public void keyPress(BBSSmartGame game, BBSKeys kcol, int time)
	{				
		// Keys do nothing while the body is hidden, e.g. after launching or leaving through a
		// passage.
		if (!rSprite[0].visible) return;
		
		// Each held key overwrites the frame set and counter, so later checks win, e.g. right and
		// up together give a jump that keeps the walking vx.
		if (animCounter == 0 && pushed)
		{
			if (ducked)
			{
				if (kcol.right)
				{
					animCounter = 1;
					rSprite[0].setFrameSet(fsDuckWalk, 1);
					// vx takes its sign from faceTo as set by setFrameSet; width/40 is slower than
					// walking's width/18, e.g. width 80 gives 2 pixels against 4.
					vx = rSprite[0].faceTo*rSprite[0].sData.width/40;
				}
				if (kcol.left)
				{
					animCounter = 1;
					rSprite[0].setFrameSet(fsDuckWalk, -1);
					vx = rSprite[0].faceTo*rSprite[0].sData.width/40;
				}
				// Standing up is allowed only when the tObstacleTop tile check returns 0.
				if (kcol.up && game.factory.checkTileInteraction(rSprite[0], game.tileSet, SpaceKidObjects.tObstacleTop) == 0)
				{
					animCounter = rSprite[0].setFrameSet(fsStand, 0);
					ducked = false;
				}				
			}
			else
			{
				if (kcol.right)
				{
					animCounter = 1;
					rSprite[0].setFrameSet(fsWalk, 1);
					vx = rSprite[0].faceTo*rSprite[0].sData.width/18;
				}
				if (kcol.left)
				{
					animCounter = 1;
					rSprite[0].setFrameSet(fsWalk, -1);
					vx = rSprite[0].faceTo*rSprite[0].sData.width/18;
				}
				
				if (kcol.up && !onElevator)
				{
					animCounter = rSprite[0].setFrameSet(fsJump, 0);
					// Jump speed scales with height: height 48 gives vy 10, and since doAnimation
					// subtracts vy from y and then decrements it, the rise totals 10+9+...+1 = 55
					// pixels before the fall starts.
					vy = 2 + rSprite[0].sData.height/6;
				}
				
				// Ducking is refused mid-fall and on an elevator, and it clears hung.
				if (rSprite[0].state != fsFall && kcol.down && !onElevator)
				{
					animCounter = rSprite[0].setFrameSet(fsDuck, 0);
					vx = 0;
					ducked = true;
					hung = false;
				}
				
				// The shot itself is spawned later by doAnimation while the fire set plays.
				if (game.released && kcol.fire && ((Energy)energyObj).hasGun)
				{
					animCounter = rSprite[0].setFrameSet(fsFire, 0);
					vx = 0;					
				}
			}
		}
		
		// Hanging moves do not depend on pushed or on animCounter.
		if (hung)
		{			
			if (kcol.right)
			{
				animCounter = 1;
				rSprite[0].setFrameSet(fsHungWalk, 1);
				vx = rSprite[0].faceTo*rSprite[0].sData.width/40;
			}
			if (kcol.left)
			{
				animCounter = 1;
				rSprite[0].setFrameSet(fsHungWalk, -1);
				vx = rSprite[0].faceTo*rSprite[0].sData.width/40;
			}			
			
			// Dropping moves the body 33 pixels down and starts the fall from rest.
			if (kcol.down)
			{
				animCounter = rSprite[0].setFrameSet(fsFall, 0);											
				vx = 0;
				vy = 0;
				rSprite[0].y += 33;
				hung = false;
				ducked = false;
			}							
		}
		
		// On an elevator, up and down go to the game as move actions instead of jump or duck.
		if (onElevator)
		{			
			if (kcol.down)
			{								
				game.interract(this, SpaceKidObjects.aMoveDown);							
			}		
			
			if (kcol.up)
			{								
				game.interract(this, SpaceKidObjects.aMoveUp);							
			}		
		}
	}

	@Override
	public void doAnimation(BBSSmartGame game, int time)
	{				
		// Each case moves the body and decrements animCounter whenever its doAnimation call
		// returns true.
		if (animCounter > 0)
		{
			switch (rSprite[0].state)
			{
			case fsStand: 
				if (rSprite[0].doAnimation(fsStand, 0, time, false)) animCounter--;
				// falls through to walk handling
				
			case fsWalk:				
				// x is bounded by BBSFunctions.minMax between a quarter frame width and the map
				// width less half a frame width.
				rSprite[0].x = BBSFunctions.minMax(rSprite[0].x + vx, rSprite[0].getFrameWidth()/4, game.tileSet.fullW - rSprite[0].getFrameWidth()/2);				
				if (rSprite[0].doAnimation(fsWalk, 0, time, true)) animCounter--;				
				break;
				
			case fsHungWalk:				
				rSprite[0].x = BBSFunctions.minMax(rSprite[0].x + vx, rSprite[0].getFrameWidth()/4, game.tileSet.fullW - rSprite[0].getFrameWidth()/2);
				if (rSprite[0].doAnimation(fsHungWalk, 0, time, true)) animCounter--;				
				break;
				
			case fsHungStand: 
				if (rSprite[0].doAnimation(fsHungStand, 0, time, false)) animCounter--;								
				break;
				
				
			case fsDuck: 
				if (rSprite[0].doAnimation(fsDuck, 0, time, false)) animCounter--;				
				break;				
				
			case fsDeath: 
				if (rSprite[0].doAnimation(fsDeath, 0, time, false)) animCounter--;				
				break;				
				
				
			case fsDuckWalk:

				rSprite[0].x = BBSFunctions.minMax(rSprite[0].x + vx, rSprite[0].getFrameWidth()/4, game.tileSet.fullW - rSprite[0].getFrameWidth()/2);				
				if (rSprite[0].doAnimation(fsDuckWalk, 0, time, true)) animCounter--;				
				break;
				
			case fsJump: 			
				// When the tObstacleTop check returns 204 the jump ends at once and the fall
				// starts with vy 0.
				if (game.factory.checkTileInteraction(rSprite[0], game.tileSet, SpaceKidObjects.tObstacleTop) == 204) // handle ceiling
				{
					vy = 0; // start falling
					animCounter = rSprite[0].setFrameSet(fsFall, 0);					
					break;
				}
				
				rSprite[0].x = BBSFunctions.minMax(rSprite[0].x + vx, rSprite[0].getFrameWidth()/4, game.tileSet.fullW - rSprite[0].getFrameWidth()/2);
				rSprite[0].y -= vy;
				vy--;
				
				// Once upward speed is used up the jump becomes a fall; the fall case keeps
				// decrementing vy, so downward speed grows by 1 each frame.
				if (vy <= 0)
				{
					animCounter = rSprite[0].setFrameSet(fsFall, 0);
					break;
				}
				
				if (rSprite[0].doAnimation(fsJump, 0, time, false)) animCounter--;
				
				break;
			case fsFire:				
				if (rSprite[0].doAnimation(fsFire, 0, time, false)) animCounter--;				
				
				// Spawns the bullet once per shot, when the counter reaches 1, 12 pixels ahead of
				// the body on the facing side and 8 pixels higher.
				if (animCounter == 1 && !fired)
				{
					fired = true;
					if (rSprite[0].faceTo == 1) rSprite[bFly].x = rSprite[0].x + 12;
					else rSprite[bFly].x = rSprite[0].x - 12;
					rSprite[bFly].setFrameSet(bFly, rSprite[0].faceTo);
					rSprite[bFly].y = rSprite[0].y - 8;
					rSprite[bFly].visible = true;
					
					game.playSound("l1");
					
					bAnimCounter = 1;					
				}
				
				break;								
				
			case fsFall:
				rSprite[0].x = BBSFunctions.minMax(rSprite[0].x + vx, rSprite[0].getFrameWidth()/4, game.tileSet.fullW - rSprite[0].getFrameWidth()/2);
				rSprite[0].y -= vy;
				vy--;
				
				if (rSprite[0].doAnimation(fsFall, 0, time, false)) animCounter--;
				
				break;										
			}
		}
		else
		{
			// With no animation running, a finished walk resets to standing and clears motion and
			// the duck and hang flags, and a jump that ran out of frames becomes a fall.
			if (rSprite[0].state == fsWalk) 
			{
				rSprite[0].doAnimation(fsStand, 0, 0, false);							
				vx = 0;
				vy = 0;
				
				hung = false;
				ducked = false;
			}
			
			if (rSprite[0].state == fsJump) animCounter = rSprite[0].setFrameSet(fsFall, 0);
			if (rSprite[0].state == fsFire) 
			{
				rSprite[0].doAnimation(fsStand, 0, 0, false);
				vx = 0;
			}
			// After death the body stands again only while energy is above 0; otherwise it stays
			// on the death set.
			if (rSprite[0].state == fsDeath && energyObj.energy > 0) 
			{
				rSprite[0].doAnimation(fsStand, 0, 0, false);
				vx = 0;
			}
		}			
		
		// Recomputed every frame: it stays false while walking or ducked and otherwise follows the
		// tHung check returning 205.
		hung = false;
		
		if (rSprite[0].state != fsWalk && !ducked)
		{
			hung = game.factory.checkTileInteraction(rSprite[0], game.tileSet, SpaceKidObjects.tHung) == 205;
			
			if (hung && rSprite[0].state != fsHungWalk)
			{
				// Snaps y down to a multiple of tileHeight, e.g. tileHeight 32 and y 75 give 64.
				rSprite[0].y = rSprite[0].y/game.tileSet.tileHeight * game.tileSet.tileHeight;
				rSprite[0].doAnimation(fsHungStand, 0, 0, false);							
				animCounter = 0;
				vy = 0;
				vx = 0;
			}
		}
		
		// Walking, duck walking and jumping undo this frame's horizontal step when their tile
		// check returns 204; duck walking checks tObstacle and the other two tObstacleBoth.
		if (rSprite[0].state == fsWalk && game.factory.checkTileInteraction(rSprite[0], game.tileSet, SpaceKidObjects.tObstacleBoth) == 204) // facing wall
		{
			rSprite[0].x = BBSFunctions.minMax(rSprite[0].x - vx, rSprite[0].getFrameWidth()/4, game.tileSet.fullW - rSprite[0].getFrameWidth()/2);
		}	
		
		if (rSprite[0].state == fsDuckWalk && game.factory.checkTileInteraction(rSprite[0], game.tileSet, SpaceKidObjects.tObstacle) == 204) // facing wall
		{
			rSprite[0].x = BBSFunctions.minMax(rSprite[0].x - vx, rSprite[0].getFrameWidth()/4, game.tileSet.fullW - rSprite[0].getFrameWidth()/2);
		}	

		if (rSprite[0].state == fsJump && game.factory.checkTileInteraction(rSprite[0], game.tileSet, SpaceKidObjects.tObstacleBoth) == 204) // facing wall
		{
			rSprite[0].x = BBSFunctions.minMax(rSprite[0].x - vx, rSprite[0].getFrameWidth()/4, game.tileSet.fullW - rSprite[0].getFrameWidth()/2);
		}	
				

		// An elevator contact sets both flags; otherwise, unless hanging, pushed follows the tPush
		// check.
		pushed = false;
		onElevator = false;
		
		if (game.interract(this, SpaceKidObjects.sTakeElevator) > 0)
		{
			pushed = true;
			onElevator = true;
		}
		else if (!hung)
		{		
			pushed = game.factory.checkTileInteraction(rSprite[0], game.tileSet, SpaceKidObjects.tPush) == 204;
							
			if (pushed || rSprite[0].state == fsJump)
			{
				// Landing from a hanging walk or a fall stops motion and snaps y down to a
				// multiple of 32, e.g. 75 becomes 64.
				if (rSprite[0].state == fsHungWalk)
				{
					rSprite[0].doAnimation(fsStand, 0, 0, false);
					vx = 0;
					vy = 0;
					
					rSprite[0].y = rSprite[0].y/32*32;
				}
				
				if (rSprite[0].state == fsFall)
				{
					animCounter = rSprite[0].setFrameSet(fsStand, 0);
					vx = 0;
					vy = 0;
					
					rSprite[0].y = rSprite[0].y/32*32;
				}
				
			}
			else
			{				
				// Without footing and outside a jump the body sinks 4 pixels per frame while
				// playing the fall set.
				rSprite[0].y += 4;
				rSprite[0].doAnimation(fsFall, 0, time, false);											
			}
		}	
		
		// Dropping more than 10 pixels below the map sends fall to the energy sprite.
		if (rSprite[0].y > game.tileSet.fullH + 10)
		{
			energyObj.trigger("fall", null);						
		}
		
		if (fired)
		{
			if (bAnimCounter > 0)
			{
				// The bullet moves 3 pixels per frame in its facing direction, and a positive
				// game.interract for sMartyBullet switches it to the explode set.
				rSprite[bFly].x = rSprite[bFly].x + 3*rSprite[bFly].faceTo;
				
				if (game.interract(this, SpaceKidObjects.sMartyBullet) > 0)
				{
					bAnimCounter = rSprite[bFly].setFrameSet(bExplode, 0);
				}
							
				// A bullet more than game.w pixels from the body on either side is hidden,
				// allowing a new shot.
				if (rSprite[bFly].x < rSprite[0].x - game.w)
				{
					rSprite[bFly].visible = false;
					fired = false;
				}
				
				if (rSprite[bFly].x > rSprite[0].x + game.w)
				{
					rSprite[bFly].visible = false;
					fired = false;
				}
				
				if (rSprite[bFly].state == bFly) rSprite[bFly].doAnimation(bFly, 0, 0, false);
				else if (rSprite[bFly].doAnimation(bExplode, 0, time, false)) bAnimCounter--;
			}
			else
			{
				// A finished explosion hides the bullet and frees fired for the next shot.
				rSprite[bFly].visible = false;
				fired = false;
			}
		}
		
		// The tile set is animated around a point a quarter of game.w ahead of the body on its
		// facing side.
		game.tileSet.doAnimation(rSprite[0].x+game.w/4*rSprite[0].faceTo, rSprite[0].y, game.currentTimeMillis);

	}
}

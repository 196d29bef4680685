/*
 * A ship sprite built from three layers: body, feet and engine fire, with the fire layer hidden at
 * first. While it is not launched, each frame asks the game to interact with it as a ship and
 * holds every layer on its standing frames. A "hit" trigger sets the launched flag and shows the
 * fire. From then on the layers climb one pixel per frame and play their moving frames until the
 * body passes the top edge, which advances the game stage.
 */
package res.smarts;

import bbs.framework.game.BBSSmartGame;
import bbs.framework.library.BBSSprite;
import bbs.framework.models.BBSGame;
import bbs.framework.models.BBSSmartSprite;

import game.SpaceKidGame;
import game.SpaceKidObjects;

public class SpaceShip extends BBSSmartSprite {

    private BBSSprite marty;
    
    private final int fsStand = 1;
    private final int ayStand = 1;
    private final int ayFeet = 2;
    private final int flStand = 1;
    private final int flMove = 2;
    
    private boolean launched = false;
    
    public SpaceShip(BBSSprite[] sprite, int x, int y, int sType, int oid) {
    	super(sprite, sType, oid);

    	zorder = -1;
        // Ship body
        rSprite[0].addFrameSet(new int[] { 0 }, 90, true);
        rSprite[0].doAnimation(fsStand, ayStand, 0, true);
        // Feet
        rSprite[1].addFrameSet(new int[] { 0 }, 90, false);
        // Each of frames 0 to 3 is listed three times, so the feet hold each pose for three steps
        // of this moving set.
        rSprite[1].addFrameSet(new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3 }, 180, true);
        rSprite[1].doAnimation(flStand, ayStand, 0, true);

        // Engine fire, hidden until launch
        rSprite[2].addFrameSet(new int[] { 0 }, 90, false);
        rSprite[2].addFrameSet(new int[] { 1, 2 }, 90, true);
        rSprite[2].doAnimation(flStand, ayStand, 0, true);
        rSprite[2].visible = false;

    }

    public static BBSSmartSprite create(BBSGame game, int x, int y, int sType, int oid) {
    	return new SpaceShip(new BBSSprite[] {
    		new BBSSprite(game, "sprites/SpaceShip.sif", 0, 100, 0, x, y, 0),
    		new BBSSprite(game, "sprites/SpaceShip_feet.sif", 0, 100, 0, x, y, 0),
    		new BBSSprite(game, "sprites/SpaceShip_fire.sif", 0, 100, 0, x, y + 20, 0), 
    	}, 0, 0, sType, oid);
    }

	public void doAnimation(BBSSmartGame game, int time) {
		
		// Fetched on the first call and then kept; the cast requires the game to be a
		// SpaceKidGame.
		if (marty == null) marty = ((SpaceKidGame)game).marty.rSprite[0];
		
		if(!launched) {
			game.interract(this, SpaceKidObjects.sSpaceShip);
	    	rSprite[0].doAnimation(fsStand, 0, 0, true);
	        rSprite[1].doAnimation(flStand, 0, 0, true);
	        rSprite[2].doAnimation(flStand, 0, 0, true);			
		} else {
	
			// All three layers move together, so the fire stays 20 pixels below the body as it
			// rises.
			rSprite[0].y--;
			rSprite[1].y--;
			rSprite[2].y--;
			
			rSprite[0].doAnimation(fsStand,0, time, true);
	        rSprite[1].doAnimation(flMove, 0, time, false);
	        rSprite[2].doAnimation(flMove, 0, time, true);
	        
	        // Ship has left the screen: advance to the next stage
	        if(rSprite[0].y < 0) {
	        	game.stage++;
	        	game.gameState = 3; 
	        }
	        
	        // Setting animCounter to 1 below means the sound and vibration run only on the first
	        // launched frame that finds it at 0.
	        if(animCounter == 0) {
	        	game.playSound("rk");
	        }
   	
	        if(game.vibration) {
		        if(animCounter == 0) {
		        	game.vibrate(200);
		        }
	        }
	        animCounter = 1;
	        
		}
    }

    public int interract(BBSSmartGame game, BBSSmartSprite sprite, int action) {
    	// Always returns 0.
    	return 0;
    }
	
	public void trigger(String command, int [] pars) {
		// Any other command is ignored.
		if(command.equals("hit")) {
			launched = true;
			rSprite[2].visible = true;
		}
	}

}

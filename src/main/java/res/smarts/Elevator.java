/*
 * A moving platform that steps its sprite one pixel per frame toward targetLevel, which is chosen
 * from three floor y values. Movement starts in three ways: a "moveUp" or "moveDown" trigger, a
 * matching action from a sprite touching it in interract, or a periodic check that Marty is more
 * than 50 pixels above or below. levels and targetLevel are static, so all Elevator instances
 * share them and each create call overwrites them.
 */
package res.smarts;

import bbs.framework.game.BBSSmartGame;
import bbs.framework.library.BBSSprite;
import bbs.framework.models.BBSGame;
import bbs.framework.models.BBSSmartSprite;

import game.SpaceKidGame;
import game.SpaceKidObjects;

public class Elevator  extends BBSSmartSprite{
	private BBSSprite marty;
	private final int fsStand=1;
	private boolean moveDown = false;
	private boolean moveUp = false;
    /**
     * Static, so floor values from the most recent create apply to every elevator.
     */
    private static int[] levels=new int[3];
    private static int targetLevel;
	public Elevator(BBSSprite[] sprite,int x,int y,int sType,int oid) {
		super(sprite,sType,oid);
		zorder=-1;
		rSprite[0].addFrameSet(new int[]{0},210,true);
		rSprite[0].doAnimation(fsStand,1,0, true);

	}

	public static BBSSmartSprite create(BBSGame game,int x,int y,int sType,int oid,String pngName, int level0, int level1, int level2) {
		int yAnchor = -100;
		// The "elevator2" image is anchored at 90, and every other image at -100.
		if(pngName.equals("elevator2")){
			yAnchor = 90;
	      }
		//Updating the floor level values
		levels[0] = level0;
		levels[1] = level1;
		levels[2] = level2;
		// Starting the target at the spawn y keeps the elevator still until a move is requested.
		targetLevel = y;
		return new Elevator(new BBSSprite[]{new BBSSprite(game,"sprites/"+pngName+".sif",0,yAnchor,0,x,y,0)},0,0,sType,oid);
	}

	public void doAnimation(BBSSmartGame game,int time) {
		if (marty == null){
			marty = ((SpaceKidGame) game).marty.rSprite[0];
		}
		rSprite[0].doAnimation(fsStand, 0, time, true);
		if (moveUp){
	          // Moving up lowers y, and movement stops once y reaches the target or passes above
	          // it.
	          if (rSprite[0].y > targetLevel){
	        	  rSprite[0].y--;
	          }
	          else{
	        	  moveUp = false;
	          }
	      }
	      else if (moveDown){
	          if (rSprite[0].y < targetLevel)
	              rSprite[0].y++;
	          else{
	              moveDown = false;
	          }
	      }
		  else{//Follows Marty when he is more than 50 pixels above or below
			  // For example, with Marty at y=300 and the elevator at 240, 300 > 290 sets moveDown.
			  // The two checks cannot both be true.
			  if (onceInMs(time, 3000)){
				  if (marty.y > rSprite[0].y + 50){
					  moveDown = true;
		              setTargetLevel();
				  }
				  if (marty.y < rSprite[0].y - 50){
				   moveUp = true;
		              setTargetLevel();
				  }
			  }
		  }
	}

    public void trigger(String command,int[] pars) {
    	 if (command.equals("moveUp")){
             moveUp = true;
             setTargetLevel();
    	 }
    	 if (command.equals("moveDown")){
             moveDown = true;
             setTargetLevel();
    	 }
    }

	public int interract(BBSSmartGame game,BBSSmartSprite sprite,int action) {
		if(action==SpaceKidObjects.sTakeElevator&&game.factory.checkSpriteInteraction(sprite.rSprite[0], rSprite[0], SpaceKidObjects.sTakeElevator))
		{
		// A sprite on the elevator is pinned 6 pixels below the elevator's y each time this action
		// matches.
		sprite.rSprite[0].y=rSprite[0].y+6;
		return 1;
		}
		if(action==SpaceKidObjects.aMoveUp&&game.factory.checkSpriteInteraction(sprite.rSprite[0], rSprite[0], SpaceKidObjects.sTakeElevator))
		{
			moveUp= true;
            setTargetLevel();
			return 1;
		}
		if(action==SpaceKidObjects.aMoveDown&&game.factory.checkSpriteInteraction(sprite.rSprite[0], rSprite[0], SpaceKidObjects.sTakeElevator))
		{
			moveDown= true;
            setTargetLevel();
			return 1;
		}
		return 0;
	}
    /**
     * This assumes levels[0] < levels[1] < levels[2]. With levels 100, 200 and 300: moving up from
     * 250 targets 200, and moving up from 150 targets 100. Moving down from 150 targets 200, and
     * moving down from 200 targets 300. Moving up from y <= levels[0] leaves the target unchanged.
     * If both flags are set, the moveDown target wins because it is computed last.
     */
    private void setTargetLevel()
    {
        if (moveUp)
        {
            if (rSprite[0].y > levels[0])
            {
                if (rSprite[0].y > levels[1])
                    targetLevel = levels[1];
                else
                    targetLevel = levels[0];
            }
        }
        if (moveDown)
        {
            if (rSprite[0].y < levels[1])
                targetLevel = levels[1];
            else
                targetLevel = levels[2];
        }
    }

}

package game;

import bbs.framework.game.BBSSmartGame;
import bbs.framework.library.BBSSprite;
import bbs.framework.library.BBSTile;
import bbs.framework.models.BBSObjectFactory;

import res.smarts.Card;
import res.smarts.Elevator;
import res.smarts.Energy;
import res.smarts.Gear;
import res.smarts.Generator;
import res.smarts.Gun;
import res.smarts.Marty;
import res.smarts.Mum;
import res.smarts.Passage;
import res.smarts.PowerCell;
import res.smarts.Robot1;
import res.smarts.Robot2;
import res.smarts.Robot3;
import res.smarts.SpaceShip;

/**
 * Builds level objects from parsed entries and answers tile and sprite proximity checks. The o
 * values are passed to each created object as its type, the s values select a box in
 * checkSpriteInteraction, the t values a probe in checkTileInteraction. Values within the s group
 * and within the t group must stay distinct, as they are switch case labels.
 */
public class SpaceKidObjects extends BBSObjectFactory {

	//object types
	public static final int oMarty = 1;
	public static final int oEnergy = 2;
	public static final int oGun = 3;
	public static final int oPower = 4;
	public static final int oRobot1 = 5;
	public static final int oRobot2 = 6;
	public static final int oRobot3 = 7;
	public static final int oShip = 8;
	public static final int oCard = 9;
	public static final int oGear = 10;
	public static final int oElevator = 11;
	public static final int oPassage = 12;
	public static final int oMum = 13;
	public static final int oGenerator = 14;

	//interaction types
	public static final int sRoboBullet = 1;
	public static final int sMartyBullet = 2;
	public static final int sTakeGun = 3;
	public static final int sTakePower = 4;
	public static final int sSpaceShip = 5;
	public static final int sTakeCard = 6;
	public static final int sTakeGear = 7;
	public static final int sTakeElevator = 8;
	public static final int sPassage = 9;
	public static final int sMum = 10;
	public static final int sZap = 11;

	//tile collision types
	public static final int tPush = 1;
	public static final int tObstacle = 2;
	public static final int tObstacleBoth = 3;
	public static final int tObstacleTop = 4;
	public static final int tHung = 5;
	public static final int tStep = 6;
	public static final int tObstacleBottom = 7;

	//anim types
	public static final int aMoveUp = 1;
	public static final int aMoveDown = 2;

	/**
	 * Creates the level object described by one parsed entry and adds it to the game.
	 * <code> params[0] </code> is the object type name, the following entries are its numeric arguments
	 * @param game BBSSmartGame
	 * @param params String[]
	 * @param id int index of the entry
	 */
	public void objectFactory(BBSSmartGame game, String[] params, int id) {
		// Unknown type names add nothing. A short entry throws ArrayIndexOutOfBoundsException, and
		// a non-numeric field throws NumberFormatException.
		String type = params[0];
		// The game must be a SpaceKidGame or the cast fails. params[3] is resolved through
		// getSmart during this call, before any later entry reaches the factory.
		if(type.equals("Marty")) {
			((SpaceKidGame)game).marty = Marty.create(game, Integer.parseInt(params[1]), Integer.parseInt(params[2]), oMarty, id, game.getSmart(Integer.parseInt(params[3])));
			game.addSmart(((SpaceKidGame)game).marty);
		}else if(type.equals("Energy")) {
			// Energy takes params[2] after the type and id, unlike the other entries.
			game.addSmart(Energy.create(game, Integer.parseInt(params[1]), oEnergy, id, Integer.parseInt(params[2])));
		}else if(type.equals("Gun")) {
			game.addSmart(Gun.create(game, Integer.parseInt(params[1]), Integer.parseInt(params[2]), oGun, id));
		}else if(type.equals("Power")) {
			game.addSmart(PowerCell.create(game, Integer.parseInt(params[1]), Integer.parseInt(params[2]), oPower, id));
		}else if(type.equals("Robot1")) {
			game.addSmart(Robot1.create(game, Integer.parseInt(params[1]), Integer.parseInt(params[2]), oRobot1, id));
		}else if(type.equals("Robot2")) {
			game.addSmart(Robot2.create(game, Integer.parseInt(params[1]), Integer.parseInt(params[2]), oRobot2, id));
		}else if(type.equals("Robot3")) {
			game.addSmart(Robot3.create(game, Integer.parseInt(params[1]), Integer.parseInt(params[2]), oRobot3, id));
		}else if(type.equals("SpaceShip")) {
			game.addSmart(SpaceShip.create(game, Integer.parseInt(params[1]), Integer.parseInt(params[2]), oShip, id));
		}else if(type.equals("Card")) {
			game.addSmart(Card.create(game, Integer.parseInt(params[1]), Integer.parseInt(params[2]), oCard, id));
		}else if(type.equals("Gear")) {
			game.addSmart(Gear.create(game, Integer.parseInt(params[1]), Integer.parseInt(params[2]), oGear, id));
		}else if(type.equals("Elevator")) {
			// Elevator needs seven fields; params[3] is passed as text, not parsed.
			game.addSmart(Elevator.create(game, Integer.parseInt(params[1]), Integer.parseInt(params[2]), oElevator, id, params[3], Integer.parseInt(params[4]), Integer.parseInt(params[5]), Integer.parseInt(params[6])));
		}else if(type.equals("Passage")) {
			game.addSmart(Passage.create(game, Integer.parseInt(params[1]), Integer.parseInt(params[2]), oPassage, id));
		}else if(type.equals("Mum")) {
			game.addSmart(Mum.create(game, Integer.parseInt(params[1]), Integer.parseInt(params[2]), oMum, id));
		}else if(type.equals("Generator")) {
			game.addSmart(Generator.create(game, Integer.parseInt(params[1]), Integer.parseInt(params[2]), oGenerator, id));
		}
	}

	/**
	 * Probes the tile map at a point chosen by the mode; tiles 206 and 188 are reported as 204.
	 * @param  caller BBSSprite
	 * @param  tiles BBSTile
	 * @param  direction int (one of the tile collision types)
	 * @return         	 int (tile found at the probe point)
	 */
	public int checkTileInteraction(BBSSprite caller, BBSTile tiles, int direction) {
	// Stays 0 for an unknown mode, and for tStep when faceTo is neither 1 nor -1.
	int ret = 0;
	switch (direction) {
		case tPush:
			//probe just below the sprite's position.
			ret = tiles.checkCollision(caller.x, caller.y+2);
			// Folding 206 and 188 into 204 lets callers test a single value.
			if(ret == 206) ret = 204;
			if(ret == 188) ret = 204;
			break;
		case tObstacle:
			//probe a quarter tile above the sprite.
			ret = tiles.checkCollision(caller.x, caller.y - tiles.tileHeight/4);
			if(ret == 206) ret = 204;
			if(ret == 188) ret = 204;
			break;
		case tObstacleBoth:
			//probe a quarter tile above, then one and a quarter tiles above.
			ret = tiles.checkCollision(caller.x, caller.y - tiles.tileHeight/4);
			// The second probe runs only when the first finds 0.
			if(ret == 0) ret = tiles.checkCollision(caller.x, caller.y - 5*tiles.tileHeight/4);
			if(ret == 206) ret = 204;
			if(ret == 188) ret = 204;
			break;
		case tObstacleTop:
			//probe one and a quarter tiles above the sprite.
			ret = tiles.checkCollision(caller.x, caller.y - 5*tiles.tileHeight/4);
			if(ret == 206) ret = 204;
			if(ret == 188) ret = 204;
			break;
		case tHung:
			//probe one frame height above the sprite, aligned to the 32 pixel grid.
			ret = tiles.checkCollision(caller.x, caller.y/32*32 - caller.getFrameHeight());
			// Only 207 is remapped here; 206 and 188 are returned unchanged in this mode.
			if(ret == 207) ret = 205;
			break;
		case tStep:
			//probe ahead of the sprite in the direction it faces.
			if(caller.faceTo == 1) {
				// The offset uses frame height, not width: height 24 probes 4 pixels ahead. No
				// remapping in this mode.
				ret = tiles.checkCollision(caller.x+caller.getFrameHeight()/6, caller.y);
			}
			if(caller.faceTo == -1) {
				ret = tiles.checkCollision(caller.x-caller.getFrameHeight()/6, caller.y);
			}
			break;
		case tObstacleBottom:
			//probe one and a quarter tiles below the sprite.
			ret = tiles.checkCollision(caller.x, caller.y + 5*tiles.tileHeight/4);
			if(ret == 206) ret = 204;
			if(ret == 188) ret = 204;
			break;
		}
		return ret;
	}

	/**
	 * Checks whether two sprites are close enough to interact, using a distance box chosen by the type.
	 * @param caller BBSSprite
	 * @param target BBSSprite
	 * @param type int (the type of interaction)
	 * @return boolean
	 */
	public boolean checkSpriteInteraction(BBSSprite caller, BBSSprite target, int type) {
		// Every box uses strict less-than, so a distance exactly on the limit does not count; with
		// the 10 pixel boxes, 9 matches and 10 does not. Unknown types return false.
		switch (type) {
		case sRoboBullet:
			//target is below caller within two frame widths and one target frame height
			if(Math.abs(target.x - caller.x) < caller.getFrameWidth()*2 && Math.abs(target.y - caller.y) < target.getFrameHeight() && target.y > caller.y) {
				return true;
			}
			return false;
		case sMartyBullet:
			//target is below caller within two frame widths and one target frame height
			if(Math.abs(target.x - caller.x) < caller.getFrameWidth()*2 && Math.abs(target.y - caller.y) < target.getFrameHeight() && target.y > caller.y) {
				return true;
			}
			return false;
		case sTakeGun:
			//both sprites within 10 pixels of each other
			if(Math.abs(target.x - caller.x) < 10 && Math.abs(target.y - caller.y) < 10) {
				return true;
			}
			return false;
		case sTakePower:
			//both sprites within 10 pixels of each other
			if(Math.abs(target.x - caller.x) < 10 && Math.abs(target.y - caller.y) < 10) {
				return true;
			}
			return false;
		case sSpaceShip:
			//within half a caller frame width horizontally and 10 pixels vertically
			if(Math.abs(target.x - caller.x) < caller.getFrameWidth()/2 && Math.abs(target.y - caller.y) < 10) {
				return true;
			}
			return false;
		case sTakeCard:
			//both sprites within 10 pixels of each other
			if(Math.abs(target.x - caller.x) < 10 && Math.abs(target.y - caller.y) < 10) {
				return true;
			}
			return false;
		case sTakeGear:
			//both sprites within 10 pixels of each other
			if(Math.abs(target.x - caller.x) < 10 && Math.abs(target.y - caller.y) < 10) {
				return true;
			}
			return false;
		case sTakeElevator:
			//within 48 pixels horizontally and 10 pixels vertically
			if(Math.abs(target.x - caller.x) < 48 && Math.abs(target.y - caller.y) < 10) {
				return true;
			}
			return false;
		case sPassage:
			//within one caller frame in both directions
			if(Math.abs(target.x - caller.x) < caller.getFrameWidth() && Math.abs(target.y - caller.y) < caller.getFrameHeight()) {
				return true;
			}
			return false;
		case sMum:
			//within half a caller frame width horizontally and 10 pixels vertically
			if(Math.abs(target.x - caller.x) < caller.getFrameWidth()/2 && Math.abs(target.y - caller.y) < 10) {
				return true;
			}
			return false;
		case sZap:
			//within 48 pixels horizontally and 20 pixels vertically
			if(Math.abs(target.x - caller.x) < 48 && Math.abs(target.y - caller.y) < 20) {
				return true;
			}
			return false;
		default:
			return false;
		}
	}
}

/*
 * Supplies SpaceKidGame to the starter, and its empty URL skips the platform request on exit.
 */
package game;

import bbs.framework.models.BBSGame;
import bbs.framework.starter.BBSStarter;

public class SpaceKid extends BBSStarter {

	public BBSGame getGame() {
		return new SpaceKidGame(this);
	}

	public String getUrl() {
		return "";
	}

}

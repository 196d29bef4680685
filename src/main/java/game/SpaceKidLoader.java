/*
 * A gauge loader drawn in red, with the colour set on initialize; closing it needs no action.
 */
package game;

import bbs.framework.menu.BBSGaugeLoader;
import bbs.framework.models.BBSGame;

public class SpaceKidLoader extends BBSGaugeLoader {

	public SpaceKidLoader(BBSGame game, int effect) {
		super(game, effect);
	}

	public void initialize(BBSGame bbsg) {
		this.setColor(255, 0, 0);
	}

	public void loaderClosed(BBSGame bbsg) {
	}
}

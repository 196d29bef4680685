/*
 * Drives a menu that slides off screen along x or y, swaps to a new directory, then slides back.
 * state is 0 at rest, 1 or 2 while sliding out, and 3 or 4 while sliding in. slide starts a
 * transition only from rest. doAnimation advances it each tick; when todir is 0 or below, that
 * call ends by freeing the menu and either closing it (todir 0) or quitting the app (negative).
 */
package bbs.framework.menu;

import bbs.framework.helper.BBSKeys;
import bbs.framework.interfaces.BBSIMenu;
import bbs.framework.models.BBSGame;
import bbs.framework.models.BBSMenu;

public abstract class BBSSlideMenu extends BBSMenu implements BBSIMenu {

	public int state;
	public int x;
	public int y;
	private int todir = 1;
	private int tosel = 1;
	public boolean active;

	protected static final int horizontal = 1;
	protected static final int vertical = 2;

	public BBSSlideMenu(BBSGame game) {
		super(game);
		state = 0;
		active = true;
		x = 0;
		y = 0;
	}

	/**
	 * Calls made mid-transition are dropped. effect becomes state directly, so only horizontal or
	 * vertical starts a slide.
	 */
	public void slide(int toDirectory, int effect) {
		if (state == 0) {
			// NOTE: Default selection when opening new menu
			tosel = 1;
			todir = toDirectory;
			state = effect;
		}
	}

	public void keyPress(BBSGame game, BBSKeys keyCol, int keyChar) {

		if (keyCol.down) {
			// selection and directory are both 1-based, so menus[directory - 1] holds the current
			// entries and selection stops at their count.
			if (selection < menus[directory - 1].length)
				selection++;
		}

		if (keyCol.up) {
			if (selection > 1)
				selection--;
		}

		if (keyCol.fire || keyCol.lfire){
			doMenuAction(game, directory, selection);
		}
	}

	public void doAnimation(BBSGame game, int currentTime) {
		if (active || state != 0) {
			int speed = 4;

			switch (state) {
				case horizontal: {
					// x moves left by at least 3 px, speeding up as x/speed grows. With x at -100
					// the step is -25. It is clamped at -2w so the equality test below can match.
					x = Math.max(-game.w * 2, x + Math.min(-3, x / speed));
					if (x == -game.w * 2) {
						// A directory of 0 or below ends off screen and inactive. Otherwise the
						// new directory and default selection are set before state 3 slides the
						// menu back in.
						if (todir <= 0) {
							state = 0;
							active = false;
						} else {
							directory = todir;
							state = 3;
							selection = tosel;
							active = true;
						}
					}
					break;
				}

				case vertical: {
					y = Math.max(-game.h * 2, y + Math.min(-3, y / speed));
					if (y == -game.h * 2) {
						if (todir <= 0) {
							state = 0;
							active = false;
						} else {
							directory = todir;
							state = 4;
							selection = tosel;
							active = true;
						}
					}
					break;
				}
				
				case 3: {
					// Sliding back from -2w, the step max(3, -x/4) shrinks as x nears 0, so the
					// menu slows as it arrives.
					x =	Math.min(0, x + Math.max(3, -x / speed));
					if (x == 0) {
						state = 0;
						active = true;
					}
					break;
				}
				
				case 4: {
					y =	Math.min(0, y + Math.max(3, -y / speed));
					if (y == 0) {
						state = 0;
						active = true;
					}
					break;
				}
			}

			// Closing waits until the slide-out has finished and state has returned to 0.
			if (state == 0 && todir <= 0) {
				freeResources(game);
				if (todir == 0)
					menuClosed(game);
				else
					game.quitApp();
			}
		}
	}
}

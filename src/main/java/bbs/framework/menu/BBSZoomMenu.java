/*
 * Animates menu changes by closing a coloured shape over the screen and then reopening it, in one
 * of five patterns. z is the half-gap of the opening, with maxWH meaning fully open and 0 fully
 * covered. slide sets state 1, which shrinks z to 0. doAnimation then switches directory, pauses,
 * and in state 2 grows z back to maxWH. drawScreen paints only while z is below the larger screen
 * side. When todir is 0 or below, the screen stays covered and the menu is freed and then closed
 * (0) or the app quits (negative).
 */
package bbs.framework.menu;

import bbs.framework.helper.BBSKeys;
import bbs.framework.models.BBSGame;
import bbs.framework.models.BBSMenu;

import javax.microedition.lcdui.Graphics;

public abstract class BBSZoomMenu extends BBSMenu {

	private int x, y, z, state;
	private int todir = 1;
	private int tosel = 1;
	private int transEffect, maxWH;
	public boolean active;
	public int cr, cg, cb;
	
	protected static final int horizontal = 1;
	protected static final int vertical = 2;
	protected static final int cross = 3;
	protected static final int box = 4;
	protected static final int star = 5;

	public BBSZoomMenu(BBSGame game) {
		super(game);
		state = 0;
		active = false;
		// x and y pick a clock-derived centre inside the screen for the box effect.
		x = (int) (game.currentTimeMillis % 9731) % game.w;
		y = (int) (game.currentTimeMillis % 11327) % game.h;
		maxWH = Math.max(game.w, game.h);
		// Starting fully open means drawScreen paints nothing until a transition begins.
		z = maxWH;
	}

	/**
	 * Unlike BBSSlideMenu, the state is always 1 here, and the effect is kept separately for
	 * drawScreen.
	 */
	public void slide(int toDirectory, int effect) {
		if (state == 0) {
			// NOTE: Default selection when opening new menu
			tosel = 1;
			todir = toDirectory;
			state = 1;
			transEffect = effect;
		}
	}
	
	public void setColor(int cr, int cg, int cb) {
		this.cr = cr;
		this.cg = cg;
		this.cb = cb;
	}

	public void keyPress(BBSGame game, BBSKeys keyCol, int keyChar) {

		if (keyCol.down) {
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
				case 1: {
					// z shrinks by max(3, z/4). For example, with maxWH 320 it goes 320, 240, 180,
					// 135, and so on, until it is clamped at 0.
					z = Math.max(0, z + Math.min(-3, -z / speed));
					if (z == 0) {
						// The directory is swapped while the screen is fully covered. The 240 ms
						// sleep holds that covered frame before it reopens.
						if (todir > 0) {
							directory = todir;
							selection = tosel;
							state = 2;
						} else state = 0;
						BBSGame.sleepDelay(240);
					}
					break;
				}

				case 2: {
					// z grows by max(3, z/4) up to maxWH. On reaching it, the box centre is
					// re-drawn from the clock for the next transition.
					z = Math.min(maxWH, z + Math.max(3, z / speed));
					if (z == maxWH) {
						state = 0;
						x = (int) (game.currentTimeMillis % 9731) % game.w;
						y = (int) (game.currentTimeMillis % 11327) % game.h;
					}
					break;
				}
			}

			// This runs when the closing stage finished with a non-positive target, which leaves
			// the screen covered at z 0.
			if (state == 0 && todir <= 0) {
				active = false;
				freeResources(game);
				if (todir == 0)
					menuClosed(game);
				else
					game.quitApp();
			}
		}
	}

	public void drawScreen(BBSGame game, Graphics g) {
		// When z equals the larger side the opening is full, so nothing is painted.
		if ((z) < Math.max(game.w, game.h)) {
			g.setColor(cr, cg, cb);
			switch(transEffect) {
				case horizontal: {
					// Two side bands leave a gap of 2z around the centre column, edged by white
					// lines.
					g.fillRect(0, 0, Math.max(0, game.w / 2 - (z)), game.h);
					g.fillRect(Math.min(game.w, game.w / 2 + (z)), 0, Math.max(0, game.w - Math.min(game.w, game.w / 2 + (z))), game.h);
					
					g.setColor(255, 255, 255);
					g.drawRect(Math.max(0, game.w / 2 - (z)), 0, 1, game.h);
					g.drawRect(Math.min(game.w, game.w / 2 + (z)), 0, 1, game.h);
				} break;
				case vertical: {
					g.fillRect(0, 0, game.w, Math.max(0, game.h / 2 - (z)));
					g.fillRect(0, Math.min(game.h, game.h / 2 + (z)), game.w, Math.max(0, game.h - Math.min(game.h, game.h / 2 + (z))));
					
					g.setColor(255, 255, 255);
					g.fillRect(0, Math.max(0, game.h / 2 - (z)), game.w, 1);
					g.fillRect(0, Math.min(game.h, game.h / 2 + (z)), game.w, 1);
				} break;
				case cross : {
					// At z 0 the two triangles are the upper-left and lower-right halves split
					// along the anti-diagonal. Raising z pushes one up and the other down, opening
					// a diagonal strip.
					g.fillTriangle(0, 0-(z), game.w, -(z), 0, game.h-(z));
					g.fillTriangle(game.w, game.h+(z), 0, game.h+(z), game.w, (z));
					
					g.setColor(255, 255, 255);
					g.drawLine(game.w, -(z), 0, game.h-(z));
					g.drawLine(0, game.h+(z), game.w, (z));
				} break;
				case box:
					// Bands on all four sides leave an open rectangle from x-z to x+z and y-z to
					// y+z, clamped to the screen and outlined in white.
					g.fillRect(0, 0, Math.max(0, x - (z)), game.h);
					g.fillRect(Math.min(game.w, x + (z)), 0, Math.max(0, game.w - Math.min(game.w, x + (z))), game.h);
					
					g.fillRect(0, 0, game.w, Math.max(0, y - (z)));
					g.fillRect(0, Math.min(game.h, y + (z)), game.w, Math.max(0, game.h - Math.min(game.h, y + (z))));
					
					g.setColor(255, 255, 255);
					g.drawRect(Math.max(0, x - (z)), Math.max(0, y - (z)), Math.min(game.w, x + (z)) - Math.max(0, x - (z)), Math.min(game.h, y + (z)) - Math.max(0, y - (z)));
				break;
				case star: {
					// Four triangles run from each edge to the centre and together cover the
					// screen at z 0. Each moves z px outward along its own axis.
					g.fillTriangle(0, 0-(z), game.w, -(z), game.w/2, game.h/2-(z));
					g.fillTriangle(0, game.h+(z), game.w, game.h+(z), game.w/2, game.h/2+(z));
					g.fillTriangle(0-(z), 0, 0-(z), game.h, game.w/2-(z), game.h/2);
					g.fillTriangle(game.w+(z), 0, game.w+(z), game.h, game.w/2+(z), game.h/2);
					
					g.setColor(255, 255, 255);
					g.drawLine(0, 0-(z), game.w/2, game.h/2-(z));
					g.drawLine(game.w, 0-(z), game.w/2, game.h/2-(z));
					
					g.drawLine(0, game.h+(z), game.w/2, game.h/2+(z));
					g.drawLine(game.w, game.h+(z), game.w/2, game.h/2+(z));
					
					g.drawLine(0-(z), 0, game.w/2-(z), game.h/2);
					g.drawLine(0-(z), game.h, game.w/2-(z), game.h/2);

					g.drawLine(game.w+(z), 0, game.w/2+(z), game.h/2);
					g.drawLine(game.w+(z), game.h, game.w/2+(z), game.h/2);
				} break;
			}
		}
	}

}

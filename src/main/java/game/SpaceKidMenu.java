/*
 * A sliding menu with a splash page and two lists, the main list and an options list. Actions
 * slide between directories, toggle the game's sound and vibration flags, or open a link. After
 * each options action, the option labels are rewritten to match the flags, and closing the menu
 * sets the game state to 3.
 */
package game;

import bbs.framework.helper.BBSFunctions;
import bbs.framework.menu.BBSSlideMenu;
import bbs.framework.models.BBSGame;

import javax.microedition.lcdui.Graphics;

public class SpaceKidMenu extends BBSSlideMenu {

	public SpaceKidMenu(BBSGame bbsg) {
		super(bbsg);
	}

	/**
	 * The row index plus one is the directory number, so the empty first row is the splash page,
	 * which is drawn with jb.png.
	 */
	public String[][] getMenuSchema() {
		return new String[][]{
			{},
			{"START", "OPTIONS", "MORE GAMES", "QUIT"},
			{"SOUNDS OFF", "VIBRA OFF", "BACK"},
		};
	}

	public void doMenuAction(BBSGame game, int directory, int selection) {
		switch (directory) {
		case 1:
			// Any action on the splash page slides to the main list.
			slide(2, 1);
			break;
		case 2:
			switch (selection){
			case 1:
				slide(0, 2);
				break;
			case 2:
				slide(3, 1);
				break;
			case 3:
				BBSFunctions.callUrl(game.instance, "http://www.moregames.example/?partner=PARTNER_ID");
				break;
			case 4:
				slide(-1, 2);
				break;
			}
			break;
		case 3:
			switch (selection) {
			case 1:
				game.soundfx = !game.soundfx;
				break;
			case 2:
				game.vibration = !game.vibration;
				// A short vibration confirms that vibration has just been turned on.
				if(game.vibration) game.vibrate(200);
				break;
			case 3:
				slide(2, 1);
				break;
			}
			setItems(game);
			break;
		}
	}

	public void menuClosed(BBSGame game) {
		game.gameState = 3;
	}

	public void drawScreen(BBSGame game, Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, game.w, game.h);

		if(directory == 1) {
			g.drawImage(game.loadImage("menu/jb.png"), game.w/2 + x, game.h/2 - y, Graphics.HCENTER|Graphics.VCENTER);
		}else {
			g.drawImage(game.loadImage("menu/menu.png"), game.w/2 + x, game.h/2 - y, Graphics.HCENTER|Graphics.VCENTER);
			// Items sit at the bottom in rows of 20 pixels, so the four main entries start 80
			// pixels above the screen bottom, shifted by the slide offset.
			drawMenuItems(game, g, -x, y+game.h - menus[directory - 1].length*20, Graphics.LEFT, 20, 4, 2,  0);
		}
	}

	private void setItems(BBSGame game) {
		if(game.soundfx) menus[2][0] = "SOUNDS ON"; else menus[2][0] = "SOUNDS OFF";
		if(game.vibration) menus[2][1] = "VIBRA ON"; else menus[2][1] = "VIBRA OFF";
	}
}

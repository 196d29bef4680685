/*
 * A BBSSmartGame subclass that names the fonts, menu, gauge loader and object factory for the
 * game. It builds each stage's tiles, objects and sounds while advancing the loader, and draws the
 * stage with an end screen. Keys go to the player sprite, or back to the menu once the end screen
 * is shown.
 */
package game;

import bbs.framework.game.BBSSmartGame;
import bbs.framework.helper.BBSKeys;
import bbs.framework.library.BBSTile;
import bbs.framework.models.BBSLoader;
import bbs.framework.models.BBSMenu;
import bbs.framework.models.BBSObjectFactory;
import bbs.framework.models.BBSSmartSprite;
import bbs.framework.models.BBSStory;
import bbs.framework.starter.BBSStarter;

import javax.microedition.lcdui.Graphics;

public class SpaceKidGame extends BBSSmartGame {

	/**
	 * The player sprite, set by the object factory when a stage lists a Marty entry; keyPress uses
	 * it outside state 9.
	 */
	public BBSSmartSprite marty;

	/**
	 * Chooses CONGRATULATIONS over GAME OVER when state 9 is drawn.
	 */
	public boolean win = true;

	public SpaceKidGame(BBSStarter inst) {
		super(inst);
	}

	protected BBSObjectFactory getObjectFactory() {
		return new SpaceKidObjects();
	}

	public String[] getGameFonts() {
		return new String[] {
			"badaboombb24sred",
			"badaboombb12sred",
			"badaboombb24swhite",
			"badaboombb12swhite",
			"badaboombb24sblack",
			"badaboombb12sblack"
		};
	}

	public BBSMenu getGameMenu() {
		return new SpaceKidMenu(this);
	}

	public BBSLoader getGameLoader() {
		return new SpaceKidLoader(this, 2);
	}

	public BBSStory getGameStory() {
		return null;
	}

	public void stageLoading() {
		tileSet = new BBSTile();

		String[][] objs = loadObjects(stage);

		// The maximum equals the number of progress calls below: one after the tiles, one per
		// object, one after createSmarts, and six more for sounds. For example, 10 objects give
		// 12, or 18 with sound.
		if(soundfx) loader.setMaxValue(objs.length + 8); else loader.setMaxValue(objs.length + 2);

		// Stages 1 to 4 pass the same tile arguments; for any other stage createTiles is never
		// called.
		if (stage == 1) tileSet.createTiles(this, stage, 6, 0, 0, 5, false);
		if (stage == 2) tileSet.createTiles(this, stage, 6, 0, 0, 5, false);
		if (stage == 3) tileSet.createTiles(this, stage, 6, 0, 0, 5, false);
		if (stage == 4) tileSet.createTiles(this, stage, 6, 0, 0, 5, false);

		loader.progress(this);

		for(int cnt=0;cnt<objs.length;cnt++){
			factory.objectFactory(this, objs[cnt],cnt);
			loader.progress(this);
		}

		objs = null;

		// Runs only after every factory entry has been added.
		createSmarts();

		loader.progress(this);

		if(soundfx) {
			loadSound("ah");
			loader.progress(this);
			loadSound("l1");
			loader.progress(this);
			loadSound("l2");
			loader.progress(this);
			loadSound("l3");
			loader.progress(this);
			loadSound("rk");
			loader.progress(this);
			loadSound("zp");
			loader.progress(this);
		}
	}

	public void stageStart() {
	}

	public void stageEnd() {
	}

	public void stageDraw(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, w, h);

		tileSet.drawTiles(this, g, stage);

		if(gameState == 9) {
			if(win) {
				g.drawImage(loadImage("menu/end.png"), w/2, h/2, Graphics.HCENTER|Graphics.VCENTER);
				drawText(g, w/2, h/2, "CONGRATULATIONS", null, 4, Graphics.HCENTER);
			}
			else {
				drawText(g, w/2, h/2, "GAME OVER", null, 4, Graphics.HCENTER);
			}
		}
	}

	public void stageAnimation(int i) {
	}

	public void keyPress(BBSKeys kcol,int time) {
		if(gameState == 9) {
			if(kcol.fire) callMenu(2);
		}else {
			marty.keyPress(this, kcol, time);
		}
	}
}

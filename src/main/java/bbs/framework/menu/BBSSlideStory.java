/*
 * Shows a sequence of images full-screen, one per fire press, then closes the story. doAnimation
 * fetches the subclass's path list once and loads the first frame. keyPress therefore relies on
 * doAnimation having run first. After the last frame, freeResources drops the image, sets
 * gameState to 3 and calls storyClosed.
 */
package bbs.framework.menu;

import bbs.framework.helper.BBSFunctions;
import bbs.framework.helper.BBSKeys;
import bbs.framework.interfaces.BBSIStory;
import bbs.framework.models.BBSGame;
import bbs.framework.models.BBSStory;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BBSSlideStory extends BBSStory implements BBSIStory {

	private String[] photoSet;
	protected int frame = 1;
	protected Image photo;

	public BBSSlideStory(BBSGame game) {
		super(game);
	}

	public void doAnimation(BBSGame game, int currentTime) {
		if (photoSet == null)
			photoSet = getPhotoSet(game);

		// An empty set loads nothing, and drawScreen shows only black.
		if ((photo == null) && (photoSet.length > 0))
			loadFrame();

	}

	public void drawScreen(BBSGame game, Graphics g) {

		g.setColor(0, 0, 0);
		g.fillRect(0, 0, game.w, game.h);

		if (photo != null) {
			g.drawImage(photo, game.w / 2, game.h / 2, Graphics.HCENTER
					| Graphics.VCENTER);
		}
	}

	/**
	 * frame is 1-based. The old image is released when photo is replaced, and gc runs right after.
	 */
	private void loadFrame() {
		photo = BBSFunctions.loadImage(photoSet[frame - 1]);
		System.gc();
	}

	protected abstract String[] getPhotoSet(BBSGame game);

	public void keyPress(BBSGame game, BBSKeys keyCol, int keyChar) {
		if (keyCol.fire || keyCol.lfire) {
			// Fire on the last frame closes the story instead of advancing.
			if (frame < photoSet.length) {
				frame++;
				loadFrame();
			} else {
				freeResources(game);
			}
		}
	}

	protected void freeResources(BBSGame game) {
		photo = null;
		System.gc();
		game.gameState = 3;
		storyClosed(game);
	}

}

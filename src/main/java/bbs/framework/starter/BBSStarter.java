/*
 * A MIDlet base that asks its subclass for a game and a URL on the first start, shows the game
 * full screen and starts it, resumes it on later starts, and frees the game on destroy.
 */
package bbs.framework.starter;

import bbs.framework.models.BBSGame;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public abstract class BBSStarter extends MIDlet {

    private BBSGame _game;
	private String _url;

	public abstract BBSGame getGame();

	public abstract String getUrl();

	public BBSStarter() {
	}

	protected void pauseApp() {
		_game.pauseApp();
	}

	protected void startApp() {
		if (_game == null) {
			_url = getUrl();
			_game = getGame();
			Display.getDisplay(this).setCurrent(_game);
			_game.setFullScreenMode(true);
			_game.start();
		}
		else {
			_game.resumeApp();
		}
	}

	public void quitApp() {
		this.destroyApp(true);
		this.notifyDestroyed();
	}

	protected void destroyApp(boolean unconditional) {
		_game.freeResources();
		_game = null;
		System.gc();
		try {
			// A non-empty URL is passed to platformRequest, and any exception it throws is
			// ignored.
			if(_url.length() > 0) this.platformRequest(_url);
		}
		catch (Exception e) {
		}
	}
}

/*
 * Draws a full-screen loading indicator in the style picked by loadEffect: a thermometer whose
 * column rises as loading advances, or nested arcs that spin in the colour set by setColor.
 * drawScreen derives everything each frame from the inherited percentage and maxValue and from
 * game.currentTimeMillis, so doAnimation is left empty. When the game is in state 4, a fire key
 * releases the loader.
 */
package bbs.framework.menu;

import bbs.framework.helper.BBSKeys;
import bbs.framework.models.BBSGame;
import bbs.framework.models.BBSLoader;

import javax.microedition.lcdui.Graphics;

public abstract class BBSGaugeLoader extends BBSLoader {

	public static final int temperature = 1;
	public static final int spinner = 2;

	private int cr, cg, cb;
	private int timer, centerX, centerY;
	private String[] values = { "100", "80", "60", "40", "20", "0" };

	public BBSGaugeLoader(BBSGame game, int loadEffect) {
		super(game, loadEffect);
	}

	public void initialize(BBSGame game) {
		cr = 255;
		cg = 0;
		cb = 0;
	}

	public void setColor(int cr, int cg, int cb) {
		this.cr = cr;
		this.cg = cg;
		this.cb = cb;
	}

	public void doAnimation(BBSGame game, int currentTime) {

	}

	public void drawScreen(BBSGame game, Graphics g, int curVal) {
		// perc is the share still to load, not the share done. For example, percentage 30 of
		// maxValue 120 gives 100 - 25 = 75. Math.max keeps a zero maxValue from dividing by zero.
		int perc = 100 - 100 * percentage / Math.max(1, maxValue);
		// The spinner uses timer modulo 360 as its start angle, so the arcs turn about one degree
		// every 3 ms.
		timer = (int) (game.currentTimeMillis % Integer.MAX_VALUE) / 3;

		g.setColor(0, 0, 0);
		g.fillRect(0, 0, game.w, game.h);

		switch(loadEffect) {
			case temperature:
				int size = game.h/5;
				// Layers are painted from the outside in and each one overdraws the last. 12 is
				// the light outline, 10 a black gap, 8 the dark tube, and 6 to 2 the coloured
				// fill. The fill lightens toward the centre (cnt 6 gives 39, cnt 2 gives 183) and
				// turns redder as perc falls.
				for (int cnt = 12; cnt >= 2; cnt -= 2) {
					if (cnt == 12)
						g.setColor(200, 200, 200);
					else if (cnt == 10)
						g.setColor(0, 0, 0);
					else if (cnt == 8)
						g.setColor(60, 60, 60);
					else
						g.setColor(255-5*perc/2, 255-cnt*36, 255-cnt*36);
					// This is the bulb, centred at three quarters of the height. The 720-degree
					// extent covers the whole circle.
					g.fillArc(game.w/2-cnt*size/16, 3*game.h/4-cnt*size/16, cnt*size/8, cnt*size/8, 45, 720);
					// Outer layers span the whole tube. Inner layers start lower by h/2*perc/100,
					// so with h 200 and perc 50 the fill top sits 50 px down.
					if (cnt >= 8)
						g.fillRoundRect(game.w/2-cnt*size/32, game.h/4-cnt, cnt*size/16, game.h/2+2*cnt, cnt*size/32, cnt*size/32);
					else
						g.fillRoundRect(game.w/2-cnt*size/32, game.h/4-cnt+game.h/2*perc/100, cnt*size/16, game.h/2+2*cnt-game.h/2*perc/100, cnt*size/32, cnt*size/32);
				}
				// This places six labels, values[0] "100" through values[5] "0", each step of 20
				// moving h*20/350 down.
				for (int cnt = 0; cnt <= 100; cnt += 20) {
					game.drawText(g, game.w/2+size/2, game.h/4+game.h*cnt/350, values[cnt/20], null, 4, 0); 
				}
				if (perc > 0)
					game.drawText(g, game.w/2, game.h-20, "NOW LOADING...", null, 2, Graphics.HCENTER);
				else
					game.drawText(g, game.w/2, game.h-20, "READY", null, 4, Graphics.HCENTER);				
			break;
			
			case spinner: 
				centerX = game.w/2;
				centerY = game.h/2;
				for (int cnt = 40; cnt >= 10; cnt -= 10) {
					g.setColor(cr*cnt/40, cg*cnt/40, cb*cnt/40);
					g.fillArc(centerX-cnt, centerY-cnt, cnt*2, cnt*2, (timer+cnt*9)%360, 270);
					g.setColor(0, 0, 0);
					g.fillArc(centerX-cnt+5, centerY-cnt+5, cnt*2-10, cnt*2-10, 0, 360);
				}				
				if (perc > 0) {
					game.drawText(g, game.w/2, game.h/2-15, "LOADING", null, 4, Graphics.HCENTER); 
					game.drawText(g, game.w/2, game.h/2+5, percStr, null, 4, Graphics.HCENTER); 
				} else
					game.drawText(g, game.w/2, game.h/2-15, "READY", null, 4, Graphics.HCENTER); 					
			break;
		}
	}

	public void keyPress(BBSGame game, BBSKeys keyCol, int keyChar) {
		// Fire is ignored unless gameState is 4.
		if ((keyCol.fire || keyCol.lfire) && game.gameState == 4) {
			freeResources(game);
		}
	}

	/**
	 * This calls the base freeResources directly, bypassing any override in a subclass.
	 */
	public void loaderClosed(BBSGame game) {
		super.freeResources(game);
	}

}

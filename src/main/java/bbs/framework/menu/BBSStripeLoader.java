/*
 * Draws a loading screen with an animated background chosen by loadEffect, a framed black panel,
 * and either a progress bar or a ready message. doAnimation only updates timer, which drawScreen
 * feeds into modular arithmetic to place and colour shapes pseudo-randomly. The texts are built
 * once from curVal and cached until freeResources clears them. A fire key in gameState 4 releases
 * the loader.
 */
package bbs.framework.menu;

import bbs.framework.helper.BBSKeys;
import bbs.framework.models.BBSGame;
import bbs.framework.models.BBSLoader;

import javax.microedition.lcdui.Graphics;

public abstract class BBSStripeLoader extends BBSLoader {
	
	private String loadText;
	private String readyText;
	private int timer;
	public static final int bubles = 1;
	public static final int caution = 2;
	public static final int lines = 3;
	public static final int boxes = 4;
	private int cr, cg, cb;
	private int temp, temp2;

	public BBSStripeLoader(BBSGame game, int loadEffect) {
		super(game, loadEffect);
	}
	
	public void doAnimation(BBSGame game, int currentTime) {
		timer = currentTime/20;
	}

	public void initialize(BBSGame game) {
		cr = 0;
		cg = 200;
		cb = 0;
	}

	public void setColor(int cr, int cg, int cb) {
		this.cr = cr;
		this.cg = cg;
		this.cb = cb;
	}

	public void drawScreen(BBSGame game, Graphics g, int curVal) {
		// perc is the share done. For example, percentage 30 of maxValue 120 gives 25, and
		// Math.max guards a zero maxValue.
		int perc = 100 * percentage / Math.max(1, maxValue);
		
		// Each text is built only the first time it is needed, so a later change in curVal does
		// not alter it until freeResources resets it.
		if (perc < 100) {
			if (loadText==null)
				loadText = "Loading " + curVal;
		} else if (readyText==null)
			readyText = "Level " + curVal;		
		
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, game.w, game.h);
		
		switch(loadEffect) {
			case bubles:
				// with bubbles
				for (int cnt = 6; cnt < 60; cnt++) {
					g.setColor((timer+cnt*127)%777%256, (timer+cnt*227)%917%256, (timer+cnt*327)%313%256);
					g.fillArc((timer+cnt*127)%1777%(game.w+2*cnt)-cnt, (timer+cnt*327)%1123%(game.h+2*cnt)-cnt, cnt, cnt, 0, 360);
				}
			break;
			case caution:
				// with caution stripes
				for (int cnt = 2*Math.max(game.w, game.h); cnt > 0; cnt -= 20) {
					if ((((cnt/20)%2+((timer/10)%2))%2) == 0)
						g.setColor(255, 200, 0);
					else
						g.setColor(0, 0, 0);
					g.fillTriangle(0, 0, 0, cnt, cnt, 0);
				}
			break;
			case lines: 
				for (int cnt = 0; cnt < 60; cnt++) {
					// This draws 60 full-width grey lines at rows spread by the modulo chain and
					// limited to the screen height.
					temp = (timer+cnt*12171)%1777%game.h;
					g.setColor((timer+cnt*127)%777%256, (timer+cnt*127)%777%256, (timer+cnt*127)%777%256);
					g.drawLine(0, temp, game.w, temp);
				}
			break;
			
			case boxes: 
				for (int cnt = 0; cnt < 60; cnt++) {
					// temp drifts each box's position, while temp2 cycles 0 to 29 so each box
					// grows to 58 px and then restarts.
					temp = (timer+cnt*23741)/60;
					temp2 = (timer+cnt)%30;
					g.setColor((timer+cnt*77)%777%256, 0, 0);
					g.fillRoundRect((temp+cnt*177)%game.w-temp2, (temp+cnt*321)%game.h-temp2, 2*temp2, 2*temp2, 10, 10);
				}
			break;
		}
		// FOREGROUND
		g.setColor(255, 255, 255);
		// A 1 px white border is inset 20 px from each edge, with the black fill drawn inside it.
		g.fillRect(20, 20, game.w-40, game.h-40);
		g.setColor(0, 0, 0);
		g.fillRect(21, 21, game.w-42, game.h-42);
		
		// Indicators
		if (perc < 100) {
			game.drawText(g, game.w/2, game.h/2-20, loadText, null, 4, Graphics.HCENTER);
			g.setColor(82, 97, 82);
			// The track is 100 px wide, so perc maps directly to the bar's pixel width.
			g.fillRect(game.w/2-50, game.h/2, 100, 4);
			g.setColor(cr, cg, cb);
			g.fillRect(game.w/2-50, game.h/2, perc, 4);
			g.setColor(0, 0, 0);
			g.drawRect(game.w/2-50, game.h/2, 100, 4);
		} else {
			game.drawText(g, game.w/2, game.h/2-30, readyText, null, 1, Graphics.HCENTER);
			game.drawText(g, game.w/2, game.h/2+10, "Ready", null, 3, Graphics.HCENTER);
		}
			
		
	}

	public void keyPress(BBSGame game, BBSKeys keyCol, int keyChar) {
		if ((keyCol.fire || keyCol.lfire) && game.gameState == 4) {
			freeResources(game);
		}
	}

	/**
	 * The cached texts are cleared after the base cleanup so the next load rebuilds them from a
	 * fresh curVal.
	 */
	protected void freeResources(BBSGame game) {
		super.freeResources(game);
		loadText = null;
		readyText = null;
	}
}

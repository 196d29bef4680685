/*
 * Holds the player's energy, countdown timer, item flags and pending message, and draws them as
 * the on-screen status. doAnimation counts the timer down, gated by onceInMs at 420 ms, unless
 * timerOff is set. When the timer goes below zero or energy is drained, it sets gameState 9 and
 * win=false. trigger commands set item flags, start energy drains, stop the timer or queue a
 * message. draw renders the bar, the portrait, stage-specific item icons and the timer, and shows
 * any queued message once.
 */
package res.smarts;

import bbs.framework.game.BBSSmartGame;
import bbs.framework.library.BBSSprite;
import bbs.framework.models.BBSGame;
import bbs.framework.models.BBSSmartSprite;

import game.SpaceKidGame;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Energy  extends BBSSmartSprite{

	public boolean hasGun=false;
	public boolean hasCell=false;
	public boolean hasCard=false;
	public boolean hasGear=false;
	public boolean timerOff=false;
	/**
	 * Static, and set by create, so the countdown is shared and restarts with each create call.
	 */
	public static int timer;
	private String msg;
	/**
	 * Holds the MM:SS countdown, five characters drawn directly by drawText.
	 */
	char timerText[] = new char[5];
	
	public Energy(BBSSprite[] sprite,int sType,int color,int oid) {
		super(sprite,sType,oid);
		energy=100;
		zorder=2;
		// "_" means no message is pending.
		msg="_";
		
	}

	public static BBSSmartSprite create(BBSGame game,int color,int sType,int oid,int seconds) {
		timer= seconds;
		return new Energy(new BBSSprite[]{new BBSSprite(game,"sprites/blank.sif",0,0,0,0,0,0)},sType,color,oid);
	}

	public void doAnimation(BBSSmartGame game,int time) {
		// From stage 2 onward the gun counts as held.
		if (!hasGun && game.stage >1)
		{
			hasGun = true;
		}
		int minute = 0;
		int second = 0; 
		if (onceInMs(time, 420) && !timerOff)
		    timer--;
		// Once the timer is negative, minute and second stay 0, so the display shows 00:00.
		if (timer < 0)
		{
		    game.gameState = 9;
		    ((SpaceKidGame) game).win = false;
		}
		else
		{
		    // For example, a timer of 125 gives 2 minutes and 5 seconds, shown as "02:05".
		    minute = timer / 60;
		    second = timer % 60;
		}
		timerText[0] = (char)('0' + minute / 10);
		timerText[1] = (char)('0' + minute % 10);
		timerText[2] = ':';
		timerText[3] = (char)('0' + second / 10);
		timerText[4] = (char)('0' + second % 10);
		// A drain removes one energy point per gated step while animCounter counts down, so a
		// "hit" costs 10 points. The sound and the vibration fire on the final step.
		if (animCounter>0 && onceInMs(time,120)) {
			energy=Math.max(0,energy-1);
			animCounter--;
			if (energy==0)
			{
				timerOff = true;
			    game.gameState = 9;
			    ((SpaceKidGame) game).win = false;
			}
			if (animCounter==0)
				game.playSound("ah");
			if (game.vibration&&animCounter==0)
				game.vibrate(200);
		}
	}

	public void trigger(String command,int[] pars) {
		// A hit is ignored while an earlier drain is still running.
		if (command.equals("hit")&&animCounter==0)
			animCounter=10;
		if (command.equals("fall"))
		{
			// animCounter=1 makes the next drain step run, which sees energy 0 and ends the game.
			energy = 0;
			animCounter=1;
		}
		if (command.equals("takeCard"))
		{
			hasCard = true;				
		}
		if (command.equals("takeGear"))
		{
			hasGear = true;				
		}
		if (command.equals("takeGun"))
		{
			hasGun = true;				
		}
		if (command.equals("takePower"))
		{
			hasCell = true;				
		}
		if (command.equals("launch"))
		{
			// The gun is checked before the power cell, so only one missing item is reported at a
			// time.
			if (!hasGun)
			{
				msg = "WITHOUT A GUN YOU CANNOT SURVIVE";
			}
			else if (!hasCell)
			{
				msg = "FIND POWERCELL TO OPERATE";
            }
			else
			{
				timerOff = true;
			}
			
		}	
		if (command.equals("pass"))
		{

			if (!hasGear)
			{
				msg = "UNABLE TO OPEN DOOR WITHOUT GEAR";
			}
			else if (!hasCard)
			{
				msg = "FIND ACCESS CARD TO OPERATE";
            }
			else
			{
				timerOff = true;
			}
			
		}
		if (command.equals("timerStop"))
		{
			timerOff = true;
		}
	}

	public int interract(BBSSmartGame game,BBSSmartSprite sprite,int action) {
		return 0;
	}
	
	public boolean draw(BBSSmartGame game, Graphics g, int spriteNo) {
		Image icon = game.loadImage("sprites/Marty_port.png");
		
		g.setColor(255, 0, 0);
		g.fillRect(25, 12, 52, 5);
		g.setColor(0, 0, 0);
		// Red 52x5 frame; black covers the lost part. At energy 40 black starts at x=46 and is 30
		// wide, leaving 20 red pixels; at 100 its width is 0.
		g.fillRect(26+energy/2, 13, 50-energy/2, 3);
		g.drawImage(icon, 0, 0, Graphics.TOP | Graphics.LEFT);
		int xpos = 0;
	switch(game.stage)
	{
	
	
	case 1:
		if (hasGun)
			icon = game.loadImage("sprites/gun.png");
		else
			icon = game.loadImage("sprites/gun_empty.png");
		// Item icons are placed right to left from the screen edge, with 5-pixel gaps.
		xpos = game.w - icon.getWidth()-5;
		g.drawImage(icon, xpos, 0, Graphics.TOP | Graphics.LEFT);
		if (hasCell)
			icon = game.loadImage("sprites/powercell.png");
		else
			icon = game.loadImage("sprites/powercell_empty.png");
		xpos = xpos - icon.getWidth()-5;  
		
		g.drawImage(icon, xpos, 0, Graphics.TOP | Graphics.LEFT);
		game.drawText(g,game.w - 30, 30, null, timerText, 4, Graphics.HCENTER);
		if (!msg.equals("_"))
			{
			game.drawText(g, game.w/2, 50, msg, null, 4, Graphics.HCENTER);
			// Clearing the message here means it is drawn for only a single frame.
			msg = "_";
			}
		break;
	
	case 2:
		if (hasCard)
			icon = game.loadImage("sprites/card.png");
		else
			icon = game.loadImage("sprites/card_empty.png");
		xpos = game.w - icon.getWidth()-5;
		g.drawImage(icon, xpos, 0, Graphics.TOP | Graphics.LEFT);
		if (hasGear)
			icon = game.loadImage("sprites/gear.png");
		else
			icon = game.loadImage("sprites/gear_empty.png");
		xpos = xpos - icon.getWidth()-5;
		g.drawImage(icon, xpos, 0, Graphics.TOP | Graphics.LEFT);
		game.drawText(g,game.w - 30, 30, null, timerText, 4, Graphics.HCENTER);
		if (!msg.equals("_"))
			{
			game.drawText(g, game.w/2, 50, msg, null, 4, Graphics.HCENTER);
			msg = "_";
			}
		break;
	
	// Stage 3 shows only the timer and any message; other stage values draw just the bar and
	// portrait.
	case 3:
		game.drawText(g,game.w - 30, 30, null, timerText, 4, Graphics.HCENTER);

		if (!msg.equals("_"))
			{
			game.drawText(g, game.w/2, 50, msg, null, 4, Graphics.HCENTER);
			msg = "_";
			}
		break;
	}
	return true;
	}
	

}

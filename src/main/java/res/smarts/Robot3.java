/*
 * Runs a robot enemy whose bullet arcs downward and explodes. rSprite[0] is the body and
 * rSprite[1] the bullet. doAnimation picks standing, walking or firing from Marty's position, then
 * handles falling and edge turning. It moves the bullet along a curve that speeds up as it drops,
 * and plays an explosion when the bullet hits something or lands on a push tile. bAnimation counts
 * the explosion down, and fired clears when it runs out. interract applies 20 damage per hit from
 * Marty's bullet, and draw adds a health bar.
 */
package res.smarts;

import bbs.framework.game.BBSSmartGame;
import bbs.framework.helper.BBSFunctions;
import bbs.framework.library.BBSSprite;
import bbs.framework.models.BBSGame;
import bbs.framework.models.BBSSmartSprite;

import game.SpaceKidGame;
import game.SpaceKidObjects;

import javax.microedition.lcdui.Graphics;

public class Robot3 extends BBSSmartSprite
{
	private BBSSprite marty;
	private boolean alive=true,fired=false,pushed=false,canwalk=true,bPushed=false;
	/**
	 * Frame set ids; 1 to 4 follow the order in which the constructor adds the body's frame sets.
	 */
	private final int fsStand=1,fsWalk=2,fsHit=3;
	public final int fsOuch=4;
	/**
	 * The bullet's frame set ids, in the order the constructor adds them.
	 */
	private final int bFly=1,bExplode=2;
	/**
	 * bAnimation is the bullet's remaining animation count and bulletVy its current fall speed per
	 * frame.
	 */
	private int bAnimation=0,bulletVy=0,health=100,maxHealth=100;

	/**
	 * x and y are unused; create has already placed both sprites.
	 */
	public Robot3(BBSSprite[] sprite,int x,int y,int sType,int oid)
	{
		super(sprite,sType,oid);
		zorder=-1;
		rSprite[0].addFrameSet(new int[]{0},30,false);
		rSprite[0].addFrameSet(new int[]{1,2,3,4,5,6,7},120,false);
		rSprite[0].addFrameSet(new int[]{11,11,11,11},240,false);
		rSprite[0].addFrameSet(new int[]{8,9,10,9,10,9,10,9,10},240,true);
		rSprite[0].doAnimation(fsStand,1,0,false);
		rSprite[1].addFrameSet(new int[]{3},60,false);
		rSprite[1].addFrameSet(new int[]{2,1,0},30,true);
		rSprite[1].doAnimation(bFly,0,0,false);
		rSprite[1].visible=false;
	}

	public static BBSSmartSprite create(BBSGame game,int x,int y,int sType,int oid)
	{
		return new Robot3(new BBSSprite[]{
			new BBSSprite(game,"sprites/robot3.sif",0,100,0,x,y,0),
			new BBSSprite(game,"sprites/robot3_bullet.sif",0,100,0,x,y,0)
		},0,0,sType,oid);
	}

	public void doAnimation(BBSSmartGame g,int time)
	{
		// Marty's sprite is cached on the first call, which requires a SpaceKidGame.
		if (marty==null) marty=((SpaceKidGame)g).marty.rSprite[0];
		if (alive)
		{
			// Decisions happen only between sequences and only while Marty is level with the robot
			// or above it.
			if ((animCounter==0)&&(marty.y<=rSprite[0].y))
			{
				int distance = Math.abs(marty.x-rSprite[0].x);
				if (distance<g.w) // Can atma veya yürüme aktivitelerini belirler
				{
					if (distance>3*g.w/2)
					{
						if (!fired)
						{
							if (onceInMs(time,1200))
							{
								animCounter=rSprite[0].setFrameSet(fsHit,BBSFunctions.getSign(marty.x-rSprite[0].x));
							}
						}
						else rSprite[0].doAnimation(fsStand,BBSFunctions.getSign(marty.x-rSprite[0].x),0,false);
					}
					else if (distance>g.w/2)
					{
						// Mid range, between half a screen width and a full screen width, makes
						// the robot walk toward Marty.
						animCounter=rSprite[0].setFrameSet(fsWalk,BBSFunctions.getSign(marty.x-rSprite[0].x))/2;
					}
					else
					{
						if (!fired)
						{
							// Close range fires at most once per 2100 ms, and only with no bullet
							// out.
							if (onceInMs(time,2100))
							{
								animCounter=rSprite[0].setFrameSet(fsHit,BBSFunctions.getSign(marty.x-rSprite[0].x));
							}
						}
						else rSprite[0].doAnimation(fsStand,BBSFunctions.getSign(marty.x-rSprite[0].x),0,false);
					}
				}
			}

			if (animCounter>0) // Animasyon icerisindeyiz
			{
				switch (rSprite[0].state) // Animasyona tipine gore verilecek hareket
				{
					case fsWalk: // Yürüyor
					{
						// The walk moves 2 pixels a frame and keeps x at least 30 pixels from both
						// level edges.
						rSprite[0].x =BBSFunctions.minMax(rSprite[0].x + 2*rSprite[0].faceTo,30,g.tileSet.fullW-30);
						if (rSprite[0].doAnimation(fsWalk,0,time,true))  animCounter--;
						break;
					}
					case fsHit: // Ates ediyor
					{
						if (rSprite[0].doAnimation(fsHit,0,time,false))  animCounter--;
						if (animCounter==0)
						{
							fired=true;
							// Each shot starts with no vertical speed, so it leaves level.
							bulletVy=0;
							rSprite[1].x=rSprite[0].x+(rSprite[0].getFrameWidth()/4*rSprite[0].faceTo);
							bAnimation=rSprite[1].setFrameSet(bFly,rSprite[0].faceTo);
							// The bullet spawns a quarter of a frame width ahead and 66 pixels up.
							rSprite[1].y=rSprite[0].y-66;
							rSprite[1].visible=true;
							g.playSound("l3");
						}
						break;
					}
					case fsOuch: // Hasar aliyor
					{
						if (rSprite[0].doAnimation(fsOuch,0,time,false))
						{
							animCounter--;
							if (animCounter==0) alive=false;
						}
						break;
					}
				}
			}
			else
			{
				// A robot left in fsOuch without a running counter dies. Otherwise it idles.
				if (rSprite[0].state==fsOuch) alive=false;
				else
				{
					if (marty.y<=rSprite[0].y) rSprite[0].doAnimation(fsStand,BBSFunctions.getSign(marty.x-rSprite[0].x),0,false);
					else rSprite[0].doAnimation(fsStand,0,0,false);
					animCounter=0;
				}
			}
		}

		// A push tile snaps y to its tile row; otherwise the robot falls 4 pixels a frame.
		pushed=(g.factory.checkTileInteraction(rSprite[0],g.tileSet,SpaceKidObjects.tPush)>0);
		if (!pushed) rSprite[0].y+=4;
		else rSprite[0].y=(rSprite[0].y/g.tileSet.tileHeight)*g.tileSet.tileHeight;

		// Dropping 50 pixels below the level kills the robot.
		if (rSprite[0].y>g.tileSet.fullH+50) alive=false;

		// With no step tile below, the robot turns around and walks for a counter of 30.
		canwalk=(g.factory.checkTileInteraction(rSprite[0],g.tileSet,SpaceKidObjects.tStep)>0);
		if (!canwalk)
		{
			if (rSprite[0].faceTo==1)
			{
				animCounter=rSprite[0].setFrameSet(fsWalk,-1);
				animCounter=30;
			}
			else
			{
				animCounter=rSprite[0].setFrameSet(fsWalk,1);
				animCounter=30;
			}
		}

		if (fired)
		{
			if (bAnimation>0)
			{
				// Each frame the bullet moves 4 pixels forward and bulletVy pixels down, then
				// bulletVy grows by one. After 5 frames it has dropped 0+1+2+3+4 = 10 pixels.
				rSprite[1].x=rSprite[1].x+(4*rSprite[1].faceTo);
				rSprite[1].y=rSprite[1].y+bulletVy;
				bulletVy++;

				// A positive sRoboBullet interaction switches to the explosion and reloads
				// bAnimation from it.
				if (g.interract(this,SpaceKidObjects.sRoboBullet)>0) bAnimation=rSprite[1].setFrameSet(bExplode,0);

				bPushed=(g.factory.checkTileInteraction(rSprite[1],g.tileSet,SpaceKidObjects.tPush)>0);
				// A push tile explodes the bullet only while it is still flying, so a running
				// explosion is not restarted.
				if ((bPushed)&&(rSprite[1].state==bFly)) bAnimation=rSprite[1].setFrameSet(bExplode,0);
				// While flying, the single frame is held. During the explosion, bAnimation drops
				// each time doAnimation reports true.
				if (rSprite[1].state==bFly) rSprite[1].doAnimation(bFly,0,0,false);
				else if (rSprite[1].doAnimation(bExplode,0,time,false)) bAnimation--;
			}
			else
			{
				// Once bAnimation reaches zero, the bullet is hidden and the robot may fire again.
				rSprite[1].visible=false;
				fired=false;
			}
		}
	}

	public void trigger(String tag,int[] data) {
		//tag=trigger tagı 
		//data=parametreler
	}
	
	/**
	 * Takes hits only from Marty's flying bullet, only when this robot is not in fsOuch and the
	 * sprites overlap. Returns 1 for a hit, 0 otherwise.
	 */
	public int interract(BBSSmartGame g,BBSSmartSprite sender,int iType)
	{
		//sender: değen oyuncu
		//iType: değme tipi

		//Etkileşimlerini sınıfına göre düzenle
		if ((iType==SpaceKidObjects.sMartyBullet)&&(rSprite[0].state!=fsOuch)&&(sender.rSprite[1].state==bFly))
		if (g.factory.checkSpriteInteraction(sender.rSprite[1],rSprite[0],SpaceKidObjects.sMartyBullet))
		{
			// Five hits take health from 100 to 0.
			health-=20;
			if (health<=0) animCounter=rSprite[0].setFrameSet(fsOuch,0);
			// Vibration needs the setting on and animCounter at zero.
			if (g.vibration) if (animCounter==0) g.vibrate(200);
			return 1;
		}
		return 0;
	}
	
	public boolean draw(BBSSmartGame g,Graphics gr,int spriteNo) {
		if (health>0) {
			int tmpColor = gr.getColor();
			// In screen coordinates, the bar starts half a frame width left of x and sits 2 pixels
			// above the frame.
			int tx = rSprite[0].x - g.tileSet.x - (rSprite[0].getFrameWidth()/2);
			int ty = rSprite[0].y - g.tileSet.y - rSprite[0].getFrameHeight() - 2;
			// With a 40-pixel frame at 60 health, the bar is 24 pixels wide.
			int barWidth = (rSprite[0].getFrameWidth()) * health / maxHealth;
			
			gr.setColor(255,0,0);
			gr.fillRect(tx,ty,barWidth,2);
			gr.setColor(tmpColor);
		}
		return super.draw(g,gr,spriteNo);
	}
}

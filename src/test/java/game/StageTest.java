/*
 * Tests loading a stage from the menu, Marty's movement (walking with the view scrolling, jumping,
 * being blocked, ducking, hanging from a bar) and his shooting. Except for the first test, each
 * starts through playStage(1). Movement is driven with tap, hold, press and release, and checked
 * by watching Marty's sprite x, y, state and faceTo.
 */
package game;

import bbs.framework.library.BBSSprite;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import res.smarts.*;

import static game.Emulator.*;
import static org.junit.Assert.*;

/** Jobs 6-8: loading a stage, moving Marty, shooting. */
public class StageTest extends Playing {
    /**
     * Choosing menu entry 1 runs the loader. At READY (gameState 4) it shows load effect 2 and
     * "100", and FIRE moves on to gameState 5.
     */
    @Test
    public void startLoadsTheStageWithEveryObjectOfItsLevelFile() throws Exception {
        e = Emulator.start();
        e.openMenu();
        e.choose(1);
        waitFor("the loader's READY", () -> e.game.gameState == 4);
        Object loader = get(e.game, "loader");
        assertTrue(loader instanceof SpaceKidLoader);
        assertEquals(2, get(loader, "loadEffect"));
        assertEquals("100", get(loader, "percStr"));
        e.tap(FIRE);
        waitFor("the stage", () -> e.game.gameState == 5);
        // The smarts must match the level file one for one and in this order. Marty comes sixth
        // and is the same object as kid().marty, starting at (48, 192).
        Class<?>[] level = {Energy.class, Gun.class, PowerCell.class, Robot1.class, SpaceShip.class, Marty.class};
        assertEquals(level.length, e.kid().smarts.length);
        for (int cnt = 0; cnt < level.length; cnt++) assertEquals(level[cnt], e.kid().smarts[cnt].getClass());
        assertSame(e.kid().marty, e.kid().smarts[5]);
        assertEquals(48, e.marty().x);
        assertEquals(192, e.marty().y);
    }

    @Test
    public void martyWalksJumpsAndLandsWhileTheViewFollowsHim() throws Exception {
        e = Emulator.start();
        e.playStage(1);
        BBSSprite m = e.marty();
        e.hold(RIGHT, "Marty walking right", () -> m.x >= 120);
        assertEquals(192, m.y);
        // The tile set's x rises above 0 once the view scrolls after him.
        waitFor("the view following", () -> e.game.tileSet.x > 0);
        waitFor("Marty standing", () -> m.state == 1);
        e.tap(UP);
        waitFor("Marty in the air", () -> m.y < 150);
        waitFor("Marty landed", () -> m.y == 192 && m.state == 1);
        e.hold(LEFT, "Marty walking left", () -> m.x <= 100);
        assertEquals(-1, m.faceTo);
    }

    @Test
    public void aBlockStopsHimUntilHeJumpsOverIt() throws Exception {
        e = Emulator.start();
        e.playStage(1);
        BBSSprite m = e.marty();
        e.place(150, 192);
        e.hold(RIGHT, "Marty at the block", () -> m.x >= 189);
        // Holding right against the block for two timer ticks must leave x below 196, so he cannot
        // walk through it.
        e.press(RIGHT);
        int timer = Energy.timer;
        waitFor("time passing", () -> Energy.timer <= timer - 2);
        assertTrue("walked into the block: " + m.x, m.x < 196);
        // Right stays pressed while he jumps, which carries him past the block at x 232 before it
        // is released.
        e.hold(UP, "Marty jumping", () -> m.state == 3);
        waitFor("Marty past the block", () -> m.x > 232);
        e.release(RIGHT);
        waitFor("Marty on the floor", () -> m.y == 192);
    }

    @Test
    public void heDucksDuckWalksAndStandsUp() throws Exception {
        e = Emulator.start();
        e.playStage(1);
        BBSSprite m = e.marty();
        e.tap(DOWN);
        waitFor("Marty ducking", () -> m.state == 5);
        // Ducking (state 5) uses a 40-pixel-high frame.
        assertEquals(40, m.getFrameHeight());
        int x = m.x;
        e.hold(RIGHT, "Marty duck-walking", () -> m.state == 6 && m.x >= x + 3);
        e.hold(UP, "Marty standing up", () -> m.state != 5 && m.state != 6);
        waitFor("Marty standing", () -> m.state == 1 && m.y == 192);
        e.hold(RIGHT, "Marty walking", () -> m.state == 2);
    }

    @Test
    public void heJumpsToTheBarHangsMovesAlongItAndDrops() throws Exception {
        e = Emulator.start();
        e.playStage(1);
        BBSSprite m = e.marty();
        e.place(270, 192);
        e.tap(UP);
        // Jumping from x 270 catches the bar, where he hangs at y 128.
        waitFor("Marty hanging", () -> m.state == 7 && m.y == 128);
        e.hold(RIGHT, "Marty moving along the bar over the pit", () -> m.state == 8 && m.x >= 362);
        assertEquals(128, m.y);
        e.tap(DOWN);
        waitFor("Marty dropped to the floor", () -> m.y == 192 && m.state == 1);
    }

    @Test
    public void withTheGunFireShootsABulletThatExplodesOnTheBoxOrVanishesOffScreen() throws Exception {
        e = Emulator.start();
        e.playStage(1);
        // The bullet is Marty's second sprite.
        BBSSprite m = e.marty(), bullet = e.kid().marty.rSprite[1];
        e.fire();
        // After fire without the gun, two timer ticks pass with no visible bullet and no firing
        // state (9).
        int timer = Energy.timer;
        waitFor("time passing", () -> Energy.timer <= timer - 2);
        assertFalse("shot without the gun", bullet.visible || m.state == 9);
        e.place(112, 192);
        waitFor("the gun taken", () -> e.energy().hasGun);
        PowerCell box = e.smart(PowerCell.class);
        e.fire();
        waitFor("Marty firing", () -> m.state == 9);
        waitFor("the bullet exploding on the box", () -> bullet.visible && bullet.state == 2);
        assertEquals(2, box.rSprite[0].state);
        waitFor("the explosion over", () -> !bullet.visible && m.state == 1);
        e.fire();
        waitFor("the bullet flying", () -> bullet.visible && bullet.state == 1);
        waitFor("the bullet off screen", () -> !bullet.visible);
        // Fired right, the bullet disappears only after passing more than a screen width ahead of
        // Marty.
        assertTrue(bullet.x > m.x + e.game.w);
        e.place(440, 192);
        e.tap(LEFT);
        waitFor("Marty standing, facing left", () -> m.state == 1 && m.faceTo == -1);
        e.fire();
        waitFor("the bullet flying left", () -> bullet.visible && bullet.state == 1);
        waitFor("the bullet off screen", () -> !bullet.visible);
        // Fired left, the bullet must disappear more than one screen width behind Marty, but by no
        // more than 10 further pixels.
        assertTrue("vanished at " + bullet.x, bullet.x < m.x - e.game.w && bullet.x > m.x - e.game.w - 10);
    }

    @Test
    public void aSpriteDrawsAFrameMarkedNegativeByItsNumber() throws Exception {
        e = Emulator.start();
        e.playStage(1);
        BBSSprite s = new BBSSprite(e.game, "sprites/Marty.sif", 0, 100, 0, e.marty().x, e.marty().y, 0);
        // A frame set holding the negative entry -2 is animated and must still paint, with paint
        // returning true.
        s.addFrameSet(new int[] {-2}, 30, true);
        s.doAnimation(1, 0, 0, false);
        assertTrue(s.paint(e.kid(), Image.createImage(e.game.w, e.game.h).getGraphics()));
    }
}

/*
 * Plays the main game in the emulator to check each way of losing (timer, energy, falling out of
 * the map) and the replay afterwards, then checks that a stage played with sounds on loads six
 * effects and plays them on their events. Game over is read as gameState 9 with win false.
 */
package game;

import bbs.framework.helper.BBSSound;

import java.util.Vector;

import javax.microedition.media.Player;

import org.junit.Test;

import res.smarts.*;

import static game.Emulator.*;
import static org.junit.Assert.*;

/** Jobs 14 and 17: losing, and the sound effects. */
public class EndTest extends Playing {
    private void waitForGameOver() throws Exception {
        // gameState 9 on its own is not enough here; win false is what marks the game as lost.
        waitFor("GAME OVER", () -> e.game.gameState == 9 && !e.kid().win);
    }

    @Test
    public void theTimerBelowZeroEndsTheGameAndFireReturnsToTheMenuToPlayTheStageAgain() throws Exception {
        e = Emulator.start();
        e.playStage(1);
        // Energy.timer is static, so setting it to 0 makes the running stage's timer go below zero
        // on a following tick.
        Energy.timer = 0;
        waitForGameOver();
        e.tap(FIRE);
        e.waitForMenu(2);
        e.choose(1);
        waitFor("the stage loaded again", () -> e.game.gameState == 4 && e.game.stage == 1);
        e.tap(FIRE);
        waitFor("the stage", () -> e.game.gameState == 5);
        // Replaying must reset the timer to 600, within 2 ticks, and put the player back at x 48.
        assertEquals(600, Energy.timer, 2);
        assertEquals(48, e.marty().x);
    }

    @Test
    public void energyAtZeroEndsTheGame() throws Exception {
        e = Emulator.start();
        e.playStage(1);
        e.energy().energy = 10;
        // The test relies on this spot draining energy; starting from 10 keeps the wait short.
        e.place(480, 192);
        waitForGameOver();
        assertEquals(0, e.energy().energy);
    }

    @Test
    public void aFallOutOfTheMapEndsTheGame() throws Exception {
        e = Emulator.start();
        e.playStage(1);
        e.place(320, 192);
        waitForGameOver();
        assertTrue(e.marty().y > e.game.tileSet.fullH);
    }

    @Test
    public void withSoundsOnAStageLoadsSixEffectsAndPlaysThemOnTheirEvents() throws Exception {
        e = Emulator.start();
        // Choosing OPTIONS opens directory 3, FIRE turns sounds on, and two DOWNs reach BACK,
        // which returns to directory 2.
        e.openMenu();
        e.choose(2);
        e.waitForMenu(3);
        e.tap(FIRE);
        e.tap(DOWN);
        e.tap(DOWN);
        e.tap(FIRE);
        e.waitForMenu(2);
        e.game.stage = 3;
        e.choose(1);
        waitFor("the stage loaded", () -> e.game.gameState == 4);
        // Copied and sorted so the check does not depend on the order in which the effects were
        // loaded.
        Vector<String> loaded = new Vector<String>(BBSSound.sList);
        java.util.Collections.sort(loaded);
        assertEquals("[ah, l1, l2, l3, rk, zp]", loaded.toString());
        Vector<String> played = new Vector<String>();
        // Listeners are attached before the stage starts, so each event is recorded as the
        // effect's name followed by the event.
        for (String name : loaded) {
            Player p = ((BBSSound) BBSSound.sounds.get(name)).player;
            p.addPlayerListener((player, event, data) -> played.add(name + " " + event));
        }
        e.tap(FIRE);
        waitFor("the stage", () -> e.game.gameState == 5);
        e.place(170, 352);
        waitFor("the zap played", () -> played.contains("zp endOfMedia"));
        // Back at the start point, the player must be standing before fire() shoots, or the shot
        // effect would not play.
        e.place(48, 352);
        waitFor("Marty standing", () -> e.marty().state == 1);
        e.fire();
        waitFor("the shot played", () -> played.contains("l1 endOfMedia"));
    }
}

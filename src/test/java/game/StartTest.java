/*
 * Starts the MIDlet and checks that it runs three live BBSThreading loops, begins in gameState 1,
 * and draws the splash screen, seen by polling one pixel.
 */
package game;

import bbs.framework.helper.BBSThreading;

import org.junit.Test;

import static game.Emulator.get;
import static org.junit.Assert.assertEquals;

public class StartTest extends Playing {
    @Test
    public void theMidletStartsItsThreeLoopsAndShowsTheSplash() throws Exception {
        e = Emulator.start();
        java.util.Vector threads = (java.util.Vector) get(e.game, "threads");
        assertEquals(3, threads.size());
        // Each of the three threads must still be alive right after start.
        for (Object t : threads) assertEquals(true, ((BBSThreading) t).isAlive());
        assertEquals(1, e.game.gameState);
        Emulator.waitFor("the splash drawn", () -> e.pixel(88, 110) == 0x006400);
    }
}

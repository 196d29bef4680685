/*
 * Walks the main menu of the main game: the highlight stopping at both ends, the options toggling
 * their flags and relabelling themselves, MORE GAMES handing its link to the platform, and QUIT
 * ending the game's loops and the MIDlet. Menu fields are read by reflection, and platform
 * requests are seen through the emulator's messages.
 */
package game;

import org.junit.Test;

import static game.Emulator.*;
import static org.junit.Assert.*;

/** Jobs 2-5: the main menu, options, more games and quit. */
public class MenuTest extends Playing {
    private Object menu() throws Exception {
        return get(e.game, "menu");
    }

    private int selection() throws Exception {
        return (Integer) get(menu(), "selection");
    }

    @Test
    public void fireOnTheSplashSlidesInTheMainMenuWhoseHighlightStopsAtTheEnds() throws Exception {
        e = Emulator.start();
        e.openMenu();
        assertArrayEquals(new String[] {"START", "OPTIONS", "MORE GAMES", "QUIT"}, ((String[][]) get(menu(), "menus"))[1]);
        assertEquals(1, selection());
        // Four DOWNs from entry 1 would go past the fourth entry, so ending at 4 shows the
        // highlight stops instead of wrapping; the four UPs check the same at the top.
        for (int cnt = 0; cnt < 4; cnt++) e.tap(DOWN);
        assertEquals(4, selection());
        for (int cnt = 0; cnt < 4; cnt++) e.tap(UP);
        assertEquals(1, selection());
    }

    @Test
    public void optionsToggleAndRelabelSoundsAndVibraAndBackReturns() throws Exception {
        e = Emulator.start();
        e.openMenu();
        e.choose(2);
        e.waitForMenu(3);
        // The labels are rewritten in this same array, so the reference taken once sees each
        // relabel.
        String[] options = ((String[][]) get(menu(), "menus"))[2];
        e.tap(FIRE);
        assertTrue(e.game.soundfx);
        assertEquals("SOUNDS ON", options[0]);
        // Turning vibra on should vibrate the device once, counted by the test device class.
        int vibrations = VibratingDevice.vibrations;
        e.tap(DOWN);
        e.tap(FIRE);
        assertTrue(e.game.vibration);
        assertEquals("VIBRA ON", options[1]);
        assertEquals(vibrations + 1, VibratingDevice.vibrations);
        e.tap(FIRE);
        assertFalse(e.game.vibration);
        assertEquals("VIBRA OFF", options[1]);
        e.tap(UP);
        e.tap(FIRE);
        assertFalse(e.game.soundfx);
        assertEquals("SOUNDS OFF", options[0]);
        // Two DOWNs from the first option reach the third, BACK, which returns to directory 2.
        e.tap(DOWN);
        e.tap(DOWN);
        e.tap(FIRE);
        e.waitForMenu(2);
    }

    @Test
    public void moreGamesHandsItsUrlToThePlatform() throws Exception {
        e = Emulator.start();
        e.openMenu();
        e.choose(3);
        waitFor("the platform request", () -> messages.toString().contains("http://www.moregames.example/?partner=PARTNER_ID"));
    }

    @Test
    public void quitSlidesTheMenuAwayAndEndsTheMidlet() throws Exception {
        e = Emulator.start();
        e.openMenu();
        // Taken before quitting so the three loop threads can still be checked once the game has
        // been freed.
        java.util.Vector threads = (java.util.Vector) get(e.game, "threads");
        e.choose(4);
        waitFor("the game freed", () -> e.game.gameState == 10);
        waitFor("the loops ended", () -> !((Thread) threads.get(0)).isAlive() && !((Thread) threads.get(1)).isAlive() && !((Thread) threads.get(2)).isAlive());
        // A null MIDlet context is taken as the MIDlet having called notifyDestroyed.
        waitFor("notifyDestroyed", () -> org.microemu.MIDletBridge.getMIDletContext(e.midlet) == null);
    }
}

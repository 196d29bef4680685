package game;

import bbs.framework.library.BBSSprite;
import bbs.framework.models.BBSGame;
import bbs.framework.models.BBSSmartSprite;
import bbs.framework.starter.BBSStarter;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

import res.smarts.Energy;

import static org.junit.Assert.assertTrue;

/** Runs a MIDlet in MicroEmulator without a window, as its host does, and plays it through the emulator's display. */
public class Emulator {
    /**
     * Game actions, turned into key codes by game.getKeyCode in press and release.
     */
    public static final int UP = Canvas.UP, DOWN = Canvas.DOWN, LEFT = Canvas.LEFT, RIGHT = Canvas.RIGHT, FIRE = Canvas.FIRE;
    /** Texts of the emulator's messages (errors, platform requests). */
    public static final Vector<String> messages = new Vector<String>();
    static {
        // Registered once per JVM, so texts collect across tests; tests look for a text with
        // contains.
        Message.addListener((level, title, text, throwable) -> messages.add(text));
    }

    public final BBSStarter midlet;
    public final BBSGame game;

    private Emulator(String midletClass) throws Exception {
        // --usesystemclassloader loads the MIDlet with the test's own classes, so the casts below
        // hold and static fields such as VibratingDevice.vibrations are shared.
        Headless.main(new String[] {"--usesystemclassloader", "-d", "game.VibratingDevice", midletClass});
        midlet = (BBSStarter) MIDletBridge.getCurrentMIDlet();
        // The starter's private _game field is read by reflection.
        game = (BBSGame) get(midlet, "_game");
    }

    /**
     * Starts the MIDlet and waits until its animation loop has created the menu and the host shows the game:
     * the host sets the current screen on its event thread, and drops the keys pressed before that.
     */
    public static Emulator start(String midletClass) throws Exception {
        Emulator e = new Emulator(midletClass);
        waitFor("the menu on screen", () -> get(e.game, "menu") != null && e.game.isShown());
        return e;
    }

    public static Emulator start() throws Exception {
        return start("game.SpaceKid");
    }

    /** Ends the MIDlet as the host does (destroyApp), which stops the game's loops. */
    public void stop() {
        try {
            MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
        } catch (Throwable t) {
            // already destroyed
        }
    }

    public DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    public void press(int action) {
        display().keyPressed(game.getKeyCode(action));
    }

    public void release(int action) {
        display().keyReleased(game.getKeyCode(action));
    }

    /** Presses a key until the game has seen it, then releases it until the game has seen no key. */
    public void tap(int action) throws Exception {
        // Waiting for no key first keeps this press from merging with a release the game has not
        // yet seen.
        waitFor("no key", () -> game.released);
        press(action);
        waitFor("the key", () -> !game.released);
        release(action);
        waitFor("no key", () -> game.released);
    }

    /** Taps FIRE once the game no longer takes it for the second press of a double press. */
    public void fire() throws Exception {
        long last = (Long) get(game, "lastFire");
        waitFor("a pause after the last FIRE", () -> game.currentTimeMillis - last >= 240);
        tap(FIRE);
    }

    /**
     * Fires at a target until the condition holds, each shot from 180 px to its left (out of a robot's
     * sight, within the bullet's reach).
     */
    public void shootUntil(BBSSprite target, String what, Callable<Boolean> done) throws Exception {
        // A 60 s cap on the whole loop; each wait inside keeps its own 30 s limit.
        long end = System.currentTimeMillis() + 60000;
        BBSSprite bullet = kid().marty.rSprite[1];
        while (!done.call()) {
            assertTrue("timed out shooting until " + what, System.currentTimeMillis() < end);
            place(target.x - 180, target.y);
            fire();
            // The shot is over once the bullet is hidden and Marty has left state 9.
            waitFor("the shot over", () -> done.call() || (!bullet.visible && marty().state != 9));
        }
    }

    /** Holds a key until the condition holds. */
    public void hold(int action, String what, Callable<Boolean> until) throws Exception {
        press(action);
        try {
            waitFor(what, until);
        } finally {
            release(action);
        }
    }

    /** Waits for a state, polling, with a generous timeout. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // The 30 s limit is wall time, so a stalled game fails the test instead of hanging it.
            Thread.sleep(5);
        }
    }

    /** Colour (0xRRGGBB) of a pixel of the game's screen. */
    public int pixel(int x, int y) throws Exception {
        return pixels(x, y, 1)[0];
    }

    /** Colours of a row of pixels of the game's screen, read at once. */
    public int[] pixels(int x, int y, int width) throws Exception {
        int[] rgb = new int[width];
        ((Image) get(game, "offscreenBuffer")).getRGB(rgb, 0, width, x, y, width, 1);
        // Drops the alpha byte so colours compare as 0xRRGGBB.
        for (int cnt = 0; cnt < width; cnt++) rgb[cnt] &= 0xFFFFFF;
        return rgb;
    }

    public SpaceKidGame kid() {
        return (SpaceKidGame) game;
    }

    /** FIRE on the splash, then waits until the main menu has slid in. */
    public void openMenu() throws Exception {
        tap(FIRE);
        waitForMenu(2);
    }

    public void waitForMenu(int directory) throws Exception {
        waitFor("menu directory " + directory, () -> {
            SpaceKidMenu m = (SpaceKidMenu) get(game, "menu");
            return m != null && m.state == 0 && ((Integer) get(m, "directory")) == directory;
        });
    }

    /** Chooses an entry of the current menu directory: DOWN to it, then FIRE. */
    public void choose(int selection) throws Exception {
        // Counts from entry 1, where the highlight rests when a directory opens; choose(1) only
        // fires.
        for (int cnt = 1; cnt < selection; cnt++) tap(DOWN);
        tap(FIRE);
    }

    /** Starts the game from the splash and plays the given stage once it is loaded. */
    public void playStage(int stage) throws Exception {
        openMenu();
        // Set before START so the loader loads this stage.
        game.stage = stage;
        choose(1);
        waitFor("the loader's READY", () -> game.gameState == 4);
        tap(FIRE);
        waitFor("the stage", () -> game.gameState == 5);
    }

    public BBSSprite marty() {
        return kid().marty.rSprite[0];
    }

    public Energy energy() {
        return (Energy) kid().smarts[0];
    }

    /** The level's first smart sprite of a class. */
    public <T> T smart(Class<T> type) {
        for (BBSSmartSprite s : kid().smarts) if (type.isInstance(s)) return type.cast(s);
        return null;
    }

    /** Places Marty's feet at a map point. */
    public void place(int x, int y) {
        marty().x = x;
        marty().y = y;
    }

    public static Object get(Object o, String name) throws Exception {
        return field(o, name).get(o);
    }

    private static Field field(Object o, String name) throws Exception {
        // Walks up the class chain because getDeclaredField sees only fields declared by the class
        // itself.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                // Lets the tests read private and protected framework fields.
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}

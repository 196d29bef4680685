/*
 * Drives a small game built by the test itself through the framework's zoom menu, slide story,
 * stripe loader and blank-game stage, inside the headless emulator, checking state through private
 * fields read by reflection and through screen pixels. Starter hands the emulator a Blank game,
 * whose menu, loader and story factories return the nested Zoom, Stripe and Story classes. Story
 * and Stripe set flags on Blank from their close callbacks, so the tests can see that those
 * callbacks ran. toStory and toLoader replay the path from the menu into the story and past both
 * photos, so each test starts from a known gameState. Zoom.effect is static and shared between the
 * menu and the test that changes it.
 */
package bbs.framework;

import bbs.framework.game.BBSBlankGame;
import bbs.framework.helper.BBSKeys;
import bbs.framework.helper.BBSSound;
import bbs.framework.menu.BBSSlideStory;
import bbs.framework.menu.BBSStripeLoader;
import bbs.framework.menu.BBSZoomMenu;
import bbs.framework.models.BBSGame;
import bbs.framework.models.BBSLoader;
import bbs.framework.models.BBSMenu;
import bbs.framework.models.BBSStory;
import bbs.framework.starter.BBSStarter;

import javax.microedition.lcdui.Graphics;

import game.Emulator;
import game.Playing;

import org.junit.Test;

import static game.Emulator.*;
import static org.junit.Assert.*;

/** Jobs 18-22: the framework parts that Space Kid does not use, run in a small game of the test's own. */
public class FrameworkTest extends Playing {

    /**
     * Emulator.start names this class by its binary name, so renaming or moving it means changing
     * that string in every test.
     */
    public static class Starter extends BBSStarter {
        public BBSGame getGame() {
            return new Blank(this);
        }

        public String getUrl() {
            return "";
        }
    }

    /** A game without smart sprites: a zoom menu, a slide story, a stripe loader and a stage of one colour. */
    public static class Blank extends BBSBlankGame {
        /**
         * frames counts classAnimation calls so the stage test can measure the animation rate; the
         * two flags record that the story and loader close callbacks fired.
         */
        int frames;
        boolean storyClosed, loaderClosed;

        public Blank(BBSStarter inst) {
            super(inst);
        }

        public String[] getGameFonts() {
            return new String[] {"badaboombb24sred", "badaboombb12sred", "badaboombb24swhite", "badaboombb12swhite", "badaboombb24sblack", "badaboombb12sblack"};
        }

        public BBSMenu getGameMenu() {
            return new Zoom(this);
        }

        public BBSLoader getGameLoader() {
            return new Stripe(this, BBSStripeLoader.caution);
        }

        public BBSStory getGameStory() {
            return new Story(this);
        }

        /**
         * Sets a maximum of two and progresses twice, so the loader is full when loading ends and
         * the tests can wait for its ready state.
         */
        public void stageLoading() {
            loader.setMaxValue(2);
            loader.progress(this);
            loader.progress(this);
        }

        public void stageStart() {
        }

        public void stageEnd() {
        }

        /**
         * Fills the whole screen with one colour, which the stage test reads back at (88, 110) to
         * know that the stage is being drawn.
         */
        public void stageDraw(Graphics g) {
            g.setColor(0x123456);
            g.fillRect(0, 0, w, h);
        }

        public void classAnimation(int time) {
            frames++;
        }

        public void stageAnimation(int time) {
        }

        public void keyPress(BBSKeys kcol, int time) {
        }
    }

    /** PLAY closes the menu to the story, MORE zooms to the second directory and BACK to the first, QUIT quits. */
    static class Zoom extends BBSZoomMenu {
        /**
         * Static so the test can pick the transition before each menu action; the test steps it
         * from 1 to 5.
         */
        static int effect = horizontal;

        Zoom(BBSGame game) {
            super(game);
        }

        public String[][] getMenuSchema() {
            return new String[][] {{"PLAY", "MORE", "QUIT"}, {"BACK"}};
        }

        /**
         * Directory 2 holds only BACK, so any choice there slides to directory 1; in directory 1,
         * PLAY slides to 0, which closes the menu (menuClosed then sets gameState 2), MORE slides
         * to directory 2, and QUIT slides to -1, after which the test waits for gameState 10.
         */
        public void doMenuAction(BBSGame game, int directory, int selection) {
            if (directory == 2) slide(1, effect);
            else if (selection == 1) slide(0, effect);
            else if (selection == 2) slide(2, effect);
            else slide(-1, effect);
        }

        /**
         * gameState 2 is the value the tests wait for as the story showing.
         */
        public void menuClosed(BBSGame game) {
            game.gameState = 2;
        }

        public void drawScreen(BBSGame game, Graphics g) {
            g.setColor(0);
            g.fillRect(0, 0, game.w, game.h);
            drawMenuItems(game, g, game.w / 2, 40, 1, 20, 4, 2, 0);
            // Called after the items, so whatever the zoom menu draws lands over them.
            super.drawScreen(game, g);
        }
    }

    static class Story extends BBSSlideStory {
        Story(BBSGame game) {
            super(game);
        }

        /**
         * Two photos, so toLoader needs two FIRE taps, each waiting for the next photo's pixel
         * first.
         */
        protected String[] getPhotoSet(BBSGame game) {
            return new String[] {"menu/jb.png", "menu/end.png"};
        }

        /**
         * The cast holds because only Blank creates this story.
         */
        public void storyClosed(BBSGame game) {
            ((Blank) game).storyClosed = true;
        }
    }

    static class Stripe extends BBSStripeLoader {
        Stripe(BBSGame game, int effect) {
            super(game, effect);
        }

        public void loaderClosed(BBSGame game) {
            ((Blank) game).loaderClosed = true;
        }
    }

    private Blank blank() {
        return (Blank) e.game;
    }

    /**
     * state 0 is taken as the menu at rest, so this waits out any transition still running toward
     * the directory.
     */
    private void waitForDirectory(int directory) throws Exception {
        waitFor("menu directory " + directory, () -> {
            Object menu = get(e.game, "menu");
            return (Integer) get(menu, "directory") == directory && (Integer) get(menu, "state") == 0;
        });
    }

    private void toStory() throws Exception {
        e = Emulator.start("bbs.framework.FrameworkTest$Starter");
        // FIRE chooses PLAY, the first entry, which closes the menu into the story.
        e.tap(FIRE);
        waitFor("the story", () -> e.game.gameState == 2 && get(e.game, "story") != null);
    }

    private void toLoader() throws Exception {
        toStory();
        // Each photo is recognised by its colour at (88, 110); tapping before it shows could be
        // taken by the previous step.
        waitFor("the first photo", () -> e.pixel(88, 110) == 0x006400);
        e.tap(FIRE);
        waitFor("the second photo", () -> e.pixel(88, 110) == 0xB8860B);
        e.tap(FIRE);
        // After the second photo, FIRE closes the story and the game reaches gameState 4, the
        // loader waiting for FIRE.
        waitFor("the loader ready", () -> e.game.gameState == 4);
    }

    @Test
    public void theZoomMenuChangesDirectoriesThroughEachTransitionAndQuits() throws Exception {
        e = Emulator.start("bbs.framework.FrameworkTest$Starter");
        // Odd effects choose MORE and land in directory 2, even ones tap FIRE on BACK and return
        // to 1; for example effect 3 taps DOWN once, then FIRE, waits for the menu state 2
        // (closing), then for directory 2 at rest, and finally checks transEffect is 3.
        for (int effect = 1; effect <= 5; effect++) {
            Zoom.effect = effect;
            if (effect % 2 == 1) e.choose(2); else e.tap(FIRE);
            int directory = effect % 2 == 1 ? 2 : 1;
            waitFor("the zoom closing", () -> (Integer) get(get(e.game, "menu"), "state") == 2);
            waitForDirectory(directory);
            assertEquals(effect, get(get(e.game, "menu"), "transEffect"));
        }
        // The loop ends on effect 5, in directory 2, so this FIRE is BACK, and QUIT is then the
        // third entry of directory 1.
        e.tap(FIRE);
        waitForDirectory(1);
        e.choose(3);
        waitFor("the game quit", () -> e.game.gameState == 10);
    }

    @Test
    public void theSlideStoryShowsItsPhotosOneAtATimeThenClosesToLoading() throws Exception {
        toLoader();
        assertTrue(blank().storyClosed);
        assertNull(get(e.game, "story"));
    }

    @Test
    public void theStripeLoaderShowsItsLevelAndReadyThenFireClosesIt() throws Exception {
        toLoader();
        Object loader = get(e.game, "loader");
        waitFor("Level 1", () -> "Level 1".equals(get(loader, "readyText")));
        // The corner and centre pixels are read together so that a half-drawn frame does not pass.
        waitFor("the foreground's frame", () -> e.pixel(20, 20) == 0xFFFFFF && e.pixel(88, 110) == 0);
        e.tap(FIRE);
        waitFor("the stage", () -> e.game.gameState == 5);
        assertTrue(blank().loaderClosed);
        // readyText is cleared on close, so null shows the loader released it.
        assertNull(get(loader, "readyText"));
    }

    @Test
    public void aBlankGameRunsItsStageAndPlaysMusicWhenMusicIsOn() throws Exception {
        toLoader();
        e.tap(FIRE);
        waitFor("the stage drawn", () -> e.pixel(88, 110) == 0x123456);
        int frames = blank().frames;
        waitFor("the stage animated", () -> blank().frames > frames + 10);
        long start = System.currentTimeMillis();
        int from = blank().frames;
        waitFor("a second of frames", () -> System.currentTimeMillis() - start >= 1000);
        int counted = blank().frames - from;
        // At most one frame per 30 ms with 60 ms of slack: after 1000 ms, 35 frames pass (1050)
        // and 36 fail (1080 > 1060).
        assertTrue("a frame every 30 ms, not faster: " + counted, counted * 30 <= System.currentTimeMillis() - start + 60);
        e.game.loadMusic("tune");
        // With music off, loadMusic must not register the tune at all.
        assertFalse(BBSSound.sounds.containsKey("tune"));
        e.game.music = true;
        e.game.loadMusic("tune");
        Object player = ((BBSSound) BBSSound.sounds.get("tune")).player;
        // The MIDI sequencer behind the player is read by reflection so the test can see whether
        // music is actually running.
        javax.sound.midi.Sequencer sequencer = (javax.sound.midi.Sequencer) get(player, "sequencer");
        e.game.playMusic("tune");
        waitFor("the music playing", () -> sequencer.isRunning());
        e.game.stopMusic("tune");
        waitFor("the music stopped", () -> !sequencer.isRunning());
        BBSSound tune = (BBSSound) BBSSound.sounds.get("tune");
        // playTime reaching 0 is what the test takes as the stop being recorded.
        waitFor("the stop mark taken", () -> tune.playTime == 0);
        e.game.music = false;
        e.game.soundfx = true;
        // A sound effect played with music off must take its mark without starting the sequencer.
        BBSSound.playSound(e.game, "tune");
        waitFor("the mark taken", () -> tune.playTime == 0);
        assertFalse("music played with music off", sequencer.isRunning());
        e.game.music = true;
        e.game.playMusic("tune");
        waitFor("the music playing again", () -> sequencer.isRunning() && tune.playTime == 0);
        e.game.stopMusic("tune");
        // stopSounds runs in a daemon thread joined for at most 10 seconds, so a call that blocks
        // waiting for the music fails the assertion instead of hanging the run.
        Thread stopping = new Thread(() -> BBSSound.stopSounds(e.game));
        stopping.setDaemon(true);
        stopping.start();
        stopping.join(10000);
        assertFalse("stopSounds still waiting for the music", stopping.isAlive());
        assertFalse(sequencer.isRunning());
    }
}

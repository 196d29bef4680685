/*
 * Tests that play stages 1 to 3 in the emulator, checking that picking up the gun, cell, gear and
 * card lights their HUD icons, that the ship and the passage turn Marty away until he holds the
 * right items, and that the elevator, the generator and meeting Mum behave. Each test starts its
 * own emulator in e, which Playing's @After stops. Pick-ups are driven by placing Marty on an item
 * and then waiting on the energy object's flags or on screen pixels, so every check tolerates
 * however many frames the game needs.
 */
package game;

import bbs.framework.library.BBSSprite;

import org.junit.Test;

import res.smarts.*;

import static game.Emulator.*;
import static org.junit.Assert.*;

/** Jobs 10-13: items and HUD, from stage to stage, the last stage. */
public class ProgressTest extends Playing {
    /**
     * Each HUD icon has a lit colour and an empty colour. The same slots serve two stages: (160,
     * 8) holds the gun in stage 1 and the card in stage 2, and the slot near x 138 to 140 holds
     * the cell and then the gear.
     */
    private static final int GUN = 0x6495ED, GUN_EMPTY = 0x323250, CELL = 0x00C878, CELL_EMPTY = 0x1E463C;
    private static final int CARD = 0xFF00FF, CARD_EMPTY = 0x501E50, GEAR = 0xC0C0C0, GEAR_EMPTY = 0x464646;
    private void waitForPixel(String what, int x, int y, int colour) throws Exception {
        waitFor(what, () -> e.pixel(x, y) == colour);
    }

    /**
     * The order matters: the gun at x 112 must be held before fire shoots anything, the bullet
     * opens the box (state 2), and only then does Marty step onto the cell at x 160. The box ends
     * in state 3 once the cell is taken.
     */
    private void takeTheGunAndTheCell() throws Exception {
        e.place(112, 192);
        waitFor("the gun taken", () -> e.energy().hasGun);
        // Fetched before firing so the lambdas below can watch this box's sprite.
        PowerCell box = e.smart(PowerCell.class);
        e.fire();
        waitFor("the box open", () -> box.rSprite[0].state == 2);
        e.place(160, 192);
        waitFor("the cell taken", () -> e.energy().hasCell && box.rSprite[0].state == 3);
    }

    /**
     * The refusal text is read by name from the energy object's msg field. Callers compare with
     * the literal on the left, so a null message just keeps them waiting.
     */
    private String message() throws Exception {
        return (String) get(e.energy(), "msg");
    }

    @Test
    public void stage1PickUpsLightTheirHudIconsAndTheTimerCountsDown() throws Exception {
        e = Emulator.start();
        e.playStage(1);
        waitForPixel("the portrait", 5, 5, 0xFFA500);
        waitForPixel("the full energy bar", 74, 14, 0xFF0000);
        waitForPixel("the empty gun", 160, 8, GUN_EMPTY);
        waitForPixel("the empty cell", 138, 8, CELL_EMPTY);
        // timerText is a char array. Only the 09:5 prefix is checked, so the test does not depend
        // on which second has been reached.
        waitFor("the timer counting down", () -> new String((char[]) get(e.energy(), "timerText")).startsWith("09:5"));
        takeTheGunAndTheCell();
        // Taking the gun hides its sprite in the level.
        assertFalse(e.smart(Gun.class).rSprite[0].visible);
        waitForPixel("the gun", 160, 8, GUN);
        waitForPixel("the cell", 138, 8, CELL);
    }

    @Test
    public void stage2GivesTheGunAndItsCardAndGearLightTheirIcons() throws Exception {
        e = Emulator.start();
        e.playStage(2);
        waitFor("the gun given", () -> e.energy().hasGun);
        waitForPixel("the empty card", 160, 8, CARD_EMPTY);
        waitForPixel("the empty gear", 140, 8, GEAR_EMPTY);
        e.place(176, 192);
        waitFor("the gear taken", () -> e.energy().hasGear);
        e.place(272, 192);
        waitFor("the card taken", () -> e.energy().hasCard);
        waitForPixel("the card", 160, 8, CARD);
        waitForPixel("the gear", 140, 8, GEAR);
    }

    @Test
    public void theShipRefusesMartyWithoutGunOrCellThenTakesHimToStage2() throws Exception {
        e = Emulator.start();
        e.playStage(1);
        e.smart(Robot1.class).rSprite[0].x = 320; // into the pit: no shot at Marty, no hit vibrating
        e.place(688, 192);
        waitFor("the gun refusal", () -> "WITHOUT A GUN YOU CANNOT SURVIVE".equals(message()));
        e.place(112, 192);
        waitFor("the gun taken", () -> e.energy().hasGun);
        e.place(688, 192);
        waitFor("the cell refusal", () -> "FIND POWERCELL TO OPERATE".equals(message()));
        takeTheGunAndTheCell();
        // The vibration counter is static and grows across tests, so it is read as a baseline just
        // before the launch. Only the increase is asserted.
        e.game.vibration = true;
        int vibrations = VibratingDevice.vibrations;
        e.place(688, 192);
        BBSSprite ship = e.smart(SpaceShip.class).rSprite[0];
        // Both conditions are needed: Marty is hidden once aboard, and the ship counts as lifting
        // off once its y is above 150.
        waitFor("Marty aboard and the ship lifting off", () -> !e.marty().visible && ship.y < 150);
        // gameState 4 is the loader's READY state, the point reached before the new stage is
        // played.
        waitFor("stage 2 loaded", () -> e.game.stage == 2 && e.game.gameState == 4);
        assertEquals("the launch vibrates once", vibrations + 1, VibratingDevice.vibrations);
        // A Passage object only exists in stage 2's level, so finding one shows the new level was
        // loaded.
        assertNotNull(e.smart(Passage.class));
    }

    @Test
    public void thePassageRefusesMartyWithoutGearOrCardThenLeadsToStage3() throws Exception {
        e = Emulator.start();
        e.playStage(2);
        // The checks come in order: without the gear the gear refusal shows first, and the card
        // refusal only shows once the gear is held.
        e.place(592, 192);
        waitFor("the gear refusal", () -> "UNABLE TO OPEN DOOR WITHOUT GEAR".equals(message()));
        e.place(176, 192);
        waitFor("the gear taken", () -> e.energy().hasGear);
        e.place(592, 192);
        waitFor("the card refusal", () -> "FIND ACCESS CARD TO OPERATE".equals(message()));
        e.place(272, 192);
        waitFor("the card taken", () -> e.energy().hasCard);
        e.place(592, 192);
        waitFor("stage 3 loaded", () -> e.game.stage == 3 && e.game.gameState == 4);
        assertNotNull(e.smart(Mum.class));
    }

    @Test
    public void theElevatorCarriesMartyAndFollowsHim() throws Exception {
        e = Emulator.start();
        e.playStage(3);
        BBSSprite lift = e.smart(Elevator.class).rSprite[0], m = e.marty();
        e.place(300, 352);
        waitFor("Marty on the elevator", () -> (Boolean) get(e.kid().marty, "onElevator"));
        e.tap(UP);
        // On each level Marty stands 6 pixels below the lift's y: 218/224 in the middle and 90/96
        // at the top.
        waitFor("the middle level", () -> lift.y == 218 && m.y == 224);
        e.tap(UP);
        waitFor("the top level", () -> lift.y == 90 && m.y == 96);
        e.tap(DOWN);
        waitFor("the middle level", () -> lift.y == 218 && m.y == 224);
        // Reaching x 370 walks him off the lift on the middle level.
        e.hold(RIGHT, "Marty off the elevator", () -> m.x >= 370);
        e.place(60, 352);
        // Once Marty is on the floor at y 352, the lift comes down to 346, the same 6-pixel
        // offset.
        waitFor("the elevator following him down", () -> lift.y == 346);
        assertEquals(352, m.y);
    }

    @Test
    public void theGeneratorTurnsActiveAndItsFireballHurts() throws Exception {
        e = Emulator.start();
        e.playStage(3);
        BBSSprite generator = e.smart(Generator.class).rSprite[0];
        e.place(170, 352);
        waitFor("the generator active", () -> generator.state == 2);
        waitFor("Marty hurt", () -> e.energy().energy < 100);
        BBSSprite m = e.marty();
        // The generator still being in state 2 while Marty is in state 10 at frame 2 or later
        // shows that his fall keeps animating inside the fireball.
        waitFor("his fall playing on in the fireball", () -> generator.state == 2 && m.state == 10 && m.seqFrame >= 2);
        waitFor("the generator idle again", () -> generator.state == 1);
    }

    @Test
    public void meetingMumWins() throws Exception {
        e = Emulator.start();
        e.playStage(3);
        e.place(480, 96);
        // gameState 9 alone is not enough; the kid's win flag must also be set.
        waitFor("the win", () -> e.game.gameState == 9 && e.kid().win);
        assertTrue(e.energy().timerOff);
        waitForPixel("the end picture", 5, 215, 0xB8860B);
    }
}

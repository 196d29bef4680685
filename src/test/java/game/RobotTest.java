/*
 * Tests the three robots: robot 1 turns toward Marty, walks, shoots and dies, a robot turns back
 * at the end of its floor, a robot's shot knocks Marty off the bar, and robot 3 shoots in an arc.
 * Robot health starts at 100, and the first hit shows the cost per hit for each kind: 50, 25 and
 * 20, which means two, four and five hits.
 */
package game;

import bbs.framework.library.BBSSprite;

import org.junit.Test;

import res.smarts.*;

import static game.Emulator.*;
import static org.junit.Assert.*;

/** Job 9: the robots. */
public class RobotTest extends Playing {
    /**
     * Reads the robot's health field by name, since the tests only have the robot as an Object.
     */
    private int health(Object robot) throws Exception {
        return (Integer) get(robot, "health");
    }

    @Test
    public void robot1TurnsWalksAndShootsMartyAndDiesOfTwoHits() throws Exception {
        e = Emulator.start();
        e.playStage(1);
        e.place(112, 192);
        waitFor("the gun taken", () -> e.energy().hasGun);
        Robot1 robot = e.smart(Robot1.class);
        BBSSprite r = robot.rSprite[0];
        e.place(480, 192);
        waitFor("the robot turned to Marty", () -> r.faceTo == -1);
        waitFor("the robot walking to Marty", () -> r.x < 610);
        waitFor("the robot's shot", () -> robot.rSprite[1].visible);
        // One robot hit takes energy from 100 to 90.
        waitFor("the hit costing 10 energy", () -> e.energy().energy == 90);
        // Nine pixels starting at x 66 are sampled: indices 0 and 4 must still show the bar colour
        // and index 5 must be 0.
        waitFor("the energy bar drained by a tenth", () -> {
            int[] bar = e.pixels(66, 14, 9);
            return bar[0] == 0xFF0000 && bar[4] == 0xFF0000 && bar[5] == 0;
        });
        // The robot is set to x 640 before shootUntil aims at its sprite.
        r.x = 640;
        e.shootUntil(robot.rSprite[0], "the first hit", () -> health(robot) < 100);
        // Exactly 50 after one hit shows each hit costs half, so the robot is still alive and the
        // second hit kills it.
        assertEquals(50, health(robot));
        assertTrue((Boolean) get(robot, "alive"));
        e.shootUntil(robot.rSprite[0], "the second hit", () -> health(robot) < 50);
        waitFor("the robot dead", () -> !(Boolean) get(robot, "alive"));
    }

    @Test
    public void aRobotTurnsBackAtTheEndOfItsFloor() throws Exception {
        e = Emulator.start();
        e.playStage(1);
        BBSSprite r = e.smart(Robot1.class).rSprite[0];
        e.place(250, 192);
        r.x = 400;
        // Set at x 400 and walking left, the robot first passes below x 362. The test then waits
        // for it to face right and return to 362 or more, still at floor height 192.
        waitFor("the robot at the pit", () -> r.x < 362);
        waitFor("the robot walking back", () -> r.faceTo == 1 && r.x >= 362);
        assertEquals(192, r.y);
    }

    @Test
    public void robot2TakesFourHits() throws Exception {
        e = Emulator.start();
        e.playStage(2);
        Robot2 robot = e.smart(Robot2.class);
        e.shootUntil(robot.rSprite[0], "the first hit", () -> health(robot) < 100);
        // 100 down to 75 means 25 per hit.
        assertEquals(75, health(robot));
    }

    @Test
    public void aShotMakesMartyDropFromTheBar() throws Exception {
        e = Emulator.start();
        e.playStage(2);
        BBSSprite m = e.marty();
        e.place(400, 160);
        waitFor("Marty hanging", () -> m.state == 7);
        waitFor("the robot's hit", () -> e.energy().energy < 100);
        // Marty's y must return to the floor at 192 and his state must leave hanging (7).
        waitFor("Marty dropped to the floor", () -> m.y == 192 && m.state != 7);
    }

    @Test
    public void robot3ShootsInAnArcAndTakesFiveHits() throws Exception {
        e = Emulator.start();
        e.playStage(3);
        Robot3 robot = e.smart(Robot3.class);
        BBSSprite shot = robot.rSprite[1];
        e.place(440, 224);
        waitFor("the robot's shot", () -> shot.visible && shot.state == 1);
        int y = shot.y;
        // A drop of more than 10 pixels shows the arc. An explosion (state 2) also ends the wait,
        // in case the shot lands first.
        waitFor("the shot falling", () -> shot.y > y + 10 || shot.state == 2);
        robot.rSprite[0].x = 546;
        e.shootUntil(robot.rSprite[0], "the first hit", () -> health(robot) < 100);
        // 100 down to 80 means 20 per hit.
        assertEquals(80, health(robot));
    }
}

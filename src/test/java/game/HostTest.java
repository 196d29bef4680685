/*
 * Checks the main game's dealings with its host: pausing when another screen is shown, the touch
 * pad turning pointer presses into keys, soundPlayer playing a WAV from bytes, and the ad client
 * taking its link from an HTTP reply or falling back to a default. The ad test routes requests
 * through a local server set up as the HTTP proxy.
 */
package game;

import bbs.framework.helper.BBSAdClient;
import bbs.framework.helper.BBSKeys;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.After;
import org.junit.Test;

import res.smarts.Energy;

import static game.Emulator.*;
import static org.junit.Assert.*;

/** Jobs 15, 16, 23 and 24: pause, the touch pad, soundPlayer and the ad client. */
public class HostTest extends Playing {
    /**
     * Proxy settings are JVM-wide system properties, so they are cleared after each test to keep
     * later HTTP calls off the test's port.
     */
    @After
    public void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void hidingTheGameWhilePlayingPausesItAndShowingItResumes() throws Exception {
        e = Emulator.start();
        e.playStage(1);
        Display display = Display.getDisplay(e.midlet);
        // Showing another screen hides the game canvas, which should move it into gameState 6.
        display.setCurrent(new Form("elsewhere"));
        waitFor("the pause", () -> e.game.gameState == 6);
        // While paused, the timer, the player's x and a robot moved to x 300 must all stay put for
        // a game second, showing that neither the timer nor the sprites are updated.
        int timer = Energy.timer, x = e.marty().x;
        e.smart(res.smarts.Robot1.class).rSprite[0].x = 300;
        long now = e.game.currentTimeMillis;
        // The game clock keeps running during the pause; only the stage stands still.
        waitFor("a second passing", () -> e.game.currentTimeMillis > now + 1000);
        assertEquals(timer, Energy.timer);
        assertEquals(x, e.marty().x);
        assertEquals(300, e.smart(res.smarts.Robot1.class).rSprite[0].x);
        display.setCurrent(e.game);
        waitFor("the game resumed", () -> e.game.gameState == 5);
        waitFor("the timer running", () -> Energy.timer < timer);
    }

    @Test
    public void aTapShowsTheTouchPadWhoseZonesActAsTheKeys() throws Exception {
        e = Emulator.start();
        e.playStage(1);
        // The first tap both shows the pad and acts as a key; (160, 190) is the same zone as the
        // right key below.
        e.display().pointerPressed(160, 190);
        waitFor("the pad drawn", () -> e.pixel(118, 160) == 0xC8C864);
        waitFor("Marty walking right", () -> e.marty().x > 60);
        e.display().pointerReleased(160, 190);
        BBSKeys kcol = (BBSKeys) get(e.game, "kcol");
        // zones and keys are parallel arrays; the wait joins every pressed key flag into one
        // string, so it matches only when exactly that one key is down.
        int[][] zones = {{80, 180}, {120, 140}, {120, 200}, {120, 175}, {40, 175}, {160, 190}};
        String[] keys = {"left", "up", "down", "fire", "game_a", "right"};
        for (int cnt = 0; cnt < zones.length; cnt++) {
            int[] zone = zones[cnt];
            String key = keys[cnt];
            e.display().pointerPressed(zone[0], zone[1]);
            waitFor(key, () -> key.equals((kcol.left ? "left" : "") + (kcol.up ? "up" : "") + (kcol.down ? "down" : "")
                    + (kcol.fire ? "fire" : "") + (kcol.game_a ? "game_a" : "") + (kcol.right ? "right" : "")));
            e.display().pointerReleased(zone[0], zone[1]);
        }
        // The pad hides once 5000 ms of game time have passed since lastTouch.
        waitFor("the pad hidden after 5 s", () -> e.game.currentTimeMillis - (Long) get(e.game, "lastTouch") >= 5000 && e.pixel(118, 160) != 0xC8C864);
    }

    @Test
    public void soundPlayerPlaysAWavHeldInAByteArray() throws Exception {
        InputStream in = getClass().getResourceAsStream("/res/sounds/ah.wav");
        // available() is taken as the whole length, and the following check confirms that one read
        // filled the array.
        byte[] wav = new byte[in.available()];
        assertEquals(wav.length, in.read(wav));
        Vector<String> events = new Vector<String>();
        soundPlayer player = new soundPlayer(wav);
        player.p.addPlayerListener((p, event, data) -> events.add(event));
        player.play();
        waitFor("the end of the sound", () -> events.contains("endOfMedia"));
    }

    @Test
    public void theAdClientKeepsTheAdServersUrlOrElseTheDefaultLink() throws Exception {
        e = Emulator.start();
        // Port 0 lets the system pick a free port; the server answers every request with a link
        // and a text separated by a bar.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        Vector<String> asked = new Vector<String>();
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            byte[] ad = "http://ad.example/play|Play more games".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, ad.length);
            OutputStream out = exchange.getResponseBody();
            out.write(ad);
            out.close();
        });
        server.start();
        try {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
            BBSAdClient client = new BBSAdClient(e.kid());
            // With the proxy set, the ad client's request reaches this server, and the client
            // keeps the part before the bar.
            assertTrue(client.getAnAd(1));
            assertEquals("http://ad.example/play", client.adUrl);
            assertTrue(asked.get(0).startsWith("http://ads.playhouse.example/getad/default.aspx?game=despicable"));
        } finally {
            server.stop(0);
        }
        // A port that was opened and then closed refuses connections, so the client's request
        // fails and it must keep its default link.
        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        closed.close();
        BBSAdClient client = new BBSAdClient(e.kid());
        client.getAnAd(1);
        assertEquals("http://playhouse.example/javavisit/?game=despicable&billboard=1", client.adUrl);
    }
}

package game;

import org.junit.After;

/** A test that plays a MIDlet in the emulator, ended after each test. */
public abstract class Playing {
    protected Emulator e;

    @After
    public void stop() {
        // Null when a test failed before starting the emulator; otherwise the MIDlet ends so the
        // next test starts fresh.
        if (e != null) e.stop();
    }
}

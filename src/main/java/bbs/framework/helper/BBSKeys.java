package bbs.framework.helper;

/**
 * Holds the state of the keys, each one assigned to a game action.
 */
public final class BBSKeys {

    /**
     * Up key status.
     */
    public boolean up = false;
    /**
     * Down key status.
     */
    public boolean down = false;
    /**
     * Left key status.
     */
    public boolean left = false;
    /**
     * Right key status.
     */
    public boolean right = false;
    /**
     * Main fire key status.
     */
    public boolean fire = false;
    /**
     * Alternate fire key status.
     */
    public boolean lfire = false;
    /**
     * Game-a key status.
     */
    public boolean game_a = false;
    /**
     * Game-b key status.
     */
    public boolean game_b = false;
    /**
     * Game-c key status.
     */
    public boolean game_c = false;
    /**
     * Game-d key status.
     */
    public boolean game_d = false;

    /**
     * Releases all keys.
     */
    public void clear() {
        // All ten flags go false; any new key field must be reset here too, or it survives a
        // clear.
        up = false;
        down = false;
        left = false;
        right = false;
        fire = false;
        lfire = false;
        game_a = false;
        game_b = false;
        game_c = false;
        game_d = false;
    }
}

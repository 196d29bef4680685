package bbs.framework.models;

import bbs.framework.game.BBSSmartGame;
import bbs.framework.library.BBSSprite;
import bbs.framework.library.BBSTile;

/**
 * Builds the objects of a level and decides how they meet the tiles and each other.
 */
public abstract class BBSObjectFactory {

    /**
     * Creates the level object described by one line of the level file and adds it to the game.
     * @param game BBSSmartGame
     * @param params String[] the object type name followed by its arguments
     * @param id int index of the line
     */
    public abstract void objectFactory(BBSSmartGame game, String[] params, int id);

    /**
     * Probes the tile map around a sprite.
     * @param caller BBSSprite
     * @param tiles BBSTile
     * @param direction int (the kind of probe)
     * @return int (tile found at the probe point)
     */
    public abstract int checkTileInteraction(BBSSprite caller, BBSTile tiles, int direction);

    /**
     * Checks whether two sprites are close enough to interact.
     * @param caller BBSSprite
     * @param target BBSSprite
     * @param type int (the type of interaction)
     * @return boolean
     */
    public abstract boolean checkSpriteInteraction(BBSSprite caller, BBSSprite target, int type);
}

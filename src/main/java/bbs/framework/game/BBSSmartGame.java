package bbs.framework.game;

import bbs.framework.helper.BBSFunctions;
import bbs.framework.interfaces.BBSIGame;
import bbs.framework.models.BBSGame;
import bbs.framework.models.BBSObjectFactory;
import bbs.framework.models.BBSSmartSprite;
import bbs.framework.starter.BBSStarter;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Common layer to implement an stand-alone game class.
 * Includes the BBSObjectFactory and smart sprite handling.
 */
public abstract class BBSSmartGame extends BBSGame implements BBSIGame {

    /**
     * Array with the smart sprites of the current level.
     */
    public BBSSmartSprite[] smarts;
    /**
     * Staging list filled by addSmart; createSmarts copies it into smarts and empties it, so
     * sprites added later wait for the next createSmarts.
     */
    private Vector smrt = new Vector();

    /**
     * Object Factory.
     */
    public BBSObjectFactory factory = getObjectFactory();

    /**
     * Class Constructor.
     *
     * @param inst This is the microlet instance, needed by the Canvas constructor.
     */
    public BBSSmartGame(BBSStarter inst) {
        // Field initializers, including factory = getObjectFactory(), run after this call returns
        // but before the subclass's own fields are set, so an override must not rely on them.
        super(inst);
    }

    /**
     * To create a your-own, specific BBSObjectFactory.
     * @return BBSObjectFactory to be used in the game.
     */
    protected abstract BBSObjectFactory getObjectFactory();

    /**
     * Runs the animation of every smart sprite in the current level,
     * unless the game state is 6.
     * @param time time passed to each sprite animation
     */
    protected final void doSmarts(int time) {
        // In state 6 no smart sprite animates; drawing is not affected by this check.
        if (gameState != 6) {
            if (smarts != null) {
                for (int cnt = 0; cnt < smarts.length; cnt++) {
                    // Every entry of smarts must be non-null, or this throws.
                    smarts[cnt].doAnimation(this, time);
                }
            }
        }
    }

    /**
     * Executes the smart sprites actions.
     */
    public final void classAnimation(int time) {
        doSmarts(time);
    }

    /**
     * Smart sprites layer draw.
     * @param series list of the smart sprites.
     * @param g Graphics object passed by the OS to draw graphics.
     * @param zorder Drawing order.
     * @param tx if is a tile layer, x location.
     * @param ty if is a tile layer, y location.
     * @see BBSSmartSprite#draw
     */
    protected final void drawSmarts(BBSSmartSprite[] series, Graphics g, int zorder, int tx, int ty) {
        if (series != null) {
            for (int cnt = 0; cnt < series.length; cnt++) {
                if (series[cnt].zorder == zorder) {
                    if (series[cnt].rSprite != null) {
                        for (int subcnt = 0; subcnt < series[cnt].rSprite.length; subcnt++) {
                            // Layer 0 is drawn tile by tile: an instance is drawn only in the tile
                            // its pixel position divides down to, e.g. x = 37 with tileWidth 16
                            // gives column 2. Other layers draw every instance regardless of tx
                            // and ty.
                            if (zorder != 0 || (zorder == 0 && tx == series[cnt].rSprite[subcnt].x / tileSet.tileWidth && ty == series[cnt].rSprite[subcnt].y / tileSet.tileHeight)) {
                                series[cnt].draw(this, g, subcnt);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
      * Smart sprites layer draw.
      * @param series list of the smart sprites.
      * @param g Graphics object passed by the OS to draw graphics.
      * @see BBSSmartSprite#draw
      */
    protected final void drawSmartSeries(BBSSmartSprite[] series, Graphics g) {
        if (series != null) {
            for (int cnt = 0; cnt < series.length; cnt++) {
                if (series[cnt].rSprite != null) {
                    for (int subcnt = 0; subcnt < series[cnt].rSprite.length; subcnt++) {
                        series[cnt].draw(this, g, subcnt);
                    }
                }
            }
        }
    }

    /**
     * Interaction with the smart sprites.
     * Asks every other smart sprite of the game to interact with the given one,
     * stopping at the first one that returns a positive value.
     * @param sprite Smart sprite the others interact with.
     * @param action Type of action, this information will depend of every smart sprite
     * necessity.
     * @return Positive if a smart sprite has responded.
     */
    public final int interract(BBSSmartSprite sprite, int action) {
        int ret = 0;

        if (smarts != null) {
            // A sprite with the caller's id is skipped so it never answers itself. The assignment
            // inside the condition keeps the last result, so ret is the first positive answer,
            // else the last non-positive one; it stays 0 if smarts is null or empty.
            for (int cnt = 0; (cnt < smarts.length) && ((smarts[cnt].id == sprite.id) || (ret = smarts[cnt].interract(this, sprite, action)) <= 0); cnt++) {
            }
        }
        return ret;
    }

    /**
     * Level loading function.
     * Reads the objects/stage file of the level and splits it into rows
     * of comma-separated values.
     *
     * @return A string matrix with the object information.
     */
    protected final String[][] loadObjects(int level) {
        String line[];
        // Level 3 reads objects/stage3.lev; rows are split on "\r\n" only, and fields on commas.
        byte content[] = BBSFunctions.loadData(this, "objects/stage" + String.valueOf(level) + ".lev");
        line = BBSFunctions.splitString(new String(content), "\r\n");
        // References are dropped early so the file buffer can be collected before the matrix
        // grows.
        content = null;
        String part[];
        String objs[][] = new String[line.length][];

        for (int cnt = 0; cnt < line.length; cnt++) {
            part = BBSFunctions.splitString(line[cnt], ",");
            objs[cnt] = new String[part.length];
            System.arraycopy(part, 0, objs[cnt], 0, part.length);
        }

        line = null;
        part = null;
        return objs;
    }

    /**
     * This function is used to add the smart sprites in the game.
     * Special Note: Every smart sprite need a different id, this one is match to index in the array.
     * @param smart Smart sprite to be added.
     */
    public void addSmart(BBSSmartSprite
            smart) {
        // getSmart reads position id - 1, so sprites must be added in id order starting at 1.
        smrt.addElement(smart);
    }

    /**
     * Get a sprite from the sprite series.
     * @return BBSSmartSprite Smart sprite.
     */
    public BBSSmartSprite getSmart(int id) {
        // Reads the staging list, not smarts; once createSmarts has emptied it, this throws
        // ArrayIndexOutOfBoundsException.
        return (BBSSmartSprite) smrt.elementAt(id - 1);
    }

    /**
     * Finishes current level smart sprite series creation.
     */
    protected final void createSmarts() {
        smarts = new BBSSmartSprite[smrt.size()];
        // Copy before clearing; the order matters because removeAllElements empties the source.
        smrt.copyInto(smarts);
        smrt.removeAllElements();
    }

    /**
     * Clear all the smarts from the memory.
     */
    public void clearCache() {
        // Only the finished array is dropped; sprites still waiting in the staging list remain.
        smarts = null;
        super.clearCache();
    }

    //layers draw functions
    /**
     * Draws the smart sprites, this method is used in the sprite layer.
     * @param g Graphics object passed by the OS to draw graphics.
     * @param tx Horizontal tile. Used to draw the same horizontal line.
     * @param ty Vertical tile. Used to draw the same vertical line.
     */
    public final void drawSpriteLayerSprites(Graphics g, int tx, int ty) {
        drawSmarts(smarts, g, 0, tx, ty);
    }

    /**
     * Draws the smart sprites, this method is used in the other layers.
     * @param g Graphics object passed by the OS to draw graphics.
     * @param zorder drawing order position.
     */
    public final void drawLayerSprites(Graphics g, int zorder) {
        // Passing 0 for the tile makes no difference here, since tiles are only checked on layer
        // 0.
        drawSmarts(smarts, g, zorder, 0, 0);
    }
}

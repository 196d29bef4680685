package bbs.framework.game;

import bbs.framework.interfaces.BBSIGame;
import bbs.framework.models.BBSGame;
import bbs.framework.starter.BBSStarter;

/**
 * Common layer to implement an stand-alone game class.
 */
public abstract class BBSBlankGame extends BBSGame implements BBSIGame {
    /**
     * Adds nothing to BBSGame; concrete subclasses must implement every BBSIGame method
     * themselves.
     */
    public BBSBlankGame(BBSStarter inst) {
        super(inst);
    }
}

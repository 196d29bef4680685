package bbs.framework.helper;

import bbs.framework.models.BBSGame;

/**
 * One of the game's loops, running in a thread of its own from the moment it is created.
 */
public class BBSThreading extends Thread {

    /**
     * Animation loop (BBSGame.doAnim).
     */
    public static final int tAnim = 1;
    /**
     * Drawing loop (BBSGame.doDraw).
     */
    public static final int tDraw = 2;
    /**
     * Sound loop (BBSGame.doPlay).
     */
    public static final int tPlay = 3;

    private BBSGame game;
    private int type;

    /**
     * Creates the thread and starts it.
     *
     * @param game Game whose loop runs in this thread.
     * @param type Loop type: tAnim, tDraw or tPlay.
     */
    public BBSThreading(BBSGame game, int type) {
        this.game = game;
        this.type = type;
        start();
    }

    /**
     * Runs the game's loop until the game ends it.
     */
    public void run() {
        switch (type) {
            case tAnim:
                game.doAnim();
                break;
            case tDraw:
                game.doDraw();
                break;
            case tPlay:
                game.doPlay();
                break;
        }
    }
}

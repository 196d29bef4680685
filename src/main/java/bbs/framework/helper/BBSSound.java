package bbs.framework.helper;

import bbs.framework.models.BBSGame;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Simplification for keep sounds in memory.
 * Sounds are marked to play or to stop, and the marks are processed
 * together by playSounds.
 */
public class BBSSound {

    /**
     * Instances hash table.
     */
    public static Hashtable sounds = new Hashtable();
    /**
     * Sound list in the current game.
     */
    public static Vector sList = new Vector();
    /**
     * J2ME sound player.
     */
    public Player player;
    /**
     * Start play sound time.
     */
    public long playTime = 0;
    /**
     * True if is a music loop, false for a fx stream
     */
    public boolean isMusic = false;

    /**
     * Loads a sound, or rewinds it if it is already loaded.
     *
     * @param game BBSGame instance.
     * @param file Sound file name in res/sounds.
     * @param isMidi Type of the sound, true if is midi, else a wav.
     */
    public static void loadSound(BBSGame game, String file, boolean isMidi) {
        // A sound that is already loaded is only rewound, and isMidi is ignored for it.
        if (!sounds.containsKey(file)) {
            BBSSound sound = new BBSSound();
            sound.isMusic = isMidi;
            try {
                if (isMidi) {
                    sound.player = Manager.createPlayer(game.instance.getClass().getResourceAsStream("/res/sounds/" + file + ".mid"), "audio/midi");
                    // -1 makes MIDI music loop without end.
                    sound.player.setLoopCount(-1);
                } else {
                    sound.player = Manager.createPlayer(game.instance.getClass().getResourceAsStream("/res/sounds/" + file + ".wav"), "audio/x-wav");
                }
                sound.player.prefetch();
                VolumeControl volumeControl = (VolumeControl) sound.player.getControl("VolumeControl");
                // If getting the volume control fails, the exception is swallowed, but the player
                // is still registered below.
                volumeControl.setLevel(80);
            } catch (Exception ex) {
            }
            // Only sounds whose player was created are registered; a missing file is silently
            // skipped.
            if (sound.player != null) {
                sounds.put(file, sound);
                sList.addElement(file);
            }
        } else {
            try {
                ((BBSSound) sounds.get(file)).player.setMediaTime(0L);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Marks a sound to play.
     *
     * @param game BBSGame instance (here we get the current time in miliseconds).
     * @param file Sound file name, will be asigned a time with "currentTimeMillis"
     */
    public static void playSound(BBSGame game, String file) {
        // An unknown file throws NullPointerException here, which is swallowed.
        try {
            ((BBSSound) sounds.get(file)).playTime = game.currentTimeMillis;
        } catch (Exception ex) {
        }
    }

    /**
     * Marks a sound to stop.
     *
     * @param game BBSGame instance.
     * @param file Sound file name to be stopped.
     */
    public static void stopSound(BBSGame game, String file) {
        try {
            ((BBSSound) sounds.get(file)).playTime = -1;
        } catch (Exception ex) {
        }
    }

    /**
     * Plays the sounds marked recently and stops the ones marked to stop.
     *
     * @param game BBSGame instance, which contains the sound list.
     */
    public static void playSounds(BBSGame game) {
        BBSSound sound;
        for (int cnt = 0; cnt < sList.size(); cnt++) {
            try {
                sound = (BBSSound) sounds.get(sList.elementAt(cnt));
                // A negative playTime is the stop mark set by stopSound.
                if (sound.playTime < 0) {
                    if (sound.player.getState() == Player.STARTED) {
                        sound.player.stop();
                    }
                } else {
                    // only marks from the last 400 ms are played
                    if (game.currentTimeMillis - sound.playTime < 400) {
                        if (sound.isMusic ? game.music : game.soundfx) {
                            if (sound.player.getState() != Player.STARTED) {
                                sound.player.start();
                                // Effects block until they finish, so they play one after another;
                                // music returns at once.
                                while ((!sound.isMusic) && sound.player.getState() == Player.STARTED) {
                                    Thread.yield();
                                }
                            }
                        }
                    }
                }
                // Every mark is cleared after one pass, whether it was played or not.
                sound.playTime = 0;
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Stops the sounds marked to stop that are still playing, clears
     * their stop mark, and waits until they have stopped.
     *
     * @param game BBSGame instance, which contains the sound list.
     */
    public static void stopSounds(BBSGame game) {
        BBSSound sound;
        for (int cnt = 0; cnt < sList.size(); cnt++) {
            try {
                sound = (BBSSound) sounds.get(sList.elementAt(cnt));
                if (sound.playTime < 0) {
                    if (sound.player.getState() == Player.STARTED) {
                        // Only sounds that are still started lose their stop mark; others keep it
                        // for playSounds.
                        sound.playTime = 0;
                        sound.player.stop();
                        while (sound.player.getState() == Player.STARTED) {
                            Thread.yield();
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Remove the sounds from the hash.
     *
     * @param game BBSGame instance, which contains the sound list.
     */
    public static void removeSounds(BBSGame game) {
        for (int cnt = 0; cnt < sList.size(); cnt++) {
            try {
                Player p = ((BBSSound) sounds.get(sList.elementAt(cnt))).player;
                p.stop();
                p.close();
                p.deallocate();
                p = null;
            } catch (Exception ex) {
            }
        }
        // Clearing after the loop keeps sList valid while it is being iterated.
        sounds.clear();
        sList.removeAllElements();
    }
}

/*
 * Wraps a WAV byte array in a MIDP media player on a thread that the constructor starts. play
 * starts the player only when it is not already in the STARTED state.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class soundPlayer extends Thread {

	public Player p;
	boolean loop = false;

	/**
	 * Constructor
	 * @param buffer byte[] wav data
	 */
	protected soundPlayer(byte[] buffer) {
		try {
			ByteArrayInputStream playStream = new ByteArrayInputStream(buffer);
			// If creation fails, the exception is printed and p stays null.
			p = Manager.createPlayer(playStream, "audio/x-wav");
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (MediaException ex) {
			ex.printStackTrace();
		}

		start();
	}

	public void run() {
		while (loop) {
			try {
				sleep(100);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}

	public void play() {
		int state = p.getState();
		if(state != Player.STARTED) {
			try {
				p.start();
			} catch (MediaException ex) {
				ex.printStackTrace();
			}
		}
	}
}

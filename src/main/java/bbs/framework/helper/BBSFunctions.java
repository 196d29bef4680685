package bbs.framework.helper;

import bbs.framework.models.BBSGame;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Common functions used by the framework and the games.
 */
public final class BBSFunctions {

    /**
     * Reads a whole resource file.
     *
     * @param game BBSGame instance.
     * @param file File name in res.
     * @return Bytes of the file, null if it cannot be read.
     */
    public static byte[] loadData(BBSGame game, String file) {
        byte[] data = null;
        try {
            InputStream is = game.getClass().getResourceAsStream("/res/" + file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }
            is.close();
            data = bos.toByteArray();
        } catch (Exception ex) {
        }
        return data;
    }

    /**
     * Splits a text at any of the separator characters, dropping empty pieces.
     *
     * @param text Text to split.
     * @param separators Separator characters.
     * @return Pieces of the text.
     */
    public static String[] splitString(String text, String separators) {
        Vector parts = new Vector();
        int start = 0;
        for (int cnt = 0; cnt <= text.length(); cnt++) {
            if (cnt == text.length() || separators.indexOf(text.charAt(cnt)) >= 0) {
                if (cnt > start) {
                    parts.addElement(text.substring(start, cnt));
                }
                start = cnt + 1;
            }
        }
        String[] ret = new String[parts.size()];
        parts.copyInto(ret);
        return ret;
    }

    /**
     * Loads an image from res.
     *
     * @param file File name in res.
     * @return Image, null if it cannot be loaded.
     */
    public static Image loadImage(String file) {
        try {
            return Image.createImage("/res/" + file);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Hands an url to the device (browser, call...).
     *
     * @param midlet MIDlet instance.
     * @param url Url to open.
     */
    public static void callUrl(MIDlet midlet, String url) {
        try {
            midlet.platformRequest(url);
        } catch (Exception ex) {
        }
    }

    /**
     * Sign of a value.
     *
     * @param value Value.
     * @return -1, 0 or 1.
     */
    public static int getSign(int value) {
        if (value > 0) {
            return 1;
        }
        if (value < 0) {
            return -1;
        }
        return 0;
    }

    /**
     * Holds a value within limits.
     *
     * @param value Value.
     * @param min Lowest value.
     * @param max Highest value.
     * @return Value held within min..max.
     */
    public static int minMax(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}

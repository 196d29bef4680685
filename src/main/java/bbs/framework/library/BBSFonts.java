package bbs.framework.library;

import bbs.framework.helper.BBSFunctions;
import bbs.framework.models.BBSGame;

import javax.microedition.lcdui.Image;

/**
 * Class untuk memuat font
 *
 */
public class BBSFonts {
	/**
	 * Kumpulan huruf dalam font
	 */
	public String letters = "";
	/**
	 * Peta font
	 */
	public int[][] map;
	/**
	 * Kumpulan image untuk font
	 */
	public Image fontSet;
	
	/**
	 * Konstruktor
	 * @param g Objek yang berinteraksi dengan engine
	 * @param file nama file font yang akan dibuat
	 */
	public BBSFonts(BBSGame g, String file) {
		try {
			// Layout: a two-byte big-endian description length (bytes 1 and 44 give 300), the
			// bit-inverted description, then the image bytes. Any failure is swallowed, so map may
			// stay null.
			byte[] data = BBSFunctions.loadData(g, "fonts/"+file+".sff");
			// Dapatkan panjang deskripsi tilemap
			int len = (data[0] & 0xFF) * 256 + (data[1] & 0xFF);
			// Invert data tilemap
			for(int cnt = 2; cnt < 2+len; cnt++)
				data[cnt] ^= 0xFFFFFFFF;
			// Dapatkan image tileset
			fontSet = Image.createImage(data, 2+len, data.length - len - 2);

			String dataDesc = "";
			try {
				// Coba baca deskripsi font sebagai string dengan encoding UTF-8
				dataDesc = new String(data, 2, len, "UTF-8");
			}
			catch(Exception e) {
			}
			data = null;

			// Dapatkan panjang peta tilemap
			String[] lines = BBSFunctions.splitString(dataDesc,"\r\n");
			map = new int[lines.length][];
			dataDesc = null;
			// Looping untuk semua baris
			for(int cnt = 0; cnt < lines.length; cnt++) {
				// Bagi dan baca satu baris menjadi beberapa bagian
				String[] ds = BBSFunctions.splitString(lines[cnt],"\t");
				// Other lines leave a null row in map and add no letter, so letter positions match
				// map rows only when every line has five fields.
				if(ds.length == 5) {
					// Isi tilemap
					int[] mp = new int[4];
					mp[0] = Integer.parseInt(ds[1]); // Data x
					mp[1] = Integer.parseInt(ds[2]); // Data y
					mp[2] = Integer.parseInt(ds[3]); // Data lebar
					mp[3] = Integer.parseInt(ds[4]); // Data tinggi

					letters += ds[0]; // Huruf asli
					map[cnt] = mp;
				}
			}
			lines = null;
		} catch (Exception e) {
			// Error
		}
		// Jalankan pembersih sampah untuk pengoptimalan memori
		System.gc();
	}
	
}

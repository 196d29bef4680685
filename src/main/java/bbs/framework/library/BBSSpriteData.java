package bbs.framework.library;

import bbs.framework.helper.BBSFunctions;
import bbs.framework.models.BBSGame;

import javax.microedition.lcdui.Image;

/**
 * Class untuk memuat sprite dalam game
 *
 */
public class BBSSpriteData {
	/**
	 * Peta sprite
	 */
	public int[][] map;
	/**
	 * Kumpulan image sprite
	 */
	public Image spriteSet;
	/**
	 * Jumlah frame dalam sprite
	 */
	public int frames;
	/**
	 * Lebar masing-masing frame dalam sprite (piksel)
	 */
	public int width;
	/**
	 * Tinggi masing-masing frame dalam sprite (piksel)
	 */
	public int height;
	
	/**
	 * Konstruktor
	 * @param g Objek yang berinteraksi dengan engine
	 * @param file String berisi nama file sprite
	 */
	public BBSSpriteData(BBSGame g, String file) {
		// Same layout as fonts: a two-byte big-endian length, the inverted description, then the
		// image bytes. Errors propagate to the caller.
		byte[] data = BBSFunctions.loadData(g, file);
		// Dapatkan panjang deskripsi sprite
		int len = (data[0] & 0xFF) * 256 + (data[1] & 0xFF);
		// Invert data sprite
		for(int cnt = 2; cnt < 2+len; cnt++)
			data[cnt] ^= 0xFFFFFFFF;
		// Dapatkan image sprite
		spriteSet = Image.createImage(data, 2+len, data.length - len - 2);

		String dataDesc = "";
		try {
			// Coba baca deskripsi sprite sebagai string dengan encoding UTF-8
			dataDesc = new String(data, 2, len, "UTF-8");
		}
		catch(Exception e) {
		}
		data = null;

		// Dapatkan panjang peta sprite
		String[] lines = BBSFunctions.splitString(dataDesc,"\r\n");
		// Siapkan memori untuk menampung map
		map = new int[lines.length-1][];
		dataDesc = null;
		// Looping untuk semua baris
		for(int cnt = 0; cnt < lines.length; cnt++) {
			// Bagi dan baca satu baris menjadi beberapa bagian
			String[] ds = BBSFunctions.splitString(lines[cnt],"\t");
			// Dapatkan properti sprite set
			if(ds.length == 3) {
				// The three-field line gives the sprite area size, which BBSSprite uses for
				// reference points and mirroring.
				frames = Integer.parseInt(ds[0]); // Jumlah frame total
				width = Integer.parseInt(ds[1]); // Lebar area sprite
				height = Integer.parseInt(ds[2]); // Tinggi area sprite
			}
			// Dapatkan map untuk masing-masing frame dalam sprite
			if(ds.length == 6) {
				// Line cnt goes to map[cnt-1] because map has one row fewer than lines, with the
				// header taken as the first line. The frames value is not used to size map.
				int[] mp = new int[6];
				mp[0] = Integer.parseInt(ds[0]); // Data shift x
				mp[1] = Integer.parseInt(ds[1]); // Data shift y
				mp[2] = Integer.parseInt(ds[2]); // Data lebar frame
				mp[3] = Integer.parseInt(ds[3]); // Data tinggi frame
				mp[4] = Integer.parseInt(ds[4]); // Data x
				mp[5] = Integer.parseInt(ds[5]); // Data y
				// Baris pertama adalah keterangan sheet, lewati/skip
				map[cnt-1] = mp;
			}
		}
		// Lepas memori untuk sementara waktu
		lines = null;
		// Jalankan pembersih sampah
		System.gc();
	}

}

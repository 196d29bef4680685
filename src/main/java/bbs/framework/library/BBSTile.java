package bbs.framework.library;

import bbs.framework.helper.BBSFunctions;
import bbs.framework.models.BBSGame;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Class untuk mengatur tile map
 *
 */
public final class BBSTile {
	private byte[] layers;
	private Image sets;
	/**
	 * Panjang tile map (sel)
	 */
	public int width;
	/**
	 * Tinggi tile map (sel)
	 */
	public int height;
	/**
	 * Panjang masing-masing sel map (piksel)
	 */
	public int tileWidth;
	/**
	 * Tinggi masing-masing sel map (piksel)
	 */
	public int tileHeight;
	/**
	 * Lokasi x layar terhadap map
	 */
	public int x;
	/**
	 * Lokasi y layar terhadap map
	 */
	public int y;
	/**
	 * Jumlah layer map yang digunakan
	 */
	public int guide;
	/**
	 * true jika aktif, false jika tidak
	 */
	public boolean ready = false;
	/**
	 * Lebar layar (dalam piksel)
	 */
	public int scw;
	/**
	 * Tinggi layar (dalam piksel)
	 */
	public int sch;
	/**
	 * Lebar map (dalam piksel)
	 */
	public int fullW;
	/**
	 * Tinggi map (dalam piksel)
	 */
	public int fullH;
	private boolean drawSubSprites;
	private int spriteLayer;
	private long focusUntil = 0;
	private int xfocus; 
	private int yfocus;
	private int layerSize;
	
	/**
	 * Bebaskan resource untuk tiles
	 */
	public void freeResources() {
		// With ready cleared, every method does nothing until createTiles runs again.
		ready = false;
		sets = null;
		layers = null;
	}

	/**
	 * Buat tile map untuk digunakan dalam game map-based
	 * Map di load dari nama file yang disimpan dalam folder
	 * tiles dengan format stage(stage).til
	 * <br><br>
	 * Misal jika diisi dengan nilai <u>stage</u> = 1
	 * maka file akan dicari stage1.til
	 * 
	 * @param g Objek yang berinteraksi dengan engine
	 * @param stage Nomor stage map yang hendak di load
	 * @param guideLayer Jumlah layer yang akan ditampilkan
	 * @param sx Lokasi awal x layar terhadap map
	 * @param sy Lokasi awal y layar terhadap map
	 * @param spriteLayer Layer tile dimana sprite berpijak
	 * @param subLayer default : false, mode di mana sprite bisa
	 * muncul diantara layer tile. Jika di-set false, sprite akan
	 * selalu muncul paling atas. Mode subLayer harus di-enable
	 * (nilai = true) apabila dalam mode isometric.
	 */
	public void createTiles(BBSGame g, int stage, int guideLayer, int sx, int sy, int spriteLayer, boolean subLayer) {
		x = sx;
		y = sy;
		drawSubSprites = subLayer;
		guide = guideLayer;
		scw = g.w;
		sch = g.h;
		// Layout: five unsigned header bytes (cells across, cells down, tile width, tile height,
		// tileset number), then layers of width*height bytes each, stored row by row.
		layers = BBSFunctions.loadData(g, "tiles/stage"+String.valueOf(stage)+".til");
		// Baca lebar tilemap dalam sel
		width = layers[0] & 0xFF;
		// Baca tinggi tilemap dalam sel
		height = layers[1] & 0xFF;
		// Baca lebar masing-masing sel tilemap dalam piksel
		tileWidth = layers[2] & 0xFF;
		// Baca tinggi masing-masing sel tilemap dalam piksel
		tileHeight = layers[3] & 0xFF;
		// Baca nomor tilemap
		int tilesetNo = layers[4] & 0xFF;
		sets = g.loadImage("tilesets/tileset"+String.valueOf(tilesetNo)+".png");
		layerSize = width*height;
		// These are static, so all BBSTile instances share them. The extra cell covers a partly
		// shown tile: 240/16+1 gives 16.
		sw = scw / tileWidth + 1; 
		sh = sch / tileHeight + 1; 
		tw = sets.getWidth() / tileWidth;
		th = sets.getHeight() / tileHeight;
		fullW = width * tileWidth;
		fullH = height * tileHeight;
		this.spriteLayer = spriteLayer;
		this.ready = true;
	}
	
	/**
	 * Kalkulasi tile
	 * @param g Game berjalan
	 */
	public void calcTile(BBSGame g) {
		// Call after a screen size change to refresh the visible cell counts.
		if(this.ready) {
			scw = g.w;
			sch = g.h;
			sw = scw / tileWidth + 1; 
			sh = sch / tileHeight + 1;
		}
	}

	/**
	 * Mengupdate posisi layar terhadap map 
	 * @param targetx x lokasi objek yang hendak di-follow
	 * @param targety y lokasi objek yang hendak di-follow
	 * @param timer Variable penghitung waktu
	 */
	public void doAnimation(int targetx, int targety, long timer) {
		// The camera keeps the target between 2/5 and 3/5 of the screen, moving by an eighth of
		// the excess, limited to 1 to 50 pixels per call. With scw 240, x 0 and targetx 200, the
		// excess over 144 is 56, so x grows by 7. Afterwards x and y are clamped to the map.
		if(this.ready) {
			// Jika dalam mode fokus (tidak melacak target)
			if(timer < focusUntil) {
				// While timer is below focusUntil, the focus point replaces the target.
				targetx = xfocus;
				targety = yfocus;
			}
			// Jika objek masuk di bagian kiri layar
			if(targetx < x + 2 * scw / 5)
				x += Math.min(-1,Math.max((targetx - x - (2 * scw / 5)) / 8,-50));
			// Jika objek masuk di bagian kanan layar
			if(targetx > x + 3 * scw / 5)
				x += Math.max(1,Math.min((targetx - x - (3 * scw / 5)) / 8,50));
			// Jika objek masuk di bagian atas layar
			if(targety < y + 2 * sch / 5)
				y += Math.min(-1,Math.max((targety - y - (2 * sch / 5)) / 8,-50));
			// Jika objek masuk di bagian bawah layar
			if(targety > y + 3 * sch / 5)
				y += Math.max(1,Math.min((targety - y - (3 * sch / 5)) / 8,50));
			// Buat layar agar tidak berada di luar map
			x = Math.min((width*tileWidth)-scw,Math.max(0,x));
			y = Math.min((height*tileHeight)-sch,Math.max(0,y));
		}
	}
	
	/**
	 * Memfokuskan layar pada posisi tertentu dan menjadikannya layar tetap
	 * @param xf Lokasi focus x
	 * @param yf Lokasi focus y
	 * @param timerTo Variable penghitung waktu saat focus berakhir
	 */
	public void focus(int xf, int yf, long timerTo) {
		xfocus = xf;
		yfocus = yf;
		focusUntil = timerTo;
	}
	
	/**
	 * Mengecek apakah sebuah objek tabrakan dengan tile yang diperiksa
	 * @param xp Lokasi objek relatif terhadap map
	 * @param yp Lokasi objek relatif terhadap map
	 * @return Nilai tile yang diperiksa
	 */
	public int checkCollision(int xp, int yp) {
		if(this.ready) {
			int tx = xp / tileWidth;
			int ty = yp / tileHeight;
			// Negative coordinates need their own test because division truncates toward zero: xp
			// -5 gives tx 0.
			if(xp < 0 || yp < 0 || tx > width-1 || ty > height-1)
				return 0;
			// The collision layer is layer number guide, and drawTiles only draws the layers
			// before it. Bytes are signed, so the value is masked to 1..255.
			if(layers[5+((guide-1)*layerSize)+(ty*width)+tx] != 0) {
				int rs = layers[5+((guide-1)*layerSize)+(ty*width)+tx]&0xFF;
				if(rs != 0)
					return rs;
			}
		}
		return 0;
	}
	
	/**
	 * Static scratch state shared by all instances. tw, th, sw and sh are set by createTiles and
	 * calcTile.
	 */
	static int xs;
	static int ys;
	static int fx;
	static int fy;
	static int tile;
	static int rept;
	static int tw, th, sw, sh;
	
	/**
	 * Menampilkan tile ke layar
	 * @param g Objek yang berinteraksi dengan engine
	 * @param p Objek graphics layar
	 * @param spriteLayer Layer dimana sprite berjalan
	 */
	public void drawTiles(BBSGame g, Graphics p, int spriteLayer) {
		if(this.ready) {
			// Posisi sel tertata
			xs = x / tileWidth;
			// With x 37 and tile width 16, xs is 2 and fx is -5, so the first column starts 5
			// pixels off screen.
			ys = y / tileHeight;
			// Posisi x absolut
			fx = -x % tileWidth;
			// Posisi y absolut
			fy = -y % tileHeight;
			// Gambar semua layer
			for(int cnt = 0; cnt < guide-1; cnt++) {
				rept = 1;
				// On the sprite layer, sprites with value -1 are drawn under the tiles. In
				// sub-layer mode a second pass draws sprites cell by cell after the tiles;
				// otherwise sprites with value 1 are drawn over the tiles.
				if(cnt == this.spriteLayer-1) {
					g.drawLayerSprites(p, -1);
					if(drawSubSprites)
						rept = 2;
				}
				// Cells are visited from the largest ty and tx down, so smaller cells cover larger
				// ones. Pass 2 also visits the margin cells outside the map.
				for(int rep=1; rep<=rept; rep++) {
					// Gambar dari bawah ke atas
					for(int ty = ys + sh + 4; ty >= ys - 2; ty--) {
						for(int tx = xs + sw + 2; tx >= xs - 2; tx--) {
							switch(rep) {
								case 1:
									// Skip render sel di luar map
									if(tx < xs || tx > (xs+sw) || tx < 0 || tx >= width
										|| ty < 0 || ty < ys || ty > ys+sh || ty >= height)
										continue;
									// Belum ada gambar apapun di dalam sel
									tile = layers[5+(cnt*layerSize)+(ty*width)+tx]&0xFF;
									// Tile n takes tileset cell n-1, counted row by row: with tw
									// 8, tile 10 is column 1, row 1.
									if(tile == 0)
										continue;
									p.drawRegion(sets,
										// Pilih gambar sesuai dengan indeks sel
										((tile - 1) % tw)*tileWidth,
										((tile - 1) / tw)*tileHeight,
										// Pilih panjang gambar sesuai tileWidth
										tileWidth,
										// Pilih tinggi gambar sesuai tileHeight
										tileHeight,
										0,
										// Tempatkan pada posisi 0,0 pada layar 
										fx + (tx - xs) * tileWidth,
										// Tempatkan pada posisi 0,0 pada layar
										fy + (ty - ys) * tileHeight,
										0);
									break;
								case 2:
									g.drawSpriteLayerSprites(p,tx,ty);
									break;
							}
						}
					}
				}
				if(cnt==this.spriteLayer-1 && (rept==1 || !drawSubSprites)) {
					g.drawLayerSprites(p, 1);
				}
			}
			// Untuk memastikan sprite lain selalu berada paling atas
			g.drawLayerSprites(p, 2);
		}
	}

}

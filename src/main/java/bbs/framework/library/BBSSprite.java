package bbs.framework.library;

import bbs.framework.game.BBSSmartGame;
import bbs.framework.models.BBSGame;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Class untuk sprite dalam game
 *
 */
public final class BBSSprite {
	// Data berisi struktur dan peta sprite
	public BBSSpriteData sData;
	private Vector fSets = new Vector();
	private Vector fDelays = new Vector();
	private int[][] sets;
	private int[] frameDelays;
	/**
	 * Urutan frame untuk sprite ini
	 */
	public int[] frameSequence;
	/**
	 * Urutan frame saat ini
	 */
	public int seqFrame = 0;
	/**
	 * seq is the map row of the current frame, and its sign decides mirroring in paint.
	 */
	private int seq = 0;
	/**
	 * Lokasi x awal objek
	 */
	public int x = 0;
	/**
	 * Lokasi y awal objek
	 */
	public int y = 0;
	/**
	 * Layer untuk objek
	 */
	public int z = 0;
	/**
	 * Transform passed to drawRegion: 0 when facing 1, and 2 (mirror) when facing -1.
	 */
	private int direct = 0;
	/**
	 * Status sprite saat ini
	 */
	public int state = 0;
	/**
	 * Arah sprite
	 */
	public int faceTo = 1;
	/**
	 * Set by setFrameSet so that frame 0 is held for one switch tick.
	 */
	private boolean skipFirst = false;
	private boolean sameDirection;
	/**
	 * Scratch values, overwritten on every paint call.
	 */
	private int tilx;
	private int tily;
	private int sDir;
	private int sSeq;
	private int shiftX;
	private int shiftY;
	private int width;
	private int height;
	private int realX;
	private int realY;
	public int refPX;
	public int refPY;
	public int refPZ;
	/**
	 * True jika show false jika tidak aktif
	 */
	public boolean visible = true;
	
	/**
	 * Konstruktor untuk objek sprite dalam game
	 * @param g Objek yang berinteraksi dengan engine
	 * @param file File peta
	 * @param rx Referensi lokasi x sprite (-100 s/d 100; 0=tengah, -100=paling kiri, dll)
	 * @param ry Referensi lokasi y sprite (-100 s/d 100; 0=tengah, -100=paling atas, dll)
	 * @param rz Referensi layer sprite
	 * @param x lokasi x awal objek
	 * @param y lokasi y awal objek
	 * @param z layer awal objek
	 */
	public BBSSprite(BBSGame g, String file, int rx, int ry, int rz, int x, int y, int z) {
		// Buat cache sprite
		sData = (BBSSpriteData)g.getCache(file);
		// Jika cache belum dibuat
		if(sData == null) {
			// Buat data sprite
			sData = (BBSSpriteData)g.addCache(file, new BBSSpriteData(g,file));
		}
		// Isi default nilai
		refPX = (100+rx) * sData.width / 200;
		// Like refPX, -100..100 maps linearly onto 0..size. With width 40, rx -100, 0 and 100 give
		// 0, 20 and 40 pixels.
		refPY = (100+ry) * sData.height / 200;
		refPZ = rz;
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	/**
	 * Menambahkan frameset animasi
	 * @param frames array berisi urutan frame dari frame set yang akan ditambahkan
	 * @param delay delay sebelum animasi berpindah ke frame selanjutnya
	 * @param createFirst true untuk membuat frameset saat ini ketika fungsi dipanggil 
	 * @return nomor frameset yang ditambahkan
	 */
	public final int addFrameSet(int[] frames, int delay, boolean createFirst) {
		// Tambah urutan frame
		int ret = 0;
		fSets.addElement(frames);
		// Tambahkan delay untuk urutan frame ini
		fDelays.addElement(new Integer(delay));
		// Frame set numbers are 1-based, and later state values index sets[state-1].
		ret = fSets.size();
		// createSets drops both vectors, so pass true only on the last call. Adding another set
		// after that fails.
		if(createFirst)
			createSets();
		return ret;
	}
	
	private void createSets() {
		// Buat array untuk menampung semua urutan frame
		sets = new int[fSets.size()][];
		// Buat array untuk menampung semua delay pada setiap frame
		frameDelays = new int[fSets.size()];
		// Isi array dari data di Vector
		for(int cnt=0;cnt<sets.length;cnt++) {
			sets[cnt] = (int[])fSets.elementAt(cnt);
			frameDelays[cnt] = ((Integer)fDelays.elementAt(cnt)).intValue();
		}
		// Hapus semua isi Vector
		fSets.removeAllElements();
		fDelays.removeAllElements();
		fSets = null;
		fDelays = null;
	}
	
	/**
	 * sequence is 1-based, as returned by addFrameSet.
	 */
	private void setFrameSequence(int sequence) {
		frameSequence = sets[sequence-1];
		seqFrame = 0;
		seq = frameSequence[seqFrame];
	}
	
	/**
	 * ms is a delay in timer units and must not be zero. Timer 12 with ms 4 is a switch tick.
	 */
	private boolean onceInMs(int time, int ms) {
		return time % ms == 0;
	}

	/**
	 * Mengubah arah sprite
	 * @param direction arah animasi 
	 */
	public final void setDirection(int direction) {
		// Jika arah direction tidak 0 (tidak ada perubahan)
		if(direction!=0) {
			faceTo = direction;
			direct = 1 - direction;
		}
	}

	/**
	 * Pindah ke frame tertentu dalam urutan frame
	 * @param frame Indeks frame yang akan dituju
	 */
	public final void setFrame(int frame) {
		seqFrame = frame;
		seq = frameSequence[seqFrame];
	}
	
	/**
	 * Mengubah urutan frame animasi sprite
	 * @param state nomor indeks urutan frame
	 * @param direction arah animasi.
	 *		0 jika arah tidak diubah
	 *		selain 0, arah sprite yang baru
	 * @return jumlah frame dalam urutan frame
	 */
	public final int setFrameSet(int state, int direction) {
		sameDirection = false;
		// Ubah arah jika direction != 0 
		if(direction!=0) {
			sameDirection = faceTo == direction;
			faceTo = direction;
			direct = 1 - direction;
		}
		// With direction 0, sameDirection stays false, so the sequence always restarts from frame
		// 0.
		if(this.state != state || !sameDirection) {
			this.state = state;
			setFrameSequence(state);
			// The next switch tick keeps frame 0, so it is shown for a full delay.
			skipFirst = true;
		}
		return sets[state-1].length;
	}
	
	/**
	 * Mengubah urutan frame animasi sprite
	 * @param state nomor indeks urutan frame
	 * @param direction arah animasi.
	 *		0 jika arah tidak diubah
	 *		selain 0, arah sprite yang baru
	 * @param timer waktu yang digunakan untuk perhitungan
	 * @param roll true jika animasi dilakukan perulangan
	 * @return true jika sudah tiba waktu pergantian frame
	 */
	public final boolean doAnimation(int state, int direction, int timer, boolean roll) {
		boolean ret = false;
		// State 0 only refreshes seq from the current frame.
		if(state!=0) {
			// Jika arah direction != 0 
			if(direction!=0) {
				faceTo = direction;
				direct = 1 - direction;
			}
			// Jika status lain dari sebelumnya
			if(this.state != state) {
				this.state = state;
				// A new state starts at frame 0 and does not advance on this call.
				setFrameSequence(state);
			}
			// Jika sudah tiba di waktu pergantian frame
			else if(onceInMs(timer,frameDelays[this.state-1])) {
				// Jika karakter belum mencapai frame terakhir
				if(roll || seqFrame < frameSequence.length-1) {
					// A non-rolling sequence stops on its last frame, yet ret is still true on
					// each switch tick.
					if(!skipFirst)
						seqFrame = (seqFrame + 1) % frameSequence.length;
					skipFirst = false;
				}
				// ret adalah nilai apakah haruskah animasi dilanjutkan?
				ret = true;
			}
		}
		seq = frameSequence[seqFrame];
		return ret;
	}

	public int getFrameWidth() {
		// Negative frame numbers use the map row of their absolute value.
		return sData.map[Math.abs(seq)][2];
	}
	
	public int getFrameHeight() {
		return sData.map[Math.abs(seq)][3];
	}
	
	/**
	 * Melakukan penampilan sprite ke layar
	 * Nilai x dan y disesuaikan agar berada tepat di atas map
	 * Nilai x dan y bersesuaian dengan pergerakan scrolling
	 * @param g Objek yang berinteraksi dengan engine
	 * @param grx Objek graphics layar
	 * @return true jika sprite digambar, false jika berada di luar layar
	 */
	public final boolean paint(BBSSmartGame g, Graphics grx) {
		// Lokasi titik gambar
		tilx = 0;
		tily = 0;
			
		if(g.tileSet != null) {
			// Jika dalam mode tile, set layar
			tilx = g.tileSet.x;
			tily = g.tileSet.y;
		}
		
		// Arah pencerminan
		sDir = 0;
		// Jika sprite asli menghadap ke kiri
		if(seq >= 0) {
			// Cerminkan gambar sesuai arah
			sDir = direct;
		}
		// A negative seq picks row |seq| but is drawn without mirroring. When facing -1, the
		// offset is mirrored inside the sprite area: area width 40, shift 5 and frame width 10
		// give 25.
		sSeq = Math.abs(seq);
		// Lokasi shift x gambar sesuai map
		shiftX = sData.map[sSeq][0];
		// Lokasi shift y gambar sesuai map
		shiftY = sData.map[sSeq][1];
		// Lebar gambar sesuai map
		width = sData.map[sSeq][2];
		// Tinggi gambar sesuai map
		height = sData.map[sSeq][3];
		// Lokasi x gambar pada sprite asli
		realX = sData.map[sSeq][4];
		// Lokasi y gambar pada sprite asli
		realY = sData.map[sSeq][5];
		// Cerminkan shift x jika man menghadap ke kanan
		if(faceTo == -1)
			shiftX = sData.width - sData.map[sSeq][0] - sData.map[sSeq][2];
		
		// Cek apakah gambar bisa ditampilkan?
		// Atau gambar tidak bisa ditampilkan karena di luar layar
		if(frameSequence == null || !visible || (this.x - refPX + shiftX + width < tilx) || (this.x - refPX + shiftX > tilx + g.w) ||
			(this.y - refPY + shiftY + height < tily) || (this.y - refPY + shiftY > tily + g.h)) {
			// Nothing is drawn when the sprite is hidden or its frame box lies wholly outside the
			// g.w by g.h view at tilx, tily.
			return false;
		}
		
		// Gambar bagian sprite yang akan digunakan
		grx.drawRegion(
			// Dari gambar sprite
			sData.spriteSet,
			// Lokasi x gambar pada sprite asli
			realX,
			// Lokasi y gambar pada sprite asli
			realY,
			// Lebar gambar sesuai map
			width,
			// Tinggi tinggi sesuai map
			height,
			// Arah pencerminan
			sDir,
			// Tempatkan gambar pada
			// Menggeser lokasi x sesuai gambar tile
			this.x - tilx -
			// Menggeser lokasi x sesuai resolusi layar
			refPX +
			// Menggeser lokasi x sesuai posisi shift x
			// asli dari map sprite (karena seluruh sprite
			// belum mengambil tempat didalam map sprite)
			shiftX,
			// Menggeser lokasi y sesuai gambar tile
			this.y - tily -
			// Menggeser lokasi y sesuai resolusi layar
			refPY +
			// Menggeser lokasi y sesuai posisi shift y
			// asli dari map sprite (karena seluruh sprite
			// belum mengambil tempat didalam map sprite)
			shiftY,
			0
		);
		return true;
	}
}

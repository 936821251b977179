/*
 * Fetches a fixed list of image and sound files over HTTP, stores them in scratchpad 1, and turns
 * them into media objects that other classes read by index. load drives the sequence: isComplete
 * checks the flag byte at position 0, download and save append each file from position 1 as a
 * two-byte size followed by its bytes, complete sets the flag, and loadResources walks the same
 * layout back through getMediaSize and createMediaData. A ProgressCanvas shown during load
 * advances once per file in each phase. getImage, getSound and dispose share the mediaData array
 * that loadResources fills.
 */
import com.nttdocomo.io.HttpConnection;
import com.nttdocomo.ui.Dialog;
import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.IApplication;
import com.nttdocomo.ui.Image;
import com.nttdocomo.ui.MediaImage;
import com.nttdocomo.ui.MediaManager;
import com.nttdocomo.ui.MediaSound;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;

/**
 * ダウンロード処理とメディアデータを管理するクラス
 */
public class MediaCollection {
	
	/** 画像のコンテント種別 */
	private static final String TYPE_IMAGE = "1";
	/** 音声のコンテント種別 */
	private static final String TYPE_SOUND = "2";
	
	/** メディアデータのURLと種別の配列 */
	private static final String[][] URL = {
		{TYPE_IMAGE, "images/title.gif"},
		{TYPE_IMAGE, "images/start.gif"},
		{TYPE_IMAGE, "images/ranking.gif"},
		{TYPE_IMAGE, "images/msg/clear.gif"},
		{TYPE_IMAGE, "images/msg/gameover.gif"},
		{TYPE_IMAGE, "images/msg/pause.gif"},
		{TYPE_IMAGE, "images/msg/ready.gif"},
		{TYPE_IMAGE, "images/item/1up.gif"},
		{TYPE_IMAGE, "images/item/1up_C.gif"},
		{TYPE_IMAGE, "images/item/bonus_min.gif"},
		{TYPE_IMAGE, "images/item/bonus_big.gif"},
		{TYPE_IMAGE, "images/item/fire.gif"},
		{TYPE_IMAGE, "images/item/goal.gif"},
		{TYPE_IMAGE, "images/item/obstacle.gif"},
		{TYPE_IMAGE, "images/item/player.gif"},
		{TYPE_SOUND, "sounds/bgm.mld"},
		{TYPE_SOUND, "sounds/clear.mld"},
		{TYPE_SOUND, "sounds/gameover.mld"},
		{TYPE_SOUND, "sounds/getitem.mld"},
		{TYPE_SOUND, "sounds/fire.mld"}
	};
	
	/** 事前ロードする画像のインデックス */
	public static final int IMG_TITLE = 0;
	/**
	 * Each index constant is the row of its file in URL and also its slot in mediaData, so
	 * reordering or inserting rows in URL means renumbering these.
	 */
	public static final int IMG_START = 1;
	public static final int IMG_RANKING = 2;
	public static final int MSG_CLEAR = 3;
	public static final int MSG_GAME_OVER = 4;
	public static final int MSG_PAUSE = 5;
	public static final int MSG_READY = 6;
	public static final int IMG_1UP = 7;
	public static final int IMG_1UP_C = 8;
	public static final int IMG_BONUS_MIN = 9;
	public static final int IMG_BONUS_BIG = 10;
	public static final int IMG_FIRE = 11;
	public static final int IMG_GOAL = 12;
	public static final int IMG_OBSTACLE = 13;
	public static final int IMG_PLAYER = 14;
	
	/** 事前ロードする音声のインデックス */
	public static final int SND_BGM = 15;
	/**
	 * Sound indices continue after the images because both kinds share one array and one URL
	 * table.
	 */
	public static final int SND_CLEAR = 16;
	public static final int SND_GAME_OVER = 17;
	public static final int SND_GET_ITEM = 18;
	public static final int SND_FIRE = 19;
	
	/** プログレスバーの参照わく */
	private static ProgressCanvas progressCanvas;
	
	/** メディアデータ */
	private static Object[] mediaData;
	
	/**
	 * メディアデータのロード処理
	 * 
	 * @return ロードの成功可否
	 */
	public static boolean load() {
		
		// プログレスバーの生成
		progressCanvas = new ProgressCanvas( URL.length );
		// The bar is sized to the file count, since download and loadResources each call add once
		// per file.
		Display.setCurrent( progressCanvas );
		
		// The network is used only when the flag byte is not 1, so a finished earlier download is
		// reused.
		if ( false == isComplete() ) {
			
			// スクラッチパッドの値が "OK(1)" でない場合
			progressCanvas.setMessage( "Media data is downloading..." );
			if ( false == download() ) {
				return false;
			}
		}
		// Reset to zero because the reading phase counts the same files again; without it the bar
		// would run past its end.
		progressCanvas.reset( URL.length );
		
		progressCanvas.setMessage( "Media data is reading..." );
		if ( false == loadResources() ) {
			
			// Media created before the failing entry is released before failure is reported.
			dispose();
			return false;
		}
		
		return true;
	}
	
	/**
	 * 全てのメディアデータがダウンロードされ、使用可能であるかをチェック
	 * 
	 * @return 使用可能なメディアデータの有無
	 */
	private static boolean isComplete() {
		
		// If terminate returns after a failed read, state stays 0 and the method reports
		// incomplete.
		int state = 0;
		InputStream is = null;
		try {
			is = Connector.openDataInputStream( "scratchpad:///1" );
			state = is.read();
		
		} catch ( Exception e ) {
			
			Dialog dialog = new Dialog( 0, "Error" );
			dialog.setText( "It failed to reading of a scratchpad." );
			dialog.show();
			IApplication.getCurrentApp().terminate();
		
		} finally {
			
			try {
				if ( null != is ) {
					is.close();
				}
			} catch ( Exception e ) {
				;
			}
		}
		
		if ( 1 == state ) {
			
			return true;
			
		} else {
			
			return false;
		}
	}
	
	/**
	 * メディアデータのダウンロード処理
	 * 
	 * @return ダウンロードの成功可否
	 */
	private static boolean download() {
		
		// データの保存に使用するポインタ
		int pointer = 1;
		
		// Files are stored in URL order, which loadResources relies on, since the scratchpad holds
		// no table of offsets.
		for ( int i = 0; i < URL.length; i++ ) {
			
			// サーバからファイルデータを取得
			byte[] data = getServerData( URL[i][1] );
			// Returning here skips complete, so the flag is not written and the next load
			// downloads everything again.
			if ( null == data ) {
				return false;
			}
			
			// スクラッチパッドにファイルデータを追記する
			if ( false == save( data, pointer ) ) {
				return false;
			}
			
			// スクラッチパッドの次のデータ保存ポインタを更新
			// (ファイルデータを保存した上に、サイズの保存に2Byte使用)
			pointer += data.length + 2;
			
			// A 300-byte file saved at pointer 1 occupies positions 1 to 302, so pointer is now
			// 303.
			progressCanvas.add();
		}
		
		// 後処理
		if ( false == complete() ) {
			return false;
		}

		return true;
	}
	
	/**
	 * ファイルデータをサーバから取得する
	 * 
	 * @param url ファイルのURL
	 * @return ファイルデータ、サーバからファイルデータの取得中にエラーが発生した場合はnull
	 */
	private static byte[] getServerData( String url ) {

		HttpConnection conn = null;
		InputStream is = null;
		byte[] retData = null;
		
		if ( !url.startsWith( "http://" ) ) {
			// URL がフルパスでない場合
			url = IApplication.getCurrentApp().getSourceURL() + url;
		}
		
		try {
			conn = (HttpConnection) Connector.open( url, Connector.READ );
			conn.setRequestMethod( HttpConnection.GET );
			conn.connect();

			// The buffer is sized from the reported length; a negative length makes the allocation
			// throw, which the catch turns into null.
			int len = (int) conn.getLength();
			is = conn.openInputStream();

			retData = new byte[len];
			new DataInputStream( is ).readFully( retData );
		
		} catch ( Exception e ) {
			
			// The finally block still runs after this return, closing the stream and connection.
			return null;
			
		} finally {
			
			try {
				if ( null != is ) {
					is.close();
				}
			} catch ( Exception e ) {
				;
			}
			try {
				if ( null != conn ) {
					conn.close();
				}
			} catch ( Exception e ) {
				;
			}
		}
		return retData;
	}
	
	/**
	 * ファイルデータをスクラッチパッドに記録する
	 * 
	 * @param data ファイルデータ
	 * @param pointer データの記録ポインタ
	 * @return ファイルデータの記録処理の成功可否
	 */
	private static boolean save( byte[] data, int pointer ) {
		
		OutputStream os = null;
		
		// Only the low 16 bits of the length are stored, so each file must be under 65536 bytes
		// for getMediaSize to read it back.
		int size = data.length;
		
		try {
			os = Connector.openOutputStream( "scratchpad:///1;pos=" + pointer );
			
			// ファイルデータのサイズを保存
			os.write(( size >>> 8 ) & 0xFF );	// 上位1Byte
			os.write(size & 0xFF);				// 下位1Byte
			
			// ファイルデータを保存
			os.write( data );
			
		} catch ( Exception e ) {
			
			return false;
			
		} finally {
			
			try {
				if ( null != os ) {
					os.close();
				}
			} catch ( Exception e ) {
				;
			}
		}
		
		return true;
	}
	
	/**
	 * メディアデータのダウンロード処理の後処理（状態の更新）
	 * 
	 * @return 後処理の成功可否
	 */
	private static boolean complete() {
		
		OutputStream os = null;
		
		try {
			// Without a pos option the flag lands at position 0, the byte left free by starting
			// every data pointer at 1.
			os = Connector.openOutputStream( "scratchpad:///1" );
			os.write( 1 );
		
		} catch ( Exception e ) {
			
			return false;
			
		} finally {
			
			try {
				if ( null != os ) {
					os.close();
				}
			} catch ( Exception e ) {
				;
			}
		}
		
		return true;
	}
	
	
	/**
	 * メディアデータの読み出し
	 * 
	 * @return メディアデータの読み出し処理の成功可否
	 */
	private static boolean loadResources() {
		
		mediaData = new Object[URL.length];
		
		int size = 0;
		int pointer = 1;
		
		for ( int i = 0; i < URL.length; i++ ) {
			
			// データのサイズを取得
			size = getMediaSize( pointer );
			// Zero is also the value getMediaSize returns after a read error.
			if ( 0 >= size ) {
				return false;
			}
			// サイズ情報の2Byteを読み飛ばす
			pointer += 2;
			
			// メディアデータを再生準備
			mediaData[i] = createMediaData( pointer, size, URL[i][0] );
			if ( null == mediaData[i] ) {
				return false;
			}
			pointer += size;
			
			progressCanvas.add();
		}
		
		return true;
	}
	
	/**
	 * メディアデータのサイズを取得する
	 * @param pointer データの読み出しポインタ
	 * @return メディアデータのサイズ、サーバからファイルデータの取得中にエラーが発生した場合は0
	 */
	private static int getMediaSize( int pointer ) {
		
		int size = 0;
		InputStream is = null;
		
		try {
			is = Connector.openInputStream( "scratchpad:///1;pos=" + pointer );
			// High byte first: bytes 1 and 44 give 256 + 44 = 300.
			size = (is.read() << 8) | is.read();
			
		} catch ( Exception e ) {
			
			Dialog dialog = new Dialog( 0, e.getClass().getName() );
			dialog.setText( "It failed to get of media size.\n" +  e.getMessage() );
			dialog.show();
			return 0;
			
		} finally {
			
			try {
				if ( is != null ){
					is.close();
				}
			} catch ( Exception e ) {
				;
			}
		}
		
		return size;
	}
	
	/**
	 * メディアデータの生成
	 * @param pointer メディアデータの読み出しポインタ
	 * @param size メディアデータのサイズ
	 * @param type メディアデータの種別
	 * @return メディアデータ、処理中にエラーが発生した場合はnull
	 */
	private static Object createMediaData( int pointer, int size, String type ) {
		
		Object medData = null;
		InputStream is = null;
		byte[] data = null;
		
		try {
			is = Connector.openInputStream( "scratchpad:///1;pos=" + pointer );
			data = new byte[size];
			new DataInputStream( is ).readFully( data );
			
			// The type column of the URL row picks the factory; any other type yields null, which
			// loadResources treats as failure.
			if ( TYPE_IMAGE.equals( type )) {

				MediaImage image = MediaManager.getImage( data );
				image.use();
				medData = image;
				
			} else if ( TYPE_SOUND.equals( type )) {
				
				MediaSound sound = MediaManager.getSound( data );
				sound.use();
				medData = sound;
				
			} else {
				
				return null;
			}
			
		} catch ( Exception e ) {
			
			Dialog dialog = new Dialog( 0, e.getClass().getName() );
			dialog.setText( "It failed to creation of media data.\n" +  e.getMessage() );
			dialog.show();
			return null;
			
		} finally {
			
			try {
				if ( null != is ) {
					is.close();
				}
			} catch ( Exception e ) {
				;
			}
		}
		
		return medData;
	}
	
	/**
	 * メディアデータの取得
	 * @param index インデックス
	 * @return Imageファイル
	 */
	public static Image getImage( int index ) {
		
		Image img = null;
		
		// Returns the Image wrapped by the stored MediaImage only when the row has the image type;
		// otherwise null.
		if ( index <= mediaData.length && TYPE_IMAGE.equals( URL[index][0])) {
			img = ((MediaImage) mediaData[index]).getImage();
		}
		return img;
	}
	
	/**
	 * 音声ファイルの取得
	 * @param index インデックス
	 * @return MediaSoundファイル
	 */
	public static MediaSound getSound( int index ) {
		
		MediaSound sound = null;
		
		if ( index <= mediaData.length && TYPE_SOUND.equals( URL[index][0])) {
			// Sounds are handed back as the MediaSound itself, not unwrapped like images.
			sound = (MediaSound) mediaData[index];
		}
		return sound;
	}
	
	/**
	 * ファイルデータの破棄
	 */
	public static void dispose() {
		
		// Does nothing if loadResources has not yet allocated the array.
		if ( null == mediaData ) {
			return;
		}
		
		for ( int i = 0; i < mediaData.length; i++ ) {
			if ( null != mediaData[i] ) {
				// Each slot is released as the type it was created with; empty slots from a
				// partial load are skipped.
				if ( mediaData[i] instanceof MediaImage ) {
					((MediaImage) mediaData[i]).dispose();
				} else if ( mediaData[i] instanceof MediaSound ) {
					((MediaSound) mediaData[i]).dispose();
				}
			}
		}
	}
}

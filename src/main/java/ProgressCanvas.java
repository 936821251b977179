/*
 * Draws a loading screen: a status message above a horizontal bar that fills in proportion to
 * current out of max.
 */
import com.nttdocomo.ui.Canvas;
import com.nttdocomo.ui.Graphics;

/**
 * プログレスバーの表現クラス
 */
public class ProgressCanvas extends Canvas {
	
	/** バーの最大値(総数) */
	private int max = 0;
	
	/** バーの現在値 */
	private int current = 0;
	
	/** 描画するテキスト */
	private String message = null;
	
	/**
	 * コンストラクタ
	 * @param max プログレスバーの最大値（総数）
	 */
	public ProgressCanvas( int max ) {
		
		reset( max );
	}
	
	/**
	 * リセット機能
	 * @param max 初期化値
	 */
	public void reset( int max ) {
		
		this.max = max;
		current = 0;
		message = "";
	}
	
	/**
	 * バーの現在値を1追加する
	 */
	public void add() {
		
		current++;
		// Each step repaints so the bar grows as files are processed.
		repaint();
	}
	
	/**
	 * 描画テキストの変更を行う
	 * @param message 表示するテキスト
	 */
	public void setMessage( String message ) {
		
		this.message = message;
	}
	
	/*
	 * (非 Javadoc )
	 * @see com.nttdocomo.ui.Canvas#paint(com.nttdocomo.ui.Graphics)
	 */
	public void paint( Graphics g ) {
		
		final int r = this.getWidth() - 10;
		
		g.lock();
		g.setColor( Color.BLACK );
		g.fillRect( 0, 0, this.getWidth(), this.getHeight() );
		g.setColor( Color.WHITE );
		g.drawString( message, 5, this.getHeight() / 2 - 15 );
		
		g.setColor( Color.GRAY );
		g.fillRect( 5, this.getHeight() / 2 - 10, r, 20 );
		g.setColor( Color.BLUE );
		// Multiplying before dividing keeps integer precision: with a 240-pixel width r is 230,
		// and 5 of 20 steps fills 57 pixels.
		g.fillRect( 5, this.getHeight() / 2 - 10, ( r * current)/max, 20 );
		g.unlock( true );
	}
}

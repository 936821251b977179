/*
 * Builds the title screen: a high score label, the title image and a start image button stacked in
 * a centered HTML layout on black. The panel is its own listener: the start button calls the
 * parent's play, the soft key labelled Rank calls showRanking, and the one labelled End asks for
 * confirmation before releasing media and ending the application. The images come from
 * MediaCollection, so it must be loaded before this panel is built.
 */
import com.nttdocomo.ui.Component;
import com.nttdocomo.ui.ComponentListener;
import com.nttdocomo.ui.Dialog;
import com.nttdocomo.ui.HTMLLayout;
import com.nttdocomo.ui.IApplication;
import com.nttdocomo.ui.ImageButton;
import com.nttdocomo.ui.ImageLabel;
import com.nttdocomo.ui.Label;
import com.nttdocomo.ui.Panel;
import com.nttdocomo.ui.SoftKeyListener;

/**
 * タイトル画面を管理するクラス
 */
public class TitlePanel extends Panel implements ComponentListener, SoftKeyListener {
	
	/**
	 * ハイスコアを表示するためのラベル
	 */
	private Label highScore = new Label();
	
	/**
	 * タイトル表示用のイメージラベル
	 */
	private ImageLabel title = new ImageLabel();
	
	/**
	 * ゲームスタート用のボタン
	 */
	private ImageButton startButton = new ImageButton();
	
	/**
	 * 親のインスタンスを取得
	 */
	private CarRace parent = null;
	
	/**
	 * スコアインスタンス
	 */
	private Score score = null;
	
	
	/**
	 * コンストラクタ
	 * 
	 * @param rm アプリケーションクラス
	 * @param s スコアインスタンス
	 */
	public TitlePanel( CarRace rm, Score s ) {
		
		// 既存情報を設定
		parent = rm;
		score = s;
		
		// パネルのレイアウト情報セット
		HTMLLayout layout = new HTMLLayout();
		setLayoutManager( layout );
		setBackground( Color.BLACK );
		
		// ソフトキー設定
		setSoftLabel( 0, "End" );
		setSoftLabel( 1, "Rank" );
		
		// 画面に情報を反映
		refresh();
		
		// 各コンポーネントの情報をセット
		title.setImage( MediaCollection.getImage( MediaCollection.IMG_TITLE ));
		title.setBackground( Color.BLACK );
		startButton.setImage( MediaCollection.getImage( MediaCollection.IMG_START ));
		startButton.setBackground( Color.BLACK );
		
		// コンポーネントを画面にセット
		layout.begin( "CENTER" );
		layout.br();
		layout.br();
		add( highScore );
		layout.br();
		layout.br();
		layout.br();
		layout.br();
		add( title );
		layout.br();
		layout.br();
		layout.br();
		layout.br();
		layout.br();
		layout.br();
		add( startButton );
		layout.end();
		
		// リスナー設定
		setComponentListener( this );
		setSoftKeyListener( this );
	}
	
	
	/**
	 * 現在の状態を画面に反映
	 */
	public void refresh() {
		
		// ハイスコアをセット
		highScore.setText( "HI SCORE " + score.getHighScore());
		highScore.setForeground( Color.WHITE );
		highScore.setBackground( Color.BLACK );
	}
	
	/*
	 * (非 Javadoc)
	 * @see com.nttdocomo.ui.ComponentListener#componentAction(com.nttdocomo.ui.Component, int, int)
	 */
	public void componentAction(Component comp, int type, int param) {
		
		// 指定されたボタンを押したかチェック
		if (( comp.equals( startButton )) && ( type == 1 )) {
			
			parent.play();
		}
		return;
	}
	
	/*
	 * (非 Javadoc)
	 * @see com.nttdocomo.ui.SoftKeyListener#softKeyPressed(int)
	 */
	public void softKeyPressed( int type ) {
		;
	}
	
	/*
	 * (非 Javadoc)
	 * @see com.nttdocomo.ui.SoftKeyListener#softKeyReleased(int)
	 */
	public void softKeyReleased( int type ) {
		
		if ( 0 == type ) {
			
			Dialog dialog = new Dialog( 3, "Check" );
			dialog.setText( "Are you sure you want to end the Application?\n\n" );
			int ret = dialog.show();
			
			// Only the dialog result 4 ends the application; any other answer leaves the title
			// screen showing.
			if ( 4 == ret ) {
				// リソースの記憶領域データをクリーンに
				MediaCollection.dispose();
				
				IApplication.getCurrentApp().terminate();
			}
			
		} else if ( 1 == type ) {
			
			parent.showRanking();
		}
	}
}

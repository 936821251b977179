/*
 * Builds the ranking screen: the ranking title image above six rows of rank and score labels,
 * where row 0 is a yellow header and rows 1 to 5 show the stored ranking. refresh copies the table
 * from Score into the labels and marks in yellow the row the last game reached. The soft key
 * labelled Return calls the parent's showTitlePanel. The title image comes from MediaCollection,
 * so media must be loaded first.
 */
import com.nttdocomo.ui.HTMLLayout;
import com.nttdocomo.ui.ImageLabel;
import com.nttdocomo.ui.Label;
import com.nttdocomo.ui.Panel;
import com.nttdocomo.ui.SoftKeyListener;

/**
 * ランキング画面を管理するクラス
 */
public class RankPanel extends Panel implements SoftKeyListener {
	
	private ImageLabel title;
	/**
	 * Index 0 of each column is the header; indices 1 to 5 hold the five ranking places.
	 */
	private Label[] rank = new Label[6];
	private Label[] highScore = new Label[6];
	
	private CarRace parent = null;
	private Score score = null;
	
	
	/**
	 * コンストラクタ
	 * 
	 * @param rm カーレースクラス
	 * @param s スコアインスタンス
	 */
	public RankPanel( CarRace rm, Score s ) {
		
		parent = rm;
		score = s;
		
		// タイトル表示
		title = new ImageLabel( MediaCollection.getImage( MediaCollection.IMG_RANKING ));
		title.setBackground( Color.BLACK );
		
		// ランキング表示
		for ( int i = 0; i < highScore.length; i++ ) {
			
			// ランキング
			rank[i] = new Label();
			rank[i].setSize( 25, 13 );
			rank[i].setBackground( Color.BLACK );
			
			// ハイスコア
			highScore[i] = new Label();
			highScore[i].setSize( 60, 13 );
			highScore[i].setAlignment( Label.RIGHT );
			highScore[i].setBackground( Color.BLACK );
			
			if ( 0 == i ) {
				// ランキングの解説表示
				rank[i].setText( "Rank" );
				rank[i].setForeground( Color.YELLOW );
				highScore[i].setText( "Score" );
				highScore[i].setForeground( Color.YELLOW );
				
			} else {
				rank[i].setForeground( Color.WHITE );
				highScore[i].setForeground( Color.WHITE );
			}
		}
		
		// パネルのレイアウトを設定
		HTMLLayout layout = new HTMLLayout();
		setLayoutManager( layout );
		setBackground( Color.BLACK );
		
		// ソフトキー設定
		setSoftLabel( 1, "Return" );
		
		// 現在の状態を画面に反映
		refresh();
		
		// 画面の配置
		layout.begin( "CENTER" );
		layout.br();
		layout.br();
		add( title );
		for ( int i = 0; i < highScore.length; i++ ) {
			layout.br();
			layout.br();
			add( rank[i] );
			add( highScore[i] );
		}
		layout.end();
		
		setSoftKeyListener( this );
	}
	
	
	/**
	 * コンポネントの情報を更新
	 */
	public void refresh() {
		
		// イメージをセット
		title.setImage( MediaCollection.getImage( MediaCollection.IMG_RANKING ));
		
		// スコアランキングをセット
		int ranking[] = score.getScoreRanking();
		for ( int i = 1; i < highScore.length; i++ ) {
			// getRanking is 1-based, so it equals the row number directly; the row is highlighted
			// only when the last game entered the ranking.
			if ( score.isRankUp() && score.getRanking() == i ) {
				rank[i].setForeground( Color.YELLOW );
				highScore[i].setForeground( Color.YELLOW );
			} else {
				rank[i].setForeground( Color.WHITE );
				highScore[i].setForeground( Color.WHITE );
			}
			rank[i].setText( "No." + i );
			// Row i shows table entry i - 1 because row 0 is the header.
			highScore[i].setText( String.valueOf(ranking[i - 1]));
		}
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
		
		if ( 1 == type ) {
		
			parent.showTitlePanel();
		}
	}
}

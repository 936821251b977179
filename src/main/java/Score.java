/*
 * Keeps the current score, the high score and a five-entry ranking, highest first, stored in
 * scratchpad 0 as four big-endian bytes per entry. add raises the score and works out its place
 * without touching the table; save inserts the score into the table and writes it out. load, run
 * by the constructor, restores the table and takes the high score from its top entry.
 */
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;

/**
 * Scoreに関する処理を管理するクラス
 */
public class Score {
	
	/**
	 * 基本となる得点
	 */
	private static final int BASE_POINT = 50;
	
	/**
	 * アプリケーションのスコア
	 */
	private int score;
	
	/**
	 * アプリケーションのハイスコア
	 */
	private int hi_score;
	
	/**
	 * アプリケーションのスコアランキング
	 */
	private int[] scoreRanking;
	
	/**
	 * スコアランキングの登録数
	 */
	public static final int COUNT_SCORE_RANKING = 5;
	
	/**
	 * ランキングの順位 (1～5位に入った場合のみ使用)
	 */
	private int ranking;
	
	/**
	 * スコアランキングのアップ情報
	 */
	private boolean rankUp;
	
	
	/**
	 * コンストラクタ.
	 */
	public Score() {
		
		reset();
		hi_score = 0;
		scoreRanking = new int[COUNT_SCORE_RANKING];
		
		for ( int i = 0; i < COUNT_SCORE_RANKING; i++ ) {
			// 全ての値を初期化
			scoreRanking[i] = 0;
		}
		// スコアランキング情報を読み込み
		load();
	}
	
	
	/**
	 * スコアの初期化 (ゲームリトライに使用)
	 */
	public void reset() {
		
		score = 0;
		// Starting at the last place makes add compare the score against the lowest entry first.
		ranking = COUNT_SCORE_RANKING - 1;
		rankUp = false;
	}
	
	/**
	 * 得点を加算する (デフォルト)
	 */
	public void add() {
		
		add( BASE_POINT );
	}
	
	/**
	 * 得点を加算する
	 * 
	 * @param point 得点
	 */
	public void add( int point ) {
		
		score += point;
		
		// ランキングとハイスコアの処理
		if ( score  > scoreRanking[ranking] ) {
			
			// ランキングに入っている場合は順位の更新
			for ( int i = 0; i < COUNT_SCORE_RANKING; i++ ) {
				if ( scoreRanking[i] < score ) {
					// 現在のスコアの順位と一致する場合
					ranking = i;
					rankUp = true;
					break;
				}
			}
			if ( score > hi_score ) {
				
				// ハイスコアの更新
				hi_score = score;
			}
		}
	}
	
	/**
	 * スコアを取得する
	 * 
	 * @return score
	 */
	public int getScore() {
		
		return( score );
	}
	
	/**
	 * ハイスコアを取得する
	 * 
	 * @return highScore
	 */
	public int getHighScore() {
		
		return( hi_score );
	}
	
	/**
	 * スコアランキングを読み込む
	 */
	public void load() {

		InputStream is = null;
		
		try {
			is = Connector.openInputStream( "scratchpad:///0" );
			
			for ( int i = 0; i < COUNT_SCORE_RANKING; i++ ) {

				// Rebuilt most significant byte first, the order save writes them.
				scoreRanking[i]  = is.read() << 24;
				scoreRanking[i] |= is.read() << 16;
				scoreRanking[i] |= is.read() << 8;
				scoreRanking[i] |= is.read();
			}
			
		} catch ( Exception e ) {
			// エラーが発生した場合
			for ( int i = 0; i < COUNT_SCORE_RANKING; i++ ) {
				scoreRanking[i] = 0;
			}
	
		} finally {
			
			try {
				if ( null != is ) {
					is.close();
				}
			} catch ( Exception e ) {
				;
			}
			// Placed in finally so the high score follows the top entry whether the table was read
			// or zeroed.
			hi_score = scoreRanking[0];
		}
	}
	
	/**
	 * スコアランキングを保存する
	 */
	public void save() {
		
		OutputStream os = null;
		
		try {
			os = Connector.openOutputStream( "scratchpad:///0" );
			
			for ( int i = 0; i < COUNT_SCORE_RANKING; i++ ) {

				// Entries from i down shift one place and the last drops off.
				if ( score > scoreRanking[i] ) {
					for ( int j = COUNT_SCORE_RANKING - 2; j >= i; j-- ) {
						scoreRanking[j+1] = scoreRanking[j];
					}
					scoreRanking[i] = score;
					// Zeroing stops the score being inserted again further down, and leaves
					// getScore returning 0 after a save.
					score = 0;
				}
				os.write(( scoreRanking[i] >>> 24 ) & 0xFF );
				os.write(( scoreRanking[i] >>> 16 ) & 0xFF );
				os.write(( scoreRanking[i] >>> 8 ) & 0xFF );
				os.write( scoreRanking[i] & 0xFF );
			}
		
		} catch ( Exception e ) {
			;
			
		} finally {
			
			try {
				if ( null != os ) {
					os.close();
				}
			} catch ( Exception e ) {
				;
			}
		}
	}
	
	/**
	 * スコアランキングを取得する
	 * 
	 * @return scoreRanking
	 */
	public int[] getScoreRanking() {
		
		return scoreRanking;
	}
	
	/**
	 * ランキングの順位を取得する
	 * 
	 * @return ランキングの順位 (1~5)
	 */
	public int getRanking() {
		
		return ranking + 1;
	}
	
	/**
	 * ランキングのアップ有無を取得する
	 * 
	 * @return ランキングアップの有無
	 */
	public boolean isRankUp() {
		
		return rankUp;
	}
}

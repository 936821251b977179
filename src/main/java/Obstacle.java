import java.util.Random;

/**
 * 障害物クラス
 */
public class Obstacle extends AbstractItem {
	
	/** 乱数発生クラス */
	private Random rand = new Random();
	
	/**
	 * コンストラクタ
	 * 
	 * @param left 進行不可能な左側のコースの情報
	 * @param right 進行不可能な右側のコースの情報
	 */
	public Obstacle( int left, int right ) {
		
		super( TYPE_OBSTACLE, MediaCollection.IMG_OBSTACLE );
		
		// 初期配置
		if ( 4 < Math.abs( rand.nextInt() ) % 10 ) {
			
			// 左車線に配置する
			setPosX( left );
			
		} else {
			
			// 右車線に配置する
			setPosX( right - getImage().getWidth() );
		}
		// The obstacle starts at y 1, either at the left bound or flush against the right bound.
		setPosY( 1 );
	}
	
	/**
	 * ターゲットと接触した際の処理を行う
	 */
	public void contact() {
		// 処理なし (アイテムを再配置しない)
	}
}

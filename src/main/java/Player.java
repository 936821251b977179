import com.nttdocomo.ui.Display;

/**
 * 自機クラス
 */
public class Player extends AbstractItem {
	
	/** プレイヤーの配置初期座標(X軸) */
	private static final int START_POSITION_X = 150;
	
	/** プレイヤーの配置初期座標(Y軸) */
	private static final int START_POSITION_Y = 150;
	
	/** プレイヤーの移動値のデフォルト値 */
	private static final int DEFAULT_AMOUNT = 2;
	
	/** プレイヤーの移動間隔のデフォルト値 */
	private static final int MOVE_FREQUENCY = 20;
	
	/** プレイヤーの機体数 */
	private int stock;
	
	/** プレイヤーの機体数の初期値 */
	private static final int INITIAL_STOCK = 3;
	
	
	/**
	 * コンストラクタ
	 */
	public Player() {
		
		super( TYPE_PLAYER );
		init();
	}
	
	/** 
	 * プレイヤー情報の初期化を行う
	 */
	public void init() {
		
		stock = INITIAL_STOCK;
		// reset() keeps stock. It is used to continue after a miss, while init() also refills
		// stock to 3.
		reset();
	}
	
	/** 
	 * プレイヤー情報のリセットを行う
	 */
	public void reset() {
		
		// STATUS_NORMAL is normal play and STATUS_CONTACT a miss, which fail() sets.
		setStatus( STATUS_NORMAL );
		setImage( MediaCollection.IMG_PLAYER );
		setPosX( START_POSITION_X );
		setPosY( START_POSITION_Y );
	}
	
	/**
	 * プレイヤーの機体数を取得する
	 * 
	 * @return 機体数
	 */
	public int getStock() {
		
		return stock;
	}
	
	/**
	 * プレイヤーの座標を移動する
	 * 
	 * @param dir 移動方向の指定
	 * @param dummy 未使用
	 */
	public void move( int dir, int dummy ) {
		
		// The second argument is ignored. The player always moves with MOVE_FREQUENCY 20 and
		// DEFAULT_AMOUNT 2.
		move( dir, MOVE_FREQUENCY, DEFAULT_AMOUNT );
	}
	
	/**
	 * プレイヤーの座標を移動する
	 * 
	 * @param dir 移動方向の指定
	 * @param frequency 移動間隔の指定
	 * @param amount 移動値の指定
	 */
	public void move( int dir, int frequency, int amount ) {
		
		// ミス状態の場合は座標の変更を行わない
		if ( STATUS_CONTACT == getStatus()) {
			
			// Movement stays frozen after fail() until reset() sets STATUS_NORMAL again.
			return;
		}
		
		int py = getPosY();
		// The edge checks use DEFAULT_AMOUNT, not amount. DIRECTION_UP is tested against the top,
		// where py 3 gives 3 - 2 = 1 < 2 and blocks it; DIRECTION_DOWN against the bottom.
		int h = getImage().getHeight();
		
		// アイテムパネルとフレームの境界(上)
		if ( DIRECTION_UP == dir && 2 > py - DEFAULT_AMOUNT ) {
			
			return;
		}
		// アイテムパネルとフレームの境界(下)
		if ( DIRECTION_DOWN == dir && py + DEFAULT_AMOUNT > Display.getHeight() - h ) {
			
			return;
		}
		
		super.move( dir, frequency, amount );
	}
	
	
	/**
	 * プレイヤーのコース外の判定を行う
	 * 
	 * @param left 進行不可能な左側のコースの情報
	 * @param right 進行不可能な右側のコースの情報
	 * @return コース外の有無
	 */
	public boolean isCourseOut( int left, int right ) {
		
		int px = getPosX();
		int w = getImage().getWidth();
		
		// プレイヤーの車線内であるかをチェック
		if ( px < left || px + w > right ) {
			// コース外に進入した場合
			
			fail();
			// fail() has already taken one stock, so each call that returns true costs a stock.
			return true;
		}
		
		return false;
	}
	
	/**
	 * 自機のミス処理を行う
	 */
	public void fail() {
		
		// プレイヤーのステータスをミスに変更
		setStatus( STATUS_CONTACT );
		setImage( MediaCollection.IMG_FIRE );
		// stock has no lower bound here.
		stock--;
	}
	
	/**
	 * プレイヤーの機体数を1機プラスする
	 */
	public void oneUp() {
		
		stock++;
	}
	
	/**
	 * ターゲットと接触した際の処理を行う
	 */
	public void contact() {
		
		fail();
	}
}

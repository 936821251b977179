/*
 * Base for on-screen game objects: it holds an image, a screen position, a type and a
 * normal/contact status, and it moves the position with sub-pixel accumulation. move turns a speed
 * into a rate and feeds per-direction counters, which give whole steps once they pass a threshold.
 * isContact first tests the player's bounding box against this object's box. It then compares this
 * object's stored pixels with the screen pixels under it and calls the subclass's contact() on a
 * mismatch. isContact reads both the image and the pixels, so both must be set before it is
 * called.
 */
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;

/**
 * 乗客車、ゴール、障害物の共通抽象インタフェース。
 *
 */
abstract public class AbstractItem {
   
    /**
     *  画像.
     */
    private Image image = null;
    
    /**
     * ピクセルデータ.
     */
    private int[] pixels = null;
    
    /**
     * 状態.
     * <ul><li>通常
     * <li>コンタクト
     * </ul>
     */
    private int status;
    
    /**
     *  通常.
     */
    static public final int STATUS_NORMAL = 0;
    
    /**
     *  他のアイテムとコンタクトしている.
     */
    static public final int STATUS_CONTACT = 1;
    
    /**
     * 画面の X 座標.
     */
    private int posX;
    
    /**
     * 画面の Y 座標.
     */
    private int posY;

    /**
     * These are per-direction accumulators: each move adds the rate to the matching counter, turns
     * every full BASE_FREQUENCY into one step and keeps the remainder, so slow rates still move
     * over several calls. The four counters are independent, so a pending up remainder does not
     * cancel a down remainder.
     */
    private int up_cnt = 0, down_cnt = 0, right_cnt = 0, left_cnt = 0;
    
    /**
     * 上に移動する.
     */
    static public final int DIRECTION_UP = 1;
    
    /**
     * 斜め右上に移動する.
     */
    static public final int DIRECTION_UPPER_RIGHT = 2;
    
    /**
     * 右に移動する.
     */
    static public final int DIRECTION_RIGHT = 3;
    
    /**
     * 斜め右下に移動する.
     */
    static public final int DIRECTION_LOWER_RIGHT = 4;

    /**
     * 下に移動する.
     */
    static public final int DIRECTION_DOWN = 5;

    /**
     * 斜め左下に移動する.
     */
    static public final int DIRECTION_LOWER_LEFT = 6;

    /**
     * 左に移動する.
     */
    static public final int DIRECTION_LEFT = 7;

    /**
     * 斜め左上に移動する.
     */
    static public final int DIRECTION_UPPER_LEFT = 8;
    
    /**
     * 移動量.
     */
    private static final int DEFAULT_AMOUNT = 1;
    
    /**
     * 低周波数.
     */
    private static final int LOW_FREQUENCY = 16;
    
    /**
     * 基準周波数.
     */
    private static final int BASE_FREQUENCY = 20;
    
    /**
     * 単位周波数.
     */
    private static final int UNIT_FREQUENCY = 2;
    
    /**
     * アイテム種別.
     */
    private int type;
    
    /**
     * 種別：プレイヤー.
     */
    static public final int TYPE_PLAYER = 0;

    /**
     * 種別：ゴールライン.
     */
    static public final int TYPE_GOAL_LINE = 1;

    /**
     * 種別：障害物.
     */
    static public final int TYPE_OBSTACLE = 2;

    /**
     * 種別：アイテム.
     */
    static public final int TYPE_ITEM = 3;

    /**
     *  アイテムを構築する.<br>
     *  画像は設定されない。
     * @param type アイテム種別
     */
    public AbstractItem(int type) {
        // No image is set here, so getImage returns null until setImage is called, and isContact
        // reads the image's width and height.
        this.type = type;
        this.status = STATUS_NORMAL;
    }
    
    /**
     *  アイテムを構築する.
     * @param itemType アイテム種別
     * @param imageId 画像識別子
     */
    public AbstractItem(int itemType, int imageId) {
        this.type = itemType;
        this.status = STATUS_NORMAL;
        // The image comes from MediaCollection by identifier; pixels stay null until setPixels is
        // called.
        this.setImage(imageId);
    }

    /**
     * アイテム種別を取得する.
     * @return 種別
     */
    public int getType() {
        return this.type;
    }
    
    /**
     * 画像を設定する.
     * @param imageId MediaCollection に保持された画像の識別子
     */
    public void setImage(int imageId) {
        this.image = MediaCollection.getImage(imageId);
    }
    
    /**
     * 画像を取得する.
     * @return 画像
     */
    public Image getImage() {
        return this.image;
    }
    
    /**
     * 画像の画面上の X 座標を設定する.
     * @param posX X 座標
     */
    public void setPosX(int posX) {
        this.posX = posX;
    }

    /**
     * 画像の画面上の X 座標を取得する.
     * @return X 座標
     */
    public int getPosX() {
        return this.posX;
    }

    /**
     * 画像の画面上の Y 座標を設定する.
     * @param posY Y 座標
     */
    public void setPosY(int posY) {
        this.posY = posY;
    }

    /**
     * 画像の画面上の Y 座標を取得する.
     * @return Y 座標
     */
    public int getPosY() {
        return this.posY;
    }
    
    /**
     * ステータスを設定する.
     * @param newStatus ステータス
     */
    public void setStatus(int newStatus) {
        this.status = newStatus;
    }
    
    /**
     * ステータスを取得する.
     * @return ステータス
     */
    public int getStatus() {
        return this.status;
    }
    
    /**
     * ピクセルデータを設定する.
     * @param newPixels ピクセル配列
     */
    public void setPixels(int[] newPixels) {
        this.pixels = newPixels;
    }
    
    /**
     * アイテムを移動する.
     * @param speed 速さ
     */
    public void move(int speed) {
        // The speed-only form moves downward.
        move(DIRECTION_DOWN, speed);
    }
    
    /**
     * アイテムを移動する.
     * @param direction 移動方向
     * @param speed 速さ
     */
    public void move(int direction, int speed) {
        // Speed becomes a rate of 16 + 2*speed with one-pixel steps against a threshold of 20.
        // Speed 2 gives rate 20, one pixel on every call. Speed 0 gives rate 16 and moves on four
        // of every five calls (16, 32→12, 28→8, 24→4, 20→0).
        this.move(direction, LOW_FREQUENCY + speed * UNIT_FREQUENCY, DEFAULT_AMOUNT);
    }
    
    /**
     * アイテムを移動する.
     * @param direction 移動方向
     * @param speed 速さ
     * @param movement 移動量
     */
    public void move(int direction, int speed, int movement) {
        // Each direction value maps to one or two axis steps; any other value leaves the position
        // and counters unchanged.
        if(DIRECTION_UP == direction) {
            this.up(speed, movement);
        } else if(DIRECTION_DOWN == direction) {
            this.down(speed, movement);
        } else if(DIRECTION_LEFT == direction) {
            this.left(speed, movement);
        } else if(DIRECTION_RIGHT == direction) {
            this.right(speed, movement);
        } else if(DIRECTION_UPPER_LEFT == direction) {
            // Diagonals advance both axes at the same rate, each through its own counter.
            this.left(speed, movement);
            this.up(speed, movement);
        } else if(DIRECTION_LOWER_LEFT == direction) {
            this.left(speed, movement);
            this.down(speed, movement);
        } else if(DIRECTION_UPPER_RIGHT == direction) {
            this.right(speed, movement);
            this.up(speed, movement);
        } else if(DIRECTION_LOWER_RIGHT == direction) {
            this.right(speed, movement);
            this.down(speed, movement);
        }
    }
    
    /**
     * This adds speed to right_cnt and moves posX right by amount for each whole BASE_FREQUENCY.
     * Rate 26 from zero moves once and leaves 6; the next call reaches 32, moves again and leaves
     * 12.
     */
    private void right(int speed, int amount) {
        this.right_cnt += speed;
        // A loop rather than an if, so a rate of 40 or more gives several steps in one call.
        while(this.right_cnt >= BASE_FREQUENCY) {
            this.posX += amount;
            this.right_cnt = this.right_cnt - BASE_FREQUENCY;
        }
    }
    
    /**
     * This mirrors right, subtracting from posX through left_cnt.
     */
    private void left(int speed, int amount) {
        this.left_cnt += speed;
        while(this.left_cnt >= BASE_FREQUENCY) {
            this.posX -= amount;
            this.left_cnt = this.left_cnt - BASE_FREQUENCY;
        }
    }
    
    /**
     * Screen Y grows downward, so moving up subtracts from posY.
     */
    private void up(int speed, int amount) {
        this.up_cnt += speed;
        while(this.up_cnt >= BASE_FREQUENCY) {
            this.posY = this.posY - amount;
            this.up_cnt = this.up_cnt - BASE_FREQUENCY;
        }
    }
    
    /**
     * This mirrors up, adding to posY through down_cnt.
     */
    private void down(int speed, int amount) {
        this.down_cnt += speed;
        while(this.down_cnt >= BASE_FREQUENCY) {
            this.posY = this.posY + amount;
            this.down_cnt = this.down_cnt - BASE_FREQUENCY;
        }
    }

    /**
     * プレイヤーとコンタクトがあったかを確認する.
     * @param player 確認対象プレイヤー
     * @param screen 可視領域
     * @return true - コンタクトあり
     */
    public boolean isContact(Player player, Graphics screen) {
        // An item already in contact state is not reported again by this method.
        if(STATUS_CONTACT == this.getStatus()) {
            return false;
        }
        // Edges are inclusive: right and bottom are position plus width or height, so boxes that
        // only touch along an edge pass the first stage.
        boolean isContact = false;
        int playerLeft = player.getPosX();
        int playerTop = player.getPosY();
        int playerRight = playerLeft + player.getImage().getWidth();
        int playerBottom = playerTop + player.getImage().getHeight();
        
        int thisLeft = this.getPosX();
        int thisTop = this.getPosY();
        int thisRight = thisLeft + this.getImage().getWidth();
        int thisBottom = thisTop + this.getImage().getHeight();

        // In the first two tests, a vertical edge of the player lies within the item's horizontal
        // span while the player covers the item's full height.
        if(playerLeft >= thisLeft
                && playerLeft <= thisRight
                && playerTop <= thisTop 
                && playerBottom >= thisBottom) {
            isContact = true;
        }
        if(playerRight >= thisLeft
                && playerRight <= thisRight
                && playerTop <= thisTop
                && playerBottom >= thisBottom) {
            isContact = true;
        }
        // In the next two tests, the player spans the item's full width and its bottom or top edge
        // falls within the item's vertical span.
        if(playerLeft <= thisLeft
                && playerRight >= thisRight
                && playerBottom >= thisTop
                && playerBottom <= thisBottom) {
            isContact = true;
        }
        if(playerLeft <= thisLeft
                && playerRight >= thisRight
                && playerTop >= thisTop
                && playerTop <= thisBottom) {
            isContact = true;
        }
        // In the last four tests, one corner of the player (top-left, bottom-left, top-right, then
        // bottom-right) lies inside the item's rectangle.
        if(playerLeft >= thisLeft
                && playerLeft <= thisRight
                && playerTop >= thisTop
                && playerTop <= thisBottom) {
            isContact = true;
        }
        if(playerLeft >= thisLeft
                && playerLeft <= thisRight
                && playerBottom >= thisTop
                && playerBottom <= thisBottom) {
            isContact = true;
        }
        if(playerRight >= thisLeft
                && playerRight <= thisRight
                && playerTop >= thisTop
                && playerTop <= thisBottom) {
            isContact = true;
        }
        if(playerRight >= thisLeft
                && playerRight <= thisRight
                && playerBottom >= thisTop
                && playerBottom <= thisBottom) {
            isContact = true;
        }
        
        if(isContact) {
            
            // This reads the screen under the item's rectangle into a width*height array, so index
            // i is the same point as pixels[i]; pixels must have that same layout for the indexes
            // to line up.
            int[] playerCollideAreaPixels = screen.getPixels(
            		thisLeft, 
            		thisTop, 
            		this.image.getWidth(), 
            		this.image.getHeight(), 
            		null, 
            		0);

            // 透過色以外のピクセルが画面と一致するかを確認
            for(int i = 0, size = this.pixels.length; i < size; i++) {
            	// SILVER is the transparent key, so only the item's opaque shape can register a
            	// hit.
            	if(Color.SILVER != this.pixels[i]) {
                    // A screen pixel that differs from the item's own pixel means something else
                    // is drawn at that point; the first one triggers contact() and ends the scan.
                    if(playerCollideAreaPixels[i] != this.pixels[i]) {
                        this.contact();
                        return true;
                    }
            	}
            }
        }
        // Reached when the boxes do not overlap or every opaque pixel matches the screen.
        return false;
    }

    /**
     * プレイヤーと衝突した場合の処理.
     */
    abstract public void contact();

}

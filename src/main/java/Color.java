/*
 * Named platform colors, resolved once when the class initializes; SILVER also serves as the
 * transparent key that AbstractItem.isContact skips.
 */
import com.nttdocomo.ui.Graphics;

/**
 * 基本カラー
 *
 */
public class Color {
    /**
     * The constructor is private, so no instances can be created outside the class.
     */
    private Color() {}

    /**
     *  白.
     */
    static public final int WHITE = Graphics.getColorOfName(Graphics.WHITE);
    
    /**
     * バック.
     */
    static public final int LIME = Graphics.getColorOfName(Graphics.LIME);
    
    /**
     * 透過色.
     */
    static public final int SILVER = Graphics.getColorOfName(Graphics.SILVER);
    
    /**
     * 黒
     */
    static public final int BLACK = Graphics.getColorOfName(Graphics.BLACK);
    
    /**
     * 黄色
     */
    static public final int YELLOW = Graphics.getColorOfName(Graphics.YELLOW);
    
    /**
     * 灰色.
     */
    static public final int GRAY = Graphics.getColorOfName(Graphics.GRAY);
    
    /**
     * 青色.
     */
    static public final int BLUE = Graphics.getColorOfName(Graphics.BLUE);
}

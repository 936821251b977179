/*
 * Application entry point that wires the screens together. start loads media, builds the title,
 * ranking and game panels around one shared Score, and shows the title. play runs the game canvas
 * on a new thread, endGame saves the score and returns to the title, and the show methods refresh
 * a panel before displaying it.
 */
import com.nttdocomo.ui.Dialog;
import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.IApplication;

public class CarRace extends IApplication {

	/**
	 * ハイスコア.
	 */
	private Score score;
	
	/**
	 * タイトルパネル.
	 */
	private TitlePanel titlePanel;
	
	/**
	 * ランキングパネル.
	 */
	private RankPanel rankingPanel;
	
	/**
	 * ゲーム描画パネル.
	 */
	private GameCanvas gameCanvas;

	/**
	 * ゲーム・スレッド.
	 */
	private Thread thread;

	public CarRace() {
		this.score = new Score();
		this.titlePanel = null;
		this.rankingPanel = null;
		this.gameCanvas = null;
		this.thread = null;
	}
	
	public void start() {
		try {
            // On failure the dialog is shown and termination requested; the panels below are not
            // built.
            if (false == MediaCollection.load()) {
                Dialog dlg = new Dialog(0, "Error");
                dlg.setText("It failed on loading of a media file.");
                dlg.show();
                this.terminate();
                return;
            }
            // The panels are built only after media has loaded, and all three receive the same
            // Score instance.
            this.titlePanel = new TitlePanel(this, this.score);
			this.rankingPanel = new RankPanel(this, this.score);
			this.gameCanvas = new GameCanvas(this, this.score);
            Display.setCurrent(this.titlePanel);
		} catch (Exception ex) {
    		// エラーダイアログ表示
    		Dialog dlg = new Dialog(0,"Error");
    		dlg.setText(ex.getClass().getName());
    		dlg.show();
            // Media is released before termination on any exception during start.
            MediaCollection.dispose();
			this.terminate();
	    }
	}
	
    public void resume() {
    }

	/**
	 * ゲーム・スタート.
	 */
	public void play() {
		// Each call starts a fresh thread running gameCanvas.
		this.thread = new Thread(this.gameCanvas);
		this.thread.start();
	}

	/**
	 * ゲーム・エンド.
	 */
	public void endGame() {
        // The score is saved before the title panel is refreshed.
        score.save();
		this.showTitlePanel();
	}

	/**
	 * ランキング表示.
	 */
	public void showRanking() {
		this.rankingPanel.refresh();
		Display.setCurrent(this.rankingPanel);
	}

	/**
	 * タイトル表示.
	 */
	public void showTitlePanel() {
		this.titlePanel.refresh();
		Display.setCurrent(this.titlePanel);
	}
}

/*
 * Stand-in for the phone's screen and keys (stubs/, not the phone's own code): a desktop window
 * showing the 240 x 240 screen over a bar with the soft key labels. Keys: arrows, digits,
 * Enter = select, F1/F2 = soft keys 1/2. Minimize and restore suspend and resume the
 * application; closing the window ends it.
 */
package standin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.Timer;

import com.nttdocomo.ui.Display;

final class Window extends JComponent {

	private static final int BAR = 20;

	static void open(final String title) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				final Window screen = new Window();
				screen.setPreferredSize(new Dimension(Display.getWidth(), Display.getHeight() + BAR));
				JFrame frame = new JFrame(title);
				frame.add(screen);
				frame.pack();
				frame.setResizable(false);
				frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
				frame.addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						Phone.end();
					}

					public void windowDeiconified(WindowEvent e) {
						Display.post(Display.RESUME_VM_EVENT, 0);
					}
				});
				KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {
					public boolean dispatchKeyEvent(KeyEvent e) {
						if (KeyEvent.KEY_PRESSED == e.getID()) {
							key(Display.KEY_PRESSED_EVENT, e);
						} else if (KeyEvent.KEY_RELEASED == e.getID()) {
							key(Display.KEY_RELEASED_EVENT, e);
						}
						return true;
					}
				});
				new Timer(33, new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						screen.repaint();
					}
				}).start();
				frame.setVisible(true);
			}
		});
	}

	private static void key(int type, KeyEvent e) {
		int k = e.getKeyCode();
		int code = KeyEvent.VK_0 <= k && k <= KeyEvent.VK_9 ? k - KeyEvent.VK_0
				: KeyEvent.VK_NUMPAD0 <= k && k <= KeyEvent.VK_NUMPAD9 ? k - KeyEvent.VK_NUMPAD0
				: KeyEvent.VK_LEFT <= k && k <= KeyEvent.VK_DOWN ? 16 + k - KeyEvent.VK_LEFT
				: KeyEvent.VK_ENTER == k ? Display.KEY_SELECT
				: KeyEvent.VK_F1 == k ? Display.KEY_SOFT1
				: KeyEvent.VK_F2 == k ? Display.KEY_SOFT2 : -1;
		// Keys with no mapping give -1 and are dropped, so the phone's * and # keys and its other
		// keys can never reach the application through this window.
		if (0 <= code) {
			Display.post(type, code);
		}
	}

	protected void paintComponent(Graphics g) {
		int h = Display.getHeight();
		g.drawImage(Display.getScreen(), 0, 0, null);
		g.setColor(Color.DARK_GRAY);
		g.fillRect(0, h, Display.getWidth(), BAR);
		g.setColor(Color.WHITE);
		g.drawString(Display.getSoftLabel(0), 4, h + 15);
		String right = Display.getSoftLabel(1);
		g.drawString(right, Display.getWidth() - 4 - g.getFontMetrics().stringWidth(right), h + 15);
	}
}

/*
 * Stand-in for the DoJa phone runtime (stubs/, not the phone's own code): an image on a panel.
 */
package com.nttdocomo.ui;

import java.awt.Graphics2D;

public class ImageLabel extends Component {

	private Image image;

	public ImageLabel() {
	}

	public ImageLabel(Image image) {
		this.image = image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	int contentWidth() {
		return null == image ? 0 : image.getWidth();
	}

	int contentHeight() {
		return null == image ? 0 : image.getHeight();
	}

	void drawContent(Graphics2D g, int x, int y) {
		if (null != image) {
			g.drawImage(image.image, x, y, null);
		}
	}
}

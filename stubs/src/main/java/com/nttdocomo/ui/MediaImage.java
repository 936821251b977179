/*
 * Stand-in for the DoJa phone runtime (stubs/, not the phone's own code): an image resource;
 * use() decodes its GIF data.
 */
package com.nttdocomo.ui;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class MediaImage {

	private final byte[] data;
	private Image image;

	MediaImage(byte[] data) {
		this.data = data;
	}

	public void use() throws IOException {
		BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(data));
		if (null == decoded) {
			throw new IOException("not an image");
		}
		image = new Image(decoded);
	}

	public Image getImage() {
		return image;
	}

	public void dispose() {
		image = null;
	}
}

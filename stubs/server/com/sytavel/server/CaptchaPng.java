// Stand-in for the captcha pictures of the app's server (verifyCodeUrl), which can't be had here:
// the code StubServer remembers is drawn in plain blocky digits on a light ground and sent as a PNG.
package com.sytavel.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class CaptchaPng {

	/** Digits 0-9 as 3x5 dots, one row of three bits per entry. */
	private static final int[][] DIGITS = {
		{7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
		{7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7},
	};
	private static final int DOT = 6;

	private CaptchaPng() {
	}

	/** The code (digits) drawn as a PNG. */
	static byte[] draw(String code) throws IOException {
		int width = DOT * (4 * code.length() + 1);
		int height = DOT * 7;
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, 0xF5F0E1);
			}
		}
		for (int i = 0; i < code.length(); i++) {
			int[] rows = DIGITS[code.charAt(i) - '0'];
			for (int row = 0; row < 5; row++) {
				for (int col = 0; col < 3; col++) {
					if ((rows[row] >> (2 - col) & 1) != 0) {
						fill(image, DOT * (1 + 4 * i + col), DOT * (1 + row), 0x1565C0 + 0x200000 * i);
					}
				}
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	private static void fill(BufferedImage image, int left, int top, int rgb) {
		for (int x = left; x < left + DOT; x++) {
			for (int y = top; y < top + DOT; y++) {
				image.setRGB(x, y, rgb);
			}
		}
	}
}

// Stand-in for the pictures of the app's server (sd.api.foodguide.example), which can't be had
// here: every image URL StubServer hands out is answered with a plain placeholder, a PNG of one
// solid colour, built by hand (signature, IHDR, IDAT, IEND).
package com.sytavel.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class PlaceholderPng {

	private PlaceholderPng() {
	}

	/** A width x height truecolour PNG filled with rgb (0xRRGGBB). */
	static byte[] encode(int width, int height, int rgb) throws IOException {
		byte[] row = new byte[1 + 3 * width];
		for (int x = 0; x < width; x++) {
			row[1 + 3 * x] = (byte) (rgb >> 16);
			row[2 + 3 * x] = (byte) (rgb >> 8);
			row[3 + 3 * x] = (byte) rgb;
		}
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		try (OutputStream deflate = new DeflaterOutputStream(pixels)) {
			for (int y = 0; y < height; y++) {
				deflate.write(row);
			}
		}

		ByteArrayOutputStream header = new ByteArrayOutputStream();
		writeInt(header, width);
		writeInt(header, height);
		header.write(8); // bit depth
		header.write(2); // colour type: truecolour
		header.write(0); // compression
		header.write(0); // filter
		header.write(0); // no interlace

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", header.toByteArray());
		chunk(png, "IDAT", pixels.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
		writeInt(png, data.length);
		png.write(typeBytes);
		png.write(data);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		writeInt(png, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int value) {
		out.write(value >>> 24);
		out.write(value >>> 16);
		out.write(value >>> 8);
		out.write(value);
	}
}

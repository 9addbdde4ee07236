/*
 * Reads a whole stream into memory in 4096-byte chunks.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {
	/**
	 * Reads the stream to its end and closes it.
	 */
	public static byte[] readInputStream(InputStream input) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int count;
			while ((count = input.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			// The stream is closed even when a read throws; the IOException still reaches the
			// caller.
			input.close();
		}
		// An empty stream gives a zero-length array.
		return out.toByteArray();
	}
}

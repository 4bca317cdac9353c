package jp.quadevex.shovel.io;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Builds a byte array, such as a Growl packet. Numbers are written big-endian.
 */
public class ByteBuilder {

	final ByteArrayOutputStream buffer_ = new ByteArrayOutputStream();

	/**
	 * Appends one byte.
	 */
	public void Append(byte value) {
		buffer_.write(value);
	}

	/**
	 * Appends the low 16 bits as two bytes.
	 */
	public void Append(int value) {
		buffer_.write(value >> 8);
		buffer_.write(value);
	}

	public void Append(byte[] bytes) {
		buffer_.write(bytes, 0, bytes.length);
	}

	/**
	 * Appends the text as UTF-8, without a length; null appends nothing.
	 */
	public void Append(String text) {
		if (text != null) {
			Append(text.getBytes(StandardCharsets.UTF_8));
		}
	}

	public byte[] GetBytes() {
		return buffer_.toByteArray();
	}
}

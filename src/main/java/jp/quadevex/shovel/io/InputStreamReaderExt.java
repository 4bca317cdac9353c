package jp.quadevex.shovel.io;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * Reader over a stream in the given encoding, for the FreeMarker template loader.
 */
public class InputStreamReaderExt extends InputStreamReader {

	public InputStreamReaderExt(InputStream in, String encoding) throws UnsupportedEncodingException {
		super(in, encoding);
	}
}

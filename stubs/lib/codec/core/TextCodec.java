// Stand-in for lib.codec's TextCodec: user text travels and is stored as Base64 of its UTF-8 bytes.
package lib.codec.core;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class TextCodec {

	/**
	 * Base64 of the UTF-8 bytes, on one line. StringCodec never passes null.
	 */
	public static String encode(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Throws IllegalArgumentException when the text is no Base64; StringCodec then keeps the text as it came.
	 */
	public static String decode(String text) {
		return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
	}
}

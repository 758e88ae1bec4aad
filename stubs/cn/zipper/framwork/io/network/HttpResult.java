// Stand-in for the cn.zipper.framwork framework: the body of a successful HttpConnector POST.
package cn.zipper.framwork.io.network;

import java.io.InputStream;

public final class HttpResult {
	private final InputStream stream;

	HttpResult(InputStream stream) {
		this.stream = stream;
	}

	public InputStream getStream() {
		return stream;
	}
}

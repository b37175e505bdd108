/*
 * Serves a body larger than the caller's buffer from a local HTTP server and checks that the
 * download stops once the buffer is full, returning the number of bytes it read.
 */
package a.utils;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;

/**
 * The download behind the avatar portraits, from a local HTTP server.
 */
public class DownloaderTest {

	@Test(timeout = 10000)
	public void aBodyThatFillsTheBufferEndsTheDownload() throws Exception {
		// 300 KiB against a 200 KiB buffer, so 100 KiB are left unread when the buffer fills.
		byte[] body = new byte[300 * 1024];
		// Port 0 lets the system pick a free port, read back when the URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/avatar.png", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			try {
				exchange.getResponseBody().write(body);
			} finally {
				exchange.close();
			}
		});
		server.start();
		try {
			byte[] buff = new byte[200 * 1024];
			assertEquals(buff.length, Downloader.download(buff, "http://127.0.0.1:" + server.getAddress().getPort() + "/avatar.png"));
		} finally {
			server.stop(0);
		}
	}
}

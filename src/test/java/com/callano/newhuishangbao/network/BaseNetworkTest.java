/*
 * Tests BaseNetwork.commonRequest against a local JDK HttpServer acting as the HTTP proxy. The
 * http.proxyHost and http.proxyPort properties route requests to it, so the absolute target URL
 * arrives as the request URI and no outside host is contacted. The handler records method, URI and
 * body in seen for the assertions. tearDown stops the server and clears both properties so that
 * later tests connect directly.
 */
package com.callano.newhuishangbao.network;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** commonRequest posts a UTF-8 form through the JVM's http proxy and gives "" on any failure. */
@RunWith(RobolectricTestRunner.class)
public class BaseNetworkTest {

	private HttpServer proxy;
	/**
	 * Holds the last request as method, URI and body joined by spaces. An empty body leaves a
	 * trailing space.
	 */
	private String seen;

	@After
	public void tearDown() {
		proxy.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private void startProxy(final int status) throws Exception {
		// Port 0 lets the system choose a free port, which is read back below for the proxy
		// setting.
		proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		proxy.createContext("/", ex -> {
			seen = ex.getRequestMethod() + " " + ex.getRequestURI() + " "
					+ new String(ex.getRequestBody().readAllBytes(), "UTF-8");
			byte[] reply = "汇商宝\n".getBytes("UTF-8");
			// Sends the given status with the exact body length. The 500 case still sends this
			// body, and the test expects commonRequest not to return it.
			ex.sendResponseHeaders(status, reply.length);
			OutputStream out = ex.getResponseBody();
			out.write(reply);
			out.close();
		});
		proxy.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + proxy.getAddress().getPort());
	}

	@Test
	public void postsFormAndReadsReply() throws Exception {
		startProxy(200);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("keyname", "钢管 a&b"));
		params.add(new BasicNameValuePair("page", "2"));
		assertEquals("汇商宝\n", BaseNetwork.commonRequest("http://www.shop-portal.example/x.php?a=1", params));
		// Shows the form encoding: the Chinese word becomes percent-encoded UTF-8 bytes, the space
		// becomes +, & becomes %26, and pairs are joined with &. The query already in the URL is
		// left unchanged.
		assertEquals("POST http://www.shop-portal.example/x.php?a=1 keyname=%E9%92%A2%E7%AE%A1+a%26b&page=2", seen);
		assertEquals("汇商宝\n", BaseNetwork.commonRequest("http://www.shop-portal.example/y.php", null));
		// Null params post an empty body.
		assertEquals("POST http://www.shop-portal.example/y.php ", seen);
	}

	@Test
	public void failureGivesEmptyText() throws Exception {
		startProxy(500);
		assertEquals("", BaseNetwork.commonRequest("http://www.shop-portal.example/x.php", null));
		// With the server stopped the connection itself fails, and this also gives an empty
		// string.
		proxy.stop(0);
		assertEquals("", BaseNetwork.commonRequest("http://www.shop-portal.example/x.php", null));
	}
}

/*
 * Runs the proxy servlet in an embedded Jetty, on a free port, in front of a fake database on
 * another free loopback port. The fake database echoes each read with ANSWER: in front. Client
 * builds the proxy's request body from a two-byte header length, the header text and then the raw
 * bytes. It reads back a two-byte-length message and then any data, which carries its own two
 * length bytes. The tests open, relay and close sessions through these requests, with and without
 * the HTTP session cookie, and look up the server in a sqlhosts file.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

import org.eclipse.jetty.server.ForwardedRequestCustomizer;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The proxy in its servlet container, relaying to a socket server that stands as the database
 * server and answers each read with "ANSWER:" and the bytes it read.
 */
public class IfxJDBCProxyTest {

	static Server jetty;
	static ServerSocket database;
	static String proxy;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 picks a free port, and the backlog of 50 caps the connections waiting to be
		// accepted.
		database = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		// The thread accepts forever and answers each connection on its own thread. When stop
		// closes the socket, accept throws and the loop ends.
		Thread accept = new Thread(() -> {
			try {
				while (true) {
					Socket s = database.accept();
					new Thread(() -> answer(s)).start();
				}
			} catch (Exception closed) {
			}
		});
		// A daemon thread can't keep the JVM alive after the tests end.
		accept.setDaemon(true);
		accept.start();

		jetty = new Server(new java.net.InetSocketAddress("localhost", 0));
		// a request forwarded for another machine counts as that machine's
		jetty.getConnectors()[0].getConnectionFactory(HttpConnectionFactory.class).getHttpConfiguration()
			.addCustomizer(new ForwardedRequestCustomizer());
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.addServlet(IfxJDBCProxy.class, "/IfxJDBCProxy");
		jetty.setHandler(context);
		jetty.start();
		// The port comes from getURI because the connector was bound to port 0.
		proxy = "http://localhost:" + jetty.getURI().getPort() + "/IfxJDBCProxy";
	}

	static void answer(Socket s) {
		try (Socket socket = s) {
			InputStream in = socket.getInputStream();
			byte[] buf = new byte[1024];
			int n;
			// The echo works per read, not per message: a message that arrives in two reads gets
			// two ANSWER: prefixes.
			while ((n = in.read(buf)) > 0) {
				OutputStream out = socket.getOutputStream();
				out.write("ANSWER:".getBytes(StandardCharsets.US_ASCII));
				out.write(buf, 0, n);
				out.flush();
			}
		} catch (Exception e) {
		}
	}

	@AfterClass
	public static void stop() throws Exception {
		jetty.stop();
		database.close();
	}

	/** A client of the proxy; it keeps the session cookie unless told not to. */
	static class Client {
		String cookie;
		boolean keepCookie = true;
		String data;

		String post(String headers, String bytes) throws Exception {
			HttpURLConnection c = (HttpURLConnection) new URL(proxy).openConnection();
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			if (cookie != null)
				c.setRequestProperty("Cookie", cookie);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(body);
			// writeShort puts the header length in two big-endian bytes, and writeBytes keeps only
			// the low byte of each char, so headers and data must be ASCII.
			out.writeShort(headers.length());
			out.writeBytes(headers);
			out.writeBytes(bytes);
			c.getOutputStream().write(body.toByteArray());
			DataInputStream in = new DataInputStream(c.getInputStream());
			if (keepCookie && c.getHeaderField("Set-Cookie") != null)
				cookie = c.getHeaderField("Set-Cookie").split(";")[0];
			byte[] msg = new byte[in.readShort()];
			in.readFully(msg);
			byte[] rest = in.readAllBytes();
			// The first two data bytes are a length and are skipped. For example, an echo of hello
			// comes back as 14 bytes and yields "ANSWER:hello". A reply with no data leaves data
			// null.
			data = rest.length == 0 ? null : new String(rest, 2, rest.length - 2, StandardCharsets.US_ASCII);
			return new String(msg, StandardCharsets.US_ASCII);
		}

		String open(String headers) throws Exception {
			// A session of null asks for a new session; the caller adds the server's address and
			// the client version.
			return post("JDBC_SESSION=null&JDBC_REQUEST=OPEN&JDBC_SERVER=dbhost_ol&" + headers, "");
		}
	}

	static String session(String reply) {
		// Picks out the session id, JDBC followed by digits. For example,
		// "...;JDBC_SESSION=JDBC17;JDBC_PROXY=..." gives JDBC17. A reply with no id comes back
		// unchanged.
		return reply.replaceFirst(".*JDBC_SESSION=(JDBC\\d+).*", "$1");
	}

	String dbAddress() {
		// Giving the fake database's address directly means the open needs no sqlhosts lookup.
		return "IPADDR=127.0.0.1&PORTNO=" + database.getLocalPort();
	}

	@Test
	public void getAnswersTheTitle() throws Exception {
		String title = new String(new URL(proxy).openStream().readAllBytes(), StandardCharsets.US_ASCII);
		assertTrue(title, title.startsWith("-- Informix Proxy Servlet v221 Servlet API 3.1 --"));
	}

	static void get(String query, String forwardedFor) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(proxy + query).openConnection();
		if (forwardedFor != null)
			c.setRequestProperty("X-Forwarded-For", forwardedFor);
		c.getInputStream().readAllBytes();
	}

	@Test
	public void traceIsStartedFromThisMachineOnly() throws Exception {
		File log = new File("/tmp/proxy.log");
		get("?trace=true", "192.0.2.7");
		// The size is taken before the open, so only growth caused by the open below counts.
		long before = log.length();
		new Client().open(dbAddress() + "&JDBC_VERSION=200");
		// ForwardedRequestCustomizer makes the trace request look as if it came from another
		// machine, so tracing must not have started and the log keeps its size.
		assertEquals("a request from another machine started the trace", before, log.length());

		get("?trace=true", null);
		new Client().open(dbAddress() + "&JDBC_VERSION=200");
		get("?trace=false", null);
		assertTrue(log.length() > before);
		// The trace log must not be readable by users other than its owner and group.
		assertFalse(Files.getPosixFilePermissions(log.toPath()).contains(PosixFilePermission.OTHERS_READ));
	}

	@Test
	public void openRelaysBytesBothWaysAndCloses() throws Exception {
		Client client = new Client();
		String open = client.open(dbAddress() + "&JDBC_VERSION=221&PROXY_TIMEOUT=60");
		assertTrue(open, open.startsWith("JDBC_REQUEST=SESSION_OK;JDBC_SESSION=JDBC"));
		// A version 221 client is expected to get three more fields: the proxy's version, the
		// timeout it acknowledged, and a URL rewrite that names this proxy.
		assertTrue(open, open.contains(";JDBC_PROXY=221;JDBC_TIMEACK=60;JDBC_URL_REWRITE=\"" + proxy));
		String session = "JDBC_SESSION=" + session(open);

		// SNDRCV sends and receives in one request: the fake database echoes hello, and the proxy
		// returns the echo as data.
		assertEquals("JDBC_REQUEST=RECV_OK;" + session, client.post(session + "&JDBC_REQUEST=SNDRCV", "hello"));
		assertEquals("ANSWER:hello", client.data);

		assertEquals("JDBC_REQUEST=CLOSE_OK;" + session, client.post(session + "&JDBC_REQUEST=CLOSE", ""));
		String after = client.post(session + "&JDBC_REQUEST=SNDRCV", "again");
		// After CLOSE the id no longer names a session, so the proxy answers with error -79836.
		assertTrue(after, after.startsWith("JDBC_REQUEST=SESSION_ERR;JDBC_SESSION=-79836"));
	}

	@Test
	public void olderClientIsKeptWithoutHttpSession() throws Exception {
		Client client = new Client();
		// Without the cookie, each request starts a new HTTP session, so the proxy must find the
		// session by its id alone.
		client.keepCookie = false;
		String open = client.open(dbAddress() + "&JDBC_VERSION=200");
		// matches, not startsWith: the version 200 reply has nothing after the id.
		assertTrue(open, open.matches("JDBC_REQUEST=SESSION_OK;JDBC_SESSION=JDBC\\d+"));
		String session = "JDBC_SESSION=" + session(open);

		// SEND and RECV split the SNDRCV round trip into two requests, and the echo arrives with
		// RECV.
		assertEquals("JDBC_REQUEST=SEND_OK;" + session, client.post(session + "&JDBC_REQUEST=SEND", "ping"));
		assertEquals("JDBC_REQUEST=RECV_OK;" + session, client.post(session + "&JDBC_REQUEST=RECV", ""));
		assertEquals("ANSWER:ping", client.data);
		assertEquals("JDBC_REQUEST=SESSION_OK;" + session, client.post(session + "&JDBC_REQUEST=KEEPALIVE", ""));
		// An unknown request type gets a session error that names the request.
		assertEquals("JDBC_REQUEST=SESSION_ERR;" + session + " request=FETCH",
			client.post(session + "&JDBC_REQUEST=FETCH", ""));
		assertEquals("JDBC_REQUEST=CLOSE_OK;" + session, client.post(session + "&JDBC_REQUEST=CLOSE", ""));
	}

	@Test
	public void serverIsFoundInTheSqlhostsFile() throws Exception {
		File sqlhosts = File.createTempFile("sqlhosts", "");
		// One line in sqlhosts form (name, protocol, host, port) points dbhost_ol at the fake
		// database.
		Files.writeString(sqlhosts.toPath(), "dbhost_ol onsoctcp 127.0.0.1 " + database.getLocalPort() + "\n");
		// With the address fields null and SQLH_LOC=PROXY, the proxy must look the server up in
		// the file that SQLH_FILE names.
		String lookup = "IPADDR=null&PORTNO=null&JDBC_VERSION=200&SQLH_LOC=PROXY&SQLH_FILE=" + sqlhosts;
		Client client = new Client();
		String open = client.open(lookup);
		assertTrue(open, open.startsWith("JDBC_REQUEST=SESSION_OK;JDBC_SESSION=JDBC"));
		client.post("JDBC_SESSION=" + session(open) + "&JDBC_REQUEST=CLOSE", "");

		String unknown = client.post("JDBC_SESSION=null&JDBC_REQUEST=OPEN&JDBC_SERVER=other_ol&" + lookup, "");
		// A server name that is not in the file gives -25555, and the error names that server.
		assertTrue(unknown, unknown.startsWith("JDBC_REQUEST=SESSION_ERR;JDBC_SESSION=-25555") && unknown.contains("other_ol"));
	}

	@Test
	public void unreachableServerAnswersSessionError() throws Exception {
		int closedPort;
		// Closing the socket at once leaves a port that nothing listens on, so the open below
		// can't connect.
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		String open = new Client().open("IPADDR=127.0.0.1&PORTNO=" + closedPort + "&JDBC_VERSION=221");
		// An unreachable server gives -908, and the error names the server.
		assertTrue(open, open.startsWith("JDBC_REQUEST=SESSION_ERR;JDBC_SESSION=-908") && open.contains("dbhost_ol"));
	}
}

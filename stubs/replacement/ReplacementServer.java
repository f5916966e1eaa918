/*
 * Stand-in for the app's own server, for running and testing here: the real one can't be had.
 * It speaks the app's TCP protocol (one JSON object per line each way, see Protocol for the
 * requests) on 127.0.0.1:port and serves the pictures and the APK its replies point to over HTTP
 * on 127.0.0.1:httpPort. Everything is kept in memory; a new server starts empty.
 */
package replacement;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplacementServer {

	private static final String HOST = "127.0.0.1";
	// How long the bytes announced by an upload header may take to start arriving. A header
	// replayed after a reconnect (JSON only) is followed by nothing or by the next request.
	private static final int UPLOAD_WAIT_MS = 3000;
	private static final int MARK_LIMIT = 65536;

	private final int port;
	private final int httpPort;
	private final Set<Conn> conns = ConcurrentHashMap.newKeySet();
	private ServerSocket serverSocket;
	private HttpServer http;
	Protocol protocol;
	volatile double apkVersion = 1.0;

	public ReplacementServer(int port, int httpPort) {
		this.port = port;
		this.httpPort = httpPort;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 9501;
		int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 9502;
		ReplacementServer server = new ReplacementServer(port, httpPort);
		server.start();
		System.out.println("replacement server on " + HOST + ":" + server.getPort() + ", http " + server.getHttpPort());
		Thread.currentThread().join();
	}

	/** Binds both ports and returns once they listen. Port 0 picks a free port (see getPort). */
	public synchronized void start() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), httpPort), 0);
		protocol = new Protocol(this, "http://" + HOST + ":" + http.getAddress().getPort());
		http.createContext("/", exchange -> {
			byte[] body = protocol.file(exchange.getRequestURI().getPath());
			if (body == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				String path = exchange.getRequestURI().getPath();
				exchange.getResponseHeaders().set("Content-Type", path.endsWith(".apk")
						? "application/vnd.android.package-archive" : path.endsWith(".png") ? "image/png" : "image/jpeg");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		http.start();
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(InetAddress.getByName(HOST), port));
		final ServerSocket listening = serverSocket;
		Thread accept = new Thread(() -> {
			while (!listening.isClosed()) {
				try {
					Socket socket = listening.accept();
					socket.setTcpNoDelay(true);
					Conn conn = new Conn(socket);
					conns.add(conn);
					Thread t = new Thread(conn, "replacement-conn");
					t.setDaemon(true);
					t.start();
				} catch (IOException e) {
					// closed by stop(), or one failed accept
				}
			}
		}, "replacement-accept");
		accept.setDaemon(true);
		accept.start();
	}

	public synchronized void stop() {
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
			// already closed
		}
		for (Conn conn : conns) {
			conn.close();
		}
		conns.clear();
		if (http != null) {
			http.stop(0);
		}
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public int getHttpPort() {
		return http.getAddress().getPort();
	}

	/** The text of the last mail "sent" to this address (Pro63 reset code), or null. */
	public String lastMailTo(String email) {
		return protocol == null ? null : protocol.lastMailTo(email);
	}

	/** The version Pro40 announces as apkVer (the app itself is 1.0). */
	public void setApkVersion(double version) {
		apkVersion = version;
	}

	/** To the user's open connections but the asking one, which has its reply (a sign-in's 1011 is for other phones). */
	void pushTo(int uid, String line, Object asking) {
		for (Conn conn : conns) {
			if (conn != asking && conn.uid == uid) {
				conn.send(line);
			}
		}
	}

	/** One client connection: requests in, replies and pushes out. */
	private final class Conn implements Runnable {
		private final Socket socket;
		private final InputStream in;
		private final OutputStream out;
		volatile int uid;

		Conn(Socket socket) throws IOException {
			this.socket = socket;
			this.in = new BufferedInputStream(socket.getInputStream());
			this.out = socket.getOutputStream();
		}

		@Override
		public void run() {
			try {
				// connection ready: the client then sends its queued requests
				send("{\"reqId\":0,\"code\":180}");
				String line;
				while ((line = readLine()) != null) {
					if (line.isEmpty()) {
						continue;
					}
					JSONObject request;
					try {
						request = new JSONObject(line);
					} catch (JSONException e) {
						System.err.println("replacement: not a JSON request: " + line);
						continue;
					}
					List<byte[]> files = readFiles(request);
					Protocol.Reply reply = protocol.handle(request, files);
					if (reply.bind != 0) {
						uid = reply.bind;
					}
					send(reply.json.toString());
					for (Protocol.Push push : reply.pushes) {
						pushTo(push.uid, push.json.toString(), this);
					}
				}
			} catch (IOException e) {
				// connection gone
			} finally {
				conns.remove(this);
				close();
			}
		}

		void send(String line) {
			byte[] bytes = (line + "\n").getBytes(StandardCharsets.UTF_8);
			synchronized (out) {
				try {
					out.write(bytes);
					out.flush();
				} catch (IOException e) {
					// the reader notices the broken connection
				}
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}

		/** One line as UTF-8 text; 0xFF/0x00 bytes (the client's heartbeat) before it are skipped. */
		private String readLine() throws IOException {
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			int c;
			while ((c = in.read()) != -1) {
				if (c == '\n') {
					return line.toString(StandardCharsets.UTF_8).trim();
				}
				if (line.size() == 0 && (c == 0xFF || c == 0)) {
					continue;
				}
				line.write(c);
			}
			return line.size() > 0 ? line.toString(StandardCharsets.UTF_8).trim() : null;
		}

		/** The raw files after a Pro3/28/54 line: totalSize bytes, split by sizeArr. */
		private List<byte[]> readFiles(JSONObject request) throws IOException {
			List<byte[]> files = new ArrayList<byte[]>();
			int id = request.optInt("id");
			long total = (long) request.optDouble("totalSize", 0);
			if ((id != 3 && id != 28 && id != 54) || total <= 0 || !bytesFollow()) {
				return files;
			}
			byte[] all = in.readNBytes((int) total);
			int offset = 0;
			try {
				for (String size : request.optString("sizeArr").split(",")) {
					if (size.trim().isEmpty()) {
						continue;
					}
					int n = (int) Math.min((long) Double.parseDouble(size.trim()), all.length - offset);
					if (n <= 0) {
						break;
					}
					files.add(Arrays.copyOfRange(all, offset, offset + n));
					offset += n;
				}
			} catch (NumberFormatException e) {
				// sizes unreadable: what is left becomes one file
			}
			if (offset < all.length) {
				files.add(Arrays.copyOfRange(all, offset, all.length));
			}
			return files;
		}

		/** False when the announced bytes don't come: nothing arrives, or the next request does. */
		private boolean bytesFollow() throws IOException {
			in.mark(MARK_LIMIT);
			socket.setSoTimeout(UPLOAD_WAIT_MS);
			try {
				int c = in.read();
				if (c != '{') {
					in.reset();
					return c != -1;
				}
				ByteArrayOutputStream line = new ByteArrayOutputStream();
				line.write(c);
				while (line.size() < MARK_LIMIT - 1 && (c = in.read()) != -1 && c != '\n') {
					line.write(c);
				}
				in.reset();
				try {
					return !new JSONObject(line.toString(StandardCharsets.UTF_8)).has("id");
				} catch (JSONException e) {
					return true;
				}
			} catch (SocketTimeoutException e) {
				in.reset();
				return false;
			} finally {
				socket.setSoTimeout(0);
			}
		}
	}
}

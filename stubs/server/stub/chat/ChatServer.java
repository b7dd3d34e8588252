// Stands in for the XMPP chat server (and its HTTP presence-status plugin) that the app's smack 3.2.1 client talks to.
package stub.chat;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

/**
 * Plain XMPP over TCP (no TLS) for smack 3.2.1: stream features, SASL PLAIN or legacy jabber:iq:auth
 * with the one shared password, bind, session, empty roster, presence, message routing with
 * offline storage; plus GET /plugins/presence/status?jid=..&type=xml on the presence port.
 * Usage: java stub.chat.ChatServer [xmppPort=5222] [doctorJid]  (with doctorJid, stdin lines
 * "to@domain text" are sent as that doctor).
 */
public class ChatServer {
	/**
	 * Any username is accepted with this one password, unlike a real XMPP server, which checks
	 * each account's own credentials.
	 */
	public static final String PASSWORD = "pasm123456";
	static final String SASL = "urn:ietf:params:xml:ns:xmpp-sasl";

	static ServerSocket xmpp;
	static HttpServer http;
	static final Set<Session> sessions = ConcurrentHashMap.newKeySet();
	static final Map<String, List<String>> offline = new ConcurrentHashMap<String, List<String>>();
	static final Map<String, List<String>> received = new ConcurrentHashMap<String, List<String>>();

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 5222;
		start(port, 9090);
		System.out.println("chat server: xmpp 127.0.0.1:" + xmpp.getLocalPort() + ", presence http 127.0.0.1:9090");
		if (args.length > 1) {
			// Console mode: talk as the given doctor account.
			String doctor = args[1];
			System.out.println("type lines: to@domain text   (sent as " + doctor + ")");
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				int sp = line.indexOf(' ');
				if (sp > 0) {
					String text = line.substring(sp + 1);
					sendAs(doctor, line.substring(0, sp), text.startsWith("{") ? text : appBody(text));
				}
			}
		}
		Thread.currentThread().join();
	}

	/** Starts both listeners on 127.0.0.1; returns the XMPP port (0 picks a free one). */
	public static synchronized int start(int xmppPort, int presencePort) throws Exception {
		stop();
		InetAddress lo = InetAddress.getLoopbackAddress();
		xmpp = new ServerSocket(xmppPort, 50, lo);
		http = HttpServer.create(new InetSocketAddress(lo, presencePort), 0);
		http.createContext("/plugins/presence/status", ex -> {
			String jid = "";
			String q = ex.getRequestURI().getRawQuery();
			for (String kv : (q == null ? "" : q).split("&")) {
				if (kv.startsWith("jid=")) jid = URLDecoder.decode(kv.substring(4), "UTF-8");
			}
			// The type parameter is ignored, so the reply is always this XML line; the real
			// presence-status plugin also answers in other formats chosen by type.
			byte[] b = (presenceXml(jid) + "\n").getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			ex.sendResponseHeaders(200, b.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(b);
			}
		});
		http.start();
		final ServerSocket ss = xmpp;
		Thread t = new Thread(() -> {
			while (!ss.isClosed()) {
				try {
					Session s = new Session(ss.accept());
					sessions.add(s);
					Thread st = new Thread(s, "chat-session");
					st.setDaemon(true);
					st.start();
				} catch (Exception e) {
					// closed by stop()
				}
			}
		}, "chat-accept");
		t.setDaemon(true);
		t.start();
		return xmpp.getLocalPort();
	}

	public static synchronized void stop() {
		try {
			if (xmpp != null) xmpp.close();
		} catch (Exception e) {
		}
		if (http != null) http.stop(0);
		xmpp = null;
		http = null;
		for (Session s : sessions) s.close();
		sessions.clear();
		offline.clear();
		received.clear();
	}

	/** Sends a chat message as fromBareJid (e.g. a doctor) to toBareJid, as if from a client. */
	public static void sendAs(String fromBareJid, String toBareJid, String body) {
		route(new El("message").attr("from", fromBareJid).attr("to", toBareJid).attr("type", "chat")
				.add(new El("body").text(body)));
	}

	/** Bodies of all messages addressed to bareJid that passed through the server. */
	public static List<String> received(String bareJid) {
		List<String> l = received.get(bare(bareJid));
		return l == null ? new ArrayList<String>() : new ArrayList<String>(l);
	}

	/** Whether bareJid has a connection that sent available presence. */
	public static boolean isOnline(String bareJid) {
		return online(bare(bareJid)) != null;
	}

	/** The body form the app's chat screens send and read. */
	public static String appBody(String text) {
		return "{\"Type\":\"1\",\"ObjectID\":\"\",\"Message\":{\"Text\":\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}}";
	}

	/** One line: online "<presence from=full><status>online</status></presence>", else type unavailable. */
	static String presenceXml(String jid) {
		Session s = online(bare(jid));
		if (s == null) {
			return new El("presence").attr("type", "unavailable").attr("from", bare(jid))
					.add(new El("status").text("offline")).toString();
		}
		return new El("presence").attr("from", s.jid()).add(new El("status").text("online")).toString();
	}

	static Session online(String bare) {
		for (Session s : sessions) {
			if (s.available && bare.equals(s.bare())) return s;
		}
		return null;
	}

	static String bare(String jid) {
		int i = jid.indexOf('/');
		return (i < 0 ? jid : jid.substring(0, i)).toLowerCase();
	}

	/** Delivers a message to the full JID's session, else to the bare JID's available sessions, else keeps it. */
	static void route(El msg) {
		String to = msg.attrs.get("to");
		if (to == null) return;
		String b = bare(to);
		El body = msg.child("body");
		if (body != null) {
			received.computeIfAbsent(b, k -> new CopyOnWriteArrayList<String>()).add(body.text);
			System.out.println("chat: " + msg.attrs.get("from") + " -> " + to + ": " + body.text);
		}
		String xml = msg.toString();
		for (Session s : sessions) {
			if (s.resource != null && s.jid().equalsIgnoreCase(to)) {
				s.send(xml);
				return;
			}
		}
		boolean sent = false;
		for (Session s : sessions) {
			if (s.available && b.equals(s.bare())) {
				s.send(xml);
				sent = true;
			}
		}
		if (!sent) offline.computeIfAbsent(b, k -> new CopyOnWriteArrayList<String>()).add(xml);
	}

	/** One client connection. */
	static class Session implements Runnable {
		final Socket socket;
		Writer out;
		String domain = "pasm";
		String user;
		String resource;
		volatile boolean available;

		Session(Socket socket) {
			this.socket = socket;
		}

		String bare() {
			return (user + "@" + domain).toLowerCase();
		}

		String jid() {
			return user + "@" + domain + "/" + resource;
		}

		synchronized void send(String xml) {
			try {
				out.write(xml);
				out.flush();
			} catch (Exception e) {
				close();
			}
		}

		void close() {
			available = false;
			sessions.remove(this);
			try {
				socket.close();
			} catch (Exception e) {
			}
		}

		public void run() {
			try {
				out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
				XMLInputFactory f = XMLInputFactory.newInstance();
				f.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, false);
				f.setProperty(XMLInputFactory.SUPPORT_DTD, false);
				XMLStreamReader r = f.createXMLStreamReader(socket.getInputStream(), "UTF-8");
				while (r.hasNext()) {
					int ev = r.next();
					if (ev == XMLStreamConstants.START_ELEMENT) {
						if (r.getLocalName().equals("stream:stream")) {
							openStream(r.getAttributeValue(null, "to"));
						} else {
							handle(El.read(r));
						}
					} else if (ev == XMLStreamConstants.END_ELEMENT) {
						break; // </stream:stream>
					}
				}
			} catch (Exception e) {
				// connection dropped
			}
			if (resource != null) send("</stream:stream>");
			close();
		}

		/** Answers a (re)started stream with its header and features. */
		void openStream(String to) {
			if (to != null && !to.isEmpty()) domain = to;
			El features = new El("stream:features");
			if (user == null) {
				features.add(new El("mechanisms").attr("xmlns", SASL).add(new El("mechanism").text("PLAIN")));
				features.add(new El("auth").attr("xmlns", "http://jabber.org/features/iq-auth"));
			} else {
				features.add(new El("bind").attr("xmlns", "urn:ietf:params:xml:ns:xmpp-bind"));
				features.add(new El("session").attr("xmlns", "urn:ietf:params:xml:ns:xmpp-session"));
			}
			send("<stream:stream xmlns=\"jabber:client\" xmlns:stream=\"http://etherx.jabber.org/streams\" id=\""
					+ Long.toHexString(System.nanoTime()) + "\" from=\"" + domain + "\" version=\"1.0\">" + features);
		}

		void handle(El e) {
			if (e.name.equals("auth")) {
				// SASL PLAIN: authzid \0 authcid \0 password
				String[] p = new String(Base64.getDecoder().decode(e.text.trim()), StandardCharsets.UTF_8).split("\0", -1);
				if (p.length == 3 && PASSWORD.equals(p[2])) {
					user = p[1];
					send(new El("success").attr("xmlns", SASL).toString());
				} else {
					send(new El("failure").attr("xmlns", SASL).add(new El("not-authorized")).toString());
				}
			} else if (e.name.equals("iq")) {
				iq(e);
			} else if (e.name.equals("presence")) {
				presence(e);
			} else if (e.name.equals("message") && resource != null) {
				e.attrs.put("from", jid());
				route(e);
			}
		}

		void iq(El e) {
			String type = e.attrs.get("type");
			// Stanzas of type result or error are dropped, and an iq addressed to another JID is
			// answered here instead of being forwarded to that entity as a real server would do.
			if (!"get".equals(type) && !"set".equals(type)) return;
			El q = null;
			for (Object c : e.children) if (c instanceof El) q = (El) c;
			String ns = q == null ? "" : q.attrs.get("xmlns");
			El res = new El("iq").attr("type", "result").attr("id", e.attrs.get("id"));
			if (resource != null) res.attr("to", jid());
			if ("jabber:iq:auth".equals(ns)) {
				if ("get".equals(type)) {
					res.add(new El("query").attr("xmlns", ns).add(new El("username").text(q.childText("username")))
							.add(new El("password")).add(new El("resource")));
				} else if (PASSWORD.equals(q.childText("password"))) {
					user = q.childText("username");
					resource = q.childText("resource");
				} else {
					res = error(e, "auth", "not-authorized");
				}
			} else if ("urn:ietf:params:xml:ns:xmpp-bind".equals(ns) && user != null) {
				String r = q.childText("resource");
				// A resource already bound by another session is accepted again without resolving
				// the conflict, unlike a real server.
				resource = r.isEmpty() ? Long.toHexString(System.nanoTime()) : r;
				res.add(new El("bind").attr("xmlns", ns).add(new El("jid").text(jid())));
			} else if ("jabber:iq:roster".equals(ns) && "get".equals(type)) {
				res.add(new El("query").attr("xmlns", ns));
			} else if (!"urn:ietf:params:xml:ns:xmpp-session".equals(ns) && !"urn:xmpp:ping".equals(ns)) {
				res = error(e, "cancel", "service-unavailable");
			}
			send(res.toString());
		}

		El error(El iq, String type, String condition) {
			El err = new El("iq").attr("type", "error").attr("id", iq.attrs.get("id"));
			err.children.addAll(iq.children);
			return err.add(new El("error").attr("type", type)
					.add(new El(condition).attr("xmlns", "urn:ietf:params:xml:ns:xmpp-stanzas")));
		}

		void presence(El e) {
			// Presence is only recorded on this session and never sent to contacts, and directed
			// presence is dropped, whereas a real server broadcasts the first and delivers the
			// second.
			if (resource == null || e.attrs.get("to") != null) return;
			String type = e.attrs.get("type");
			if (type == null) {
				available = true;
				// Hand over the messages kept while this user was offline.
				List<String> kept = offline.remove(bare());
				if (kept != null) for (String xml : kept) send(xml);
			} else if (type.equals("unavailable")) {
				available = false;
			}
		}
	}

	/** A parsed XML element (names and xmlns kept as written, namespaces not resolved). */
	static class El {
		final String name;
		final Map<String, String> attrs = new LinkedHashMap<String, String>();
		final List<Object> children = new ArrayList<Object>();
		String text = "";

		El(String name) {
			this.name = name;
		}

		El attr(String k, String v) {
			if (v != null) attrs.put(k, v);
			return this;
		}

		El add(El c) {
			children.add(c);
			return this;
		}

		El text(String t) {
			text += t;
			children.add(t);
			return this;
		}

		El child(String n) {
			for (Object c : children) {
				if (c instanceof El && ((El) c).name.equals(n)) return (El) c;
			}
			return null;
		}

		String childText(String n) {
			El c = child(n);
			return c == null ? "" : c.text.trim();
		}

		/** Reads the element whose START_ELEMENT the reader is on, up to its end. */
		static El read(XMLStreamReader r) throws Exception {
			El e = new El(r.getLocalName());
			for (int i = 0; i < r.getAttributeCount(); i++) e.attrs.put(r.getAttributeLocalName(i), r.getAttributeValue(i));
			while (true) {
				int ev = r.next();
				if (ev == XMLStreamConstants.START_ELEMENT) e.add(read(r));
				else if (ev == XMLStreamConstants.CHARACTERS || ev == XMLStreamConstants.CDATA) e.text(r.getText());
				else if (ev == XMLStreamConstants.END_ELEMENT) return e;
			}
		}

		static String esc(String s) {
			return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		}

		public String toString() {
			StringBuilder b = new StringBuilder("<").append(name);
			for (Map.Entry<String, String> a : attrs.entrySet()) b.append(' ').append(a.getKey()).append("=\"").append(esc(a.getValue())).append('"');
			if (children.isEmpty()) return b.append("/>").toString();
			b.append('>');
			for (Object c : children) b.append(c instanceof El ? c.toString() : esc((String) c));
			return b.append("</").append(name).append('>').toString();
		}
	}
}

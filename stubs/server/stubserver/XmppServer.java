// Part of the stand-in for the app's servers (stubs/server): a minimal XMPP server for the chat push
// (Apache Vysper 0.7 offers SASL only after STARTTLS, so Smack cannot log in to it without a
// certificate). It speaks what Smack 4.1 needs on plain TCP: stream, SASL PLAIN, resource binding,
// session, empty roster, ping, presence; every other IQ gets an error. The HTTP handlers hand it
// the messages to push; a message to an account with no session waits until its next login.
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class XmppServer {

	/**
	 * Who may log in: the account of a node (the local part of a JID) and its password.
	 */
	public interface Accounts {
		boolean check(String node, String password);
	}

	private static final String SASL = "urn:ietf:params:xml:ns:xmpp-sasl";

	private final String domain;
	private final Accounts accounts;
	private final ServerSocket socket;
	private final Map<String, List<Session>> online = new HashMap<String, List<Session>>();
	private final Map<String, List<String>> offline = new HashMap<String, List<String>>();
	private volatile boolean stopped;

	/**
	 * Listens on 127.0.0.1 (port 0: a free one).
	 */
	public XmppServer(int port, String domain, Accounts accounts) throws IOException {
		this.domain = domain;
		this.accounts = accounts;
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(this::accept, "xmpp-accept");
		accept.setDaemon(true);
		accept.start();
	}

	public int port() {
		return socket.getLocalPort();
	}

	public void stop() {
		stopped = true;
		try {
			socket.close();
		} catch (IOException e) {
			// closing anyway
		}
		List<Session> all = new ArrayList<Session>();
		synchronized (this) {
			for (List<Session> sessions : online.values()) {
				all.addAll(sessions);
			}
		}
		for (Session s : all) {
			s.close();
		}
	}

	/**
	 * Whether the node has a logged-in session.
	 */
	public synchronized boolean isOnline(String node) {
		List<Session> sessions = online.get(node);
		return sessions != null && !sessions.isEmpty();
	}

	/**
	 * Pushes a chat message from fromNode@domain to every session of toNode, or keeps it for the
	 * node's next login.
	 */
	public void send(String fromNode, String toNode, String body) {
		String stanza = "<message type='chat' id='" + UUID.randomUUID() + "' from='" + escape(fromNode + "@" + domain)
				+ "' to='" + escape(toNode + "@" + domain) + "'><body>" + escape(body) + "</body></message>";
		List<Session> sessions;
		synchronized (this) {
			sessions = online.get(toNode);
			if (sessions == null || sessions.isEmpty()) {
				List<String> waiting = offline.get(toNode);
				if (waiting == null) {
					waiting = new ArrayList<String>();
					offline.put(toNode, waiting);
				}
				waiting.add(stanza);
				System.out.println("[xmpp] to " + toNode + " (offline, kept): " + body);
				return;
			}
			sessions = new ArrayList<Session>(sessions);
		}
		System.out.println("[xmpp] to " + toNode + ": " + body);
		for (Session s : sessions) {
			s.write(stanza);
		}
	}

	private void accept() {
		while (!stopped) {
			try {
				Socket client = socket.accept();
				Thread t = new Thread(new Session(client)::run, "xmpp-session");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (!stopped) {
					System.out.println("[xmpp] accept failed: " + e);
				}
			}
		}
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;");
	}

	/**
	 * One client connection: reads its stanzas in order and answers them.
	 */
	private class Session {
		private final Socket client;
		private Writer out;
		private String node;
		private boolean authenticated;
		private boolean available;

		Session(Socket client) {
			this.client = client;
		}

		void run() {
			try {
				InputStream in = client.getInputStream();
				OutputStream raw = client.getOutputStream();
				out = new OutputStreamWriter(raw, StandardCharsets.UTF_8);
				XMLStreamReader xml = XMLInputFactory.newDefaultFactory().createXMLStreamReader(in, "UTF-8");
				// the stanzas are the children of the innermost <stream:stream>; a new stream
				// after the SASL success opens inside the first one
				int streamDepth = -1;
				int depth = 0;
				while (xml.hasNext()) {
					int event = xml.next();
					if (event == XMLStreamConstants.START_ELEMENT) {
						depth++;
						if ("stream".equals(xml.getLocalName())) {
							streamDepth = depth;
							openStream();
						} else if (depth == streamDepth + 1) {
							Element stanza = Element.read(xml);
							depth--;
							handle(stanza);
						}
					} else if (event == XMLStreamConstants.END_ELEMENT) {
						depth--;
						if (depth < streamDepth) {
							write("</stream:stream>");
							break;
						}
					}
				}
			} catch (IOException | XMLStreamException e) {
				// the client went away
			} finally {
				close();
			}
		}

		private void openStream() {
			StringBuilder features = new StringBuilder("<stream:features>");
			if (!authenticated) {
				features.append("<mechanisms xmlns='" + SASL + "'><mechanism>PLAIN</mechanism></mechanisms>");
			} else {
				features.append("<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/>")
						.append("<session xmlns='urn:ietf:params:xml:ns:xmpp-session'/>");
			}
			features.append("</stream:features>");
			write("<?xml version='1.0' encoding='UTF-8'?><stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'"
					+ " from='" + escape(domain) + "' id='" + UUID.randomUUID() + "' version='1.0'>" + features);
		}

		private void handle(Element stanza) {
			if ("auth".equals(stanza.name)) {
				auth(stanza);
			} else if (!authenticated) {
				write("<stream:error><not-authorized xmlns='urn:ietf:params:xml:ns:xmpp-streams'/></stream:error></stream:stream>");
				close();
			} else if ("iq".equals(stanza.name)) {
				iq(stanza);
			} else if ("presence".equals(stanza.name)) {
				if (stanza.attr("type") == null && !available) {
					available = true;
					deliverWaiting();
				}
			}
			// messages from clients: the app sends through the HTTP API only
		}

		private void auth(Element stanza) {
			String user = null;
			String password = null;
			if ("PLAIN".equals(stanza.attr("mechanism"))) {
				try {
					String[] parts = new String(Base64.getDecoder().decode(stanza.text.trim()), StandardCharsets.UTF_8).split("\u0000", -1);
					if (parts.length == 3) {
						user = parts[1];
						password = parts[2];
					}
				} catch (IllegalArgumentException e) {
					// not base64: a failure below
				}
			}
			if (user != null && user.contains("@")) {
				user = user.substring(0, user.indexOf('@'));
			}
			if (user != null && accounts.check(user, password)) {
				node = user;
				authenticated = true;
				System.out.println("[xmpp] login " + user);
				write("<success xmlns='" + SASL + "'/>");
			} else {
				System.out.println("[xmpp] login refused: " + user);
				write("<failure xmlns='" + SASL + "'><not-authorized/></failure>");
			}
		}

		private void iq(Element iq) {
			String id = escape(String.valueOf(iq.attr("id")));
			String type = iq.attr("type");
			Element child = iq.children.isEmpty() ? null : iq.children.get(0);
			String ns = child == null ? "" : child.ns;
			if ("result".equals(type) || "error".equals(type)) {
				return;
			}
			if ("urn:ietf:params:xml:ns:xmpp-bind".equals(ns)) {
				Element resource = child.child("resource");
				String jid = node + "@" + domain + "/" + (resource != null && !resource.text.isEmpty() ? resource.text : UUID.randomUUID());
				synchronized (XmppServer.this) {
					List<Session> sessions = online.get(node);
					if (sessions == null) {
						sessions = new ArrayList<Session>();
						online.put(node, sessions);
					}
					sessions.add(this);
				}
				write("<iq type='result' id='" + id + "'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>" + escape(jid) + "</jid></bind></iq>");
			} else if ("urn:ietf:params:xml:ns:xmpp-session".equals(ns) || "urn:xmpp:ping".equals(ns)) {
				write("<iq type='result' id='" + id + "'/>");
			} else if ("jabber:iq:roster".equals(ns) && "get".equals(type)) {
				write("<iq type='result' id='" + id + "'><query xmlns='jabber:iq:roster'/></iq>");
			} else {
				write("<iq type='error' id='" + id + "'><error type='cancel'><service-unavailable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
			}
		}

		private void deliverWaiting() {
			List<String> waiting;
			synchronized (XmppServer.this) {
				waiting = offline.remove(node);
			}
			if (waiting != null) {
				for (String stanza : waiting) {
					write(stanza);
				}
			}
		}

		synchronized void write(String text) {
			try {
				out.write(text);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			synchronized (XmppServer.this) {
				if (node != null && online.containsKey(node)) {
					online.get(node).remove(this);
				}
			}
			try {
				client.close();
			} catch (IOException e) {
				// closed anyway
			}
		}
	}

	/**
	 * A stanza read whole: name, namespace, attributes, text and child elements.
	 */
	static class Element {
		String name;
		String ns;
		final Map<String, String> attrs = new HashMap<String, String>();
		final List<Element> children = new ArrayList<Element>();
		String text = "";

		/**
		 * Reads the element the reader stands on, up to its end tag.
		 */
		static Element read(XMLStreamReader xml) throws XMLStreamException {
			Element e = new Element();
			e.name = xml.getLocalName();
			e.ns = xml.getNamespaceURI() == null ? "" : xml.getNamespaceURI();
			for (int i = 0; i < xml.getAttributeCount(); i++) {
				e.attrs.put(xml.getAttributeLocalName(i), xml.getAttributeValue(i));
			}
			StringBuilder text = new StringBuilder();
			while (true) {
				int event = xml.next();
				if (event == XMLStreamConstants.START_ELEMENT) {
					e.children.add(read(xml));
				} else if (event == XMLStreamConstants.CHARACTERS || event == XMLStreamConstants.CDATA) {
					text.append(xml.getText());
				} else if (event == XMLStreamConstants.END_ELEMENT) {
					e.text = text.toString();
					return e;
				}
			}
		}

		String attr(String key) {
			return attrs.get(key);
		}

		Element child(String childName) {
			for (Element c : children) {
				if (c.name.equals(childName)) {
					return c;
				}
			}
			return null;
		}
	}
}

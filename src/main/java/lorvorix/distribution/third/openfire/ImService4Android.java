package lorvorix.distribution.third.openfire;

import java.io.File;

import lorvorix.distribution.third.openfire.listeneradapter.ListenerAdapter;

import net.lorvorix.app.util.ConstUtil;

import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;

/**
 * The chat client: one XMPP connection (Smack) to the chat server, whose connection events,
 * incoming messages and file offers go to the listener given with addListener.
 */
public class ImService4Android {
	/**
	 * The chat server (settings openfire_host and openfire_port, set by StartApp); the domain is
	 * ConstUtil.OPEN_FIRE_SERVICE_NAME.
	 */
	public static String HOST;
	public static int PORT;

	private XMPPTCPConnection xmpptcpConnection;
	private ListenerAdapter listenerAdapter;

	/**
	 * The connection of the last login, or null before the first.
	 */
	public XMPPTCPConnection getXmpptcpConnection() {
		return xmpptcpConnection;
	}

	/**
	 * The listener of the connections made from now on.
	 */
	public void addListener(ListenerAdapter listenerAdapter) {
		this.listenerAdapter = listenerAdapter;
	}

	/**
	 * Opens a new connection and logs in as username@domain.
	 */
	public void loginImServer(String username, String password) throws Exception {
		XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
				.setServiceName(ConstUtil.OPEN_FIRE_SERVICE_NAME).setHost(HOST).setPort(PORT)
				.setUsernameAndPassword(username, password).build();
		XMPPTCPConnection connection = new XMPPTCPConnection(config);
		if (listenerAdapter != null) {
			connection.addConnectionListener(listenerAdapter);
			connection.addSyncStanzaListener(listenerAdapter, StanzaTypeFilter.MESSAGE);
			FileTransferManager.getInstanceFor(connection).addFileTransferListener(listenerAdapter);
		}
		if (xmpptcpConnection != null) {
			xmpptcpConnection.disconnect();
		}
		xmpptcpConnection = connection;
		connection.connect();
		connection.login();
	}

	public void sendText(Message message) throws Exception {
		xmpptcpConnection.sendStanza(message);
	}

	/**
	 * Offers the file to the receiver (a full JID).
	 */
	public void sendImage(String receiverJID, String imagePath, String description) throws Exception {
		OutgoingFileTransfer transfer = FileTransferManager.getInstanceFor(xmpptcpConnection)
				.createOutgoingFileTransfer(receiverJID);
		transfer.sendFile(new File(imagePath), description);
	}
}

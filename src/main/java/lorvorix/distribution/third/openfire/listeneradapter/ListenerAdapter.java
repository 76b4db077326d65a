package lorvorix.distribution.third.openfire.listeneradapter;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smackx.filetransfer.FileTransferListener;

/**
 * 监听器适配类
 * 
 */
public interface ListenerAdapter extends ConnectionListener, StanzaListener, FileTransferListener {
}

/*
 * Connects the application to an XMPP server through Smack and relays chat messages both ways.
 * Settings come from the string values in properties_. login builds a ConnectionConfiguration from
 * them, connects, logs in, registers this object as the chat listener and accepts every roster
 * subscription. Incoming messages reach processMessage through chatCreated's listener
 * registration; accepted ones are recorded by bare, lower-cased JID in chatsByJabber_ and handed
 * to receiveMessage. sendMessage reuses a recorded Chat or creates one through connection_, so it
 * needs a successful login first, and logout clears connection_.
 */
package jp.quadevex.shovel.device.impl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Map;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import jp.quadevex.shovel.AvailabilityType;
import jp.quadevex.shovel.device.IXmppWrapper;
import jp.quadevex.shovel.entity.IDevice;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.exception.ApplicationException;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.collections.ReferenceMap;
import org.jivesoftware.smackx.packet.ChatStateExtension;
import org.jivesoftware.smackx.packet.MessageEvent;
import org.seasar.framework.log.Logger;

/**
 * XMPP (Jabber) でメッセージを送受信するクラス。
 * 
 */
public class XmppWrapperImpl extends AbstractDelayExecutorImpl implements
    IXmppWrapper {

    /**
     * ロガー
     */
    static Logger logger = Logger.getLogger(XmppWrapperImpl.class);

    /**
     * JEP-22: メッセージ配信通知の名前空間です。
     */
    static final String NS_MESSAGE_EVENT = "jabber:x:event";

    /**
     * JEP-85: 状態通知の名前空間です。
     */
    static final String NS_CHAT_STATE = "http://jabber.org/protocol/chatstates";

    /**
     * サーバのアドレスを返します。
     * 
     * @return サーバのアドレス。
     */
    public String getHost() {
        return properties_.getProperty("host");
    }

    /**
     * ユーザ識別子を返します。
     * 
     * @return ユーザ識別子。
     */
    public String getUserId() {
        return properties_.getProperty("userId");
    }

    /**
     * パスワードを返します。
     * 
     * @return パスワード。
     */
    public String getPassword() {
        return properties_.getProperty("password");
    }

    /**
     * ポートを返します。
     * 
     * @return ポート。
     */
    public int getPort() {
        // A missing or non-numeric "port" value makes Integer.parseInt throw NumberFormatException
        // rather than return 0, and login calls this whenever a host is set.
        return Integer.parseInt(properties_.getProperty("port"));
    }

    /**
     * サービス名を返します。
     * 
     * @return サービス名。
     */
    public String getServiceName() {
        return properties_.getProperty("serviceName");
    }

    /**
     * SASL認証を行う場合は <code>true</code>。
     * 
     * @return SASL認証を行う場合は <code>true</code>。
     */
    public boolean isSasl() {
        // Boolean.parseBoolean is true only for "true" in any letter case, so a missing or
        // misspelled "sasl" value means false.
        return Boolean.parseBoolean(properties_.getProperty("sasl"));
    }

    /**
     * SSLを使う場合は <code>true</code>。
     * 
     * @return SSLを使う場合は <code>true</code>。
     */
    public boolean isSsl() {
        // Same parsing rule as isSasl: only "true" in any letter case enables the custom socket
        // factory in login.
        return Boolean.parseBoolean(properties_.getProperty("ssl"));
    }

    /**
     * 遅延送信するデバイスを識別する識別子を返します。
     * 
     * @return <code>executorId</code>。
     */
    public String getExecutorId() {
        // The "type" property is compared case-insensitively with the receiver device's type in
        // sendMessage to decide whether this connector handles it.
        return properties_.getProperty("type");
    }

    /**
     * 送信するデバイスのアドレスを返します。
     * 
     * @return <code>address</code>。
     */
    public String getAddress() {
        StringBuilder address = new StringBuilder(getUserId());
        address.append("@");
        address.append(getServiceName());
        return address.toString();
    }

    /**
     * Keys are held strongly and values weakly, so an entry can be cleared once nothing else
     * references its Chat; sendMessage then creates a new one. Keys are the lower-cased bare JIDs
     * stored by processMessage.
     */
    Map<String, Chat> chatsByJabber_ = new ReferenceMap(ReferenceMap.HARD,
        ReferenceMap.WEAK);

    /**
     * Set by login and reset to null by logout; isConnected and sendMessage depend on it.
     */
    XMPPConnection connection_;

    /**
     * チャット相手のJIDからリソース部分を除いたものを返します。
     * 
     * @param chat チャット。
     * @return リソース部分を除いたJID。
     */
    String splitJabberId(Chat chat) {
        String jabberId = chat.getParticipant();
        int endIndex = jabberId.lastIndexOf("/");
        if (endIndex == -1) {
            return jabberId;
        }
        return jabberId.substring(0, endIndex);
    }

    /**
     * チャット相手のJIDから "/" 以降のリソース部分を返します。
     * 
     * @param chat チャット。
     * @return リソース部分。"/" が無い場合はJID全体。
     */
    String splitClientId(Chat chat) {
        String jabberId = chat.getParticipant();
        int endIndex = jabberId.lastIndexOf("/");
        if (endIndex == -1) {
            return jabberId;
        }
        return jabberId.substring(endIndex);
    }

    /**
     * Runs for chats opened by either side, including those created in sendMessage, and is the
     * only place processMessage gets attached as a listener.
     */
    public void chatCreated(Chat chat, boolean createdLocally) {
        chat.addMessageListener(this);
    }

    /**
     * Either notification extension may be null. A message is relayed only when the filter below
     * sets post; other notification-only packets are dropped without a trace.
     */
    public void processMessage(Chat chat, Message message) {
        MessageEvent msgEvent = (MessageEvent) message
            .getExtension(NS_MESSAGE_EVENT);
        ChatStateExtension chatState = (ChatStateExtension) message
            .getExtension(NS_CHAT_STATE);

        try {
            // Forward if there is no JEP-22 event and the chat state is absent or "active". Also
            // forward if the JEP-22 event is composing and the chat state is absent or "active".
            boolean post = false;
            if (msgEvent == null) {
                // JEP-85のみでノーティフィケーションが送られてくる。
                if (chatState == null || chatState.getElementName() == "active") {
                    post = true;
                }
            } else if (msgEvent.isComposing()) {
                // パケット中にJEP-22とJEP-85が混在している場合はJEP-85を優先。
                if (chatState == null
                    || chatState.getElementName() == "active") {
                    post = true;
                }
            }

            if (post) {
                String address = splitJabberId(chat).toLowerCase();

                // Chatを記録
                chatsByJabber_.put(address, chat);

                // ステータスイベントを送信。
                receiveMessage(address, message.getBody());
            }

        } catch (ApplicationException e) {
            // 送信処理に失敗。だが、続いて継続。
            logger.error("A message from " + chat.getParticipant() + " was not relayed.", e);
        }
    }

    /**
     * Roster additions, updates, deletions and presence changes received here are not acted on.
     */
    public void entriesAdded(Collection<String> addresses) {
    }

    public void entriesUpdated(Collection<String> addresses) {
    }

    public void entriesDeleted(Collection<String> addresses) {
    }

    public void presenceChanged(Presence presence) {
    }

    @Override
    public void login() throws ApplicationException {
        // 接続の設定を作成。
        ConnectionConfiguration config;
        // A host with a positive port connects directly, e.g. host "xmpp.local" and port 5222,
        // adding the service name when present. Otherwise only serviceName is passed and Smack
        // derives the server from it.
        if ((getHost() != null) && (getPort() > 0)) {
            if (getServiceName() == null) {
                config = new ConnectionConfiguration(getHost(), getPort());
            } else {
                config = new ConnectionConfiguration(getHost(), getPort(),
                    getServiceName());
            }
        } else {
            config = new ConnectionConfiguration(getServiceName());
        }
        try {
            // SASL認証を行う場合に有効にします。
            if (isSasl()) {
                // When "sasl" is false the configuration keeps Smack's own default rather than
                // being switched off here.
                config.setSASLAuthenticationEnabled(true);
            }

            // SSLを使用するようにします。証明書はプラットフォーム既定の検証を使用します。
            if (isSsl()) {
                // Without "ssl" the configuration's default socket handling is used.
                config.setSocketFactory(new MySSLSocketFactory());
            }
            // Jabber (XMPP) サーバに接続。
            connection_ = new XMPPConnection(config);
            // connect must come before login. If either throws XMPPException, the connection is
            // closed, it becomes an ApplicationException and no listener is registered.
            connection_.connect();
            // ログイン。
            connection_.login(getUserId(), getPassword());

        } catch (XMPPException e) {
            connection_.disconnect();
            throw new ApplicationException("");
        }
        // リスナーを登録。
        ChatManager chatManager = connection_.getChatManager();
        // Registered only after login succeeds, so no chats are tracked on a failed attempt.
        chatManager.addChatListener(this);

        // ロスターを取得。
        Roster roster = connection_.getRoster();
        // accept_all makes Smack approve every incoming subscription request without asking the
        // application.
        roster.setSubscriptionMode(Roster.SubscriptionMode.accept_all);
    }

    /**
     * Disconnects and drops the reference. isConnected reports false from here on.
     */
    @Override
    public void logout() {
        // The null check lets logout run before any login or more than once.
        if (connection_ != null) {
            connection_.disconnect();
        }
        // 接続への参照を破棄する。
        connection_ = null;
    }

    public boolean isConnected() {
        // Checks the reference first because logout and a failed login state can leave it null.
        return ((connection_ != null) && connection_.isConnected());
    }

    /**
     * Sends only when the receiver's device type equals getExecutorId ignoring case and its
     * availability is ON, and the receiver address is non-empty; otherwise it returns without
     * sending or throwing. Needs login first, as a missing recorded chat falls back to
     * connection_.
     */
    @Override
    void sendMessage(IUser receiver, String body)
        throws ApplicationException {
        // 受信者の利用する端末を取得。
        IDevice device = receiver.getDevice();
        // 受信者のデバイスが当該コネクタで操作可能な場合とする。対応デバイスが不正な場合は処理しない。
        if ((getExecutorId().compareToIgnoreCase(device.getType()) == 0)
            && (device.getAvailabilityType() == AvailabilityType.ON)) {
            // 受信者のアドレスを取得。
            String address = receiver.getAddress();
            // 受信者のアドレスが不正な場合は処理しない。
            if ((address != null) && (0 < address.length())) {
                try {
                    // ステータスイベントを作成。
                    Message message = new Message();
                    // 宛先を明示的に指定。
                    message.setTo(address);
                    // 本文を保持。
                    message.setBody(body);
                    // 宛先を抜き出し。
                    String to = message.getTo();
                    // Looks up the receiver address exactly as stored on the user, so it matches a
                    // key only when that address is already a lower-case bare JID.
                    Chat chat = chatsByJabber_.get(to);
                    // 記録済みのチャットが無い場合。
                    if (chat == null) {
                        // チャットマネージャを接続から取得。
                        ChatManager chatManager = connection_
                            .getChatManager();
                        // 利用者とのチャットを作成。
                        chat = chatManager.createChat(to, this);
                    }

                    // メッセージ送信
                    chat.sendMessage(message);

                } catch (XMPPException e) {
                    throw new ApplicationException("");
                }
            }
        }
    }

    /**
     * プラットフォーム既定の証明書チェックを使用するソケットファクトリです。
     * 
     */
    public static class MySSLSocketFactory
        extends SSLSocketFactory {

        /**
         * ソケットファクトリです。
         */
        SSLSocketFactory factory;

        /**
         * インスタンス生成します。
         */
        public MySSLSocketFactory() {
            // Null key and trust managers make SSLContext.init fall back to the JSSE defaults, so
            // server certificates are checked against the platform trust store.
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, null, new SecureRandom());
                factory = sslContext.getSocketFactory();
            } catch (NoSuchAlgorithmException e) {
                // If either exception occurs only a stack trace is printed and factory stays null.
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
        }

        /* (非 Javadoc)
         * @see javax.net.ssl.SSLSocketFactory#createSocket(java.net.Socket, java.lang.String, int, boolean)
         */
        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose)
            throws IOException {
            // Each createSocket overload delegates unchanged to the TLS context's factory.
            return factory.createSocket(s, host, port, autoClose);
        }

        /* (非 Javadoc)
         * @see javax.net.ssl.SSLSocketFactory#createSocket(java.net.InetAddress, int, java.net.InetAddress, int)
         */
        @Override
        public Socket createSocket(InetAddress address, int port,
            InetAddress localAddress, int localPort) throws IOException {
            return factory.createSocket(address, port, localAddress, localPort);
        }

        /* (非 Javadoc)
         * @see javax.net.ssl.SSLSocketFactory#createSocket(java.net.InetAddress, int)
         */
        @Override
        public Socket createSocket(InetAddress address, int port)
            throws IOException {
            return factory.createSocket(address, port);
        }

        /* (非 Javadoc)
         * @see javax.net.ssl.SSLSocketFactory#createSocket(java.lang.String, int, java.net.InetAddress, int)
         */
        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException {
            return factory.createSocket(host, port, localHost, localPort);
        }

        /* (非 Javadoc)
         * @see javax.net.ssl.SSLSocketFactory#createSocket(java.lang.String, int)
         */
        @Override
        public Socket createSocket(String host, int port) throws IOException {
            // Only this overload attaches a handshake listener, which prints the cipher suite,
            // session and peer host to standard output once the TLS handshake finishes.
            Socket socket = factory.createSocket(host, port);
            ((SSLSocket) socket)
                .addHandshakeCompletedListener(new HandshakeCompletedListener() {
                    public void handshakeCompleted(HandshakeCompletedEvent event) {
                        System.out.println("Handshake finished!");
                        System.out.println("\t CipherSuite:"
                            + event.getCipherSuite());
                        System.out.println("\t SessionId "
                            + event.getSession());
                        System.out.println("\t PeerHost "
                            + event.getSession().getPeerHost());
                    }
                });
            return socket;
        }

        /* (非 Javadoc)
         * @see javax.net.ssl.SSLSocketFactory#getDefaultCipherSuites()
         */
        @Override
        public String[] getDefaultCipherSuites() {
            return factory.getSupportedCipherSuites();
        }

        /* (非 Javadoc)
         * @see javax.net.ssl.SSLSocketFactory#getSupportedCipherSuites()
         */
        @Override
        public String[] getSupportedCipherSuites() {
            return factory.getSupportedCipherSuites();
        }

    }

    static class MyTrustManager
        implements X509TrustManager {

        /* (非 Javadoc)
         * @see javax.net.ssl.X509TrustManager#checkClientTrusted(java.security.cert.X509Certificate[], java.lang.String)
         */
        public void checkClientTrusted(X509Certificate[] chain,
            String authType) {
        }

        /* (非 Javadoc)
         * @see javax.net.ssl.X509TrustManager#checkServerTrusted(java.security.cert.X509Certificate[], java.lang.String)
         */
        public void checkServerTrusted(X509Certificate[] chain,
            String authType) {
            try {
                // 妥当期限のチェック。
                chain[0].checkValidity();
            } catch (CertificateExpiredException e) {
                // 有効期限が切れている証明書の場合。
            } catch (CertificateNotYetValidException e) {
                // 利用開始されていない証明書の場合。
            }
        }

        /* (非 Javadoc)
         * @see javax.net.ssl.X509TrustManager#getAcceptedIssuers()
         */
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

    }
}

/*
 * Connects one account to an XMPP server through the Smack library and relays chat text both ways.
 * It is configured through the setters or setProperty, then login builds the connection,
 * authenticates, registers this object as chat listener and accepts every roster subscription.
 * Incoming chats hand their messages to processMessage, which skips typing notifications, caches
 * the Chat under the lowercased bare sender id and passes the body to receiveMessage. Outgoing
 * statuses go from pushMessage through a synchronous handoff queue to dispatch, and
 * sendMessage(address, body) reuses a cached Chat or opens one. With ssl set, sockets come from a
 * TLS factory that checks server certificates against the default trust store.
 */
package jp.quadevex.shovel.entity.impl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.SynchronousQueue;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import jp.quadevex.shovel.ServicePropertyType;
import jp.quadevex.shovel.entity.IStatus;
import jp.quadevex.shovel.entity.IXmppWrapper;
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

public class XmppWrapperImpl extends AbstractMessengerWrapperImpl implements
        IXmppWrapper {
    static Logger logger = Logger.getLogger(XmppWrapperImpl.class);

    String host_;
    String userId_;
    String password_;
    int port_;
    String serviceName_;
    boolean sasl_;
    boolean ssl_;
    
    /**
     * Extension namespaces that processMessage uses to look up the message-event and chat-state
     * elements of an incoming message.
     */
    static final String NS_MESSAGE_EVENT = "jabber:x:event";
    static final String NS_CHAT_STATE = "http://jabber.org/protocol/chatstates";

    public String getHost() {
        return host_;
    }

    public void setHost(String host) {
        host_ = host;
    }

    public String getUserId() {
        return userId_;
    }

    public void setUserId(String userId) {
        userId_ = userId;
    }

    public String getPassword() {
        return password_;
    }

    public void setPassword(String password) {
        password_ = password;
    }

    public int getPort() {
        return port_;
    }

    public void setPort(int port) {
        port_ = port;
    }
    
    public String getServiceName() {
    	return serviceName_;
    }
    
    public void setServiceName(String serviceName) {
    	serviceName_ = serviceName;
    }

    public boolean isSasl() {
    	return sasl_;
    }
    
    public void setSasl(boolean sasl) {
    	sasl_ = sasl;
    }
    
    public boolean isSsl() {
    	return ssl_;
    }
    
    public void setSsl(boolean ssl) {
    	ssl_ = ssl;
    }

    public String getAddress() {
        StringBuilder address = new StringBuilder(getUserId());
        address.append("@");
        address.append(getServiceName());
        return address.toString();
    }
    
    /**
     * PORT goes through Integer.valueOf, so a non-numeric value throws NumberFormatException. SASL
     * and SSL use Boolean.valueOf, so any text other than "true" in any case gives false. A
     * constant from find that has no case here falls through and changes nothing.
     */
    public void setProperty(String key, String value) {
        switch (ServicePropertyType.find(key)) {
        case TYPE:
            setDevice(value);
            break;
        case DISPLAY_NAME:
            setDisplayName(value);
            break;
        case HOST:
            setHost(value);
            break;
        case PORT:
            setPort(Integer.valueOf(value));
            break;
        case SASL:
        	setSasl(Boolean.valueOf(value));
        	break;
        case SSL:
        	setSsl(Boolean.valueOf(value));
        	break;
        case SERVICE_NAME:
        	setServiceName(value);
        	break;
        case USER_ID:
            setUserId(value);
            break;
        case PASSWORD:
            setPassword(value);
            break;
        }
    }

    // ベンダ固有のAPI
    Map<String, Chat> chatsByJabber_ = new ReferenceMap(ReferenceMap.HARD, ReferenceMap.WEAK);
    /**
     * Set by login and cleared by logout. The chat cache above holds keys strongly and chats
     * weakly, so an entry can vanish once Smack drops the Chat, and sendMessage then opens a new
     * one.
     */
    XMPPConnection connection_;
    
    String splitJabberId(Chat chat) {
        String jabberId = chat.getParticipant();
        int endIndex = jabberId.lastIndexOf("/");
        if (endIndex == -1) {
        	return jabberId;
        } else {
        	return jabberId.substring(0, endIndex);
        }
    }
    
    String splitClientId(Chat chat) {
        String jabberId = chat.getParticipant();
        int endIndex = jabberId.lastIndexOf("/");
        if (endIndex == -1) {
        	return jabberId;
        } else {
        	return jabberId.substring(endIndex);
        }
    }

    /**
     * Smack calls this for chats opened by either side, so every chat's messages reach
     * processMessage.
     */
    public void chatCreated(Chat chat, boolean createdLocally) {
    	chat.addMessageListener(this);
    }

    public void processMessage(Chat chat, Message message) {
		MessageEvent msgEvent = (MessageEvent) message
		.getExtension(NS_MESSAGE_EVENT);
        ChatStateExtension chatState = (ChatStateExtension) message
        .getExtension(NS_CHAT_STATE);
        
        try {
        	boolean post = false;
        	// Typing notifications are ignored. Without a message event, only an "active" chat
        	// state or none posts. With one, the message must be flagged composing and be "active"
        	// or carry no chat state.
        	if (msgEvent == null) {
        		if (chatState == null || chatState.getElementName() == "active") {
        			post = true;
        		}
        	} else {
        		if (msgEvent.isComposing()) {
        			if (chatState == null || chatState.getElementName() == "active") {
        				post = true;
        			}
        		}
        	}
        	
        	if (post) {
        		String address = splitJabberId(chat).toLowerCase();
                chatsByJabber_.put(address, chat);
                receiveMessage(address, message.getBody());
        	}
        } catch (ApplicationException e) {
        	// A relay failure is logged rather than rethrown, so the listener never throws back
        	// into Smack.
        	logger.error("A message from " + chat.getParticipant() + " was not relayed.", e);
        }
    }

	/**
	 * Roster and presence callbacks are accepted and do nothing.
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
        ConnectionConfiguration config;
		// The queue is created only once and kept across later logins, so a blocked dispatch keeps
		// the same queue.
		if (queue_ == null) {
			queue_ = new SynchronousQueue<Object>();
		}

        // An explicit host with a positive port uses that address, adding the service name only
        // when it is set. Otherwise only the service name is passed to the configuration.
        if (host_ != null && port_ > 0) {
        	if (serviceName_ == null) {
        		config = new ConnectionConfiguration(host_, port_);
        	} else {
        		config = new ConnectionConfiguration(host_, port_, serviceName_);
        	}
        } else {
        	config = new ConnectionConfiguration(serviceName_);
        }
		
        try {
			if (sasl_) {
				config.setSASLAuthenticationEnabled(true);
			}
			if (ssl_) {
				config.setSocketFactory(new MySSLSocketFactory());
			}

			connection_ = new XMPPConnection(config);
			connection_.connect();
		
			connection_.login(getUserId(), getPassword());
		} catch (XMPPException e) {
			// On connect or login failure the connection is closed but the field stays set.
			// isConnected then reports false because the connection itself is down.
			connection_.disconnect();
			throw new ApplicationException("");
		}
		
        // Listeners are added only after a successful login, so chats exist only on an
        // authenticated connection.
        ChatManager chatManager = connection_.getChatManager();
        chatManager.addChatListener(this);
        
        Roster roster = connection_.getRoster();
        // accept_all makes Smack approve every incoming subscription request without asking.
        roster.setSubscriptionMode(Roster.SubscriptionMode.accept_all);
	}

	@Override
	public void logout() {
		if (connection_ != null) {
			connection_.disconnect();
		}
		// Clearing the field makes isConnected false, so pushMessage and dispatch return at once.
		connection_ = null;
	}

	/**
	 * A SynchronousQueue has no capacity. Each put in pushMessage waits until a take in dispatch
	 * on another thread receives the status.
	 */
	BlockingQueue<Object> queue_;
	
	/**
	 * When not connected, the status is dropped without error. An interrupted wait becomes an
	 * ApplicationException.
	 */
	public void pushMessage(IStatus status) throws ApplicationException {
		if (isConnected() == false) {
			return;
		}
		
		try {
			queue_.put(status);
		} catch (InterruptedException e) {
			throw new ApplicationException("");
		}
	}

	/**
	 * Waits until a status is pushed, then sends it through the IStatus overload of sendMessage.
	 * The connection check happens only before the wait begins.
	 */
	public void dispatch() throws ApplicationException {
		if (isConnected() == false) {
			return;
		}
		
		try {
			Object o = queue_.take();
			sendMessage((IStatus)o);
		} catch (InterruptedException e) {
			throw new ApplicationException("");
		}
	}

	@Override
	void sendMessage(String address, String body) throws ApplicationException  {
		// A null or empty address sends nothing.
		if (address == null || address.length() <= 0) {
			return;
		}

		try {
			Message message = new Message();
	        message.setTo(address);
	        message.setBody(body);

	        // The key is the address as given. Cache keys are lowercased bare ids, so a mixed-case
	        // or resource-bearing address misses the cache and opens a new Chat.
	        String to = message.getTo();
	        Chat chat = chatsByJabber_.get(to);
	        if (chat == null) {
		        ChatManager chatManager = connection_.getChatManager();
		        chat = chatManager.createChat(to, this);
	        }
	        chat.sendMessage(message);
		} catch (XMPPException e) {
			throw new ApplicationException("");
		}
	}

	public boolean isConnected() {
		// A never-created connection and a dropped one both count as disconnected.
		if (connection_ == null || connection_.isConnected() == false) {
			return false;
		}
		return true;
	}
	

	/**
	 * Wraps a TLS context whose only trust manager is MyTrustManager. Each createSocket overload
	 * delegates to that context's factory.
	 */
	public static class MySSLSocketFactory extends SSLSocketFactory {
		SSLSocketFactory factory;
		
		public MySSLSocketFactory() {
			try {
				SSLContext sslContext = SSLContext.getInstance("TLS");
				// trust manager 設定
				sslContext.init(null, new TrustManager[] { new MyTrustManager() },
						new SecureRandom());
				factory = sslContext.getSocketFactory();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (KeyManagementException e) {
				e.printStackTrace();
			}

		}

		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException {
			return factory.createSocket(socket, host, port, autoClose);
		}

		@Override
		public Socket createSocket(InetAddress address, int port,
				InetAddress localAddress, int localPort) throws IOException {
			return factory.createSocket(address, port, localAddress, localPort);
		}

		@Override
		public Socket createSocket(InetAddress address, int port)
				throws IOException {
			return factory.createSocket(address, port);
		}

		@Override
		public Socket createSocket(String host, int port,
				InetAddress localAddress, int localPort) throws IOException {
			return factory.createSocket(host, port, localAddress, localPort);
		}

		@Override
		public Socket createSocket(String host, int port) throws IOException {
			// Only this overload registers a listener. After each handshake it prints the cipher
			// suite, session and peer host to standard output.
			Socket socket = factory.createSocket(host, port);
			
			((SSLSocket)socket).addHandshakeCompletedListener(new HandshakeCompletedListener(){

				public void handshakeCompleted(HandshakeCompletedEvent event) {
					System.out.println("Handshake finished!");
					System.out.println("\t CipherSuite:" + event.getCipherSuite());
					System.out.println("\t SessionId " + event.getSession());
					System.out.println("\t PeerHost " + event.getSession().getPeerHost());
				}
			});
			return socket;
		}

		@Override
		public String[] getDefaultCipherSuites() {
			return factory.getSupportedCipherSuites();
		}

		@Override
		public String[] getSupportedCipherSuites() {
			return factory.getSupportedCipherSuites();
		}
	}

	/**
	 * Client chains are not checked. Server chains go to the first X509TrustManager of the default
	 * factory, which init with a null KeyStore loads from the JVM's default trust store.
	 */
	static class MyTrustManager implements X509TrustManager {
        public void checkClientTrusted( X509Certificate[] chain, String authType ) {}
        // サーバ証明書はデフォルトの trust manager で検証する
        public void checkServerTrusted( X509Certificate[] chain, String authType ) throws CertificateException {
        	try {
        		TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        		trustManagerFactory.init((KeyStore) null);
        		for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
        			if (trustManager instanceof X509TrustManager) {
        				((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
        				return;
        			}
        		}
        	} catch (NoSuchAlgorithmException e) {
        		// Lookup and keystore errors surface as CertificateException, so the handshake
        		// fails rather than proceeding.
        		throw new CertificateException(e);
        	} catch (KeyStoreException e) {
        		throw new CertificateException(e);
        	}
        	// Reached only when the default factory offers no X509TrustManager, which also fails
        	// the handshake.
        	throw new CertificateException("No default X509TrustManager");
        }
        public X509Certificate[] getAcceptedIssuers() {
                // An empty array means no issuer hints are given to the peer.
                return new X509Certificate[0];
        }
	}	
}

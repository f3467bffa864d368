/*
 * Manages one client socket connection at a time: start opens the connection and then launches a
 * sender thread and a receiver thread, each given this client. Outgoing packets wait in a shared
 * queue filled by send, while each batch passed to flushQueue goes to every registered listener
 * and is then cleared. The package-level static helpers expose the private connection state,
 * streams, queue, stop flag and message text. disconnect tears the connection down and joins
 * whichever of the two threads is not the caller, and progress is reported through numeric event
 * codes.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

/**
 * SocketClient chiu trach nhiem ket noi, gui va nhan message giua client va
 * server
 */
public final class SocketClient {

	/**
	 * Packets waiting to be sent; send adds to it under the queue's own lock, and every successful
	 * connect empties it, so packets queued while disconnected are dropped.
	 */
	private final Vector queue = new Vector();
	private final Vector listeners = new Vector();
	private SocketConnection socket;
	private DataOutputStream output;
	private DataInputStream input;
	private String host;
	private int port;
	private Thread readThread;
	private Thread writeThread;
	private boolean connected = false;
	private boolean stopRequested = false;
	private String message = "";
	/**
	 * Holds the user-facing text from the last failed socket open; a failure while opening the
	 * streams leaves it unchanged.
	 */
	public String errorMessage = "";

	public SocketClient(final String host, int port) {
		this.host = host;
		this.port = port;
	}

	/**
	 * Runs under this client's lock, so two concurrent calls cannot both connect; a call made
	 * while still connected does nothing.
	 */
	public final synchronized void start() {
		if (!connected) {
			try {
				// the last connection's threads end, and close it, before the next one opens
				if (writeThread != null) writeThread.join();
				if (readThread != null) readThread.join();
			} catch (final InterruptedException e) {
			}
			// try to connect
			if (!connect()) {
				return;
			}
			// The threads start only after connect succeeded, so both streams already exist when
			// they run.
			final RequestSender sender = new RequestSender(this);
			writeThread = new Thread(sender);
			writeThread.start();

			final ResponseReceiver receiver = new ResponseReceiver(this);
			final Runnable readRunnable = receiver;
			readThread = new Thread(readRunnable);
			readThread.start();
		}
	}

	/**
	 * @return True khi ket noi server thanh cong. False khi ket noi khong thanh
	 *         cong.
	 */
	private boolean connect() {
		try {
			fireEvent(-1);
			String connectStr = "socket://" + this.host + ":" + this.port;
			System.out.println("Socket url : " + connectStr);
			socket = (SocketConnection) Connector.open(connectStr);
			// Send and receive buffers are 10 KB each, and LINGER lets unsent data wait up to 5
			// seconds on close.
			socket.setSocketOption(SocketConnection.SNDBUF, 10 * 1024);
			socket.setSocketOption(SocketConnection.RCVBUF, 10 * 1024);
			socket.setSocketOption(SocketConnection.LINGER, 5);
		} catch (final Throwable e) {
			e.printStackTrace();
			errorMessage = "Không kết nối được server! Hãy chắc chắn điện thoại của bạn đã kết nối mạng hoặc vui lòng thử lại sau!";
			System.out.println("msg : " + e.getMessage());
			// The permission message replaces the generic one only when the exception text
			// contains that phrase; a null exception message keeps the generic text.
			if (e.getMessage() != null
					&& e.getMessage().indexOf("Application not authorized to access") >= 0) {
				errorMessage = "Bạn đã không cho phép kết nối mạng! Vui lòng đóng ứng dụng và thử lại!";
			}

			connected = false;
			socket = null;
			fireEvent(-2);
			return false;
		}
		try {
			// Streams left from an earlier connection are closed before the new socket's streams
			// replace them.
			if (output != null) {
				output.close();
			}
			output = socket.openDataOutputStream();
			if (input != null) {
				input.close();
				input = socket.openDataInputStream();
			} else {
				input = socket.openDataInputStream();
			}
		} catch (final Throwable e) {
			e.printStackTrace();
			connected = false;
			socket = null;
			fireEvent(-2);
			return false;
		}
		connected = true;
		// A new connection starts with the stop flag and the message text cleared.
		stopRequested = false;
		message = "";

		queue.removeAllElements();
		fireEvent(-3);
		return true;
	}

	/**
	 * Only raises the flag; the socket and streams are released by disconnect, not here.
	 */
	public final void requestStop() {
		stopRequested = true;
	}

	public final void close() {
		requestStop();
	}

	public final boolean isConnected() {
		return connected;
	}

	// event codes: -1 connecting, -2 connect failed, -3 connected, -5 closed;
	// any other code stops the client
	protected final void fireEvent(final int event) {
		switch (event) {
		case -5:
			dispatchEvent(-5);
			break;
		case -3:
			dispatchEvent(-3);
			break;
		case -2:
			dispatchEvent(-2);
			break;
		case -1:
			dispatchEvent(-1);
			break;
		default:
			stopRequested = true;
			dispatchEvent(-4);
			break;
		}
	}

	public final synchronized void addListener(final ListCallback listener) {
		synchronized (listeners) {
			listeners.addElement(listener);
		}
	}

	private void dispatchEvent(final int event) {
		synchronized (listeners) {
			int size = listeners.size();
			for (int i = 0; i < size; i++) {
				// listeners get no callback for connection events
				listeners.elementAt(i);
			}
		}
	}

	// not on this client's lock: start() holds it while the last reader ends
	private void drainTo(final Vector output) {
		// Locks listeners first, then the batch, always in that order; each listener receives the
		// same vector before it is emptied, so with no listeners its contents are simply
		// discarded.
		synchronized (listeners) {
			synchronized (output) {
				int size = listeners.size();
				for (int i = 0; i < size; i++) {
					final ListCallback listener = (ListCallback) listeners
							.elementAt(i);
					listener.accept(output);
				}
				output.removeAllElements();
			}
		}
	}

	/**
	 * Bo sung tin nhan vao danh sach cac tin nhan can gui
	 * 
	 * @param aMsg
	 *            tin nhan bo sung vao hang cho
	 */
	public final void send(final Packet aMsg) {
		// A null packet is ignored rather than queued.
		if (aMsg == null) {
			return;
		}
		synchronized (queue) {
			System.out.println(" aMsg : " + aMsg.getCommand());
			queue.addElement(aMsg);
		}
	}

	public final static int readInt(byte[] data, int offset) {
		// Big-endian, and only the first byte keeps its sign: bytes 00 00 01 02 give 258, while FF
		// FF FF FE give -2. The array needs at least offset + 4 bytes.
		int value = (data[offset + 0] << 24)
				+ ((data[offset + 1] & 0xFF) << 16)
				+ ((data[offset + 2] & 0xFF) << 8) + (data[offset + 3] & 0xFF);
		return value;
	}

	static boolean isStopRequested(SocketClient client) {
		return client.stopRequested;
	}

	static void disconnect(SocketClient client) {

		// disconnect
		if (client.connected) {
			// Clearing the flag first means a later call finds it false and does nothing.
			client.connected = false;
			if (client.socket != null) {
				try {
					// each of the two threads calls this: it waits for the other one, not for itself
					if (client.writeThread != Thread.currentThread()) {
						client.writeThread.join();
						client.writeThread = null;
					}
					if (client.readThread != Thread.currentThread()) {
						client.readThread.join();
						client.readThread = null;
					}

					client.socket.close();
				} catch (final Throwable e) {
					// Code -4 matches no listed case, so it reaches the default branch, which also
					// sets the stop flag.
					client.fireEvent(-4);
				}
				client.socket = null;
			}
			// The streams are closed even when closing the socket failed, and each field is nulled
			// so the next connect has no old stream to close.
			if (client.output != null) {
				try {
					client.output.close();
				} catch (final Throwable e) {
					e.printStackTrace();
				}
				client.output = null;
			}
			if (client.input != null) {
				try {
					client.input.close();
				} catch (final Throwable e) {
					e.printStackTrace();
				}
				client.input = null;
			}

			client.fireEvent(-5);
		}
	}

	/**
	 * Both reset helpers ignore their second argument and always return false.
	 */
	static boolean resetStop(SocketClient client, boolean value) {
		client.stopRequested = false;
		return false;
	}

	static boolean resetConnected(SocketClient client, boolean value) {
		client.connected = false;
		return false;
	}

	static DataOutputStream getOutput(SocketClient client) {
		return client.output;
	}

	static Vector getQueue(SocketClient client) {
		return client.queue;
	}

	static String getMessage(SocketClient client) {
		return client.message;
	}

	static DataInputStream getInput(SocketClient client) {
		return client.input;
	}

	static void flushQueue(SocketClient client, Vector messages) {
		client.drainTo(messages);
	}

	static String setMessage(SocketClient client, String value) {
		client.message = value;
		return value;
	}

}

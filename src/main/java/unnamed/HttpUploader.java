/*
 * Builds a multipart/form-data POST body in memory when constructed, then upload() sends it, reads
 * the whole reply as text and treats it as a number. upload() relies on url, owner and payload
 * having been set by the argument constructor. The boundary literal appears both in the body and
 * in the Content-Type header, and the two must stay identical. After the request the owner's wait
 * dialog is hidden, and then either the session player's id is set and refreshed or an error
 * message is shown.
 */
package unnamed;

import com.mi.gameonline.main.AppContext;
import com.mi.gameonline.main.Session;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class HttpUploader {

	/** The game server's avatar upload page (a positive number in the reply means the picture was taken). */
	public static final String UPLOAD_URL = "http://gameserver.example/web/api/upload.php";

	private AppContext owner;
	private byte[] payload;
	private String url;

	public HttpUploader(String url, Hashtable args, String fileField, String fileName, String fileType, byte[] file,
			AppContext canvasParent) throws IOException {
		owner = null;
		payload = null;
		this.url = null;
		this.url = url;
		this.owner = canvasParent;
		// The same literal is repeated in upload()'s Content-Type header; if only one copy
		// changes, the server cannot find the part boundaries.
		String boundary = "----------V2ymHFg03ehbqgZCaKO6jy";
		String header = buildPartHeader(boundary, args, fileField, fileName, fileType);
		// The footer ends the file data with CRLF, then closes the whole body with the boundary
		// followed by two dashes.
		String footer = (new StringBuffer()).append("\r\n").append("--").append(boundary).append("--\r\n").toString();
		// The body is the text header, then the raw file bytes, then the footer, with no encoding
		// of the file. getBytes uses the platform default charset for the text parts.
		ByteArrayOutputStream totalstream = new ByteArrayOutputStream();
		totalstream.write(header.getBytes());
		totalstream.write(file);
		totalstream.write(footer.getBytes());
		payload = totalstream.toByteArray();
		totalstream.close();
	}

	/**
	 * The header opens with one boundary line. Each form field then ends with the boundary line
	 * that starts the next part, so the file part's heading appended last needs no boundary of its
	 * own. Field order follows the Hashtable's enumeration, not insertion order, and any value
	 * that is not a String throws ClassCastException.
	 */
	private static String buildPartHeader(String boundary, Hashtable args, String fileField, String fileName,
			String fileType) {
		StringBuffer header = new StringBuffer();
		header.append((new StringBuffer()).append("--").append(boundary).append("\r\n").toString());

		for (Enumeration _enum = args.keys(); _enum.hasMoreElements();) {
			String key = (String) _enum.nextElement();
			String value = (String) args.get(key);
			header.append((new StringBuffer())
					.append("Content-Disposition: form-data; name=\"")
					.append(key)
					.append("\"\r\n")
					.append("\r\n")
					.append(value)
					.append("\r\n")
					.append("--").append(boundary).append("\r\n")
					.toString());
		}

		header.append((new StringBuffer())
				.append("Content-Disposition: form-data; name=\"")
				.append(fileField)
				.append("\"; filename=\"")
				.append(fileName)
				.append("\"\r\n")
				.append("Content-Type: ")
				.append(fileType)
				.append("\r\n\r\n")
				.toString());
		return header.toString();
	}

	public final void upload() {
		HttpConnection conn = null;
		InputStream in = null;
		StringBuffer result = new StringBuffer();

		try {
			conn = (HttpConnection) Connector.open(url);
			conn.setRequestProperty("Content-Type",
					(new StringBuffer()).append("multipart/form-data; boundary=")
							.append("----------V2ymHFg03ehbqgZCaKO6jy").toString());
			conn.setRequestMethod("POST");
			OutputStream out = conn.openOutputStream();
			out.write(payload);
			out.close();

			in = conn.openInputStream();
			int ch;
			// Each byte is cast straight to a char, so the reply is read one byte per character,
			// which is enough for the plain digits parsed below.
			while ((ch = in.read()) != -1) {
				result.append(new Character((char) ch));
			}

			System.out.print((new StringBuffer()).append("result: ").append(result).toString());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		owner.hideWaitDialog();
		owner.hideWaitDialog();
		int user_id = 0;
		// Any reply that is not a plain integer becomes -1, including the empty reply left by a
		// failed connection. A reply of "42" sets the player id to 42, while "0" or "-3" takes the
		// error branch.
		try {
			user_id = Integer.parseInt(result.toString());
		} catch (Exception e) {
			user_id = -1;
		}
		if (user_id > 0) {
			System.out.println("success: " + user_id);
			Session.currentPlayer.id = user_id;
			owner.refreshUserInfo(Session.currentPlayer, true);
		} else {
			owner.showMessage("Có lỗi xảy ra, bạn vui lòng thử lại!");
			owner.chatPanel.show();
		}
	}

	public HttpUploader() {
	}
}

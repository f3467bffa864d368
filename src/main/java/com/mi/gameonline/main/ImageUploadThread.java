/*
 * Background thread that reads the picker's stream fully into memory and uploads it as a PNG form
 * field, along with the current user's id as "userid". The context is also handed to HttpUploader.
 * A wait notice is shown first. A null stream leaves the payload null, and any exception during
 * reading or upload is printed.
 */
package com.mi.gameonline.main;

import java.io.InputStream;
import java.util.Hashtable;

import unnamed.HttpUploader;

final class ImageUploadThread extends Thread {
	private final ImagePicker view1;

	ImageUploadThread(ImagePicker view1) {
		this.view1 = view1;
	}

	public final void run() {
		final InputStream stream = view1.stream;
		AppContext c = ImagePicker.gameOf(view1);
		c.showPleaseWait();
		try {
			byte[] response = null; 
			if (stream != null) {
				byte[] data = new byte[0];
				byte[] buffer = new byte[2000];
				int read = 0;
				// Each chunk grows the array by copying the old bytes and then the new ones. For
				// example, reads of 2000 and 500 bytes give arrays of 2000 and then 2500. The loop
				// ends on end of stream (-1) or on a zero-length read.
				while ((read = stream.read(buffer)) > 0) {
					System.out.println("reading....");
					byte[] newData = new byte[data.length + read];
					System.arraycopy(data, 0, newData, 0, data.length);
					System.arraycopy(buffer, 0, newData, data.length, read);
					data = newData;
				}
				response = data;
			}
			
			Hashtable<String, String> params = new Hashtable<String, String>();
			String id = Session.currentUser.id + "";
			params.put("userid", id);
			HttpUploader uploader = new HttpUploader(
					"http://gameserver.example/web/api/upload.php",
					params, "uploadedfile", "original_filename.png",
					"image/png", response, c);
			uploader.upload();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

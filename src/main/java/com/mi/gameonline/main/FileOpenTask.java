/*
 * Runnable that routes a picked entry. A name ending in "/" or equal to "..." changes the picker's
 * directory, and any other name is selected as a file.
 */
package com.mi.gameonline.main;

final class FileOpenTask implements Runnable {
	private final String cur;
	private final ImagePicker view1;

	FileOpenTask(ImagePicker view1, String cur) {
		this.view1 = view1;
		this.cur = cur;
	}

	public final void run() {
		if (!this.cur.endsWith("/") && !this.cur.equals("...")) {
			this.view1.selectFile(this.cur);
		} else {
			this.view1.changeDirectory(this.cur);
		}
	}
}

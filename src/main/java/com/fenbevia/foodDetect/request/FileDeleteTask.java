/*
 * When run, deletes the file at the stored path if it exists; the result of delete is ignored.
 */
package com.fenbevia.foodDetect.request;

import java.io.File;

public class FileDeleteTask implements Runnable {

	private String filePath;

	public FileDeleteTask(String file) {
		filePath = file;
	}

	@Override
	public void run() {

		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
	}
}

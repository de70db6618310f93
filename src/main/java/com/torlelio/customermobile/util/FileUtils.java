/*
 * Copies a file byte for byte through an 8 KB buffer.
 */
package com.torlelio.customermobile.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	/**
	 * 复制文件, 目标文件所在目录不存在时先创建; 目标文件已存在时被覆盖
	 */
	public static void copyFile(File srcFile, File destFile) {
		File parent = destFile.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(srcFile);
			out = new FileOutputStream(destFile);
			byte[] buffer = new byte[8192];
			int len;
			// read returns -1 at end of file, and looping while it is above zero stops there.
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			// A failed open, read or write is only printed, so the caller cannot tell a partial
			// copy from a complete one.
			e.printStackTrace();
		} finally {
			// Each stream is closed in its own try, so a failed close of the input still lets the
			// output be closed.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}

package com.fentenix.fastpay.log;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 把日志追加到SD卡根目录的fentenix_fastpay.log，每条一行；写不了时丢弃 */
final class FileLogger {

	static synchronized void write(int logType, Object obj, String msg) {
		File file = new File(Environment.getExternalStorageDirectory(), "fentenix_fastpay.log");
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
		String line = time + " " + logType + " " + obj + ": " + msg + "\n";
		OutputStream out = null;
		try {
			out = new FileOutputStream(file, true);
			out.write(line.getBytes("UTF-8"));
		} catch (IOException e) {
			// the log is best effort
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}

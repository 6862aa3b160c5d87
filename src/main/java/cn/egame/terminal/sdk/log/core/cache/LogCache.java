package cn.egame.terminal.sdk.log.core.cache;

import android.content.Context;

import cn.egame.terminal.net.utils.Logger;
import cn.egame.terminal.sdk.log.core.LogConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public class LogCache {

	public static void saveInfo(Context context, String info) {
		File file = new File(new StringBuilder()
				.append(context.getFilesDir().getAbsolutePath())
				.append(File.separator).append(LogConfig.CACHED_FILE_NAME)
				.toString());
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e1) {
				Logger.d(LogConfig.LOG_TAG, e1.getLocalizedMessage());
			}
		}
		BufferedWriter writer = null;
		try {
			FileOutputStream out = context.openFileOutput(
					LogConfig.CACHED_FILE_NAME, Context.MODE_APPEND);
			writer = new BufferedWriter(new OutputStreamWriter(out,
					Charset.forName("UTF-8")));
			writer.write(info);
			writer.newLine();
		} catch (FileNotFoundException e) {
			Logger.d(LogConfig.LOG_TAG, e.getLocalizedMessage());
		} catch (IOException e) {
			Logger.d(LogConfig.LOG_TAG, e.getLocalizedMessage());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					Logger.d(LogConfig.LOG_TAG, e.getLocalizedMessage());
				}
			}
		}
	}

	private static final int BUFFER_SIZE = 8192;

	public static void loadInfo(Context context, LoadListener listener) {
		File file = new File(new StringBuilder()
				.append(context.getFilesDir().getAbsolutePath())
				.append(File.separator).append(LogConfig.CACHED_FILE_NAME)
				.toString());
		if (file.exists()) {
			BufferedReader reader = null;
			FileInputStream in = null;
			try {
				in = context
						.openFileInput(LogConfig.CACHED_FILE_NAME);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buf = new byte[BUFFER_SIZE];
				int len;
				while ((len = in.read(buf)) != -1) {
					baos.write(buf, 0, len);
				}
				in.close();
				byte[] datas = baos.toByteArray();
				baos.close();
				reader = new BufferedReader(new InputStreamReader(
						new ByteArrayInputStream(datas)));
				String line = null;
				while ((line = reader.readLine()) != null) {
					listener.onLoad(line);
				}
				file.delete();
			} catch (FileNotFoundException e) {
				Logger.d(LogConfig.LOG_TAG, e.getLocalizedMessage());
			} catch (IOException e) {
				Logger.d(LogConfig.LOG_TAG, e.getLocalizedMessage());
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						Logger.d(LogConfig.LOG_TAG, e.getLocalizedMessage());
					}
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						Logger.d(LogConfig.LOG_TAG, e.getLocalizedMessage());
					}
				}
			}
		}
	}

	public interface LoadListener {
		void onLoad(String line);
	}
}

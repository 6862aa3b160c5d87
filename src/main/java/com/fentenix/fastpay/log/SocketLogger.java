package com.fentenix.fastpay.log;

import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 把日志逐行发给开发用的日志接收端(本机9999端口)；在后台线程发送，发不了时丢弃 */
final class SocketLogger {

	private static final String HOST = "localhost";
	private static final int PORT = 9999;
	private static final ExecutorService sender = Executors.newSingleThreadExecutor();

	static void write(final Object obj) {
		final String line = obj + "\n";
		sender.execute(new Runnable() {
			@Override
			public void run() {
				Socket socket = null;
				try {
					socket = new Socket(HOST, PORT);
					OutputStream out = socket.getOutputStream();
					out.write(line.getBytes("UTF-8"));
					out.flush();
				} catch (Exception e) {
					// the log is best effort
				} finally {
					if (socket != null) {
						try {
							socket.close();
						} catch (Exception e) {
						}
					}
				}
			}
		});
	}
}

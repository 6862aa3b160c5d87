/*
 * Shows one download-progress notification per instance. The constructor prepares a builder with a
 * download icon and timestamp, and setGameName sets its title. setProgress rewrites the text and
 * bar and posts the notification, so a new title appears only on the next setProgress. cancel
 * removes the notification by the same id.
 */
package jalvatra.gamehall.view;

import android.app.NotificationManager;
import android.content.Context;
import android.app.Notification;

public class DownNotificationManager {
	private NotificationManager manager = null;
	private Notification.Builder notificationBuilder = null;

	/**
	 * The instance's hash code serves as the notification id, so each manager updates and cancels
	 * only its own notification.
	 */
	private int id = this.hashCode();

	public DownNotificationManager(Context context) {
		manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationBuilder = new Notification.Builder(context);
		notificationBuilder = notificationBuilder
				.setWhen(System.currentTimeMillis())
				.setSmallIcon(android.R.drawable.stat_sys_download);
	}

	private String gameName = "";

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gamename) {
		this.gameName = gamename;
		notificationBuilder.setContentTitle(gamename);
	}

	public void setProgress(String percent) {
		notificationBuilder.setContentText("正在下载,当前已下载" + percent + "%!");
		// percent must be an integer string: "45" fills 45 of 100, while "45.5" throws
		// NumberFormatException before notify runs.
		notificationBuilder.setProgress(100, Integer.parseInt(percent), false);
		manager.notify(id, notificationBuilder.build());
	}

	public void cancel() {
		manager.cancel(id);
	}
}

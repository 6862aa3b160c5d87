/*
 * Handles package-installed broadcasts and ignores every other action. When the new package
 * matches a downloaded-but-not-installed game in DataCenter, the game moves to the installed list
 * and its APK file is deleted. Every registered adapter is then told to refresh.
 */
package jalvatra.gamehall.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

import jalvatra.gamehall.app.DataCenter;
import jalvatra.gamehall.beans.LocalGameInfo;

import java.io.File;

public class ListNotifyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		if (action.equals("android.intent.action.PACKAGE_ADDED")) { // 安装
			// The data string has the form "package:<name>", so dropping the first 8 characters
			// leaves the package name.
			String pn = intent.getDataString().substring(8); // 包名
			LocalGameInfo lgameinfo = DataCenter.getInstance().getDownloadedNotInstallLocalGameInfoByPkgName(pn);
			if (lgameinfo != null) {
				
				DataCenter.getInstance().getInstalledLocalGameList().add(lgameinfo);
				DataCenter.getInstance().getDownloadedNotInstallGameList().remove(lgameinfo);

				File f = new File(lgameinfo.getLocalFilePath());
				// The stored path is cleared only when the file really existed and was deleted, so
				// a failed delete keeps the path.
				if (f != null && f.exists() && f.delete()) {
					lgameinfo.setLocalFilePath("");
				}
			}
			
			// Adapters are refreshed even when no tracked game matched, so lists that show
			// installed state stay current.
			for (BaseAdapter b : DataCenter.getInstance().getAdapterList()) {
				b.notifyDataSetChanged();
			}

		}
	}
}

/*
 * Tracks one game's local state around a CGGameInfo: downloaded and total size, install and
 * download state codes, local version and local file paths. Objects are built from a
 * recommendation, optionally with an installed PackageInfo, or from a database row. Most setters
 * store the value and then at once persist the object through the database service chosen by
 * CGHallListActivity.bOpened, falling back to the BelnoTecSDK singleton, so each setter call is a
 * database write. initDownState and initInstallState refresh state from the database and the
 * PackageManager by assigning fields directly, so they write nothing back.
 */
package jalvatra.gamehall.beans;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;

import jalvatra.gamehall.app.services.CGHallDBService;
import jalvatra.gamehall.push.BelnoTecSDK;
import jalvatra.gamehall.push.PushMessageService;
import jalvatra.gamehall.sdk.CGHallListActivity;
import jalvatra.gamehall.utils.ui.StringUtil;

/**
 * 检测本地游戏状态
 */
public class LocalGameInfo {
	/**
	 * When built from a CGRecommendInfo this is the same object that getGameInfo returned, so
	 * changes through either holder are seen by both.
	 */
	private CGGameInfo gameInfo;
	// 下载完成的大小
	private String downsize;
	// 文件大小
	private String filesize;
	// 是否已安装 status
	String stateInstall;

	// 本地包的版本号
	private String localVersionCode;

	// 本地包的版本名称
	private String localVersionName;

	// 本地图标的路径（图标和大图）
	private String picpath;

	// 本地包的下载路径
	private String localFilePath;

	// 是否已下载
	String stateDownload;

	public LocalGameInfo() {
		reset();
	}

	/**
	 * Leaves localVersionCode, localVersionName and localFilePath null.
	 */
	public LocalGameInfo(CGRecommendInfo tr) {
		reset();
		gameInfo = tr.getGameInfo();
	}

	/**
	 * The installed package's integer versionCode becomes a string, for example 12 becomes "12",
	 * and its presence marks the game installed.
	 */
	public LocalGameInfo(PackageInfo packageinfo, CGRecommendInfo tr) {
		reset();
		gameInfo = tr.getGameInfo();
		localVersionCode = String.valueOf(packageinfo.versionCode);
		localVersionName = packageinfo.versionName;
		stateInstall = "1";
	}



	/**
	 * 由DB查询对象自动生产对象
	 * 
	 * @param cursor
	 */
	public LocalGameInfo(Cursor cursor) {
		// Column values replace the reset() defaults, so a null column yields a null field. The
		// exceptions are the local version code and name, which fall back to "1" and "1.0".
		reset();
		gameInfo = new CGGameInfo(cursor);
		downsize = cursor.getString(cursor
				.getColumnIndex("downsize"));

		filesize = cursor.getString(cursor
				.getColumnIndex("filesize"));

		stateInstall = cursor.getString(cursor
				.getColumnIndex("stateinstall"));

		stateDownload = cursor.getString(cursor
				.getColumnIndex("statedown"));

		localVersionCode = cursor.getString(cursor
				.getColumnIndex("localversioncode"));

		if (localVersionCode == null) {
			localVersionCode = "1";
		}

		localVersionName = cursor.getString(cursor
				.getColumnIndex("localversionname"));

		if (localVersionName == null) {
			localVersionName = "1.0";
		}
		picpath = cursor.getString(cursor
				.getColumnIndex("picpath"));

		localFilePath = cursor.getString(cursor
				.getColumnIndex("localapkpath"));
	}
	
	public LocalGameInfo(PackageInfo packinfo, String ditName) {
	}

	public LocalGameInfo(PackageInfo packageinfo) {
	}

	/**
	 * Sets only sizes, states and picpath; version fields and localFilePath are left as they were.
	 */
	private void reset() {
		downsize = "0";
		filesize = "0";

		stateInstall = "0";

		stateDownload = "1";
		picpath = "";
	}

	/**
	 * A failed query is printed and then handled like a missing row, setting stateDownload to "1".
	 * On a hit, a stored "5" becomes "5" and a stored "0" becomes "0". Any other stored value, for
	 * example "2", leaves the current stateDownload unchanged.
	 */
	public void initDownState(CGHallDBService db) {
		Cursor cursor = null;
		try {
			cursor= db.getGameByGameId(this.gameInfo.getGameId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null && cursor.getCount() > 0) {
			LocalGameInfo temp = new LocalGameInfo(cursor);
			// Closing here is safe because temp already copied its strings out of the cursor.
			cursor.close();
			if ("0".equalsIgnoreCase(temp.getStateDownload())) {
				stateDownload = "0";
			} else if ("5".equalsIgnoreCase(temp.getStateDownload())) {
				stateDownload = "5";
			}

		} else {
			if (cursor != null) {
				cursor.close();
			}
			stateDownload = "1";
		}
	}

	/**
	 * A package that is installed but has no launcher activity also gets no launch intent, so it
	 * counts as "0".
	 */
	public void initInstallState(PackageManager pm) {// 是否有icon

		Intent intent = pm
				.getLaunchIntentForPackage(this.gameInfo.getPackageName());
		if (intent != null) {
			stateInstall = "1";
		} else {
			stateInstall = "0";
		}
	}

	public void store() {
	}

	public CGGameInfo getGameInfo() {
		return gameInfo;
	}

	public void setGameInfo(CGGameInfo gameInfo) {
		this.gameInfo = gameInfo;
	}

	public String getDownsize() {
		return downsize;
	}

	/**
	 * Persists through updateLocalGameInfo on every call. Unlike setStateDownload, there is no
	 * null check on gameInfo and no SDK context fallback.
	 */
	public void setDownsize(String downsize) {
		this.downsize = downsize;
		if (CGHallListActivity.bOpened) {
			CGHallListActivity.getInstance().getDbService()
					.updateLocalGameInfo(this);
			return;
		} else {
			BelnoTecSDK.getInstance().getDbService().updateLocalGameInfo(this);
			return;
		}
	}

	/**
	 * The total size is stored in the filesize field.
	 */
	public String getTotalsize() {
		return filesize;
	}

	public void setTotalsize(String totalsize) {
		this.filesize = totalsize;
		if (CGHallListActivity.bOpened) {
			CGHallListActivity.getInstance().getDbService()
					.updateLocalGameInfo(this);
			return;
		} else {
			BelnoTecSDK.getInstance().getDbService().updateLocalGameInfo(this);
			return;
		}
	}

	public String getStateDownload() {
		return stateDownload;
	}

	/**
	 * Writes only when gameInfo is set and the new value is non-empty, through updateDownload
	 * rather than updateLocalGameInfo.
	 */
	public void setStateDownload(String statedown) {
		this.stateDownload = statedown;
		if (gameInfo != null) {
			if (!StringUtil.isEmpty(stateDownload)) {
				if (CGHallListActivity.bOpened) {
					CGHallListActivity.getInstance().getDbService()
							.updateDownload(this);
				} else {
					if (BelnoTecSDK.getInstance().getContext() == null) {
						BelnoTecSDK.getInstance().setContext(PushMessageService.context);
					}
					BelnoTecSDK.getInstance().getDbService().updateDownload(this);
				}
			}
		}
	}

	public String getStateInstall() {
		return stateInstall;
	}

	/**
	 * Only the package name is passed to updateUnInstall, not the new value. The same database
	 * call runs for any non-empty value.
	 */
	public void setStateInstall(String statedata) {
		this.stateInstall = statedata;
		if (gameInfo != null) {
			if (!StringUtil.isEmpty(stateInstall)) {
				if (CGHallListActivity.bOpened) {
					CGHallListActivity.getInstance().getDbService()
							.updateUnInstall(gameInfo.getPackageName());
				} else {
					BelnoTecSDK.getInstance().getDbService()
							.updateUnInstall(gameInfo.getPackageName());
				}
			}
		}
	}

	public String getLocalVersionCode() {
		return localVersionCode;
	}

	public void setLocalVersionCode(String localVersionCode) {
		this.localVersionCode = localVersionCode;
		if (CGHallListActivity.bOpened) {
			CGHallListActivity.getInstance().getDbService()
					.updateLocalGameInfo(this);
		} else {
			BelnoTecSDK.getInstance().getDbService().updateLocalGameInfo(this);
		}
	}

	public String getLocalVersionName() {
		return localVersionName;
	}

	public void setLocalVersionName(String localVersionName) {
		this.localVersionName = localVersionName;
		if (CGHallListActivity.bOpened) {
			CGHallListActivity.getInstance().getDbService()
					.updateLocalGameInfo(this);
		} else {
			BelnoTecSDK.getInstance().getDbService().updateLocalGameInfo(this);
		}
	}

	public String getPicpath() {
		return picpath;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
		if (CGHallListActivity.bOpened) {
			CGHallListActivity.getInstance().getDbService()
					.updateLocalGameInfo(this);
		} else {
			BelnoTecSDK.getInstance().getDbService().updateLocalGameInfo(this);
		}
	}

	public String getLocalFilePath() {
		return localFilePath;
	}

	/**
	 * The two branches persist differently: the hall service uses updateLocalGameInfo, while the
	 * SDK service uses updateDownload after making sure it has a context.
	 */
	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
		if (CGHallListActivity.bOpened) {
			CGHallListActivity.getInstance().getDbService()
					.updateLocalGameInfo(this);
		} else {
			if(BelnoTecSDK.getInstance().getContext() == null){
				BelnoTecSDK.getInstance().setContext(PushMessageService.context);
			}
			BelnoTecSDK.getInstance().getDbService().updateDownload(this);
		}
	}

	/**
	 * Dereferences gameInfo, so calling it with a null gameInfo throws NullPointerException.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("gameId:").append(gameInfo.getGameId()).append(",")
				.append("packageName:").append(gameInfo.getPackageName())
				.append(",").append("gameName:")
				.append(this.gameInfo.getGameName()).append(",")
				.append("versionCode:").append(this.gameInfo.getVersionCode())
				.append(",").append("downsize:").append(this.downsize)
				.append(",").append("totalsize:").append(this.filesize)
				.append(",").append("localVersionCode:")
				.append(this.localVersionCode).append(",")
				.append("localVersionName:").append(this.localVersionName)
				.append(",").append("localAPKPath:").append(this.localFilePath)
				.append(",").append("stateDownload:").append(this.stateDownload)
				.append(",").append("stateInstall:").append(this.stateInstall);
		return sb.toString();
	}

}

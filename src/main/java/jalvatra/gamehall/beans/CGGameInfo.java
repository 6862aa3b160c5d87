/*
 * Holds one game's identity and version data as strings, built from a database cursor row, from a
 * JSON object, or from fixed placeholder values via create(). The no-arg and JSON constructors
 * call reset() first, so fields they don't fill keep placeholder values. The cursor constructor
 * skips reset(), so fileSize, fileSizeM and iconURL stay null there. The icon drawable is never
 * loaded here and is only attached later through setIcon.
 */
package jalvatra.gamehall.beans;

import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;

import org.json.JSONObject;

public class CGGameInfo {
	String gameName;// 游戏名称
	// 文件大小 b为单位
	String fileSize;
	// 文件大小 m单位
	String fileSizeM;


	// 游戏id
	String gameId;

	// 游戏的包名
	String packageName;

	// 版本名称
	String versionName;

	// 版本代码
	String versionCode;

	// icon
	BitmapDrawable icon = null;
	/**
	 * Filled by the JSON constructor, create() and setIconurl; the cursor constructor leaves it
	 * null.
	 */
	String iconURL;

	String launchClassName;

	/**
	 * Kept as a string rather than a boolean; both constructors substitute "false" when the read
	 * value is null.
	 */
	String isPlugin;

	public CGGameInfo() {
		super();
		reset();
	}

	/**
	 * Reads the cursor's current row by column name, so the cursor must already sit on a row that
	 * has these columns. Version fields come from the local version columns, not from server
	 * version columns.
	 */
	public CGGameInfo(Cursor cursor) {
		gameId = cursor.getString(cursor.getColumnIndex("gameid"));

		gameName = cursor.getString(cursor.getColumnIndex("gamename"));

		packageName = cursor.getString(cursor.getColumnIndex("packagename"));

		launchClassName = cursor.getString(cursor
				.getColumnIndex("launchclassname"));
		versionName = cursor
				.getString(cursor
						.getColumnIndex("localversionname"));

		versionCode = cursor
				.getString(cursor
						.getColumnIndex("localversioncode"));
		isPlugin = cursor.getString(cursor.getColumnIndex("isplugin"));
		if (isPlugin == null){
			isPlugin = "false";
		}
	}

	/**
	 * optString returns "" for an absent key, so each key missing from the JSON replaces its
	 * reset() default with an empty string. fileSizeM is never read here and keeps "1".
	 */
	public CGGameInfo(JSONObject jo) {
		reset();

		gameId = jo.optString("gameid");
		gameName = jo.optString("gamename");
		packageName = jo.optString("packagename");
		launchClassName = jo.optString("launchclassname");
		versionName = jo.optString("versionname");
		versionCode = jo.optString("versioncode");
		isPlugin = jo.optString("isplugin");
		fileSize = jo.optString("filesize");
		if(isPlugin == null){
			isPlugin = "false";
		}
		iconURL = jo.optString("iconurl");

	}
	
	/**
	 * Builds a placeholder entry with fixed strings on top of the reset() defaults;
	 * launchClassName and isPlugin stay null.
	 */
	public static CGGameInfo create() {
		CGGameInfo instance = new CGGameInfo();
		instance.setGameId("gameid");
		instance.setGameName("gamename");
		instance.setIconurl("http://static.mumayi.com/images/mumayib.jpg");
		instance.setPackageName("packagename");
		instance.setVersionName("VersionName");
		instance.setVersionCode("1");
		return instance;
	}

	/**
	 * Leaves icon, iconURL, launchClassName and isPlugin untouched, so callers that rely on
	 * reset() still see null for those.
	 */
	private void reset() {
		gameName = "gamename";
		// 文件大小 b为单位
		fileSize = "1024";
		// 文件大小 m单位
		fileSizeM = "1";

		// 游戏id
		gameId = "gameid";

		// 游戏的包名
		packageName = "packagename";

		// 版本名称
		versionName = "versionName";

		// 版本代码
		versionCode = "1";
	}

	/**
	 * Null until setIcon is called; no constructor sets it.
	 */
	public BitmapDrawable getIcon() {
		return icon;
	}

	public void setIcon(BitmapDrawable icon) {
		this.icon = icon;
	}

	public String getIconurl() {
		return iconURL;
	}

	public void setIconurl(String iconurl) {
		this.iconURL = iconurl;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * Not derived from fileSize; the two sizes are stored and set independently.
	 */
	public String getFileSizeM() {
		return fileSizeM;
	}

	public void setFileSizeM(String fileSizeM) {
		this.fileSizeM = fileSizeM;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getLaunchClassName() {
		return launchClassName;
	}

	public void setLaunchClassName(String launchClassName) {
		this.launchClassName = launchClassName;
	}

	public String getIsPlugin() {
		return isPlugin;
	}

	public void setIsPlugin(String isPlugin) {
		this.isPlugin = isPlugin;
	}
}

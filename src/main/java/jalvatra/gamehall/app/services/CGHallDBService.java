/*
 * Keeps game download and install state in a local SQLite database whose main table holds one row
 * per game. open() must be called after the constructor before any query or update, because db is
 * only assigned there. Most updates match rows by package name, while a few use the game id.
 * Queries return open cursors that the caller must close. updateInstall and updateUnInstall open
 * the database themselves if it is closed, and close it again when done.
 */
package jalvatra.gamehall.app.services;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jalvatra.gamehall.beans.CGRecommendInfo;
import jalvatra.gamehall.beans.LocalGameInfo;
import jalvatra.gamehall.config.Configs;

/**
 * 数据库操作层
 * 
 */
public class CGHallDBService {

	private static final String DATABASE_NAME = "cghall";
	private static final int DATABASE_VERSION = 1;
	public static final String DATABASE_TABLE = "download";
	private static final String IMAGE_TABLE = "logo_image";
	private static final String IMAGE_DATA = "imagedata";
	/**
	 * Projection used by every query here; callers read values by column name.
	 */
	private static final String[] columns = new String[] { "_id", "gameid", "gamename", "packagename", "downsize", "filesize", "statedown", "picpath", "stateinstall", "isplugin", "launchclassname", "localversionname", "localversioncode", "packagename", "localapkpath" };

	public static final String KEY_STATE_HINT = "hint";

	private DatabaseHelper dbHelper;
	private SQLiteDatabase db;
	private final Context context;
	/**
	 * Every state and size column is stored as text, so the state filters below compare against
	 * the strings "0" and "1".
	 */
	private static final String DATABASE_CREATE = "create table if not exists "
			+ DATABASE_TABLE
			+ " (_id integer primary key autoincrement, gameid text, gamename text, packagename text, launchclassname text, downsize text, filesize text, statedown text, isplugin text, localversioncode string, localversionname string, stateinstall text, picpath text, localapkpath text );";

	private static final String IMAGE_CREATE = "create table if not exists "
			+ IMAGE_TABLE
			+ "(_id integer primary key autoincrement, imagedata text, begintime bigint, endtime bigint );";

	private static final String LOG_CREATE = "create table if not exists logs(_id integer primary key autoincrement, logkey text, times text, info text );";

	/**
	 * The helper creates all three tables when the database file is first made. onUpgrade is
	 * empty, so raising Configs.DATABASE_VERSION leaves existing tables and rows as they are.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, Configs.DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
			db.execSQL(IMAGE_CREATE);
			db.execSQL(LOG_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/**
	 * Only builds the helper; no database is opened until open() is called.
	 */
	public CGHallDBService(Context context) {
		this.context = context;
		dbHelper = new DatabaseHelper(this.context);
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Adds a fresh row that is not installed, with downsize "0" and filesize "100".
	 * SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
	 */
	public long insert(CGRecommendInfo cghallinfo) {
		final ContentValues value = new ContentValues();
		value.put("gameid", cghallinfo.getGameInfo().getGameId());
		value.put("gamename", cghallinfo.getGameInfo().getGameName());
		value.put("packagename", cghallinfo.getGameInfo().getPackageName());
		
		value.put("launchclassname", cghallinfo.getGameInfo().getLaunchClassName());
		value.put("downsize", "0");
		value.put("filesize", "100");
		value.put("statedown", cghallinfo.getStateDownload());
		value.put("localversionname", cghallinfo.getGameInfo().getVersionName());
		value.put("localversioncode", cghallinfo.getGameInfo().getVersionCode());
		value.put("stateinstall", "0");
		return db.insert(DATABASE_TABLE, null, value);
	}

	/**
	 * Changes only the download state and APK path, on every row with this package name.
	 */
	public void updateDownload(LocalGameInfo gameinfo) {
		ContentValues values = new ContentValues();
		values.put("statedown", gameinfo.getStateDownload());
		values.put("localapkpath", gameinfo.getLocalFilePath());
		
		db.update(DATABASE_TABLE, values, " packagename = ? ", new String[] { String.valueOf(gameinfo.getGameInfo().getPackageName()) });
	}

	/**
	 * Remembers whether the database was open, opens it if needed, then closes it afterward so the
	 * caller sees the same open state as before.
	 */
	public void updateInstall(String packageName) {
		final ContentValues value = new ContentValues();
		value.put("stateinstall", "1");
		value.put("packagename", packageName);
		boolean isOpen = true;
		if (!db.isOpen()) {
			isOpen = false;
			open();
		}
		db.update(DATABASE_TABLE, value, " packagename = ? ", new String[] { String.valueOf(packageName) });
		if (!isOpen) {
			close();
		}
	}

	/**
	 * The rows for the package are deleted rather than flagged, so later lookups by this package
	 * find nothing.
	 */
	public void updateUnInstall(String packageName) {
		boolean isOpen = true;
		if (!db.isOpen()) {
			isOpen = false;
			open();
		}

		db.delete(DATABASE_TABLE, "packagename=?", new String[] { String.valueOf(packageName) });

		if (!isOpen) {
			close();
		}
	}

	/**
	 * Records a game that is already installed (stateinstall "1", statedown "0"). No existing row
	 * is checked, so calling this twice for one package adds two rows.
	 */
	public long updateGameNotInstallFromCGHall(CGRecommendInfo cghallinfo) {

		final ContentValues values = new ContentValues();
		values.put("gameid", cghallinfo.getGameInfo().getGameId());
		values.put("gamename", cghallinfo.getGameInfo().getGameName());
		values.put("packagename", cghallinfo.getGameInfo().getPackageName());
		values.put("launchclassname", cghallinfo.getGameInfo().getLaunchClassName());
		values.put("downsize", "0");
		values.put("filesize", "100");
		values.put("statedown", "0");
		values.put("localversionname", cghallinfo.getGameInfo().getVersionName());
		values.put("localversioncode", cghallinfo.getGameInfo().getVersionCode());
		values.put("stateinstall", "1");
		return db.insert(DATABASE_TABLE, null, values);
	}

	public void delGameByGameId(String gameid) {
		db.delete(DATABASE_TABLE, "gameid=?", new String[] { String.valueOf(gameid) });
	}

	/**
	 * Newest rows come first because the _id autoincrements.
	 */
	public Cursor getAllGames() {
		return db
				.query(DATABASE_TABLE, columns, null, null, null, null, "_id DESC");
	}

	public Cursor getDownLoadedNotInstalled() {
		return getDownloadedNotInstalledGame();
	}

	public SQLiteDatabase getDb() {
		return db;
	}

	/**
	 * The cursor is returned unpositioned, so the caller must move it before reading, unlike
	 * getGameByGameId.
	 */
	public Cursor getGameByPackageName(String packageName) {
		final Cursor c = db.query(true, DATABASE_TABLE, columns,
				"packagename=?", new String[] { String.valueOf(packageName) }, null, null, null,
				null);

		return c;
	}

	/**
	 * The cursor is moved to its first row. If nothing matched, moveToFirst fails and the cursor
	 * has no readable row.
	 */
	public Cursor getGameByGameId(String gameid) {
		final Cursor c = db.query(true, DATABASE_TABLE, columns, "gameid=?",
				new String[] { String.valueOf(gameid) }, null, null, null, null);
		if (c != null)
			c.moveToFirst();
		return c;
	}

	/**
	 * Selects distinct rows with both statedown and stateinstall equal to "0", newest first.
	 */
	public Cursor getDownloadedNotInstalledGame() {
		return db.query(true, DATABASE_TABLE, columns,
				"statedown =\"0\" and stateinstall =\"0\"", null, null, null,
				"_id DESC ", null);
	}

	/**
	 * With several rows for one package, the newest row's path wins. The result is null when no
	 * row matches, and the cursor is closed on both branches.
	 */
	public String getGameApkFilePath(String packageName) {
		String answer = null;
		final Cursor c = db
				.query(true, DATABASE_TABLE, columns,
						"packagename =?", new String[] { String.valueOf(packageName) }, null,
						null, "_id DESC ", null);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			answer = c.getString(c.getColumnIndex("localapkpath"));
			c.close();
		} else if (c != null) {
			c.close();
		}

		return answer;
	}

	public Cursor getGameInstalled() {
		return db.query(true, DATABASE_TABLE, columns, "stateinstall =\"1\"",
				null, null, null, null, null);
	}

	/**
	 * getWritableDatabase creates the tables on first use. The method returns this so it can be
	 * chained after the constructor.
	 */
	public CGHallDBService open() throws SQLException {
		db = dbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * The column name goes straight into the update, so it must be a real column of the download
	 * table.
	 */
	public void updateData(String gameid, String column, String value) {
		ContentValues myvalues = new ContentValues();
		myvalues.put(column, value);
		db.update(DATABASE_TABLE, myvalues, "gameid=?", new String[] { String.valueOf(gameid) });
	}

	/**
	 * Overwrites the size, version, picture, path and state columns for the package. gameid and
	 * launchclassname stay unchanged.
	 */
	public void updateLocalGameInfo(LocalGameInfo localGameInfo) {
		final ContentValues values = new ContentValues();
		values.put("gamename", localGameInfo.getGameInfo().getGameName());
		values.put("downsize", localGameInfo.getDownsize());
		values.put("filesize", localGameInfo.getTotalsize());
		values.put("localversioncode", localGameInfo.getLocalVersionCode());
		values.put("localversionname", localGameInfo.getLocalVersionName());
		values.put("picpath", localGameInfo.getPicpath());
		values.put("localapkpath", localGameInfo.getLocalFilePath());
		values.put("statedown", localGameInfo.getStateDownload());
		values.put("stateinstall", localGameInfo.getStateInstall());
		db.update(DATABASE_TABLE, values, " packagename = ? ", new String[] { String.valueOf(localGameInfo.getGameInfo().getPackageName()) });
	}

}

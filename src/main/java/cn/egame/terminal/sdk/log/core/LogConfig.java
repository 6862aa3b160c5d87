package cn.egame.terminal.sdk.log.core;

public class LogConfig {

	public static final String LOG_TAG = "EGAME_LOG";
	public static String CACHED_FILE_NAME = "egame_log_cached_file.log";
}

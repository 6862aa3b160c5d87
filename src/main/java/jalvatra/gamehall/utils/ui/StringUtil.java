package jalvatra.gamehall.utils.ui;

/**
 * 字符串工具
 */
public class StringUtil {

	/** null或者全是空白 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 非空且全是数字 */
	public static boolean isNum(String str) {
		if (isEmpty(str)) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) < '0' || str.charAt(i) > '9') {
				return false;
			}
		}
		return true;
	}
}

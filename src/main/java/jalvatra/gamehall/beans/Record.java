package jalvatra.gamehall.beans;

/**
 * 一条用户行为记录，由RecordThread上传
 * key: 操作类型(见LogUtil.OP_TYPE_*)，info: 包名&marketid=渠道号
 */
public class Record {
	private String key;
	private String info;
	private long time;

	public Record(String key, String info) {
		this.key = key;
		this.info = info;
		this.time = System.currentTimeMillis();
	}

	public String getKey() {
		return key;
	}

	public String getInfo() {
		return info;
	}

	public long getTime() {
		return time;
	}
}

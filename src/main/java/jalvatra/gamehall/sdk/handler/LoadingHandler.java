package jalvatra.gamehall.sdk.handler;

import android.os.Handler;
import android.os.Message;

import jalvatra.gamehall.sdk.CGHallListActivity;

/**
 * 列表翻页加载的状态：1 开始加载(显示底部提示)，2 加载结束
 */
public class LoadingHandler extends Handler {

	private CGHallListActivity.LoadingListener mLoadingListener;

	public void setmLoadingListener(CGHallListActivity.LoadingListener listener) {
		this.mLoadingListener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		if (mLoadingListener != null) {
			mLoadingListener.loading(msg.what);
		}
	}
}

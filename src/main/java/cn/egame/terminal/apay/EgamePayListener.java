package cn.egame.terminal.apay;

/**
 * orderId comes back as a String, although EgamePay.pay takes it as an int.
 */
public interface EgamePayListener{

	/**
	 * 支付成功回调接口
	 * @param orderId,商家订单号
	 */
	public void paySuccess(String orderId);
	
	/**
	 * 支付失败回调接口
	 * @param orderId 商家订单号
	 * @param errCode 失败错误码
	 */
	public void payFailed(String orderId, int errCode);
	
	/**
	 * 支付取消回调接口
	 * @param orderId 商家订单
	 */
	public void payCancel(String orderId);
}

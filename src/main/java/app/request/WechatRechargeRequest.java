/*
 * Builds a GET for a WeChat top-up order that carries the device imei and the amount as query
 * parameters.
 */
package app.request;

import app.util.AppHelper;

import org.xutils.http.HttpMethod;

/**
 * 微信充值
 * 
 */
public class WechatRechargeRequest extends BaseRequest {
	
	/**
	 * totalFee is sent as its decimal string under the key totalfee.
	 */
	public WechatRechargeRequest(String imei, int totalFee) {
		params.setMethod(HttpMethod.GET);
		// imei号
		params.addQueryStringParameter("imei", imei);
		//价格
		params.addQueryStringParameter("totalfee", String.valueOf(totalFee));
		// 默认提交数据地址
		params.setUri(AppHelper.toAbsoluteUrl("/api/deviceInfoDetail/wechatOrderRecharge"));
	}
}

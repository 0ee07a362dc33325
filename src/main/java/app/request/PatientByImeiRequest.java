/*
 * Builds a GET that looks up patient information by imei; the imei is added with addParameter, not
 * with addQueryStringParameter as in the other requests here.
 */
package app.request;

import app.util.AppHelper;

import org.xutils.http.HttpMethod;

/**
 * 根据imei设备号获取用户信息
 * 
 */
public class PatientByImeiRequest extends BaseRequest {
	

	public PatientByImeiRequest(String imei) {
		setMethod(HttpMethod.GET);
		// 默认提交数据地址
		params.setUri(AppHelper.toAbsoluteUrl("/api/patient/getPatientbyImei"));
		// imei号
		params.addParameter("imei", imei);
	}
}

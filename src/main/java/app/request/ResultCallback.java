package app.request;

/**
 * The raw response string is handed over as is. Parsing is left to the caller, such as
 * DataListRequest.parseResponse.
 */
public interface ResultCallback {
	/**
	 * 请求成功
	 * @param result 请求结果
	 */
	public void onSuccess(String result);
	
	/**
	 * 请求错误
	 * @param ex 异常错误
	 */
	public void onError(Throwable ex, boolean typeResultError);
}

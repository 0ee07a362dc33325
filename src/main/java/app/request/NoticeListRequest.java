/*
 * Builds a paged request for the system notice list, sends page and size as query text and logs
 * the params; this class sets no method.
 */
package app.request;

import com.blankj.utilcode.util.LogUtils;

import app.util.AppHelper;

public class NoticeListRequest extends BaseRequest{

    public NoticeListRequest(int page, int size) {
        super();
        params.setUri(AppHelper.toAbsoluteUrl("/api/sysCommon/sysNoticeList"));
        params.addQueryStringParameter("page",String.valueOf(page));
        params.addQueryStringParameter("size",String.valueOf(size));
        LogUtils.i(params.toString());
    }
}

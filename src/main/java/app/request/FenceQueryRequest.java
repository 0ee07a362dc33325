package app.request;

import app.util.AppHelper;

public class FenceQueryRequest extends BaseRequest {
    /**
     * 查询设备围栏列表
     *
     * @param deviceId  设备id
     */
    public FenceQueryRequest(String deviceId) {
        // Lists all fences of the device. The id follows the trailing slash directly.
        params.setUri(AppHelper.toAbsoluteUrl("/api/fence/") + deviceId);
    }

    /**
     * 查询单个围栏列表
     * @param deviceId  设备id
     * @param fenceId   围栏Id
     */

    public FenceQueryRequest(String deviceId, int fenceId) {
        // Fetches one fence at "/api/fence/<deviceId>/<fenceId>".
        params.setUri(AppHelper.toAbsoluteUrl("/api/fence/") + deviceId + "/" + fenceId);
    }
}

/*
 * Keeps login session data in SharedPreferences through SPUtils, in two layers. A shared store
 * named by SP_PANEL holds the current user name and the login flag, plus the bound device JSON and
 * selected IMEI for each account. Token, id, password, expiry and the silent flag go to a store
 * named by the current user, which is looked up on every call. setCurrentUser must therefore run
 * before the per-user setters, and changing it switches which values the per-user getters see.
 */
package app.util;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.melvitro.myfamily.model.UserBindDeviceVO;
import com.melvitro.myfamily.model.UserDevice;

import java.util.Locale;

/**
 * 用户session相关的utils
 */

public class UserSession {

    private final static String SP_PANEL = "com.melvitro.myfamiy";
    /**
     * Bound-device JSON keys are this prefix plus the account, while the selected IMEI uses the
     * separate prefix curr_device_, so the two entries never share a key.
     */
    private final static String DEVICE_FORMAT = "t_curr_device_";

    /*---------------------------- getter methods -----------------------------*/

    /**
     * @return 获取当前(默认)用户名称
     */
    public static String getCurrentUser() {
        return SPUtils.getInstance(SP_PANEL).getString("currentUser", "");
    }

    /**
     * @return 获取当前用户绑定设备
     */
    public static UserBindDeviceVO getBindDevice(final String account) {
        String json = SPUtils.getInstance(SP_PANEL).getString(DEVICE_FORMAT + account);
        try {
            // Any exception from parsing the stored JSON yields null, so callers must handle null
            // for unreadable data.
            return GsonUtils.fromJson(json, UserBindDeviceVO.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return 获取用户当前选择的设备IMEI
     */
    public static String getCurrentImei(final String phone) {
        return SPUtils.getInstance(SP_PANEL).getString("curr_device_" + phone);
    }

    /**
     * @return 获取用户TOKEN
     */
    public static String getToken() {
        return SPUtils.getInstance(getCurrentUser()).getString("token");
    }

    /**
     * @return 获取用户ID
     */
    public static String getUserId() {
        return SPUtils.getInstance(getCurrentUser()).getString("id");
    }

    /**
     * @return 获取用户密码
     */
    public static String getPassword() {
        return SPUtils.getInstance(getCurrentUser()).getString("passwd", "");
    }

    /**
     * 根据缓存的设备信息判断是否是中国设备(无信息或mcc为460)
     */
    public static boolean isChinaDevice(final String imei) {
        // The device record comes from the current user's disk cache, keyed by IMEI.
        UserDevice device = CacheDiskUtils.getInstance(getCurrentUser()).getParcelable(imei, UserDevice.CREATOR);
        // The emptiness check runs before the comparison with 460, so a device without an mcc
        // returns true without reaching it, and a missing cached record also counts as China.
        return device == null || ObjectUtils.isEmpty(device.getMcc()) || device.getMcc() == 460;
    }

    /**
     * @return 当前用户是否已登录
     */
    public static boolean isLoggedIn() {
        return SPUtils.getInstance(SP_PANEL).getBoolean("IS_LOGIN");
    }

    /**
     * @return 当前用户是否设置静默模式
     */
    public static boolean isSilent() {
        // Defaults to true, so a user who never set the flag is treated as silent.
        return SPUtils.getInstance(getCurrentUser()).getBoolean("silence", true);
    }


    /**
     * @return 当前语言环境是否是中国
     */
    public static boolean isInChina() {
        // Uses the default locale's country, not any device data.
        return Locale.getDefault().getCountry().contains("CN");
    }

    /*-------------------------- setter methods -------------------------*/

    /**
     * 设置当前(默认)用户名称
     *
     * @param username 用户名
     */
    public static void setCurrentUser(String username) {
        // The true flag makes SPUtils commit synchronously, so later per-user calls on the same
        // thread already see the new name.
        SPUtils.getInstance(SP_PANEL).put("currentUser", username, true);
    }

    /**
     * 设置用户密码
     *
     * @param password 用户密码
     */
    public static void setPassword(String password) {
        SPUtils.getInstance(getCurrentUser()).put("passwd", password, true);
    }

    /**
     * 标记用户登录状态
     *
     * @param isLoggedIn boolean型参数，true 表示已登录，false表示未登录
     */
    public static void setLoggedIn(boolean isLoggedIn) {
        SPUtils.getInstance(SP_PANEL).put("IS_LOGIN", isLoggedIn, true);
    }

    /**
     * 设置用户TOKEN
     *
     * @param token TOKEN
     */
    public static void setToken(String token) {
        SPUtils util = SPUtils.getInstance(getCurrentUser());
        util.put("token", token, true);
    }

    public static void setExpireDate(String expireDate) {
        SPUtils util = SPUtils.getInstance(getCurrentUser());
        util.put("expireDate", expireDate, true);
    }

    /**
     * 设置用户ID
     *
     * @param userId ID
     */
    public static void setUserId(int userId) {
        SPUtils util = SPUtils.getInstance(getCurrentUser());
        util.put("id", String.valueOf(userId), true);
    }

    /**
     * 设置用户绑定设备
     *
     * @param account    用户账号
     * @param bindDevice 绑定设备
     */
    public static void setBindDevice(final String account, final UserBindDeviceVO bindDevice) {
        SPUtils util = SPUtils.getInstance(SP_PANEL);
        // Written with apply, unlike the committed setters. bindDevice must be non-null because
        // its IMEI is read next.
        util.put(DEVICE_FORMAT + account, GsonUtils.toJson(bindDevice));
        // 同时设备为当前设备
        setCurrentImei(account, bindDevice.getImei());
    }

    /**
     * 设置当前选择的设备IMEI
     *
     * @param imei 要设置的设备imei
     */
    private static void setCurrentImei(final String account, final String imei) {
        SPUtils util = SPUtils.getInstance(SP_PANEL);
        util.put("curr_device_" + account, imei);
    }


    /**
     * 设置是否静默模式
     *
     * @param isSilent true：是，false：否
     */
    public static void setSilent(boolean isSilent) {
        SPUtils util = SPUtils.getInstance(getCurrentUser());
        util.put("silence", isSilent, true);
    }

}

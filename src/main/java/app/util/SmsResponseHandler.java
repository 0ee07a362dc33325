/*
 * Turns JSON replies from the SMS verification SDK into user feedback. showStatusError reads the
 * integer "status" and shows one short toast for each known code, and isAuthorized decides whether
 * a reply counts as authorized. Most texts come from the SDK's resources, and two come from the
 * app's own R class. Both methods treat unparsable JSON or a missing "status" as failure.
 */
package app.util;

import android.text.TextUtils;

import cn.smssdk.gui.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsResponseHandler {

    public static void showStatusError(String msg) {
        try {
            // JSONObject throws for text that is not a JSON object, and getInt throws when
            // "status" is absent or not numeric. Both cases land in the catch below.
            JSONObject object = new JSONObject(msg);
            int status = object.getInt("status");
            switch (status) {
                // Several codes share one message; 603 and 457 both show the bad-phone-number
                // text.
                case 603:
                    //手机号格式错误
                    AppHelper.showShortToastRes(R.string.smssdk_write_right_mobile_phone);
                    break;
                case 457:
                    //手机号格式错误
                    AppHelper.showShortToastRes(R.string.smssdk_write_right_mobile_phone);
                    break;
                case 462:
                    //请求验证码过于频繁
                    AppHelper.showShortToastRes(R.string.smssdk_get_verifycode_frequentlly);
                    break;
                case 467:
                    //请求验证码过于频繁
                    AppHelper.showShortToastRes(R.string.smssdk_get_verifycode_frequentlly);
                    break;
                case 463:
                    //请求次数超过每日最大次数
                    AppHelper.showShortToastRes(R.string.smssdk_get_phone_verifycode_today_frequentlly);
                    break;
                case 464:
                    //请求次数超过每日最大次数
                    AppHelper.showShortToastRes(R.string.smssdk_get_phone_verifycode_today_frequentlly);
                    break;
                // 463, 464, 465, 477 and 478 all show the same daily-limit text.
                case 465:
                    //请求验证码超出日次数限制
                    AppHelper.showShortToastRes(R.string.smssdk_get_phone_verifycode_today_frequentlly);
                    break;
                // 604, 602 and 461 all show the country-not-supported text.
                case 604:
                    //此服务不支持 此国家/地区 的服务请求
                    AppHelper.showShortToastRes(R.string.smssdk_country_not_support_currently);
                    break;
                case 602:
                    //不支持国家、地区
                    AppHelper.showShortToastRes(R.string.smssdk_country_not_support_currently);
                    break;
                // This string comes from the app's R, not from cn.smssdk.gui.R.
                case 458:
                    // 该手机号已被列入黑名单。
                    AppHelper.showShortToastRes(com.melvitro.myfamily.R.string.smssdk_phone_in_black_list);
                    break;
                case 477:
                    AppHelper.showShortToastRes(R.string.smssdk_get_phone_verifycode_today_frequentlly);
                    break;
                case 478:
                    AppHelper.showShortToastRes(R.string.smssdk_get_phone_verifycode_today_frequentlly);
                    break;
                case 472:
                    //验证失败
                    AppHelper.showShortToastRes(R.string.smssdk_virificaition_code_wrong);
                    break;
                case 468:
                    //验证失败
                    AppHelper.showShortToastRes(R.string.smssdk_virificaition_code_wrong);
                    break;
                case 461:
                    AppHelper.showShortToastRes(R.string.smssdk_country_not_support_currently);
                    break;
                case 601:
                    // This string also comes from com.melvitro.myfamily.R.
                    AppHelper.showShortToastRes(com.melvitro.myfamily.R.string.smssdk_send_msg_been_restricted);
                    break;
                // Unknown codes show nothing at all.
                default:
                    break;
            }
        } catch (JSONException e) {
            // Any parse failure, such as an empty or non-JSON reply, is reported to the user as a
            // network error.
            AppHelper.showShortToastRes(R.string.smssdk_network_error);
            e.printStackTrace();
        }
    }

    public static boolean isAuthorized(String msg) {
        try {
            // Null or empty text counts as unauthorized before any parsing is tried.
            if (TextUtils.isEmpty(msg))
                return false;
            JSONObject object = new JSONObject(msg);
            int status = object.getInt("status");
            switch (status) {
                // Only 401 is refused: {"status":401} gives false, while {"status":200} or any
                // other code gives true.
                case 401:
                    return false;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply without a numeric status, e.g. {"code":1}, also counts as unauthorized.
            return false;
        }
        return true;
    }


}

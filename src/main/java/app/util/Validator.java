/*
 * Checks user-entered strings against fixed shapes and ranges. isPhoneNumber and isMobileNumber
 * return true for a valid value, while each isInvalid method returns true for an invalid one. A
 * RuntimeException inside any method is reported as the failing answer. Empty input is handled
 * differently across methods: isInvalidDate and isInvalidIdCard count it as invalid, while the
 * telephone, coordinate, plate and number checks accept it. Each call compiles its pattern anew.
 */
package app.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证工具
 */
public class Validator {
    /**
     * 验证是否手机号码
     */
    public static boolean isPhoneNumber(String number) {
        try {
            String tmpNumber = "";
            // The 11-character gate means only mobile numbers, and landlines with a 3-digit area
            // code and 7 digits such as 0xx-xxxxxxx, can reach the regex.
            if (!TextUtils.isEmpty(number) && number.length() == 11) {
                tmpNumber = number;
                String regex = "^0\\d{2}-\\d{8}|0\\d{2}-\\d{7}|0\\d{3}-\\d{7}|0\\d{3}-\\d{8}|^1[3-9][0-9]{9}$"; // 验证手机号码
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(tmpNumber);
                // matches() must cover the whole input, so the alternation works even though only
                // its first and last branches carry anchors.
                return matcher.matches();
            }
        } catch (RuntimeException e) {
            return false;
        }
        return false;
    }

    /**
     * 验证移动电话号码
     */
    public static boolean isMobileNumber(String number) {
        String tmpNumber = "";
        try {
            if (number != null && number.length() == 11) {
                tmpNumber = number;
                String regex = "^1[3-9][0-9]{9}$"; // 验证手机号码
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(tmpNumber);
                return matcher.matches();
            }
        } catch (RuntimeException e) {
            return false;
        }
        return false;
    }

    /**
     * 验证是否为非法日期
     */
    public static boolean isInvalidDate(String value) {
        try {
            // Requiring exactly 10 characters means only zero-padded yyyy-MM-dd passes, even
            // though the regex allows a missing leading zero.
            if (TextUtils.isEmpty(value) || value.length() != 10) {
                return true;
            }
            // Checks shape and ranges only: years 1900 to 2099, months 1 to 12 and days 1 to 31.
            String regex = "^(19|20)\\d{2}-(1[0-2]|0?[1-9])-(0?[1-9]|[1-2][0-9]|3[0-1])$";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(value);
            return !matcher.matches();
        } catch (RuntimeException e) {
            return true;
        }
    }

    /**
     * 验证电话号码
     */
    public static boolean isInvalidTelephone(String number) {
        try {
            String tmpNumber = "";

            String regex = "^0\\d{2}-\\d{8}|0\\d{2}-\\d{7}|0\\d{3}-\\d{7}|0\\d{3}-\\d{8}";
            if (TextUtils.isEmpty(number)) {
                return false;
            }
            tmpNumber = number;

            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(tmpNumber);
            return !matcher.matches();
        } catch (RuntimeException e) {
            return true;
        }
    }


    /**
     * 验证身份证号码
     */
    public static boolean isInvalidIdCard(String idNo) {
        try {
            if (TextUtils.isEmpty(idNo) || idNo.length() != 18) {
                return true;
            }
            // The first digit is 1 to 9, then come 16 digits, then a final digit or X in either
            // case; no check digit is computed.
            String regex = "^[1-9][0-9]{16}([0-9]|[xX])$";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(idNo);
            return !matcher.matches();
        } catch (RuntimeException e) {
            return true;
        }
    }

    public static boolean isInvalidLatitude(String value) {
        try {
            // Non-numeric text makes Double.valueOf throw NumberFormatException, a
            // RuntimeException, so it counts as invalid; numbers strictly between -90 and 90 pass.
            return !TextUtils.isEmpty(value) && (Double.valueOf(value) >= 90 || Double.valueOf(value) <= -90);
        } catch (RuntimeException e) {
            return true;
        }
    }

    public static boolean isInvalidLongitude(String value) {
        try {
            // Follows the same scheme as latitude, with a bound of 180.
            return !TextUtils.isEmpty(value) && (Double.valueOf(value) >= 180 || Double.valueOf(value) <= -180);
        } catch (RuntimeException e) {
            return true;
        }
    }

    /**
     * 验证是否为非法车牌
     */
    public static boolean isInvalidPlateNumber(String value) {
        try {
            // Empty is not invalid, and an 8-character (new-energy) plate is let through unchecked.
            if (TextUtils.isEmpty(value) || value.length() != 7) {
                return !TextUtils.isEmpty(value) && value.length() != 8;
            }
            // Expects a province character, an uppercase letter, then five characters from A to Z,
            // digits or underscore.
            String regex = "^[京津冀晋蒙辽吉黑沪苏浙皖闽赣鲁豫鄂湘粤桂琼渝川贵云藏陕甘青宁新][A-Z][A-Z_0-9]{5}$";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(value);
            return !matcher.matches();
        } catch (RuntimeException e) {
            return true;
        }
    }

    /**
     * 检查非法身高、体重等数字
     */
    public static boolean isInvalidNumber(String value) {
        try {
            // Accepts 30 to 99 or 100 to 299, optionally with one or two decimal places, so 175.5
            // passes while 25 and 300 fail.
            String regex = "^[3-9][0-9]$|^[3-9][0-9]\\.\\d{1,2}$|^[1-2]\\d{2}$|^[1-2]\\d{2}\\.\\d{1,2}$";
            if (TextUtils.isEmpty(value)) {
                return false;
            }
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(value);
            return !matcher.matches();
        } catch (RuntimeException e) {
            return true;
        }
    }
}

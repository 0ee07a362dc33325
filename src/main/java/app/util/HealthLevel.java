/*
 * Maps a reading's level codes to Chinese display labels and background drawables for temperature
 * and blood pressure. Device types SH2 and BH1 use one code table, and all other types use a
 * second. Each label method has a background partner built on the same table, so changing one
 * table means changing its partner too. type must be non-null, and so must any String switched on,
 * since a switch on a null String throws NullPointerException.
 */
package app.util;

import com.melvitro.myfamily.R;

public class HealthLevel {

    /**
     * SH2/BH1: 0 normal, 1 high, 2 low. Other types: 0 normal, 1 high fever, 2 low fever, 3 low.
     * Any unmatched code keeps the generic abnormal-temperature label.
     */
    public static String getTemperatureLevel(String type, String level) {
        String name = "体温异常";
        if (type.equals("SH2") || type.equals("BH1")) {
            switch (level) {
                case "2":
                    name = "低温";
                    break;
                case "1":
                    name = "偏高";
                    break;
                case "0":
                    name = "正常";
                    break;

            }
        } else {
            switch (level) {
                case "3":
                    name = "低温";
                    break;
                case "2":
                    name = "低烧";
                    break;
                case "1":
                    name = "高烧";
                    break;
                case "0":
                    name = "正常";
                    break;

            }

        }
        return name;
    }

    /**
     * Same codes as getTemperatureLevel: the low drawable for the low codes, the high one for both
     * fever codes, and the normal one for anything unmatched.
     */
    public static int getTemperatureBackground(String type, String level) {
        int bg = R.drawable.data_normal_bg;
        if (type.equals("SH2") || type.equals("BH1")) {
            switch (level) {
                case "2":
                    bg = R.drawable.data_low_bg;
                    break;
                case "1":
                    bg = R.drawable.data_high_bg;
                    break;
                case "0":
                    bg = R.drawable.data_normal_bg;
                    break;

            }
        } else {
            switch (level) {
                case "3":
                    bg = R.drawable.data_low_bg;
                    break;
                case "2":
                case "1":
                    bg = R.drawable.data_high_bg;
                    break;
                case "0":
                    bg = R.drawable.data_normal_bg;
                    break;

            }

        }
        return bg;
    }


    /**
     * For types other than SH2/BH1 the int version decides first; only values outside 1-6, 9 and
     * 10 fall back to a substring test on level, where "1" is checked before "2", so level "12"
     * gives the high-pressure label.
     */
    public static String getBloodPressureLevel(String type, String level, int version) {
        String name = "血压异常";
        if (type.equals("SH2") || type.equals("BH1")) {
            switch (level) {
                case "0":
                    name = "正常";
                    break;
                case "1":
                    name = "高压";
                    break;
                case "2":
                    name = "低压";
                    break;
            }
        } else {
            switch (version) {
                case 1:
                    name = "血压偏低";
                    break;
                case 2:
                    name = "血压正常";
                    break;
                case 3:
                    name = "血压正常值偏高";
                    break;
                case 4:
                    name = "中度高血压";
                    break;
                case 5:
                    name = "重度高血压";
                    break;
                case 6:
                    name = "轻度高血压";
                    break;
                case 9:
                    name = "理想血压";
                    break;
                case 10:
                    name = "血压值异常";
                    break;
                default:
                    if (level.contains("1")) {
                        name = "高压";
                    } else if (level.contains("2")) {
                        name = "低压";
                    }

                    break;
            }

        }
        return name;
    }

    /**
     * Here the String is named value and the int level; they play the roles of level and version
     * in getBloodPressureLevel. 1 is low; 3-6 and 10 high; 2 and 9 normal; other values use the
     * same substring test, else the normal drawable.
     */
    public static int getBloodPressureBackground(String type, String value, int level) {

        int bg = R.drawable.data_normal_bg;
        if (type.equals("SH2") || type.equals("BH1")) {
            switch (value) {
                case "1":
                    bg = R.drawable.data_high_bg;
                    break;
                case "2":
                    bg = R.drawable.data_low_bg;
                    break;
                case "0":
                    bg = R.drawable.data_normal_bg;
                    break;
            }
        } else {
            switch (level) {
                case 1:
                    bg = R.drawable.data_low_bg;
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 10:
                    bg = R.drawable.data_high_bg;
                    break;
                case 2:
                case 9:
                    bg = R.drawable.data_normal_bg;
                    break;

                default:

                    if (value.contains("1")) {
                        bg = R.drawable.data_high_bg;
                    } else if (value.contains("2")) {
                        bg = R.drawable.data_low_bg;
                    }

                    break;
            }

        }
        return bg;
    }

}

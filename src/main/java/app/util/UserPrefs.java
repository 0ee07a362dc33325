/*
 * Reads and writes small per-user and per-device values in SharedPreferences, and supplies the
 * voice file directory and file names. Values with no device id live in the application's default
 * preferences. Device values live in a private preferences file named by the IMEI string, so each
 * device keeps its own lat, lng, name, avatar and voice count.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvitro.myfamily.app.MyApp;

import java.io.File;

public class UserPrefs {

    public static SharedPreferences getDefaultPrefs() {
        return MyApp.getInstance().getPrefs();
    }

    public static File getVoiceDir() {
        // The directory is created on request if it is missing, under the app storage directory.
        File voiceDir = new File(MyApp.getInstance().getStorageDir(), "voice");
        if (!voiceDir.exists()) {
            voiceDir.mkdirs();
        }
        return voiceDir;
    }

    public static String getAvatar() {
        return getDefaultPrefs().getString("avatar", null);
    }

    public static String getAvatar(String imei) {
        return getSharedPrefs(imei).getString("avatar", null);
    }

    public static SharedPreferences getSharedPrefs(String imei) {
        return MyApp.getInstance().getSharedPreferences(imei, Context.MODE_PRIVATE);
    }

    public static String getLat(String imei) {
        return getSharedPrefs(imei).getString("lat", null);
    }

    public static String getLng(String imei) {
        return getSharedPrefs(imei).getString("lng", null);
    }

    public static String getName() {
        return getDefaultPrefs().getString("name", null);
    }

    public static String getName(String imei) {
        // Unlike getName(), a missing per-device name returns an empty string rather than null.
        return getSharedPrefs(imei).getString("name", "");
    }

    public static int getTotalVoiceNum() {
        return getDefaultPrefs().getInt("totalVoiceNum", 0);
    }

    public static String newVoiceFileName() {
        StringBuilder strBuilder = new StringBuilder();
        // Names are unique only to the millisecond, so two calls in the same millisecond return
        // the same name.
        strBuilder.append("voiceSend").append(System.currentTimeMillis()).append(".amr");
        return strBuilder.toString();
    }

    public static int getVoiceNum(String imei) {
        return getSharedPrefs(imei).getInt("voiceNum", 0);
    }

    public static void setLat(String imei, String lat) {
        // commit writes to disk synchronously before returning, so the value is persisted once the
        // call ends.
        getSharedPrefs(imei).edit().putString("lat", lat).commit();
    }

    public static void setLng(String imei, String lng) {
        getSharedPrefs(imei).edit().putString("lng", lng).commit();
    }

    public static void setTotalVoiceNum(int count) {
        getDefaultPrefs().edit().putInt("totalVoiceNum", count).commit();
    }

    public static void setVoiceNum(String imei, int count) {
        getSharedPrefs(imei).edit().putInt("voiceNum", count).commit();
    }
}

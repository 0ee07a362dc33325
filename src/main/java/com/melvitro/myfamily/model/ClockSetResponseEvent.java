package com.melvitro.myfamily.model;

import android.text.TextUtils;

import com.blankj.utilcode.util.ConvertUtils;

import java.nio.charset.StandardCharsets;

/**
 * Reply 0025 to an alarm-clock command, split at commas:
 * "0025,imei,status,type,code,name". type is "C" (set) or "D" (switch off / delete), status
 * "200" on success, code "300" when the device holds no more clocks. The name travels as hex of
 * its UTF-16BE bytes, like in the commands, and is decoded here; an empty name answers a
 * clear-all. Missing trailing items stay null, and the name then reads as "".
 */
public class ClockSetResponseEvent {
    private String status;
    private String type;
    private String code;
    private String name = "";

    public ClockSetResponseEvent(String[] param) {
        if (param.length > 2) {
            status = param[2];
        }
        if (param.length > 3) {
            type = param[3];
        }
        if (param.length > 4) {
            code = param[4];
        }
        if (param.length > 5 && !TextUtils.isEmpty(param[5])) {
            name = new String(ConvertUtils.hexString2Bytes(param[5]), StandardCharsets.UTF_16BE);
        }
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}

package com.melvitro.myfamily.model;

import java.util.List;

/**
 * Reply to a real-time heart-rate command, split at commas: "0063,imei,status" when the
 * measurement started, "0086,imei,status" when it ended. Status "200" means the device is
 * online; anything else, or a missing status, counts as offline.
 */
public class RealHeartResponseEvent {
    private boolean online;
    private boolean start;
    private boolean end;

    public RealHeartResponseEvent(List<String> content) {
        if (content == null || content.isEmpty()) {
            return;
        }
        String code = content.get(0);
        start = "0063".equals(code);
        end = "0086".equals(code);
        online = content.size() > 2 && "200".equals(content.get(2));
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isStart() {
        return start;
    }

    public boolean isEnd() {
        return end;
    }
}

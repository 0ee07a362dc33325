// Stand-in for Umeng push (com.umeng.umsdk:push, needs native code and absent Alibaba classes): one pushed message.
package com.umeng.message.entity;

import java.util.Map;

/** A message with custom set is a custom (silent) message; one without is a notification. */
public class UMessage {

    public int builder_id;
    public String custom;
    public String text;
    public String title;
    public Map<String, String> extra;

    public UMessage() {
    }
}

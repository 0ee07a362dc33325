package com.melvitro.myfamily.model;

// 日期枚举类
public enum DateType {
    /**
     * Date range choices for filtering. ordinal() follows this declaration order.
     */
    ALL,                   // 全部
    DAY,                   // 天
    WEEK,                  // 周
    MONTH,                 // 月
    PERIOD,                // 选择时间段
}

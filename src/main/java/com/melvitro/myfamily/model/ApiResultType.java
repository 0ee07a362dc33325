package com.melvitro.myfamily.model;

/**
 * Outcome kinds a request can report, passed to callbacks such as onFailure.
 */
public enum ApiResultType {
    NO_NETWORK,     // 无网络
    ERROR,          // 错误
    SUCCESS,        // 成功
    CANCELED        // 取消了请求
}

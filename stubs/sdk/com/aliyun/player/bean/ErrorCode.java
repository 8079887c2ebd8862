// Stand-in for the Aliyun player SDK (com.aliyun.player.bean): player error codes.
package com.aliyun.player.bean;

public enum ErrorCode { ERROR_UNKNOWN, ERROR_LOADING_TIMEOUT, ERROR_SERVER_POP_UNKNOWN }

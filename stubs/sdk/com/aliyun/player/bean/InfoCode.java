// Stand-in for the Aliyun player SDK (com.aliyun.player.bean): kinds of player info.
package com.aliyun.player.bean;

public enum InfoCode { Unknown, LoopingStart, BufferedPosition, CurrentPosition, AutoPlayStart }

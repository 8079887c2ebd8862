package com.gartelin.pictorial.http.common;

/**
 * The header of a reply to a Rapi call: resCode "0" when the call was taken.
 */
public class RespHeader {
    public String resCode;
    public String resMsg;
}

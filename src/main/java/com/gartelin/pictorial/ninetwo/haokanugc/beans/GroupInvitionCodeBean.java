package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

/**
 * Response for a group invitation code. Field names mirror the keys in the sample, and
 * albumTemplate carries a value such as "#522342".
 */
public class GroupInvitionCodeBean extends BaseResultBody {
    /**
     * {"status":0,"err":"200","albumCode":"...","albumTemplate":"#522342"}
     */

    public String albumCode;
    /**
     * Kept as the raw string from the server, leading "#" included.
     */
    public String albumTemplate;

}

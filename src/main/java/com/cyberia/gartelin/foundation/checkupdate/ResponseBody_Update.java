package com.cyberia.gartelin.foundation.checkupdate;

/**
 * The app update check under the name the foundation's check calls it by; see
 * com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Update.
 */
public class ResponseBody_Update extends com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Update {
}

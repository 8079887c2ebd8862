/*
 * Plain field holder for the update-check request, filled by ModelCheckUpdata before sending.
 */
package com.cyberia.gartelin.foundation.checkupdate;

public class RequestBody_Update {
    public long time;
    public String token;
    public String companyId;
    public String pid;
    public int verCode;
    public String os;
    public String pkgname;
    public String userId;
}

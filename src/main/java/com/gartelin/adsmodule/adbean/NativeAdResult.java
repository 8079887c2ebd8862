package com.gartelin.adsmodule.adbean;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

/**
 * The native ads the server returns for one ad request (AppNextApi): apps, with status.
 */
public class NativeAdResult extends BaseResultBody {
    public List<NativeAd> apps;
}

/*
 * Top-level bid request grouping app, device, impression list and geo data.
 */
package com.gartelin.adsystem.gartelin.request;

import java.util.List;

public class BidRequest {
    public String id;//唯一的标识请求ID，必填
    public AdApp app;
    public Device device;
    public List<Imp> imp;
    public Geo geo;
}

/*
 * Holds a request id plus app, device, geo and Imp list fields.
 */
package com.gartelin.gartelinAd.request;

import java.util.List;

public class BidRequest
{
    public String id; //request Id

    public AdApp app;

    public Device device;

    public List<Imp> imp;
    public Geo geo;
}

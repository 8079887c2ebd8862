/*
 * Holds a response id, a bidid and a list of Seat entries.
 */
package com.gartelin.gartelinAd.response;

import java.util.List;

public class BidResponse
{
    public String id;
    public List<Seat> seatbid;
    public String bidid;
}

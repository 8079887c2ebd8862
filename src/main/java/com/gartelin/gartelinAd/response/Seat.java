/*
 * Holds only a list of Bid entries in a public field.
 */
package com.gartelin.gartelinAd.response;

import java.util.List;

public class Seat
{
    public List<Bid> bids;
}

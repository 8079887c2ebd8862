/*
 * One seat inside a bid response, holding its list of bids.
 */
package com.gartelin.adsystem.gartelin.response;

import java.util.List;

public class Seat {
    public List<Bid> bids;
}

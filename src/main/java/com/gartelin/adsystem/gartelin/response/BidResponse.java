/*
 * Bid response holding a bid id plus bids grouped into seats.
 */
package com.gartelin.adsystem.gartelin.response;

import java.util.List;

public class BidResponse {
    public String id;//唯一的标识请求ID，必填，等于BidRequest的ID
    public String bidid;
    public List<Seat> seatbid;
}

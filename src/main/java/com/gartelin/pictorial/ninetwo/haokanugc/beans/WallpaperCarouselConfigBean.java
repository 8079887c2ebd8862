/*
 * Wraps a single CarouselConfigBean result on top of the fields inherited from BaseResultBody;
 * result stays null until it is set.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

public class WallpaperCarouselConfigBean extends BaseResultBody {

    private CarouselConfigBean result;

    public CarouselConfigBean getResult() {
        return result;
    }

    public void setResult(CarouselConfigBean result) {
        this.result = result;
    }
}

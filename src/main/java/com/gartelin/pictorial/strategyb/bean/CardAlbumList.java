package com.gartelin.pictorial.strategyb.bean;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.ArrayList;
import java.util.List;

import unnamed.CardAlbum;

public class CardAlbumList extends BaseResultBody {

    /**
     * Starts as an empty list, so getResult is non-null unless setResult is given null.
     */
    private List<CardAlbum> result = new ArrayList<>();

    public List<CardAlbum> getResult() {
        return result;
    }

    public void setResult(List<CardAlbum> result) {
        this.result = result;
    }
}

package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.SearchResultBean;

import java.util.List;

public class ResponseBody_Search extends BaseResultBody {

    /**
     * status : 1
     * list : [{"info":"试一下吧","category":"hotwords1","name":"试一下吧"},{"info":"大家都有如此聪明 如此可爱","category":"hotwords1","name":"大家都有如此聪明"},{"info":"有哪些你分手后分不掉的个人物品","category":"hotwords0","name":"有哪些你分手后分不掉的"},{"info":"南京总统府，又称两江总督署，位于南京市玄武区长江路292号，地跨太平天国及民国两个国民政府统治时期，而在元末为“胜棋楼”，明成祖时期为汉王府，清朝设立两江总督衙门，民国初年临时大总统办公室也设在这里，是南京现存规模最宏大、体系最完整的中式古典建筑群","category":"poi","name":"总统府"}]
     */

    /**
     * Entries mix kinds that are told apart by category, such as hotwords0, hotwords1 and poi in
     * the sample. info can be far longer than name.
     */
    public List<SearchResultBean> list;
}

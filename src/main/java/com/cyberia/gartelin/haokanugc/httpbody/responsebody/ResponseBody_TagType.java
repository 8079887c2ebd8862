/*
 * Reply listing tag categories as FindTypeBean entries in result. In the sample, each entry has a
 * type number, a category name, a relation name, related tag ids, a count and an isMerge flag of 0
 * or 1. The top-level count need not match the number of entries: the sample shows a count of 5
 * against ten entries in result.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import java.util.List;

import com.cyberia.gartelin.haokanugc.find_v2.FindTypeBean;

public class ResponseBody_TagType {

    /**
     * err :
     * result : [{"relationName":"tagType31","relatedTagIds":"-1","type":31,"count":3,"catename":"热门创意","isMerge":0},{"relationName":"tagType9","relatedTagIds":"-1","type":9,"count":2,"catename":"身份","isMerge":0},{"relationName":"tagType2","relatedTagIds":"-1","type":2,"count":5,"catename":"物种","isMerge":0},{"relationName":"tagType5","relatedTagIds":"-1","type":5,"count":1,"catename":"主题","isMerge":1},{"relationName":"tagType1","relatedTagIds":"-1","type":1,"count":3,"catename":"地点","isMerge":0},{"relationName":"tagType7","relatedTagIds":"-1","type":7,"count":0,"catename":"活动","isMerge":0},{"relationName":"tagType6","relatedTagIds":"-1","type":6,"count":8,"catename":"时间","isMerge":0},{"relationName":"tagType8","relatedTagIds":"-1","type":8,"count":1,"catename":"标签","isMerge":1},{"relationName":"tagType3","relatedTagIds":"-1","type":3,"count":2,"catename":"蔬果","isMerge":0},{"relationName":"tagType4","relatedTagIds":"-1","type":4,"count":2,"catename":"食物","isMerge":1}]
     * count : 5
     * status : 1
     */

    public String err;
    /**
     * A String, like count in the other list replies, though the sample shows a number.
     */
    public String count;
    public int status;
    /**
     * The find page's top tabs (/v1/findpage/top), as FindView reads them.
     */
    public List<FindTypeBean> result;
}

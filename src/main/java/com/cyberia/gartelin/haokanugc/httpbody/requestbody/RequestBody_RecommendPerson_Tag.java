/*
 * All four fields are strings, imageLevel included, and each is null until set.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

/**
 * @des 作者标签 ----当前作者的历史关注类型推荐
 */
public class RequestBody_RecommendPerson_Tag {
    public String recommId;//推荐人
    public String imageLevel;
    public String userId;
    public String token;
}

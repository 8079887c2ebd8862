package com.cyberia.gartelin.http.bean;

/**
 * One page of the home feed (the same shape as a page of posts).
 */
public class HomeListBean extends DetailPageListBean {
}

/*
 * Declares an empty model class with no fields or methods.
 */
package com.cyberia.gartelin.haokanugc.homepage.recommend;

public class HomePage_RecommendModel {
}

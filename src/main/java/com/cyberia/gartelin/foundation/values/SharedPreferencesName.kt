/*
 * Holds a preference key as a plain val, so reads are not inlined like const values.
 */
package com.cyberia.gartelin.foundation.values

object SharedPreferencesName {
    /**
     * 大图流是否显示评论
     */
    val COMMENT_BIGIMAGEFLOW = "commentInBigimageflow"
}

/*
 * Shows a fixed list of notification items as a swipeable story without fetching anything further.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.story.view

import android.content.Context
import android.os.Bundle
import com.gartelin.pictorial.ninetwo.base.Base92Activity
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean
import com.gartelin.pictorial.ninetwo.haokanugc.story.StoryView

/**
 * 通知消息
 */
open class MessageStoryView(context: Context) : StoryView(context) {

    /**
     * Builds the Bundle for the base init from the flow type, the list and the current item; a
     * null list or item is simply left out of the Bundle.
     */
    fun initArgs(activity: Base92Activity,
                          flowType: Int,
                          dataList: ArrayList<DetailPageBean>? = null,
                          currentData: DetailPageBean? = null) {
        var extra = Bundle()
        extra.putInt("key_flow_type", flowType)
        dataList?.run {
            extra.putParcelableArrayList("key_story_data", this)
        }
        currentData?.run {
            extra.putParcelable("current_data", this)
        }
        super.init(activity, extra)
    }


    override fun loadStoryData(refresh: Boolean, type: String, checkEmpty: Boolean, flowType: Int) {
        // 不加载网络数据
    }
}

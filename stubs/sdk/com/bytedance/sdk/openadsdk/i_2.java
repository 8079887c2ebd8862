// Stand-in for the ByteDance/Pangle ad SDK: DislikeInfo.
package com.bytedance.sdk.openadsdk;

import java.util.List;

/** The dislike reasons of an ad (DislikeInfo). */
public interface i_2 {
    List<l_2> getFilterWords();
}

// Stand-in for the ByteDance/Pangle ad SDK: FilterWord.
package com.bytedance.sdk.openadsdk;

import java.util.List;

/** One dislike reason (FilterWord), possibly with sub-options. */
public interface l_2 {
    void addOption(l_2 filterWord);

    String getId();

    boolean getIsSelected();

    String getName();

    List<l_2> getOptions();

    boolean hasSecondOptions();

    boolean isValid();

    void setIsSelected(boolean selected);
}

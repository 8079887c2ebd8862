package com.hk.dordarex.welfare

// ============ ViewPager2 Tab ============
const val TAB_COUNT = 2
/**
 * WelfareTabAdapter gives this position the earn page and every other position the mall.
 */
const val TAB_POS_EARN = 0   // 赚福豆

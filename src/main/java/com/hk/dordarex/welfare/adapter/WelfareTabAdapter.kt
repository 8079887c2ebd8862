/*
 * Supplies the ViewPager2 pages of the welfare screen, TAB_COUNT of them. Position TAB_POS_EARN
 * builds the earn fragment, and every other position builds the mall fragment.
 */
package com.hk.dordarex.welfare.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.hk.dordarex.welfare.TAB_COUNT
import com.hk.dordarex.welfare.TAB_POS_EARN
import com.hk.dordarex.welfare.WelfareEarnFragment
import com.hk.dordarex.welfare.WelfareMallFragment

class WelfareTabAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = TAB_COUNT

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            TAB_POS_EARN -> WelfareEarnFragment()
            else -> WelfareMallFragment()
        }
    }
}

/*
 * Pairs a nullable RecyclerView, which starts unset, with a WelfareMallAdapter built once from the
 * VipProduct host callback.
 */
package com.hk.dordarex.vip.vm

import androidx.recyclerview.widget.RecyclerView
import com.hk.dordarex.vip.adapter.WelfareMallAdapter
import app.vip.VipProduct
import s7.ArgFunction

class VipListBinder(val host: ArgFunction<VipProduct>) {

    var recyclerView: RecyclerView? = null
    val adapter = WelfareMallAdapter(host)
}

package com.hk.dordarex.attribution

/**
 * 归因码 eid 的解析正则。
 */
object AttributionPatterns {
    /**
     * For example, "x#hkwp#eid=ab12#y" gives group 1 = "ab12". The eid cannot be empty or contain
     * '#'.
     */
    val eidPattern: Regex = Regex("""#hkwp#eid=([^#]+)#""")
}

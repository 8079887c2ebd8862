package com.hk.dordarex.mine

import apiserver.SharedServer
import org.junit.BeforeClass

/**
 * The app fixes its API base URL when its application is created, which Robolectric does before
 * each test method: the shared API server stand-in is started (and the setting pointed at it)
 * before that.
 */
abstract class MineTestBase {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            SharedServer.get()
        }
    }
}

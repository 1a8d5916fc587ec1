package com.lanredor.arktrader

import com.lanredor.arktrader.data.AppManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    @Test
    fun logsIn() {
        val main = ProgramHost.logIn("demo", "demo123")
        ProgramHost.waitFor("accounts") { AppManager.getInstance().loggedInUserId.isNotEmpty() }
        assertEquals("1001", AppManager.getInstance().loggedInUserId)
    }
}

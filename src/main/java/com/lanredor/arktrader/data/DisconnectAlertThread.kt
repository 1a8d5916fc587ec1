package com.lanredor.arktrader.data

/**
 * Started with the disconnect alert, which tells the user the app closes in 10 seconds: after
 * that time it ends the process, as the alert's OK button does at once.
 */
class DisconnectAlertThread : Thread() {
    override fun run() {
        try {
            // 10000 ms, the 10 seconds the alert states.
            sleep(10000)
        } catch (e: InterruptedException) {
            // Interrupting the thread cancels the kill.
            return
        }
        android.os.Process.killProcess(android.os.Process.myPid())
    }
}

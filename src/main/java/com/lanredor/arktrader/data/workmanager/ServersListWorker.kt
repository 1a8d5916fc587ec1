/*
 * A WorkManager job that starts a server-list fetch on an IO coroutine and reports success
 * straight away.
 */
package com.lanredor.arktrader.data.workmanager

import android.content.Context
import android.util.Log

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.repository.ServersRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ServersListWorker(val context: Context, params: WorkerParameters) :
    Worker(context, params) {

    override fun doWork(): Result {
        // launch returns at once, so doWork finishes before the request does and always returns
        // success, whatever the outcome.
        CoroutineScope(Dispatchers.IO).launch {
            ServersRepository.getInstance().getServers(object : RequestCallBack {
                override fun onSuccess(message: String) {
                    Log.d("getServers", "onSuccess worker: $message")
                }

                // Failures are ignored.
                override fun onFailure(th: Throwable) {
                }
            }, true)

        }

        return Result.success()
    }
}

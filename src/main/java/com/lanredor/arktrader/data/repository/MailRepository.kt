package com.lanredor.arktrader.data.repository

import androidx.lifecycle.MutableLiveData
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.model.DataModel
import com.lanredor.arktrader.data.model.Mail
import com.lanredor.arktrader.data.model.response.GetMailBodyResponse
import com.lanredor.arktrader.data.model.response.GetMailResponse
import com.lanredor.arktrader.data.model.response.NewMailResponse
import com.lanredor.arktrader.utils.NotificationService
import com.google.gson.GsonBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Process-wide mail cache shared through LiveData; mMails starts as an empty list so getMails can
 * test it without a null check.
 */
object MailRepository {
    private lateinit var mGetMailCall: Call<GetMailResponse>
    private lateinit var mGetMailBodyCall: Call<GetMailBodyResponse>

    var mMails =  MutableLiveData<List<Mail>>().apply { value = listOf() }
    var isNewMail = false
    var unReadMails = 0
    @JvmName("unReadMailsCompat") fun getUnReadMails(): Int = unReadMails
    private lateinit var mCallback: RequestCallBack

    fun getMails(fromDate: String, toDate: String, forceFetch: Boolean, callback: RequestCallBack? = null): MutableLiveData<List<Mail>> {

     // With no forceFetch and a non-empty cache, the server is not asked and the callback from an
     // earlier fetch is told of success; if no fetch ever passed a callback, mCallback is
     // uninitialized and this throws.
     if(mMails.value?.isNotEmpty()!! && !forceFetch) {
            mCallback.onSuccess()
        } else {
            mGetMailCall = RetrofitClient.apiInterface.getMails(fromDate, toDate)
            // A null callback keeps the previous mCallback, so cached reads keep notifying whoever
            // last asked for a fetch.
            if (callback != null) {
                mCallback = callback
            }

            mGetMailCall.enqueue(object : Callback<GetMailResponse> {
                override fun onResponse(call: Call<GetMailResponse>, response: Response<GetMailResponse>) {
                    when (response.code()) {
                        200, 201 -> {
                            response.body()?.data?.let { data ->
                                val mailList = data as ArrayList<Mail>
                                // Newest first; mailDate order decides which mail sits at index 0.
                                mailList.sortByDescending {
                                    it.mailDate
                                }
                                // A successful body with null data skips both the list update and
                                // callback.onSuccess, so the caller hears nothing.
                                notifyNewMail(mailList)

                                callback?.onSuccess()
                            }
                        }
                        else -> {
                            AppManager.getInstance().showError(response.errorBody()?.string(), callback)
                        }
                    }
                }

                override fun onFailure(call: Call<GetMailResponse>, t: Throwable) {
                    AppManager.getInstance().showError(t, callback)
                }
            })
        }

        return mMails
    }

    /**
     * Fetches a window from 30 days back to 1 day ahead of now, always bypassing the cache and
     * without a callback.
     */
    fun getMailLastMonth() {
        val df: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        val currentDate = df.format(Date())
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, -30)
        val fromDate: String = df.format(calendar.time)
        // -30 then +31 puts toDate one day after now, e.g. called at noon on the 10th of a 31-day
        // month, from is the 10th of the previous month and to is the 11th.
        calendar.add(Calendar.DAY_OF_MONTH, +31)

        getMails(
            fromDate = fromDate,
            toDate = df.format(calendar.time),
            forceFetch = true
        )
    }

    fun getMailById(mailId: Int): Mail? {
        mMails.value?.forEach {
            if (it.mailId == mailId) {
                return it
            }
        }
        return null
    }

    /**
     * Fills the body of the cached mail in place; if that id is no longer cached the body is
     * dropped but onSuccess still fires.
     */
    fun getMailBody(mailId: String, callback: RequestCallBack) {
        mGetMailBodyCall = RetrofitClient.apiInterface.getMailBody(mailId)
        mGetMailBodyCall.enqueue(object : Callback<GetMailBodyResponse> {
            override fun onResponse(call: Call<GetMailBodyResponse>, response: Response<GetMailBodyResponse>) {
                when (response.code()) {
                    200, 201 -> {
                        response.body()?.data?.let { mailBody ->
                            getMailById(mailBody.mailId)?.let {
                                it.mailBody = mailBody.mailBody
                            }
                        }
                        callback.onSuccess()
                    }
                    else -> {
                        val errorText = response.errorBody()?.string()
                        // On an error status the caller is reached through onFailure.
                        AppManager.getInstance().showError(errorText, callback)
                    }
                }
            }

            override fun onFailure(call: Call<GetMailBodyResponse>, t: Throwable) {
                AppManager.getInstance().showError(t.message)
                callback.onFailure(t)
            }
        })
    }

    /**
     * Must run on the main thread since it sets LiveData.value directly; the unread count is
     * recomputed from the whole list each time.
     */
    fun notifyNewMail(mailList: ArrayList<Mail>) {
        mMails.value  = mailList
        unReadMails = mailList.filter { !it.mailRead }.count()
        NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetAllMails", unReadMails)
        // The new-mail notification fires once per addNewMail, then the flag is cleared so a later
        // full fetch only posts the general one.
        if (isNewMail) {
            NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetNewMails", unReadMails)
            isNewMail = false
        }
    }

    fun addNewMail(jsonString: String) {
        // Incoming JSON spells the id key mailID; renaming it lets Gson fill mailId. The plain
        // text replace also touches any value containing that word.
        val convertedString = jsonString.replace("mailID", "mailId")
        val gson = GsonBuilder().create()
        val myCustomArray = gson.fromJson(convertedString, Mail::class.java)
        myCustomArray?.let {
            isNewMail = true
            // Mutates the list held by mMails, then reassigns it so observers are notified.
            val newList =  mMails.value as ArrayList
            newList.add(0,it)
            notifyNewMail(newList)
        }
    }

    /**
     * The local read flag changes only after the server confirms with non-null data; no observer
     * is notified of that change.
     */
    fun readMail(mailId: Int) {
        RetrofitClient.apiInterface.readMail(
            DataModel.UpdateMailFrom(
                isRead = true,
                mailIds = listOf(mailId)
            )
        ).enqueue(object : Callback<NewMailResponse> {
            override fun onResponse(call: Call<NewMailResponse>, response: Response<NewMailResponse>) {
                when (response.code()) {
                    200, 201 -> {
                        response.body()?.data?.let {
                            getMailById(mailId)?.let { mail ->
                                mail.mailRead = true
                            }

                        }
                    }
                    else -> {
                        AppManager.getInstance().showError(response.errorBody()?.string())
                    }
                }
            }
            override fun onFailure(call: Call<NewMailResponse>, t: Throwable) {
                AppManager.getInstance().showError(t.message)
            }
        })
    }
}

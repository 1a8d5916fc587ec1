/*
 * Mirrors MailRepository.mMails into mailList. setMails copies the repository's current list and
 * publishes it, once at construction and again on every "GetAllMails" notification. onCleared
 * unregisters the observer.
 */
package com.lanredor.arktrader.view.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanredor.arktrader.data.model.Mail
import com.lanredor.arktrader.data.repository.MailRepository
import com.lanredor.arktrader.utils.NotificationService
import java.util.Observer

class MailsViewModel : ViewModel() {
    private var mMailsList = MutableLiveData<List<Mail>>()
    private val mails = ArrayList<Mail>()
    private val getMailsObserver: Observer

    init {
        // The observer ignores its arguments and simply refreshes.
        getMailsObserver = Observer { observable, o -> setMails() }
        NotificationService.getInstance()
            .addObserver("com.lanredor.arktrader.GetAllMails", getMailsObserver)
        setMails()
    }

    val mailList: LiveData<List<Mail>> get() {
        return mMailsList
    }

    fun setMails() {
        // The same ArrayList instance is cleared and republished each time, and a null repository
        // value publishes an empty list.
        mails.clear()
        val tmpMails = MailRepository.mMails.value

        tmpMails?.let {
            for (mail in tmpMails) {
                mails.add(mail)
            }
        }

        mMailsList.value = mails
    }

    override fun onCleared() {
        NotificationService.getInstance().removeObserver("com.lanredor.arktrader.GetAllMails", getMailsObserver)
        super.onCleared()
    }
}

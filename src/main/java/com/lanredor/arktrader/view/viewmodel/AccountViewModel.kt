/*
 * Keeps a LiveData copy of the user accounts held by UserRepository. The list is read once at
 * construction and read again each time NotificationService fires under the mails key. The
 * observer is registered in init and removed in onCleared with the same key and instance, so the
 * service stops calling back once the model is cleared.
 */
package com.lanredor.arktrader.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanredor.arktrader.data.model.User
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.utils.NotificationService
import java.util.Observer

class AccountViewModel : ViewModel() {

    private var mAccountList: MutableLiveData<List<User>> = MutableLiveData(emptyList())
    fun getAccountsList() = mAccountList

    private var accounts = ArrayList<User>()

    /**
     * java.util.Observer lambda ignores both the observable and the argument, so any notification
     * simply triggers a reload.
     */
    private val getAccountsObserver = Observer { _, _ ->
        setAccounts()
    }

    fun getAccounts() : MutableLiveData<List<User>> {
        return mAccountList
    }
    init {
        mAccountList.value = UserRepository.getAccounts()
        NotificationService.getInstance().addObserver("com.lanredor.arktrader.GetAllMails", getAccountsObserver)
    }

    fun setAccounts() {
        accounts.clear()
        // postValue queues the update for the main thread, so this reload works even when the
        // notification arrives on another thread.
        mAccountList.postValue(UserRepository.getAccounts())
    }

    override fun onCleared() {
        // Must pass the exact observer instance registered in init, or the service keeps a
        // reference to this cleared model.
        NotificationService.getInstance().removeObserver("com.lanredor.arktrader.GetAllMails", getAccountsObserver)
        super.onCleared()
    }
}

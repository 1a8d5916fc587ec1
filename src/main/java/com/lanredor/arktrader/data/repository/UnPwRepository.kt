/*
 * Keeps saved account records (name, password, server, symbol ids) in Realm and mirrors them into
 * in-memory lists and a LiveData. Opening the object opens Realm, reads every record and fills the
 * lists. After setUsernamePwChangeListener runs, each change from the query flow replaces
 * unPwRealmList and refills them. Records are keyed by name concatenated with server, and symbol
 * ids belong to the current user, whose name and server come from preferences and
 * ServersRepository.
 */
package com.lanredor.arktrader.data.repository

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.data.model.realm.UnPwRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import io.realm.kotlin.notifications.InitialResults
import io.realm.kotlin.notifications.ResultsChange
import io.realm.kotlin.notifications.UpdatedResults
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.query.RealmResults
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

object UnPwRepository {

    private lateinit var realm: Realm
    lateinit var unPwRealmList: RealmResults<UnPwRealm>
    var accountNameList = arrayListOf<String>()
    var accountNameServerList = arrayListOf<String>()
    var accountDetailsList = arrayListOf<UnPwRealm>()
    var usernamePwLiveData = MutableLiveData<List<UnPwRealm>>(ArrayList())
    // Callers also use the getter form of these lists.
    @JvmName("accountNameListCompat") fun getAccountNameList(): ArrayList<String> = accountNameList
    @JvmName("accountDetailsListCompat") fun getAccountDetailsList(): ArrayList<UnPwRealm> = accountDetailsList
    @JvmName("usernamePwLiveDataCompat") fun getUsernamePwLiveData(): MutableLiveData<List<UnPwRealm>> = usernamePwLiveData

    init {
        realm = Realm.open(ATraderApp.realmConfig)
        unPwRealmList = realm.query<UnPwRealm>("TRUEPREDICATE").find()
        loadAccountData()
    }

    private fun loadAccountData() {
        // accountDetailsList is cleared and refilled in place, while the two name lists below are
        // replaced by new objects, so a caller holding an old name list reference keeps the
        // earlier contents.
        accountDetailsList.clear()
        accountDetailsList.addAll(unPwRealmList.map { it })
        accountNameList = unPwRealmList.map { it.name } as ArrayList<String>
        accountNameServerList = unPwRealmList.map { "${it.name} @ ${it.server}" } as ArrayList<String>
        // postValue lets this run from any thread, and the observer receives the live results
        // list.
        usernamePwLiveData.postValue(unPwRealmList)
    }

    fun getUserNamesDbChanges(): RealmQuery<UnPwRealm> {
        return realm.query<UnPwRealm>()
    }


    fun setUsernamePwChangeListener() {

        // collect does not return while the flow is active, so this coroutine keeps running, and
        // each call starts one more collector.
        CoroutineScope(Dispatchers.Main).launch {

            async {
                getUserNamesDbChanges().asFlow().collect { changes: ResultsChange<UnPwRealm> ->
                    when (changes) {
                        is InitialResults -> updateChanges(changes)
                        is UpdatedResults -> updateChanges(changes)
                    }
                }
            }.await()
        }
    }

    private fun updateChanges(changes: ResultsChange<UnPwRealm>) {
        Log.e("Realm message", "Updated Realm")
        unPwRealmList = changes.list
        loadAccountData()
    }


    suspend fun setAccountToDb(name: String, pw: String, server: String) {
        realm.write {

            // Any record with the same key is deleted first, so saving an account replaces it;
            // name "bob" with server "S1" gives id "bobS1".
            val unPwRealm = this.query(UnPwRealm::class, "id == $0", name + server).find()
            this.delete(unPwRealm)

            val user: UnPwRealm.() -> Unit = {
                id = name + server
                this.name = name
                password = pw
                this.server = server
            }

            // The receiver lambda fills a fresh unmanaged object, which copyToRealm then stores as
            // a new managed record.
            val user1 = UnPwRealm()
            user1.user()

            this.copyToRealm(
                user1
            )

        }
    }


    suspend fun setSymbolsIdsToDb(idString: String) {

        val name = ATraderApp.prefs.pull("username", "")    //  Here we get current user name from local pref
        // The current server's companyName is used when it is non-empty; otherwise the saved
        // server name from preferences is used.
        var server = ServersRepository.currentServer.companyName
        if (server.isEmpty()) {
            server = ATraderApp.prefs.pull("selectedServerName", "")
        }

        // The preference is written before the Realm write, so getSymbolIds can still return it
        // when no record matches the key.
        ATraderApp.prefs.push("SYMBOL_IDS", idString)
        realm.write {
            // If no record has this key, first().find() returns null and only the preference holds
            // the new value.
            val unPwRealm = this.query(UnPwRealm::class, "id == $0", name + server).first().find()
            unPwRealm?.symbolIds = idString
            Log.e("Realm message", "Write Realm" + idString)
        }
    }


    fun removeSymbolIdFromDb(symbolId: String) {
        val symbolIds = getSymbolIds()
        // For "1|2|3" and symbolId "2", the list becomes [1, 3] and the saved string becomes
        // "1|3"; remove drops only the first match and leaves the list unchanged if the id is
        // absent.
        val mList = symbolIds.split("|").toCollection(ArrayList<String>())
        mList.remove(symbolId)
        CoroutineScope(Dispatchers.IO).launch {
            async {
                setSymbolsIdsToDb(mList.joinToString(separator = "|"))
            }
        }
    }

    val symbolIds: String @JvmName("symbolIdsCompat") get() = getSymbolIds()

    fun getSymbolIds(): String {

        val name = ATraderApp.prefs.pull("username", "")
        var server = ServersRepository.currentServer.companyName
        if (server.isEmpty()) {
            server = ATraderApp.prefs.pull("selectedServerName", "")
        }

        // We create a unique id from username and company name
        // Then we fetch data from unPwRealmList with that unique id
        Log.e("Realm message", "Read Realm")
        val item = unPwRealmList.find { it.id == (name + server) }
        item?.symbolIds?.let { Log.e("Realm message", it) }

        // The record's value wins, including an empty one; preferences are read only when there is
        // no record or its symbolIds is null.
        return item?.symbolIds ?: ATraderApp.prefs.pull("SYMBOL_IDS", "")
    }


    suspend fun deletePwFromDb(name: String) {
        realm.write {
            // Matching by name deletes that account on every server.
            val pwList = this.query(UnPwRealm::class, "name == $0", name).find()
            this.delete(pwList)
        }
    }

    fun deleteUserFromDb(id: String) {
        // writeBlocking holds the calling thread until the transaction finishes.
        realm.writeBlocking {
            val user = this.query(UnPwRealm::class, "id == $0", id).find()
            this.delete(user)
        }
    }

    fun getAccountDetails(userName: String): UnPwRealm? {
        // If the same name exists on several servers, the last match in results order is returned.
        return unPwRealmList.findLast { it.name == userName }
    }

    fun getAccountDetailsFromID(Id: String): UnPwRealm? {
        return unPwRealmList.findLast { it.id == Id }
    }

    var loggedInUserName = ""
    @JvmName("loggedInUserNameCompat") fun setLoggedInUserName(name: String) { loggedInUserName = name }


}

/*
 * Lists mails in a RecyclerView with a search box, and opens a tapped mail in ReadMailActivity
 * after its body is fetched. The view model's mailList feeds the adapter, and onResume asks the
 * view model to reload it each time the fragment resumes. Search text goes straight to the
 * adapter's query and filter, not to the view model. A row tap comes back through
 * onCellClickListener, which calls MailRepository.getMailBody and opens the mail only if that call
 * succeeds.
 */
package com.lanredor.arktrader.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.model.Mail
import com.lanredor.arktrader.data.repository.MailRepository
import com.lanredor.arktrader.databinding.MailsFragmentBinding
import com.lanredor.arktrader.interfaces.MailCellClickListener
import com.lanredor.arktrader.view.ReadMailActivity
import com.lanredor.arktrader.view.adapter.MailAdapter
import com.lanredor.arktrader.view.viewmodel.MailsViewModel

class MailsFragment : BaseFragment(), MailCellClickListener {


    companion object {

        fun newInstance() = MailsFragment()
    }


    // region Variables

    private lateinit var binding: MailsFragmentBinding
    private lateinit var  viewModel: MailsViewModel
    private lateinit var mAdapter: MailAdapter

    // endregion

    // region Default Methods

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        activity?.let {
            setTitle(it.getString(R.string.mails))
        }
        toolBar()?.text = getString(R.string.mails)

        binding = MailsFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    /**
     * viewModel is assigned here, before onResume first calls setMails.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(MailsViewModel::class.java)
        setUpViews()
        setUpObservers()
    }

    override fun onResume() {
        super.onResume()
        viewModel.setMails()
    }

    // endregion

    // region Private Methods

    private fun setUpViews(){

        // The adapter starts with an empty list and is filled once mailList emits.
        mAdapter = MailAdapter(mails = arrayListOf(), cellClickListener = this)
        binding.rvMails.apply {

            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
            itemAnimator = null
            addItemDecoration(androidx.recyclerview.widget.DividerItemDecoration(context,
                androidx.recyclerview.widget.DividerItemDecoration.VERTICAL))
        }

        // Returning false from both callbacks leaves the SearchView's default handling in place.
        binding.searchMails.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // setQuery only receives non-null text, while the filter is run with newText as it
                // is, null included.
                newText?.let { mAdapter.setQuery(it) }
                mAdapter.filter.filter(newText)
                return false
            }
        })
    }

    private fun setUpObservers(){

        // The observer is tied to viewLifecycleOwner, so updates stop once the view is destroyed.
        viewModel.mailList.observe(viewLifecycleOwner, {
            mAdapter.setData(it)
        })
    }

    // endregion

    // region Cell Delegate Methods

    override fun onCellClickListener(mail: Mail, position: Int) {
        // The progress HUD is hidden in both callback branches, so it does not stay up whatever
        // the request's outcome.
        ATraderApp.mainActivity.showProgressHUD()
        MailRepository.getMailBody(mail.mailId.toString(), object : RequestCallBack {

            override fun onSuccess(message: String) {
                ATraderApp.mainActivity.hideProgressHUD()
                openReadMail(mail)
            }

            // When the body fetch fails, the mail is not opened and only the error is shown.
            override fun onFailure(th: Throwable) {
                ATraderApp.mainActivity.hideProgressHUD()
                AppManager.instance.showError(th, null)
            }

        })

    }

    /**
     * Starts ReadMailActivity with the mail's id and the whole Mail object as extras. Putting Mail
     * in an intent requires it to be Parcelable or Serializable.
     */
    fun openReadMail(mail: Mail){
        val intent = Intent(activity, ReadMailActivity::class.java).apply {
            putExtra("MailId", mail.mailId)
            putExtra("MailContent", mail.mailId)
            putExtra("Mail", mail)
        }
        startActivity(intent)
    }

    // endregion


}

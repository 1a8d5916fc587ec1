/*
 * Hosts the trade screen. onCreateView inflates the view binding, then onActivityCreated gets a
 * DoTradeViewModel scoped to this fragment. Both fields are lateinit and can be used only after
 * these callbacks have run.
 */
package com.lanredor.arktrader.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.lanredor.arktrader.databinding.DoTradeFragmentBinding
import com.lanredor.arktrader.view.viewmodel.DoTradeViewModel

class DoTradeFragment : Fragment() {

    companion object {
        fun newInstance() = DoTradeFragment()
    }

    private lateinit var viewModel: DoTradeViewModel
    private lateinit var binding: DoTradeFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DoTradeFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // ViewModelProvider(this) returns the same model for as long as this fragment's
        // ViewModelStore lasts.
        viewModel = ViewModelProvider(this).get(DoTradeViewModel::class.java)
    }


}

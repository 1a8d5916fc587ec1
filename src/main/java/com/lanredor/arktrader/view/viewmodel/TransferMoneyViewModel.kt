/*
 * Declares an empty view model for the money transfer screen.
 */
package com.lanredor.arktrader.view.viewmodel

import androidx.lifecycle.ViewModel

class TransferMoneyViewModel : ViewModel()

/*
 * Empty ViewModel with no state or logic.
 */
package com.lanredor.arktrader.view.viewmodel

import androidx.lifecycle.ViewModel

class NewsViewModel : ViewModel()

package com.lanredor.arktrader.view.fragment

import androidx.lifecycle.ViewModel

/**
 * AboutFragment's view model; the screen reads everything from the current server.
 */
class AboutViewModel : ViewModel()

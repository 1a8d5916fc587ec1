/*
 * An empty ViewModel subclass that holds no state and adds no behaviour.
 */
package com.lanredor.arktrader.view.viewmodel

import androidx.lifecycle.ViewModel

class ESoukCartViewModel : ViewModel()

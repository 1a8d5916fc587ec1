package com.lanredor.arktrader.interfaces

import com.lanredor.arktrader.data.model.Mail

/** A tap on a mail row: the mail and its row position. */
interface MailCellClickListener {
    fun onCellClickListener(mail: Mail, position: Int)
}

/*
 * Defines a flat table of named integer codes, one per kind of event or operation, running from 1
 * to 109. The values are compile-time constants, so other code can compare a received number
 * against them or branch on them in a when expression. No two names share a value, so each code
 * stands for exactly one action. Keep that true when adding entries, and choose an unused number
 * rather than renumbering, because a code already stored or exchanged would otherwise be read as a
 * different action.
 */
package com.lanredor.arktrader.data.global

class RedisFN {
    /**
     * const val values are inlined at each place they are used, so a changed number only takes
     * effect in code that is recompiled against it.
     */
    companion object {
        const val CREATE_USER           = 1
        const val CREATE_DEALER         = 2
        const val UPDATE_USER           = 3
        const val UPDATE_USER_DEALER    = 4
        const val DELETE_USER           = 5
        const val DELETE_DEALER         = 6
        const val LOGIN_CLIENT          = 7
        const val LOGIN_DEALER          = 8
        const val LOGOUT_USER           = 9
        const val LOGOUT_DEALER         = 10
        /**
         * Most subjects take consecutive codes in NEW, UPDATE, DELETE order, as 11, 12 and 13 do
         * here, but some entries break that pattern, so code should not rely on it.
         */
        const val NEW_MONEY_TRAN        = 11
        const val UPDATE_MONEY_TRAN     = 12
        const val DELETE_MONEY_TRAN     = 13
        const val DISCONNECT_USER       = 14
        const val DISCONNECT_DEALER     = 15
        const val DISCONNECT_USER_INSIDE = 16
        const val DISCONNECT_DEALER_INSIDE = 17
        const val TRANSFER_USER         = 18
        const val TRANSFER_DEALER       = 19
        const val NEW_CLIENT_CURR_POLICY = 20
        const val UPDATE_CLIENT_CURR_POLICY = 21
        const val DELETE_CLIENT_CURR_POLICY = 22
        const val NEW_CLIENT_GEN_POLICY = 23
        const val UPDATE_CLIENT_GEN_POLICY = 24
        /**
         * The double underscore is part of the name as written, so every reference must spell it
         * the same way.
         */
        const val DELETE__CLIENT_GEN_POLICY = 25
        const val NEW_DEALER_CURR_POLICY = 26
        const val UPDATE_DEALER_CURR_POLICY = 27
        const val NEW_DEALER_GEN_POLICY = 28
        const val UPDATE_DEALER_GEN_POLICY = 29
        const val NEW_CURRENCY = 30
        const val UPDATE_CURRENCIES = 31
        const val DELETE_CURRENCIES = 32
        const val TRANSFER_CURRENCY = 33
        const val ANNOUNCE_NOTE = 34
        const val MANUAL_NEW_MARKET = 35
        const val UPDATE_NEW_MARKET = 36
        const val DELETE_NEW_MARKET = 37
        const val MANUAL_CLOSE_MARKET = 38
        const val UPDATE_CLOSE_MARKET = 39
        const val DELETE_CLOSE_MARKET = 40
        const val NEW_MARKET = 41
        const val CLOSE_MARKET = 42
        const val CLOSE_MARKET_BY_HEDGE = 43
        const val NEW_AMOUNT_UNIT = 44
        const val UPDATE_AMOUNT_UNIT = 45
        const val DELETE_AMOUNT_UNIT = 46
        const val NEW_ENTRY = 47
        const val UPDATE_ENTRY = 48
        const val CANCEL_ENTRY = 49
        const val NEW_SLTP = 50
        const val UPDATE_SLTP = 51
        const val CANCEL_SLTP = 52
        const val COPY_CURRENCY         = 53
        const val NEW_ROBO_DEALER_POLICY = 54
        const val UPDATE_ROBO_DEALER_POLICY = 55
        const val DELETE_ROBO_DEALER_POLICY = 56
        const val ENTRY_ORDER_HIT = 57
        const val SLTP_ORDER_HIT = 58
        const val USER_LIQUIDATED = 59
        /**
         * Mail codes run NEW, DELETE, UPDATE, unlike the usual order, so 61 deletes and 62
         * updates.
         */
        const val NEW_MAIL = 60
        const val DELETE_MAIL = 61
        const val UPDATE_MAIL = 62
        const val UPDATE_SPACE_ST_SETTING = 63
        const val NEW_ACCOUNT_COPIER_POLICY = 64
        const val UPDATE_ACCOUNT_COPIER_POLICY = 65
        const val DELETE_ACCOUNT_COPIER_POLICY = 66
        const val NEW_AGENT_COMM_POLICY = 67
        const val UPDATE_AGENT_COMM_POLICY = 68
        const val DELETE_AGENT_COMM_POLICY = 69
        const val FS_PROGRESS = 70
        const val FS_FINISHED = 71
        const val HARD_DELETE_PROGRESS = 72
        const val HARD_DELETE_FINISHED = 73
        const val TRANSFER_CLIENT_CUR_POLICY = 74
        const val TRANSFER_DEALER_CUR_POLICY = 75
        const val TRANSFER_ROBO_POLICY = 76
        const val TRANSFER_COPIER_POLICY = 77
        const val TRANSFER_AGENT_POLICY = 78
        const val NEW_PRICE_ALERT = 79
        const val UPDATE_PRICE_ALERT = 80
        const val DELETE_PRICE_ALERT = 81
        const val PRICE_ALERT_HIT = 82
        /**
         * Souk branch and item codes also run NEW, DELETE, UPDATE, so 84 and 87 delete while 85
         * and 88 update.
         */
        const val NEW_SOUK_BRANCH = 83
        const val DELETE_SOUK_BRANCH = 84
        const val UPDATE_SOUK_BRANCH = 85
        const val NEW_SOUK_ITEM = 86
        const val DELETE_SOUK_ITEM = 87
        const val UPDATE_SOUK_ITEM = 88
        const val NEW_FREQUENT_PRICE_ALERT = 89
        const val UPDATE_FREQUENT_PRICE_ALERT = 90
        const val DELETE_FREQUENT_PRICE_ALERT = 91
        const val REACHED_MARGIN_CALL = 92
        const val UNREACHED_MARGIN_CALL = 93
        const val NEW_CASH_REQUEST = 94
        const val UPDATE_CASH_REQUEST = 95
        const val DELETE_CASH_REQUEST = 96
        const val CASH_REQUEST_STATUS_CHANGED = 97
        const val NEW_CREDIT_LOAN = 98
        const val UPDATE_CREDIT_LOAN = 99
        const val DELETE_CREDIT_LOAN = 100
        const val CREDIT_LOAN_ACCEPTED = 101
        const val CREDIT_LOAN_REJECTED = 102
        const val CREDIT_LOAN_PARTIALLY_ACCEPTED = 103
        const val PENDING_POSITION_BEFORE = 104
        const val PENDING_POSITION_AFTER = 105
        /**
         * The numbering jumps from 105 to 108, and no name in this table carries 106 or 107.
         */
        const val SETTLEMENT_PROGRESS = 108
        const val SETTLEMENT_COMPLETED = 109
    }
}

package com.lanredor.arktrader.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import kotlinx.parcelize.Parcelize

data class DataModel(
    @SerializedName("errors") val errors: List<String>,
    @SerializedName("message") val message: String,
    @SerializedName("status") val status: Boolean,
    @SerializedName("statusCode") val statusCode: Int
) {
    class SubAccount()

    /**
     * Parcelable so the form can cross screens in a Bundle; every field has a default, which also
     * gives a no-argument constructor. trxAmount and trxComment are var so they can be filled
     * after construction.
     */
    @Parcelize data class TransferPositionForm(
        @SerializedName("receiverAccountId")
        val receiverAccountId: Long = 0L,
        @SerializedName("secondPassword")
        val secondPassword: String = "",
        @SerializedName("ticketId")
        val ticketId: Long = 0L,
        @SerializedName("trxAmount")
        var trxAmount: Double = 0.0,
        @SerializedName("trxComment")
        var trxComment: String = ""
    ):Parcelable

    data class MoneyAccount(
        @SerializedName("isAutoMode")
        val isAutoMode: Boolean,
        @SerializedName("balance")
        val balance: Double,
        @SerializedName("strategy")
        val strategy: String,
        @SerializedName("baseAccountCur")
        val baseAccountCur: String,
        @SerializedName("closed")
        val closed: Double,
        @SerializedName("deposit")
        val deposit: Double,
        @SerializedName("pureProfit")
        val pureProfit: Double,
        @SerializedName("traderId")
        val traderId: Any,
        @SerializedName("withdraw")
        val withdraw: Double,
        @SerializedName("vat")
        val vat: Double
    )
    /**
     * Sends several TransferPositionForm entries in one request under the multiTransferPosition
     * key.
     */
    data class TransferPositionRequest(
        @SerializedName("multiTransferPosition")
        val multiTransferPosition: ArrayList<TransferPositionForm>
    )
    @Parcelize
    data class TransferMoneyForm(
        @SerializedName("receiverAccountId")
        val receiverAccountId: Long = 0L,
        @SerializedName("senderUserId")
        val senderUserId: Long = 0L,
        @SerializedName("secondPassword")
        val secondPassword: String = "",
        @SerializedName("transferType")
        val transferType: Int = 0,
        @SerializedName("trxAmount")
        var trxAmount: Double = 0.0,
        @SerializedName("trxComment")
        var trxComment: String = ""
    ) : Parcelable
    @Parcelize
    data class TwoFactorForm(
        @SerializedName("qrCodeImage")
        val qrCodeImage: String,
        @SerializedName("secretCode")
        val secretCode: String
    ) : Parcelable

    data class ConfirmPasswordData(
        val confirmPassword: String,
        val password: String,
        val token: String,
        val username: String
    )


    data class MultiAccount(
            @SerializedName("login")
            val login: String,

    )
    data class BaseAccount(
        @SerializedName("baseAccountId")
        val baseAccountId: Long,
        @SerializedName("baseAccountCurrency")
        val baseAccountCurrency: String,
        @SerializedName("deposit")
        val deposit: Double,

        @SerializedName("traderId")
        val traderId: Long,
        @SerializedName("withdraw")
        val withdraw: Double,

    )
}

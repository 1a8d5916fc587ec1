/*
 * Defines the request bodies, forms and a few reply models that carry trading, alert, cash, loan,
 * mail, checkout and account data as JSON, with Gson's @SerializedName giving the wire key for
 * each annotated property and Room's @Entity marking User as a stored table. Many forms also
 * implement Parcelable so they can be passed between Android components. Some get generated parcel
 * code from @Parcelize; the rest write their properties to a Parcel in a fixed order and read them
 * back in that same order through a CREATOR. Batch wrappers hold an ArrayList of one form type
 * under a single JSON key, so one request can submit several orders, alerts or transfers. In the
 * hand-written parcel code, nullable doubles are stored as a 0/1 flag followed by the value,
 * booleans as an int, and id lists as a count followed by the entries.
 */
package com.lanredor.arktrader.data.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import kotlinx.parcelize.Parcelize

// Request and form data classes that carry login, device token, email verification,
// sign-up and user profile data.
object DataModel {
    data class LoginInRequestModel(
        val userName: String,
        val password: String,
        val companyName: String,
        val deviceType: String)

    /**
     * deviceType defaults to "android", so callers normally pass only the token and the platform
     * value is filled in at construction.
     */
    data class SendDeviceTokenRequestModel(
        val deviceToken: String,
        val deviceType: String = "android")

    /**
     * Pairs an email address with a token. Both are non-null and, like the login body, are keyed
     * by their property names.
     */
    data class EmailVerificationForm(
        val email: String,
        val token: String)

    /**
     * deposit and parentId are Long, so they serialize as JSON integers with no fractional part.
     * The other seven properties are strings.
     */
    data class SignUpForm(
        val country: String,
        val deposit: Long,
        val email: String,
        val firstName: String,
        val lastName: String,
        val mobile: String,
        val parentId: Long,
        val password: String,
        val userName: String)

    /**
     * Carries old, new and confirmation values for both the login password and the second
     * password. Nothing in this class checks that a new value matches its confirmation, so any
     * such check has to happen before the form is built.
     */
    data class UserProfileForm(
        val oldPassword: String,
        val newPassword: String,
        val confirmPassword: String,
        val oldSecondPassword: String,
        val newSecondPassword: String,
        val confirmSecondPassword: String)

/**
 * User model consists of all the details of the user
 */
@Keep
@Entity
data class User(@SerializedName("countryId") val countryId: Int,
                @SerializedName("currencyId") val currencyId: Int,
                @SerializedName("currencyType") val currencyType: Int,
                @SerializedName("culture") val culture: String,
                @SerializedName("dateFormatId") val dateFormatId: Int,
                @SerializedName("demoBalance") val demoBalance: Double,
                @SerializedName("email") val email: String,
                @SerializedName("firstName") val firstName: String,
                @SerializedName("hasHedgingPermission") val hasHedgingPermission: Boolean,
                @SerializedName("hasTradingPermission") val hasTradingPermission: Boolean,
                @SerializedName("id") @PrimaryKey val id: Int,
                @SerializedName("lastName") val lastName: String,
                @SerializedName("message") val message: String,
                @SerializedName("microSupport") val microSupport: Boolean,
                @SerializedName("microSupportMaxAllowedTrades") val microSupportMaxAllowedTrades: String,
                @SerializedName("miniSupport") val miniSupport: Boolean,
                @SerializedName("miniSupportMaxAllowedTrades") val miniSupportMaxAllowedTrades: String,
                @SerializedName("showProTrader") val showProTrader: Boolean,
                @SerializedName("token") @Ignore var authToken: String? = "",
                @SerializedName("userName") val userName: String)

/*
 * Base Request bodies starts here
 */

data class NewMarketRequestModel(@SerializedName("multiNewMarketForm") val multiNewMarketForm: ArrayList<MarketForm>)

@Parcelize
data class MarketForm(@SerializedName("clientPrice") val clientPrice: Double,
                      @SerializedName("lastPriceDateTime") val lastPriceDateTime: String,
                      @SerializedName("message") val message: String,
                      @SerializedName("posAmount") val posAmount: Double,
                      @SerializedName("posComment") val posComment: String,
                      @SerializedName("posCurrencyId") val posCurrencyId: Int,
                      @SerializedName("posType") val posType: Int,
                      @SerializedName("userId") val userId: Int,
                      @SerializedName("orderSLPrice") val orderSLPrice: Double = 0.0,
                      @SerializedName("orderTPPrice") val orderTPPrice: Double = 0.0): Parcelable

/**
 * Batch wrapper: each EntryOrderForm in the list becomes one element of the entryOrderCreateForms
 * JSON array, and an empty list sends an empty array.
 */
data class NewEntryOrderRequest(@SerializedName("entryOrderCreateForms") val entryOrderCreateForms: ArrayList<EntryOrderForm>)

@Parcelize
data class EntryOrderForm(@SerializedName("price") val price: Double,
                          @SerializedName("orderSLPrice") val orderSLPrice: Double?,
                          @SerializedName("orderTPPrice") val orderTPPrice: Double?,
                          @SerializedName("orderAmount") val orderAmount: Double,
                          @SerializedName("comment") val comment: String,
                          @SerializedName("currencyId") val currencyId: Int,
                          @SerializedName("entryOrderType") val entryOrderType: Int,
                          @SerializedName("userId") val userId: Int,
                          @SerializedName("expiryDate") val expiryDate: String? = null,
                          val message: String = ""): Parcelable

    @Parcelize
    data class CloseMarketForm(
        @SerializedName("closeAmount")
        val closeAmount: Double,
        @SerializedName("clientPrice")
        val clientPrice: Double,
        @SerializedName("closeComment")
        val closeComment: String,
        @SerializedName("lastPriceDateTime")
        val lastPriceDateTime: String,
        @SerializedName("openTicketID")
        val openTicketID: Long,
        var message: String = ""
    ) : Parcelable

    /**
     * Wraps several CloseMarketForm entries under multiCloseMarket so that one request can close
     * more than one ticket.
     */
    data class CloseMarketRequest(
        @SerializedName("multiCloseMarket")
        val multiCloseMarket: ArrayList<CloseMarketForm>
    )

    /**
     * Reduced close form holding only amount, comment and ticket id. It sends no client price,
     * price time or message.
     */
    @Parcelize
    data class CloseMarketForm2(
        @SerializedName("closeAmount")
        val closeAmount: Double,
        @SerializedName("closeComment")
        val closeComment: String,
        @SerializedName("openTicketID")
        val openTicketID: Long
    ) : Parcelable

    /**
     * Uses the same multiCloseMarket key as CloseMarketRequest. The two wrappers therefore produce
     * JSON of the same outer shape and differ only in the fields inside each element.
     */
    data class CloseMarketRequest2(
        @SerializedName("multiCloseMarket")
        val multiCloseMarket: ArrayList<CloseMarketForm2>
    )

    @Parcelize
    data class CancelEntryForm(
        @SerializedName("entryOrderIds")
        val entryOrderIds: ArrayList<Long>
    ) : Parcelable

    /**
     * Same single-list shape as CancelEntryForm, but the ids go under the orderIds key.
     */
    @Parcelize
    data class CancelSltpForm(
        @SerializedName("orderIds")
        val orderIds: ArrayList<Long>
    ) : Parcelable

    /**
     * Identifies one order by orderID and adds a message string. Both fields are parcelled by
     * generated code.
     */
    @Parcelize
    data class CancelOrderForm(
        @SerializedName("orderID")
        val orderID: Long,
        @SerializedName("message")
        val message: String
    ) : Parcelable

    /**
     * Hand-written Parcelable: writeToParcel and Creator.createFromParcel must visit the five
     * fields in the same order (double, string, string, long, long). Changing one side without the
     * other shifts every later read onto the wrong field.
     */
    data class CloseByHedgeForm(
        @SerializedName("closeAmount") val closeAmount: Double,
        @SerializedName("closeComment") val closeComment: String,
        @SerializedName("message") val message: String,
        @SerializedName("openTicketID1") val openTicketID1: Long,
        @SerializedName("openTicketID2") val openTicketID2: Long
    ) : Parcelable {

        /**
         * Writes closeAmount first and the two ticket ids last. openTicketID1 must come before
         * openTicketID2 because the reader assigns them by position, not by name.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeDouble(closeAmount)
            parcel.writeString(closeComment)
            parcel.writeString(message)
            parcel.writeLong(openTicketID1)
            parcel.writeLong(openTicketID2)
        }

        /**
         * Returning 0 states that the parcel holds no special objects such as file descriptors.
         */
        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CloseByHedgeForm> = Creator()
        }

        /**
         * Reads in write order: readDouble for closeAmount, two readString calls for closeComment
         * and then message, then the two ticket ids.
         */
        class Creator : Parcelable.Creator<CloseByHedgeForm> {
            /**
             * The !! on each readString throws if the parcel held null. writeToParcel only ever
             * writes the two non-null string properties, so a parcel produced by this class meets
             * that condition.
             */
            override fun createFromParcel(parcel: Parcel): CloseByHedgeForm =
                CloseByHedgeForm(
                    parcel.readDouble(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readLong()
                )

            override fun newArray(size: Int): Array<CloseByHedgeForm?> = arrayOfNulls(size)
        }
    }

    /**
     * Batch wrapper that sends each hedge-close form under multiCloseMarketHedgeForm.
     */
    data class CloseByHedgeRequest(
        @SerializedName("multiCloseMarketHedgeForm")
        val multiCloseMarketHedgeForm: ArrayList<CloseByHedgeForm>
    )

    /**
     * Stop-loss/take-profit order attached to the position in openPositionTicketId. Both prices
     * are nullable, so the parcel code stores a presence flag before each one.
     */
    data class SltpOrderForm(
        @SerializedName("orderSLPrice") val orderSLPrice: Double?,
        @SerializedName("orderTPPrice") val orderTPPrice: Double?,
        @SerializedName("orderComment") val orderComment: String,
        @SerializedName("message") val message: String = "",
        @SerializedName("openPositionTicketId") val openPositionTicketId: Long,
        @SerializedName("orderAmount") val orderAmount: Double,
        @SerializedName("expiryDate") val expiryDate: String? = null
    ) : Parcelable {

        /**
         * Example: orderSLPrice = null and orderTPPrice = 1.25 write int 0, then int 1 and double
         * 1.25, followed by comment, message, ticket id, amount and expiry date. No double is
         * written for the missing stop-loss price.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (orderSLPrice == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeDouble(orderSLPrice)
            }
            if (orderTPPrice == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeDouble(orderTPPrice)
            }
            // orderComment and message are non-null, and the reader applies !! to them. expiryDate
            // may be null, but writeString accepts null and readString returns it, so it needs no
            // flag.
            parcel.writeString(orderComment)
            parcel.writeString(message)
            parcel.writeLong(openPositionTicketId)
            parcel.writeDouble(orderAmount)
            parcel.writeString(expiryDate)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SltpOrderForm> = Creator()
        }

        /**
         * Each nullable price is read as a flag and then, only when the flag is non-zero, as a
         * double. Kotlin evaluates the constructor arguments left to right, which keeps the reads
         * in the same order as the writes.
         */
        class Creator : Parcelable.Creator<SltpOrderForm> {
            override fun createFromParcel(parcel: Parcel): SltpOrderForm =
                SltpOrderForm(
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readDouble(),
                    parcel.readString()
                )

            override fun newArray(size: Int): Array<SltpOrderForm?> = arrayOfNulls(size)
        }
    }

    /**
     * Batch wrapper for SL/TP forms, sent under multiSLTPOrderForm.
     */
    data class SlTpOrderRequest(
        @SerializedName("multiSLTPOrderForm")
        val multiSLTPOrderForm: ArrayList<SltpOrderForm>
    )

    /**
     * Every property has a default, so PriceAlertForm() is a valid call. userId, currencyId,
     * message and price are vars and can be set afterwards. alertConditionType and symbolType are
     * vals and stay fixed once the form is built.
     */
    data class PriceAlertForm(
        @SerializedName("alertConditionType") val alertConditionType: Int = 0,
        @SerializedName("symbolType") val symbolType: Int = 0,
        @SerializedName("userId") var userId: Int = 0,
        @SerializedName("currencyId") var currencyId: Int = 0,
        @SerializedName("message") var message: String = "",
        @SerializedName("price") var price: Double = 0.0
    ) : Parcelable {

        /**
         * Parcel order is four ints (condition type, symbol type, user id, currency id), then the
         * message, then the price double. createFromParcel reads in exactly this order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(alertConditionType)
            parcel.writeInt(symbolType)
            parcel.writeInt(userId)
            parcel.writeInt(currencyId)
            parcel.writeString(message)
            parcel.writeDouble(price)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PriceAlertForm> = Creator()
        }

        class Creator : Parcelable.Creator<PriceAlertForm> {
            /**
             * The four readInt calls fill the first four constructor parameters by position, so
             * their order must match the four writeInt calls above.
             */
            override fun createFromParcel(parcel: Parcel): PriceAlertForm =
                PriceAlertForm(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readDouble()
                )

            override fun newArray(size: Int): Array<PriceAlertForm?> = arrayOfNulls(size)
        }
    }

    /**
     * Form for a recurring alert. frequency defaults to 0 here, while UpdateFreqAlertForm defaults
     * it to 1. Three ints are parcelled ahead of the message.
     */
    data class FrequentAlertForm(
        @SerializedName("frequency") val frequency: Int = 0,
        @SerializedName("userId") var userId: Int = 0,
        @SerializedName("currencyId") var currencyId: Int = 0,
        @SerializedName("message") var message: String = "",
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Writes frequency, userId and currencyId as ints and then the message. Creator reads
         * three ints and one string in that order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(frequency)
            parcel.writeInt(userId)
            parcel.writeInt(currencyId)
            parcel.writeString(message)
        }

        class Creator : Parcelable.Creator<FrequentAlertForm> {
            /**
             * The return types are inferred from the expression bodies and still satisfy
             * Parcelable.Creator<FrequentAlertForm>.
             */
            override fun createFromParcel(parcel: Parcel) = FrequentAlertForm(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<FrequentAlertForm>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<FrequentAlertForm> = Creator()
        }
    }

    /**
     * Edits the existing price alert identified by id. enable defaults to true, so an update built
     * without it leaves the alert switched on.
     */
    data class UpdatePriceForm(
        @SerializedName("alertConditionType") val alertConditionType: Int = 0,
        @SerializedName("symbolType") val symbolType: Int = 0,
        @SerializedName("currencyId") var currencyId: Int = 0,
        @SerializedName("message") var message: String = "",
        @SerializedName("price") var price: Double = 0.0,
        @SerializedName("id") var id: Long = 0,
        @SerializedName("enable") var enable: Boolean = true,
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * The boolean enable is written as 1 or 0 after the id, and the reader turns any non-zero
         * int back into true.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(alertConditionType)
            parcel.writeInt(symbolType)
            parcel.writeInt(currencyId)
            parcel.writeString(message)
            parcel.writeDouble(price)
            parcel.writeLong(id)
            parcel.writeInt(if (enable) 1 else 0)
        }

        class Creator : Parcelable.Creator<UpdatePriceForm> {
            /**
             * Example: enable = false is written as 0, and readInt() != 0 turns it back into
             * false. The seven reads follow the seven writes in order.
             */
            override fun createFromParcel(parcel: Parcel) = UpdatePriceForm(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readLong(),
                parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<UpdatePriceForm>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UpdatePriceForm> = Creator()
        }
    }

    /**
     * frequency defaults to 1 here, unlike the 0 default in FrequentAlertForm. Every other
     * property also has a default, so UpdateFreqAlertForm() is a valid call.
     */
    data class UpdateFreqAlertForm(
        @SerializedName("currencyId") var currencyId: Int = 0,
        @SerializedName("frequency") var frequency: Int = 1,
        @SerializedName("message") var message: String = "",
        @SerializedName("id") var id: Long = 0,
        @SerializedName("enable") var enable: Boolean = true,
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Layout: currencyId and frequency as ints, the message, the long id, then enable as an
         * int flag.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(currencyId)
            parcel.writeInt(frequency)
            parcel.writeString(message)
            parcel.writeLong(id)
            parcel.writeInt(if (enable) 1 else 0)
        }

        class Creator : Parcelable.Creator<UpdateFreqAlertForm> {
            override fun createFromParcel(parcel: Parcel) = UpdateFreqAlertForm(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<UpdateFreqAlertForm>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UpdateFreqAlertForm> = Creator()
        }
    }

    /**
     * Form for a new cash request. amount is a val, and the other four properties are vars that
     * can be changed after construction.
     */
    data class CashRequestForm(
        @SerializedName("amount") val amount: Double = 0.0,
        @SerializedName("userId") var userId: Int = 0,
        @SerializedName("branchId") var branchId: Int = 0,
        @SerializedName("message") var message: String = "",
        @SerializedName("comment") var comment: String = "",
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * amount is written as a double before the two int ids and the two strings.
         * createFromParcel reads double, int, int, string, string.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeDouble(amount)
            parcel.writeInt(userId)
            parcel.writeInt(branchId)
            parcel.writeString(message)
            parcel.writeString(comment)
        }

        class Creator : Parcelable.Creator<CashRequestForm> {
            override fun createFromParcel(parcel: Parcel) = CashRequestForm(
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<CashRequestForm>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CashRequestForm> = Creator()
        }
    }

    /**
     * Update counterpart of CashRequestForm: it carries requestId instead of userId and parcels
     * branchId last rather than right after the id.
     */
    data class UpdateCashRequestForm(
        @SerializedName("amount")
        val amount: Double = 0.0,
        @SerializedName("requestId")
        var requestId: Long=0,
        @SerializedName("message")
        var message: String = "",
        @SerializedName("comment")
        var comment: String = "",
        @SerializedName("branchId")
        var branchId: Int = 0
    ):Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Order is amount, requestId, message, comment, branchId. The companion's createFromParcel
         * must consume them in this sequence.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeDouble(amount)
            out.writeLong(requestId)
            out.writeString(message)
            out.writeString(comment)
            out.writeInt(branchId)
        }

        companion object CREATOR : Parcelable.Creator<UpdateCashRequestForm> {
            override fun createFromParcel(parcel: Parcel): UpdateCashRequestForm {
                return UpdateCashRequestForm(
                    parcel.readDouble(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<UpdateCashRequestForm?> {
                return arrayOfNulls(size)
            }
        }


    }

    /**
     * Same fields, defaults and parcel layout as CashRequestForm (double, int, int, string,
     * string), kept as its own type for its own request wrapper.
     */
    data class CreditLoanForm(
        @SerializedName("amount")
        val amount: Double = 0.0,
        @SerializedName("userId")
        var userId: Int = 0,
        @SerializedName("branchId")
        var branchId: Int = 0,
        @SerializedName("message")
        var message: String = "",
        @SerializedName("comment")
        var comment: String = ""
    ): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Layout: amount, userId, branchId, message, comment. The two strings come last and are
         * read back with !!.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeDouble(amount)
            out.writeInt(userId)
            out.writeInt(branchId)
            out.writeString(message)
            out.writeString(comment)
        }

        companion object CREATOR : Parcelable.Creator<CreditLoanForm> {
            override fun createFromParcel(parcel: Parcel): CreditLoanForm {
                return CreditLoanForm(
                    parcel.readDouble(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<CreditLoanForm?> {
                return arrayOfNulls(size)
            }
        }


    }

    /**
     * Mirrors UpdateCashRequestForm field for field, including branchId being written and read
     * last.
     */
    data class UpdateCreditLoanForm(
        @SerializedName("amount")
        val amount: Double = 0.0,
        @SerializedName("requestId")
        var requestId: Long=0,
        @SerializedName("message")
        var message: String = "",
        @SerializedName("comment")
        var comment: String = "",
        @SerializedName("branchId")
        var branchId: Int = 0
    ): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes amount, requestId, message and comment, then branchId. The reader below reads
         * branchId only after both strings.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeDouble(amount)
            out.writeLong(requestId)
            out.writeString(message)
            out.writeString(comment)

            out.writeInt(branchId)
        }

        companion object CREATOR : Parcelable.Creator<UpdateCreditLoanForm> {
            override fun createFromParcel(parcel: Parcel): UpdateCreditLoanForm {
                return UpdateCreditLoanForm(
                    parcel.readDouble(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<UpdateCreditLoanForm?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Batch wrapper whose list is sent under priceAlertCreateForms.
     */
    data class NewPriceAlertRequestModel(
        @SerializedName("priceAlertCreateForms")
        val priceAlertCreateForms: ArrayList<PriceAlertForm>
    )

    /**
     * Batch wrapper whose list is sent under frequentAlertCreateForms.
     */
    data class NewFreqAlertRequestModel(
        @SerializedName("frequentAlertCreateForms")
        val frequentAlertCreateForms: ArrayList<FrequentAlertForm>
    )

    /**
     * Batch wrapper whose list is sent under createCashRequestForms.
     */
    data class NewCashRequestModel(
        @SerializedName("createCashRequestForms")
        val createCashRequestForms: ArrayList<CashRequestForm>
    )

    /**
     * Batch wrapper for price alert edits, sent under priceAlertUpdateForms.
     */
    data class UpdatePriceAlertRequestModel(
        @SerializedName("priceAlertUpdateForms")
        val priceAlertUpdateForms: ArrayList<UpdatePriceForm>
    )

    /**
     * Batch wrapper for frequent alert edits, sent under frequentAlertUpdateForms.
     */
    data class UpdateFreqAlertRequestModel(
        @SerializedName("frequentAlertUpdateForms")
        val frequentAlertUpdateForms: ArrayList<UpdateFreqAlertForm>
    )

    /**
     * Carries only alert ids. An empty list is parcelled as a single 0 and comes back as an empty
     * ArrayList.
     */
    data class DeletePriceAlertForm(
        @SerializedName("priceAlertIds")
        val priceAlertIds: ArrayList<Long>
    ) : Parcelable {

        // Parcel layout: the id count, then each id as a long.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(priceAlertIds.size)
            for (id in priceAlertIds) {
                parcel.writeLong(id)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<DeletePriceAlertForm> {
            /**
             * Reads the count first and uses it both to size the list and as the number of longs
             * to read. Example: a parcel holding 2, 7, 9 yields the list [7, 9].
             */
            override fun createFromParcel(parcel: Parcel): DeletePriceAlertForm {
                val size = parcel.readInt()
                val list = ArrayList<Long>(size)
                repeat(size) { list.add(parcel.readLong()) }
                return DeletePriceAlertForm(list)
            }

            override fun newArray(size: Int): Array<DeletePriceAlertForm?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DeletePriceAlertForm> = Creator()
        }
    }

    /**
     * Deletes one alert by id and adds a message. The parcel order is the long id, then the
     * string.
     */
    data class DeleteAlertForm(
        @SerializedName("id")
        val id: Long,
        @SerializedName("message")
        val message: String
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(id)
            parcel.writeString(message)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Reads the long id and then the message; the !! assumes the message was written non-null,
         * which holds for this non-null property.
         */
        class Creator : Parcelable.Creator<DeleteAlertForm> {
            override fun createFromParcel(parcel: Parcel): DeleteAlertForm {
                return DeleteAlertForm(
                    parcel.readLong(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<DeleteAlertForm?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DeleteAlertForm> = Creator()
        }
    }

    /**
     * Same count-then-ids parcel layout as DeletePriceAlertForm, sent under the frequentAlertIds
     * JSON key.
     */
    data class DeleteFreqAlertForm(
        @SerializedName("frequentAlertIds")
        val frequentAlertIds: ArrayList<Long>
    ) : Parcelable {

        // Parcel layout: the id count, then each id as a long.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(frequentAlertIds.size)
            for (id in frequentAlertIds) {
                parcel.writeLong(id)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<DeleteFreqAlertForm> {
            /**
             * repeat(size) performs exactly size reads, so the count that was written must equal
             * the number of longs that follow it.
             */
            override fun createFromParcel(parcel: Parcel): DeleteFreqAlertForm {
                val size = parcel.readInt()
                val list = ArrayList<Long>(size)
                repeat(size) { list.add(parcel.readLong()) }
                return DeleteFreqAlertForm(list)
            }

            override fun newArray(size: Int): Array<DeleteFreqAlertForm?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DeleteFreqAlertForm> = Creator()
        }
    }

    /**
     * Same id-list parcelling as the other delete forms, sent under requestIds.
     */
    data class DeleteCashRequestForm(
        @SerializedName("requestIds")
        val requestIds: ArrayList<Long>
    ) : Parcelable {

        // Parcel layout: the id count, then each id as a long.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(requestIds.size)
            for (id in requestIds) {
                parcel.writeLong(id)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<DeleteCashRequestForm> {
            /**
             * Rebuilds the list from the leading count, as in the other id-list creators. A count
             * of 0 returns an empty list without reading any longs.
             */
            override fun createFromParcel(parcel: Parcel): DeleteCashRequestForm {
                val size = parcel.readInt()
                val list = ArrayList<Long>(size)
                repeat(size) { list.add(parcel.readLong()) }
                return DeleteCashRequestForm(list)
            }

            override fun newArray(size: Int): Array<DeleteCashRequestForm?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DeleteCashRequestForm> = Creator()
        }
    }

    /**
     * Batch wrapper whose list is sent under newCreditLoanForms.
     */
    data class NewCreditLoanModel(
        @SerializedName("newCreditLoanForms")
        val newCreditLoanForms: ArrayList<CreditLoanForm>
    )

    /**
     * Batch wrapper whose list is sent under updateCashRequestFormList.
     */
    data class UpdateCashRequestModel(
        @SerializedName("updateCashRequestFormList")
        val updateCashRequestFormList: ArrayList<UpdateCashRequestForm>
    )

    /**
     * Batch wrapper whose list is sent under updateCreditLoanForms.
     */
    data class UpdateLoanModel(
        @SerializedName("updateCreditLoanForms")
        val updateCreditLoanForms: ArrayList<UpdateCreditLoanForm>
    )

    // Parcelable models for deleting loans, a user and cash requests, plus the update
    // forms for entries and SL/TP settings.
data class DeleteLoanModel (
    @SerializedName("requestIds")
    val requestIds: ArrayList<Long>
) : Parcelable {
    /**
     * Secondary constructor used by CREATOR: it reads the count and then that many longs into a
     * new list, matching writeToParcel below.
     */
    constructor(parcel: Parcel) : this(
            arrayListOf<Long>().apply {
                val size = parcel.readInt()
                repeat(size) { add(parcel.readLong()) }
            })

    /**
     * Writes the same count-then-values layout as DeletePriceAlertForm, so a loan id list [4, 5]
     * is parcelled as 2, 4, 5.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(requestIds.size)
        for (value in requestIds)
            parcel.writeLong(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion named CREATOR delegates to the Parcel constructor, so the read logic lives in
     * one place.
     */
    companion object CREATOR : Parcelable.Creator<DeleteLoanModel> {
        override fun createFromParcel(parcel: Parcel): DeleteLoanModel {
            return DeleteLoanModel(parcel)
        }

        override fun newArray(size: Int): Array<DeleteLoanModel?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * Holds only the password. The Parcel constructor reads one string and requires it to be non-null,
 * which holds for whatever writeToParcel wrote from this non-null property.
 */
data class DeleteUserModel  (
    @SerializedName("password")
    val password: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(password)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeleteUserModel> {
        override fun createFromParcel(parcel: Parcel): DeleteUserModel {
            return DeleteUserModel(parcel)
        }

        override fun newArray(size: Int): Array<DeleteUserModel?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * Pairs a request id with a message. The parcel order is long then string, read back in the same
 * order by the Parcel constructor.
 */
data class DeleteCashResponseForm (
    @SerializedName("requestId")
    val requestId: Long,

    @SerializedName("message")
    val message: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(requestId)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeleteCashResponseForm> {
        override fun createFromParcel(parcel: Parcel): DeleteCashResponseForm {
            return DeleteCashResponseForm(parcel)
        }

        override fun newArray(size: Int): Array<DeleteCashResponseForm?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * Same fields, JSON keys and parcel layout as DeleteCashResponseForm, as a separate type.
 */
data class DeleteLoanResponseForm (
    @SerializedName("requestId")
    val requestId: Long,

    @SerializedName("message")
    val message: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(requestId)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeleteLoanResponseForm> {
        override fun createFromParcel(parcel: Parcel): DeleteLoanResponseForm {
            return DeleteLoanResponseForm(parcel)
        }

        override fun newArray(size: Int): Array<DeleteLoanResponseForm?> {
            return arrayOfNulls(size)
        }
    }
}


/**
 * Edits a pending entry order. The SL and TP prices are nullable and flagged in the parcel, while
 * the nullable expiryDate is parcelled directly as a string.
 */
data class UpdateEntryForm (
    @SerializedName("orderSLPrice")
    val orderSLPrice: Double?,

    @SerializedName("orderTPPrice")
    val orderTPPrice: Double?,

    @SerializedName("comment")
    val comment: String,

    @SerializedName("price")
    val price: Double,

    @SerializedName("orderAmount")
    val orderAmount: Double,

    @SerializedName("expiryDate")
    val expiryDate: String? = "-1"
): Parcelable {
    /**
     * Reads the two flag-prefixed prices, then comment, price, amount and expiry date. Example:
     * flags 1 then 0 set orderSLPrice and leave orderTPPrice null, and only one double is consumed
     * between them.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt().let { if(it == 0) null else parcel.readDouble() },
            parcel.readInt().let { if(it == 0) null else parcel.readDouble() },
            parcel.readString()!!,
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readString()) {
    }

    /**
     * Order must match the Parcel constructor: SL flag and value, TP flag and value, comment,
     * price, orderAmount, expiryDate.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(orderSLPrice == null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            parcel.writeDouble(orderSLPrice)
        }

        if(orderTPPrice == null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            parcel.writeDouble(orderTPPrice)
        }

        parcel.writeString(comment)
        parcel.writeDouble(price)
        parcel.writeDouble(orderAmount)
        // expiryDate may be null, and writeString records that null. The Parcel constructor passes
        // readString() explicitly, so the "-1" default is not applied when unparcelling.
        parcel.writeString(expiryDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpdateEntryForm> {
        override fun createFromParcel(parcel: Parcel): UpdateEntryForm {
            return UpdateEntryForm(parcel)
        }

        override fun newArray(size: Int): Array<UpdateEntryForm?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * Like UpdateEntryForm, but carries orderId and orderComment instead of price and comment. orderId
 * is written as a long after orderAmount.
 */
data class UpdateSltpForm (
    @SerializedName("orderSLPrice")
    val orderSLPrice: Double?,

    @SerializedName("orderTPPrice")
    val orderTPPrice: Double?,

    @SerializedName("orderComment")
    val orderComment: String,

    @SerializedName("orderAmount")
    val orderAmount: Double,

    @SerializedName("orderId")
    val orderId: Long,

    @SerializedName("expiryDate")
    val expiryDate: String? = "-1"
): Parcelable {
    /**
     * Reads the flag-prefixed prices, then orderComment, orderAmount as a double, orderId as a
     * long and expiryDate. Swapping the double and long reads would misread both values.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt().let { if(it == 0) null else parcel.readDouble() },
            parcel.readInt().let { if(it == 0) null else parcel.readDouble() },
            parcel.readString()!!,
            parcel.readDouble(),
            parcel.readLong(),
            parcel.readString()) {
    }

    /**
     * Write order: SL flag and value, TP flag and value, orderComment, orderAmount, orderId,
     * expiryDate. The Parcel constructor above reads them in this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(orderSLPrice == null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            parcel.writeDouble(orderSLPrice)
        }

        if(orderTPPrice == null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            parcel.writeDouble(orderTPPrice)
        }

        parcel.writeString(orderComment)
        parcel.writeDouble(orderAmount)
        parcel.writeLong(orderId)
        parcel.writeString(expiryDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpdateSltpForm> {
        override fun createFromParcel(parcel: Parcel): UpdateSltpForm {
            return UpdateSltpForm(parcel)
        }

        override fun newArray(size: Int): Array<UpdateSltpForm?> {
            return arrayOfNulls(size)
        }
    }
}

    // Nested models for mail, checkout and location data, several of them Parcelable.
    data class UpdateMailFrom(
        @SerializedName("isRead") val isRead: Boolean = true,
        @SerializedName("mailIds") val mailIds: List<Int>
    ) : Parcelable {
        /**
         * Layout: isRead as 1/0, the mail id count, then each id as an int. Example: isRead = true
         * and mailIds = [3, 8] write 1, 2, 3, 8.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (isRead) 1 else 0)
            parcel.writeInt(mailIds.size)
            mailIds.forEach { parcel.writeInt(it) }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Creator here is the imported android.os.Parcelable.Creator, and naming the companion
         * CREATOR gives Android its static lookup field.
         */
        companion object CREATOR : Creator<UpdateMailFrom> {
            override fun createFromParcel(parcel: Parcel): UpdateMailFrom {
                val isRead = parcel.readInt() != 0
                val listSize = parcel.readInt()
                // MutableList(listSize) calls the lambda once per index in ascending order, so the
                // ids come back in the order they were written. A count of 0 yields an empty list.
                val listMails = MutableList(listSize) {
                    parcel.readInt()
                }
                return UpdateMailFrom(isRead, listMails)
            }

            override fun newArray(size: Int): Array<UpdateMailFrom?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * mailBody and mailSubject default to empty strings, and usernames must always be supplied.
     * The list is parcelled with writeStringList and read back by createStringArrayList as an
     * ArrayList.
     */
    data class NewMailForm(
        @SerializedName("mailBody") val mailBody: String = "",
        @SerializedName("mailSubject") val mailSubject: String = "",
        @SerializedName("usernames") val usernames: List<String>
    ) : Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(mailBody)
            dest.writeString(mailSubject)
            dest.writeStringList(usernames)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Creator<NewMailForm> {
            /**
             * The !! after createStringArrayList expects a non-null list. That holds because
             * usernames is non-null when writeStringList stores it.
             */
            override fun createFromParcel(parcel: Parcel): NewMailForm {
                return NewMailForm(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.createStringArrayList()!!
                )
            }

            override fun newArray(size: Int): Array<NewMailForm?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Parcel order is branchId, count, itemId, message, paymentType. The string sits between int
     * fields, so a new field must be inserted at the same position in createFromParcel.
     */
    data class CheckoutForm(
        @SerializedName("branchId") val branchId: Int,
        @SerializedName("count") val count: Int,
        @SerializedName("itemId") val itemId: Int,
        @SerializedName("message") val message: String,
        @SerializedName("paymentType") val paymentType: Int
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(branchId)
            parcel.writeInt(count)
            parcel.writeInt(itemId)
            parcel.writeString(message)
            parcel.writeInt(paymentType)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Creator<CheckoutForm> {
            override fun createFromParcel(parcel: Parcel): CheckoutForm {
                return CheckoutForm(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<CheckoutForm?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Batch wrapper listing checkout forms under multiCheckout.
     */
    data class CheckoutMultiForm(
        @SerializedName("multiCheckout") val multiCheckout: ArrayList<CheckoutForm>
    )

    /**
     * Every field is a string, written and read in the order status, country, countryCode, query,
     * region. Each readString()!! expects a non-null value, which holds because all five
     * properties are non-null.
     */
    data class LocationResponse(
        @SerializedName("status") val status: String = "",
        @SerializedName("country") val country: String = "",
        @SerializedName("countryCode") val countryCode: String = "",
        @SerializedName("query") val query: String = "",
        @SerializedName("region") val region: String = ""
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(status)
            parcel.writeString(country)
            parcel.writeString(countryCode)
            parcel.writeString(query)
            parcel.writeString(region)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Creator<LocationResponse> {
            override fun createFromParcel(parcel: Parcel): LocationResponse {
                return LocationResponse(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<LocationResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    class SubAccount()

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

    /**
     * Account summary with no Parcelable support. traderId is typed Any, so Gson fills it with its
     * own generic value; a JSON number, for example, becomes a Double.
     */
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
     * Batch wrapper whose transfer forms are sent under multiTransferPosition.
     */
    data class TransferPositionRequest(
        @SerializedName("multiTransferPosition")
        val multiTransferPosition: ArrayList<TransferPositionForm>
    )
    /**
     * Like TransferPositionForm, but adds senderUserId and an int transferType, both defaulting to
     * 0. Every property has a default, so TransferMoneyForm() is a valid call.
     */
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


    /**
     * Holds only the login string under the login key.
     */
    data class MultiAccount(
            @SerializedName("login")
            val login: String,

    )
    /**
     * Account summary with Long ids and Double amounts. Unlike MoneyAccount, traderId is a Long
     * here, so a non-numeric JSON value for it cannot be read into this type.
     */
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

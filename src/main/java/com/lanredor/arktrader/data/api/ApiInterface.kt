/*
 * Declares the broker's HTTP endpoints for Retrofit, which builds the implementation at run time.
 * Each method returns a Call, and no request is sent until the caller runs it with execute or
 * enqueue. No path has a leading slash, so Retrofit resolves each one under the base URL's path
 * rather than the host root. {name} segments are filled from @Path arguments, @Query arguments are
 * appended to the URL, and @Body objects are written by the converter of the Retrofit instance.
 */
package com.lanredor.arktrader.data.api

import com.lanredor.arktrader.data.model.DataModel
import com.lanredor.arktrader.data.model.GetAmountUnitsResponse
import com.lanredor.arktrader.data.model.ResetPasswordResponse
import com.lanredor.arktrader.data.model.Server
import com.lanredor.arktrader.data.model.response.BaseArrayResponse
import com.lanredor.arktrader.data.model.response.BaseResponse
import com.lanredor.arktrader.data.model.response.CancelOrderResponse
import com.lanredor.arktrader.data.model.response.CheckoutResponse
import com.lanredor.arktrader.data.model.response.CloseByHedgeResponse
import com.lanredor.arktrader.data.model.response.CloseMarketResponse
import com.lanredor.arktrader.data.model.response.CreateSltpResponse
import com.lanredor.arktrader.data.model.response.CurrencyPolicyResponse
import com.lanredor.arktrader.data.model.response.DeleteCashResponse
import com.lanredor.arktrader.data.model.response.DeleteFreqAlertResponse
import com.lanredor.arktrader.data.model.response.DeleteLoanResponse
import com.lanredor.arktrader.data.model.response.DeletePriceAlertResponse
import com.lanredor.arktrader.data.model.response.FinancialStandingResponse
import com.lanredor.arktrader.data.model.response.GenericPolicyResponse
import com.lanredor.arktrader.data.model.response.GetBranchesResponse
import com.lanredor.arktrader.data.model.response.GetCashRequestsResponse
import com.lanredor.arktrader.data.model.response.GetChartResponse
import com.lanredor.arktrader.data.model.response.GetHistoryResponse
import com.lanredor.arktrader.data.model.response.GetLoanResponse
import com.lanredor.arktrader.data.model.response.GetMailBodyResponse
import com.lanredor.arktrader.data.model.response.GetMailResponse
import com.lanredor.arktrader.data.model.response.GetPriceAlertsResponse
import com.lanredor.arktrader.data.model.response.GetSoukItemsResponse
import com.lanredor.arktrader.data.model.response.GetSymbolsResponse
import com.lanredor.arktrader.data.model.response.GetTradesResponse
import com.lanredor.arktrader.data.model.response.GetUserResponse
import com.lanredor.arktrader.data.model.response.LoginResponse
import com.lanredor.arktrader.data.model.response.NewCashRequestResponse
import com.lanredor.arktrader.data.model.response.NewEntryResponse
import com.lanredor.arktrader.data.model.response.NewFrequentAlertResponse
import com.lanredor.arktrader.data.model.response.NewLoanResponse
import com.lanredor.arktrader.data.model.response.NewMailResponse
import com.lanredor.arktrader.data.model.response.NewMarketResponse
import com.lanredor.arktrader.data.model.response.NewPriceAlertResponse
import com.lanredor.arktrader.data.model.response.PublicSettingsResponse
import com.lanredor.arktrader.data.model.response.TransferPositionResponse
import com.lanredor.arktrader.data.model.response.TwoFactorAuthResponse
import com.lanredor.arktrader.data.model.response.UpdateCashResponse
import com.lanredor.arktrader.data.model.response.UpdateLoanResponse
import com.lanredor.arktrader.data.model.response.UpdatePriceAlertResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The broker's REST API, relative to the selected server's URL (AppManager.baseUrl), plus the
 * server list, relative to AppConfig.serverJsonUrls (getServers).
 */
interface ApiInterface {

    // Server list
    @GET("mobilecompanies.json")
    fun getServers(@Query("timestamp") utime: String): Call<List<Server>>

    // Login service
    @POST("apigateway/login/api/v1/login")
    fun login(@Body body: DataModel.LoginInRequestModel): Call<LoginResponse>

    /**
     * The code goes into the path, and the same login model is sent again as the body.
     */
    @POST("apigateway/login/api/v1/login/verify/otp/{code}")
    fun verifyOTP(@Path("code") code: String, @Body body: DataModel.LoginInRequestModel): Call<LoginResponse>

    /**
     * Takes no arguments, so the request carries no body or parameters of its own.
     */
    @DELETE("apigateway/login/api/v1/logout")
    fun logout(): Call<LoginResponse>

    @POST("apigateway/login/api/v1/signup")
    fun signUp(@Body body: DataModel.SignUpForm): Call<BaseResponse>

    /**
     * The email becomes a path segment; Retrofit percent-encodes it, including any "/", so it
     * stays a single segment.
     */
    @PUT("apigateway/login/api/v1/resend/verify/email/{email}")
    fun resendToken(@Path("email") email: String): Call<BaseResponse>

    @PUT("apigateway/login/api/v1/verify/email")
    fun verifyEmail(@Body body: DataModel.EmailVerificationForm): Call<BaseResponse>

    @PUT("apigateway/login/api/v1/user/deviceToken")
    fun sendDeviceToken(@Body body: DataModel.SendDeviceTokenRequestModel): Call<BaseResponse>

    @GET("apigateway/login/api/v1/heartbeat")
    fun heartBeat(): Call<BaseArrayResponse>

    /**
     * The reset is two requests: this POST names the email in the path, and the PUT below sends
     * the confirmation model as its body.
     */
    @POST("apigateway/login/api/v1/password/reset/{email}")
    fun verifyMail(@Path("email") email: String): Call<ResetPasswordResponse>

    @PUT("apigateway/login/api/v1/password/reset")
    fun resetPassword(@Body body: DataModel.ConfirmPasswordData): Call<ResetPasswordResponse>

    // Admin service: user
    @GET("apigateway/admin/api/v1/user")
    fun getUsers(): Call<GetUserResponse>

    @PUT("apigateway/admin/api/v1/user/profile")
    fun changePassword(@Body body: DataModel.UserProfileForm?): Call<BaseResponse>

    @PUT("apigateway/admin/api/v1/user/acceptTerms")
    fun acceptTerms(): Call<BaseResponse>

    @HTTP(method = "DELETE", path = "apigateway/admin/api/v1/user", hasBody = true)
    fun deleteMyUser(@Body body: DataModel.DeleteUserModel): Call<BaseResponse>

    /**
     * The Boolean goes into the path as its string form, "true" or "false".
     */
    @PUT("apigateway/admin/api/v1/user/twoFactorAuthentication/{enabled}")
    fun update2FA(@Path("enabled") enabled: Boolean): Call<TwoFactorAuthResponse>

    @PUT("apigateway/admin/api/v1/user/twoFactorAuthentication/verify/{code}")
    fun verifyOTPToEnable2FA(@Path("code") code: String): Call<BaseResponse>

    // Admin service: symbols, policies, settings, branches, units, e-souk catalogue
    @GET("apigateway/admin/api/v1/currency")
    fun getSymbols(): Call<GetSymbolsResponse>

    /**
     * Both ids are path segments, policyId first and then userTypeId; swapping the arguments asks
     * for a different resource.
     */
    @GET("apigateway/admin/api/v1/currency/policy/{policyId}/{userTypeId}")
    fun getCurrencyPolicy(@Path("policyId") policyId: String, @Path("userTypeId") userTypeId: String): Call<CurrencyPolicyResponse>

    /**
     * In this path, returnId comes before policyId.
     */
    @GET("apigateway/admin/api/v1/dealer/policy/{returnId}/{policyId}")
    fun getGenericPolicy(@Path("returnId") returnId: String, @Path("policyId") policyId: String): Call<GenericPolicyResponse>

    /**
     * The path ends in a slash, so the request URL ends in one too.
     */
    @GET("apigateway/admin/api/v1/publicSettings/")
    fun getPublicSettings(): Call<PublicSettingsResponse>

    @GET("apigateway/admin/api/v1/branch")
    fun getBranches(): Call<GetBranchesResponse>

    @GET("apigateway/admin/api/v1/amountUnit")
    fun getAmountUnit(): Call<GetAmountUnitsResponse>

    /**
     * Takes no arguments; the whole e-souk item list comes back in one GetSoukItemsResponse.
     */
    @GET("apigateway/admin/api/v1/esouq/item")
    fun getSoukItems(): Call<GetSoukItemsResponse>

    // Admin service: mails
    @GET("apigateway/admin/api/v1/email")
    fun getMails(@Query("fromDate") fromDate: String, @Query("toDate") toDate: String): Call<GetMailResponse>

    /**
     * The id goes into the path, whereas the list call above takes its dates as query parameters.
     */
    @GET("apigateway/admin/api/v1/email/{id}")
    fun getMailBody(@Path("id") id: String): Call<GetMailBodyResponse>

    @PUT("apigateway/admin/api/v1/email")
    fun readMail(@Body body: DataModel.UpdateMailFrom): Call<NewMailResponse>

    /**
     * The ids are sent as a single query value. The nullable type argument lets a caller treat an
     * empty body as null.
     */
    @DELETE("apigateway/admin/api/v1/email")
    fun deleteMail(@Query("mailIds") mailIds: String): Call<NewMailResponse?>

    // Trading service: account, positions, orders
    @GET("apigateway/trading/api/v1/userFinancials/{userId}")
    fun getFinancialStanding(@Path("userId") userId: String): Call<FinancialStandingResponse>

    /**
     * Open positions, entry orders and SL/TP orders all come back as GetTradesResponse, each keyed
     * by the user id in the path.
     */
    @GET("apigateway/trading/api/v1/trading/{userId}")
    fun getOpenPositions(@Path("userId") userId: String): Call<GetTradesResponse>

    @GET("apigateway/trading/api/v1/entryOrder/{userId}")
    fun getEntryOrders(@Path("userId") userId: String): Call<GetTradesResponse>

    @GET("apigateway/trading/api/v1/sltp/{userId}")
    fun getSltpOrders(@Path("userId") userId: String): Call<GetTradesResponse>

    @POST("apigateway/trading/api/v1/client/trading/new/market")
    fun newMarket(@Body body: DataModel.NewMarketRequestModel): Call<NewMarketResponse>

    @POST("apigateway/trading/api/v1/entryOrder")
    fun newEntry(@Body body: DataModel.NewEntryOrderRequest): Call<NewEntryResponse>

    /**
     * Two overloads share this path and differ only in the body type. Kotlin picks one by the
     * argument's static type, and the converter writes each body as its own class.
     */
    @POST("apigateway/trading/api/v1/client/trading/close/market")
    fun closeMarket(@Body body: DataModel.CloseMarketRequest): Call<CloseMarketResponse>

    @POST("apigateway/trading/api/v1/client/trading/close/market")
    fun closeMarket(@Body body: DataModel.CloseMarketRequest2): Call<CloseMarketResponse>

    /**
     * Uses the close/market path with /hedge appended.
     */
    @POST("apigateway/trading/api/v1/client/trading/close/market/hedge")
    fun closeByHedge(@Body body: DataModel.CloseByHedgeRequest): Call<CloseByHedgeResponse>

    @POST("apigateway/trading/api/v1/sltp")
    fun createSltp(@Body body: DataModel.SlTpOrderRequest): Call<CreateSltpResponse>

    /**
     * The order id goes in the path and the changes in the body, whereas updateSltp below sends
     * everything in the body.
     */
    @PUT("apigateway/trading/api/v1/entryOrder/{orderId}")
    fun updateEntry(@Path("orderId") orderId: String, @Body body: DataModel.UpdateEntryForm): Call<BaseResponse>

    @PUT("apigateway/trading/api/v1/sltp")
    fun updateSltp(@Body body: DataModel.UpdateSltpForm): Call<BaseResponse>

    @HTTP(method = "DELETE", path = "apigateway/trading/api/v1/entryOrder", hasBody = true)
    fun cancelEntry(@Body body: DataModel.CancelEntryForm): Call<CancelOrderResponse>

    /**
     * Unlike cancelEntry, this path ends in a slash, which Retrofit keeps in the URL.
     */
    @HTTP(method = "DELETE", path = "apigateway/trading/api/v1/sltp/", hasBody = true)
    fun cancelSltp(@Body body: DataModel.CancelSltpForm): Call<CancelOrderResponse>

    @POST("apigateway/trading/api/v1/transfer/money")
    fun transferMoney(@Body body: DataModel.TransferMoneyForm): Call<BaseResponse>

    @POST("apigateway/trading/api/v1/transfer/position")
    fun transferPosition(@Body body: DataModel.TransferPositionRequest): Call<TransferPositionResponse>

    /**
     * withOpen is sent as "true" or "false". The dates pass through as strings in whatever format
     * the caller gives them.
     */
    @GET("apigateway/trading/api/v1/user/{userId}/history")
    fun getHistories(
        @Path("userId") userId: String,
        @Query("fromDate") fromDate: String,
        @Query("toDate") toDate: String,
        @Query("withOpen") withOpen: Boolean
    ): Call<GetHistoryResponse>

    /**
     * Every query value except withCandle is a String, so the caller formats priceType, period,
     * offsetDate and limit; Retrofit only encodes them into the URL.
     */
    @GET("apigateway/trading/api/v1/chart/{currencyId}")
    fun getChartData(
        @Path("currencyId") currencyId: String,
        @Query("priceType") priceType: String,
        @Query("period") period: String,
        @Query("offsetDate") offsetDate: String,
        @Query("limit") limit: String,
        @Query("withCandle") withCandle: Boolean
    ): Call<GetChartResponse>

    // Trading service: alerts
    @GET("apigateway/trading/api/v1/priceAlert/{userId}")
    fun getPriceAlerts(@Path("userId") userId: String): Call<GetPriceAlertsResponse>

    @POST("apigateway/trading/api/v1/priceAlert")
    fun newPriceAlert(@Body body: DataModel.NewPriceAlertRequestModel): Call<NewPriceAlertResponse>

    @PUT("apigateway/trading/api/v1/priceAlert")
    fun updatePriceAlert(@Body body: DataModel.UpdatePriceAlertRequestModel): Call<UpdatePriceAlertResponse>

    @HTTP(method = "DELETE", path = "apigateway/trading/api/v1/priceAlert", hasBody = true)
    fun deletePriceAlerts(@Body body: DataModel.DeletePriceAlertForm): Call<DeletePriceAlertResponse>

    /**
     * Frequent alerts follow the same pattern as price alerts: GET by user id, POST to create, PUT
     * to update, and DELETE with a body to remove. Both lists come back as GetPriceAlertsResponse.
     */
    @GET("apigateway/trading/api/v1/frequentAlert/{userId}")
    fun getFreqAlerts(@Path("userId") userId: String): Call<GetPriceAlertsResponse>

    @POST("apigateway/trading/api/v1/frequentAlert")
    fun newFreqAlert(@Body body: DataModel.NewFreqAlertRequestModel): Call<NewFrequentAlertResponse>

    @PUT("apigateway/trading/api/v1/frequentAlert")
    fun updateFreqAlert(@Body body: DataModel.UpdateFreqAlertRequestModel): Call<NewFrequentAlertResponse>

    @HTTP(method = "DELETE", path = "apigateway/trading/api/v1/frequentAlert", hasBody = true)
    fun deleteFreqAlerts(@Body body: DataModel.DeleteFreqAlertForm): Call<DeleteFreqAlertResponse>

    // Trading service: cash requests
    @GET("apigateway/trading/api/v1/cashRequest/{userId}")
    fun getCashRequests(@Path("userId") userId: String): Call<GetCashRequestsResponse>

    /**
     * Cash requests, like the credit loans below, use the same GET, POST, PUT and body-carrying
     * DELETE pattern as the alerts.
     */
    @POST("apigateway/trading/api/v1/cashRequest")
    fun newCashRequest(@Body body: DataModel.NewCashRequestModel): Call<NewCashRequestResponse>

    @PUT("apigateway/trading/api/v1/cashRequest")
    fun updateCashRequest(@Body body: DataModel.UpdateCashRequestModel): Call<UpdateCashResponse>

    @HTTP(method = "DELETE", path = "apigateway/trading/api/v1/cashRequest", hasBody = true)
    fun deleteCashRequest(@Body body: DataModel.DeleteCashRequestForm): Call<DeleteCashResponse>

    // Trading service: credit loans
    @GET("apigateway/trading/api/v1/creditLoan/{userId}")
    fun getCreditLoans(@Path("userId") userId: String): Call<GetLoanResponse>

    @POST("apigateway/trading/api/v1/creditLoan")
    fun newCreditLoan(@Body body: DataModel.NewCreditLoanModel): Call<NewLoanResponse>

    @PUT("apigateway/trading/api/v1/creditLoan")
    fun updateCreditLoan(@Body body: DataModel.UpdateLoanModel): Call<UpdateLoanResponse>

    @HTTP(method = "DELETE", path = "apigateway/trading/api/v1/creditLoan", hasBody = true)
    fun deleteCreditLoan(@Body body: DataModel.DeleteLoanModel): Call<DeleteLoanResponse>

    // Trading service: e-souk checkout
    @POST("apigateway/trading/api/v1/esouq/checkout")
    fun checkout(@Body body: DataModel.CheckoutMultiForm): Call<CheckoutResponse>
}

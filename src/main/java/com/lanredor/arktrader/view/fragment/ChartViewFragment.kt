/*
 * Shows a server-hosted chart page in a web view, feeds it over a JavaScript bridge and puts a
 * one-click trading bar below it. onViewCreated sets up the web view and either restores saved
 * state or loads the page, and each finished load sends InitParams. After that the page asks
 * ChartWebInterface for candles, which fetchCandles answers through runScript. Two observers are
 * registered only between onResume and onPause: JedisClient price lists refresh the bid and ask
 * labels, and chart-data notifications push a tick. webViewBundle outlives the view, so a
 * recreated view restores the page instead of reloading it.
 */
package com.lanredor.arktrader.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.gson.Gson
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.global.Constants
import com.lanredor.arktrader.data.global.PosType
import com.lanredor.arktrader.data.model.Symbol
import com.lanredor.arktrader.data.repository.ChartDataRepository
import com.lanredor.arktrader.data.repository.CurrencyPolicyRepository
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.data.repository.SymbolsRepository
import com.lanredor.arktrader.data.repository.TradesRepository
import com.lanredor.arktrader.databinding.ChartViewFragmentBinding
import com.lanredor.arktrader.utils.NotificationService
import org.json.JSONObject
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Observable
import java.util.Observer
import java.util.TimeZone

/**
 * The current server's chart page (chartURL, else pricesChartURL) in a web view, for
 * ChartDataRepository's chart symbol. The page is started with InitParams(symbol, symbols,
 * nightMode, serverGmtOffset) and asks for candles through the "AppInterface" bridge; the
 * candles come from the chart-data API and the ticks from the live prices. Under the chart, the
 * one-click bar buys at the ask or sells at the bid.
 */
class ChartViewFragment : BaseFragment(), Observer {

    companion object {
        fun newInstance() = ChartViewFragment()
    }

    private var _binding: ChartViewFragmentBinding? = null
    /**
     * Throws once onDestroyView has cleared _binding, so code that may run after the view is gone
     * reads _binding instead, as runScript and fillPrices do.
     */
    private val binding get() = _binding!!

    /** The web view's saved state; the chart is loaded afresh while it is null. */
    private var webViewBundle: Bundle? = null
    /**
     * Kept on the fragment rather than the view, so a menu state set while no view exists is
     * applied by the next onViewCreated.
     */
    private var isOneClickVisible = false

    /**
     * Held in a field so that onPause removes the same instance onResume added; each notification
     * pushes one tick to the page.
     */
    private val updateChartObserver = Observer { _, _ -> pushTick() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity?.let { title = it.getString(R.string.chart) }
        toolBar()?.text = getString(R.string.chart)
        _binding = ChartViewFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.webViewChart.settings.javaScriptEnabled = true
        binding.webViewChart.settings.domStorageEnabled = true
        // The page reaches ChartWebInterface under the name AppInterface; bridge calls arrive off
        // the main thread, so that class posts its work back to the web view.
        binding.webViewChart.addJavascriptInterface(ChartWebInterface(), "AppInterface")
        binding.webViewChart.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Runs after every finished load, so a reload from resetChart sends the parameters
                // again.
                initChartParams()
            }
        }
        // Saved state from an earlier view brings the page back as it was without a new load;
        // without it the page is loaded from the server's address.
        val saved = webViewBundle
        if (saved != null) binding.webViewChart.restoreState(saved) else loadChart()

        // Starts from the stored default one-click amount, 1.0 when none is stored, in the app's
        // amount format.
        binding.etAmount.setText(AppManager.instance.formatAmount(ATraderApp.prefs.pull("oneClickDefaultAmount", 1.0)))
        binding.bAmountAdd.setOnClickListener { stepAmount(1) }
        binding.bAmountMinus.setOnClickListener { stepAmount(-1) }
        binding.buyBtn.setOnClickListener { oneClickTrade(PosType.BUY) }
        binding.sellBtn.setOnClickListener { oneClickTrade(PosType.SELL) }
        binding.oneClickTradingLayout.visibility = if (isOneClickVisible) View.VISIBLE else View.GONE
        // Fills bid and ask at once instead of waiting for the first price update.
        fillPrices()
    }

    override fun onResume() {
        super.onResume()
        // While resumed, price lists reach update() and chart-data notifications push ticks;
        // onPause removes both in the same pairing.
        JedisClient.addObserver(this)
        NotificationService.instance.addObserver(Constants.UPDATE_CHARTDATA_NOTIFICATION, updateChartObserver)
    }

    override fun onPause() {
        JedisClient.deleteObserver(this)
        NotificationService.instance.removeObserver(Constants.UPDATE_CHARTDATA_NOTIFICATION, updateChartObserver)
        super.onPause()
    }

    override fun onDestroyView() {
        // The state goes into a fresh Bundle before the binding is dropped, so the next
        // onViewCreated can restore the page; resetChart discards it.
        _binding?.let { b ->
            webViewBundle = Bundle().also { b.webViewChart.saveState(it) }
        }
        _binding = null
        super.onDestroyView()
    }

    /**
     * Forgets the chart shown so far; an open chart is reloaded for the current chart symbol.
     */
    fun resetChart() {
        webViewBundle = null
        // Without a view nothing loads now; the cleared bundle makes the next onViewCreated load
        // the page afresh.
        if (_binding != null) loadChart()
    }

    fun setWebViewBundle(bundle: Bundle?) {
        // A bundle set here is restored by the next onViewCreated instead of loading; null makes
        // it load afresh.
        webViewBundle = bundle
    }

    fun setOneClickTradingMenuVisible() {
        isOneClickVisible = true
        _binding?.oneClickTradingLayout?.visibility = View.VISIBLE
    }

    fun setOneClickTradingMenuHidden() {
        isOneClickVisible = false
        _binding?.oneClickTradingLayout?.visibility = View.GONE
    }

    private fun chartSymbol(): Symbol {
        val name = ChartDataRepository.getChartSymbol()
        // Prefers SymbolsRepository's entry, whose prices update, and falls back to
        // ChartDataRepository's own symbol when the name isn't listed.
        return SymbolsRepository.getSymbolByName(name) ?: ChartDataRepository.chartSymbol
    }

    private fun loadChart() {
        val server = ServersRepository.currentServer
        val url = if (server.chartURL.isNotEmpty()) server.chartURL else server.pricesChartURL
        // With neither address set the web view stays empty; no page finishes, so InitParams is
        // not sent.
        if (url.isNotEmpty()) binding.webViewChart.loadUrl(url)
    }

    private fun initChartParams() {
        // JSONObject.quote turns each value into a JavaScript string literal and escapes the
        // quotes inside the symbol JSON, so the flag arrives as "true" or "false" and the offset
        // as text such as "3.0".
        val params = listOf(
            ChartDataRepository.getChartSymbol(),
            ChartDataRepository.getSymbolJsonData(),
            ATraderApp.prefs.pull("is_night_mode", false).toString(),
            AppManager.instance.serverGmtOffset.toString()
        ).joinToString(",") { JSONObject.quote(it) }
        runScript("InitParams($params)")
    }

    private fun runScript(script: String) {
        val webView = _binding?.webViewChart ?: return
        // evaluateJavascript has to run on the web view's thread, so the call is posted; once the
        // view is gone the script is dropped.
        webView.post { webView.evaluateJavascript(script, null) }
    }

    /**
     * Sends the chart symbol's current bid and the time of its last tick (epoch milliseconds).
     */
    private fun pushTick() {
        val symbol = chartSymbol()
        // Both values are quoted, so the page gets strings: the bid with spread and the epoch
        // milliseconds.
        val params = JSONObject.quote(symbol.bidWithSpread.toString()) + "," +
                JSONObject.quote(tickTimeMillis(symbol.serverTime).toString())
        runScript("updateLiveTickData($params)")
    }

    /**
     * Tick times are the server's local time ("yyyy-MM-dd HH:mm:ss.SSS"); an unreadable time is
     * taken as now.
     */
    private fun tickTimeMillis(serverTime: String): Long {
        return try {
            // The offset in hours becomes whole minutes: 5.5 gives 330, and toInt drops any
            // fraction of a minute.
            val offsetMinutes = (AppManager.instance.serverGmtOffset * 60).toInt()
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
            // Reading the text as UTC and then subtracting the offset turns server-local time into
            // UTC: with an offset of 3, a time read as 12:00 UTC becomes 09:00 UTC.
            format.timeZone = TimeZone.getTimeZone("UTC")
            format.parse(serverTime)!!.time - offsetMinutes * 60_000L
        } catch (e: Exception) {
            System.currentTimeMillis()
        }
    }

    /**
     * Candles of symbolName for the period, limit of them up to offsetDate, handed to the page's
     * function jsFunction as JSON.
     */
    private fun fetchCandles(symbolName: String, period: String, offsetDate: String, limit: String, jsFunction: String) {
        // A name from the page that isn't listed falls back to the chart symbol, so the page still
        // gets candles, but of that symbol.
        val symbol = SymbolsRepository.getSymbolByName(symbolName) ?: chartSymbol()
        ChartDataRepository.getChartDta(symbol.id.toString(), period, offsetDate, limit, true, object : RequestCallBack {
            override fun onSuccess(message: String) {
                // The reply is built from ChartDataRepository.candleList, not from message, and
                // then quoted so the page receives the JSON as one string to parse.
                val candles = Gson().toJson(ChartDataRepository.candleList)
                runScript("$jsFunction(${JSONObject.quote(candles)})")
            }

            override fun onFailure(th: Throwable) {
                AppManager.instance.showError(th, null)
            }
        })
    }

    inner class ChartWebInterface {
        @JavascriptInterface
        fun onChartDragged(symbol: String, period: String, offsetDate: String, limit: String) {
            // Posted so fetchCandles starts on the main thread; drag requests are answered through
            // the page's postChartData, live requests through postLiveChartData.
            _binding?.webViewChart?.post { fetchCandles(symbol, period, offsetDate, limit, "postChartData") }
        }

        @JavascriptInterface
        fun getLiveData(symbol: String, period: String, offsetDate: String, limit: String) {
            _binding?.webViewChart?.post { fetchCandles(symbol, period, offsetDate, limit, "postLiveChartData") }
        }

        @JavascriptInterface
        fun getNewTickData(symbol: String) {
            // Runs on the bridge's thread; runScript still posts the script itself to the web
            // view.
            pushTick()
        }
    }

    override fun update(observable: Observable?, arg: Any?) {
        // Only an ArrayList argument refreshes the labels; any other notification is ignored.
        if (arg is ArrayList<*>) fillPrices()
    }

    private fun fillPrices() {
        // Does nothing without a view, since update() can arrive whenever the fragment is
        // observing.
        val b = _binding ?: return
        val symbol = chartSymbol()
        b.tvBidVal.text = symbol.formatPrice(symbol.bidShown)
        b.tvAskVal.text = symbol.formatPrice(symbol.askShown)
    }

    /**
     * One step is the symbol's minimum amount per deal (1 without a policy); the amount stays
     * between one step and the maximum amount per deal.
     */
    private fun stepAmount(direction: Int) {
        val policy = CurrencyPolicyRepository.getCurrencyPolicyById(chartSymbol().id)
        // A missing or non-positive limit falls back to a step of 1.0 and no upper bound.
        val step = policy?.minimumAmountPerDeal?.takeIf { it > 0 } ?: 1.0
        val max = policy?.maximumAmountPerDeal?.takeIf { it > 0 } ?: Double.MAX_VALUE
        // An empty or unreadable field counts as one step, so + then shows two steps and - shows
        // one.
        val current = binding.etAmount.text.toString().toDoubleOrNull() ?: step
        // BigDecimal built from the decimal strings keeps the sum exact: 0.1 + 0.2 gives 0.3, and
        // stepping down by 0.01 from 0.05 gives 0.04. The clamp then keeps an amount of 1 minus a
        // step of 1 at 1.
        val next = BigDecimal(current.toString()).add(BigDecimal(step.toString()).multiply(BigDecimal(direction)))
            .toDouble().coerceIn(step, max)
        binding.etAmount.setText(AppManager.instance.formatAmount(next))
    }

    private fun oneClickTrade(type: PosType) {
        val symbol = chartSymbol()
        val amount = binding.etAmount.text.toString().toDoubleOrNull()
        // No symbol (id 0) or no logged-in user ends the click silently, before the amount is
        // checked.
        if (symbol.id == 0 || AppManager.instance.loggedInUserId.isEmpty()) return
        if (amount == null || amount <= 0.0) {
            ATraderApp.mainActivity.showErrorDialog(getString(R.string.do_trade_amount))
            return
        }
        // The price is taken from the shown quotes at the moment of the click.
        val price = if (type == PosType.BUY) symbol.askShown else symbol.bidShown
        ATraderApp.mainActivity.showProgressHUD()
        // As the quotes' one-click: a physical user's sell sets the close alert
        if (type == PosType.SELL && AppManager.instance.currentUser().isPhysical) AppManager.instance.setShowCloseAlert(true)
        // The order goes out with the symbol's server time, the "OneClick" tag and the user id as
        // an Int; both callbacks hide the progress.
        TradesRepository.newMarket(price, symbol.serverTime, "", amount, "OneClick", symbol.id, type.value,
            AppManager.instance.loggedInUserId.toInt(), object : RequestCallBack {
                override fun onSuccess(message: String) {
                    ATraderApp.mainActivity.hideProgressHUD()
                    // An empty reply or the close-market confirmation (case ignored) shows
                    // nothing, and nothing is shown once the fragment has no activity.
                    if (message.isNotEmpty() && !message.equals("Close Market Done Successfully.\n", true) && activity != null) {
                        ATraderApp.mainActivity.commonOkDialog(AppManager.instance.currentServerName, message, null)!!.show()
                    }
                }

                override fun onFailure(th: Throwable) {
                    ATraderApp.mainActivity.hideProgressHUD()
                    AppManager.instance.showError(th, null)
                }
            })
    }
}

/*
 * Shows a menu of news providers and opens NewsDetailActivity for the one the user taps. Each
 * provider's feed address is set per instance when the fragment is constructed, through the
 * companion's feed lookup. onCreateView sets the titles and inflates the binding.
 * onActivityCreated then wires the click handlers and adjusts the arrows, alignment and divider
 * colours. That order matters because every later step reads the binding, which is only set in
 * onCreateView.
 */
package com.lanredor.arktrader.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.databinding.NewsFragmentBinding
import com.lanredor.arktrader.view.NewsDetailActivity
import com.lanredor.arktrader.view.viewmodel.NewsViewModel

class NewsFragment : BaseFragment() {
    private lateinit var binding: NewsFragmentBinding
    private lateinit var viewModel: NewsViewModel

    // FXStreet
    val FOREX_NEWS_URL = feed("fxstreet", "http://xml.fxstreet.com/news/forex-news/index.xml")

    // DailyForex
    val DAILY_FX_URL = feed("dailyforex", "https://www.dailyforex.com/rss/forexnews.xml")

    // Trading Economics
    val TRADING_URL = feed("tradingeconomics", "https://tradingeconomics.com/rss/news.aspx")

    // Forex Live
        val FOREX_LIVE_URL = feed("forexlive", "https://www.forexlive.com/feed/news")

    // FX Week
        val FX_WEEK_URL = feed("fxweek", "https://www.fxweek.com/feeds/rss/type/news")

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The fragment may not be attached to an activity yet, so the title is set only when one
        // is present.
        activity?.let {
            setTitle(it.getString(R.string.news))
        }
        toolBar()?.let {
            it.text = getString(R.string.news)
        }
        // attachToParent is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = NewsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, so the same NewsViewModel instance is returned after a
        // configuration change.
        viewModel = ViewModelProvider(this).get(NewsViewModel::class.java)
        // Every provider row sends the same three extras: a short "from" tag, the feed address,
        // and the row's visible label as the provider name. Changing a tag here means changing
        // what the detail screen expects for it.
        binding.tvFxStreet.setOnClickListener {
            val intent = Intent(activity, NewsDetailActivity::class.java)
            intent.putExtra("from", "forex")
            intent.putExtra("url", FOREX_NEWS_URL)
            intent.putExtra("news_provider", binding.tvFxStreet.text.toString())
            startActivity(intent)
        }
        binding.tvDailyFx.setOnClickListener {
            val intent = Intent(activity, NewsDetailActivity::class.java)
            intent.putExtra("from", "daily")
            intent.putExtra("url", DAILY_FX_URL)
            intent.putExtra("news_provider", binding.tvDailyFx.text.toString())
            startActivity(intent)
        }

        binding.tvForexLive.setOnClickListener {
            val intent = Intent(activity, NewsDetailActivity::class.java)
            intent.putExtra("from", "forexLive")
            intent.putExtra("url", FOREX_LIVE_URL)
            intent.putExtra("news_provider", binding.tvForexLive.text.toString())
            startActivity(intent)
        }
        binding.tvFxWeek.setOnClickListener {
            val intent = Intent(activity, NewsDetailActivity::class.java)
            intent.putExtra("from", "fxWeek")
            intent.putExtra("url", FX_WEEK_URL)
            intent.putExtra("news_provider", binding.tvFxWeek.text.toString())
            startActivity(intent)
        }
        binding.tvTrading.setOnClickListener {
            val intent = Intent(activity, NewsDetailActivity::class.java)
            intent.putExtra("from", "trading")
            intent.putExtra("url", TRADING_URL)
            intent.putExtra("news_provider", binding.tvTrading.text.toString())
            startActivity(intent)
        }

        // Must run after the binding exists, because it restyles views from that binding.
        setUpDividerColor()
    }

    /**
     * Sets the row direction for Arabic and the divider colour for the saved theme. In the
     * non-Arabic case the first block does nothing, so the rows keep their layout defaults.
     */
    fun setUpDividerColor() {
        // The comparison ignores case, so "AR" and "ar" both choose the right-to-left styling.
        val isArabic = AppManager.instance.currentLanguage().equals("ar", ignoreCase = true)
        if (isArabic) {
            // The arrow goes in the left (start) slot, pointing left, to mirror the left-to-right
            // layout.
            binding.tvDailyFx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_left, 0, 0, 0)
            binding.tvForexLive.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.arrow_left,
                0,
                0,
                0
            )
            binding.tvFxStreet.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.arrow_left,
                0,
                0,
                0
            )
            binding.tvFxWeek.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_left, 0, 0, 0)
            binding.tvTrading.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_left, 0, 0, 0)

            // Right gravity aligns each label's text to the right edge for right-to-left reading.
            binding.tvDailyFx.gravity = Gravity.RIGHT
            binding.tvForexLive.gravity = Gravity.RIGHT
            binding.tvFxWeek.gravity = Gravity.RIGHT
            binding.tvTrading.gravity = Gravity.RIGHT
            binding.tvFxStreet.gravity = Gravity.RIGHT

        }

        // A missing preference reads as false, so the light grey dividers are the default.
        val isNightMode: Boolean = ATraderApp.prefs.pull("is_night_mode", false)
        if (isNightMode) {
            binding.vDivider1.setBackgroundColor(ATraderApp.appContext.getColor(R.color.light_black))
            binding.vDivider2.setBackgroundColor(ATraderApp.appContext.getColor(R.color.light_black))
            binding.vDivider3.setBackgroundColor(ATraderApp.appContext.getColor(R.color.light_black))
            binding.vDivider4.setBackgroundColor(ATraderApp.appContext.getColor(R.color.light_black))
        } else {
            binding.vDivider1.setBackgroundColor(ATraderApp.appContext.getColor(R.color.GreyCA))
            binding.vDivider2.setBackgroundColor(ATraderApp.appContext.getColor(R.color.GreyCA))
            binding.vDivider3.setBackgroundColor(ATraderApp.appContext.getColor(R.color.GreyCA))
            binding.vDivider4.setBackgroundColor(ATraderApp.appContext.getColor(R.color.GreyCA))
        }

    }

    companion object {
        fun newInstance(): NewsFragment = NewsFragment()

        /** A provider's feed address: the setting "arktrader.rss.<provider>" where one is given, else the provider's own. */
        private fun feed(provider: String, address: String): String = System.getProperty("arktrader.rss.$provider") ?: address
    }
}

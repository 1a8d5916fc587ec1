/*
 * Shows the article list of one news feed. onCreate reads the "url", "from" and "news_provider"
 * extras and asks NewsDetailViewModel to fetch and parse the feed at that url. It then fills the
 * list when the observed channel arrives. setUpRecyclerView must run before setUpObservers,
 * because the observer writes into mAdapter. Tapping a row opens NewsWebViewActivity with the
 * article link and this feed's provider name.
 */
package com.lanredor.arktrader.view

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.global.AppConfig
import com.lanredor.arktrader.databinding.ActivityNewsDetailBinding
import com.lanredor.arktrader.interfaces.NewsCellClickListener
import com.lanredor.arktrader.view.adapter.NewsRecyclerAdapter
import com.lanredor.arktrader.view.viewmodel.NewsDetailViewModel
import com.prof.rssparser.Article

class NewsDetailActivity : BaseActivity(), NewsCellClickListener {


    private lateinit var newsViewModel: NewsDetailViewModel
    private lateinit var mAdapter: NewsRecyclerAdapter
    private lateinit var binding: ActivityNewsDetailBinding

    /**
     * These stay empty unless the launching intent carries a "url" extra.
     */
    private var url: String = ""
    private var from: String = ""
    private var newsProvider: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, ahead of any view inflation.
        AppConfig.setActivityModes(this)
        super.onCreate(savedInstanceState)

        binding = ActivityNewsDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (intent.hasExtra("url")) {
            // getStringExtra can return null, and Kotlin's toString on null gives the text "null".
            // So a missing "from" or "news_provider" shows as that word.
            this.url = intent.getStringExtra("url").toString()
            this.from = intent.getStringExtra("from").toString()
            newsProvider = intent.getStringExtra("news_provider").toString()
        }

        newsViewModel = ViewModelProvider(this).get(NewsDetailViewModel::class.java)

        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        binding.toolbarTitle.text = newsProvider

        // With no url nothing is fetched, and the list keeps the empty data from
        // setUpRecyclerView.
        if (this.url.isNotEmpty()) {
            newsViewModel.fetchForUrlAndParseRawData(this.url)
        }

        setUpRecyclerView()
        setUpObservers()

        // Right-to-left layout: the back arrow points the other way
        if (AppManager.getInstance().currentLanguage().equals("ar", true)) {
            binding.toolbar.setNavigationIcon(R.drawable.ic_forward)
        }

    }

    private fun setUpRecyclerView() {

        // The adapter starts empty and is filled later through setData when the channel arrives.
        val channels = arrayListOf<Article>()

        mAdapter = NewsRecyclerAdapter(channels, binding.rvNews, this)

        val layoutManager = LinearLayoutManager(this)

        binding.rvNews.apply {
            setHasFixedSize(true)
            this.layoutManager = layoutManager
            this.adapter = mAdapter
            addItemDecoration(
                DividerItemDecoration(
                    this.context,
                    DividerItemDecoration.VERTICAL
                )
            )
        }

        // setUpObservers shows the bar again right after this, so the net result is a visible bar
        // until data comes.
        binding.progressBar.visibility = View.GONE
    }

    private fun setUpObservers() {

        binding.progressBar.visibility = View.VISIBLE

        newsViewModel.getRssChannel().observe(this) {

            // A null channel is skipped, and the progress bar stays visible until a non-null one
            // arrives.
            if (null == it) {
                return@observe
            }

            // The feed title goes to the activity title only when the parsed channel has one.
            it.title?.let { title -> setTitle(title) }
            mAdapter.setData(it.articles)
            binding.progressBar.visibility = View.GONE

        }

    }

    override fun onCellClickListener(article: Article, position: Int) {

        val nextScreenIntent = Intent(this, NewsWebViewActivity::class.java)
        nextScreenIntent.putExtra("url", article.link)
        // The provider name is passed as "from", and the web view screen shows it in its toolbar.
        nextScreenIntent.putExtra("from", this.newsProvider)
        startActivity(nextScreenIntent)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Toolbar home or up closes this screen rather than navigating to a parent.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

}

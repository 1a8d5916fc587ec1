/*
 * Shows RSS parser Article items as rows with title, description and publication date, and passes
 * row clicks with their position to a NewsCellClickListener. The adapter owns its articles list:
 * setData replaces the contents in place and then refreshes every row.
 */
package com.lanredor.arktrader.view.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lanredor.arktrader.databinding.NewsItemBinding
import com.lanredor.arktrader.interfaces.NewsCellClickListener
import com.prof.rssparser.Article

class NewsRecyclerAdapter(
    private val articles: ArrayList<Article> = arrayListOf(),
    var recyclerView: RecyclerView,
    private val cellClickListener: NewsCellClickListener
) :
    RecyclerView.Adapter<NewsRecyclerAdapter.NewsItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsItemViewHolder {
        val vh: NewsItemViewHolder
        val binding = NewsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        vh = NewsItemViewHolder(binding)
        return vh
    }

    /**
     * The click handler reads articles at the position captured at bind time, so it reports that
     * position until the row is bound again; setData rebinds every row.
     */
    override fun onBindViewHolder(holder: NewsItemViewHolder, position: Int) {
        val item = articles[position]
        holder.bind(item)
        holder.itemView.setOnClickListener {
            val article = articles[position]
            cellClickListener.onCellClickListener(article, position)
        }
    }

    override fun getItemCount(): Int {
        return articles.size
    }

    // Setup all articles in array
    fun setData(list: List<Article>) {
        this.articles.clear()
        this.articles.addAll(list)
        notifyDataSetChanged()
    }

    class NewsItemViewHolder(private val itemBinding: NewsItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        @SuppressLint("UseCompatLoadingForDrawables")
        fun bind(article: Article) {
            // Setup view
            itemBinding.tvTitle.text = article.title
            itemBinding.tvDesc.text = article.description
            // A null pubDate sets null, which a TextView shows as empty text.
            itemBinding.tvDate.text = article.pubDate?.toString()
        }
    }
}

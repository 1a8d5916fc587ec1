package com.lanredor.arktrader.interfaces

import com.prof.rssparser.Article

/** A tap on a news article row: the article and its row position. */
interface NewsCellClickListener {
    fun onCellClickListener(article: Article, position: Int)
}

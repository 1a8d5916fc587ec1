/*
 * Renders one flat list of Server objects in which some entries are section headers and the rest
 * are selectable servers. getItemViewType reads each entry's isHeader flag, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder binds the row and attaches a tap handler only to
 * server rows, which report the tapped Server to ServerItemClickListener. Server rows load a logo
 * with Glide and show a check on the server whose name matches AppManager's current server name.
 * Header rows pick their title from isHeaderBottom.
 */
package com.lanredor.arktrader.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.model.Server
import com.lanredor.arktrader.databinding.ServerHeaderItemBinding
import com.lanredor.arktrader.databinding.ServerItemBinding
import com.lanredor.arktrader.interfaces.ServerItemClickListener
import com.bumptech.glide.Glide

class ServerRecyclerAdapter(
    private val servers: ArrayList<Server>,
    private val cellClickListener: ServerItemClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemViewType returns these values and onCreateViewHolder matches on them; any other type
     * throws IllegalArgumentException.
     */
    companion object {
        const val TYPE_ITEM = 0
        const val TYPE_HEADER = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ITEM -> {
                ServerItemViewHolder(
                    ServerItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            TYPE_HEADER -> {
                ServerHeaderViewHolder(
                    ServerHeaderItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun getItemCount(): Int {
        return servers.size
    }

    override fun getItemViewType(position: Int): Int {
        // For a list of header, server A, bottom header, server B, the types come out as 1, 0, 1,
        // 0.
        return if (!servers[position].isHeader) TYPE_ITEM else TYPE_HEADER
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header rows get no click listener, so tapping a header does nothing.
        if (holder is ServerItemViewHolder) {
            holder.bind(servers[position])
            holder.itemView.setOnClickListener {
                cellClickListener.onCellClickListener(servers[position])
            }
        } else if (holder is ServerHeaderViewHolder) {
            holder.bind(servers[position])
        }
    }

    /**
     * Same in-place replacement as the constructor list: clear, add all, then redraw every row.
     */
    fun setData(list: List<Server>) {
        this.servers.clear()
        this.servers.addAll(list)
        this.notifyDataSetChanged()
    }

    class ServerItemViewHolder(private val itemBinding: ServerItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(server: Server) {
            itemBinding.textName.text = server.companyName
            val companyLogo = server.companyLogo
            // The check is hidden first because holders are recycled; a holder last bound to the
            // current server would otherwise keep showing it.
            itemBinding.imageCheck.visibility = View.GONE
            // The base address comes from the arktrader.logosUrl system property, or a built-in
            // default when it is unset, and companyLogo is appended directly with no separator.
            Glide.with(itemBinding.imageServer.context)
                .load(System.getProperty("arktrader.logosUrl", "https://company.example/serials/mobilelogos/") + companyLogo)
                .into(itemBinding.imageServer)

            // The name match ignores case; a match also sets isSelected on the Server model
            // itself, and this code sets it to true but never back to false.
            if (server.companyName.equals(AppManager.instance.currentServerName, true)) {
                itemBinding.imageCheck.visibility = View.VISIBLE
                server.isSelected = true
            }
        }
    }

    class ServerHeaderViewHolder(private val itemBinding: ServerHeaderItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        /**
         * The header marked isHeaderBottom (ServerListViewModel's second header, above the
         * recommended servers) shows the recommend title; any other header shows the
         * recent-servers title.
         */
        fun bind(server: Server) {
            if (server.isHeader && server.isHeaderBottom)
                itemBinding.tvHeader.text =
                    ATraderApp.appContext.getString(R.string.header_recommend)
            else itemBinding.tvHeader.text =
                ATraderApp.appContext.getString(R.string.header_recent_servers)
        }
    }
}

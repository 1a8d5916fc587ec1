package com.lanredor.arktrader;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.lanredor.arktrader.model.NotificationService;
import com.galtaren.lib.chartous.interfaces.IChartGetter;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import java.util.Observer;

/**
 * Hosts the drawer menu and a footer row of eight tabs, each an icon plus a label. Every select
 * method repaints all eight tabs in full, so the result never depends on which tab was active
 * before.
 */
public class MainActivity extends AppCompatActivity implements ChangePasswordFragment.OnListFragmentInteractionListener, MailsFragment.OnListFragmentInteractionListener, IChartGetter, Drawer.OnDrawerItemClickListener, Drawer.OnDrawerListener, Observer, View.OnClickListener
{
    /**
     * Stays null until assigned. updateMailBadge dereferences it, so the drawer must be built
     * before any badge update.
     */
    public Drawer mDrawer = null;

    /**
     * The drawer entry that carries the mail count. It must be set before updateMailBadge runs,
     * because the badge is changed on this item directly.
     */
    public PrimaryDrawerItem mailItem = null;

    /**
     * The footer icons, one per tab. All of them must be bound before any select method runs,
     * because each select method touches every one of them.
     */
    ImageView quoteIv;
    ImageView chartIv;
    ImageView tradeIv;
    ImageView nettradeIv;
    ImageView accountsIv;
    ImageView historyIv;
    ImageView newsIv;
    ImageView mailIv;

    /**
     * The footer labels, in the same tab order as the icons above.
     */
    TextView quotesTv;
    TextView chartTv;
    TextView tradeTv;
    TextView nettradeTv;
    TextView accountsTv;
    TextView historyTv;
    TextView newsTv;
    TextView mailTv;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Menu

    public void updateMailBadge(int amount)
    {
        // A positive count shows the number on a white-on-red badge. Zero or a negative count
        // shows ">" with a default BadgeStyle, which also drops the red style left by an earlier
        // positive count.
        if (amount > 0)
            mailItem
                    .withBadge(String.valueOf(amount))
                    .withBadgeStyle(new BadgeStyle()
                            .withTextColor(Color.WHITE)
                            .withColorRes(R.color.md_red_700));
        else
            mailItem
                    .withBadge(">")
                    .withBadgeStyle(new BadgeStyle());

        // Changing the item's badge does not redraw the drawer on its own. Without this call the
        // old badge stays on screen.
        mDrawer.updateItem(mailItem);
    }

    /**
     * Marks the news tab as active. The "isnightmode" preference picks between two icon sets, so
     * switching modes takes effect on the next tab selection.
     */
    public void selectNews() {

        if (SharedPrefsUtils.getBooleanPreference(this, "isnightmode")) {
            quoteIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_quotes));
            chartIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_chart));
            tradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_trades));
            nettradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_nettrade));
            // The nettrade icon is tinted rather than swapped for a different drawable. A color
            // filter stays on the view until it is replaced, so every select method sets it again.
            nettradeIv.setColorFilter(getResources().getColor(R.color.white_color));
            accountsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_accounts));
            historyIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_history));
            newsIv.setImageDrawable(getResources().getDrawable(R.drawable.news_green));
            mailIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_mails));

            quotesTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            chartTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            tradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            nettradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            accountsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            historyTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            // In every select method, the active tab's label gets tab_unselect_color and all other
            // labels get tab_select_color. Keep this pairing when you add a tab, or the new tab
            // will look the same as the others.
            newsTv.setTextColor(getResources().getColor(R.color.tab_unselect_color));
            mailTv.setTextColor(getResources().getColor(R.color.tab_select_color));
        } else {

            quoteIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_quotes));
            chartIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_chart_white));
            tradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_trades));
            nettradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_nettrade));
            nettradeIv.setColorFilter(getResources().getColor(R.color.white_color));
            accountsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_accounts));
            historyIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_history));
            newsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_news));
            mailIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_mail_white));

            quotesTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            chartTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            tradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            nettradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            accountsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            historyTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            newsTv.setTextColor(getResources().getColor(R.color.tab_unselect_color));
            mailTv.setTextColor(getResources().getColor(R.color.tab_select_color));
        }
    }

    /**
     * Marks the accounts tab as active. Unlike the other select methods, it leaves every label in
     * tab_select_color. In night mode the only change is the white_accounts icon.
     */
    public void selectAccounts() {
        if (SharedPrefsUtils.getBooleanPreference(this, "isnightmode")) {
            quoteIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_quotes));
            chartIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_chart));
            tradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_trades));
            nettradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_nettrade));
            nettradeIv.setColorFilter(getResources().getColor(R.color.white_color));
            accountsIv.setImageDrawable(getResources().getDrawable(R.drawable.white_accounts));
            historyIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_history));
            newsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_news));
            mailIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_mails));

            quotesTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            chartTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            tradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            nettradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            accountsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            historyTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            newsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            mailTv.setTextColor(getResources().getColor(R.color.tab_select_color));
        } else {

            quoteIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_quotes));
            chartIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_chart_white));
            tradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_trades));
            nettradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_nettrade));
            nettradeIv.setColorFilter(getResources().getColor(R.color.white_color));
            accountsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_accounts));
            historyIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_history));
            newsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_news));
            mailIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_mail_white));

            quotesTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            chartTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            tradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            nettradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            accountsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            historyTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            newsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            mailTv.setTextColor(getResources().getColor(R.color.tab_select_color));

        }
    }

    /**
     * Marks the history tab as active, using history_green and giving the history label
     * tab_unselect_color.
     */
    public void selectHistory() {
        if (SharedPrefsUtils.getBooleanPreference(this, "isnightmode")) {
            quoteIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_quotes));
            chartIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_chart));
            tradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_trades));
            nettradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_nettrade));
            nettradeIv.setColorFilter(getResources().getColor(R.color.white_color));
            accountsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_accounts));
            // This second color filter replaces the one set two lines above, so the nettrade icon
            // ends up in tab_select_color.
            nettradeIv.setColorFilter(getResources().getColor(R.color.tab_select_color));
            historyIv.setImageDrawable(getResources().getDrawable(R.drawable.history_green));
            newsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_news));
            mailIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_mails));

            quotesTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            chartTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            tradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            nettradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            accountsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            historyTv.setTextColor(getResources().getColor(R.color.tab_unselect_color));
            newsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            mailTv.setTextColor(getResources().getColor(R.color.tab_select_color));
        } else {
            quoteIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_quotes));
            chartIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_chart_white));
            tradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_trades));
            nettradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_nettrade));
            nettradeIv.setColorFilter(getResources().getColor(R.color.white_color));
            // As in night mode, only the last setColorFilter call has an effect. The nettrade icon
            // ends up in tab_select_color.
            nettradeIv.setColorFilter(getResources().getColor(R.color.tab_select_color));
            accountsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_accounts));
            historyIv.setImageDrawable(getResources().getDrawable(R.drawable.history_green));
            newsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_news));
            mailIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_mail_white));

            quotesTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            chartTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            tradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            nettradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            accountsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            historyTv.setTextColor(getResources().getColor(R.color.tab_unselect_color));
            newsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            mailTv.setTextColor(getResources().getColor(R.color.tab_select_color));

        }
    }

    /**
     * Marks the trade tab as active and then asks for fresh position and order data.
     */
    public void selectTrade() {
        if (SharedPrefsUtils.getBooleanPreference(this, "isnightmode")) {
            quoteIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_quotes));
            chartIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_chart));
            tradeIv.setImageDrawable(getResources().getDrawable(R.drawable.trade_green));
            nettradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_nettrade));
            nettradeIv.setColorFilter(getResources().getColor(R.color.tab_select_color));
            accountsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_accounts));
            historyIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_history));
            newsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_news));
            mailIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_mails));

            quotesTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            chartTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            tradeTv.setTextColor(getResources().getColor(R.color.tab_unselect_color));
            nettradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            accountsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            historyTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            newsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            mailTv.setTextColor(getResources().getColor(R.color.tab_select_color));
        } else {
            quoteIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_quotes));
            chartIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_chart_white));
            tradeIv.setImageDrawable(getResources().getDrawable(R.drawable.trade_green));
            nettradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_nettrade));
            nettradeIv.setColorFilter(getResources().getColor(R.color.tab_select_color));
            accountsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_accounts));
            historyIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_history));
            newsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_news));
            mailIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_mail_white));

            quotesTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            chartTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            tradeTv.setTextColor(getResources().getColor(R.color.tab_unselect_color));
            nettradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            accountsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            historyTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            newsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            mailTv.setTextColor(getResources().getColor(R.color.tab_select_color));

        }
        // Posted after the footer has been repainted, so the tab looks active even if observers
        // handle these names right away. No payload is sent, so the listeners must accept null.
        // The strings must match the names the observers registered, or nothing reacts.
        NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetOpenPositions", null);
        // A separate request for pending orders. The trade tab needs both lists, while the net
        // trade tab requests only open positions.
        NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetPendingOrdersWithMO", null);
    }

    /**
     * Marks the net trade tab as active. Its icon is one shared drawable, so the active state is
     * shown only by the tab_unselect_color tint, not by a different image.
     */
    public void selectNetTrade() {
        if (SharedPrefsUtils.getBooleanPreference(this, "isnightmode")) {
            quoteIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_quotes));
            chartIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_chart));
            tradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_trades));
            nettradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_nettrade));
            nettradeIv.setColorFilter(getResources().getColor(R.color.tab_unselect_color));
            accountsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_accounts));
            historyIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_history));
            newsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_news));
            mailIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_mails));

            quotesTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            chartTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            tradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            nettradeTv.setTextColor(getResources().getColor(R.color.tab_unselect_color));
            accountsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            historyTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            newsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            mailTv.setTextColor(getResources().getColor(R.color.tab_select_color));
        } else {
            quoteIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_quotes));
            chartIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_chart_white));
            tradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_trades));
            nettradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_nettrade));
            nettradeIv.setColorFilter(getResources().getColor(R.color.tab_unselect_color));
            accountsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_accounts));
            historyIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_history));
            newsIv.setImageDrawable(getResources().getDrawable(R.drawable.newstabselect));
            mailIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_mail_white));

            quotesTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            chartTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            tradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            nettradeTv.setTextColor(getResources().getColor(R.color.tab_unselect_color));
            accountsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            historyTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            newsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            mailTv.setTextColor(getResources().getColor(R.color.tab_select_color));
        }
        // Net trade needs only open positions, so this posts one request, the same name
        // selectTrade uses. It also carries no payload.
        NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetOpenPositions", null);
    }

    /**
     * Marks the quote tab as active with quote_green. It posts no refresh, so the quote data keeps
     * updating through whatever feed is already running.
     */
    public void selectQuote() {
        if (SharedPrefsUtils.getBooleanPreference(this, "isnightmode")) {
            quoteIv.setImageDrawable(getResources().getDrawable(R.drawable.quote_green));
            chartIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_chart));
            tradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_trades));
            nettradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_nettrade));
            nettradeIv.setColorFilter(getResources().getColor(R.color.tab_select_color));
            accountsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_accounts));
            historyIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_history));
            newsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_news));
            mailIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_mails));

            quotesTv.setTextColor(getResources().getColor(R.color.tab_unselect_color));
            chartTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            tradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            nettradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            accountsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            historyTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            newsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            mailTv.setTextColor(getResources().getColor(R.color.tab_select_color));
        } else {
            quoteIv.setImageDrawable(getResources().getDrawable(R.drawable.quote_green));
            chartIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_chart_white));
            tradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_trades));
            nettradeIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_nettrade));
            nettradeIv.setColorFilter(getResources().getColor(R.color.tab_select_color));
            accountsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_accounts));
            historyIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_history));
            newsIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_footer_news));
            mailIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_mail_white));

            quotesTv.setTextColor(getResources().getColor(R.color.tab_unselect_color));
            chartTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            tradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            nettradeTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            accountsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            historyTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            newsTv.setTextColor(getResources().getColor(R.color.tab_select_color));
            mailTv.setTextColor(getResources().getColor(R.color.tab_select_color));
        }
    }
}

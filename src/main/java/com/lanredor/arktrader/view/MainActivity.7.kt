package com.lanredor.arktrader.view

import android.view.View
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.model.User
import com.lanredor.arktrader.data.repository.FSRepository
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.databinding.AccountSummaryBinding
import com.lanredor.arktrader.interfaces.TermsClickListener
import java.util.Observer

class MainActivity : BaseActivity(), View.OnClickListener, Observer, TermsClickListener {

    private lateinit var summaryBinding: AccountSummaryBinding


    // Fills the account summary panel with labels and figures for the current account,
    // or with "N/A" when there is no account id.
    fun fillAccountSummary() {

        // Если комиссия считается премией, меняем подписи.
        if (ServersRepository.getCurrentServer().commissionAsPremium) {
            // These premium labels can be overwritten further down whenever an account with a
            // currency sign is found. They remain on screen only when no such account is found.
            summaryBinding.lblEquity.setText(getString(R.string.summary_value));
            summaryBinding.lblFreeMargin.setText(getString(R.string.summary_free_value));
            summaryBinding.lblUsedMargin.setText(getString(R.string.summary_used_value));
            summaryBinding.lblPl.setText(getString(R.string.summary_market_difference));
            summaryBinding.lblAccount.setText(getString(R.string.summary_user));
            summaryBinding.lblCredit.setText(getString(R.string.summary_trust));
            summaryBinding.lblMarginLevel.setText(getString(R.string.summary_value_level));
        }

        // A physical account hides every margin-related group and the free-margin and balance
        // values. Only the renamed balance label stays visible.
        if(ATraderApp.prefs.pull("isPhysical",false)) {
            summaryBinding.layoutSummary1.visibility=View.GONE
            summaryBinding.layoutSummary2.visibility=View.GONE
            summaryBinding.layoutSummary3.visibility=View.GONE
            summaryBinding.layoutSummary4.visibility=View.GONE
            // The label is built as text followed by ":" so that it matches the format of the
            // other labels.
            summaryBinding.lblBalance.text=String.format("%s%s",getString(R.string.physical_balance), ":") ;
            summaryBinding.lblFreeMargin.visibility=View.GONE
            summaryBinding.tvFreeMargin.visibility=View.GONE
            summaryBinding.tvBalance.visibility=View.GONE
        }else{
            summaryBinding.layoutSummary1.visibility=View.VISIBLE
            summaryBinding.layoutSummary2.visibility=View.VISIBLE
            summaryBinding.layoutSummary3.visibility=View.VISIBLE
            summaryBinding.layoutSummary4.visibility=View.VISIBLE
            summaryBinding.lblBalance.text=String.format("%s%s",getString(R.string.balance), ":") ;
            summaryBinding.lblFreeMargin.visibility=View.VISIBLE
            summaryBinding.tvFreeMargin.visibility=View.VISIBLE
            summaryBinding.tvBalance.visibility=View.VISIBLE
            // The expanded flag defaults to true, so groups 2 to 4 show until the user collapses
            // them. Group 1 is always visible for non-physical accounts.
            if(ATraderApp.prefs.pull("isSummaryExpanded",true)){
                summaryBinding.layoutSummary2.visibility=View.VISIBLE
                summaryBinding.layoutSummary3.visibility=View.VISIBLE
                summaryBinding.layoutSummary4.visibility=View.VISIBLE
            }else{
                summaryBinding.layoutSummary2.visibility=View.GONE
                summaryBinding.layoutSummary3.visibility=View.GONE
                summaryBinding.layoutSummary4.visibility=View.GONE
            }
        }

        // An account id of zero means no account. That case falls through to the "N/A" branch
        // below.
        if (FSRepository.getMFs().getAccountId()!= 0.toLong()) {
            // Берем текущий выбранный счет, на нем заполняем валюту.
            val accountId = if ("" == AppManager.getInstance().loggedInUserId ) {
                var id: String = "";
                for (user in UserRepository.mUserList.value!!) {
                    if (user.accountId.equals(
                            ATraderApp.prefs.pull(
                                "SELECTED_ACCOUNT_ID", ""
                            )
                        )
                    ) run { id = user.accountId }
                }
                id;
            } else {
                // With a logged-in user, the account id is the one from FSRepository, shown as a
                // decimal string.
                FSRepository.getMFs().getAccountId().toString()
            }

            // findLast picks the last account with a matching id if the list holds duplicates.
            // When no account matches, user is null, and the label block below is skipped. The
            // labels then keep whatever text they had before.
            val user: User? = UserRepository.getAccounts().findLast { it.accountId == accountId }

            if (user != null) {
                if (user.currencySign.isNotEmpty()) {
                    summaryBinding.lblBalance.text =
                        labelWithSign(getString(R.string.balance), user.currencySign)
                    summaryBinding.lblTotal.text =
                        labelWithSign(getString(R.string.total_values), user.currencySign)
                    summaryBinding.lblCredit.text =
                        labelWithSign(getString(R.string.credit), user.currencySign)
                    summaryBinding.lblEquity.text =
                        labelWithSign(getString(R.string.equity), user.currencySign)
                    summaryBinding.lblFreeMargin.text =
                        labelWithSign(getString(R.string.free_margin), user.currencySign)
                    summaryBinding.lblUsedMargin.text =
                        labelWithSign(getString(R.string.used_margin), user.currencySign)
                    summaryBinding.lblAssets.text =
                        labelWithSign(getString(R.string.assets_value), user.currencySign)
                    summaryBinding.lblPl.text =
                        labelWithSign(getString(R.string.floating_pl), user.currencySign)

                    // Under commissionAsPremium, the currency-sign labels are overwritten with the
                    // "2" variants. This must run after the generic labels are set, or the generic
                    // text would win.
                    if (ServersRepository.getCurrentServer().commissionAsPremium) {
                        summaryBinding.lblEquity.text =
                            labelWithSign(getString(R.string.summary_value2), user.currencySign)
                        summaryBinding.lblFreeMargin.text =
                            labelWithSign(getString(R.string.summary_free_value2), user.currencySign)
                        summaryBinding.lblUsedMargin.text =
                            labelWithSign(getString(R.string.summary_used_value2), user.currencySign)
                        summaryBinding.lblPl.text =
                            labelWithSign(
                                getString(R.string.summary_market_difference2),
                                user.currencySign
                            )
                        summaryBinding.lblAccount.text =
                            labelWithSign(getString(R.string.summary_user2), user.currencySign)
                        summaryBinding.lblCredit.text =
                            labelWithSign(getString(R.string.summary_trust2), user.currencySign)
                        summaryBinding.lblMarginLevel.text = labelWithSign(
                            getString(R.string.summary_value_level2),
                            user.currencySign
                        )
                    }

                } else {
                    // Without a currency sign, each label is the plain text plus ":". This matches
                    // the format used for lblBalance above, so "Balance" becomes "Balance:".
                    summaryBinding.lblBalance.text = "${getString(R.string.balance)}:"
                    summaryBinding.lblTotal.text = "${getString(R.string.total_values)}:"
                    summaryBinding.lblCredit.text = "${getString(R.string.credit)}:"
                    summaryBinding.lblEquity.text = "${getString(R.string.equity)}:"
                    summaryBinding.lblFreeMargin.text = "${getString(R.string.free_margin)}:"
                    summaryBinding.lblUsedMargin.text = "${getString(R.string.used_margin)}:"
                    summaryBinding.lblAssets.text = "${getString(R.string.assets_value)}:"
                    summaryBinding.lblPl.text = "${getString(R.string.floating_pl)}:"

                }
            }


            // The physical/standard split here follows currentUser().isPhysical, but the layout
            // above follows the "isPhysical" preference. If these two disagree, figures are
            // written into hidden views or the views are left unfilled.
            if(AppManager.getInstance().currentUser().isPhysical) {
                fillPhysicalAccountSummary(user,accountId)
            }else {
                // With no matching user, the prefix renders as the literal text "null" followed by
                // the id.
                summaryBinding.tvAccount.text = "${user?.accountIdPrefix}$accountId"
                summaryBinding.tvUsedMargin.text =
                    AppManager.getInstance().formatSummaryMoney(FSRepository.getMFs().usedMargin)
                summaryBinding.tvBalance.text =
                    AppManager.getInstance().formatSummaryMoney(FSRepository.getMFs().balance)
                summaryBinding.tvPl.text =
                    AppManager.getInstance().formatSummaryMoney(FSRepository.getMFs().totalPL)
                summaryBinding.tvTotalValue.text =
                    AppManager.getInstance().formatSummaryMoney(FSRepository.getMFs().totalValues)
                summaryBinding.tvAssets.text =
                    AppManager.getInstance().formatSummaryMoney(FSRepository.getMFs().assetsValue)
                summaryBinding.tvFreeMargin.text =
                    AppManager.getInstance().formatSummaryMoney(FSRepository.getMFs().freeMargin)
                summaryBinding.tvEquity.text =
                    AppManager.getInstance().formatSummaryMoney(FSRepository.getMFs().equity)
                summaryBinding.tvMarginLevel.text =
                    AppManager.getInstance()
                        .formatSummaryValue(FSRepository.getMFs().getMarginLevel()) + "%"
                summaryBinding.tvCredit.text =
                    AppManager.getInstance().formatSummaryMoney(FSRepository.getMFs().credit)

                // A margin level below 100.0 is drawn in red, and 100.0 or above is drawn in blue.
                // The level is shown with a "%" suffix, so 85 appears as "85%" in red.
                if (FSRepository.getMFs().getMarginLevel() < 100.0) {
                    setMarginColor(resources.getColor(R.color.color_red_200))
                } else {
                    setMarginColor(resources.getColor(R.color.color_blue_200))
                }
            }

        } else {
            // Идентификатор счета равен нулю
            summaryBinding.tvAccount.text = "N/A"
            // Every value view gets "N/A" so that no figures from a previously shown account are
            // left on screen. The labels are not reset here.
            summaryBinding.tvUsedMargin.text = "N/A"
            summaryBinding.tvBalance.text = "N/A"
            summaryBinding.tvPl.text = "N/A"
            summaryBinding.tvTotalValue.text = "N/A"
            summaryBinding.tvAssets.text = "N/A"
            summaryBinding.tvFreeMargin.text = "N/A"
            summaryBinding.tvEquity.text = "N/A"
            summaryBinding.tvMarginLevel.text = "N/A"
            summaryBinding.tvCredit.text = "N/A"
        }
    }



}

/*
 * Wraps the account_summary layout so callers reach its views through typed fields instead of
 * repeated lookups. The inflate overloads build the view tree from the layout resource and hand it
 * to bind. bind resolves twenty-five child views by resource id in a fixed order and passes them,
 * with the root, to the private constructor. A binding is returned only when every lookup
 * succeeds; otherwise bind throws, naming the first id it could not find. Fields are final, so a
 * binding never changes after it is built.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Class generated to bind with the account_summary layout file.
 */
public final class AccountSummaryBinding implements ViewBinding {

    /**
     * Root of the bound tree, cast from the View given to bind; if the layout's root is not a
     * LinearLayout, bind fails with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The five ConstraintLayout containers found by the layout_summary0 to layout_summary4 ids.
     * Like every public view field here, each is non-null once built, because bind refuses to
     * create a binding while any of them is missing.
     */
    @NonNull
    public final ConstraintLayout layoutSummary0;

    @NonNull
    public final ConstraintLayout layoutSummary1;

    @NonNull
    public final ConstraintLayout layoutSummary2;

    @NonNull
    public final ConstraintLayout layoutSummary3;

    @NonNull
    public final ConstraintLayout layoutSummary4;

    /**
     * Each lbl and tv TextView field holds the view bind found under the id with the matching
     * name, for example lblFreeMargin from lbl_freeMargin and tvTotalValue from tv_totalValue.
     */
    @NonNull
    public final TextView lblAccount;

    @NonNull
    public final TextView lblAssets;

    @NonNull
    public final TextView lblBalance;

    @NonNull
    public final TextView lblCredit;

    @NonNull
    public final TextView lblEquity;

    @NonNull
    public final TextView lblFreeMargin;

    @NonNull
    public final TextView lblMarginLevel;

    @NonNull
    public final TextView lblPl;

    @NonNull
    public final TextView lblTotal;

    @NonNull
    public final TextView lblUsedMargin;

    @NonNull
    public final TextView tvAccount;

    @NonNull
    public final TextView tvAssets;

    @NonNull
    public final TextView tvBalance;

    @NonNull
    public final TextView tvCredit;

    @NonNull
    public final TextView tvEquity;

    @NonNull
    public final TextView tvFreeMargin;

    @NonNull
    public final TextView tvMarginLevel;

    @NonNull
    public final TextView tvPl;

    @NonNull
    public final TextView tvTotalValue;

    @NonNull
    public final TextView tvUsedMargin;

    /**
     * Private, so bind is the only way to create a binding, which keeps the rule that every view
     * was null-checked before being stored.
     */
    private AccountSummaryBinding(@NonNull LinearLayout rootView,
                              @NonNull ConstraintLayout layoutSummary0,
                              @NonNull ConstraintLayout layoutSummary1,
                              @NonNull ConstraintLayout layoutSummary2,
                              @NonNull ConstraintLayout layoutSummary3,
                              @NonNull ConstraintLayout layoutSummary4,
                              @NonNull TextView lblAccount,
                              @NonNull TextView lblAssets,
                              @NonNull TextView lblBalance,
                              @NonNull TextView lblCredit,
                              @NonNull TextView lblEquity,
                              @NonNull TextView lblFreeMargin,
                              @NonNull TextView lblMarginLevel,
                              @NonNull TextView lblPl,
                              @NonNull TextView lblTotal,
                              @NonNull TextView lblUsedMargin,
                              @NonNull TextView tvAccount,
                              @NonNull TextView tvAssets,
                              @NonNull TextView tvBalance,
                              @NonNull TextView tvCredit,
                              @NonNull TextView tvEquity,
                              @NonNull TextView tvFreeMargin,
                              @NonNull TextView tvMarginLevel,
                              @NonNull TextView tvPl,
                              @NonNull TextView tvTotalValue,
                              @NonNull TextView tvUsedMargin) {
        this.rootView = rootView;
        this.layoutSummary0 = layoutSummary0;
        this.layoutSummary1 = layoutSummary1;
        this.layoutSummary2 = layoutSummary2;
        this.layoutSummary3 = layoutSummary3;
        this.layoutSummary4 = layoutSummary4;
        this.lblAccount = lblAccount;
        this.lblAssets = lblAssets;
        this.lblBalance = lblBalance;
        this.lblCredit = lblCredit;
        this.lblEquity = lblEquity;
        this.lblFreeMargin = lblFreeMargin;
        this.lblMarginLevel = lblMarginLevel;
        this.lblPl = lblPl;
        this.lblTotal = lblTotal;
        this.lblUsedMargin = lblUsedMargin;
        this.tvAccount = tvAccount;
        this.tvAssets = tvAssets;
        this.tvBalance = tvBalance;
        this.tvCredit = tvCredit;
        this.tvEquity = tvEquity;
        this.tvFreeMargin = tvFreeMargin;
        this.tvMarginLevel = tvMarginLevel;
        this.tvPl = tvPl;
        this.tvTotalValue = tvTotalValue;
        this.tvUsedMargin = tvUsedMargin;
    }

    /**
     * Returns the same root passed to bind, typed as LinearLayout so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout parameters are not resolved against any
     * container, and the caller must attach the result itself.
     */
    @NonNull
    public static AccountSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountSummaryBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes attachToRoot as false even when a parent is given. The parent still supplies the
        // root's layout params, but the inflater returns the root itself rather than the parent it
        // would return when attaching.
        View root = inflater.inflate(R.layout.account_summary, parent, false);
        // Attaching is done here by hand after inflation; a true attachToParent requires a
        // non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Delegates the lookups to bind, so inflating and binding an existing view give the same
        // result and the same failure.
        return bind(root);
    }

    @NonNull
    public static AccountSummaryBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress. It is assigned before each lookup so that, after
        // a break, it still names the view that was missing.
        int id;
        // This labeled block acts as a forward jump. Any failed lookup breaks out to the error
        // code below, while full success returns from inside the block, so the code after it runs
        // only on failure.
        missingId: {
            id = R.id.layout_summary0;
            // ViewBindings.findChildViewById searches the root's children for the id and returns
            // null when nothing matches; the result is assigned straight to the expected view
            // type.
            ConstraintLayout layoutSummary0 = ViewBindings.findChildViewById(rootView, id);
            if (layoutSummary0 == null) {
                break missingId;
            }

            id = R.id.layout_summary1;
            ConstraintLayout layoutSummary1 = ViewBindings.findChildViewById(rootView, id);
            if (layoutSummary1 == null) {
                break missingId;
            }

            id = R.id.layout_summary2;
            ConstraintLayout layoutSummary2 = ViewBindings.findChildViewById(rootView, id);
            if (layoutSummary2 == null) {
                break missingId;
            }

            id = R.id.layout_summary3;
            ConstraintLayout layoutSummary3 = ViewBindings.findChildViewById(rootView, id);
            if (layoutSummary3 == null) {
                break missingId;
            }

            id = R.id.layout_summary4;
            ConstraintLayout layoutSummary4 = ViewBindings.findChildViewById(rootView, id);
            if (layoutSummary4 == null) {
                break missingId;
            }

            id = R.id.lbl_account;
            TextView lblAccount = ViewBindings.findChildViewById(rootView, id);
            if (lblAccount == null) {
                break missingId;
            }

            id = R.id.lbl_assets;
            TextView lblAssets = ViewBindings.findChildViewById(rootView, id);
            if (lblAssets == null) {
                break missingId;
            }

            id = R.id.lbl_balance;
            TextView lblBalance = ViewBindings.findChildViewById(rootView, id);
            if (lblBalance == null) {
                break missingId;
            }

            id = R.id.lbl_credit;
            TextView lblCredit = ViewBindings.findChildViewById(rootView, id);
            if (lblCredit == null) {
                break missingId;
            }

            id = R.id.lbl_equity;
            TextView lblEquity = ViewBindings.findChildViewById(rootView, id);
            if (lblEquity == null) {
                break missingId;
            }

            id = R.id.lbl_freeMargin;
            TextView lblFreeMargin = ViewBindings.findChildViewById(rootView, id);
            if (lblFreeMargin == null) {
                break missingId;
            }

            id = R.id.lbl_marginLevel;
            TextView lblMarginLevel = ViewBindings.findChildViewById(rootView, id);
            if (lblMarginLevel == null) {
                break missingId;
            }

            id = R.id.lbl_pl;
            TextView lblPl = ViewBindings.findChildViewById(rootView, id);
            if (lblPl == null) {
                break missingId;
            }

            id = R.id.lbl_total;
            TextView lblTotal = ViewBindings.findChildViewById(rootView, id);
            if (lblTotal == null) {
                break missingId;
            }

            id = R.id.lbl_usedMargin;
            TextView lblUsedMargin = ViewBindings.findChildViewById(rootView, id);
            if (lblUsedMargin == null) {
                break missingId;
            }

            // Lookups run in this fixed order, so only the first missing view is reported. Suppose
            // tv_credit were absent: every lbl_ lookup and tv_account, tv_assets and tv_balance
            // would succeed. id would then be set to R.id.tv_credit and the null check would
            // break. The message would name tv_credit even if later ids were also absent.
            id = R.id.tv_account;
            TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvAccount == null) {
                break missingId;
            }

            id = R.id.tv_assets;
            TextView tvAssets = ViewBindings.findChildViewById(rootView, id);
            if (tvAssets == null) {
                break missingId;
            }

            id = R.id.tv_balance;
            TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
            if (tvBalance == null) {
                break missingId;
            }

            id = R.id.tv_credit;
            TextView tvCredit = ViewBindings.findChildViewById(rootView, id);
            if (tvCredit == null) {
                break missingId;
            }

            id = R.id.tv_equity;
            TextView tvEquity = ViewBindings.findChildViewById(rootView, id);
            if (tvEquity == null) {
                break missingId;
            }

            id = R.id.tv_freeMargin;
            TextView tvFreeMargin = ViewBindings.findChildViewById(rootView, id);
            if (tvFreeMargin == null) {
                break missingId;
            }

            id = R.id.tv_marginLevel;
            TextView tvMarginLevel = ViewBindings.findChildViewById(rootView, id);
            if (tvMarginLevel == null) {
                break missingId;
            }

            id = R.id.tv_pl;
            TextView tvPl = ViewBindings.findChildViewById(rootView, id);
            if (tvPl == null) {
                break missingId;
            }

            id = R.id.tv_totalValue;
            TextView tvTotalValue = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalValue == null) {
                break missingId;
            }

            id = R.id.tv_usedMargin;
            TextView tvUsedMargin = ViewBindings.findChildViewById(rootView, id);
            if (tvUsedMargin == null) {
                break missingId;
            }

            // Reached only when all twenty-five lookups returned views.
            return new AccountSummaryBinding((LinearLayout) rootView, layoutSummary0, layoutSummary1,
                    layoutSummary2, layoutSummary3, layoutSummary4, lblAccount, lblAssets, lblBalance,
                    lblCredit, lblEquity, lblFreeMargin, lblMarginLevel, lblPl, lblTotal, lblUsedMargin,
                    tvAccount, tvAssets, tvBalance, tvCredit, tvEquity, tvFreeMargin, tvMarginLevel, tvPl,
                    tvTotalValue, tvUsedMargin);
        }
        // getResourceName turns the numeric id into its full resource name (package, type and
        // entry) for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, so callers never receive a binding with unset fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

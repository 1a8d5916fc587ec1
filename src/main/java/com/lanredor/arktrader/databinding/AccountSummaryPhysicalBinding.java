/*
 * Wraps the account_summary_physical layout, exposing four TextViews and the LinearLayout root.
 * inflate builds the tree and passes it to bind. bind looks up lbl_account, lbl_balance,
 * tv_account and tv_balance in that order and returns a binding only when all four exist.
 * Otherwise it throws, naming the first missing id.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanredor.arktrader.R;

/**
 * Class generated to bind with the account_summary_physical layout file.
 */
public final class AccountSummaryPhysicalBinding implements ViewBinding {

    /**
     * Root given to bind, cast to LinearLayout; any other root type makes bind throw
     * ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView lblAccount;

    @NonNull
    public final TextView lblBalance;

    @NonNull
    public final TextView tvAccount;

    @NonNull
    public final TextView tvBalance;

    private AccountSummaryPhysicalBinding(@NonNull LinearLayout rootView,
                              @NonNull TextView lblAccount,
                              @NonNull TextView lblBalance,
                              @NonNull TextView tvAccount,
                              @NonNull TextView tvBalance) {
        this.rootView = rootView;
        this.lblAccount = lblAccount;
        this.lblBalance = lblBalance;
        this.tvAccount = tvAccount;
        this.tvBalance = tvBalance;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountSummaryPhysicalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountSummaryPhysicalBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attaching, when requested, happens on the
        // next lines and needs a non-null parent.
        View root = inflater.inflate(R.layout.account_summary_physical, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountSummaryPhysicalBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still set to the missing view's id.
        // Success returns from inside, so the lines after the block run only on failure.
        missingId: {
            id = R.id.lbl_account;
            TextView lblAccount = ViewBindings.findChildViewById(rootView, id);
            if (lblAccount == null) {
                break missingId;
            }

            id = R.id.lbl_balance;
            TextView lblBalance = ViewBindings.findChildViewById(rootView, id);
            if (lblBalance == null) {
                break missingId;
            }

            id = R.id.tv_account;
            TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvAccount == null) {
                break missingId;
            }

            id = R.id.tv_balance;
            TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
            if (tvBalance == null) {
                break missingId;
            }

            // Reached only after all four lookups succeed, so every stored field is non-null.
            return new AccountSummaryPhysicalBinding((LinearLayout) rootView, lblAccount, lblBalance,
                    tvAccount, tvBalance);
        }
        // Resolves the id to its resource name for the exception message. For example, if
        // lbl_account and lbl_balance were found but tv_account was not, the message names
        // tv_account.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Shows the trading details of one symbol, chosen by the "SymbolId" extra of the launching intent.
 * onCreate finds the row and text views, picks the commission label wording and paints the rows in
 * night or day colors read from shared preferences. It then calls populateViewForOrientation to
 * fill in the values. That method applies the user's language to the resources, rebuilds
 * DataModel's symbol and currency-policy data from the repositories, picks the symbol and its
 * policy, and writes the formatted numbers into the views. onConfigurationChanged calls it again
 * so the values are refilled after a configuration change that the activity handles itself.
 */
package com.lanredor.arktrader;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanredor.arktrader.data.repository.CurrencyPolicyRepository;
import com.lanredor.arktrader.data.repository.SymbolsRepository;
import com.lanredor.arktrader.model.CurrencyPolicyDetailsData;
import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.Symbol;
import com.lanredor.arktrader.preferences.UserPreferences;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*******************************************************************************
 * CLASS NAME : DetailsActivity DESCRIPTION : DetailsActivity class is used for
 * showing detailed information of the selected symbol. EXTENDS : Activity
 *******************************************************************************
 */
public class DetailsActivity extends Activity {

    /**
     * The ll fields are row containers whose backgrounds follow night mode; the tv fields are
     * labels and value views that are recolored in onCreate and filled in
     * populateViewForOrientation.
     */
    private LinearLayout llOpenCommission, llClosedCommission, llTitle;
    private TextView tvlableSybol;
    private TextView tvSize, tvClosedCommission, tv_limit_offset;
    private TextView tvOpenCommission, tv_spread, tv_m_Amount, tv_stop_offset, tv_ref_symbol;
    private TextView tvspread;
    private TextView tvLOffset, tv_symbol_factor, tv_min_amount_per_deal;
    private TextView tvAmount;
    private TextView tvs_ExpiryDate, tv_expiry_date;
    private TextView tvs_Offset;
    private TextView tvs_MaxQuantity, tv_max_quantity;
    private TextView tv_open_commission, tv_symbol_name;
    private TextView tv_closed_commission, tv_pip_location, tv_max_amount_per_deal;
    private TextView tvDigit,tv_description;
    private ScrollView svMain;
    /**
     * Id of the shown symbol, read as text from the intent extra each time the views are filled.
     */
    private String mSymbolId;
    /**
     * The symbol found by that id; it is set only in populateViewForOrientation.
     */
    private Symbol mSymbol = null;
    private LinearLayout llspread, llsymbol_factor, llDescription;
    private LinearLayout llexpirydate, llstopoffset, llRefSymbol, llMaxQuantity;
    private LinearLayout llDigits, llOffset, llMaxamount, llMinAount;

    /**
     * OnCreate method of DetailsActivity.
     *
     * @param savedInstanceState
     *            Instance of Bundle
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_details);

        if (UserPreferences.getInstance().isAllowLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        // Initialize TextView
        llTitle = (LinearLayout) findViewById(R.id.llTitle);
        svMain = (ScrollView) findViewById(R.id.svMain);
        llspread = (LinearLayout) findViewById(R.id.llspread);
        llsymbol_factor = (LinearLayout) findViewById(R.id.llsymbol_factor);
        llOpenCommission = (LinearLayout) findViewById(R.id.llOpenCommission);
        llClosedCommission = (LinearLayout) findViewById(R.id.llClosedCommission);
        llDigits = (LinearLayout) findViewById(R.id.llDigits);
        llOffset = (LinearLayout) findViewById(R.id.llOffset);
        llMaxamount = (LinearLayout) findViewById(R.id.llMaxamount);
        llMinAount = (LinearLayout) findViewById(R.id.llMinAount);
        llexpirydate = (LinearLayout) findViewById(R.id.llexpirydate);
        llstopoffset = (LinearLayout) findViewById(R.id.llstopoffset);
        llRefSymbol = (LinearLayout) findViewById(R.id.llRefSymbol);
        llMaxQuantity = (LinearLayout) findViewById(R.id.llMaxQuantity);
        llDescription = (LinearLayout) findViewById(R.id.llDescription);

        tvspread = (TextView) findViewById(R.id.tvspread);
        tv_spread = (TextView) findViewById(R.id.tv_spread);
        tvSize = (TextView) findViewById(R.id.tvSize);
        tvDigit = (TextView) findViewById(R.id.tvDigit);
        tvOpenCommission = (TextView) findViewById(R.id.tvOpenCommission);
        tvClosedCommission = (TextView) findViewById(R.id.tvClosedCommission);
        tv_m_Amount = (TextView) findViewById(R.id.tv_m_Amount);
        tvs_ExpiryDate = (TextView) findViewById(R.id.tvs_ExpiryDate);
        tvs_MaxQuantity = (TextView) findViewById(R.id.tvs_MaxQuantity);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        tvLOffset = (TextView) findViewById(R.id.tvLOffset);
        tvs_Offset = (TextView) findViewById(R.id.tvs_Offset);
        tv_limit_offset = (TextView) findViewById(R.id.tv_limit_offset);
        tv_symbol_factor = (TextView) findViewById(R.id.tv_symbol_factor);
        tv_open_commission = (TextView) findViewById(R.id.tv_open_commission);
        tv_closed_commission = (TextView) findViewById(R.id.tv_closed_commission);
        tvlableSybol = (TextView) findViewById(R.id.tvlableSybol);
        tv_pip_location = (TextView) findViewById(R.id.tv_pip_location);
        tv_max_amount_per_deal = (TextView) findViewById(R.id.tv_max_amount_per_deal);
        tv_min_amount_per_deal = (TextView) findViewById(R.id.tv_min_amount_per_deal);
        tv_expiry_date = (TextView) findViewById(R.id.tv_expiry_date);
        tv_max_quantity = (TextView) findViewById(R.id.tv_max_quantity);
        tv_description = (TextView) findViewById(R.id.tv_description);
        tv_ref_symbol = (TextView) findViewById(R.id.tv_ref_symbol);
        tv_stop_offset = (TextView) findViewById(R.id.tv_stop_offset);
        tv_symbol_name = (TextView) findViewById(R.id.tv_symbol_name);

        // When this preference is set, the two commission labels take the premium strings instead
        // of the layout's text; the values themselves are filled later either way.
        if (UserPreferences.getInstance().getSelectedServerCommissionAsPremium()) {
            tvOpenCommission.setText(getResources()
                    .getString(R.string.open_premium_no_colon));
            tvClosedCommission.setText(getResources().getString(
                    R.string.closed_premium_no_colon));
        }

        // The "isnightmode" flag from shared preferences picks one of two palettes. In night mode
        // the rows alternate between two dark shades and all text is white; otherwise the rows
        // alternate between gray_trans and white_trans and all text is black.
        if (SharedPrefsUtils.getBooleanPreference(getApplicationContext(),
                "isnightmode")) {
            llTitle.setBackgroundColor(Color.parseColor("#0A0C18"));
            llDescription.setBackgroundColor(Color.parseColor("#161824"));
            llspread.setBackgroundColor(Color.parseColor("#0A0C18"));
            llsymbol_factor.setBackgroundColor(Color.parseColor("#161824"));
            llOpenCommission.setBackgroundColor(Color.parseColor("#0A0C18"));
            llClosedCommission.setBackgroundColor(Color.parseColor("#0A0C18"));
            llDigits.setBackgroundColor(Color.parseColor("#161824"));
            llMaxamount.setBackgroundColor(Color.parseColor("#0A0C18"));
            llMinAount.setBackgroundColor(Color.parseColor("#161824"));
            llOffset.setBackgroundColor(Color.parseColor("#0A0C18"));
            llstopoffset.setBackgroundColor(Color.parseColor("#161824"));
            llRefSymbol.setBackgroundColor(Color.parseColor("#0A0C18"));
            llexpirydate.setBackgroundColor(Color.parseColor("#161824"));
            llMaxQuantity.setBackgroundColor(Color.parseColor("#0A0C18"));

            int colorwhite = Color.parseColor("#ffffff");
            tvspread.setTextColor(colorwhite);
            tv_spread.setTextColor(colorwhite);
            tv_symbol_name.setTextColor(colorwhite);
            tvSize.setTextColor(colorwhite);
            tv_symbol_factor.setTextColor(colorwhite);
            tvOpenCommission.setTextColor(colorwhite);
            tvClosedCommission.setTextColor(colorwhite);
            tv_open_commission.setTextColor(colorwhite);
            tv_closed_commission.setTextColor(colorwhite);
            tvDigit.setTextColor(colorwhite);
            tv_pip_location.setTextColor(colorwhite);
            tv_m_Amount.setTextColor(colorwhite);
            tv_max_amount_per_deal.setTextColor(colorwhite);
            tv_expiry_date.setTextColor(colorwhite);
            tv_max_quantity.setTextColor(colorwhite);
            tv_description.setTextColor(colorwhite);
            tvs_ExpiryDate.setTextColor(colorwhite);
            tvs_MaxQuantity.setTextColor(colorwhite);
            tvAmount.setTextColor(colorwhite);
            tv_min_amount_per_deal.setTextColor(colorwhite);
            tvLOffset.setTextColor(colorwhite);
            tv_open_commission.setTextColor(colorwhite);
            tv_closed_commission.setTextColor(colorwhite);
            tv_limit_offset.setTextColor(colorwhite);
            tvs_Offset.setTextColor(colorwhite);
            tvLOffset.setTextColor(colorwhite);
            tv_stop_offset.setTextColor(colorwhite);
            tvlableSybol.setTextColor(colorwhite);
            tv_ref_symbol.setTextColor(colorwhite);
        } else {

            llTitle.setBackgroundColor(getResources().getColor(R.color.gray_trans));
            llDescription.setBackgroundColor(getResources().getColor(R.color.white_trans));
            llspread.setBackgroundColor(getResources().getColor(R.color.gray_trans));
            llsymbol_factor.setBackgroundColor(getResources().getColor(R.color.white_trans));
            llOpenCommission.setBackgroundColor(getResources().getColor(R.color.gray_trans));
            llClosedCommission.setBackgroundColor(getResources().getColor(R.color.gray_trans));
            llDigits.setBackgroundColor(getResources().getColor(R.color.white_trans));
            llMaxamount.setBackgroundColor(getResources().getColor(R.color.gray_trans));
            llMinAount.setBackgroundColor(getResources().getColor(R.color.white_trans));
            llOffset.setBackgroundColor(getResources().getColor(R.color.gray_trans));
            llstopoffset.setBackgroundColor(getResources().getColor(R.color.white_trans));
            llRefSymbol.setBackgroundColor(getResources().getColor(R.color.gray_trans));
            llexpirydate.setBackgroundColor(getResources().getColor(R.color.white_trans));
            llMaxQuantity.setBackgroundColor(getResources().getColor(R.color.gray_trans));

            int colorBlack = Color.parseColor("#000000");
            tv_symbol_name.setTextColor(colorBlack);
            tvspread.setTextColor(colorBlack);
            tv_spread.setTextColor(colorBlack);
            tvSize.setTextColor(colorBlack);
            tv_symbol_factor.setTextColor(colorBlack);
            tvOpenCommission.setTextColor(colorBlack);
            tvClosedCommission.setTextColor(colorBlack);
            tv_open_commission.setTextColor(colorBlack);
            tv_closed_commission.setTextColor(colorBlack);
            tvDigit.setTextColor(colorBlack);
            tv_pip_location.setTextColor(colorBlack);
            tv_m_Amount.setTextColor(colorBlack);
            tv_max_amount_per_deal.setTextColor(colorBlack);
            tv_expiry_date.setTextColor(colorBlack);
            tv_max_quantity.setTextColor(colorBlack);
            tv_description.setTextColor(colorBlack);
            tvs_ExpiryDate.setTextColor(colorBlack);
            tvs_MaxQuantity.setTextColor(colorBlack);
            tvAmount.setTextColor(colorBlack);
            tv_min_amount_per_deal.setTextColor(colorBlack);
            tvLOffset.setTextColor(colorBlack);
            tv_open_commission.setTextColor(colorBlack);
            tv_closed_commission.setTextColor(colorBlack);
            tv_limit_offset.setTextColor(colorBlack);
            tvs_Offset.setTextColor(colorBlack);
            tvLOffset.setTextColor(colorBlack);
            tv_stop_offset.setTextColor(colorBlack);
            tvlableSybol.setTextColor(colorBlack);
            tv_ref_symbol.setTextColor(colorBlack);
        }

        // Values are filled after the colors are set; the fill method only sets text and gravity,
        // so the colors chosen here stay in place.
        populateViewForOrientation();

        // The scroll view behind the rows gets its own background: dark in night mode, light gray
        // otherwise.
        if (SharedPrefsUtils.getBooleanPreference(getApplicationContext(),
                "isnightmode")) {
            svMain.setBackgroundColor(Color.parseColor("#161824"));
        } else {
            svMain.setBackgroundColor(Color.parseColor("#F0F0F0"));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the Global screen setting is reapplied after
        // each pause.
        Global.setAlwaysOnAndFullScreen(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only for changes the activity declares it handles, and then the
        // activity is not recreated; refilling reapplies the selected language and reformats every
        // number.
        super.onConfigurationChanged(newConfig);
        populateViewForOrientation();

        // No new layout is set here, so these lookups return the same views as in onCreate, and
        // the colors set there stay as they were.
        llspread = (LinearLayout) findViewById(R.id.llspread);
        llsymbol_factor = (LinearLayout) findViewById(R.id.llsymbol_factor);
        llOpenCommission = (LinearLayout) findViewById(R.id.llOpenCommission);
        llClosedCommission = (LinearLayout) findViewById(R.id.llClosedCommission);
        llDigits = (LinearLayout) findViewById(R.id.llDigits);
        llRefSymbol = (LinearLayout) findViewById(R.id.llRefSymbol);

        tvspread = (TextView) findViewById(R.id.tvspread);
        tvSize = (TextView) findViewById(R.id.tvSize);
        tvDigit = (TextView) findViewById(R.id.tvDigit);
        tvOpenCommission = (TextView) findViewById(R.id.tvOpenCommission);
        tvClosedCommission = (TextView) findViewById(R.id.tvClosedCommission);
        tvDigit = (TextView) findViewById(R.id.tvDigit);
        tv_m_Amount = (TextView) findViewById(R.id.tv_m_Amount);
        tvs_ExpiryDate = (TextView) findViewById(R.id.tvs_ExpiryDate);
        tvs_MaxQuantity = (TextView) findViewById(R.id.tvs_MaxQuantity);
        tvLOffset = (TextView) findViewById(R.id.tvLOffset);
        tvs_Offset = (TextView) findViewById(R.id.tvlableSybol);
        tvs_Offset = (TextView) findViewById(R.id.tvs_Offset);
    }

    /**
     * populateViewForOrientation method gets the selected symbol's info for the
     * detail view. This method is used for update TextView.
     */
    private void populateViewForOrientation() {

        Locale myLocale;
        String language = UserPreferences.getInstance().getSelectedLanguage();
        // If the saved language is empty, the device locale stays. Otherwise the base resources
        // switch to that language, which affects strings read later such as details_source. A null
        // language throws here, outside the try blocks.
        if (language.length() > 0) {
            Configuration config = getBaseContext().getResources()
                    .getConfiguration();
            String lang = language;
            myLocale = new Locale(lang);
            config.setLocale(myLocale);

            getBaseContext()
                    .getResources()
                    .updateConfiguration(
                            config,
                            getBaseContext().getResources()
                                    .getDisplayMetrics());
        }

        // The value views are looked up again so this method also works when called from
        // onConfigurationChanged.
        tv_symbol_name = (TextView) findViewById(R.id.tv_symbol_name);
        tv_ref_symbol = (TextView) findViewById(R.id.tv_ref_symbol);
        tv_symbol_factor = (TextView) findViewById(R.id.tv_symbol_factor);
        tv_max_amount_per_deal = (TextView) findViewById(R.id.tv_max_amount_per_deal);
        tv_min_amount_per_deal = (TextView) findViewById(R.id.tv_min_amount_per_deal);
        tv_expiry_date = (TextView) findViewById(R.id.tv_expiry_date);
        tv_max_quantity = (TextView) findViewById(R.id.tv_max_quantity);
        tv_description = (TextView) findViewById(R.id.tv_description);
        tv_open_commission = (TextView) findViewById(R.id.tv_open_commission);
        tv_closed_commission = (TextView) findViewById(R.id.tv_closed_commission);

        tv_limit_offset = (TextView) findViewById(R.id.tv_limit_offset);
        tv_stop_offset = (TextView) findViewById(R.id.tv_stop_offset);
        tv_pip_location = (TextView) findViewById(R.id.tv_pip_location);
        tv_spread = (TextView) findViewById(R.id.tv_spread);
        tv_m_Amount = (TextView) findViewById(R.id.tv_m_Amount);

        tvs_ExpiryDate = (TextView) findViewById(R.id.tvs_ExpiryDate);
        tvs_MaxQuantity = (TextView) findViewById(R.id.tvs_MaxQuantity);
        tv_spread = (TextView) findViewById(R.id.tv_spread);

        // The launching intent must carry a "SymbolId" extra (the program passes a number). This
        // line and the lookups of the symbol and its policy run outside the try block below, so a
        // missing extra or an unknown symbol throws out of the method.
        mSymbolId = String.valueOf(getIntent().getExtras().get("SymbolId"));

        // The program keeps the symbols and their currency policies (SymbolsRepository,
        // CurrencyPolicyRepository); DataModel reads them as the server's JSON lists.
        try {
            // Each call serializes a repository list with Gson into a JSON array, wraps it under
            // the "data" key and hands it to DataModel, so the symbol and policy data are rebuilt
            // every time this method runs. On a JSONException the trace is printed and DataModel
            // keeps whatever it held before.
            Gson gson = new Gson();
            DataModel.getInstance().getAllCurrencySymbols(new JSONObject().put("data", new JSONArray(gson.toJson(SymbolsRepository.INSTANCE.getSymbolsList()))));
            DataModel.getInstance().addCurrencyPolicy(new JSONObject().put("data", new JSONArray(gson.toJson(CurrencyPolicyRepository.INSTANCE.getMCurrencyPolicyList()))));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mSymbol = DataModel.getInstance().getSymbolById(mSymbolId);

        // The policy attached to the symbol wins; if it has none, the one stored in DataModel's
        // currencyPolicyHash under the symbol's id is used. If both are missing, the value stays
        // null and the first read of it inside the try throws.
        CurrencyPolicyDetailsData currencyPolicyDetailsData = mSymbol.getCurrencyPolicyDetailsData();

        if (currencyPolicyDetailsData == null) {
            currencyPolicyDetailsData = DataModel.getInstance().currencyPolicyHash.get(mSymbol.getId());

        }

        // Only NullPointerException is caught. A null getter stops filling at that step, and views
        // not yet reached keep the text they had. A string that Double.parseDouble can't read
        // throws out of the method.
        try {

            tv_symbol_name.setText(mSymbol.getSymbolName());
            // This log line reads the policy before any value is shown, so a missing policy stops
            // filling right after the symbol name.
            Log.e("getAllData==>", mSymbol.getContractSize()
                    + "==" + currencyPolicyDetailsData.getMaximumAmountPerDeal());
			// Use the reference symbol ID to look up the symbol name
			Symbol refSymbol = DataModel.getInstance().getSymbolById(mSymbol.getRefSymbolID());

			// For Arabic, the reference symbol text is aligned left.
			if (language.equalsIgnoreCase("ar"))
				tv_ref_symbol.setGravity(Gravity.LEFT);
            // A reference id of "1" shows "USD". Any other id shows the referenced symbol's name,
            // or the raw id when DataModel has no symbol with that id.
            if (mSymbol.getRefSymbolID().equalsIgnoreCase("1")) {
                tv_ref_symbol.setText("USD");
            } else {
                if (refSymbol == null) {
                    tv_ref_symbol.setText(mSymbol.getRefSymbolID());
                } else {
                    tv_ref_symbol.setText(refSymbol.getSymbolName());
                }
            }

            // The symbol's own spread further down replaces this policy spread. It remains only if
            // that later read hits a null and the catch ends the filling.
            tv_spread.setText(currencyPolicyDetailsData.getSpread());
            // Locale.US keeps the comma as group separator and the dot as decimal mark whatever
            // language is chosen, so a contract size of "100000" shows as "100,000.00".
            tv_symbol_factor.setText(String.format(Locale.US, "%,.2f",
                    Double.parseDouble(mSymbol.getContractSize())));
            // The number of decimals comes from DataModel.getValidLotsLocation(): if it yields 2,
            // the pattern becomes "%,.2f" and 1234.5 shows as "1,234.50". The same pattern is used
            // for the minimum amount and the maximum quantity.
            tv_max_amount_per_deal.setText(String.format(Locale.US, "%,."
                            + DataModel.getInstance().getValidLotsLocation() + "f",
                    currencyPolicyDetailsData.getMaximumAmountPerDeal()));
            tv_min_amount_per_deal.setText(String.format(Locale.US, "%,."
                            + DataModel.getInstance().getValidLotsLocation() + "f",
                    currencyPolicyDetailsData.getMinimumAmountPerDeal()));
            tv_max_quantity.setText(String.format(Locale.US, "%,."
                            + DataModel.getInstance().getValidLotsLocation() + "f",
                    Double.parseDouble(currencyPolicyDetailsData.getMaximumQuantity())));
            // Commissions keep four decimals, so "0.5" shows as "0.5000".
            tv_open_commission
                    .setText(String.format(Locale.US, "%,.4f",
                            Double.parseDouble(currencyPolicyDetailsData
                                    .getOpenCommissionValue())));
            tv_closed_commission
                    .setText(String.format(Locale.US, "%,.4f",
                            Double.parseDouble(currencyPolicyDetailsData
                                    .getClosedCommissionValue())));
            // Limit and stop offsets keep two decimals, so "15" shows as "15.00".
            tv_limit_offset.setText(String.format(Locale.US, "%,.2f",
                    Double.parseDouble(currencyPolicyDetailsData
                            .getLimitOffset())));
            tv_stop_offset.setText(String.format(Locale.US, "%,.2f",
                    Double.parseDouble(currencyPolicyDetailsData
                            .getStopOffset())));

            // The decimal digit count is printed as a whole number with grouping.
            tv_pip_location.setText(String.format(Locale.US, "%,d",
                    mSymbol.getDecimalDigits()));
            tv_expiry_date.setText(mSymbol.getExpiryDate());

            // Any expiry date string containing "9999" is shown as "N/A" in place of the date.
            if (mSymbol.getExpiryDate().contains("9999")) {
                tv_expiry_date.setText("N/A");
            }

            String description = mSymbol.getDescription();

            tv_description.setText(description);

            // For Arabic, the spread text is also aligned left.
            if (language.equalsIgnoreCase("ar"))
                tv_spread.setGravity(Gravity.LEFT);

            // When the symbol's spread is empty, the details_source string is shown in the
            // language applied at the top of this method; otherwise the symbol's spread is shown.
            if (mSymbol.getSpread().length() == 0) {
                tv_spread.setText(getString(R.string.details_source));
            } else {
                tv_spread.setText(mSymbol.getSpread());
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}

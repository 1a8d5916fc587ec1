/*
 * Country picker that merges two bundled JSON arrays of names into one sorted list, shows it in an
 * indexable list with a search box, and returns the tapped name. Global.countryName is read to
 * mark the current choice. A tap writes it back, sets a country_name result extra and finishes the
 * activity. Search rebuilds countryList, the list the adapter shows, from allCountryList, a copy
 * of the full list taken at load time.
 */
package com.lanredor.arktrader;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatDelegate;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanredor.arktrader.preferences.UserPreferences;
import com.lanredor.arktrader.util.IndexableListView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class SelectCountryActivity extends TopParent {
    private IndexableListView mLvCountry;
    private List<CountryListItem> countryList;
    private List<CountryListItem> allCountryList;
    private CountryBaseAdapter adapter;
    private EditText etSearch;
    RelativeLayout searchbackground;
    LinearLayout countrybackground;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The night mode is set before super.onCreate so the theme applies as this activity is
        // created; AppCompatDelegate's default mode applies to the whole process.
        if( SharedPrefsUtils. getBooleanPreference(this, "isnightmode"))
        {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

        }else
        {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country);
        if (UserPreferences.getInstance().isAllowLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        try {
            getSupportActionBar().hide();

            JSONArray countries = readJSON(R.raw.counries);
            JSONArray group_countries = readJSON(R.raw.counries_groupkey);
            // The group entries are placed after the countries in one array of size cl + gcl
            // before sorting.
            int cl = countries.length(), gcl = group_countries.length(), sumcl = cl + gcl;

            String[] strcountries = new String[sumcl];
            // Keeps only the group entries, in resource order, for the adapter.
            List<String> strGrupKey = new ArrayList<>();
            for (int i = 0; i < cl; i++) {
                strcountries[i] = countries.getString(i);
            }
            for (int i = 0; i < gcl; i++) {
                strcountries[cl + i] = group_countries.getString(i);
                strGrupKey.add(group_countries.getString(i));
            }

            // The sort uses String's natural order, which is case-sensitive (uppercase before
            // lowercase), so group entries are interleaved with countries rather than kept at the
            // end.
            Arrays.sort(strcountries, 0, sumcl);

            countryList = new ArrayList<CountryListItem>();
            for (int i = 0; i < sumcl; i++) {
                CountryListItem countryListItem = new CountryListItem(strcountries[i], false);
                // equalsIgnoreCase(null) is false, so when no country is chosen yet no item is
                // marked.
                if (countryListItem.name.equalsIgnoreCase(Global.countryName))
                    countryListItem.selected = true;
                countryList.add(countryListItem);
            }

            allCountryList = new ArrayList<>();
            // Holds the same item objects as countryList, so selected flags set on one list are
            // seen through the other.
            allCountryList.addAll(countryList);
            mLvCountry = (IndexableListView) findViewById(R.id.lvCountry);

            adapter = new CountryBaseAdapter(this, countryList, strGrupKey);
            mLvCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Clears every flag before marking the tapped item, so at most one item is
                    // selected; position indexes the filtered countryList, so the choice is
                    // correct after a search.
                    for (int i = 0; i < countryList.size(); i++) {
                        countryList.get(i).selected = false;
                    }
                    countryList.get(position).selected = true;
                    ((BaseAdapter) mLvCountry.getAdapter()).notifyDataSetChanged();
                    // This value is what RegisterActivity.createDemoAccount reads as the country.
                    Global.countryName = countryList.get(position).name;

                    Intent intent = new Intent();
                    intent.putExtra("country_name", countryList.get(position).name);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            mLvCountry.setAdapter(adapter);
            mLvCountry.setFastScrollEnabled(true);

            etSearch = (EditText) findViewById(R.id.etSearchCountry);
            searchbackground = (RelativeLayout) findViewById(R.id.searchbackground);
            countrybackground = (LinearLayout) findViewById(R.id.countrybackground);

            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Case-insensitive substring filter rebuilt from the full list on each edit;
                    // empty text matches every name and restores the whole list.
                    countryList.clear();
                    String searchText = s.toString();
                    for (int i = 0; i < allCountryList.size(); i++) {
                        if (allCountryList.get(i).name.toLowerCase().contains(searchText.toLowerCase())) {
                            countryList.add(allCountryList.get(i));
                        }

                        ((BaseAdapter) mLvCountry.getAdapter()).notifyDataSetChanged();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Colours are chosen from the night-mode preference on every resume.
        if( SharedPrefsUtils. getBooleanPreference(this, "isnightmode"))
        {
            searchbackground.setBackgroundColor(Color.parseColor("#252831"));
            etSearch.setBackgroundColor(Color.parseColor("#252831"));
           countrybackground.setBackgroundColor(getResources().getColor(R.color.blueThemeColor));
        }else
        {
            searchbackground.setBackgroundColor(getResources().getColor(R.color.white_color));
            etSearch.setBackgroundColor(Color.parseColor("#ffffff"));
            countrybackground.setBackgroundColor(getResources().getColor(R.color.white_color));
        }
        Global.setAlwaysOnAndFullScreen(this);
        Global.hideKeyboard(getApplicationContext(), etSearch);
    }

    /**
     * Reads a raw resource as UTF-8 in 1024-character chunks into one string and parses it as a
     * JSON array. The stream is closed in finally even when reading fails. Read and parse errors
     * are thrown to the caller.
     */
    public JSONArray readJSON(int resource) throws Exception {
        InputStream inputStream = getResources().openRawResource(resource);

        Writer writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            inputStream.close();
        }

        String jsonString = writer.toString();
        JSONArray jobj = new JSONArray(jsonString);
        return jobj;
    }
}

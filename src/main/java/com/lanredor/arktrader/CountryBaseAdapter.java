/*
 * Feeds a list that mixes country rows with group header rows. Any item whose name appears in the
 * groups list is a header: it is disabled and drawn with the tag layout. Every other item shows
 * its name, a check icon when selected, and striped backgrounds chosen by position and the
 * night-mode preference. The same groups list serves as the section labels, and
 * getPositionForSection maps a label to the first item starting with it.
 */
package com.lanredor.arktrader;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanredor.arktrader.util.StringMatcher;

import java.util.ArrayList;
import java.util.List;

public class CountryBaseAdapter extends BaseAdapter implements SectionIndexer {

    private List<String> mSections = new ArrayList<String>();
    private List<CountryListItem> mItems = null;
    private List<String> groupkeyList = null;
    LayoutInflater mInflater;

    Context mContext;

    /**
     * Keeps the given lists themselves rather than copies, and uses groups both as the header
     * names and as the section labels.
     */
    public CountryBaseAdapter(Context context, List<CountryListItem> items, List<String> groups) {
        this.mContext = context;
        this.mItems = items;
        groupkeyList = groups;
        mInflater = LayoutInflater.from(context);
        mSections = groups;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public CountryListItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows, found by name in the groups list, are disabled so they cannot be picked;
        // with no groups list, every row is enabled.
        if(groupkeyList == null)
            return true;
        else {
            CountryListItem item = getItem(position);
            if (groupkeyList.contains(item.name))
                return false;
        }
        return super.isEnabled(position);
    }

    @Override
    public int getPositionForSection(int section) {
        // Walks from the requested section back toward 0 and returns the first item whose first
        // character matches that section's label via StringMatcher; section 0 matches the digits 0
        // to 9 instead. E.g. labels ["#", "A", "B"] with no item starting with B: section 2 falls
        // back to the first A item, then to the first item starting with a digit, and finally to
        // 0.
        for (int i = section; i >= 0; i--) {
            for (int j = 0; j < getCount(); j++) {
                if (i == 0) {
                    // For numeric section
                    for (int k = 0; k <= 9; k++) {
                        if (StringMatcher.match(
                                String.valueOf(getItem(j).name.charAt(0)),
                                String.valueOf(k)))
                            return j;
                    }
                } else {
                    if (StringMatcher.match(String
                                    .valueOf(getItem(j).name.charAt(0)),
                            mSections.get(i)))
                        return j;
                }
            }
        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        String[] sections = new String[mSections.size()];
        for (int i = 0; i < mSections.size(); i++)
            sections[i] = mSections.get(i);
        return sections;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        CountryListItem item = getItem(position);

        // Inflates a new row on every call: the tag layout for names in the groups list, the
        // country row layout otherwise.
        if(groupkeyList == null || groupkeyList.contains(item.name) == false) {
            ViewHolder holder = new ViewHolder();
            view = mInflater.inflate(R.layout.list_country_row, null);

            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            holder.image = (ImageView) view.findViewById(R.id.ivSelect);

            // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned whether or
            // not a row is selected.
            if (item.selected) {
                holder.image.setVisibility(View.VISIBLE);
            } else {
                holder.image.setVisibility(View.INVISIBLE);
            }

            view.setTag(holder);

            holder.tvName.setText(item.name);

            // Night mode swaps the check icon and the stripe colours; within each mode, even and
            // odd positions alternate between two shades.
            if (SharedPrefsUtils.getBooleanPreference(mContext, Constants.IS_Night_Mode)) {

                holder.image.setBackgroundResource(R.drawable.ic_selected_night);

                if (position % 2 == 0) {
                    view.setBackgroundColor(Color.parseColor("#0A0C18"));
                } else {
                    view.setBackgroundColor(Color.parseColor("#161824"));
                }
            } else {
                holder.image.setBackgroundResource(R.drawable.ic_selected);

                if (position % 2 == 0) {
                    view.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    view.setBackgroundColor(Color.parseColor("#f3f3f5"));
                }
            }
        }
        else{
            view = mInflater.inflate(R.layout.country_tag, null);
            TextView tvTag = (TextView)view.findViewById(R.id.tvCountryTag);
            tvTag.setText(item.name);
        }

        return view;
    }

    public class ViewHolder {
        TextView tvName;
        ImageView image;
    }
}

/*
 * Adapts a list of accounts to a list widget with fast-scroll sections, showing one text row per
 * account. Each getView call builds a new row, colours it for night or day mode and by row parity,
 * and highlights the account whose client id equals DataModel's selected account. The section key
 * list given to the constructor serves as the section labels and also as the set of first names
 * that isEnabled marks as not selectable.
 */
package com.lanredor.arktrader;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanredor.arktrader.model.Account;
import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.util.StringMatcher;

import java.util.ArrayList;

public class AccountsBaseAdapter extends BaseAdapter implements SectionIndexer {

    private Account mItem;
    private LayoutInflater mInflater;
    private ArrayList<Account> mItems;
    private ArrayList<String> mGroupKeys;
    private ArrayList<String> mSections;
    private Context mContext;

    public AccountsBaseAdapter(Context context, ArrayList<Account> arrayList, ArrayList<String> sections) {
        mContext = context;
        mItems = arrayList;
        mGroupKeys = sections;
        mInflater = LayoutInflater.from(context);
        // mSections and mGroupKeys are the same list object, and mItems is the caller's list, so
        // changes the caller makes show up here.
        mSections = mGroupKeys;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Account getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // Without keys every row is enabled; otherwise an account whose first name equals a key
        // exactly (case-sensitive) is disabled.
        if (mGroupKeys == null)
            return true;
        Object obj = getItem(position);
        if (mGroupKeys.contains(((Account) obj).getFirstName()))
            return false;
        return super.isEnabled(position);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Walks from the requested section back toward section 0 and returns the first item whose
        // first character StringMatcher matches to that section, so a section with no items jumps
        // to the nearest earlier one that has some. Section 0 is tested against the digits 0 to 9
        // instead of its own key. If nothing matches, position 0 is returned.
        for (int i = sectionIndex; i >= 0; i--) {
            for (int j = 0; j < getCount(); j++) {
                if (i == 0) {
                    for (int k = 0; k <= 9; k++) {
                        if (StringMatcher.match(String.valueOf(getItem(j).getFirstName().charAt(0)),
                                String.valueOf(k)))
                            return j;
                    }
                } else {
                    if (StringMatcher.match(String.valueOf(getItem(j).getFirstName().charAt(0)), mSections.get(i)))
                        return j;
                }
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Always 0, so every position maps to the first section.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position outside the list prints the stack trace and hands back the incoming
        // convertView instead of building a row.
        try {
            mItem = getItem(position);
        } catch (Exception e) {
            e.printStackTrace();
            return convertView;
        }

        ViewHolder viewHolder = new ViewHolder();

        // A new row is inflated on every call and convertView is not reused; the holder is only
        // stored as the tag.
        convertView = mInflater.inflate(R.layout.accounts_item, null);
        viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvAcc);
        viewHolder.tvName.setText(mItem.toString());
        Log.e("checkname",mItem.toString());
        viewHolder.tvName.setTextSize(20);

        convertView.setTag(viewHolder);

        if(SharedPrefsUtils.getBooleanPreference(mContext,"isnightmode")) {
            viewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.white_color));
        } else {
            viewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.black_color));
        }


        // The selected account takes a fixed highlight background and black text whatever the
        // mode. Other rows alternate by position: even positions get the first colour of the
        // current mode's pair and odd ones the second, e.g. position 3 gets the second.
        if (mItem.getClientId().equalsIgnoreCase(DataModel.getInstance().getSelectedAccountId())) {
            convertView.setBackgroundColor(Color.parseColor("#C0FFC0"));
            viewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.black_color));
        } else if(SharedPrefsUtils.getBooleanPreference(mContext,"isnightmode")) {
            if (position % 2 == 0)
                convertView.setBackgroundColor(Color.parseColor("#0A0C18"));
            else
                convertView.setBackgroundColor(Color.parseColor("#161824"));
        } else {
            if (position % 2 == 0)
                convertView.setBackgroundColor(Color.parseColor("#ffffff"));
            else
                convertView.setBackgroundColor(Color.parseColor("#f3f3f5"));
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tvName;
        ImageView image;
    }

}

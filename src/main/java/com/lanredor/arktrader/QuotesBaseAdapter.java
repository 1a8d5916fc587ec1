/*
 * Binds quote symbols to list rows for a quotes screen. Each row shows the name and the bid and
 * ask, formatted to the symbol's decimal digits and coloured by price status and the night-mode
 * preference; landscape rows also show high, low and time. In edit mode, rows show checkboxes and
 * sort handles. Checking a symbol moves it to the front of both the adapter list mItems and the
 * shared DataModel list, and dragging reorders the shared list and pushes it through JedisClient.
 * Buy and sell listeners set on the adapter are wired to each row's buttons whenever rows are
 * rebound.
 */
package com.lanredor.arktrader;

import com.lanredor.arktrader.view.fragment.QuotesFragment;
import Observers.JedisClient;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.Symbol;
import com.lanredor.arktrader.preferences.ApplicationPreferences;
import com.lanredor.arktrader.util.AutoFontResizeTextView;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class QuotesBaseAdapter extends IQuotesBaseAdapter {
    /**
     * Indexed by adapter position and filled in getView. Position p replaces entry p when the list
     * already holds more than p entries; otherwise the view is appended, so entries match
     * positions only when rows are first bound in ascending order.
     */
    private ArrayList<CheckBox> mCheckBoxes = new ArrayList<>();
    private ArrayList<ImageView> mImages = new ArrayList<>();
    /**
     * While null, the matching row button is made non-clickable.
     */
    private IQuotesBaseAdapter.IOnClickListener mListenerBuy = null;
    private IQuotesBaseAdapter.IOnClickListener mListenerSell = null;
    private Context mContext;
    private Fragment selfFragment;
    /**
     * Layout id of the row last inflated or set through setLayout; getView compares it against the
     * landscape layouts to decide whether to fill the extra columns.
     */
    private int mResource;

    public QuotesBaseAdapter(Context context, Fragment selfFragment, boolean isEdit) {
        mContext = context;
        Log.e("check_symbols", "check_symbols");
        this.selfFragment = selfFragment;
        // mEdit is assigned before filterChecked runs, in the same order setEdit uses.
        mEdit = isEdit;
        mInflater = LayoutInflater.from(mContext);
        filterChecked();
    }

    @Override
    public ArrayList<Symbol> getItems() {
        return mItems;
    }

    @Override
    public ArrayList<CheckBox> getCheckBoxes() {
        return mCheckBoxes;
    }

    @Override
    public ArrayList<ImageView> getImages() {
        return mImages;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Symbol getItem(int i) {
        return mItems.get(i);
    }

    @Override
    public void setLayout(int layout) {
        mResource = layout;
    }

    @Override
    public void setEdit(boolean edit) {
        mEdit = edit;
        filterChecked();
    }

    /**
     * Stable partition of the shared symbol list: it is copied, cleared, then refilled with
     * checked symbols followed by unchecked ones, each group in its original order. For example,
     * [A, B✓, C, D✓] becomes [B, D, A, C]. mItems is not touched.
     */
    public void checkedOnTop() {

        ArrayList<Symbol> items = new ArrayList<>();
        items.addAll(DataModel.getInstance().allSymbols());

        DataModel.getInstance().allSymbols().clear();

        for (Symbol symbol : items) {
            if (symbol.isChecked()) {
                DataModel.getInstance().allSymbols().add(symbol);
            }
        }

        for (Symbol symbol : items) {
            if (!symbol.isChecked()) {
                DataModel.getInstance().allSymbols().add(symbol);
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        LocalViewHolder holder;
        if (vi != null && vi.getResources().getConfiguration().orientation != selfFragment.getResources().getConfiguration().orientation) {
            holder = (LocalViewHolder) vi.getTag();
            if (holder == null) {
                holder = new LocalViewHolder();
                vi.setTag(holder);
            }
        } else {
            // Inflation picks one of four layouts from the fragment's current orientation and its
            // one-click-trade flag, and records the choice in mResource for the landscape check
            // further down.
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            boolean isQuotesOneClick;
            isQuotesOneClick = ((QuotesFragment) selfFragment).isOneClickTrade();
            if (selfFragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mResource = isQuotesOneClick ? R.layout.quotes_item_landscape_oct : R.layout.quotes_item_landscape;
            } else {
                mResource = isQuotesOneClick ? R.layout.quotes_item_portrait_oct : R.layout.quotes_item_portrait;
            }
            vi = inflater.inflate(mResource, null);
            holder = new LocalViewHolder();
            vi.setTag(holder);
        }
        // Any exception while binding is printed and swallowed, so the row is still returned and
        // gets its background colour below.
        try {
            final Symbol item = mItems.get(position);
            holder.imgFav = (ImageView) vi.findViewById(R.id.imgFav);
            holder.imgvSort = (ImageView) vi.findViewById(R.id.imgvSort);
            if (SharedPrefsUtils.getBooleanPreference(context, "isnightmode")) {
                holder.imgvSort.setImageDrawable(context.getResources().getDrawable(R.drawable.icmpmove_night));
            } else {
                holder.imgvSort.setImageDrawable(context.getResources().getDrawable(R.drawable.icmpmove));
                holder.imgvSort.setColorFilter(context.getResources().getColor(R.color.green));
            }
            if (mImages.size() > (position)) {
                mImages.set(position, holder.imgvSort);
            } else {
                mImages.add(holder.imgvSort);
            }


            if (SharedPrefsUtils.getUserPreference(selfFragment.getActivity(), ApplicationPreferences.getInstance().getUsername()) != null) {
                Arrays.asList(SharedPrefsUtils.getUserPreference(selfFragment.getActivity(), ApplicationPreferences.getInstance().getUsername()).replaceAll("\\[", "").replaceAll("\\]", "").split("\\s*,\\s*"));
            }
            holder.tvName = (AutoFontResizeTextView) vi.findViewById(R.id.tvName);
            holder.tvBid = (TextView) vi.findViewById(R.id.tvBid);
            holder.tvAsk = (TextView) vi.findViewById(R.id.tvAsk);
            holder.tvName.setTextSize(18);

            holder.tvName.setMaxLines(1);
            holder.tvName.setText(item.getSymbolName());

            holder.tvBid.setText("" + item.getBidWithSpread());
            // The format width comes from the symbol, so 5 decimal digits and an ask of 1.234567
            // give "%.5f" and "1.23457". Locale.US keeps the decimal point a dot whatever the
            // device locale is.
            holder.tvAsk.setText((String.format(Locale.US, "%." + item.getDecimalDigits() + "f", item.getAskWithSpread())));
            holder.tvBid.setText((String.format(Locale.US, "%." + item.getDecimalDigits() + "f", item.getBidWithSpread())));

            if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode"))
                holder.tvName.setTextColor(Color.WHITE);
            else
                holder.tvName.setTextColor(Color.BLACK);
            holder.chbName = (CheckBox) vi.findViewById(R.id.chbName);
            holder.chbName.setOnClickListener(new MyOnClickListener(position, item.getId(), holder.imgvSort));
            holder.chbName.setChecked(item.isChecked());
            if (mCheckBoxes.size() > (position)) {
                mCheckBoxes.set(position, holder.chbName);
            } else {
                mCheckBoxes.add(holder.chbName);
            }

            if (SharedPrefsUtils.getBooleanPreference(selfFragment.getActivity(), "isnightmode")) {
                holder.chbName.setButtonTintList(ColorStateList.valueOf(selfFragment.getActivity().getResources().getColor(R.color.white)));
                // Status 0 gives the neutral text colour for the current theme; any other status
                // takes its colour from item.getTextColor.
                if (item.getBidStatus() == 0) {
                    holder.tvBid.setTextColor(Color.WHITE);
                } else {
                    holder.tvBid.setTextColor(item.getTextColor(item.getBidStatus()));
                }
            } else {
                if (item.getBidStatus() == 0) {
                    holder.tvBid.setTextColor(Color.BLACK);
                } else {
                    holder.tvBid.setTextColor(item.getTextColor(item.getBidStatus()));

                }
                holder.chbName.setButtonTintList(ColorStateList.valueOf(selfFragment.getActivity().getResources().getColor(R.color.green)));
            }

            if (SharedPrefsUtils.getBooleanPreference(selfFragment.getActivity(), "isnightmode")) {
                if (item.getAskStatus() == 0) {
                    holder.tvAsk.setTextColor(Color.WHITE);
                } else {
                    holder.tvAsk.setTextColor(item.getTextColor(item.getAskStatus()));
                }
            } else {
                if (item.getAskStatus() == 0) {
                    holder.tvAsk.setTextColor(Color.BLACK);
                } else {
                    holder.tvAsk.setTextColor(item.getTextColor(item.getAskStatus()));
                }
            }

            // for landscape mode only
            if (mResource == R.layout.quotes_item_landscape || mResource == R.layout.quotes_item_landscape_oct) {
                // High, low and time exist only in the landscape layouts. The checkbox tint set
                // here replaces the one chosen above, so landscape rows get white or blue instead
                // of white or green.
                holder.tvHigh = (TextView) vi.findViewById(R.id.tvHigh);
                holder.tvHigh.setText(String.format(Locale.US, "%." + item.getDecimalDigits() + "f", item.getHigh()));
                if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode"))
                    holder.tvHigh.setTextColor(Color.WHITE);
                else
                    holder.tvHigh.setTextColor(Color.BLACK);

                holder.tvLow = (TextView) vi.findViewById(R.id.tvLow);
                holder.tvLow.setText((String.format(Locale.US, "%." + item.getDecimalDigits() + "f", item.getLow())));
                if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
                    holder.tvLow.setTextColor(Color.WHITE);
                    holder.chbName.setButtonTintList(ColorStateList.valueOf(selfFragment.getActivity().getResources().getColor(R.color.white)));
                } else {
                    holder.tvLow.setTextColor(Color.BLACK);
                    holder.chbName.setButtonTintList(ColorStateList.valueOf(selfFragment.getActivity().getResources().getColor(R.color.blue)));
                }

                holder.tvTime = (AutoFontResizeTextView) vi.findViewById(R.id.tvTime);
                holder.tvTime.setTextSize(18);
                holder.tvTime.setMaxLines(1);
                holder.tvTime.setText(item.getTimeString());
                if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode"))
                    holder.tvTime.setTextColor(Color.WHITE);
                else
                    holder.tvTime.setTextColor(Color.BLACK);
            }
            // In edit mode the first row never shows a checkbox. The sort handle is shown only for
            // checked symbols, and INVISIBLE keeps its space so unchecked rows stay aligned.
            if (mEdit) {
                holder.chbName.setVisibility(View.VISIBLE);
                if (position == 0)
                    holder.chbName.setVisibility(View.GONE);

                holder.imgvSort.setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
            } else {
                holder.chbName.setVisibility(View.GONE);
                holder.imgvSort.setVisibility(View.GONE);
            }

            View v = vi.findViewById(R.id.btnBuy);
            View sellButton = vi.findViewById(R.id.btnSell);

            // A layout without buy or sell buttons leaves these lookups null, and that side is
            // skipped. The buy button's background follows the ask status and the sell button's
            // follows the bid status.
            if (v != null) {
                Utils.setAllTvTextColors(((ViewGroup) v), vi.getResources().getColor(R.color.white_color));
                v.setBackgroundResource(item.getButtonBackground(item.getAskStatus()));
                // The old click handler is cleared first, so a recycled row can't fire for the
                // item it showed before. The new handler passes the Symbol captured for this
                // position.
                v.setOnClickListener(null);
                holder.mListenerBuy = mListenerBuy;
                if (mListenerBuy != null) {
                    v.setClickable(true);
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListenerBuy.onClick(item);
                        }
                    });
                } else {
                    v.setClickable(false);
                }
            }

            if (sellButton != null) {
                Utils.setAllTvTextColors(((ViewGroup) sellButton), vi.getResources().getColor(R.color.white_color));
                sellButton.setBackgroundResource(item.getButtonBackground(item.getBidStatus()));
                holder.mListenerSell = mListenerSell;
                sellButton.setOnClickListener(null);
                if (null != mListenerSell) {
                    sellButton.setClickable(true);
                    sellButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListenerSell.onClick(item);
                        }
                    });
                } else {
                    sellButton.setClickable(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Rows alternate colours by parity: even positions take the first colour and odd positions
        // the second, in both themes.
        if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
            vi.setBackgroundColor((position % 2 == 0) ? Color.parseColor("#0A0C18") : Color.parseColor("#161824"));
        } else {
            vi.setBackgroundColor((position % 2 == 0) ? mContext.getResources().getColor(R.color.white_trans) : mContext.getResources().getColor(R.color.gray_trans));
        }

        // Only type "2" rows in edit mode get a row click. The handler checks the type again at
        // click time because mItems may have changed since binding; it then calls setGroupSymbols
        // with that id and refreshes the list.
        if (mItems.get(position).getType().equalsIgnoreCase("2") && mEdit) {
            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItems.get(position).getType().equalsIgnoreCase("2")) {
                        setGroupSymbols(mItems.get(position).getId());
                        notifyDataSetChanged();
                    }
                }
            });
        }
        holder.sortLL = (LinearLayout) vi.findViewById(R.id.sortLL);

        // A type "2" row in edit mode hides its prices, icons, checkbox and sort handle.
        if ((mItems.get(position).getType().equalsIgnoreCase("2")) && mEdit) {
            holder.tvBid.setVisibility(View.GONE);
            holder.tvAsk.setVisibility(View.GONE);
            holder.imgFav.setVisibility(View.GONE);
            holder.imgvSort.setVisibility(View.GONE);
            holder.chbName.setVisibility(View.GONE);
            holder.sortLL.setVisibility(View.GONE);
        } else {
            // Outside the type "2" edit case, the bid view is made visible again, undoing a hide
            // from an earlier binding of the same recycled view.
            if (holder.tvBid != null) {
                holder.tvBid.setVisibility(View.VISIBLE);
            }
        }
        return vi;
    }



    /**
     * Drag reordering works only in edit mode. from and to are adapter positions, so they are
     * first translated into indexes of the shared list.
     */
    @Override
    public void onDrop(int from, int to) {
        if (mEdit) {
            // Maps the id of each type "1" symbol to its index in the shared list. Both the
            // dragged row and the target row must be type "1" symbols present there; otherwise the
            // lookup yields null and unboxing to int throws.
            Map<String, Integer> indexes = new HashMap<>();
            ArrayList<Symbol> data = DataModel.getInstance().allSymbols();
            for (int i = 0, size = data.size(); i < size; i++) {
                if (data.get(i).getType().equals("1")) {
                    indexes.put(data.get(i).getId(), i);
                }
            }

            Symbol s = mItems.get(from);
            int indexFrom = indexes.get(s.getId());
            int indexTo = indexes.get(mItems.get(to).getId());


            // Remove-then-insert moves the symbol to the target's old index. For shared [X, Y, Z],
            // dragging Y onto Z gives indexFrom 1 and indexTo 2: [X, Z], then [X, Z, Y].
            DataModel.getInstance().allSymbols().remove(indexFrom);
            DataModel.getInstance().allSymbols().add(indexTo, s);
            // The whole reordered shared list is sent through JedisClient before mItems is updated
            // with the same move.
            JedisClient.getInstance().setMapData(DataModel.getInstance().allSymbols());
            s = mItems.get(from);
            mItems.remove(from);
            mItems.add(to, s);
        }
    }

    @Override
    public void onRemove(int which) {
        // The index is an adapter position. The symbol at that position is then removed from the
        // shared list by identity, since the two lists need not line up index for index.
        if (which < 0 || which >= mItems.size()) return;
        Symbol removed = mItems.remove(which);
        DataModel.getInstance().allSymbols().remove(removed);
    }

    @Override
    public void setOnClickBuy(IOnClickListener listener) {
        // notifyDataSetChanged makes the visible rows rebind, so their buttons pick up the new
        // listener; the sell setter does the same.
        mListenerBuy = listener;
        notifyDataSetChanged();
    }

    @Override
    public void setOnClickSell(IOnClickListener listener) {
        mListenerSell = listener;
        notifyDataSetChanged();
    }

    private String getColoredSpanned(String text, String color) {
        return "<font color=" + color + ">" + text + "</font>";
    }

    /**
     * Stored as the row's tag. Its view fields are looked up again on every bind, not reused from
     * an earlier one.
     */
    private static class LocalViewHolder {
        public AutoFontResizeTextView tvName;
        public IOnClickListener mListenerBuy = null;
        public IOnClickListener mListenerSell = null;
        LinearLayout sortLL;
        LinearLayout bidPriceLl;
        LinearLayout askPriceLl;
        private ImageView imgFav;
        private TextView tvHigh;
        private TextView tvLow;
        private TextView tvBid;
        private TextView tvAsk;
        private AutoFontResizeTextView tvTime;
        private CheckBox chbName;
        private ImageView imgvSort;
    }

    /**
     * Handles checkbox taps for one row. It keeps the adapter position (pos) and the symbol's
     * index in the shared list (position), both fixed when the row is bound.
     */
    class MyOnClickListener implements View.OnClickListener {
        private int position;
        private ImageView img;
        int pos;
        private MyOnClickListener(int position, String symbolId, ImageView icn) {
            // indexOf matches through Symbol.equals, so this probe, which carries only the id,
            // finds the entry only if equality depends on the id; no match gives -1.
            Symbol symbol = new Symbol();
            symbol.setId(symbolId);
            this.pos = position;
            this.position = DataModel.getInstance().allSymbols().indexOf(symbol);
            this.img = icn;
        }

        @Override
        public void onClick(View view) {

            try {
                CheckBox chb = (CheckBox) view;
                boolean isChecked = chb.isChecked();
                mItems.get(pos).setChecked(isChecked);
                img.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                // The symbol object taken from the shared list is the one reinserted into both
                // lists. For example, checking C at adapter position 2 of [A, B, C] makes mItems
                // [C, A, B].
                Symbol s = DataModel.getInstance().allSymbols().get(position);
                DataModel.getInstance().allSymbols().remove(position);
                mItems.remove(pos);
                // A checked symbol moves to the front of both lists. An unchecked one goes to the
                // end of both lists.
                if (isChecked) {
                    DataModel.getInstance().allSymbols().add(0, s);
                    mItems.add(0, s);
                } else {

                    DataModel.getInstance().allSymbols().add(s);
                    mItems.add(s);

                }
                notifyDataSetChanged();
            } catch (Exception e) {
                // Failures, such as a stale index after the lists changed, are logged as a custom
                // analytics event as well as printed. The lists may then be left partly updated.
                Answers.getInstance().logCustom(new CustomEvent("General Exception").putCustomAttribute("Exception", "8" + e.toString()).putCustomAttribute("Caller_Name", "ExceptionPlace8"));

                e.printStackTrace();
            }

        }
    }
}

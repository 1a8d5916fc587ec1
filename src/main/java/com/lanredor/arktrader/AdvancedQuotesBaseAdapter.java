/*
 * Shows the user's symbols as quote rows and keeps the shared symbol list in DataModel and the ids
 * held by JedisClient in step with the user's edits. getView inflates or reuses a row, binds
 * prices, spread, high, low and colors, and records each row's checkbox and sort handle by
 * position. In edit mode, a checkbox click moves its symbol to the top or bottom of both lists,
 * onDrop reorders both after a drag, and onRemove deletes from both. Buy and sell callbacks set on
 * the adapter reach the rows through notifyDataSetChanged. A row's buttons are rebound only when
 * the adapter's callback differs from the one the row last bound.
 */
package com.lanredor.arktrader;

import com.lanredor.arktrader.view.fragment.QuotesFragment;
import Observers.JedisClient;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.cardview.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.Server;
import com.lanredor.arktrader.model.Symbol;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AdvancedQuotesBaseAdapter extends IQuotesBaseAdapter {


    @Override
    public ArrayList<Symbol> getItems() {
        return mItems;
    }
    /**
     * Checkbox and sort-handle views are kept by adapter position; getView fills them in, and
     * getCheckBoxes and getImages expose them.
     */
    private ArrayList<CheckBox> mCheckBoxes = new ArrayList<>();
    private ArrayList<ImageView> mImages = new ArrayList<>();
    private Fragment selfFragment;
    @Override
    public  ArrayList<CheckBox> getCheckBoxes() {
        return mCheckBoxes;
    }


    @Override
    public ArrayList<ImageView> getImages() {
        return mImages;
    }

    /**
     * Callbacks passed to each row's buy and sell buttons; while one is null, that row button is
     * set unclickable.
     */
    private IOnClickListener mListenerBuy = null;
    private IOnClickListener mListenerSell = null;

    /**
     * The fragment must be attached, since the inflater comes from its activity; getView also
     * casts this fragment to QuotesFragment, so any other fragment type fails there.
     */
    protected AdvancedQuotesBaseAdapter(Fragment fragment, boolean edit) {

        selfFragment = fragment;
        mEdit = edit;
        mInflater = (LayoutInflater) selfFragment.getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return mItems.size();

    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }
    @Override
    public Symbol getItem(int position) {
        return mItems.get(position);
    }
    /**
     * Read once, when the adapter is built; getView uses it to hide bid, spread, high and low for
     * physical-interface servers.
     */
    private Server currentServer=DataModel.getInstance().currentServerInfo();
    /**
     * Reorders the shared list so checked symbols come first, each group keeping its relative
     * order. Example: A, B(checked), C, D(checked) becomes B, D, A, C.
     */
    public void checkedOnTop(){
        // The copy is needed because the shared list is cleared below and then refilled from it.
        ArrayList<Symbol> all = new ArrayList();

        all.addAll(DataModel.getInstance().allSymbols());

        DataModel.getInstance().allSymbols().clear();
        for(Symbol sym : all )
        {
            if(sym.isChecked())
            DataModel.getInstance().allSymbols().add(sym);
        }
        for(Symbol sym : all )
        {
            if(!sym.isChecked())
                DataModel.getInstance().allSymbols().add(sym);
        }

    }
    @Override
    public void onRemove(int position) {
        // The index is an adapter position. The symbol at that position is then removed from the
        // shared list by identity, since the two lists need not line up index for index.
        if( position >= 0 && position < mItems.size() ) {
            Symbol removed = mItems.remove(position);
            DataModel.getInstance().allSymbols().remove(removed);
        }
    }


    @Override
    public void onDrop(int from, int to) {
        // Drops outside edit mode change nothing. The map turns symbol ids into indexes in the
        // shared list, because the visible list need not match it index for index.
        if (mEdit) {
            //remap from and to to that of All items
            Map<String, Integer> allSymMap = new HashMap<String, Integer>();
            // If an id appears twice, the map keeps the index of its last occurrence, since put
            // overwrites.
            ArrayList<Symbol> list = DataModel.getInstance().allSymbols();
            for (int i = 0, l = list.size(); i < l; ++i) {
                //only symbol entries are indexed
                if (list.get(i).getType().equals("1"))
                    allSymMap.put(list.get(i).getId(), i);
            }
            Symbol sym = mItems.get(from);
            // A drop from or onto a row missing from the map, such as a non-"1" row, is ignored.
            Integer fInd = allSymMap.get(sym.getId());
            Integer tInd = allSymMap.get(mItems.get(to).getId());
            if (fInd == null || tInd == null)
                return;
            // The int cast selects remove by index rather than by object. Example: fInd 5 and tInd
            // 2 take the symbol out at 5 and reinsert it at 2, which pushes entries 2 to 4 down by
            // one.
            DataModel.getInstance().allSymbols().remove((int) fInd);
            DataModel.getInstance().allSymbols().add(tInd, sym);
            // The reordered shared list is handed to JedisClient right after the move.
            JedisClient.getInstance().setMapData(DataModel.getInstance().allSymbols());

            //move the item within the visible list
            Symbol schanged = mItems.get(from);
            // Same remove-then-insert on the visible list, so the row appears at index to.
            mItems.remove(from);
            mItems.add(to, schanged);
        }
    }


    /**
     * Holds the views of one row plus the buy and sell callbacks last bound to its buttons.
     */
    private static class QuotesAdapterViewHolder {
        private TextView vSymbol;
        private TextView vTime;
        private ExtentedPriceView vAskPrice;
        private ExtentedPriceView vBidPrice;
        private TextView vSpread;
        private TextView vHighPrice;
        private TextView vLowPrice;
        private View vButtonBuy;
        private View vButtonSell;
        private CheckBox chbName;
        private TextView groupName;
        private ImageView imgvSort;
        private ImageView imgFav;
        private View saperator;
        private CardView changebackground;
        /**
         * getView compares these with the adapter's callbacks to decide whether the buttons need
         * new listeners.
         */
        private IOnClickListener mListenerBuy = null;
        private IOnClickListener mListenerSell = null;
        LinearLayout nameLl,askPriceLl,bidPriceLl,sortLL;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        QuotesAdapterViewHolder holder;
        // Runs on every row bind, before the night-mode preference reads below.
        SharedPrefsUtils.createFile(selfFragment.getActivity());

        // a recycled row is reused only when its orientation differs from the fragment's
        if (convertView == null ||
                convertView.getResources().getConfiguration().orientation ==
                        selfFragment.getResources().getConfiguration().orientation)
        {

            // The layout follows the fragment's one-click-trade mode and is chosen again on every
            // inflation.
            mResource=((QuotesFragment)selfFragment).isOneClickTrade() ? R.layout.quote_price_item_oct : R.layout.quote_price_item_org;
            convertView = mInflater.inflate(mResource, parent, false);
            // Clipping is turned off so row content can draw outside the row's bounds.
            parent.setClipChildren(false);
            parent.setClipToPadding(false);
            if (convertView.getParent() instanceof ViewGroup) {
                ((ViewGroup)convertView.getParent()).setClipChildren(false);
                ((ViewGroup)convertView.getParent()).setClipToPadding(false);
            }
            holder = new QuotesAdapterViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (QuotesAdapterViewHolder)convertView.getTag();
            // A reused view without a tag gets a fresh holder, which has no bound callbacks, so
            // its buttons are rebound below.
            if (holder == null) {
                holder = new QuotesAdapterViewHolder();
                convertView.setTag(holder);
            }

        }
        try {


            // An out-of-range position throws here and is caught at the end of the try block; the
            // row is still returned.
            final Symbol symbol = mItems.get(position);

            // Every view is looked up again on each bind, so the holder mainly carries the last
            // bound callbacks between binds.
            holder.groupName=(TextView) convertView.findViewById(R.id.groupName);
             holder.nameLl=(LinearLayout)convertView.findViewById(R.id.nameLl);


            holder.imgFav=(ImageView)convertView.findViewById(R.id.imgFav);
            holder.imgFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View fav) {




                }
            });
            holder.imgvSort=(ImageView)convertView.findViewById(R.id.imgvSort);
            // Night mode picks the night sort icon; otherwise the day icon is tinted green.
            if(SharedPrefsUtils.getBooleanPreference(context,"isnightmode"))
            {
                holder.imgvSort.setImageDrawable(context.getResources().getDrawable(R.drawable.icmpmove_night));
            }

            else {
                holder.imgvSort.setImageDrawable(context.getResources().getDrawable(R.drawable.icmpmove));
                holder.imgvSort.setColorFilter(context.getResources().getColor(R.color.green));

            }


            // Each row's handle goes into the slot for its position, or is appended when the list
            // is still shorter than that.
            if(mImages.size()>position) {
                mImages.set(position, holder.imgvSort);
            } else {
                mImages.add(holder.imgvSort);
            }
            holder.chbName=(CheckBox) convertView.findViewById(R.id.chbName);
            // The listener receives the row position, the id and this row's sort handle.
            holder.chbName.setOnClickListener(new MyOnClickListener(position,symbol.getId(),holder.imgvSort));
            // setChecked does not fire the click listener, so restoring the state here moves no
            // symbol.
            holder.chbName.setChecked(symbol.isChecked());


            if(mCheckBoxes.size()>position) {
                mCheckBoxes.set(position, holder.chbName);
            } else {
                mCheckBoxes.add(holder.chbName);
            }
            holder.vSymbol = (TextView) convertView.findViewById(R.id.SymbolName);
            holder.vTime = (TextView)convertView.findViewById(R.id.Time);
            holder.vBidPrice = (ExtentedPriceView)convertView.findViewById(R.id.BidPrice);
            holder.vAskPrice = (ExtentedPriceView)convertView.findViewById(R.id.AskPrice);
            holder.vSpread = (TextView)convertView.findViewById(R.id.Spread);
            holder.vHighPrice = (TextView)convertView.findViewById(R.id.HighPrice);
            holder.vLowPrice = (TextView)convertView.findViewById(R.id.LowPrice);
            holder.vButtonBuy = convertView.findViewById(R.id.btnBuy);
            holder.vButtonSell = convertView.findViewById(R.id.btnSell);
            holder.saperator=convertView.findViewById(R.id.saperator);
            holder.changebackground=(CardView) convertView.findViewById(R.id.changebackground);
            holder.askPriceLl=(LinearLayout)convertView.findViewById(R.id.askPriceLl);
            holder.bidPriceLl=(LinearLayout)convertView.findViewById(R.id.bidPriceLl);
            holder.sortLL=(LinearLayout)convertView.findViewById(R.id.sortLL);



            if (mEdit) {
                holder.chbName.setVisibility(View.VISIBLE);
                // Row 0 never shows a checkbox in edit mode.
                if(position==0)
                {
                    holder.chbName.setVisibility(View.GONE);
                }
                    // INVISIBLE keeps the handle's space, so checked and unchecked rows stay
                    // aligned.
                    holder.imgvSort.setVisibility(symbol.isChecked() ? View.VISIBLE : View.INVISIBLE);
            } else {
                holder.chbName.setVisibility(View.GONE);
                holder.imgvSort.setVisibility(View.GONE);
            }

            // Only type "1" rows get a symbol name; type "2" rows are handled as group rows at the
            // end.
            if(mItems.get(position).getType().equalsIgnoreCase("1"))
            {
                holder.vSymbol.setText(symbol.getSymbolName());
            }

            // The digit count becomes the format precision: 5 digits and 1.2345 give "%.5f" and
            // "1.23450"; Locale.US keeps the dot as separator.
            if (symbol.getAskWithSpread() != 0)
                holder.vAskPrice.setPrice(String.format(Locale.US,
                        "%." + symbol.getDecimalDigits() + "f", symbol.getAskWithSpread()));
            if (symbol.getBidWithSpread() != 0)

                holder.vBidPrice.setPrice(String.format(Locale.US,
                        "%." + symbol.getDecimalDigits() + "f", symbol.getBidWithSpread()));
            // Zero and -99 are treated as "no value" and leave the field blank. A value is
            // formatted again a few lines below.
            if (symbol.getHigh() != 0 && symbol.getHigh() != -99d)
                holder.vHighPrice.setText("High:"+symbol.getHigh()+"" );
            else
                holder.vHighPrice.setText("");
            if (symbol.getLow() != 0  && symbol.getLow() != -99d)
                holder.vLowPrice.setText("Low:"+ symbol.getLow() + "");
            else
                holder.vLowPrice.setText("");
            // Spread in points: ask 1.23456 and bid 1.23440 with 5 digits give 0.00016 × 100000 =
            // 16.
            int sp= (int) Math.round((symbol.getAskWithSpread() - symbol.getBidWithSpread()) * Math.pow(10, symbol.getDecimalDigits()));


                holder.vSpread.setText(selfFragment.getString(R.string.quotes_spread_label) +" "+ sp);
                holder.vTime.setText(symbol.getTimeString());


            new Handler();

            if(SharedPrefsUtils.getBooleanPreference(selfFragment.getActivity(),"isnightmode")) {
                holder.vTime.setTextColor(Color.WHITE);
                holder.vLowPrice.setTextColor(Color.WHITE);
                holder.vHighPrice.setTextColor(Color.WHITE);
                holder.vSpread.setTextColor(Color.WHITE);
                holder.chbName.setButtonTintList(ColorStateList.valueOf(selfFragment.getActivity().getResources().getColor(R.color.white)));

            }
            else
            {
                holder.vTime.setTextColor(Color.BLACK);
                holder.vLowPrice.setTextColor(Color.BLACK);
                holder.vHighPrice.setTextColor(Color.BLACK);
                holder.vSpread.setTextColor(Color.BLACK);
                holder.chbName.setButtonTintList(ColorStateList.valueOf(selfFragment.getActivity().getResources().getColor(R.color.green)));
            }

                // The same symbol as above, read again by position.
                Symbol sym = getItem(position);

                // Status 0 gives the plain night or day color; any other status takes its color
                // from Symbol.getTextColor.
                if(mItems.get(position).getType().equalsIgnoreCase("1")) {

                    if (SharedPrefsUtils.getBooleanPreference(selfFragment.getActivity(), "isnightmode")) {
                        holder.vTime.setTextColor(Color.WHITE);
                        //update color according to status
                        if (sym.getBidStatus() == 0)
                            holder.vBidPrice.setTextColor(Color.WHITE);
                        else
                            holder.vBidPrice.setTextColor(Symbol.getTextColor(sym.getBidStatus()));
                        if (sym.getAskStatus() == 0)
                            holder.vAskPrice.setTextColor(Color.WHITE);

                        else
                            holder.vAskPrice.setTextColor(Symbol.getTextColor(sym.getAskStatus()));
                    }
                    else
                    {
                        holder.vTime.setTextColor(Color.BLACK);
                        //update color according to status
                        if (sym.getBidStatus() == 0)
                            holder.vBidPrice.setTextColor(Color.BLACK);
                        else
                            holder.vBidPrice.setTextColor(Symbol.getTextColor(sym.getBidStatus()));
                        if (sym.getAskStatus() == 0)
                            holder.vAskPrice.setTextColor(Color.BLACK);
                        else
                            holder.vAskPrice.setTextColor(Symbol.getTextColor(sym.getAskStatus()));

                    }
                }

                // The sell button follows the bid status and the buy button follows the ask
                // status.
                holder.vButtonSell.setBackgroundResource(Symbol.getButtonBackground(sym.getBidStatus()));
                holder.vButtonBuy.setBackgroundResource(Symbol.getButtonBackground(sym.getAskStatus()));
                    // Both buttons are cast to ViewGroup, so the row layouts must use container
                    // views for them.
                    Utils.setAllTvTextColors((ViewGroup) holder.vButtonSell, convertView.getResources().getColor(R.color.white_color));
                    // These formats have no zero check, so a zero price shows as, for example,
                    // "0.00000" with 5 digits.
                    holder.vAskPrice.setPrice(String.format(Locale.US, "%." + symbol.getDecimalDigits() + "f", symbol.getAskWithSpread()));
                    Utils.setAllTvTextColors((ViewGroup) holder.vButtonBuy, convertView.getResources().getColor(R.color.white_color));
                    holder.vBidPrice.setPrice(String.format(Locale.US, "%." + symbol.getDecimalDigits() + "f", symbol.getBidWithSpread()));

                //update spread
                holder.vSpread.setText(selfFragment.getString(R.string.quotes_spread_label)+" "+ sp);

                //update high and low
                if (symbol.getHigh() != 0 && symbol.getHigh() != -99d)
                    holder.vHighPrice.setText(String.format(Locale.US, selfFragment.getString(R.string.quotes_high_title)+": %." + symbol.getDecimalDigits()+"f", symbol.getHigh()));
                if (symbol.getLow() != 0  && symbol.getLow() != -99d)
                    holder.vLowPrice.setText(String.format(Locale.US, selfFragment.getString(R.string.quotes_low_title)+": %." + symbol.getDecimalDigits()+"f", symbol.getLow()));

                // For a physical-interface server, bid, spread, high and low are hidden. The other
                // branch writes spread and low again but does not make hidden views visible.
                if (currentServer != null && currentServer.getIsPhysicalInterface()) {
                    holder.vBidPrice.setVisibility(View.INVISIBLE);
                    holder.vSpread.setVisibility(View.INVISIBLE);
                    holder.vHighPrice.setVisibility(View.INVISIBLE);
                    holder.vLowPrice.setVisibility(View.INVISIBLE);

                } else {

                    holder.vSpread.setText(selfFragment.getString(R.string.quotes_spread_label)+" "+ sp);
                    if (symbol.getLow() != 0  && symbol.getLow() != -99d)
                        holder.vLowPrice.setText(String.format(Locale.US, selfFragment.getString(R.string.quotes_low_title)+": %." + symbol.getDecimalDigits()+"f", symbol.getLow()));

                }


                // The button is cleared and rebound only when the adapter's callback changed. The
                // new listener passes the symbol this row held when it was bound.
                if (holder.vButtonBuy != null && mListenerBuy != holder.mListenerBuy) {
                    holder.vButtonBuy.setOnClickListener(null);
                    holder.mListenerBuy = mListenerBuy;
                    if (mListenerBuy != null) {
                        holder.vButtonBuy.setClickable(true);
                        holder.vButtonBuy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mListenerBuy.onClick(symbol);
                            }
                        });
                    } else
                        holder.vButtonBuy.setClickable(false);
                    holder.vButtonBuy.setBackgroundResource(Symbol.getButtonBackground(sym.getAskStatus()));

                }
                if (holder.vButtonSell != null && mListenerSell != holder.mListenerSell) {
                    holder.mListenerSell = mListenerSell;
                    holder.vButtonSell.setOnClickListener(null);
                    if (mListenerSell != null) {
                        holder.vButtonSell.setClickable(true);
                        holder.vButtonSell.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mListenerSell.onClick(symbol);
                            }
                        });
                    } else
                        holder.vButtonSell.setClickable(false);
                    holder.vButtonSell.setBackgroundResource(Symbol.getButtonBackground(sym.getBidStatus()));
                }

        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }

        // Rows alternate between two background colors by parity: position 3 is odd and takes the
        // second color.
        if(SharedPrefsUtils.getBooleanPreference(selfFragment.getActivity(),"isnightmode")) {
            if (holder.changebackground!= null)
                holder.changebackground.setBackgroundColor(position % 2 == 0 ? Color.parseColor("#121528") : Color.parseColor("#1C1928"));
            if (holder.saperator != null)
                holder.saperator.setBackgroundColor(Color.parseColor("#242638"));
        }
        else
        {
            if(holder.changebackground!= null)
            holder.changebackground.setBackgroundColor(position %2 ==0 ? Color.parseColor("#ffffff"): Color.parseColor("#F3F3F5"));
            if(holder.saperator!= null)
            holder.saperator.setBackgroundColor(Color.parseColor("#ebebeb"));

        }



        // This check runs outside the try block. In edit mode, a type "2" row shows only its group
        // name and favourite icon; prices, sort, time, spread and name are hidden.
        if(mItems.get(position).getType().equalsIgnoreCase("2")&&mEdit)
        {

            holder.askPriceLl.setVisibility(View.GONE);
            holder.bidPriceLl.setVisibility(View.GONE);
            holder.sortLL.setVisibility(View.GONE);
            holder.vTime.setVisibility(View.GONE);
            holder.imgFav.setVisibility(View.VISIBLE);
            holder.vSpread.setVisibility(View.GONE);
            holder.groupName.setVisibility(View.VISIBLE);

            holder.nameLl.setVisibility(View.GONE);


        }
        else  if(holder!=null)
        {

            holder.imgFav.setVisibility(View.GONE);
            holder.groupName.setVisibility(View.GONE);
              }

        return convertView;
    }



    private int mResource = 0;
    /**
     * Moves a symbol within both lists when its checkbox is clicked, then saves the ids and
     * redraws the list.
     */
    private  class MyOnClickListener implements View.OnClickListener
    {
        private int position;
        private ImageView img;
        int pos;
        String id;
        private MyOnClickListener(int p,String id,ImageView imgSort){
            Symbol sym=new Symbol();
            sym.setId(id);
            this.id = id;
            // The shared-list index is looked up once, when the listener is built, from a probe
            // Symbol that carries only the id.
            position = DataModel.getInstance().allSymbols().indexOf(sym);
            pos=p;
            img=imgSort;

        }
        @Override
        public void onClick(View v) {
            try {

                CheckBox c = (CheckBox) v;

                boolean chbState = c.isChecked();
                Log.e("check_ids",DataModel.getInstance().getAllId().toString()+"==>"+id+"= = = "+pos);

                // pos is the adapter row from bind time; both pos and position are used without
                // being looked up again.
                mItems.get(pos).setChecked(chbState);

                img.setVisibility(chbState? View.VISIBLE : View.INVISIBLE);

                Symbol sym = DataModel.getInstance().allSymbols().get(position);
                // The symbol is taken out of both lists and reinserted; the price list and the
                // stored id list get it back once it is in place.
                DataModel.getInstance().allSymbols().remove(position);

                // The id is removed from JedisClient here and added back after the symbol is
                // reinserted.
                JedisClient.getInstance().removeElement(id);
                mItems.remove(pos);

                Log.e("after_check_ids",DataModel.getInstance().getAllId().toString()+"==>"+id+"= = = "+pos);

                // Checking moves the symbol to index 0 of both lists: a symbol checked at row 3
                // becomes row 0.
                if(chbState) {
                    DataModel.getInstance().allSymbols().add(0,sym);
                    mItems.add(0,sym);
                } else{
                    DataModel.getInstance().allSymbols().add(sym);
                    // Unchecking appends the symbol to the end of both lists.
                    mItems.add(sym);

                }
                JedisClient.getInstance().addId(id);
                // The id list, taken from DataModel after the move, is saved to shared
                // preferences.
                SharedPrefsUtils.getInstance().saveIdList(context,DataModel.getInstance().getAllId());

                notifyDataSetChanged();

            } catch (Exception e) {
                // Failures are reported as a custom Answers event as well as printed.
                Answers.getInstance().logCustom(new CustomEvent("General Exception")
                        .putCustomAttribute("Exception", "3"+e.toString())
                        .putCustomAttribute("Caller_Name", "ExceptionPlace3"));
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setEdit(boolean value) {
        // After the mode switch, filterChecked is called on the current items.
        mEdit = value;
        filterChecked();
    }

    @Override
    public void setLayout(int resource) {
        // getView assigns mResource again on each inflation, so the layout it chooses replaces
        // this value.
        mResource = resource;
    }

    @Override
    public void setOnClickBuy(IOnClickListener o) {
        // The list is redrawn so that getView can rebind each row's buy button to the new
        // callback.
        mListenerBuy = o;
        notifyDataSetChanged();
    }

    @Override
    public void setOnClickSell(IOnClickListener o) {
        // Redraws so rows see the changed sell callback.
        mListenerSell = o;
        notifyDataSetChanged();
    }

}

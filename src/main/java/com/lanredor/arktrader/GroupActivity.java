/*
 * Lets the user browse symbols as nested pages of groups and add single scripts to the saved
 * symbol set. getSymbolData builds the top-level page, setGroupSymbols pushes a child page when a
 * group row is tapped, and the back button or back key pops one page. arrayLists is a stack of
 * page snapshots indexed by page_count, and symbolList is the list the adapter reads. Typing in
 * the search box swaps symbolList for matches across all symbols, or restores the current page
 * when the box is empty.
 */
package com.lanredor.arktrader;

import Observers.JedisClient;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.Symbol;
import com.lanredor.arktrader.preferences.UserPreferences;
import com.lanredor.arktrader.util.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class GroupActivity extends Activity implements Observer {
    /**
     * Entries whose type equals this value are treated as selectable scripts; entries of type "2"
     * are treated as groups that open a child page.
     */
    public static final String AllScriptId = "1";
    RecyclerView recyclerView;
    EditText etSearchQuotes;
    RelativeLayout search_layout;
    LinearLayout fillBackground;
    ImageView backImg;
    /**
     * Top-level entries collected by getSymbolData; the back handler also appends any type "2"
     * symbols not already present.
     */
    ArrayList<Symbol> mGroups = new ArrayList<>();
    /**
     * Snapshot of all symbols taken in onCreate; isEmptyGroup searches this list for children.
     */
    ArrayList<Symbol> symbolArrayList = new ArrayList<>();
    /**
     * Backing list for the adapter. It is reassigned as well as mutated, and the adapter reads the
     * field on every call, so the newest list is always shown.
     */
    ArrayList<Symbol> symbolList = new ArrayList<>();
    GroupAdapter groupAdapter = new GroupAdapter();
    int symbolPosition;
    /**
     * Depth of the shown page and its index in arrayLists; 0 is the top level and -1 means the
     * screen should close.
     */
    int page_count = 0;
    /**
     * Stack of page contents: index n holds a copy of the items shown at depth n.
     */
    ArrayList<ArrayList<Symbol>> arrayLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_layout);
        search_layout = (RelativeLayout) findViewById(R.id.search_layout);
        fillBackground = (LinearLayout) findViewById(R.id.fillBackground);
        // Must run before getSymbolData, because isEmptyGroup reads this snapshot.
        symbolArrayList.addAll(DataModel.getInstance().allSymbols());
        initViews();
        // Runs after initViews so recyclerView exists when the adapter is attached.
        getSymbolData();
    }

    /**
     * An empty query restores a copy of the current page. Otherwise every symbol whose lowercased
     * name contains the lowercased query is kept, but only unchecked type "1" entries, so groups
     * never match; for example "EU" matches "eurusd".
     */
    public void showSearchItem(String query) {
        symbolList.clear();
        if (query.length() == 0) {
             symbolList = new ArrayList<Symbol>(arrayLists.get(page_count));

        } else {
            ArrayList<Symbol> matches = new ArrayList<>();
            for (final Symbol symbol : DataModel.getInstance().allSymbols()) {
                String text = symbol.getSymbolName().toLowerCase();
                if (text.contains(query.toLowerCase())) {
                    if (symbol.getType().equalsIgnoreCase(AllScriptId)) {
                        if (!symbol.isChecked()) {
                            matches.add(symbol);
                        }
                    }
                }
            }
            this.symbolList = matches;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read on every resume, so a night mode change made elsewhere applies when the user
        // returns.
        if (SharedPrefsUtils.getBooleanPreference(this, "isnightmode")) {
            search_layout.setBackgroundColor(Color.parseColor("#252831"));
            fillBackground.setBackgroundColor(Color.parseColor("#0A0C18"));
        } else {

            search_layout.setBackgroundColor(Color.parseColor("#ffffff"));
            fillBackground.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    private void initViews() {
        etSearchQuotes = (EditText) findViewById(R.id.etSearchQuotes);
        etSearchQuotes.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Trimmed, so a whitespace-only query behaves like an empty one and restores the
                // page.
                String searchStr = s.toString().trim();
                showSearchItem(searchStr);
                groupAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
        });
        LinearLayout headerLL = (LinearLayout) findViewById(R.id.headerLL);

        if (SharedPrefsUtils.getBooleanPreference(this, "isnightmode")) {
            etSearchQuotes.setBackgroundColor(Color.parseColor("#252831"));
        }

        backImg = (ImageView) findViewById(R.id.backImg);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                symbolList.clear();
                ArrayList<Symbol> symbolsList = DataModel.getInstance().allSymbols();
                symbolList.clear();
                try {
                    // Any exception while scanning is only logged, so the page pop below still
                    // runs.
                    for (int i = 0; i < symbolsList.size(); i++) {
                        Symbol symbol = symbolsList.get(i);

                    //for back to parent
                         if (symbol.getType().equalsIgnoreCase("2")) {
                                Log.e("all_currency1", symbol.getSymbolName());
                             if (!mGroups.contains(symbol))
                                    mGroups.add(symbol);
                            }
                    }
                } catch (Exception e) {
                    Log.e("groupacterror", e.toString());
                }
                 // The top-level snapshot at index 0 is never removed. From depth 2, index 2 is
                 // dropped and page 1 is shown; from depth 0, page_count becomes -1 and the
                 // activity finishes.
                 if(page_count>0){
                    arrayLists.remove(page_count);
                }
                     page_count--;

                if (page_count<0) {
                    finish();
                }
                else {
                    // A copy is shown so that edits to symbolList do not change the stored
                    // snapshot.
                    symbolList = new ArrayList<>(arrayLists.get(page_count));
                    groupAdapter.notifyDataSetChanged();
                }


            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        MyLinearLayoutManager linearlayoutManager = new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearlayoutManager);
    }

    @Override
    public void onBackPressed() {

        // The system back key goes through the same pop logic as the back image, so both share one
        // page stack.
        backImg.performClick();

    }


    /**
     * Builds the top-level page from the model and stores it as snapshot 0.
     */
    private void getSymbolData() {
        ArrayList<Symbol> symbolsList = DataModel.getInstance().allSymbols();
        symbolList.clear();
        try {
            for (int i = 0; i < symbolsList.size(); i++) {

                Symbol symbol = symbolsList.get(i);

                // Entries with no selectable content beneath them are skipped.
                if (!isEmptyGroup(symbol)) {
                    // A symbol counts as top level when its parent id is not present in the list,
                    // or when its parent id is "1".
                    if (!containsParentId(symbolsList, symbol.getParentId()) || symbol.getParentId().equalsIgnoreCase("1")) {

                            Log.e("all_currency1", symbol.getSymbolName());
                            if (!mGroups.contains(symbol)) {
                                // The entry whose id is "1" is left out even when it passes the
                                // top-level test.
                                if (!symbol.getId().equalsIgnoreCase("1"))
                                    mGroups.add(symbol);

                            }
                        }
                    }
                }
        } catch (Exception e) {
            Log.e("grouperror", e.toString());
        }

        // A copy is stored, so later edits to mGroups do not change the snapshot.
        arrayLists.add(page_count,new ArrayList<>(mGroups));

        // symbolList now refers to mGroups itself, not a copy.
        symbolList = mGroups;


        recyclerView.setAdapter(groupAdapter);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * True when some symbol in the list has exactly this id, i.e. the given parent exists. Unlike
     * most comparisons here, the match is case-sensitive.
     */
    public boolean containsParentId(ArrayList<Symbol> list, String id) {
        // Streams need API 24. On older devices a plain loop does the same search.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return list.stream().anyMatch(o -> o.getId().equals(id));
        }
        for (Symbol o : list) {
            if (o.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when some symbol in the list has this id as its parent id.
     */
    public boolean containsId(ArrayList<Symbol> list, String id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return list.stream().anyMatch(o -> o.getParentId().equals(id));
        }
        return false;
    }

    /**
     * Returns false when the symbol is an unchecked script itself, or when, among its direct
     * children in the snapshot, there is an unchecked script or a recursively non-empty group.
     * Example: group G holds checked script A and group H, and H holds unchecked script B; the
     * recursion on H returns false, so G counts as non-empty. Any exception also gives false, so
     * the entry is kept.
     */
    public boolean isEmptyGroup(Symbol groupSymbol) {
        boolean isEmpty = true;
        try {
            String gId = groupSymbol.getId();

            if (groupSymbol.getType().equalsIgnoreCase(AllScriptId)) {
                   if(!groupSymbol.isChecked()) {
                    return false;
                }
            }
            ArrayList<Symbol> allSymbols = symbolArrayList;
            for (Symbol symbol : allSymbols) {
                String symType = symbol.getType();
                // The symbol itself is skipped, so an entry whose parent id equals its own id does
                // not recurse into itself.
                if (gId.equalsIgnoreCase(symbol.getParentId()) && !gId.equalsIgnoreCase(symbol.getId())) {
                    if (symType.equalsIgnoreCase(AllScriptId)) {

                       if(!symbol.isChecked()) {

                            return false;
                        }
                    } else if (symType.equalsIgnoreCase("2")) {
                        boolean isEmptyGroups = isEmptyGroup(symbol);
                        if (!isEmptyGroups) {
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("ERROR::::", "error==" + e.getMessage());
            return false;
        }
        return isEmpty;
    }


    @Override
    public void update(Observable o, Object arg) {

    }

    /**
     * Renders symbolList and handles taps on rows.
     */
    public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_group_layout, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder,
                                     final int position) {

            // The icon is hidden for scripts and shown for every other type.
            if (symbolList.get(position).getType().equalsIgnoreCase(AllScriptId))
                holder.imgFav.setVisibility(View.GONE);
            else
                holder.imgFav.setVisibility(View.VISIBLE);
            holder.groupName.setText(symbolList.get(position).getSymbolName());
            if (SharedPrefsUtils.getBooleanPreference(GroupActivity.this, "isnightmode")) {
                // Row backgrounds alternate by position parity.
                holder.parentLl.setBackgroundColor(position % 2 == 0 ? Color.parseColor("#0A0C18") : Color.parseColor("#161824"));
            } else {
                holder.parentLl.setBackgroundColor(position % 2 == 0 ? Color.parseColor("#ffffff") : Color.parseColor("#f3f3f5"));
            }

            if (SharedPrefsUtils.getBooleanPreference(GroupActivity.this, "isnightmode")) {
                holder.groupName.setTextColor(Color.WHITE);
            } else
                holder.groupName.setTextColor(Color.BLACK);

            // The listener uses the position from bind time. Group rows open a child page; other
            // rows add the script to the user's set.
            holder.parentLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (symbolList.get(position).getType().equalsIgnoreCase("2")) {
                        setGroupSymbols(symbolList.get(position).getId());
                        notifyDataSetChanged();
                    } else {
                        Symbol symbol = new Symbol();
                        symbol.setId(symbolList.get(position).getId());
                        // A new Symbol with only its id set is the search key for indexOf. If no
                        // element equals it, indexOf gives -1 and the get below throws, which the
                        // catch only prints.
                        symbolPosition = DataModel.getInstance().allSymbols().indexOf(symbol);
                        // Called before the try, so it runs even when the steps below fail.
                        JedisClient.getInstance().addId(symbolList.get(position).getId());
                        try {
                            DataModel.getInstance().allSymbols().get(symbolPosition).setChecked(true);
                            String userSymbols = UserPreferences.getInstance().getSymbols();
                            // Saved symbols are kept as one semicolon-separated string; for
                            // example "5;9" with id 12 becomes "5;9;12".
                            String newSymbolSet = userSymbols + ";" + symbolList.get(position).getId();
                            UserPreferences.getInstance().setSymbols(newSymbolSet);
                            String msg = getString(R.string.script_added);
                            Toast.makeText(GroupActivity.this, msg, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The added script is removed from the current list and from every stored
                        // page, so going back no longer offers it.
                        Symbol added = symbolList.remove(position);
                        for (ArrayList<Symbol> level : arrayLists) {
                            level.remove(added);
                        }
                        notifyDataSetChanged();
                    }
                }
            });
        }

        /**
         * Pushes one page: raises page_count, collects the direct children of groupId as unchecked
         * scripts and non-empty groups, then stores a copy at the new depth.
         */
        public void setGroupSymbols(String groupId) {
            symbolList.clear();
            page_count++;
            ArrayList<Symbol> symbolsList = DataModel.getInstance().allSymbols();
            for (Symbol symbol : symbolsList) {
                String symType = symbol.getType();
                if (symType.equalsIgnoreCase("2")) {
                    // Each type "2" symbol in the model is marked checked during this scan, so the
                    // group branch below accepts every non-empty child group.
                    symbol.setChecked(true);
                }
                if (!symbol.getId().equalsIgnoreCase(groupId) && symbol.getParentId().equalsIgnoreCase(groupId)) {
                    if (!symbolList.contains(symbol)) {
                        if (!isEmptyGroup(symbol)) {
                            if (symbol.getType().equalsIgnoreCase(AllScriptId)) {
                              if(!symbol.isChecked())
                                    symbolList.add(symbol);
                            }else if (symbol.getType().equalsIgnoreCase("2")) {
                                  if (symbol.isChecked()) {
                                    if (!symbolList.contains(symbol)) {
                                        symbolList.add(symbol);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Insertion at page_count places the new page directly after the page it was opened
            // from.
            arrayLists.add(page_count,new ArrayList<>(symbolList));
        }

        @Override
        public int getItemCount() {
            // The count follows whichever list symbolList refers to at that moment.
            return symbolList.size();
        }

        /**
         * Holds the views of one row, looked up once when the row is created.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView groupName;
            LinearLayout parentLl;
            ImageView imgFav;

            public MyViewHolder(View view) {
                super(view);

                imgFav = (ImageView) view.findViewById(R.id.imgFav);
                groupName = (TextView) view.findViewById(R.id.groupName);
                parentLl = (LinearLayout) view.findViewById(R.id.parentLl);
            }
        }
    }
}

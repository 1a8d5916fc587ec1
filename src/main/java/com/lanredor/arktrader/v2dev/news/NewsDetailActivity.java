/*
 * Shows the items of one news feed as a scrolling list. onCreate reads the feed address, a source
 * tag and a provider name from the launching intent, sets up the toolbar and list, and starts a
 * download through HttpRequestForNews, passing itself as the callback. A swipe-to-refresh repeats
 * that download. callBackData parses the returned text into a DOM, turns each item element into a
 * JSONObject kept in titleList, and sets a new NewsDetailAdapter over that list. Tapping a row
 * opens NewsWebView on that item's link.
 */
package com.lanredor.arktrader.v2dev.news;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanredor.arktrader.CallBackListener;
import com.lanredor.arktrader.R;
import com.lanredor.arktrader.SharedPrefsUtils;
import com.lanredor.arktrader.Widget.HttpRequestForNews;
import com.lanredor.arktrader.preferences.UserPreferences;
import com.lanredor.arktrader.util.MyLinearLayoutManager;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class NewsDetailActivity extends AppCompatActivity implements CallBackListener {
    
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    String url = "";
    String from = "";
    String newsProvider = "";
    RelativeLayout fillBackground;
    
    /**
     * Parsed feed items in document order, each holding title, pubDate, link and description keys;
     * callBackData clears and refills it, and the adapter reads it by row position.
     */
    ArrayList<JSONObject> titleList = new ArrayList<>();
    /**
     * Node list of the most recent parse; callBackData sets it to null before each parse, and it
     * stays null when parsing fails.
     */
    NodeList nList;
    Element element;
    Toolbar toolbar;
    TextView toolbar_title;
    ProgressDialog progress;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_detail_layout);
        
        // Keep-screen-on follows the user's preference and is applied each time the activity is
        // created.
        if (UserPreferences.getInstance().isAlwaysOn()) {
            
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        
        // Extras are read only when a url extra is present; otherwise url, from and newsProvider
        // stay empty strings, and getData passes an empty url.
        if (this.getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
            from = getIntent().getStringExtra("from");
            newsProvider = getIntent().getStringExtra("newsProvider");
        }
        
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        fillBackground = (RelativeLayout) findViewById(R.id.fillBackground);
     
        
        toolbar_title = (TextView)findViewById(R.id.toolbar_title);
        
        toolbar.setNavigationIcon(R.drawable.back_icon);
        setSupportActionBar(toolbar);
        // The action bar's own title is blanked so that the separate toolbar_title view alone
        // shows the provider name.
        getSupportActionBar().setTitle("");
        
        toolbar_title.setText(newsProvider);

        
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe starts a fresh download; callBackData stops the refresh spinner one
                // second after the result is handled.
                getData();
            }
        });
        if( SharedPrefsUtils.getBooleanPreference(this, "isnightmode")){
            fillBackground.setBackgroundColor(Color.parseColor("#0A0C18"));
        }else {
            fillBackground.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        
        MyLinearLayoutManager manager = new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        
        // First load; later loads come only from swipe-to-refresh.
        getData();
        
    }
    
    /**
     * Starts one download of url. The text arrives in callBackData because this activity is passed
     * as the CallBackListener, and the swipe layout is handed over along with it.
     */
    private void getData() {
        
        new HttpRequestForNews(this, swipeRefreshLayout, this, url).execute();
    }
    
    
    /**
     * Parses the whole string with a default builder, which is not namespace-aware, so a prefixed
     * name such as fxstnewsns:summary stays a plain tag name. Any configuration, syntax or other
     * error is logged and turned into a null return instead of being thrown.
     */
    public Document getDomElement(String xml) {
        Document doc = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            
            DocumentBuilder db = dbf.newDocumentBuilder();
            // never fetch external entities or DTDs referenced by the feed
            db.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // An empty source makes each external reference expand to nothing, so a feed
                    // that declares a DOCTYPE still parses.
                    return new InputSource(new StringReader(""));
                }
            });
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(xml));
            doc = db.parse(is);
            
        } catch (ParserConfigurationException e) {
            Log.e("Error: ", e.toString());
            return null;
        } catch (SAXException e) {
            Log.e("Error: ", e.toString());
            return null;
        } catch (Exception e) {
            Log.e("Error: ", e.toString());
            return null;
        }
        // return DOM
        return doc;
    }
    
    @Override
    public void callBackData(String data) {
        // Clearing first makes a refresh replace the list rather than append to it; if parsing
        // fails, the list stays empty.
        titleList.clear();
        
        nList = null;
        // Removes every character outside printable ASCII, including newlines, tabs and accented
        // letters, so "café\n" becomes "caf".
        data = data.replaceAll("[^\\x20-\\x7e]", "");
        
        Document doc = getDomElement(data);
        if ( doc != null){
            element = doc.getDocumentElement();
            element.normalize();
            
            // The search covers the whole document, so item elements are collected at any depth,
            // in document order.
            nList = doc.getElementsByTagName("item");
            
            for (int i = 0; i < nList.getLength(); i++) {
                Node node = nList.item(i);
                
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) node;
                    JSONObject jsonObject = new JSONObject();
                    // getValue throws when a tag is absent or has no content. The catch logs it
                    // and keeps the keys that were put before the failure, and the item is still
                    // added, so an item without pubDate keeps only its title.
                    try {
                        Log.e("checkedata","check");
                        jsonObject.put("title", getValue("title", element));
                        jsonObject.put("pubDate", getValue("pubDate", element));
                        jsonObject.put("link", getValue("link", element));
                        // Only the "forex" source reads its text from fxstnewsns:summary; every
                        // other source uses description.
                        if (from.equalsIgnoreCase("forex")) {
                            jsonObject.put("description", getValue("fxstnewsns:summary", element));
                        } else {
                            jsonObject.put("description", getValue("description", element));
                            
                        }
                    } catch (Exception e) {
                        Log.e("newsdetailerror", e.toString());
                    }
                    
                    titleList.add(jsonObject);
                }
            }
        }
        
        // A new adapter is set after every callback, so the list is redrawn from titleList even
        // when it is empty.
        NewsDetailActivity.NewsDetailAdapter adapter = new NewsDetailActivity.NewsDetailAdapter();
        recyclerView.setAdapter(adapter);
        // The spinner stops one second later, whether or not parsing succeeded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
            
        }, 1000);
        
        
    }
    
    /**
     * Returns the value of the first child of the first matching tag under element, so
     * <title>Rates</title> gives "Rates". It throws when the tag is missing or empty, and returns
     * null when that first child is an element rather than text.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        return node.getNodeValue();
    }
    
    /**
     * Binds titleList to news_detail_list rows by position; the item count is the list size at
     * each call.
     */
    public class NewsDetailAdapter extends RecyclerView.Adapter<NewsDetailAdapter.RestaurantViewHolder> {
        
        @Override
        public NewsDetailAdapter.RestaurantViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_detail_list, viewGroup, false);
            return new NewsDetailAdapter.RestaurantViewHolder(v);
        }
        
        @Override
        public void onBindViewHolder(final NewsDetailAdapter.RestaurantViewHolder restaurantViewHolder, final int i) {
            
            
            // Rows alternate shades by position parity. In night mode, position 3 is odd and gets
            // #161824, while position 4 gets #0A0C18. The preference is read again on every bind.
            if( SharedPrefsUtils.getBooleanPreference(NewsDetailActivity.this, "isnightmode")){
                restaurantViewHolder.card_view.setBackgroundColor(i % 2 == 0 ? Color.parseColor("#0A0C18") : Color.parseColor("#161824"));
            }else {
                restaurantViewHolder.card_view.setBackgroundColor(i % 2 == 0 ? Color.parseColor("#ffffff") : Color.parseColor("#f3f3f5"));
            }
            
            
            try {
                
                // optString yields an empty string for a missing key, so items that lost fields
                // while parsing show blank text.
                restaurantViewHolder.descTv.setText(titleList.get(i).optString("description"));
                restaurantViewHolder.titleTv.setText(titleList.get(i).optString("title"));
                restaurantViewHolder.pubDateTv.setText(titleList.get(i).optString("pubDate"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // The listener keeps position i from bind time. If the item has no link, the
            // JSONException is caught and NewsWebView starts without a url extra, so it loads
            // nothing.
            restaurantViewHolder.linLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NewsDetailActivity.this, NewsWebView.class);
                    try {
                        intent.putExtra("url", titleList.get(i).getString("link"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                }
            });
        }
        
        @Override
        public int getItemCount() {
            return titleList.size();
        }
        
        public  class RestaurantViewHolder extends RecyclerView.ViewHolder {
            
            CardView card_view;
            TextView descTv,titleTv,pubDateTv;
            LinearLayout linLL;
            public RestaurantViewHolder(View itemView) {
                super(itemView);
                card_view = (CardView)itemView.findViewById(R.id.card_view);
                descTv = (TextView)itemView.findViewById(R.id.descTv);
                linLL = (LinearLayout)itemView.findViewById(R.id.linLL);
                titleTv = (TextView)itemView.findViewById(R.id.titleTv);
                pubDateTv = (TextView)itemView.findViewById(R.id.pubDateTv);
                
            }
        }
        
    }
    
}

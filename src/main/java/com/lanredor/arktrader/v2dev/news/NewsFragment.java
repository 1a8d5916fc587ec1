/*
 * Shows a menu of five forex news providers and opens NewsDetailActivity for the one tapped. Each
 * provider's feed address is fixed when the fragment is constructed, taken from a system property
 * when one is set and otherwise from a built-in address. onCreateView inflates the layout, colours
 * the rows for night or day mode, and gives each row a click listener. That listener passes a
 * source tag as "from", the feed address as "url" and the row's visible text as "newsProvider".
 */
package com.lanredor.arktrader.v2dev.news;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanredor.arktrader.R;
import com.lanredor.arktrader.SharedPrefsUtils;

public class NewsFragment extends Fragment {
    
    TextView fxStreetTv,dailyFxTv,tradingTv,forexLiveTv,fxWeekTv;
    
    String result;
    
    /**
     * These initializers run once per fragment instance, so an arktrader.rss property set later
     * only affects fragments created afterwards.
     */
    String forexNewsUrl = feed("fxstreet", "http://xml.fxstreet.com/news/forex-news/index.xml");
    String dailyFx = feed("dailyforex", "https://www.dailyforex.com/rss/forexnews.xml");
    String tradingUrl = feed("tradingeconomics", "https://tradingeconomics.com/rss/news.aspx");
    String forexLive = feed("forexlive", "https://www.forexlive.com/feed/news");
    String fxWeek = feed("fxweek", "https://www.fxweek.com/feeds/rss/type/news");
    LinearLayout fillBackground;

    /** A provider's feed address: the setting "arktrader.rss.<provider>" where one is given, else the provider's own. */
    private static String feed(String provider, String address) {
        // System.getProperty returns the second argument when the property is unset; for example,
        // feed("fxweek", address) consults arktrader.rss.fxweek.
        return System.getProperty("arktrader.rss." + provider, address);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        
        View v = inflater.inflate(R.layout.news_fragment_layout, container, false);
        fxStreetTv = (TextView)v.findViewById(R.id.fxStreetTv);
        dailyFxTv = (TextView)v.findViewById(R.id.dailyFxTv);
        tradingTv = (TextView)v.findViewById(R.id.tradingTv);
        fillBackground = (LinearLayout) v.findViewById(R.id.fillBackground);
        forexLiveTv = (TextView)v.findViewById(R.id.forexLiveTv);
        fxWeekTv = (TextView)v.findViewById(R.id.fxWeekTv);
        
        
        
        
        // In night mode, fxStreetTv, tradingTv and fxWeekTv share #0A0C18, while dailyFxTv and
        // forexLiveTv take #161824. These are the same two shades NewsDetailActivity alternates
        // across its rows.
        if( SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode")) {
            fxStreetTv.setBackgroundColor(Color.parseColor("#0A0C18"));
            dailyFxTv.setBackgroundColor(Color.parseColor("#161824"));
            tradingTv.setBackgroundColor(Color.parseColor("#0A0C18"));
            fillBackground.setBackgroundColor(Color.parseColor("#0A0C18"));
            forexLiveTv.setBackgroundColor(Color.parseColor("#161824"));
            fxWeekTv.setBackgroundColor(Color.parseColor("#0A0C18"));
            System.out.println("=====this is on white");
        }else
        {
            // Day mode alternates the same way, using the new_white and new_gray colour resources.
            fxStreetTv.setBackgroundColor(getResources().getColor(R.color.new_white));
            dailyFxTv.setBackgroundColor(getResources().getColor(R.color.new_gray));
            tradingTv.setBackgroundColor(getResources().getColor(R.color.new_white));
            fillBackground.setBackgroundColor(getResources().getColor(R.color.new_white));
            forexLiveTv.setBackgroundColor(getResources().getColor(R.color.new_gray));
            fxWeekTv.setBackgroundColor(getResources().getColor(R.color.new_white));
            System.out.println("=====this is on blue");
        }
        
        fxStreetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                // Only the "forex" tag changes parsing in NewsDetailActivity, which then reads
                // fxstnewsns:summary; the other tags fall back to description.
                intent.putExtra("from", "forex");
                intent.putExtra("url", forexNewsUrl);
                // The row's visible label becomes the detail screen's toolbar title.
                intent.putExtra("newsProvider", fxStreetTv.getText().toString());
                startActivity(intent);
            }
        });
        
        dailyFxTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                // Same launch as above, with the "daily" tag and the dailyFx address.
                intent.putExtra("from", "daily");
                intent.putExtra("url", dailyFx);
                intent.putExtra("newsProvider", dailyFxTv.getText().toString());
                startActivity(intent);
            }
        });
        
        tradingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                // Same launch, with the "trading" tag and tradingUrl.
                intent.putExtra("from", "trading");
                intent.putExtra("url", tradingUrl);
                intent.putExtra("newsProvider", tradingTv.getText().toString());
                startActivity(intent);
            }
        });
        
        forexLiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                // Same launch, with the "forexLive" tag; the match on "forex" in
                // NewsDetailActivity ignores case but not length, so this source still reads
                // description.
                intent.putExtra("from", "forexLive");
                intent.putExtra("url", forexLive);
                intent.putExtra("newsProvider", forexLiveTv.getText().toString());
                startActivity(intent);
            }
        });
        
        fxWeekTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                // Same launch, with the "fxWeek" tag and the fxWeek address.
                intent.putExtra("from", "fxWeek");
                intent.putExtra("url", fxWeek);
                intent.putExtra("newsProvider", fxWeekTv.getText().toString());
                startActivity(intent);
            }
        });
        
        return v;
    }
}

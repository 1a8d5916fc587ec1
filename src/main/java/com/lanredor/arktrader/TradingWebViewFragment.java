/*
 * Hosts a chart web page in a WebView and feeds it data from the shared DataModel. When the view
 * is created, the fragment picks the chart URL and builds an options object listing eligible
 * symbols. Once the page finishes loading, it calls the page's InitParams with the chart symbol,
 * those options and the server GMT offset. The page then calls back through TradingWebInterface
 * for history, live bars and the latest tick; results are pushed back as javascript: URLs, and
 * tick times are converted by convertToMillis. Every push uses the webView field, so onViewCreated
 * must have run first.
 */
package com.lanredor.arktrader;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.OperationExecutionListener;
import com.lanredor.arktrader.model.Symbol;
import com.lanredor.arktrader.preferences.UserPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradingWebViewFragment extends TopFragment {
    private String symbol;
    private WebView webView;
    /**
     * Maps a UTC offset written as hours or hours:minutes to a region zone ID; it is refilled on
     * each onViewCreated, and put overwrites, so repeated fills keep one entry per key.
     */
    HashMap<String, String> timeZone = new HashMap<>();
    /**
     * Holds the last payload handed to a DataModel chart callback; it is written in those
     * callbacks and read right after to build the JavaScript call.
     */
    private String chartData;

    /**
     * Default chart page, loaded only when both the stored chart URL and the selected server's
     * chart URL are empty.
     */
    private static final String chartingLibraryPath = "https://www.tradingview.com/widgetembed/?frameElementId=tradingview_ca47e&symbol=FX%3AEURUSD&hidesidetoolbar=0&interval=D&symboledit=1&saveimage=1&toolbarbg=000000&studies=MACD%40tv-basicstudies&theme=Light&style=1&timezone=Etc%2FUTC&studies_overrides=%7B%7D&overrides=%7B%7D&enabled_features=%5B%5D&disabled_features=%5B%5D&locale=en&utm_source=&utm_medium=widget&utm_campaign=chart&utm_term=FX%3AEURUSD";

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trading_web_view, container, false);

    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        timeZone.put("0", "UTC");
        timeZone.put("1", "Africa/Lagos");
        timeZone.put("2", "Africa/Cairo");
        timeZone.put("3", "Asia/Bahrain");
        timeZone.put("3:30", "Asia/Tehran");
        timeZone.put("4", "Asia/Dubai");
        timeZone.put("5", "Asia/Ashkhabad");
        timeZone.put("5:30", "Asia/Kolkata");
        timeZone.put("5:45", "Asia/Kathmandu");
        timeZone.put("6 ", "Asia/Almaty");
        timeZone.put("7", "Asia/Bangkok");
        timeZone.put("8", "Asia/Chongqing");
        timeZone.put("9", "Asia/Seoul");
        timeZone.put("10", "Australia/Brisbane");
        timeZone.put("10:30", "Australia/Adelaide");
        timeZone.put("11", "Australia/Sydney");
        timeZone.put("12", "Pacific/Auckland");
        timeZone.put("-3", "America/Argentina/Buenos_Aires");
        timeZone.put("-4", "America/Caracas");
        timeZone.put("-5", "America/Bogota");
        timeZone.put("-6", "America/Chicago");
        timeZone.put("-7", "America/Phoenix");
        timeZone.put("-8", "America/Los_Angeles");
        timeZone.put("-9", "America/Juneau");
        timeZone.put("-10", "Pacific/Honolulu");



        // The field symbol is set here; the loop variables named symbol below shadow it, so the
        // onPageFinished callback still reads this preference value.
        symbol = UserPreferences.getInstance().getChartSymbol();
        Collection<Symbol> symbolObj = DataModel.getInstance().allSymbols();
        String symbolId = "";
        // Joins every symbol ID with a leading semicolon, so IDs 7 and 9 give ";7;9", and the
        // substring below drops the first character to leave "7;9".
        for (Symbol symbol : symbolObj) {
            symbolId = symbolId + ";" + symbol.getId();
        }
        if (!symbolId.equals("")) {
            symbolId = symbolId.substring(1);
        }
        JSONObject optionObject = new JSONObject();
        JSONArray symbolArray = new JSONArray();
        // With no symbols the options object stays empty, as {}, and has no symbols key.
        if (!symbolId.equals("")) {
            try {
                String[] symbolIdArray = symbolId.split(";");
                for (String idString : symbolIdArray) {
                    Symbol symbol = DataModel.getInstance().getSymbolById(idString);
                    // Only symbols whose type is "1" go to the chart, each as its name plus
                    // decimal digits under pipLocation; IDs that no longer resolve are skipped.
                    if (symbol != null && symbol.getType().equals("1")) {
                        JSONObject oneSymbolObject = new JSONObject();
                        oneSymbolObject.put("symbol", symbol.getSymbolName());
                        oneSymbolObject.put("pipLocation", symbol.getDecimalDigits());
                        symbolArray.put(oneSymbolObject);
                    }
                }
                optionObject.put("symbols", symbolArray);
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }

        webView = view.findViewById(R.id.webview_trading);
        // JavaScript must be on for both InitParams and the AppInterface bridge to work.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setTextZoom(100);
        // Exposes TradingWebInterface to page scripts as AppInterface; only its
        // @JavascriptInterface methods can be called from the page.
        webView.addJavascriptInterface(new TradingWebInterface(), "AppInterface");


        webView.setWebChromeClient(new WebChromeClient() {
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // Page console output is logged at error level under the tag status, whatever the
                // message's own level.
                Log.e("status", "message from console : " + cm.message());
                return super.onConsoleMessage(cm);
            }
        });

      String    chartUrl = SharedPrefsUtils.getInstance().getChartUrl(ATraderApp.getInstance());

        // Stored chart URL first, then the selected server's chart URL, then the default widget
        if (chartUrl.length() > 0) {
            chartUrl = SharedPrefsUtils.getInstance().getChartUrl(ATraderApp.getInstance());
        } else if (!UserPreferences.getInstance().getSelectedServerChartUrl().equalsIgnoreCase("")) {
            chartUrl = UserPreferences.getInstance().getSelectedServerChartUrl();
        } else {
            chartUrl = chartingLibraryPath;
        }
        webView.loadUrl(chartUrl);
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                // Every argument is passed as a quoted string literal, the options JSON included,
                // so the page receives JSON text it must parse itself; the third argument is the
                // literal string false.
                String paramterData = jsString(symbol) + "," + jsString(optionObject) + ",'false'," + jsString(DataModel.getInstance().getServerGMTOffset());
                webView.loadUrl("javascript:InitParams(" + paramterData + ")");
            }
        });
    }

    // Renders a value as a quoted JavaScript string literal
    private static String jsString(Object value) {
        // JSONObject.quote escapes quotes, backslashes and control characters so values can be
        // spliced into javascript: URLs; String.valueOf turns null into the text null, and an
        // offset of 5.5 becomes "5.5" with its quotes.
        return JSONObject.quote(String.valueOf(value));
    }

    // Converts a tick time given in server time to local epoch millis
    private long convertToMillis(String tickString) {
        // Stays 0 when parsing fails, so callers get epoch 0 rather than an exception.
        long timeInMillis = 0;
        // The pattern has no zone, so parse reads the text as wall time in the device's default
        // zone.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Date oldDate = null;

        try {

            double serverGMTOffset = DataModel.getInstance().getServerGMTOffset();
            oldDate = formatter.parse(tickString);

            Calendar calendarDate = Calendar.getInstance();
            calendarDate.setTime(oldDate);
            // Adding the device's current offset, truncated to whole minutes, undoes that local
            // reading, and subtracting the server offset reads the wall time as server time, with
            // fractional hours turned into minutes. Example: server offset 5.5 and a device at
            // UTC+1 give +3,600,000 minus (5 × 3,600,000 + 30 × 60,000 = 19,800,000), a net shift
            // of −16,200,000 ms.
            long oldTimeInMillis = calendarDate.getTimeInMillis() + ((TimeZone.getDefault().getOffset(new Date().getTime()) / 1000 / 60 * 60 * 1000) - ((int) serverGMTOffset * 60 * 60 * 1000 + (int) (serverGMTOffset % 1 * 60) * 60 * 1000));
            Calendar calendarNow = Calendar.getInstance();
            calendarNow.setTimeInMillis(oldTimeInMillis);
            timeInMillis = calendarNow.getTimeInMillis();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeInMillis;
    }

    /**
     * Page scripts call these methods through AppInterface on a thread owned by the WebView, not
     * the main thread, and every argument arrives as a string.
     */
    public class TradingWebInterface {
        @JavascriptInterface
        public void onChartDragged(String time, String symbol, String reqId, String currentCount) {
            // currentCount must be a decimal integer string, or Long.parseLong throws and nothing
            // here catches it; the callback's argument is the fetched chart data, which is
            // forwarded to postChartData.
            DataModel.getInstance().getChartScrollData(symbol, time, reqId, Long.parseLong(currentCount), new OperationExecutionListener() {
                @Override
                public void onComplete(String reqId) {
                    try {
                        chartData = reqId;

                        webView.loadUrl("javascript:postChartData(" + jsString(chartData) + ")");

                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                }
            });
        }

        @JavascriptInterface
        public void getLiveData(String time, String symbol, String reqId, String currentCount) {
            // Same fetch as onChartDragged; only the page function that receives the result,
            // postLiveChartData, differs.
            DataModel.getInstance().getChartScrollData(symbol, time, reqId, Long.parseLong(currentCount), new OperationExecutionListener() {
                @Override
                public void onComplete(String reqId) {
                    try {
                        chartData = reqId;

                        webView.loadUrl("javascript:postLiveChartData(" + jsString(chartData) + ")");

                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                }
            });
        }

        @JavascriptInterface
        public void getNewTickData(String sym) {
            try {
                Symbol symbol = DataModel.getInstance().getSymbolByName(sym);
                // An unknown symbol name still triggers updateLiveTickData, with a single empty
                // string argument.
                String symbolValue = jsString("");
                if (symbol != null) {
                    String timeString = symbol.getTickTime();
                    long timeInMillis = convertToMillis(timeString);
                    // The page gets two string arguments: the bid including spread, trimmed, and
                    // the tick time as epoch millis.
                    String paramterData = jsString(String.valueOf(symbol.getBidWithSpread()).trim()) + "," + jsString(timeInMillis);
                    symbolValue = paramterData;
                }
                final String loadUrl = "javascript:updateLiveTickData(" + symbolValue + ")";

                // loadUrl is posted to the WebView's thread because this method runs on the bridge
                // thread, where WebView methods must not be called.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(loadUrl);
                    }
                });

            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}

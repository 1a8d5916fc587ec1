package Observers;

import com.lanredor.arktrader.data.model.Server;
import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.Symbol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * The old Java classes' view of the Redis price data: their symbols by id, and the live ask, bid and
 * decimal-digit maps, which are the program's (com.lanredor.arktrader.data.JedisClient runs Redis:
 * the address, the subscriptions and the pools are its own).
 */
public class JedisClient extends Observable {
    /**
     * Made once by getInstance. Its constructor registers the only observer this class puts on the
     * program's client.
     */
    private static JedisClient sInstance;

    /**
     * Watched symbols, keyed by id as text. Only these symbols get prices from ticks.
     */
    public HashMap<String, Symbol> mSymbolsHash = new HashMap<>();
    /**
     * Taken from the program's client once, when this object is made.
     */
    public Map<Integer, String> askMap = com.lanredor.arktrader.data.JedisClient.INSTANCE.getAskMap();
    public Map<Integer, String> bidMap = com.lanredor.arktrader.data.JedisClient.INSTANCE.getBidMap();
    public Map<Integer, Integer> decimalDigitmap = com.lanredor.arktrader.data.JedisClient.INSTANCE.getDecimalDigitMap();
    public boolean isSubscribed;
    public boolean isInternetAvailable = true;

    // The program's JedisClient runs Redis: a price tick (the program's symbols) is handed on to the old classes
    // as their own symbols with the tick's prices, a client event (a String) as it is.
    private JedisClient() {
        com.lanredor.arktrader.data.JedisClient.INSTANCE.addObserver((o, arg) -> {
            // An ArrayList is a batch of ticks. Anything else, such as a client event, goes on
            // unchanged.
            if (arg instanceof ArrayList) {
                for (Object item : (ArrayList<?>) arg) {
                    com.lanredor.arktrader.data.model.Symbol tick = (com.lanredor.arktrader.data.model.Symbol) item;
                    Symbol symbol = mSymbolsHash.get(String.valueOf(tick.getId()));
                    // A tick for a symbol not in the watch list is dropped.
                    if (symbol == null) continue;
                    symbol.setBidSource(tick.getBid());
                    symbol.setAskSource(tick.getAsk());
                    symbol.setHigh(tick.getHigh());
                    symbol.setLow(tick.getLow());
                    symbol.setTimeString(tick.getTime());
                    symbol.setServerTime(tick.getServerTime());
                    // Recomputes from the source prices just set, so it must come before the shown
                    // prices are read.
                    symbol.RefreshBidAskValues();
                    symbol.setBidShown(symbol.getBidWithSpread());
                    symbol.setAskShown(symbol.getAskWithSpread());
                }
                // Observers get every watched symbol, not only those in this batch.
                arg = new ArrayList<>(mSymbolsHash.values());
            }
            // Without setChanged, notifyObservers tells no one.
            setChanged();
            notifyObservers(arg);
        });
    }

    /**
     * Synchronized so two first callers cannot make two instances, each observing the program's
     * client.
     */
    public static synchronized JedisClient getInstance() {
        if (sInstance == null)
            sInstance = new JedisClient();
        return sInstance;
    }

    /**
     * Replaces the whole watch list.
     */
    public void setMapData(ArrayList<Symbol> symbols) {
        mSymbolsHash.clear();
        for (Symbol symbol : symbols)
            mSymbolsHash.put(symbol.getId(), symbol);
    }

    // url is "host[:port]" of the server's Redis (prices and client events), pw its RedisPW.
    public void setJedisUrl(String url, String pw) {
        Server server = new Server();
        // A null url or pw becomes an empty string.
        server.setRedisUrl(url == null ? "" : url);
        server.setCRedisUrl(url == null ? "" : url);
        server.setRedisPW(pw == null ? "" : pw);
        com.lanredor.arktrader.data.JedisClient.INSTANCE.setRedisUrl(server);
    }

    public void setupSubscriber() {
        try {
            com.lanredor.arktrader.data.JedisClient.INSTANCE.run();
            // Set only when run returns normally. On interruption the thread's flag is restored
            // and isSubscribed keeps its value.
            isSubscribed = true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void run() {
        setupSubscriber();
    }

    public void unSubscribe() {
        if (com.lanredor.arktrader.data.JedisClient.INSTANCE.subscribed())
            com.lanredor.arktrader.data.JedisClient.INSTANCE.unSubscribe();
        isSubscribed = false;
    }

    // The pools are closed with the subscriptions.
    public void releaseRedisPool() {
        unSubscribe();
    }

    // The symbols (currency) answer: each symbol's decimal digits and, when it has them, its prices.
    public void getcurrencydata(JSONObject response) {
        // A missing "id" or "decimalDigits" throws and stops the loop, but entries already read
        // stay in the maps. "ask" and "bid" are optional.
        try {
            JSONArray symbols = response.getJSONArray("data");
            for (int i = 0; i < symbols.length(); i++) {
                JSONObject symbol = symbols.getJSONObject(i);
                int id = symbol.getInt("id");
                decimalDigitmap.put(id, symbol.getInt("decimalDigits"));
                if (symbol.has("ask")) askMap.put(id, symbol.getString("ask"));
                if (symbol.has("bid")) bidMap.put(id, symbol.getString("bid"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // A symbol added to the watch list gets its prices.
    public void addId(String id) {
        // Looks the id up among all symbols. An unknown id leaves the watch list as it is.
        for (Symbol symbol : DataModel.getInstance().allSymbols())
            if (id.equals(symbol.getId()))
                mSymbolsHash.put(id, symbol);
    }

    public void removeElement(String id) {
        mSymbolsHash.remove(id);
    }
}

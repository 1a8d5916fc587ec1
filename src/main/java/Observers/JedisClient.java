package Observers;

import com.lanredor.arktrader.model.Symbol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * The old Java classes' view of the Redis price data: their symbols by id, and the live ask and
 * bid maps, which are the program's (com.lanredor.arktrader.data.JedisClient runs Redis).
 */
public class JedisClient extends Observable {
    private static JedisClient sInstance;

    public HashMap<String, Symbol> mSymbolsHash = new HashMap<>();
    public Map<Integer, String> askMap = com.lanredor.arktrader.data.JedisClient.INSTANCE.getAskMap();
    public Map<Integer, String> bidMap = com.lanredor.arktrader.data.JedisClient.INSTANCE.getBidMap();

    public static synchronized JedisClient getInstance() {
        if (sInstance == null)
            sInstance = new JedisClient();
        return sInstance;
    }

    public void setMapData(ArrayList<Symbol> symbols) {
        mSymbolsHash.clear();
        for (Symbol symbol : symbols)
            mSymbolsHash.put(symbol.getId(), symbol);
    }
}

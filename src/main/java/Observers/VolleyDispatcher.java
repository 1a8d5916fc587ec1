package Observers;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley request queue of the old Java classes; it is made on first use from the
 * application context.
 */
public class VolleyDispatcher {
    private static VolleyDispatcher sInstance;
    private RequestQueue mRequestQueue;

    public static synchronized VolleyDispatcher getInstance() {
        if (sInstance == null)
            sInstance = new VolleyDispatcher();
        return sInstance;
    }

    /**
     * Synchronized so the queue is made only once. It holds the application context, not the
     * caller's, so it keeps no activity alive.
     */
    public synchronized <T> void addToQueue(Context context, Request<T> request) {
        if (mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        mRequestQueue.add(request);
    }
}

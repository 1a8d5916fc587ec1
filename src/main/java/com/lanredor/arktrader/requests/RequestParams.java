/*
 * Holds an ordered list of key/value request parameters and renders them as a raw query string, a
 * URL-encoded query string or a UTF-8 form entity. Constructors and put append pairs in call
 * order, and each output method walks the list in that same order. Duplicate keys are kept as
 * separate pairs, and remove deletes only the first pair with a given key. Each pair is a
 * RequestParam, an inner Map.Entry whose equality and hash follow the Map.Entry contract.
 */
package com.lanredor.arktrader.requests;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {
    /**
     * Charset used both for the form entity and for the encoded query string.
     */
    private static String ENCODING = "UTF-8";
    /**
     * Ordered pairs behind every output. The field is protected so subclasses can read it.
     */
    protected ArrayList<RequestParam> urlParams = new ArrayList<RequestParam>();

    public RequestParams() {
    }

    public RequestParams(String key, String value) {
        put(key, value);
    }

    /**
     * Pairs are added in the map's iteration order, and put drops entries with a null key or
     * value.
     */
    public RequestParams(Map<String, String> source) {
        for (Map.Entry<String, String> entry : source.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Arguments alternate key and value. An odd count throws before anything is added.
     */
    public RequestParams(Object... keysAndValues) {
        int len = keysAndValues.length;
        if (len % 2 != 0)
            throw new IllegalArgumentException("Supplied arguments must be even");
        for (int i = 0; i < len; i += 2) {
            // String.valueOf turns null into the text "null", so unlike put(String, String) a null
            // value is kept here: ("a", 1, "b", null) yields a=1&b=null.
            String key = String.valueOf(keysAndValues[i]);
            String val = String.valueOf(keysAndValues[i + 1]);
            put(key, val);
        }
    }

    public void put(String key, String value) {
        // Pairs with a null key or value are ignored, so callers can pass optional values without
        // checking them. This also keeps every stored key non-null, which remove relies on when it
        // calls getKey().equals.
        if (key != null && value != null) {
            urlParams.add(new RequestParam(key, value));
        }
    }

    public void remove(String key) {
        for (RequestParam param : urlParams) {
            if (param.getKey().equals(key)) {
                // Breaking right after the removal is required, because continuing a for-each over
                // a list that was just modified would throw ConcurrentModificationException. As a
                // result only the first match is removed.
                urlParams.remove(param);
                break;
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        for (RequestParam param : urlParams) {
            if (result.length() > 0)
                result.append("&");

            result.append(param.getKey());
            result.append("=");
            result.append(param.getValue());
        }

        return result.toString();
    }

    public HttpEntity getEntity() {
        UrlEncodedFormEntity entity = null;
        try {
            // Java requires every platform to support UTF-8, so the catch branch, which leaves the
            // result null, is not expected to run.
            entity = new UrlEncodedFormEntity(getParamsList(), ENCODING);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * Builds a new list of BasicNameValuePair objects on each call, so changes to the returned
     * list do not touch urlParams.
     */
    protected List<BasicNameValuePair> getParamsList() {
        List<BasicNameValuePair> lparams = new LinkedList<BasicNameValuePair>();

        for (RequestParam param : urlParams) {
            lparams.add(new BasicNameValuePair(param.getKey(), param.getValue()));
        }

        return lparams;
    }

    protected String getParamsString() {
        // Form-encodes each key and value in UTF-8, so b=x y becomes b=x+y.
        return URLEncodedUtils.format(getParamsList(), ENCODING);
    }

    /**
     * Mutable pair type. equals accepts any Map.Entry with an equal key and value, and hashCode
     * XORs the key and value hashes so equal entries hash alike.
     */
    public class RequestParam implements java.util.Map.Entry<String, String>, Cloneable {
        String mKey;
        String mValue;

        /**
         * Leaves the value null.
         */
        RequestParam(String key) {
            this.mKey = key;
        }

        RequestParam(String key, String value) {
            this.mKey = key;
            this.mValue = value;
        }

        @Override
        public Object clone() {
            Object clone = null;

            try {
                // Object.clone gives a shallow copy that shares the same key and value strings.
                // The catch cannot fire because the class implements Cloneable.
                clone = super.clone();
            } catch (CloneNotSupportedException e) {
                // should never happen
                throw new AssertionError(e);
            }
            return clone;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (obj instanceof java.util.Map.Entry<?, ?>) {
                java.util.Map.Entry<?, ?> other = (java.util.Map.Entry<?, ?>) obj;

                return
                        (this.mKey == null ? other.getKey() == null : this.mKey.equals(other.getKey()))
                                &&
                                (this.mValue == null ? other.getValue() == null : this.mValue.equals(other
                                        .getValue()));
            }

            return false;
        }

        @Override
        public String getKey() {
            return this.mKey;
        }

        @Override
        public String getValue() {
            return this.mValue;
        }

        @Override
        public int hashCode() {
            // A null side counts as 0, so ("k", null) hashes to "k".hashCode().
            return (mKey == null ? 0 : mKey.hashCode())
                    ^
                    (mValue == null ? 0 : mValue.hashCode());
        }

        @Override
        public String setValue(String newValue) {
            String oldValue = this.mValue;
            this.mValue = newValue;
            return oldValue;
        }

        @Override
        public String toString() {
            return mKey + "=" + mValue;
        }
    }
}

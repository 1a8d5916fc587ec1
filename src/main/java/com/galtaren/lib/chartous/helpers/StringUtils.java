package com.galtaren.lib.chartous.helpers;

import java.util.Collection;

public class StringUtils {
    public static boolean IsNullOrEmpty(String s){
        if (s==null) return true;
        return "".equals(s);
    }

    public static int CompareIgnoreCase(String s1, String s2){
        // Reference equality first, so two nulls compare equal; null sorts before any string.
        if (s1==s2) return 0;
        if (s1==null)return -1;
        if (s2==null) return 1;
        return s1.compareToIgnoreCase(s2);
    }

    public static String remove(String s, int index) {
        // Keeps the characters before index, so index 3 on "abcdef" gives "abc"; index 0 or below
        // gives "".
        return (index>0)?s.substring(0,index):"";
    }
    public static String remove(String s, int index, int x) {
        String res = (index>0)?s.substring(0,index):"";
        // Skips x+1 characters from index, e.g. index 3, x 1 on "abcdef" gives "abc" + "f".
        res+=s.substring(index+x+1);
        return res;
    }

    public static String Join(String delimiter, Collection<String> values) {
        // Null input gives null, not an empty string; null elements are appended as "null".
        if (values==null) return null;
        if (values.size()==0) return "";
        StringBuffer result = new StringBuffer();
        for (String value:values) {
            if (result.length()>0) result.append(delimiter);
            result.append(value);
        }
        return result.toString();
    }
}

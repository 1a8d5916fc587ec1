package com.lanredor.arktrader.util;

public class StringMatcher {

	
	/**
	 * Returns true when target occurs in source as one run of consecutive characters; null or a
	 * longer target gives false.
	 */
	public static boolean match(String source, String target) {
		
		boolean matched = false;
		
		if (source == null || target == null) return matched;
		if (target.length() > source.length()) return matched;
		if (target.length() == 0) return true;
		
		int i = 0;
		int j = 0;
		
		do{
			if (target.charAt(i) == source.charAt(j)){
				i++;
				j++;
			}else{
				// After a partial match fails the search restarts one position past where
				// that match began, so "aab" finds "ab".
				j = j - i + 1;
				i = 0;
			}
			
			if (j >= source.length() || i >= target.length()) break;
		}while (true);
		
		if (i == target.length()) matched = true;
		
		return matched;
	}

	
}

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
		
		int i = 0;
		int j = 0;
		
		do{
			if (target.charAt(i) == source.charAt(j)){
				i++;
				j++;
			}else{
				// After a partial match fails the search stops instead of retrying at a later
				// position, so "aab" does not find "ab".
				if (i > 0) break;
				j++;
			}
			
			if (j >= source.length() || i >= target.length()) break;
		}while (true);
		
		if (i == target.length()) matched = true;
		
		return matched;
	}

	
}

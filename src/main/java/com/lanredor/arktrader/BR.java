/*
 * Defines the single constant _all as 0, the id InnerBrLookup maps back to "_all".
 */
package com.lanredor.arktrader;

public class BR {
  public static final int _all = 0;
}

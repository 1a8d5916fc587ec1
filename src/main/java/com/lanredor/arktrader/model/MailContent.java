/*
 * Declares an empty class with no fields or methods.
 */
package com.lanredor.arktrader.model;

public class MailContent {
}

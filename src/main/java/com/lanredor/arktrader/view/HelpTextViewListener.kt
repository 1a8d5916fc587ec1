package com.lanredor.arktrader.view

/**
 * Type of MainActivity's companion field help.
 */
interface HelpTextViewListener

/*
 * Declares a deprecated class with no members, so it has no behavior.
 */
package com.galtaren.lib.chartous.helpers;

@Deprecated
public class EmptyNavigationHandler {
}

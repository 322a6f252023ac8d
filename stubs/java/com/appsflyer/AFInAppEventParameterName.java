/*
 * Only string constants, with no behaviour.
 */
package com.appsflyer;

/** Stand-in for AppsFlyer's event parameter names. */
public class AFInAppEventParameterName {
    public static final String LEVEL = "af_level";
    public static final String PRICE = "af_price";
    public static final String REVENUE = "af_revenue";
    public static final String CURRENCY = "af_currency";
}

/*
 * Only string constants, with no behaviour.
 */
package com.appsflyer;

/** Stand-in for AppsFlyer's event names. */
public class AFInAppEventType {
    public static final String COMPLETE_REGISTRATION = "af_complete_registration";
    public static final String LEVEL_ACHIEVED = "af_level_achieved";
    public static final String PURCHASE = "af_purchase";
    public static final String INITIATED_CHECKOUT = "af_initiated_checkout";
}

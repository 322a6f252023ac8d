/*
 * Push receiver with no members; JPushMessageReceiver supplies all behaviour.
 */
package org.obsalor;

import cn.jpush.android.service.JPushMessageReceiver;

public class MyJPushMessageReceiver extends JPushMessageReceiver {

}

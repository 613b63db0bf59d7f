/*
 * Declares an empty activity-named class whose entire content is its inheritance from a.
 */
package com.aldano.iamseer.wxapi;

import com.umeng.weixin.a.a;


public class WXEntryActivity extends a {
}

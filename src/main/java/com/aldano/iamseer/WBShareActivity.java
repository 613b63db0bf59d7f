/*
 * Empty subclass of the Umeng Weibo share callback activity; all behavior is inherited.
 */
package com.aldano.iamseer;

import com.umeng.socialize.media.WBShareCallBackActivity;


public class WBShareActivity extends WBShareCallBackActivity {

}

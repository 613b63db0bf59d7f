/*
 * Adds nothing of its own; every behaviour comes from the Umeng share-callback base activity.
 */
package com.aldano.werewolfkilled;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{

}

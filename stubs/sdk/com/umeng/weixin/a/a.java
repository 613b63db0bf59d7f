// Stand-in for Umeng share's WeChat callback screen (com.umeng.weixin.a.a, i.e. WXCallbackActivity):
// with no WeChat client it has nothing to hand on and closes.
package com.umeng.weixin.a;

import android.app.Activity;
import android.os.Bundle;

public class a extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

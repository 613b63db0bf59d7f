/*
 * Shows a static screen of nine text blocks taken from the layout and colours chosen phrases in
 * each. onCreate reads every block's layout text and passes it with its phrase list to
 * setColorText, which rebuilds the text with orange spans. The back view only finishes the
 * activity.
 */
package com.aldano.werewolfkilled.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.aldano.werewolfkilled.R;

public class ZhanDuiGuanYuActivity extends BaseActivity {
    private TextView content1,content2,content3,content4,content5,content6,content7,content8,content9;
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_zhan_dui_guan_yu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content1 = (TextView) findViewById(R.id.content1);
        content2 = (TextView) findViewById(R.id.content2);
        content3 = (TextView) findViewById(R.id.content3);
        content4 = (TextView) findViewById(R.id.content4);
        content5 = (TextView) findViewById(R.id.content5);
        content6 = (TextView) findViewById(R.id.content6);
        content7 = (TextView) findViewById(R.id.content7);
        content8 = (TextView) findViewById(R.id.content8);
        content9 = (TextView) findViewById(R.id.content9);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each array lists substrings of the matching block's layout text. Only the first
        // occurrence of each substring is coloured.
        String[] strs1 = new String[]{"每日","上限为500"};
        // The trimmed text, not the raw layout text, is what gets span indexes and replaces the
        // view's text.
        setColorText(content1,content1.getText().toString().trim(),strs1);
        String[] strs2 = new String[]{"战队总活跃度","自动升级"};
        setColorText(content2,content2.getText().toString().trim(),strs2);
        String[] strs3 = new String[]{"个人活跃度","战队周活跃","领取对应奖励","每周仅能领取一次"};
        setColorText(content3,content3.getText().toString().trim(),strs3);
        String[] strs4 = new String[]{"逃跑","扣除","总活跃度"};
        setColorText(content4,content4.getText().toString().trim(),strs4);
        String[] strs5 = new String[]{"队长7天未上线"};
        setColorText(content5,content5.getText().toString().trim(),strs5);
        String[] strs6 = new String[]{"7天之内"};
        setColorText(content6,content6.getText().toString().trim(),strs6);
        String[] strs7 = new String[]{"清空", "战功"};
        setColorText(content7,content7.getText().toString().trim(),strs7);
        String[] strs8 = new String[]{"1小时内"};
        setColorText(content8,content8.getText().toString().trim(),strs8);
        String[] strs9 = new String[]{"1点个人活跃度", "1点战功"};
        setColorText(content9,content9.getText().toString().trim(),strs9);
    }

    // Highlights each given phrase inside the text
    private void setColorText(TextView textView,String content,String[] str){
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(content);
        for (int i = 0; i < str.length; i++) {
            // A new span object is made for each phrase, because setting the same span object
            // again would move it instead of adding a second one.
            ForegroundColorSpan changeColor = new ForegroundColorSpan(Color.parseColor("#ff9914"));
            // Each phrase must occur in content. indexOf returns -1 for a missing phrase, and
            // setSpan throws for a negative start. In "ab ab", the phrase "ab" colours only
            // characters 0 to 2.
            int indexgod = content.indexOf(str[i]);
            spannableBuilder.setSpan(changeColor, indexgod, indexgod + str[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableBuilder);
    }
}

/*
 * Shows a "name#color" string in a TextView as bracketed text in that color, and clears the text
 * when there is no '#'.
 */
package com.aldano.werewolfkilled.util.common;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

public class ShortNameUtils {
	public static void formatShortName(String shortName,TextView tv){
		if(TextUtils.isEmpty(shortName)||!shortName.contains("#")){
			tv.setText("");
		}else{
			String[] strs = shortName.split("#");
			String colorStr=strs[1];
			// For example, "AB#0xFF0000" becomes color "#FF0000", and "AB#FF0000" gains a leading
			// '#'; both show "[AB]".
			if(colorStr.contains("0x")){
				colorStr=colorStr.replace("0x", "#");
			}else if(!colorStr.contains("#")){
				colorStr="#"+colorStr;
			}
			tv.setTextColor(Color.parseColor(colorStr));
			tv.setText("["+strs[0]+"]");
		}
	}
}

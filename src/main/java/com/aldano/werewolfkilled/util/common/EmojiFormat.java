/*
 * Builds lookup maps for a fixed set of emoji from parallel static arrays, returning a new map on
 * each call. Each method pairs arrays by a shared index: emojiResId goes with the tokens of str
 * for the three-page picker grid, and emojiName goes with emojiCode, emojiCode1 and emojiCode2.
 * Reordering or resizing one array without the arrays it is paired with silently mismatches every
 * later entry. None of the methods writes to the arrays.
 */
package com.aldano.werewolfkilled.util.common;

import com.aldano.werewolfkilled.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmojiFormat {

		/**
		 * Comma-separated tokens in the same 42-slot layout as emojiResId: three rows of 13 codes,
		 * each closed by a close token where emojiResId has close_check. split does not trim, so
		 * tokens keep their spaces: index 12 is "e108 " and indexes 27 and 41 are "  close  ".
		 */
		static String str = "e415,e056,e405,e418,e105,e40d,e404,e40e,e413,e412,e411,e401,e108 ,close,e416,e406,e40c,e410,e106,e402,e40f,e00e,e421,e420,e00d,e011,e41d,  close  ,e10e,e335,e022,e327,e003,e11b,e032,e04c,e04a,e052,e053,e10b,e52b,  close  ";

		/**
		 * Aligned with emojiName, not with emojiResId; getNameAndCodeMap reads entry i here for
		 * emojiName[i], so this array must be at least as long as emojiName and in the same order.
		 */
		static String[] emojiCode ={
				"e415",
				"e056",
				"e405",
				"e418",
				"e105",
				"e40d",
				"e404",
				"e40e",
				"e413",
				"e412",
				"e411",
				"e401",
				"e108",
				"e416",
				"e406",
				"e40c",
				"e506",
				"e410",
				"e106",
				"e402",
				"e40f",
				"e00e",
				"e421",
				"e420",
				"e00d",
				"e011",
				"e41d",
				"e41f",
				"e10e",
				"e335",
				"e022",
				"e327",
				"e003",
				"e11b",
				"e032",
				"e04c",
				"e04a",
				"e052",
				"e053",
				"e10b",
				"e52b",
				"e523"
		};

		/**
		 * Indexes 13, 27 and 41 hold close_check. initEmoji slices this array in blocks of 14, and
		 * initEmojiMap pairs each index with the str token at that index, so inserting or removing
		 * one entry shifts every later page and code.
		 */
		static int[] emojiResId = {//每一行14个表情
				R.drawable.emoji_1f604,
				R.drawable.emoji_1f60a,
				R.drawable.emoji_1f609,
				R.drawable.emoji_1f618,
				R.drawable.emoji_1f61c,
				R.drawable.emoji_1f633,
				R.drawable.emoji_1f601,
				R.drawable.emoji_1f612,
				R.drawable.emoji_1f622,
				R.drawable.emoji_1f602,
				R.drawable.emoji_1f62d,
				R.drawable.emoji_1f625,
				R.drawable.emoji_1f613,
				R.drawable.close_check,

				R.drawable.emoji_1f621,
				R.drawable.emoji_1f623,
				R.drawable.emoji_1f637,
				R.drawable.emoji_1f632,
				R.drawable.emoji_1f60d,
				R.drawable.emoji_1f60f,
				R.drawable.emoji_1f630,
				R.drawable.emoji_1f44d,
				R.drawable.emoji_1f44e,
				R.drawable.emoji_1f44c,
				R.drawable.emoji_1f44a,
				R.drawable.emoji_270c,
				R.drawable.emoji_1f64f,
				R.drawable.close_check,

				R.drawable.emoji_1f451,
				R.drawable.emoji_1f31f,
				R.drawable.emoji_2764,
				R.drawable.emoji_1f493,
				R.drawable.emoji_1f48b,
				R.drawable.emoji_1f47b,
				R.drawable.emoji_1f339,
				R.drawable.emoji_1f319,
				R.drawable.emoji_2600,
				R.drawable.emoji_1f436,
				R.drawable.emoji_1f42d,
				R.drawable.emoji_1f437,
				R.drawable.emoji_1f42e,
				R.drawable.close_check
		};


		 /**
		  * Page i maps keys i*14 through i*14+13 to emojiResId at that key, so keys are global
		  * indexes, not positions within the page: page 1 holds keys 14 to 27, and key 27 maps to
		  * close_check. emojiResId needs at least 42 entries or the inner loop throws
		  * ArrayIndexOutOfBoundsException.
		  */
		 public static ArrayList<HashMap<Integer,Integer>> initEmoji(){
			 ArrayList<HashMap<Integer,Integer>> reslut = new ArrayList<HashMap<Integer,Integer>>();
			 for (int i=0;i<3;i++){
				 HashMap<Integer,Integer> h = new HashMap<>();
				 for (int j=i*14;j<(i+1)*14;j++){
					 h.put(j,emojiResId[j]);
				 }
				 reslut.add(h);
			 }
			 return reslut;
		 }

		/**
		 * Maps each drawable id to the str token at the same index. close_check appears three
		 * times, and HashMap keeps the last put, so it ends up mapped to "  close  " from index
		 * 41. str must split into at least emojiResId.length tokens or strs[i] throws.
		 */
		public static HashMap<Integer,String> initEmojiMap(){
			HashMap<Integer,String> h = new HashMap<>();
			String [] strs = str.split(",");
			for (int i=0;i<emojiResId.length;i++){
				h.put(emojiResId[i],strs[i]);
			}
			return h;
		}

		/**
		 * 编码对应的贴图名字集合
		 */
		static String[] emojiName = {
				"emoji_1f604",
				"emoji_1f60a",
				"emoji_1f609",
				"emoji_1f618",
				"emoji_1f61c",
				"emoji_1f633",
				"emoji_1f601",
				"emoji_1f612",
				"emoji_1f622",
				"emoji_1f602",
				"emoji_1f62d",
				"emoji_1f625",
				"emoji_13_sweat_smile",
				"emoji_1f621",
				"emoji_15_laughing",
				"emoji_1f637",
				"emoji_17_sunglasses",
				"emoji_18_worried",
				"emoji_19_neutral_face",
				"emoji_1f60f",
				"emoji_21_expressionless",
				"emoji_1f44d",
				"emoji_1f44e",
				"emoji_1f44c",
				"emoji_1f44a",
				"emoji_270c",
				"emoji_1f64f",
				"emoji_1f44f",
				"emoji_1f451",
				"emoji_1f31f",
				"emoji_2764",
				"emoji_32_sparkling_heart",
				"emoji_1f48b",
				"emoji_1f47b",
				"emoji_1f339",
				"emoji_1f319",
				"emoji_2600",
				"emoji_1f436",
				"emoji_1f42d",
				"emoji_1f437",
				"emoji_1f42e",
				"emoji_1f424"
		};
		 
		 
		 	/**
		 * emoji 的 field1 集合
		 */
			static int[] emojiCode1 ={
			  55357,
			  55357,
			  55357,
			  55357,
			  55357,
			  55357,
			  55357,
			  55357,
			  55357,
			  55357,
			  55357,
			  55357,
			  55357,
			  55357,
			  55357,
			  55357,
			  55357,
			  55357,
			  55357,
			  55357,
			  55357,
			  55357,
			  55357,
			  55357,
			  55357,
			  9996,
			  55357,
			  55357,
			  55357,
			  55356,
			  10084,
			  55357,
			  55357,
			  55357,
			  55356,
			  55356,
			  9728,
			  55357,
			  55357,
			  55357,
			  55357,
			  55357
			  
		 };
			/**
			 * emoji 的  field2 集合
			 */
			static int[] emojiCode2 = {
				  56836,
				  56842,
				  56841,
				  56856,
				  56860,
				  56883,
				  56833,
				  56850,
				  56866,
				  56834,
				  56877,
				  56869,
				  56837,
				  56865,
				  56867,
				  56887,
				  56846,
				  56863,
				  56848,
				  56847,
				  56849,
				  56397,
				  56398,
				  56396,
				  56394,
				  0,
				  56911,
				  56399,
				  56401,
				  57119,
				  0,//0x2764 
				  56470,
				  56459,
				  56443,
				  57145,
				  57113,
				  0,
				  56374,
				  56365,
				  56375,
				  56366,
				  56356
		 };


		/**
		 * 贴图名字对应id集合
		 */
			static int[] emojiCodeResId = {
				  R.drawable.emoji_1f604,
				  R.drawable.emoji_1f60a,
				  R.drawable.emoji_1f609,
				  R.drawable.emoji_1f618,
				  R.drawable.emoji_1f61c,
				  R.drawable.emoji_1f633,
				  R.drawable.emoji_1f601,
				  R.drawable.emoji_1f612,
				  R.drawable.emoji_1f622,
				  R.drawable.emoji_1f602,
				  R.drawable.emoji_1f62d,
				  R.drawable.emoji_1f625,
				  R.drawable.emoji_1f613,
				  R.drawable.emoji_1f621,
				  R.drawable.emoji_1f623,

				  R.drawable.emoji_1f637,
				  R.drawable.emoji_1f3f0,
				  R.drawable.emoji_1f632,
				  R.drawable.emoji_1f60d,
				  R.drawable.emoji_1f60f,
				  R.drawable.emoji_1f630,
				  R.drawable.emoji_1f44d,
				  R.drawable.emoji_1f44e,
				  R.drawable.emoji_1f44c,
				  R.drawable.emoji_1f44a,
				  R.drawable.emoji_270c,
				  R.drawable.emoji_1f64f,
				  R.drawable.emoji_1f44f,
				  R.drawable.emoji_1f451,
				  R.drawable.emoji_1f31f,
				  R.drawable.emoji_2764,
				  R.drawable.emoji_1f493,
				  R.drawable.emoji_1f48b,
				  R.drawable.emoji_1f47b,
				  R.drawable.emoji_1f339,
				  R.drawable.emoji_1f319,
				  R.drawable.emoji_2600,
				  R.drawable.emoji_1f436,
				  R.drawable.emoji_1f42d,
				  R.drawable.emoji_1f437,
				  R.drawable.emoji_1f42e,
				  R.drawable.emoji_1f424
		 };
		 

		/**
		 * 表情编码序列，逗号分隔
		 */
		static String emojiCodeName =
				 "e415,e056,e405,e418,e105,e40d,e404,e40e,e413,e412,e411,e401,e108,e416,"
				    +"e416,e406,e40c,e410,e106,e402,e40f,e00e,e421,e420,e00d,e011,e41d,e41f,e10e,e335,e022,e327,e003,e11b,e032,e04c,"
					+"e04a,e052,e053,e10b,e52b,e523";


		/**
		 * Keys are two-element lists (emojiCode1[i], emojiCode2[i]). List equals and hashCode
		 * compare elements, so a caller can look up with any new list holding the same two
		 * numbers. Entries whose second value is 0, such as index 25, are keyed with that 0. If
		 * two indexes share a pair, the later name wins.
		 */
		public static HashMap<List<Integer>, String> getEmojiHashMap() {
			HashMap<List<Integer>, String> map = new HashMap<List<Integer>, String>();
			for (int i = 0; i < emojiName.length; i++) {
				List<Integer> codeList = new ArrayList<Integer>();
				codeList.add(emojiCode1[i]);
				codeList.add(emojiCode2[i]);
				map.put(codeList, emojiName[i]);
			}
			return map;
		}

		/**
		 * For example, "emoji_1f604" maps to "e415", both taken from index 0.
		 */
		public static HashMap<String, String> getNameAndCodeMap() {
			HashMap<String, String> map = new HashMap<String, String>();
			for (int i = 0; i < emojiName.length; i++) {
				map.put(emojiName[i], emojiCode[i]);
			}
			return map;
		}
}

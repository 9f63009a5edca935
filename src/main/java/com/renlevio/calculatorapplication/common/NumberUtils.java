package com.renlevio.calculatorapplication.common;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 *  カンマとピリオドの使用方法が言語によって異なるので、入力ではカンマ入力を自動的にピリオドに変換して使用し、計算以外では言語によって自動でカンマに変換されるようにしている
 *  
 * @note 端末の言語セットによってカンマとピリオドの表示が異なるので、自動で変換する
 */
public class NumberUtils {
	/**
	 * 入力したテキストの書式整形
	 * @param str
	 * @return	整形後テキスト
	 */
	public static String formatNumberText(String str){
		// Null or empty input, or input that fails to parse, gives an empty string; a lone '.' or
		// ',' gives "0".
		String afterStr = "";

		try {
			if ((str != null) && (!str.isEmpty())) {
				if(str.equals(".") || str.equals(",")){
					afterStr = "0";
				}else {
					// フォーマット適用前に値を扱いやすい形（Double型）に変換しておく
					double input = NumberUtils.convertStringToDouble(str);
					// 桁区切りフォーマット
					DecimalFormat numberFormat = new DecimalFormat("#######.###");
					// At most three decimals and no grouping, e.g. 1234.56789 becomes "1234.568"
					// before separator conversion.
					afterStr = NumberUtils.formatNumberToformatString(input, numberFormat);
				}
			}
		} catch (Exception e) {
		}

		return afterStr;
	}
	
	/*
	 * 端末の言語セットが「pt」系か判定する
	 * 
	 * @return true = ポルトガル語（カンマ表記）
	 *         false = それ以外 (英語，ドイツ語，その他、ピリオド表記）
	 */
	public static boolean checkLanguage() {
		Locale locale = Locale.getDefault();
	    // Compares only the language code, so any Portuguese locale such as pt_BR or pt_PT
	    // matches.
	    if (locale.getLanguage().compareToIgnoreCase("pt") == 0) {
	        return true;
	    } else {
	        return false;
	    }
	}
	
	/**
	 * 数字から文字列への変換（フォーマット指定付き）<BR>
	 * <BR>
	 * 設定中の言語セットによって出力形式を変更する <br>
	 * （ポルトガル語使用の場合は区切り文字をピリオド⇒カンマ、それ以外はピリオド）<br>
	 * <BR>
	 * 
	 * @param numVal
	 * @param numberFormat フォーマット指定
	 * @return
	 */
	public static String formatNumberToformatString(float numVal, DecimalFormat numberFormat) {
		return formatNumberToformatString((double)numVal, numberFormat);
	}
	
	/**
	 * 数字から文字列への変換（フォーマット指定付き）<BR>
	 * <BR>
	 * 設定中の言語セットによって出力形式を変更する<br>
	 * （ポルトガル語使用の場合は区切り文字をピリオド⇒カンマ、それ以外はピリオド）<br>
	 * <BR>
	 * 
	 * @param numVal
	 * @param numberFormat フォーマット指定
	 * @return
	 */
	public static String formatNumberToformatString(double numVal, DecimalFormat numberFormat) {
		
		String strVal = numberFormat.format(numVal);
		
		if (NumberUtils.checkLanguage()) {
			// Only the first '.' is replaced, and only for Portuguese.
			if( strVal.indexOf( '.' ) >= 0 ) {
				StringBuffer strBuffer = new StringBuffer(strVal);
				strBuffer.setCharAt(strBuffer.indexOf("."), ',');
				strVal = strBuffer.toString();
			}
		}

		return strVal;
	}

	/**
	 * 文字列から数字（Double型）へ変換<br>
	 * <br>
	 * カンマを入力していた場合はピリオドに変換している
	 * 
	 * @param strValue
	 * @return 数値（Double型）
	 */
	public static double convertStringToDouble(String strValue) {

		NumberFormat nf = NumberFormat.getNumberInstance(Locale.getDefault());
		// No grouping, so a typed ',' or '.' is never taken as a thousands separator.
		nf.setGroupingUsed(false);
				
		ParsePosition pp = new ParsePosition(0);
		
		StringBuffer sb = new StringBuffer(strValue);
		
		// A leading comma gets a zero, so ",5" is read as "0,5". An empty string throws here,
		// since charAt(0) is read.
		if (sb.charAt(0) == ',') {
			sb.insert(0, "0");
		}

		// Parsing stops at the first character the locale format cannot use; parse returns null
		// when none can be used, so such input throws.
		double k = (nf.parse(sb.toString(), pp)).doubleValue();

		int index = pp.getIndex();
		// If text remains, that one character becomes the locale's decimal separator and the whole
		// string is parsed again from the start; any later unread characters are ignored.
		if (sb.length() != index) {
			sb.setCharAt(index, ((DecimalFormat)nf).getDecimalFormatSymbols().getDecimalSeparator());
			pp.setIndex(0);
			k = (nf.parse(sb.toString(), pp)).doubleValue();
		}

		return k;
	}
	
	/**
	 * 文字列から数字（Float型）へ変換<br>
	 * <br>
	 * カンマを入力していた場合はピリオドに変換している
	 * 
	 * @param strValue
	 * @return 数値（Float型）
	 */
	public static float convertStringToFloat(String strValue) {

		// Same steps as convertStringToDouble, with the default locale taken implicitly.
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setGroupingUsed(false);
		ParsePosition pp = new ParsePosition(0);
		
		StringBuffer sb = new StringBuffer(strValue);
		
		if (sb.charAt(0) == ',') {
			sb.insert(0, "0");
		}
	
		float k = (nf.parse(sb.toString(), pp)).floatValue();
	
		int index = pp.getIndex();
		if (sb.length() != index) {
			sb.setCharAt(index, ((DecimalFormat)nf).getDecimalFormatSymbols().getDecimalSeparator());
			pp.setIndex(0);
			k = (nf.parse(sb.toString(), pp)).floatValue();
		}

		return k;
	}
}

package com.renlevio.calculatorapplication.common;

import java.math.BigDecimal;

public class MathUtils {
	/**
	 * 小数点以下を四捨五入します。
	 * @param f
	 * @return
	 */
	public static float roundf(float f) {
		// Uses the exact binary value of the float; halves round away from zero, e.g. 2.5 -> 3 and
		// -2.5 -> -3. NaN or infinity throws NumberFormatException.
		BigDecimal bd = new BigDecimal(f);
		bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
		return (float)bd.doubleValue();
	}
	
	public static final double M_PI = 3.1415926535897932384626433832795;
	
	/**
	 * 切り捨て
	 * @param d
	 * @return
	 */
	public static double floor(double d) {
		BigDecimal bd = new BigDecimal(d);
		// ROUND_DOWN truncates toward zero, so -1.7 gives -1, where Math.floor gives -2.
		bd = bd.setScale(0, BigDecimal.ROUND_DOWN);
		return bd.doubleValue();
	}
	
	/**
	 * アークタンジェントを返す
	 * @param f
	 * @return
	 */
	public static float atanf(float f) {
		return (float) Math.atan(f);
	}

	/**
	 * アークコサインを返す
	 * @param f
	 * @return
	 */
	public static float acosf(float f) {
		return (float) Math.acos(f);
	}
	
	/**
	 * 平方根を返す
	 * @param f
	 * @return
	 */
	public static float sqrtf(float f) {
		return (float) Math.sqrt(f);
	}
	
	/**
	 * サインを返す
	 * @param f
	 * @return
	 */
	public static float sinf(float f) {
		return (float) Math.sin(f);
	}
	
	/**
	 * アークサインを返す
	 */
	public static float asinf(float f) {
		return (float) Math.asin(f);
	}
	
	
}

/*
 * Performs money arithmetic on decimal strings with BigDecimal, rounding half-up to two places,
 * and converts between fen and yuan by a factor of 100. Inputs that are not valid decimal numbers
 * throw NumberFormatException, and division by zero throws ArithmeticException.
 */
package com.garneria.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class PriceUtil {

    public static String add(String a, String b) {
        BigDecimal v1 = new BigDecimal(a);
        BigDecimal v2 = new BigDecimal(b);
        // The sum is rescaled so results always carry two decimals: add("3", "2") gives "5.00",
        // and add("1.005", "2") gives "3.01".
        return v1.add(v2).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 除法运算，保留两位小数，四舍五入。
     */
    public static String divide(String a, String b) {
        BigDecimal v1 = new BigDecimal(a);
        BigDecimal v2 = new BigDecimal(b);
        // Rounding happens during division, so non-terminating quotients are allowed: divide("10",
        // "3") gives "3.33".
        return v1.divide(v2, 2, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 分转元。保留两位小数
     *
     * @param a,单位为分
     * @return 字符串，单位为元
     */
    public static String fenToYuan(String a) {
        return divide(a, "100");
    }

    /**
     * @param a 单位为分
     * @return Double
     * 分转元。保留两位小数
     */
    public static Double fenToYuanDouble(int a) {
        BigDecimal v1 = new BigDecimal(a);
        BigDecimal v2 = new BigDecimal("100");
        return v1.divide(v2, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * @param a 单位为分
     * @return int
     * 分转元。整数部分
     */
    public static int fenToYuanInt(String a) {
        BigDecimal v1 = new BigDecimal(a);
        BigDecimal v2 = new BigDecimal("100");
        // intValue drops the fraction after rounding: "12399" becomes 123.99 and then 123.
        return v1.divide(v2, 2, BigDecimal.ROUND_HALF_UP).intValue();
    }

    public static Double format2Double(String a) {
        BigDecimal v1 = new BigDecimal(a);
        return v1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String format2String(String a) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        BigDecimal v1 = new BigDecimal(a);
        // Unlike format2Double, the value passes through double before DecimalFormat rounds it,
        // and the output always shows two decimals, e.g. "2.5" gives "2.50".
        return decimalFormat.format(v1.doubleValue());
    }

    /**
     * 乘法运算，四舍五入，保留两位小数
     */
    public static String multiply(String a, String b) {
        BigDecimal v1 = new BigDecimal(a);
        BigDecimal v2 = new BigDecimal(b);
        return v1.multiply(v2).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 减法运算，保留两位小数
     */
    public static String subtract(String a, String b) {
        BigDecimal v1 = new BigDecimal(a);
        BigDecimal v2 = new BigDecimal(b);
        return v1.subtract(v2).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static int subtractInt(int count, int price) {
        BigDecimal a = new BigDecimal(count);
        return a.subtract(new BigDecimal(price)).intValue();
    }

    /**
     * （元）取小数位2位转成分
     */
    public static int yuanToFen(String price) {
        BigDecimal yuanPrice = new BigDecimal(price); // 单位为元
        BigDecimal hundred = new BigDecimal("100");
        // Rounds to two decimals before scaling: "12.345" becomes 12.35, then 1235.00, then 1235
        // fen.
        return yuanPrice.setScale(2, BigDecimal.ROUND_HALF_UP).multiply(hundred).intValue();
    }

}

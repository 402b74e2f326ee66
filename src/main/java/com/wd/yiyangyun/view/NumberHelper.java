/*
 * Formats integers to at least two digits by padding with a leading zero.
 */
package com.wd.yiyangyun.view;

import java.text.DecimalFormat;

//工具类，用于数字格式设定
class NumberHelper {

    //小于两位数前面补0
    public static String LeftPad_Tow_Zero(int number) {
        // For example, 7 becomes "07" and 123 stays "123".
        DecimalFormat decimalFormat = new DecimalFormat("00");

        return decimalFormat.format(number);
    }
}

/*
 * Checks Chinese resident ID numbers: 15 digits holding a real past birth date, or 17 digits plus
 * a check character with a real past birth date and a matching weighted checksum. isDate parses
 * strictly, so an impossible date such as February 30 fails.
 */
package com.wd.yiyangyun.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 身份证号校验：18 位（出生日期和末位校验码）或 15 位（出生日期）
 */
public class IdCardUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean isValidatedAllIdcard(String idCard) {
        if (idCard == null) {
            return false;
        }
        idCard = idCard.trim().toUpperCase();
        if (idCard.matches("\\d{15}")) {
            // In a 15-digit number, positions 6 to 11 hold yyMMdd, prefixed with "19" to form a
            // full date.
            return isDate("19" + idCard.substring(6, 12));
        }
        // Positions 6 to 13 hold yyyyMMdd; the upper-casing above lets a lowercase x pass as the
        // last character.
        if (!idCard.matches("\\d{17}[\\dX]") || !isDate(idCard.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // sum % 11 indexes CHECK_CODES: a remainder of 2 needs 'X', and a remainder of 0 needs
        // '1'.
        return CHECK_CODES.charAt(sum % 11) == idCard.charAt(17);
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            // A valid date must also lie before the current moment.
            return format.parse(yyyyMMdd).getTime() < System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }
}

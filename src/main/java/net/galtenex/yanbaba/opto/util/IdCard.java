/*
 * Checks the format of a Chinese resident ID number using a province-code list, a strict date
 * parse and, for the 18-digit form, a weighted checksum. isIdCard picks the path from the shape of
 * the trimmed input, and both paths share isBirthday.
 */
package net.galtenex.yanbaba.opto.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 居民身份证号码校验：18位号码检查省份、出生日期和最后一位校验码，15位号码检查省份和出生日期
 */
public class IdCard {

    // 18位号码前17位的加权因子
    private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    // 加权和除以11的余数对应的校验码
    private static final String CHECK_CODE = "10X98765432";
    // 省、自治区、直辖市代码
    private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
            + "50,51,52,53,54,61,62,63,64,65,71,81,82,91,";

    public static boolean isIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        // Uppercasing lets a lowercase x pass as the check character.
        String id = idCard.trim().toUpperCase();
        if (id.matches("\\d{17}[\\dX]")) {
            // Wrapping the two leading digits in commas means only a whole list entry can match;
            // digits 7 to 14 are the birth date.
            if (!PROVINCES.contains("," + id.substring(0, 2) + ",") || !isBirthday(id.substring(6, 14))) {
                return false;
            }
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHT[i];
            }
            // Example: a weighted sum of 124 leaves remainder 3, so the last character must be
            // CHECK_CODE index 3, which is 9.
            return CHECK_CODE.charAt(sum % 11) == id.charAt(17);
        } else if (id.matches("\\d{15}")) {
            // The 15-digit form carries a six-digit birth date without the century, so 19 is put
            // in front; this form has no check character.
            return PROVINCES.contains("," + id.substring(0, 2) + ",") && isBirthday("19" + id.substring(6, 12));
        }
        return false;
    }

    /**
     * yyyyMMdd 是否为1900年以后、不晚于今天的真实日期
     */
    private static boolean isBirthday(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects dates such as 19990230 instead of rolling them over into
        // March.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            // Needs year 1900 or later and a date not after now; a birth date of today passes,
            // since parsing gives midnight.
            return Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900 && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}

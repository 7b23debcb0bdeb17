/*
 * Converts ints to and from Chinese numerals and tests strings for numeral or ASCII-digit content.
 * toChineseNumber branches on the decimal digit count, writing the leading digit and its unit and
 * recursing on the remainder, which covers 1 to 99999; fromChineseNumber matches each character
 * against the shared digits and units arrays and accumulates place values. isChineseNumeral checks
 * each character against numeralChars, not their order.
 */
package com.lorlatra.commonlibrary.utils;

public class ChineseNumberUtil {

    /**
     * Index k holds the numeral for k + 1, so digits[n - 1] writes n and a match at k reads as k +
     * 1.
     */
    static char[] digits = { '一', '二', '三', '四', '五', '六', '七', '八', '九' };
    /**
     * fromChineseNumber's switch relies on this order: 十, 百, 千 scale the pending digit, 万 and 亿
     * scale the total.
     */
    static char[] units = { '十', '百', '千', '万', '亿' };
    static String numeralChars = "零一二三四五六七八九十百千万亿";

    /**
     * 将整数转换为中文数字，0或超过五位数时返回空串
     */
    public static String toChineseNumber(int number) {
        String numberStr;
        numberStr = String.valueOf(number);
        // Zero gives an empty string, which lets the two-digit case recurse on a zero remainder:
        // 20 gives "二十".
        if (numberStr.length() == 1) {
            if (number == 0) {
                return "";
            }
            return "" + digits[number - 1];
        }

        if (numberStr.length() == 2) {
            String str = "";
            String sub = numberStr.substring(0, 1);
            // A leading 1 is written as bare 十: 10 gives "十" and 15 "十五", but 25 gives "二十五".
            if ("1".equals(sub)) {
                str = str + "十";
                if (number % 10 == 0) {
                    return str;
                }
            } else {
                str = str + digits[(number / 10) - 1] + "十";
            }
            return str + toChineseNumber(number % 10);
        }

        if (numberStr.length() == 3) {
            String str = digits[(number / 100) - 1] + "百";
            int a = number % 100;

            // A remainder with fewer digits than the place below needs 零: 105 becomes "一百零五",
            // while remainder 0 returns "一百" alone.
            if (String.valueOf(a).length() < 2) {
                if (a == 0) {
                    return str;
                }
                str += "零";
            }
            // Remainders 10 to 19 come back from the two-digit case as bare 十, so 一 is added
            // first: 115 gives "一百一十五".
            if (a / 10 == 1) {
                str += "一";
            }
            return str + toChineseNumber(number % 100);
        }

        if (numberStr.length() == 4) {
            String str = digits[(number / 1000) - 1] + "千";
            int a = number % 1000;
            // Same scheme one place up: 1015 gets 零 and then 一, giving "一千零一十五".
            if (String.valueOf(a).length() < 3) {
                if (a == 0) {
                    return str;
                }
                str += "零";
            }
            if (a / 10 == 1) {
                str += "一";
            }
            return str + toChineseNumber(number % 1000);
        }
        if (numberStr.length() == 5) {
            String str = digits[(number / 10000) - 1] + "万";
            int a = number % 10000;
            if (String.valueOf(a).length() < 4) {
                if (a == 0) {
                    return str;
                }
                str += "零";
            }
            if (a / 10 == 1) {
                str += "一";
            }
            return str + toChineseNumber(number % 10000);
        }
        return "";
    }

    /**
     * 获取中文等价的数字如: 一百二十三 应该返回123
     */
    public static int fromChineseNumber(String chNumber) {
        // emporyWei holds a digit times the units after it and is added to num when the next digit
        // starts or at the last character; 万 and 亿 instead add it to num and scale that sum (万 only
        // the part below any 亿). E.g. "一百二十三": 百 makes 100, 二 adds it, 十 makes 20, 三
        // adds it, the end adds 3, giving 123. 零 matches nothing and is passed over; an empty
        // string gives 0.
        int num = 0;
        int emporyNum = 0, emporyWei = 1;
        for (int i = 0; i < chNumber.length(); i++) {
            char ch = chNumber.charAt(i);
            boolean isUnit = true;
            for (int k = 0; k < digits.length; k++) {
                if (ch == digits[k]) {
                    isUnit = false;
                    if (0 != emporyNum) {
                        num += emporyWei;
                        emporyNum = 0;
                    }
                    emporyWei = k + 1;
                    break;
                }
            }

            if (isUnit) {
                for (int j = 0; j < ChineseNumberUtil.units.length; j++) {
                    if (ch == ChineseNumberUtil.units[j]) {
                        emporyNum++;
                        switch (j) {
                            case 0:
                                emporyWei *= 10;
                                break;
                            case 1:
                                emporyWei *= 100;
                                break;
                            case 2:
                                emporyWei *= 1000;
                                break;
                            case 3:
                                // For "三万五千": 三 sets 3; 万 makes num (0 + 3) * 10000 = 30000 and
                                // clears the pending value; 五 flushes 0 and sets 5; 千 makes 5000;
                                // the end adds it, giving 35000.
                                num = num - num % 100000000 + (num % 100000000 + emporyWei) * 10000;
                                emporyWei = 0;
                                break;
                            case 4:
                                num = (num + emporyWei) * 100000000;
                                emporyWei = 0;
                                break;
                        }
                    }
                }
            }
            if (i == chNumber.length() - 1) {
                num += emporyWei;
            }
        }
        return num;
    }

    /**
     * 判断字符串是否全部是中文数字
     *
     * @return 如果字符串全部是中文数字,返回true,否则返回false
     */
    public static boolean isChineseNumeral(String string) {
        char[] chars = string.toCharArray();

        // An empty string passes because the loop never runs.
        for (char c : chars) {
            if (!numeralChars.contains(String.valueOf(c))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断字符串是否由数字组成
     *
     * @return 如果字符串是由数字组成,返回true,否则返回false
     */
    public static boolean isDigitsOnly(String string) {
        // Only ASCII 0 to 9 match, and + rejects the empty string.
        return string.matches("[0-9]+");
    }

    public static void printExample(String[] args) {
        // Prints "三万九千九百九十九".
        System.out.println(toChineseNumber(39999));
    }
}

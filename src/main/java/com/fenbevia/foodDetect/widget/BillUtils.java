/*
 * Formats an integer amount in hundredths as a decimal string, e.g. 1234 gives "12.34", 5 gives
 * "0.05", -12 gives "-0.12" and 0 gives "0".
 */
package com.fenbevia.foodDetect.widget;

public class BillUtils {

    public static String formatAmount(int amount) {
        String balance;
        String chars = String.valueOf(Math.abs(amount));
        if (amount == 0) {
            balance = "0";
        } else {
            if (chars.matches("^\\d$")) {
                balance = "0.0" + chars;
            } else {
                balance = chars.replaceAll("(\\d{2})$", ".$1");
            }
            if (balance.startsWith(".")) {
                balance = "0" + balance;
            }
            if (amount < 0) {
                balance = "-" + balance;
            }
        }
        return balance;
    }

}

/*
 * Formats decimal price strings as Brazilian Real for display and does exact BigDecimal arithmetic
 * and comparison on them. Methods that check for null return "" or false; non-numeric text makes
 * the BigDecimal constructor throw.
 */
package quatetor.com.br.pedidoonline.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MoneyFormatter {

    private final static Locale locale = new Locale("pt", "BR");
    private final static DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
    /**
     * The currency sign ¤ is replaced by the pt-BR currency symbol, with dot grouping and a comma
     * before exactly two decimals, so "1234.5" becomes "R$ 1.234,50".
     */
    public final static DecimalFormat currencyFormat = new DecimalFormat("\u00A4 ###,###,##0.00", symbols);

    public static String formatCurrency(final String input) {
        return input == null ? "" : currencyFormat.format(new BigDecimal(input));
    }

    public static String multiplyPrice(final String input, final int qtd) {
        // Returns the plain toString, not the currency format. The scale follows the input, so
        // "2.50" times 3 gives "7.50".
        return input == null ? "" : new BigDecimal(qtd).multiply(new BigDecimal(input)).toString();
    }

    public static BigDecimal addDecimals(final String d1, final String d2) {
        return new BigDecimal(d1).add(new BigDecimal(d2));
    }

    public static String formatTotal(final String input, final int qtd) {
        return input == null ? "" : currencyFormat.format(new BigDecimal(qtd).multiply(new BigDecimal(input)));
    }

    public static BigDecimal addDecimalStrings(final String input1, final String input2) {
        return new BigDecimal(input1).add(new BigDecimal(input2));
    }

    public static boolean isGreaterOrEqual(final String input1, final String input2) {
        boolean compare = false;
        if (input1 == null || input2 == null)
            return false;

        final BigDecimal d1 = new BigDecimal(input1);
        final BigDecimal d2 = new BigDecimal(input2);

        // compareTo ignores scale, so "2.0" and "2.00" count as equal and the method returns true.
        if (d1.compareTo(d2) == 1 || d1.compareTo(d2) == 0)
            compare = true;

        return compare;
    }
}

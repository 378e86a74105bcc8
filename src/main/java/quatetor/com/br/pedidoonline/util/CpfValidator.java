/*
 * Checks a Brazilian CPF number. An 11-character string passes only if it is not one character
 * repeated eleven times and its last two digits equal the check digits computed from the first
 * nine, then from those nine plus the first check digit.
 */
package quatetor.com.br.pedidoonline.util;

public class CpfValidator {

    private static final int[] firstWeights = { 11, 10, 9, 8, 7, 6, 5, 4, 3, 2 };
    private static final int[] secondWeights = { 6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 };

    /**
     * Forms a weighted sum with the last digit paired with the last weight, so nine digits get
     * weights 10 down to 2 and ten digits get 11 down to 2. A remainder of 0 or 1 gives 0;
     * otherwise the result is 11 minus the remainder, e.g. remainder 3 gives 8. A non-digit
     * character makes parseInt throw.
     */
    private static int computeCheckDigit(final String subCpf, final int[] weights) {
        int sum = 0;
        for (int i = subCpf.length() - 1, m; i >= 0; i--) {
            m = Integer.parseInt(subCpf.substring(i, i + 1)) * weights[weights.length - subCpf.length() + i];
            sum += m;
        }

        final int dif = 11 - sum % 11;
        return dif > 9 ? 0 : dif;
    }

    public static boolean isValidCpf(final String value) {
        if (value == null || value.length() != 11)
            return false;

        // This rejects inputs such as "11111111111".
        boolean valid = !value.matches(value.charAt(0) + "{11}");
        if (valid) {
            // Both check digits use the same weight table, aligned to the end of the input
            final Integer digit1 = computeCheckDigit(value.substring(0, 9), firstWeights);
            final Integer digit2 = computeCheckDigit(value.substring(0, 9) + digit1, firstWeights);
            valid = value.equals(value.substring(0, 9) + digit1.toString() + digit2.toString());
        }
        return valid;
    }
}

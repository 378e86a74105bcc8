/*
 * Tests the input helpers under Robolectric: CPF check-digit validation, EditText masks applied by
 * TextWatchers, and Brazilian-real formatting and comparison of decimal strings.
 */
package quatetor.com.br.pedidoonline.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FormatRulesTest {

    @Test
    public void cpfNeedsBothCheckDigitsAndMoreThanOneDigit() {
        // The check digits of 529982247 work out to 2 and then 5, so this passes. Changing only
        // the last digit fails. All ones also gets matching check digits (1 and 1), so that
        // rejection has to come from a separate same-digit rule. Ten digits fail on length.
        assertTrue(CpfValidator.isValidCpf("52998224725"));
        assertFalse(CpfValidator.isValidCpf("52998224724"));
        assertFalse(CpfValidator.isValidCpf("11111111111"));
        assertFalse(CpfValidator.isValidCpf("5299822472"));
    }

    @Test
    public void masksFillTheDigitsAndStripGivesThemBack() {
        EditText cpf = new EditText(RuntimeEnvironment.getApplication());
        // Each # is a digit slot; setting 11 raw digits fires the watcher, which inserts the dots
        // and dash, and stripMask then gives back only the digits.
        cpf.addTextChangedListener(TextMasks.createMaskWatcher("###.###.###-##", cpf));
        cpf.setText("52998224725");
        assertEquals("529.982.247-25", cpf.getText().toString());
        assertEquals("52998224725", TextMasks.stripMask(cpf.getText().toString()));

        EditText celular = new EditText(RuntimeEnvironment.getApplication());
        celular.addTextChangedListener(PhoneMaskWatcher.create(celular));
        celular.setText("11912345678");
        assertEquals("(11) 91234-5678", celular.getText().toString());
    }

    @Test
    public void moneyIsShownInReais() {
        // Input uses a dot decimal point, while output uses a dot for thousands and a comma for
        // cents. isGreaterOrEqual compares by value, so "50.00" equals "50" despite the different
        // scale.
        assertEquals("R$ 1.234,50", MoneyFormatter.formatCurrency("1234.5"));
        assertEquals("7.50", MoneyFormatter.multiplyPrice("2.50", 3));
        assertTrue(MoneyFormatter.isGreaterOrEqual("50.00", "50"));
        assertFalse(MoneyFormatter.isGreaterOrEqual("49.99", "50.00"));
    }
}

package quatetor.com.br.pedidoonline.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converte as datas do servidor (yyyy-MM-dd'T'HH:mm:ss) no texto mostrado ao usuário (dd/MM/yyyy HH:mm).
 */
public abstract class DateFormatter {

    private static final String SERVIDOR = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String TELA = "dd/MM/yyyy HH:mm";
    private static final Locale PT_BR = new Locale("pt", "BR");

    /**
     * Uma data que não está no formato do servidor é devolvida como veio.
     */
    public static String format(final String data) {
        if (data == null) {
            return null;
        }
        try {
            final Date date = new SimpleDateFormat(SERVIDOR, PT_BR).parse(data);
            return new SimpleDateFormat(TELA, PT_BR).format(date);
        } catch (ParseException e) {
            return data;
        }
    }

    public static String formatDate(final String data) {
        return format(data);
    }

    public static String now() {
        return new SimpleDateFormat(TELA, PT_BR).format(new Date());
    }
}

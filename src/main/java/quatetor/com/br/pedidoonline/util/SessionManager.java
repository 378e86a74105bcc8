/*
 * Gives access to session data. The selected unit, the selected address and the user each come
 * from load() on a new DAO instance. logout clears all three, together with the SessionState
 * fields and both stored tokens.
 */
package quatetor.com.br.pedidoonline.util;

import android.content.Context;

import quatetor.com.br.pedidoonline.dao.SelectedAddressDao;
import quatetor.com.br.pedidoonline.dao.SelectedUnitDao;
import quatetor.com.br.pedidoonline.dao.UserDao;
import quatetor.com.br.pedidoonline.domain.UnidadeSelecionada;
import quatetor.com.br.pedidoonline.domain.User;
import quatetor.com.br.pedidoonline.domain.api.EnderecoSelecionado;

public class SessionManager {

    public static UnidadeSelecionada getSelectedUnit() {
        final SelectedUnitDao selectedUnitDao = new SelectedUnitDao();
        return selectedUnitDao.load();
    }

    public static EnderecoSelecionado getSelectedAddress() {
        final SelectedAddressDao selectedAddressDao = new SelectedAddressDao();
        return selectedAddressDao.load();
    }

    public static User getUser() {
        final UserDao userDao = new UserDao();
        return userDao.load();
    }

    public static void logout(final Context context) {

        // With a null context nothing is cleared, not even the in-memory SessionState fields.
        if (context == null) {
            return;
        }

        // Clear session
        SessionState.registrationPhone = null;
        SessionState.loggedIn = false;
        PrefsStorage.removePref(context, "api_token");
        PrefsStorage.removePref(context, "api_token_endereco");

        // The DAO deletes run after the token removal, so both parts of the session are cleared in
        // the same call.
        new SelectedUnitDao().deleteAll();
        new UserDao().deleteAll();
        new SelectedAddressDao().deleteAll();
    }
}

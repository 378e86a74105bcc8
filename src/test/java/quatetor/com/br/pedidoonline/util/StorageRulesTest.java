/*
 * Tests the local storage: each of the three DAOs gives back only the last row saved, and
 * SessionManager.logout empties both saved tokens, all three stored rows and the logged-in flag.
 * Small factory helpers build sample rows, varying only the fields the asserts use to tell one
 * save from another.
 */
package quatetor.com.br.pedidoonline.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quatetor.com.br.pedidoonline.dao.SelectedAddressDao;
import quatetor.com.br.pedidoonline.dao.SelectedUnitDao;
import quatetor.com.br.pedidoonline.dao.UserDao;
import quatetor.com.br.pedidoonline.domain.UnidadeSelecionada;
import quatetor.com.br.pedidoonline.domain.User;
import quatetor.com.br.pedidoonline.domain.api.EnderecoSelecionado;

@RunWith(RobolectricTestRunner.class)
public class StorageRulesTest {

    /**
     * Builds an active user with a fixed formatted phone. Only the name and token vary, so the
     * asserts can tell which of two saves load returned.
     */
    private static User user(String nome, String token) {
        User user = new User();
        user.setNome(nome);
        user.setAtivo(true);
        user.setCelular("(11) 91234-5678");
        user.setToken(token);
        return user;
    }

    /**
     * Only codigo varies. The other arguments are fixed sample values, including strings split by
     * ;, | and &, which the DAO must store exactly as given.
     */
    private static UnidadeSelecionada unidade(long codigo) {
        return new UnidadeSelecionada(codigo, 2, "30.00", "true", "18h às 23h", "true", "1.5", "5.00", "true", 3,
                "Pizzaria Centro", "11;33334444;1|", "1&2&3&Rua A&&10&Centro&&01000-000&São Paulo&SP",
                "http://img/1.jpg;", "Visa;http://img/visa.png|", "18:00;23:00;1|", "18:00;23:00;1|", "-23.5;-46.6");
    }

    @Test
    public void eachDaoKeepsOnlyTheLastRowSaved() {
        UserDao userDao = new UserDao();
        userDao.save(user("Ana", "t1"));
        userDao.save(user("Bia", "t2"));
        // Ana/t1 is saved and then Bia/t2, so load must give the second save, with its active flag
        // intact.
        assertEquals("Bia", userDao.load().getNome());
        assertEquals("t2", userDao.load().getToken());
        assertTrue(userDao.load().isAtivo());

        SelectedUnitDao unitDao = new SelectedUnitDao();
        unitDao.save(unidade(7));
        unitDao.save(unidade(9));
        // Unit 7 is saved and then unit 9, so 9 must come back, along with the fixed delivery fee.
        assertEquals(9, unitDao.load().getCodigo());
        assertEquals("5.00", unitDao.load().getTaxaDelivery());
        // The separator-heavy address string must read back unchanged.
        assertEquals("1&2&3&Rua A&&10&Centro&&01000-000&São Paulo&SP", unitDao.load().getPessoaModelEndereco());

        SelectedAddressDao addressDao = new SelectedAddressDao();
        addressDao.save(new EnderecoSelecionado(4, "Rua A, 10", "Rua A, 10 - São Paulo - SP"));
        addressDao.save(new EnderecoSelecionado(5, "Rua B, 20", "Rua B, 20 - São Paulo - SP"));
        assertEquals(5, addressDao.load().getIdEndereco());
        assertEquals("Rua B, 20", addressDao.load().getEnderecoSimples());
    }

    @Test
    public void logoutClearsTokensAndTheThreeTables() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsStorage.saveApiToken(context, "token");
        PrefsStorage.saveAddressToken(context, "endereco");
        new UserDao().save(user("Ana", "token"));
        new SelectedUnitDao().save(unidade(7));
        new SelectedAddressDao().save(new EnderecoSelecionado(4, "Rua A, 10", "Rua A, 10 - São Paulo - SP"));
        // The flag is set directly so that logout's reset to false can be seen.
        SessionState.loggedIn = true;

        SessionManager.logout(context);

        // The cleared tokens read back as empty strings, while the three cleared rows read back as
        // null.
        assertEquals("", PrefsStorage.getApiToken(context));
        assertEquals("", PrefsStorage.getAddressToken(context));
        assertNull(SessionManager.getUser());
        assertNull(SessionManager.getSelectedUnit());
        assertNull(SessionManager.getSelectedAddress());
        assertEquals(false, SessionState.loggedIn);
    }
}

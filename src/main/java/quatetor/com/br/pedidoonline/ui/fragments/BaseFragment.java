package quatetor.com.br.pedidoonline.ui.fragments;

import android.support.v4.app.Fragment;
import android.view.View;

import quatetor.com.br.pedidoonline.util.ConnectionUtils;
import quatetor.com.br.pedidoonline.util.DialogHelper;

/**
 * Classe abstrata do Fragment que é implementado pelas telas do Aplicativo.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Método responsável por mostrar uma mensagem de Erro para a Activity extends. Estes método
     * possui uma validação para evitar problemas no método {@link Fragment#getActivity()} já que
     * pode não estar ligado a uma Activity. E outro caso seria quando a Activity ainda não está pronta,
     * então é necessário essa validação.
     *
     * @param title - Título do Dialog que será mostrado para o usuário.
     * @param message - Mensagem do Dialog que será mostrado para o usuário.
     */
    protected void showErrorDialog(final String title, final String message) {
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            DialogHelper.showInfoDialog(getActivity(), title, message);
        }
    }

    /**
     * Returns false whenever getActivity() is null or finishing or isAdded() is false, so callers
     * treat that state the same as being offline.
     */
    protected boolean isConnected() {
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            return ConnectionUtils.isConnected(getActivity());
        }

        return false;
    }

    protected abstract void bindViews(View view);

    protected abstract void loadData();
}

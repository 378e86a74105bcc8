/*
 * Lists the user's saved addresses and lets the user delete one. onCreate fetches the list through
 * ClienteRepository with the stored API token, and the SelecionarEnderecoCallback methods fill the
 * adapter or report errors. Tapping a row either warns that it is the address selected in the
 * session or asks for confirmation. A confirmed delete goes through the repository with the row
 * position, and the OperacaoPositionCallback methods get that position back to remove the row or
 * report errors. Only the list fetch shows a loading dialog.
 */
package quatetor.com.br.pedidoonline.ui.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.data.network.ErrorHandler;
import quatetor.com.br.pedidoonline.callback.OperacaoPositionCallback;
import quatetor.com.br.pedidoonline.callback.SelecionarEnderecoCallback;
import quatetor.com.br.pedidoonline.data.network.repository.ClienteRepository;
import quatetor.com.br.pedidoonline.domain.EnderecoInformado;
import quatetor.com.br.pedidoonline.domain.SelecionarEndereco;
import quatetor.com.br.pedidoonline.domain.api.EnderecoSelecionado;
import quatetor.com.br.pedidoonline.domain.vo.OperacaoVO;
import quatetor.com.br.pedidoonline.ui.adapter.AddressAdapter;
import quatetor.com.br.pedidoonline.util.Checks;
import quatetor.com.br.pedidoonline.util.PrefsStorage;
import quatetor.com.br.pedidoonline.util.SessionManager;

public class MeusEnderecosActivity extends BaseActivity implements SelecionarEnderecoCallback, OperacaoPositionCallback {

    private static final String TAG = MeusEnderecosActivity.class.getSimpleName();

    private RecyclerView recyclerView;

    private List<EnderecoInformado> enderecos;
    private AddressAdapter adapter;

    private ClienteRepository clienteRepository;

    /**
     * A null address sends no request.
     */
    private void requestEnderecoAction(int position, EnderecoInformado endereco){

        if(!Checks.isNull(endereco)){

            // The position travels with the request and comes back in onRequestSuccess, which
            // tells which row to remove.
            clienteRepository.removeEndereco(PrefsStorage.getApiToken(this), endereco, position, true, this);

        }

    }

    /**
     * The dialog is not cancelable, so only its two buttons close it. CONFIRMAR starts the removal
     * with the position and address captured from the tap.
     */
    private void confirmEnderecoAction(final int position, final EnderecoInformado endereco){

        AlertDialog.Builder dialog;
        dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.meus_enderecos_dialog_title));
        dialog.setMessage(getString(R.string.meus_enderecos_dialog_msg));
        dialog.setCancelable(false);
        dialog.setPositiveButton("CONFIRMAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestEnderecoAction(position, endereco);
            }
        });
        dialog.setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void loadEnderecos(){

        showLoadingDialog(getString(R.string.selecionar_endereco_dialog_endereco_msg));

        clienteRepository.fetchSelecionarEndereco(PrefsStorage.getApiToken(this), true, this);

    }

    /**
     * A tap is acted on only when the session has a selected address with an id above zero;
     * otherwise nothing happens. The row's codigo is compared with that id. With id 7, tapping the
     * row with codigo 7 shows the in-use warning, while codigo 9 asks to confirm removal.
     */
    private AddressAdapter.AddressClickListener createItemListener() {
        return new AddressAdapter.AddressClickListener() {
            @Override
            public void onAddressSelected(int position, EnderecoInformado endereco) {

               if(Checks.isNotNull(endereco)){

                   EnderecoSelecionado enderecoSelecionado = SessionManager.getSelectedAddress();

                   if(Checks.isNotNull(enderecoSelecionado)){

                       if(enderecoSelecionado.getIdEndereco() > 0){

                           if(endereco.getCodigo() == enderecoSelecionado.getIdEndereco()){

                               showEmUsoDialog();

                           } else {

                               confirmEnderecoAction(position, endereco);
                           }

                       }

                   }

               }

            }
        };
    }

    /**
     * Its single button, labelled CANCELAR, only closes the dialog. The address selected in the
     * session can never be removed from this screen.
     */
    private void showEmUsoDialog(){

        AlertDialog.Builder dialog;
        dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.meus_enderecos_dialog_title));
        dialog.setMessage(getString(R.string.meus_enderecos_dialog_msg_em_uso));
        dialog.setCancelable(false);
        dialog.setPositiveButton("CANCELAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestSuccess(int position, OperacaoVO val) {

        if(!Checks.isNull(val) && val.isSucesso()){
            adapter.removeAddress(position);
        }

    }

    @Override
    public void onFailure(Call<SelecionarEndereco> call, Throwable t) {

        // onFailure and onResponse belong to the list fetch, so they close the loading dialog
        // opened by loadEnderecos.
        dismissLoadingDialog();
        ErrorHandler.handleNetworkError(this, t);

    }

    @Override
    public void onResponse(Response<SelecionarEndereco> res, boolean showErrors) {

        dismissLoadingDialog();
        ErrorHandler.handleHttpError(this, res, true);

    }

    @Override
    public void onSuccess(SelecionarEndereco val) {

        dismissLoadingDialog();

        // A null result leaves the list as loaded so far; otherwise the fetched addresses go into
        // the adapter.
        if(!Checks.isNull(val)){
            adapter.addAddresses(val.getEndereco());
        }

    }

    @Override
    public void onRequestFailure(Call<OperacaoVO> call, Throwable t) {

        ErrorHandler.handleNetworkError(this, t);

    }

    @Override
    public void onRequestResponse(Response<OperacaoVO> res, boolean showErrors) {

        ErrorHandler.handleHttpError(this, res, true);

    }

    @Override
    protected void initViews() {

        recyclerView = (RecyclerView) findViewById(R.id.rv_meus_enderecos);

    }

    @Override
    protected void loadData() {

        // The adapter starts from an empty list, and the rows arrive later in onSuccess. initViews
        // must run first, because this uses recyclerView.
        enderecos = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressAdapter(enderecos, createItemListener());
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_meus_enderecos);

        setupToolbar();

        initViews();

        loadData();

        // The repository is created before loadEnderecos, which needs it. Item clicks need it as
        // well.
        clienteRepository = new ClienteRepository();
        loadEnderecos();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == android.R.id.home){
            // The toolbar up arrow behaves like the back button.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

}

/*
 * Defines the on-device SQLite file and its schema for the three DAOs: profile_usuarios,
 * unidades_selec and endereco_selecs. SQLiteOpenHelper calls onCreate once, when the file does not
 * exist yet, and onCreate builds all three tables. The helper is handed to DatabaseManager, which
 * asks it for the writable database.
 */
package quatetor.com.br.pedidoonline.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String NOME_BD = "pedido_online.sqlite";
    private static final int DATABASE_VERSION = 1;
    private static final String TAG = DatabaseHelper.class.getSimpleName();

    public DatabaseHelper(Context context) {
        super(context, NOME_BD, null, DATABASE_VERSION);
    }

    private void createUserTable(SQLiteDatabase db) {
        Log.d(TAG, "Criando a tabela profile_usuarios");
        String sql = "CREATE TABLE IF NOT EXISTS profile_usuarios(id integer not null primary key," +
                " id_pessoa integer, nome text, ativo text, celular text, token text);";
        db.execSQL(sql);
        Log.d(TAG, "Tabela profile_usuarios criada com sucesso!");
    }

    private void createUnitsTable(SQLiteDatabase db) {
        Log.d(TAG, "Criando a tabela unidades_selec");
        String sql = "CREATE TABLE IF NOT EXISTS unidades_selec(" +
                "id integer not null primary key, id_pessoa integer, valor_pizza text," +
                " delivery text, funcionamento text, pedido_online text," +
                " distancia_km text, taxa_delivery text, area_cliente text," +
                " id_pessoa_model integer, pessoa_model_nome text, pessoa_model_telefone text," +
                " pessoa_model_endereco text, fotos text, cartoes text," +
                " horario_funcionamento text, horario_funcionamento_delivery text, localizacao text);";
        db.execSQL(sql);
        Log.d(TAG, "Tabela unidades_selec criada com sucesso!");
    }

    private void createAddressTable(SQLiteDatabase db) {
        Log.d(TAG, "Criando a tabela endereco_selecs");
        // The not null constraints on id_endereco and both address strings make
        // SelectedAddressDao.save fail and return false if any of them is null. The other two
        // tables accept nulls in every column except id.
        String sql = "CREATE TABLE IF NOT EXISTS endereco_selecs(id integer not null primary key," +
                " id_endereco integer not null, endereco_simples text not null, endereco_completo text not null);";
        db.execSQL(sql);
        Log.d(TAG, "Tabela endereco_selecs criada com sucesso!");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createUserTable(db);
        createUnitsTable(db);
        createAddressTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // onUpgrade only writes a log line. Raising DATABASE_VERSION changes no tables, so schema
        // changes for existing installs would need code here.
        Log.d(TAG, "toVersion: " + oldVersion + " fromVersion: " + newVersion);
    }
}

/*
 * Stores one selected unit per row in the unidades_selec table, using the same pattern as the
 * address and user DAOs. save writes every field of a UnidadeSelecionada, including its own codigo
 * as the row id. load reads back the row whose id getLastId reports, and deleteAll empties the
 * table. Each public method takes a reference from DatabaseManager and releases it. load's inner
 * call to getLastId nests a second open and close inside the first, so the connection is closed
 * only once, after load is done.
 */
package quatetor.com.br.pedidoonline.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import quatetor.com.br.pedidoonline.database.DatabaseManager;
import quatetor.com.br.pedidoonline.domain.UnidadeSelecionada;

public class SelectedUnitDao {

    public UnidadeSelecionada load() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            // If the table is empty, getLastId gives -1, the clause is id = '-1', nothing matches,
            // and load returns null.
            String where = "id = '" + getLastId() + "'";
            Cursor cursor = db.query("unidades_selec", null, where, null,
                    null, null, null);
            UnidadeSelecionada unidadeSelecionada = readCursor(cursor);
            cursor.close();
            return unidadeSelecionada;
        } finally {
            if (db != null && db.isOpen()) {
                DatabaseManager.getInstance().closeDatabase();
            }
        }
    }

    private UnidadeSelecionada readCursor(Cursor cursor) {
        UnidadeSelecionada unidadeSelecionada = null;

        // Only the first row is read, and the where clause matches a primary key, so the cursor
        // has at most one row. delivery, funcionamento, pedido_online and the other flag-like
        // values are kept as text and returned as the strings that were stored.
        if (cursor.moveToFirst()) {
            unidadeSelecionada = new UnidadeSelecionada();

            // The id column holds the unit's codigo, not a number SQLite generated, because save
            // writes it explicitly.
            unidadeSelecionada.setCodigo(cursor.getLong(cursor
                    .getColumnIndex("id")));
            unidadeSelecionada.setPessoaCodigo(cursor.getLong(cursor
                    .getColumnIndex("id_pessoa")));
            unidadeSelecionada.setValorPizza(cursor
                    .getString(cursor.getColumnIndex("valor_pizza")));
            unidadeSelecionada
                    .setDelivery(cursor.getString(cursor.getColumnIndex("delivery")));
            unidadeSelecionada.setFuncionamento(cursor
                    .getString(cursor.getColumnIndex("funcionamento")));
            unidadeSelecionada
                    .setPedidoOnline(cursor.getString(cursor.getColumnIndex("pedido_online")));
            unidadeSelecionada.setDistanciaEmKm(cursor
                    .getString(cursor.getColumnIndex("distancia_km")));
            unidadeSelecionada.setTaxaDelivery(cursor
                    .getString(cursor.getColumnIndex("taxa_delivery")));
            unidadeSelecionada.setAreaCliente(cursor.getString(cursor
                    .getColumnIndex("area_cliente")));
            unidadeSelecionada
                    .setCodigoPessoaModel(cursor.getLong(cursor.getColumnIndex("id_pessoa_model")));
            unidadeSelecionada.setPessoaModelNome(cursor
                    .getString(cursor.getColumnIndex("pessoa_model_nome")));
            unidadeSelecionada.setPessoaModelTelefone(cursor
                    .getString(cursor.getColumnIndex("pessoa_model_telefone")));
            unidadeSelecionada.setPessoaModelEndereco(cursor
                    .getString(cursor.getColumnIndex("pessoa_model_endereco")));
            unidadeSelecionada.setFotos(cursor
                    .getString(cursor.getColumnIndex("fotos")));
            unidadeSelecionada.setCartoes(cursor.getString(cursor
                    .getColumnIndex("cartoes")));
            unidadeSelecionada.setHorarioFuncionamento(cursor
                    .getString(cursor.getColumnIndex("horario_funcionamento")));
            unidadeSelecionada.setHorarioFuncionamentoDelivery(cursor
                    .getString(cursor.getColumnIndex("horario_funcionamento_delivery")));
            unidadeSelecionada.setLocalizacao(cursor
                    .getString(cursor.getColumnIndex("localizacao")));
        }

        return unidadeSelecionada;
    }

    public boolean save(UnidadeSelecionada unidadeSelecionada) {
        boolean commitDone = false;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // Because id is the primary key and comes from getCodigo, saving a codigo that is
            // already in the table violates the key. insert then returns -1, and save returns
            // false. Callers that want to replace the selection can call deleteAll first.
            values.put("id", unidadeSelecionada.getCodigo());
            values.put("id_pessoa", unidadeSelecionada.getPessoaCodigo());
            values.put("valor_pizza", unidadeSelecionada.getValorPizza());
            values.put("delivery", unidadeSelecionada.getDelivery());
            values.put("funcionamento", unidadeSelecionada.getFuncionamento());
            values.put("pedido_online", unidadeSelecionada.getPedidoOnline());
            values.put("distancia_km", unidadeSelecionada.getDistanciaEmKm());
            values.put("taxa_delivery", unidadeSelecionada.getTaxaDelivery());
            values.put("area_cliente", unidadeSelecionada.getAreaCliente());
            values.put("id_pessoa_model", unidadeSelecionada.getCodigoPessoaModel());
            values.put("pessoa_model_nome", unidadeSelecionada.getPessoaModelNome());
            values.put("pessoa_model_telefone", unidadeSelecionada.getPessoaModelTelefone());
            values.put("pessoa_model_endereco", unidadeSelecionada.getPessoaModelEndereco());
            values.put("fotos", unidadeSelecionada.getFotos());
            values.put("cartoes", unidadeSelecionada.getCartoes());
            values.put("horario_funcionamento", unidadeSelecionada.getHorarioFuncionamento());
            values.put("horario_funcionamento_delivery", unidadeSelecionada.getHorarioFuncionamentoDelivery());
            values.put("localizacao", unidadeSelecionada.getLocalizacao());

            long insertResult = db.insert("unidades_selec", null, values);

            // insert returns the row id, which here equals the codigo written. With codigo 0 the
            // row is stored, insert returns 0, and save still reports false.
            if (insertResult > 0) {
                commitDone = true;
            }
            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
            if (db.isOpen()) {
                DatabaseManager.getInstance().closeDatabase();
            }
        }
        return commitDone;
    }

    public boolean deleteAll() {
        String table = "unidades_selec";
        boolean deleteDone = false;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();
        try {
            long deleteResult = db.delete(table, null, null);
            // The result is false when there was nothing to delete, as well as when nothing was
            // removed.
            if (deleteResult > 0) {
                deleteDone = true;
            }
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            if (db.isOpen()) {
                DatabaseManager.getInstance().closeDatabase();
            }
        }

        return deleteDone;
    }

    public long getLastId() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        String[] columnIds = new String[]{"id"};
        Cursor cursor = db.query("unidades_selec", columnIds, null, null, null, null, null);
        // The cursor has no ORDER BY, so "last" means the last row returned, and -1 means the
        // table is empty.
        long lastId = -1;
        if (cursor.moveToLast()) {
            lastId = cursor.getLong(0);
        }
        cursor.close();
        if (db.isOpen()) {
            DatabaseManager.getInstance().closeDatabase();
        }
        return lastId;
    }
}

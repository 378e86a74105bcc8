/*
 * Stores the user's selected address in the endereco_selecs table. save appends a row whose id
 * SQLite assigns, load fetches the row whose id getLastId reports, and deleteAll clears the table.
 * load calls getLastId while it still holds its own database reference, so DatabaseManager's
 * counter goes from 1 to 2 and back, and the shared connection stays open between the two queries.
 * Rows become EnderecoSelecionado objects through readCursor, which reads only the first row of a
 * cursor.
 */
package quatetor.com.br.pedidoonline.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import quatetor.com.br.pedidoonline.database.DatabaseManager;
import quatetor.com.br.pedidoonline.domain.api.EnderecoSelecionado;

/**
 * Reads and writes endereco_selecs. Each method gets the database through DatabaseManager and
 * releases it before it returns.
 */
public class SelectedAddressDao {

    public EnderecoSelecionado load() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            // When the table is empty, getLastId returns -1, so the clause becomes id = '-1'. No
            // row matches, readCursor finds an empty cursor, and load returns null.
            String where = "id = '" + getLastId() + "'";
            Cursor cursor = db.query("endereco_selecs", null, where, null,
                    null, null, null);
            EnderecoSelecionado enderecoSelecionado = readCursor(cursor);
            cursor.close();
            return enderecoSelecionado;
        } finally {
            if (db != null && db.isOpen()) {
                DatabaseManager.getInstance().closeDatabase();
            }
        }
    }

    private EnderecoSelecionado readCursor(Cursor cursor) {
        EnderecoSelecionado enderecoSelecionado = null;

        // moveToFirst is false on an empty cursor, so the method returns null rather than an
        // object with default fields.
        if (cursor.moveToFirst()) {
            enderecoSelecionado = new EnderecoSelecionado();

            enderecoSelecionado.setId(cursor.getLong(cursor
                    .getColumnIndex("id")));
            enderecoSelecionado.setIdEndereco(cursor.getLong(cursor
                    .getColumnIndex("id_endereco")));
            enderecoSelecionado.setEnderecoSimples(cursor
                    .getString(cursor.getColumnIndex("endereco_simples")));
            enderecoSelecionado
                    .setEnderecoCompleto(cursor.getString(cursor
                            .getColumnIndex("endereco_completo")));
        }

        return enderecoSelecionado;
    }

    /**
     * No id is put into the values, so SQLite fills the integer primary key itself.
     * endereco_selecs declares its three other columns not null, so a null address string makes
     * the insert fail.
     */
    public boolean save(EnderecoSelecionado enderecoSelecionado) {
        boolean commitDone = false;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("id_endereco", enderecoSelecionado.getIdEndereco());
            values.put("endereco_simples", enderecoSelecionado.getEnderecoSimples());
            values.put("endereco_completo", enderecoSelecionado.getEnderecoCompleto());

            long insertResult = db.insert("endereco_selecs", null, values);

            // SQLiteDatabase.insert returns the new row id, or -1 on error. Assigned ids here
            // start at 1, so a positive result means the row was written.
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
        String table = "endereco_selecs";
        boolean deleteDone = false;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();
        try {
            long deleteResult = db.delete(table, null, null);
            // deleteDone is false when the table was already empty, so false does not by itself
            // mean the delete failed.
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
        Cursor cursor = db.query("endereco_selecs", columnIds, null, null, null, null, null);
        // -1 is what load and callers see when no row exists. The query has no ORDER BY, so the
        // result is the id of whichever row the cursor returns last.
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

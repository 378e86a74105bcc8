/*
 * Persists the signed-in user's profile in the profile_usuarios table. save appends a row with an
 * id that SQLite generates, load returns the row whose id getLastId reports, and deleteAll removes
 * every row. The active flag goes through a string round trip: it is written as "true" or "false"
 * and parsed back to a boolean on read. Database access is reference-counted through
 * DatabaseManager, and load nests getLastId's open and close inside its own.
 */
package quatetor.com.br.pedidoonline.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import quatetor.com.br.pedidoonline.database.DatabaseManager;
import quatetor.com.br.pedidoonline.domain.User;

public class UserDao {

    public User load() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            // On an empty table getLastId returns -1, no row has id -1, and load returns null.
            String where = "id = '" + getLastId() + "'";
            Cursor cursor = db.query("profile_usuarios", null, where, null,
                    null, null, null);
            User user = readCursor(cursor);
            cursor.close();
            return user;
        } finally {
            if (db != null && db.isOpen()) {
                DatabaseManager.getInstance().closeDatabase();
            }
        }
    }

    private User readCursor(Cursor cursor) {
        User user = null;

        if (cursor.moveToFirst()) {
            user = new User();

            user.setId(cursor.getLong(cursor
                    .getColumnIndex("id")));
            user.setPessoaCodigo(cursor.getLong(cursor
                    .getColumnIndex("id_pessoa")));
            user.setNome(cursor.getString(cursor.getColumnIndex("nome")));
            // Boolean.parseBoolean returns true only for "true", ignoring case. A null column or
            // any other text reads back as false.
            user.setAtivo(Boolean.parseBoolean(cursor
                    .getString(cursor.getColumnIndex("ativo"))));
            user.setCelular(cursor.getString(cursor
                    .getColumnIndex("celular")));
            user.setToken(cursor.getString(cursor
                    .getColumnIndex("token")));
        }

        return user;
    }

    public boolean save(User user) {
        boolean commitDone = false;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // id is left out, so the integer primary key is assigned by SQLite. Each save adds a
            // new row, and load then picks the one getLastId reports.
            values.put("id_pessoa", user.getPessoaCodigo());
            values.put("nome", user.getNome());
            // Stored as the text "true" or "false" to match the text column type and the parse in
            // readCursor.
            values.put("ativo", String.valueOf(user.isAtivo()));
            values.put("celular", user.getCelular());
            values.put("token", user.getToken());

            long insertResult = db.insert("profile_usuarios", null, values);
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
        String table = "profile_usuarios";
        boolean deleteDone = false;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        db.beginTransaction();
        try {
            long deleteResult = db.delete(table, null, null);
            // Returns false on an already empty table, not only on failure.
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
        Cursor cursor = db.query("profile_usuarios", columnIds, null, null, null, null, null);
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

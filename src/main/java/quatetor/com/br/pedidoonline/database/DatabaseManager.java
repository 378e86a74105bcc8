/*
 * Shares one SQLiteDatabase across callers with a reference count: the first openDatabase opens it
 * and the matching last closeDatabase closes it. initialize must run before getInstance, and a
 * later initialize call is ignored. For example, a DAO load opens (count 1), its getLastId opens
 * (2) and closes (1), and the load closes (0), which closes the database.
 */
package quatetor.com.br.pedidoonline.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {

    private AtomicInteger openCount = new AtomicInteger();

    private SQLiteDatabase database;

    private static DatabaseManager instance;

    private static SQLiteOpenHelper helper;

    public static synchronized DatabaseManager getInstance() {
        if(instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName() +
                    " is not initialized, call initialize(..) method first.");
        }
        return instance;
    }

    public static synchronized void initialize(SQLiteOpenHelper helper) {
        if(instance == null) {
            instance = new DatabaseManager();
            DatabaseManager.helper = helper;
        }
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Only the caller that raises the count from 0 to 1 asks the helper for a connection.
        // Later callers reuse the same object until the count drops back to 0.
        if(openCount.incrementAndGet() == 1) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        // Every openDatabase must be paired with exactly one closeDatabase. An extra close drives
        // the count below zero, after which the next open no longer reaches 1 and does not reopen
        // the database.
        if(openCount.decrementAndGet() == 0) {
            database.close();
        }
    }
}

/*
 * Copies a bundled SQLite file from the assets into the app's databases folder on first use, then
 * opens it read-only and reads text columns of table mlm by id. The order is constructor,
 * prepareDatabase, openDatabase, then getters, which use dbObject and fail while it is null.
 */
package app.res;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper implements AutoCloseable {

	private static final String DB_NAME = "mlm.db";
	private static String DB_PATH = "";
	private SQLiteDatabase dbObject;
	private final Context myContext;
	/**
	 * Shared by all four getters: when no row matches, a getter returns the previous lookup's
	 * text, so getTitleEnglish(5) finding a title and then getTextHindi(999) finding none both
	 * return that title; it is null before any hit.
	 */
	String cachedText;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		// DB_PATH is static and is set by each constructor, so the path methods work only after
		// some instance exists.
		DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        this.myContext = context;
	}

	/**
	 * A failed open is logged and yields false; a successful handle is closed at once.
	 */
	public boolean checkDatabase() {
		SQLiteDatabase checkDB = null;
		try {
			checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			Log.e("DBHelper", String.valueOf(e));
		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB != null ? true : false;
	}

	public void copyDatabase() throws IOException {
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		String outFileName = DB_PATH + DB_NAME;
		// Any existing file is overwritten; the loop copies 1048-byte chunks until read returns -1
		// at the end of the stream.
		OutputStream myOutput = new FileOutputStream(outFileName);
		byte[] buffer = new byte[1048];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}
	
	public void prepareDatabase() {
		boolean dbExist = checkDatabase();

		if (!dbExist) {
			// Lets the helper create the databases folder and an empty file, so the copy below has
			// a directory to write into and then overwrites that file.
			getReadableDatabase();
			try {
				copyDatabase();
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		}
	}

	@Override
	public synchronized void close() {
		if (dbObject != null) {
			dbObject.close();
		}
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	
	}

	@Override
	public void onUpgrade(SQLiteDatabase oldDB, int oldVersion, int newVersion) {

	}
	
	/**
	 * Turns write-ahead logging off on each connection the helper opens.
	 */
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		db.disableWriteAheadLogging();
	}

	public String getTitleEnglish(int id) {
		String query = "select ttl_e from mlm where id = " + id;

		Cursor cursor = dbObject.rawQuery(query, new String[] {});
		if (cursor.moveToFirst()) {
			cachedText = cursor.getString(0);
		}
		cursor.close();
		return cachedText;
	}

	public String getTitleHindi(int id) {
		String query = "select ttl_h from mlm where id = " + id;

		Cursor cursor = dbObject.rawQuery(query, new String[] {});
		if (cursor.moveToFirst()) {
			cachedText = cursor.getString(0);
		}
		cursor.close();
		return cachedText;
	}

	public String getTextEnglish(int id) {
		String query = "select txt_e2 from mlm where id = " + id;

		Cursor cursor = dbObject.rawQuery(query, new String[] {});
		if (cursor.moveToFirst()) {
			cachedText = cursor.getString(0);
		}
		cursor.close();
		return cachedText;
	}
	public String getTextHindi(int id) {
		String query = "select txt_h2 from mlm where id = " + id;

		Cursor cursor = dbObject.rawQuery(query, new String[] {});
		if (cursor.moveToFirst()) {
			cachedText = cursor.getString(0);
		}
		cursor.close();
		return cachedText;
	}

	public void openDatabase() {
		this.dbObject = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
	}
}

package com.aldenor.homebase.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;

public class LegacyMigrator {

	/**
	 * Merges the key and value columns of every row into prefs; later rows and later tables
	 * overwrite earlier keys. Rows with a null or empty key are skipped.
	 */
	private static void readIntoMap(SQLiteDatabase database, String table, Map<String, Integer> prefs) {
		Cursor cursor = database.query(table, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			String key = "";
			int value = 0;
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				if ("key".equals(cursor.getColumnName(i))) {
					key = cursor.getString(i);
				} else if ("value".equals(cursor.getColumnName(i))) {
					value = cursor.getInt(i);
				}
			}
			// A null or empty key means the row had no key column or no key in it; such rows are
			// dropped.
			if (key != null && key.length() > 0) {
				prefs.put(key, value);
			}
		}
		cursor.close();
	}

	/**
	 * Migrates prefs from the legacy aldenor4.db SQLite database into the shared preferences.
	 * 
	 * @return true if the legacy file was found and migrated, otherwise false
	 */
	public static boolean migrateLegacy(Context context) {
		boolean migrated = false;
		// Runs only while the EULA is unanswered or the tutorial is unshown; after both are
		// recorded, the legacy file is never read again.
		if (!HomeBasePrefs.hasAnsweredEula(context) || !HomeBasePrefs.isTutorialShown(context)) {
			File f = context.getDatabasePath("aldenor4.db");
			if (f.exists()) {
				SQLiteDatabase db = null;
				try {
					db = SQLiteDatabase.openDatabase(f.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
				} catch (SQLiteException e) {
					// An unreadable legacy database counts as not migrated rather than failing the
					// caller.
					return migrated;
				}
				Map<String, Integer> prefs = new Hashtable<String, Integer>();
				readIntoMap(db, "AppPersistentInts", prefs);
				// Booleans are read after ints, so a key present in both tables takes the boolean
				// table's value.
				readIntoMap(db, "AppPersistentBooleans", prefs);
				
				if (prefs.containsKey("TERMS_ANSWER")) {
					int terms = prefs.get("TERMS_ANSWER");
					// A zero answer is treated as unanswered and leaves eulaAnswer unset; only 1
					// means accepted, any other nonzero value means declined.
					if (terms != 0) {
						HomeBasePrefs.setEulaAnswer(context, terms == 1);
					}
				}
				//WELCOME_TERMS implies the tutorial has been shown.
				if (prefs.containsKey("IS_WELCOME_TERMS_SHOWN")) {
					boolean welcomeTerms = prefs.get("IS_WELCOME_TERMS_SHOWN") != 0;
					if (welcomeTerms) {
						HomeBasePrefs.setTutorialShown(context);
					}
				}
				boolean isFirstrun = false;
				if (prefs.containsKey("IS_FIRST_RUN")) {
					isFirstrun = prefs.get("IS_FIRST_RUN") != 0;
					// Only an explicit zero clears first run; a nonzero or missing flag keeps the
					// default of true.
					if (!isFirstrun) {
						HomeBasePrefs.clearFirstRun(context);
					}
				}
				db.close();
				migrated = true;
			}
		}
		return migrated;
	}
	
}

/*
 * Keeps the app's lullaby catalogue in one SQLite table and turns its rows into
 * DatabaseElementUspavanka objects. SQLiteOpenHelper receives the file name and schema version
 * from the constructor, calls onCreate on first open and calls onUpgrade when the version rises.
 * An upgrade drops every row and clears a shared preference flag, so other code knows the table
 * must be filled again. Read methods run a SELECT, walk the cursor and copy each column by name
 * into a fresh element, with list results in ID order. Flag setters write "1" or "0" as text into
 * the row with a given ID, and the matching getters and filtered lists count only "1" as true.
 */
package com.dorrorix.music;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;

/**
 * Every query method gets its connection through getWritableDatabase, so the first call to any of
 * them may run onCreate or onUpgrade before its own statement executes.
 */
public class DatabaseUspavanke extends SQLiteOpenHelper {
    /**
     * Used only by onUpgrade to reach the default SharedPreferences; it is the same Context passed
     * to SQLiteOpenHelper.
     */
    private Context context;
    /**
     * Raising this number makes the helper call onUpgrade on the next open, which deletes the
     * whole table along with its favorite and download marks and local addresses; lowering it is
     * left to the default SQLiteOpenHelper downgrade behaviour, since onDowngrade is not
     * overridden here.
     */
    private static final int DATABASE_VERSION = 11;
    // Database Name
    private static final String DATABASE_NAME = "uspavanke";
    // Lullabies table name
    public static final String TABLE_USPAVANKE = "tabela_uspavanke";
    // Lullabies table column names

    public static final String KEY_ID = "ID";
    /**
     * Every column other than ID is declared TEXT, including the favorite and downloaded flags,
     * which the setters below fill with the strings "1" or "0".
     */
    public static final String KEY_IME = "IME";
    public static final String KEY_STREAM = "STREAM";
    public static final String KEY_DUZINA = "DUZINA";
    public static final String KEY_AUTOR = "AUTOR";
    public static final String KEY_WEBSAJT = "WEBSAJT";
    public static final String KEY_LICENCA = "LICENCA";
    public static final String KEY_LYRICS = "LYRICS";
    public static final String KEY_LICENCA_URL = "LICENCA_URL";
    public static final String KEY_PHOTO_URL = "KEY_PHOTO_URL";
    public static final String KEY_FAVORIT = "FAVORIT";
    public static final String KEY_LOKALNA_ADRESA = "LOKALNA_ADRESA";
    public static final String KEY_JEDINSTVEN_ID_SA_SERVERA = "KEY_JEDINSTVEN_ID_SA_SERVERA";
    public static final String KEY_SONG_DOWNLOAD_ALLOWED = "KEY_SONG_DOWNLOAD_ALLOWED";
    public static final String KEY_SONG_DOWNLOADED = "KEY_SONG_DOWNLOADED";
    /**
     * Category values are matched by exact string equality in
     * vratiSveUspavankeOdgovarajuceKategorije; Staticke.all_songs is treated there as a request
     * for every row, not as a stored category.
     */
    public static final String KEY_CATEGORY = "KEY_CATEGORY";

    /**
     * Constructing the helper opens nothing; the database file is opened or created lazily on the
     * first getWritableDatabase call.
     */
    public DatabaseUspavanke(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here only fixes the physical layout, because the readers look columns up by
        // name, except the single-column queries, which read index 0. ID is INTEGER PRIMARY KEY,
        // so it aliases SQLite's rowid, and a row inserted without an ID gets the next free
        // number.
        String CREATE_USPAVANKE_TABLE = "CREATE TABLE " + TABLE_USPAVANKE + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_IME + " TEXT,"
                + KEY_STREAM + " TEXT," + KEY_DUZINA + " TEXT,"
                + KEY_AUTOR + " TEXT," + KEY_WEBSAJT + " TEXT,"
                + KEY_LICENCA + " TEXT," + KEY_LYRICS + " TEXT,"
                + KEY_LICENCA_URL + " TEXT," + KEY_PHOTO_URL + " TEXT,"
                + KEY_FAVORIT + " TEXT," + KEY_LOKALNA_ADRESA + " TEXT,"
                + KEY_JEDINSTVEN_ID_SA_SERVERA + " TEXT," + KEY_SONG_DOWNLOADED + " TEXT,"
                + KEY_SONG_DOWNLOAD_ALLOWED + " TEXT,"
                + KEY_CATEGORY + " TEXT" + ")";

        db.execSQL(CREATE_USPAVANKE_TABLE);
        Log.i("test_za_upgrade", "prolazi kroz on create");
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper calls onUpgrade only when the stored version is lower than
        // DATABASE_VERSION, so this check passes on every call the helper makes; for example, a
        // device at version 10 opening with 11 runs the body once, and the helper then records 11.
        if (oldVersion < newVersion) {
            //posto se baza updateuje, stara tabela se brise, pa oznaku da je baza popunjena stavljam na false
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // The filled flag is cleared before the table is dropped, so code that reads
            // KLJUC_BAZA_POPUNJENA sees the table as empty and refills it; apply writes to disk
            // asynchronously, but the in-memory value changes at once.
            prefs.edit().putBoolean(Staticke.KLJUC_BAZA_POPUNJENA, false).apply();
            Log.i("test_za_upgrade", "prolazi kroz on upgrade if uslov zadovoljen");
            // Dropping discards every row, including favorite and download marks and stored local
            // addresses; onCreate then rebuilds the current schema with no rows.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_USPAVANKE);
            // Create tables again
            onCreate(db);
        }


    }

    /**
     * Returns the helper's cached writable connection; the flag setters run their updates on it
     * and do not close it.
     */
    public SQLiteDatabase vratiPokazivacNaBazu() {
        return this.getWritableDatabase();
    }

    // vraca uspavanke zadate kategorije, ili sve ako je kategorija all_songs
    public ArrayList<DatabaseElementUspavanka> vratiSveUspavankeOdgovarajuceKategorije(String category) {
        ArrayList<DatabaseElementUspavanka> elementList = new ArrayList<>();
        String selectQuery;
        Cursor cursor;
        // Staticke.all_songs selects every row. Any other string filters by exact equality on the
        // category column, and a category that matches no row yields an empty list. The category
        // must not be null, because equals is called on it.
        if (category.equals(Staticke.all_songs)) {
            selectQuery = "SELECT  * FROM " + TABLE_USPAVANKE + " ORDER BY ID";
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
        } else {
            selectQuery = "SELECT  * FROM " + TABLE_USPAVANKE + " WHERE " + KEY_CATEGORY + " =?  ORDER BY ID";
            SQLiteDatabase db = this.getWritableDatabase();
            // The category is passed as a bound argument for the placeholder rather than spliced
            // into the SQL, so quotes inside it need no escaping.
            cursor = db.rawQuery(selectQuery, new String[]{category});

        }

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // A new element is built for each row. The do-while runs only after moveToFirst
            // confirms at least one row, so an empty result returns an empty list, never null.
            do {
                DatabaseElementUspavanka element = new DatabaseElementUspavanka();
                // getColumnIndex resolves each name against the SELECT * result, so these lookups
                // survive a reordering of columns; a name absent from the table gives -1.
                element.setID(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                element.setIme(cursor.getString(cursor.getColumnIndex(KEY_IME)));
                element.setStream(cursor.getString(cursor.getColumnIndex(KEY_STREAM)));
                element.setDuzina(cursor.getString(cursor.getColumnIndex(KEY_DUZINA)));
                element.setAutor(cursor.getString(cursor.getColumnIndex(KEY_AUTOR)));
                element.setWebsite(cursor.getString(cursor.getColumnIndex(KEY_WEBSAJT)));
                element.setLyrics(cursor.getString(cursor.getColumnIndex(KEY_LYRICS)));
                element.setLicenca(cursor.getString(cursor.getColumnIndex(KEY_LICENCA)));
                element.setLicencaUrl(cursor.getString(cursor.getColumnIndex(KEY_LICENCA_URL)));
                // The photo column is declared TEXT but read with getInt, so setPhotoUrl receives
                // the stored value after SQLite's text-to-integer conversion.
                element.setPhotoUrl(cursor.getInt(cursor.getColumnIndex(KEY_PHOTO_URL)));
                element.setFavorit(cursor.getString(cursor.getColumnIndex(KEY_FAVORIT)));
                element.setLokalnaAdresa(cursor.getString(cursor.getColumnIndex(KEY_LOKALNA_ADRESA)));
                element.setJedinstvenIdSaServera(cursor.getString(cursor.getColumnIndex(KEY_JEDINSTVEN_ID_SA_SERVERA)));
                element.setSongDownloadAllowed(cursor.getString(cursor.getColumnIndex(KEY_SONG_DOWNLOAD_ALLOWED)));
                element.setSongDownloaded(cursor.getString(cursor.getColumnIndex(KEY_SONG_DOWNLOADED)));
                // The same sixteen setter calls appear in each of the seven mapping loops in this
                // class, so a new column needs a line added in every one of them.
                element.setCategory(cursor.getString(cursor.getColumnIndex(KEY_CATEGORY)));
                elementList.add(element);
            } while (cursor.moveToNext());
        }
        // Only the cursor is closed; the connection stays open for later calls to reuse.
        cursor.close();

        // return object
        return elementList;
    }


    // returning all lullabies
    public ArrayList<DatabaseElementUspavanka> vratiSveUspavanke() {
        // Runs the same query and mapping as the all_songs branch of
        // vratiSveUspavankeOdgovarajuceKategorije and returns the same rows in ID order.
        ArrayList<DatabaseElementUspavanka> elementList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_USPAVANKE + " ORDER BY ID";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                DatabaseElementUspavanka element = new DatabaseElementUspavanka();
                element.setID(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                element.setIme(cursor.getString(cursor.getColumnIndex(KEY_IME)));
                element.setStream(cursor.getString(cursor.getColumnIndex(KEY_STREAM)));
                element.setDuzina(cursor.getString(cursor.getColumnIndex(KEY_DUZINA)));
                element.setAutor(cursor.getString(cursor.getColumnIndex(KEY_AUTOR)));
                element.setWebsite(cursor.getString(cursor.getColumnIndex(KEY_WEBSAJT)));
                element.setLyrics(cursor.getString(cursor.getColumnIndex(KEY_LYRICS)));
                element.setLicenca(cursor.getString(cursor.getColumnIndex(KEY_LICENCA)));
                element.setLicencaUrl(cursor.getString(cursor.getColumnIndex(KEY_LICENCA_URL)));
                element.setPhotoUrl(cursor.getInt(cursor.getColumnIndex(KEY_PHOTO_URL)));
                element.setFavorit(cursor.getString(cursor.getColumnIndex(KEY_FAVORIT)));
                element.setLokalnaAdresa(cursor.getString(cursor.getColumnIndex(KEY_LOKALNA_ADRESA)));
                element.setJedinstvenIdSaServera(cursor.getString(cursor.getColumnIndex(KEY_JEDINSTVEN_ID_SA_SERVERA)));
                element.setSongDownloadAllowed(cursor.getString(cursor.getColumnIndex(KEY_SONG_DOWNLOAD_ALLOWED)));
                element.setSongDownloaded(cursor.getString(cursor.getColumnIndex(KEY_SONG_DOWNLOADED)));
                element.setCategory(cursor.getString(cursor.getColumnIndex(KEY_CATEGORY)));
                elementList.add(element);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return object
        return elementList;
    }

    // returning all songs
    public ArrayList<DatabaseElementUspavanka> VratiSvePesme() {
        // Returns the same rows in the same ID order as vratiSveUspavanke. Only the order of the
        // setter calls differs, which has no effect because each setter reads its column by name.
        ArrayList<DatabaseElementUspavanka> elementList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_USPAVANKE + " ORDER BY ID";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                DatabaseElementUspavanka element = new DatabaseElementUspavanka();
                element.setID(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                element.setIme(cursor.getString(cursor.getColumnIndex(KEY_IME)));
                element.setStream(cursor.getString(cursor.getColumnIndex(KEY_STREAM)));
                element.setDuzina(cursor.getString(cursor.getColumnIndex(KEY_DUZINA)));
                element.setAutor(cursor.getString(cursor.getColumnIndex(KEY_AUTOR)));
                element.setWebsite(cursor.getString(cursor.getColumnIndex(KEY_WEBSAJT)));
                element.setLicenca(cursor.getString(cursor.getColumnIndex(KEY_LICENCA)));
                element.setLicencaUrl(cursor.getString(cursor.getColumnIndex(KEY_LICENCA_URL)));
                element.setLyrics(cursor.getString(cursor.getColumnIndex(KEY_LYRICS)));
                element.setPhotoUrl(cursor.getInt(cursor.getColumnIndex(KEY_PHOTO_URL)));
                element.setFavorit(cursor.getString(cursor.getColumnIndex(KEY_FAVORIT)));
                element.setLokalnaAdresa(cursor.getString(cursor.getColumnIndex(KEY_LOKALNA_ADRESA)));
                element.setJedinstvenIdSaServera(cursor.getString(cursor.getColumnIndex(KEY_JEDINSTVEN_ID_SA_SERVERA)));
                element.setSongDownloadAllowed(cursor.getString(cursor.getColumnIndex(KEY_SONG_DOWNLOAD_ALLOWED)));
                element.setSongDownloaded(cursor.getString(cursor.getColumnIndex(KEY_SONG_DOWNLOADED)));
                element.setCategory(cursor.getString(cursor.getColumnIndex(KEY_CATEGORY)));
                elementList.add(element);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return object
        return elementList;
    }

    /**
     * Fills one element in place instead of building a list, and because ID is the primary key the
     * loop runs at most once. If no row has this ID, the freshly constructed element is still
     * returned with its constructor defaults, so a miss cannot be detected with a null check.
     */
    public DatabaseElementUspavanka VratiUspavankuSaIdjem(int id_uspavanke) {
        DatabaseElementUspavanka element = new DatabaseElementUspavanka();
        // The int is concatenated directly and can only form a numeric literal; for example, 7
        // gives WHERE ID=7.
        String selectQuery = "SELECT  * FROM " + TABLE_USPAVANKE + " WHERE " + KEY_ID + "=" + id_uspavanke;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and filling the element
        if (cursor.moveToFirst()) {
            do {
                element.setID(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                element.setIme(cursor.getString(cursor.getColumnIndex(KEY_IME)));
                element.setStream(cursor.getString(cursor.getColumnIndex(KEY_STREAM)));
                element.setDuzina(cursor.getString(cursor.getColumnIndex(KEY_DUZINA)));
                element.setAutor(cursor.getString(cursor.getColumnIndex(KEY_AUTOR)));
                element.setWebsite(cursor.getString(cursor.getColumnIndex(KEY_WEBSAJT)));
                element.setLyrics(cursor.getString(cursor.getColumnIndex(KEY_LYRICS)));
                element.setLicenca(cursor.getString(cursor.getColumnIndex(KEY_LICENCA)));
                element.setLicencaUrl(cursor.getString(cursor.getColumnIndex(KEY_LICENCA_URL)));
                element.setPhotoUrl(cursor.getInt(cursor.getColumnIndex(KEY_PHOTO_URL)));
                element.setFavorit(cursor.getString(cursor.getColumnIndex(KEY_FAVORIT)));
                element.setLokalnaAdresa(cursor.getString(cursor.getColumnIndex(KEY_LOKALNA_ADRESA)));
                element.setJedinstvenIdSaServera(cursor.getString(cursor.getColumnIndex(KEY_JEDINSTVEN_ID_SA_SERVERA)));
                element.setSongDownloadAllowed(cursor.getString(cursor.getColumnIndex(KEY_SONG_DOWNLOAD_ALLOWED)));
                element.setSongDownloaded(cursor.getString(cursor.getColumnIndex(KEY_SONG_DOWNLOADED)));
                element.setCategory(cursor.getString(cursor.getColumnIndex(KEY_CATEGORY)));

            } while (cursor.moveToNext());
        }
        cursor.close();

        // return object
        return element;

    }


    // Deleting all lullabies
    public void izbrisiSveUspavanke() {
        // Passing a null where clause to delete removes every row but keeps the table. Unlike
        // onUpgrade, this leaves KLJUC_BAZA_POPUNJENA unchanged.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_USPAVANKE, null, null);
        // Closing shuts the helper's cached connection; the next getWritableDatabase call opens it
        // again.
        db.close();
    }

    /**
     * postavljanje da li je favorit u bazi
     *
     * @param rowId -id
     */
    public boolean setFavorite(long rowId, boolean value) {
        // true is stored as "1" and false as "0", the same encoding that isFavorite and
        // vratiSveFavorite test for.
        String zaUpisUbazu = "";
        if (value)
            zaUpisUbazu = "1";
        else
            zaUpisUbazu = "0";
        ContentValues args = new ContentValues();
        args.put(KEY_FAVORIT, zaUpisUbazu);
        // update returns the number of rows changed, so the result is true only when a row with
        // this ID exists; for example, rowId 5 with row 5 present gives 1 > 0, which is true, and
        // a missing ID gives 0 > 0, which is false.
        return vratiPokazivacNaBazu().update(DatabaseUspavanke.TABLE_USPAVANKE, args, KEY_ID + "=" + rowId, null) > 0;
    }

    /**
     * Selects only the favorite column, so index 0 is that column. A NULL value and a missing row
     * both give false: on a miss the loop never runs, pom stays empty, and "" does not equal "1".
     */
    public boolean isFavorite(int rowID) {
        String selectQuery = "SELECT " + KEY_FAVORIT + " FROM " + TABLE_USPAVANKE + " WHERE " + KEY_ID + " = " + rowID;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        String pom = "";
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getString(0) == null) {
                    cursor.close();
                    // The cursor and the connection are both closed before this early return,
                    // matching the normal exit below.
                    db.close();
                    return false;
                }
                pom = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // Only the exact string "1" counts as a favorite; "0" or any other text gives false.
        return pom.equals("1");
    }


    /**
     * Uses the same "1"/"0" encoding as setFavorite, applied to the downloaded column that
     * vratiSveDownloadovane and vratiSveNeDownloadovane select on. The result is true only if a
     * row with this ID was updated.
     */
    public boolean setDownloaded(long rowId, boolean value) {
        String zaUpisUbazu = "";
        if (value)
            zaUpisUbazu = "1";
        else
            zaUpisUbazu = "0";
        ContentValues args = new ContentValues();
        args.put(KEY_SONG_DOWNLOADED, zaUpisUbazu);
        return vratiPokazivacNaBazu().update(DatabaseUspavanke.TABLE_USPAVANKE, args, KEY_ID + "=" + rowId, null) > 0;
    }

    /**
     * Mirrors isFavorite for the downloaded column: a NULL value, a missing row, or anything other
     * than "1" returns false, and both the cursor and the connection are closed on every path.
     */
    public boolean isDownloaded(int rowID) {
        String selectQuery = "SELECT " + KEY_SONG_DOWNLOADED + " FROM " + TABLE_USPAVANKE + " WHERE " + KEY_ID + " = " + rowID;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        String pom = "";
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getString(0) == null) {
                    cursor.close();
                    db.close();
                    return false;
                }
                pom = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return pom.equals("1");
    }

    /**
     * Stores the given address text unchanged, and a null argument puts SQL NULL in the column.
     * The result tells whether a row with rowId was updated.
     */
    public boolean setLokalnaAdresa(long rowId, String localAdress) {
        ContentValues args = new ContentValues();
        args.put(KEY_LOKALNA_ADRESA, localAdress);
        return vratiPokazivacNaBazu().update(DatabaseUspavanke.TABLE_USPAVANKE, args, KEY_ID + "=" + rowId, null) > 0;
    }

    /**
     * Returns the stored local address, or an empty string when no row has this ID. When the row
     * exists but the column is NULL, SQLite cursors return null from getString, so callers may see
     * null.
     */
    public String getLokalnaAdresa(int rowID) {
        String selectQuery = "SELECT " + KEY_LOKALNA_ADRESA + " FROM " + TABLE_USPAVANKE + " WHERE " + KEY_ID + " = " + rowID;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        String pom = "";
        if (cursor.moveToFirst()) {
            do {
                pom = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();

        db.close();
        return pom;

    }

    // returning all favorite lullabies
    public ArrayList<DatabaseElementUspavanka> vratiSveFavorite() {
        ArrayList<DatabaseElementUspavanka> elementList = new ArrayList<DatabaseElementUspavanka>();
        // The TEXT column is compared with the literal 1, and SQLite applies the column's text
        // affinity to the literal, so rows holding "1" match while rows holding "0" or NULL do
        // not.
        String selectQuery = "SELECT  * FROM " + TABLE_USPAVANKE + " where " + KEY_FAVORIT + "=1" + " ORDER BY ID";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                DatabaseElementUspavanka element = new DatabaseElementUspavanka();
                element.setID(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                element.setIme(cursor.getString(cursor.getColumnIndex(KEY_IME)));
                element.setStream(cursor.getString(cursor.getColumnIndex(KEY_STREAM)));
                element.setDuzina(cursor.getString(cursor.getColumnIndex(KEY_DUZINA)));
                element.setAutor(cursor.getString(cursor.getColumnIndex(KEY_AUTOR)));
                element.setWebsite(cursor.getString(cursor.getColumnIndex(KEY_WEBSAJT)));
                element.setLyrics(cursor.getString(cursor.getColumnIndex(KEY_LYRICS)));
                element.setLicenca(cursor.getString(cursor.getColumnIndex(KEY_LICENCA)));
                element.setLicencaUrl(cursor.getString(cursor.getColumnIndex(KEY_LICENCA_URL)));
                element.setPhotoUrl(cursor.getInt(cursor.getColumnIndex(KEY_PHOTO_URL)));
                element.setFavorit(cursor.getString(cursor.getColumnIndex(KEY_FAVORIT)));
                element.setLokalnaAdresa(cursor.getString(cursor.getColumnIndex(KEY_LOKALNA_ADRESA)));
                element.setJedinstvenIdSaServera(cursor.getString(cursor.getColumnIndex(KEY_JEDINSTVEN_ID_SA_SERVERA)));
                element.setSongDownloadAllowed(cursor.getString(cursor.getColumnIndex(KEY_SONG_DOWNLOAD_ALLOWED)));
                element.setSongDownloaded(cursor.getString(cursor.getColumnIndex(KEY_SONG_DOWNLOADED)));
                element.setCategory(cursor.getString(cursor.getColumnIndex(KEY_CATEGORY)));
                elementList.add(element);

            } while (cursor.moveToNext());
        }
        // The connection stays open here, as in the other list readers.
        cursor.close();

        // return object
        return elementList;
    }

    // returning all downloaded lullabies
    public ArrayList<DatabaseElementUspavanka> vratiSveDownloadovane() {
        ArrayList<DatabaseElementUspavanka> elementList = new ArrayList<DatabaseElementUspavanka>();
        // Uses the same comparison as the favorites query, on the downloaded column, so rows
        // marked "1" by setDownloaded are returned in ID order.
        String selectQuery = "SELECT  * FROM " + TABLE_USPAVANKE + " where " + KEY_SONG_DOWNLOADED + "=1" + " ORDER BY ID";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                DatabaseElementUspavanka element = new DatabaseElementUspavanka();
                element.setID(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                element.setIme(cursor.getString(cursor.getColumnIndex(KEY_IME)));
                element.setStream(cursor.getString(cursor.getColumnIndex(KEY_STREAM)));
                element.setDuzina(cursor.getString(cursor.getColumnIndex(KEY_DUZINA)));
                element.setAutor(cursor.getString(cursor.getColumnIndex(KEY_AUTOR)));
                element.setWebsite(cursor.getString(cursor.getColumnIndex(KEY_WEBSAJT)));
                element.setLyrics(cursor.getString(cursor.getColumnIndex(KEY_LYRICS)));
                element.setLicenca(cursor.getString(cursor.getColumnIndex(KEY_LICENCA)));
                element.setLicencaUrl(cursor.getString(cursor.getColumnIndex(KEY_LICENCA_URL)));
                element.setPhotoUrl(cursor.getInt(cursor.getColumnIndex(KEY_PHOTO_URL)));
                element.setFavorit(cursor.getString(cursor.getColumnIndex(KEY_FAVORIT)));
                element.setLokalnaAdresa(cursor.getString(cursor.getColumnIndex(KEY_LOKALNA_ADRESA)));
                element.setJedinstvenIdSaServera(cursor.getString(cursor.getColumnIndex(KEY_JEDINSTVEN_ID_SA_SERVERA)));
                element.setSongDownloadAllowed(cursor.getString(cursor.getColumnIndex(KEY_SONG_DOWNLOAD_ALLOWED)));
                element.setSongDownloaded(cursor.getString(cursor.getColumnIndex(KEY_SONG_DOWNLOADED)));
                element.setCategory(cursor.getString(cursor.getColumnIndex(KEY_CATEGORY)));
                elementList.add(element);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return object
        return elementList;
    }

    // returning all lullabies not marked as downloaded
    public ArrayList<DatabaseElementUspavanka> vratiSveNeDownloadovane() {
        ArrayList<DatabaseElementUspavanka> elementList = new ArrayList<DatabaseElementUspavanka>();
        // != 1 keeps rows holding "0" or any other text that is not "1". A NULL compared with !=
        // yields NULL rather than true, so a row whose downloaded column was never set appears in
        // neither this list nor vratiSveDownloadovane.
        String selectQuery = "SELECT  * FROM " + TABLE_USPAVANKE + " where " + KEY_SONG_DOWNLOADED + "!=1" + " ORDER BY ID";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                DatabaseElementUspavanka element = new DatabaseElementUspavanka();
                element.setID(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                element.setIme(cursor.getString(cursor.getColumnIndex(KEY_IME)));
                element.setStream(cursor.getString(cursor.getColumnIndex(KEY_STREAM)));
                element.setDuzina(cursor.getString(cursor.getColumnIndex(KEY_DUZINA)));
                element.setAutor(cursor.getString(cursor.getColumnIndex(KEY_AUTOR)));
                element.setWebsite(cursor.getString(cursor.getColumnIndex(KEY_WEBSAJT)));
                element.setLyrics(cursor.getString(cursor.getColumnIndex(KEY_LYRICS)));
                element.setLicenca(cursor.getString(cursor.getColumnIndex(KEY_LICENCA)));
                element.setLicencaUrl(cursor.getString(cursor.getColumnIndex(KEY_LICENCA_URL)));
                element.setPhotoUrl(cursor.getInt(cursor.getColumnIndex(KEY_PHOTO_URL)));
                element.setFavorit(cursor.getString(cursor.getColumnIndex(KEY_FAVORIT)));
                element.setLokalnaAdresa(cursor.getString(cursor.getColumnIndex(KEY_LOKALNA_ADRESA)));
                element.setJedinstvenIdSaServera(cursor.getString(cursor.getColumnIndex(KEY_JEDINSTVEN_ID_SA_SERVERA)));
                element.setSongDownloadAllowed(cursor.getString(cursor.getColumnIndex(KEY_SONG_DOWNLOAD_ALLOWED)));
                element.setSongDownloaded(cursor.getString(cursor.getColumnIndex(KEY_SONG_DOWNLOADED)));
                element.setCategory(cursor.getString(cursor.getColumnIndex(KEY_CATEGORY)));
                elementList.add(element);
            } while (cursor.moveToNext());
        }
        // The cursor is closed and the connection stays open, unlike in isDownloaded and
        // getLokalnaAdresa, which close both.
        cursor.close();

        // return object
        return elementList;
    }
}

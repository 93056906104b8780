/*
 * Creates and versions the SQLite schema that LoverUrlDBHelper reads and writes, made up of five
 * tables. LoverUrlDBHelper constructs this helper and calls getWritableDatabase. That call runs
 * onCreate on a new file, or onUpgrade when the stored version is below 5. onCreate writes each
 * CREATE statement into a StringBuffer field of the owning helper and then executes it, so those
 * fields hold the SQL last built. onUpgrade throws away all stored data and rebuilds the schema.
 */
package com.cynorel.navigaion.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DbOpenHelper extends  SQLiteOpenHelper{
	
	/**
	 * Owning helper: it receives the built CREATE strings and holds the reference that onUpgrade
	 * uses to rerun onCreate.
	 */
	final LoverUrlDBHelper dbHelper;

    public DbOpenHelper(LoverUrlDBHelper dbHelper, Context context, String name) {
        // A null cursor factory selects the default cursors. This is schema version 5; raising it
        // makes every existing install run onUpgrade, which deletes all stored rows.
        super(context, name, null, 5);
        this.dbHelper = dbHelper;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
		// loveUrl's _id has no autoincrement, and loveUrlValues always fills it from
		// ServerInfo.getCode, so callers pick the keys and a repeated code makes the insert fail.
		// Every column except packagename is NOT NULL, so a null field also fails the insert.
		dbHelper.createLoveUrlSql = new StringBuffer();
		dbHelper.createLoveUrlSql.append("\t\tCreate TABLE loveUrl(");
		dbHelper.createLoveUrlSql.append("\t\t\t\t[_id] integer PRIMARY KEY NOT NULL") ;
		dbHelper.createLoveUrlSql.append("\t\t\t\t,[aid] varchar(50) NOT NULL") ;
		dbHelper.createLoveUrlSql.append("\t\t\t\t,[urlName] varchar(50) NOT NULL") ;
		dbHelper.createLoveUrlSql.append("\t\t\t\t,[urlLink] varchar(50) NOT NULL") ;
		dbHelper.createLoveUrlSql.append("\t\t\t\t,[createTime] varchar(50) NOT NULL") ;
		dbHelper.createLoveUrlSql.append("\t\t\t\t,[imageUrl] varchar(50) NOT NULL") ;
		dbHelper.createLoveUrlSql.append("\t\t\t\t,[default_flag] varchar(50) NOT NULL") ;
		dbHelper.createLoveUrlSql.append("\t\t\t\t,[enable] boolean NOT NULL") ;
		dbHelper.createLoveUrlSql.append("\t\t\t\t,[isdown] integer NOT NULL") ;
		dbHelper.createLoveUrlSql.append("\t\t\t\t,[ordernum] integer NOT NULL") ;
		dbHelper.createLoveUrlSql.append("\t\t\t\t,[packagename] varchar(50)");
		dbHelper.createLoveUrlSql.append("\t\t\t\t,[type] integer NOT NULL") ;
		dbHelper.createLoveUrlSql.append("\t\t\t\t,[gameid] integer NOT NULL") ;
		dbHelper.createLoveUrlSql.append("\t\t\t\t)") ;
		db.execSQL(dbHelper.createLoveUrlSql.toString());
		
		
		// booknoteandhistory and booknote (below) have the same column layout, so
		// noteHistoryValues and noteValues build identical keys. isSearch is their only nullable
		// column.
		dbHelper.createNoteHistorySql = new StringBuffer();
		dbHelper.createNoteHistorySql.append("\t\tCreate TABLE booknoteandhistory(");
		dbHelper.createNoteHistorySql.append("\t\t\t\t[_id] integer PRIMARY KEY autoincrement NOT NULL") ;
		dbHelper.createNoteHistorySql.append("\t\t\t\t,[urlName] varchar(50) NOT NULL") ;
		dbHelper.createNoteHistorySql.append("\t\t\t\t,[urlLink] varchar(50) NOT NULL") ;
		dbHelper.createNoteHistorySql.append("\t\t\t\t,[createTime] varchar(50) NOT NULL") ;
		dbHelper.createNoteHistorySql.append("\t\t\t\t,[urlType] integer NOT NULL") ;
		dbHelper.createNoteHistorySql.append("\t\t\t\t,[sort] integer NOT NULL") ;
		dbHelper.createNoteHistorySql.append("                ,[isSearch] varchar(20)");
		dbHelper.createNoteHistorySql.append("\t\t\t\t)") ;
		db.execSQL(dbHelper.createNoteHistorySql.toString());
		
		
		dbHelper.createNoteSql = new StringBuffer();
		dbHelper.createNoteSql.append("\t\tCreate TABLE booknote(");
		dbHelper.createNoteSql.append("\t\t\t\t[_id] integer PRIMARY KEY autoincrement NOT NULL") ;
		dbHelper.createNoteSql.append("\t\t\t\t,[urlName] varchar(50) NOT NULL") ;
		dbHelper.createNoteSql.append("\t\t\t\t,[urlLink] varchar(50) NOT NULL") ;
		dbHelper.createNoteSql.append("\t\t\t\t,[createTime] varchar(50) NOT NULL") ;
		dbHelper.createNoteSql.append("\t\t\t\t,[urlType] integer NOT NULL") ;
		dbHelper.createNoteSql.append("\t\t\t\t,[sort] integer NOT NULL") ;
		dbHelper.createNoteSql.append("                ,[isSearch] varchar(20)");
		dbHelper.createNoteSql.append("\t\t\t\t)") ;
		db.execSQL(dbHelper.createNoteSql.toString());
		
		// No method in LoverUrlDBHelper reads or writes FirstTable; it is only created here and
		// dropped on upgrade.
		dbHelper.createFirstTableSql = new StringBuffer();
		dbHelper.createFirstTableSql.append("\t\tCreate TABLE FirstTable(");
		dbHelper.createFirstTableSql.append("\t\t\t\t[_id] integer PRIMARY KEY autoincrement NOT NULL") ;
		dbHelper.createFirstTableSql.append("\t\t\t\t,[type] integer NOT NULL") ;
		dbHelper.createFirstTableSql.append("\t\t\t\t,[imgUrl] varchar(250) NOT NULL") ;
		dbHelper.createFirstTableSql.append("\t\t\t\t,[url] varchar(250) NOT NULL") ;
		dbHelper.createFirstTableSql.append("\t\t\t\t,[delay] integer NOT NULL") ;
		dbHelper.createFirstTableSql.append("\t\t\t\t)") ;
		db.execSQL(dbHelper.createFirstTableSql.toString());
		
		// Nothing makes skin addresses unique, so deleteLocalSkin removes every duplicate in one
		// call.
		dbHelper.createLocalSkinSql = new StringBuffer();
		dbHelper.createLocalSkinSql.append("\t\tCreate TABLE LocalSkin(");
		dbHelper.createLocalSkinSql.append("\t\t\t\t[_id] integer PRIMARY KEY autoincrement NOT NULL") ;
		dbHelper.createLocalSkinSql.append("\t\t\t\t,[skinaddress] varchar(250) NOT NULL") ;
		dbHelper.createLocalSkinSql.append("\t\t\t\t)") ;
		db.execSQL(dbHelper.createLocalSkinSql.toString());
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No table references another, so the drop order does not matter. "if exists" stops the
        // step from failing when a table is absent.
        db.execSQL("drop table if exists " + "loveUrl");
        db.execSQL("drop table if exists " + "booknoteandhistory");
        db.execSQL("drop table if exists " + "booknote");
        db.execSQL("drop table if exists " + "FirstTable");
        db.execSQL("drop table if exists " + "LocalSkin");
        // dbHelper.dbOpenHelper is this same object, because the owner stores it before calling
        // getWritableDatabase. The tables are rebuilt empty inside the upgrade transaction.
        dbHelper.dbOpenHelper.onCreate(db);
    }
	
}

/*
 * Static data-access layer over the SQLite database that DbOpenHelper builds. Constructing the
 * first instance opens the database into the static database field. Every static method then works
 * through that shared handle, so a constructor call must happen first. Saved URLs map ServerInfo
 * objects to loveUrl rows, notes and history map Options objects to booknote and
 * booknoteandhistory, and skins are stored as bare address strings. Rows are written from the
 * private ContentValues builders and read back column by column from cursors, which are closed
 * before returning.
 */
package com.cynorel.navigaion.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cynorel.navigaion.model2.Options;
import com.cynorel.navigaion.model2.ServerInfo;

import java.util.ArrayList;
import java.util.List;

public class LoverUrlDBHelper {

    /**
     * Shared by all instances and static calls. It stays null until the first constructor runs,
     * and every static method relies on it afterwards.
     */
    public static SQLiteDatabase database;
    /**
     * DbOpenHelper.onCreate fills these with the CREATE statements it ran. They stay null in any
     * instance built after the database was already open.
     */
    StringBuffer createLoveUrlSql;
    StringBuffer createNoteHistorySql;
    StringBuffer createNoteSql;
    StringBuffer createFirstTableSql;
    StringBuffer createLocalSkinSql;
    private Context context;
    /**
     * Set only by the constructor that opens the database; later instances leave it null.
     */
    DbOpenHelper dbOpenHelper;

    /**
     * Only the first construction in the process opens the file "sttm", creating or upgrading it
     * through DbOpenHelper; later constructions just keep the context. dbOpenHelper is assigned
     * before getWritableDatabase so that onUpgrade can reach it.
     */
    public LoverUrlDBHelper(Context context) {
        this.context = context;
        if (database == null) {
            dbOpenHelper = new DbOpenHelper(this, this.context, "sttm");
            database = dbOpenHelper.getWritableDatabase();
        }
    }
    
    /**
     * Returns the new autoincremented row id. SQLiteDatabase.insert gives -1 on a constraint
     * failure, and the result stays 0 if insert throws.
     */
    public static long insertNoteHistory(Options options) {
        ContentValues values = noteHistoryValues(options);
        long result = 0;
        try {
            result = database.insert("booknoteandhistory", null, values);
        } catch (Exception e) {
        }
        return result;
    }
    
    /**
     * The row's _id is server.getCode(), so inserting a code that is already stored returns -1
     * instead of a new id.
     */
    public static long insertLoveUrl(ServerInfo server) {
        ContentValues contentvalues = loveUrlValues(server);
        return database.insert("loveUrl", null, contentvalues);
    }
    
    public static long insertLocalSkin(String skinaddress) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("skinaddress", skinaddress);
        return database.insert("LocalSkin", null, contentvalues);
    }
    
    /**
     * Returns an Options with default fields when no row matches; _id is carried in the id
     * field.
     */
    public static Options queryNoteHistory(String urlName, String urlLink) {
        Options options = new Options();
        // "1=1" lets the and-clause be appended unchanged. String.valueOf turns a null argument
        // into the text "null", which then matches only rows that store that text.
        StringBuilder cond = new StringBuilder("select * from  'booknoteandhistory' where 1=1 ");
        cond.append("and urlName=? and urlLink=?");
        Cursor c = null;
        try {
            // If rawQuery throws, c stays null and the default Options is returned, exactly as
            // when nothing matches.
            c = database.rawQuery(cond.toString(),
                    new String[] { String.valueOf(urlName), String.valueOf(urlLink) });
        } catch (Exception e) {
        }

        if (c != null && c.getCount() > 0) {
            // Only the first matching row is read, and isSearch is not copied.
            c.moveToFirst();
            options.setId(c.getInt(c.getColumnIndex("_id")));
            options.setHost(c.getString(c.getColumnIndex("urlName")));
            options.setPath(c.getString(c.getColumnIndex("urlLink")));
            options.setCreateTime(c.getString(c.getColumnIndex("createTime")));
            options.setUrlType(c.getInt(c.getColumnIndex("urlType")));
            options.setSort(c.getInt(c.getColumnIndex("sort")));
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return options;
    }
    
    public static void clearLoveUrl() {
        // A null where clause deletes every saved URL row.
        database.delete("loveUrl", null, null);
    }
    
    public static void deleteLoveUrl(int code) {
        String where = "_id=?";
        String[] whereValue = { String.valueOf(code) };

        database.delete("loveUrl", where, whereValue);
    }
    
    /**
     * Reads all saved URLs in _id order. Each column goes to the same field that loveUrlValues
     * took it from (for example aid into name, urlName into address), so a stored entry comes back
     * unchanged.
     */
    public static List getLoveUrls() {
        List loveurls = new ArrayList();

        Cursor c = database.rawQuery("select * from  loveUrl order by _id",
                null);
        while (c.moveToNext()) {
            ServerInfo loveurl = new ServerInfo();
            loveurl.setCode(c.getInt(c.getColumnIndex("_id")));
            loveurl.setName(c.getString(c.getColumnIndex("aid")));
            loveurl.setAddress(c.getString(c.getColumnIndex("urlName")));
            loveurl.setBody(c.getString(c.getColumnIndex("urlLink")));
            loveurl.setTimestamp(c.getString(c.getColumnIndex("createTime")));
            loveurl.setHeader(c.getString(c.getColumnIndex("imageUrl")));
            loveurl.setFlag(c.getString(c.getColumnIndex("default_flag")));
            loveurl.setCount(c.getInt(c.getColumnIndex("isdown")));
            loveurl.setDelay(c.getInt(c.getColumnIndex("ordernum")));
            loveurl.setReferer(c.getString(c.getColumnIndex("packagename")));
            loveurl.setPriority(c.getInt(c.getColumnIndex("type")));
            loveurl.setMode(c.getInt(c.getColumnIndex("gameid")));
            // The enabled flag is read as text. false is stored as 0, so only "0" disables an
            // entry, and any other value, including "1", enables it.
            if (c.getString(c.getColumnIndex("enable")).equals("0")) {
                loveurl.setEnabled(false);
            } else {
                loveurl.setEnabled(true);
            }
            loveurl.deactivate();
            loveurls.add(loveurl);
        }

        if (c != null && !c.isClosed()) {
            c.close();
        }

        return loveurls;
    }
    
    public static void deleteNoteHistory(int id) {
        String where = "_id=?";
        String[] whereValue = { String.valueOf(id) };

        // Deletes at most one row, since _id is the primary key.
        database.delete("booknoteandhistory", where, whereValue);
    }
    
    public static void updateNoteHistory(Options options) {
        ContentValues contentvalues = noteHistoryValues(options);
        String where = "_id=?";
        // The row key travels in options.getId(), matching how the query methods fill it.
        String[] whereValue = { String.valueOf(options.getId()) };
        try {
            database.update("booknoteandhistory", contentvalues, where,
                    whereValue);
        } catch (Exception e) {
        }

    }
    
    /**
     * Rewrites every column of the row whose _id equals server.getCode(); loveUrlValues also
     * writes _id, with the same value. No row changes when that code is not stored.
     */
    public static void updateLoveUrl(ServerInfo server) {
        ContentValues contentvalues = loveUrlValues(server);
        String where = "_id=?";
        String[] whereValue = { String.valueOf(server.getCode()) };

        database.update("loveUrl", contentvalues, where, whereValue);
    }
    
    /**
     * Matches on the address text, so every row holding that address is removed.
     */
    public static void deleteLocalSkin(String skinname) {
        String where = "skinaddress=?";
        String[] whereValue = { skinname };
        database.delete("LocalSkin", where, whereValue);
    }
    
    /**
     * True when at least one history row has both the exact name and link. Null arguments become
     * "null" here as in queryNoteHistory.
     */
    public static boolean hasNoteHistory(String urlName, String urlLink) {
        boolean result = false;
        StringBuilder cond = new StringBuilder("select * from  'booknoteandhistory' where 1=1 ");
        cond.append("and urlName=? and urlLink=?");
        Cursor c = database.rawQuery(cond.toString(),
                new String[] { String.valueOf(urlName), String.valueOf(urlLink) });
        if (c.getCount() > 0) {
            result = true;
        }
        if (!c.isClosed() || c != null) {
            c.close();
        }
        return result;
    }
    
    public static long insertNote(Options options) {
        ContentValues values = noteValues(options);
        return database.insert("booknote", null, values);
    }
    
    /**
     * Packs every loveUrl column, _id included. isEnabled goes in as a Boolean, which SQLite
     * stores as 1 or 0 and getLoveUrls reads back as "1" or "0".
     */
    private static ContentValues loveUrlValues(ServerInfo server) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("_id", server.getCode());
        contentvalues.put("aid", server.getName());
        contentvalues.put("urlLink", server.getBody());
        contentvalues.put("urlName", server.getAddress());
        contentvalues.put("imageUrl", server.getHeader());
        contentvalues.put("default_flag", server.getFlag());
        contentvalues.put("createTime", server.getTimestamp());
        contentvalues.put("enable", Boolean.valueOf(server.isEnabled())); 
        contentvalues.put("isdown", Integer.valueOf(server.getCount()));
        contentvalues.put("ordernum", Integer.valueOf(server.getDelay()));
        contentvalues.put("packagename", server.getReferer());
        contentvalues.put("type", Integer.valueOf(server.getPriority()));
        contentvalues.put("gameid", Integer.valueOf(server.getMode()));
        return contentvalues;
    }
    
    /**
     * Same lookup as queryNoteHistory but against booknote. There is no try block, so a query
     * exception reaches the caller.
     */
    public static Options queryNote(String urlName, String urlLink) {
        Options options = new Options();
        StringBuilder cond = new StringBuilder("select * from  'booknote' where ");
        cond.append("urlName=? and urlLink=?");
        Cursor c = database.rawQuery(cond.toString(),
                new String[] { String.valueOf(urlName), String.valueOf(urlLink) });
        if (c.getCount() > 0) {
            c.moveToFirst();
            options.setId(c.getInt(c.getColumnIndex("_id")));
            options.setHost(c.getString(c.getColumnIndex("urlName")));
            options.setPath(c.getString(c.getColumnIndex("urlLink")));
            options.setCreateTime(c.getString(c.getColumnIndex("createTime")));
            options.setUrlType(c.getInt(c.getColumnIndex("urlType")));
            options.setSort(c.getInt(c.getColumnIndex("sort")));
        }
        if (!c.isClosed() || c != null) {
            c.close();
        }
        return options;
    }
    
    /**
     * Removes only history rows whose urlType is 2; booknote is untouched.
     */
    public static void clearTypeTwoHistory() {
        String where = "urlType=?";
        String[] whereValue = { String.valueOf(2) };

        database.delete("booknoteandhistory", where, whereValue);
    }
    
    public static void deleteNote(int id) {
        String where = "_id=?";
        String[] whereValue = { String.valueOf(id) };

        database.delete("booknote", where, whereValue);
    }
    
    /**
     * Returns history rows of urlType 2 or 3 in table order, since there is no ORDER BY; other
     * types are skipped. A query that throws gives an empty list.
     */
    public static List getHistoryNotes() {
        List options = new ArrayList();
        Cursor c = null;
        try {
            c = database.rawQuery(
                    "select * from  booknoteandhistory ", null);
        } catch (Exception e) {
        }

        if (c != null) {
            while (c.moveToNext()) {
                if (c.getInt(c.getColumnIndex("urlType")) != 2
                        && c.getInt(c.getColumnIndex("urlType")) != 3) {
                    continue;
                }
                Options option = new Options();
                option.setId(c.getInt(c.getColumnIndex("_id")));
                option.setHost(c.getString(c.getColumnIndex("urlName")));
                option.setPath(c.getString(c.getColumnIndex("urlLink")));
                option.setCreateTime(c.getString(c
                        .getColumnIndex("createTime")));
                option.setUrlType(c.getInt(c.getColumnIndex("urlType")));
                option.setSort(c.getInt(c.getColumnIndex("sort")));
                option.setIsSearch(c.getString(c.getColumnIndex("isSearch")));
                options.add(option);
            }
        }

        if (c != null && !c.isClosed()) {
            c.close();
        }
        return options;
    }
    
    /**
     * Keyed by options.getId(), as the query methods fill it. _id itself is never rewritten,
     * because noteValues leaves it out.
     */
    public static void updateNote(Options options) {
        ContentValues contentvalues = noteValues(options);
        String where = "_id=?";
        String[] whereValue = { String.valueOf(options.getId()) };
        database.update("booknote", contentvalues, where, whereValue);
    }
    
    /**
     * Same existence check as hasNoteHistory, applied to booknote.
     */
    public static boolean hasNote(String urlName, String urlLink) {
        boolean result = false;
        StringBuilder cond = new StringBuilder("select * from  'booknote' where ");
        cond.append("urlName=? and urlLink=?");
        Cursor c = database.rawQuery(cond.toString(),
                new String[] { String.valueOf(urlName), String.valueOf(urlLink) });
        if (c.getCount() > 0) {
            result = true;
        }
        if (!c.isClosed() || c != null) {
            c.close();
        }
        return result;
    }
    
    /**
     * Omits _id, so inserts get an autoincremented key and updates keep the existing one. Only
     * isSearch may be null; every other field must be non-null or the write fails.
     */
    private static ContentValues noteHistoryValues(Options options) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("urlLink", options.getPath());
        contentvalues.put("urlName", options.getHost());
        contentvalues.put("urlType", Integer.valueOf(options.getUrlType()));
        contentvalues.put("createTime", options.getCreateTime());
        contentvalues.put("sort", Integer.valueOf(options.getSort()));
        contentvalues.put("isSearch", options.getIsSearch());
        return contentvalues;
    }
    
    /**
     * Newest-first recent searches: rows whose isSearch text is "true" and whose urlType is 2 or
     * 3, capped at ten.
     */
    public static List getRecentSearchNotes() {
        List options = new ArrayList();
        Cursor c = database
                .rawQuery(
                        "select _id,urlType,urlName,urlLink,createTime,sort,isSearch from  booknoteandhistory where isSearch='true' order by _id desc",
                        null);
        // i starts at 1 and rises after each add, so it reaches 11 after the tenth add and the
        // loop breaks. Skipped rows do not advance it.
        int i = 1;
        while (c.moveToNext()) {
            if (c.getInt(c.getColumnIndex("urlType")) != 2
                    && c.getInt(c.getColumnIndex("urlType")) != 3) {
                continue;
            }
            Options option = new Options();
            option.setId(c.getInt(c.getColumnIndex("_id")));
            option.setHost(c.getString(c.getColumnIndex("urlName")));
            option.setPath(c.getString(c.getColumnIndex("urlLink")));
            option.setCreateTime(c.getString(c.getColumnIndex("createTime")));
            option.setUrlType(c.getInt(c.getColumnIndex("urlType")));
            option.setSort(c.getInt(c.getColumnIndex("sort")));
            option.setIsSearch(c.getString(c.getColumnIndex("isSearch")));
            options.add(option);
            i++;
            if (i > 10) {
                break;
            }

        }

        if (c != null && !c.isClosed()) {
            c.close();
        }

        return options;
    }
    
    
    /**
     * Builds the same keys as noteHistoryValues, because booknote has the same columns as the
     * history table.
     */
    private static ContentValues noteValues(Options options) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("urlLink", options.getPath());
        contentvalues.put("urlName", options.getHost());
        contentvalues.put("urlType", Integer.valueOf(options.getUrlType()));
        contentvalues.put("createTime", options.getCreateTime());
        contentvalues.put("sort", Integer.valueOf(options.getSort()));
        contentvalues.put("isSearch", options.getIsSearch());
        return contentvalues;
    }
    
    /**
     * Filters urlType 3 in Java rather than in SQL, and leaves isSearch unset on each result.
     */
    public static List getTypeThreeHistory() {
        List options = new ArrayList();
        Cursor c = database.rawQuery(
                "select * from  booknoteandhistory ", null);
        while (c.moveToNext()) {
            if (c.getInt(c.getColumnIndex("urlType")) == 3) {
                Options option = new Options();
                option.setId(c.getInt(c.getColumnIndex("_id")));
                option.setHost(c.getString(c.getColumnIndex("urlName")));
                option.setPath(c.getString(c.getColumnIndex("urlLink")));
                option.setCreateTime(c.getString(c
                        .getColumnIndex("createTime")));
                option.setUrlType(c.getInt(c.getColumnIndex("urlType")));
                option.setSort(c.getInt(c.getColumnIndex("sort")));
                options.add(option);
            }
        }

        if (c != null && !c.isClosed()) {
            c.close();
        }
        return options;
    }
    
    /**
     * Empties booknote; history rows are kept.
     */
    public static void clearNotes() {
        database.delete("booknote", null, null);
    }
    
    /**
     * Selects only the columns read below, newest _id first; isSearch stays unset.
     */
    public static List getNotes() {
        List options = new ArrayList();
        Cursor c = database.rawQuery(
                "select _id,urlName,urlLink,createTime,urlType,sort from  booknote order by _id desc",
                null);

        while (c != null && c.moveToNext()) {
            Options option = new Options();
            option.setId(c.getInt(c.getColumnIndex("_id")));
            option.setHost(c.getString(c.getColumnIndex("urlName")));
            option.setPath(c.getString(c.getColumnIndex("urlLink")));
            option.setCreateTime(c.getString(c.getColumnIndex("createTime")));
            option.setUrlType(c.getInt(c.getColumnIndex("urlType")));
            option.setSort(c.getInt(c.getColumnIndex("sort")));
            options.add(option);
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return options;
    }
    
    
    /**
     * Returns just the address strings, with no ORDER BY and duplicates included.
     */
    public static List getLocalSkins() {
        List localskin = new ArrayList();
        Cursor c = database.query("LocalSkin", new String[] { "_id",
                "skinaddress" }, null, null, null, null, null);
        while (c != null && c.moveToNext()) {
           localskin.add(c.getString(c.getColumnIndex("skinaddress")));
        }
        if (!c.isClosed() || c != null) {
            c.close();
        }
        return localskin;
    }
}

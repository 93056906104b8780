package com.cynorel.navigaion.model;

import android.content.Context;

import com.cynorel.navigaion.db.LoverUrlDBHelper;
import com.cynorel.navigaion.model2.Options;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Keeps history rows in a urlType state: saveNote moves none→2 and 1→3, updateNoteState moves
 * 2→deleted and 3→1, and resetNotes undoes all of these at once.
 */
public class BookNoteAndHisManager {
	private LoverUrlDBHelper dbHelper;
	
	public BookNoteAndHisManager(Context context)
	{
		this.dbHelper = new LoverUrlDBHelper(context);
	}
	
	/**
	 * 保存笔记历史
	 * @param b
	 * @return long
	 */
	public final long insertNote(Options b)
	{
		return dbHelper.insertNoteHistory(b);
	}
	
	/**
	 * 获取所有笔记历史
	 * @return List<Options>
	 */
	public final List getAllNotes()
	{
		return dbHelper.getHistoryNotes();
	}

	/**
	 * 更新笔记历史
	 * @param host
	 * @param path
	 * @param isSearch
	 * @return void
	 */
	public final void saveNote(String host, String path, String isSearch)
	{
		// queryNoteHistory must return an Options even when nothing matches, since its type is
		// read at once; any type other than 1, 2 or 3 inserts a new row.
		Options b = dbHelper.queryNoteHistory(host, path);
		if(b.getUrlType() == 2 || b.getUrlType() == 3)
		{
			Date date = new Date();
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
			b.setCreateTime(fmt.format(date));
			b.setIsSearch(isSearch);
			dbHelper.updateNoteHistory(b);
		}
		else if(b.getUrlType() == 1)
		{
			// A type-1 row becomes 3 and keeps its createTime; only type 2 and 3 rows get today's
			// date.
			b.setUrlType(3);
			b.setIsSearch(isSearch);
			dbHelper.updateNoteHistory(b);
		}
		else
		{ //新增历史笔记
			Options mark = new Options();
			mark.setHost(host);
			mark.setPath(path);
			mark.setIsSearch(isSearch);
			mark.setUrlType(2);
			// New rows start at sort 100 and get a "yyyy-MM-dd" date, the same pattern
			// DateLabelHelper.getDateLabel parses.
			mark.setSort(100);
			Date date = new Date();
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
			mark.setCreateTime(fmt.format(date));
			dbHelper.insertNoteHistory(mark);
		}
	}

	/**
	 * 判断是否有笔记历史
	 * @param host
	 * @param path
	 * @return boolean
	 */
	public final boolean hasNote(String host, String path)
	{
		return dbHelper.hasNoteHistory(host, path);
	}
	
	/**
	 * 查询笔记历史
	 * @param host
	 * @param path
	 * @return Options
	 */
	public final Options findNote(String host, String path)
	{
		return dbHelper.queryNoteHistory(host, path);
	}
	
	/**
	 * 获取书签历史
	 * @return List<Options>
	 */
	public final List getNoteList()
	{
		return dbHelper.getRecentSearchNotes();
	}
	
	/**
	 * 更新笔记历史
	 * @param b
	 */
	public final void updateNoteState(Options b)
	{
		// Types other than 2 and 3 are left unchanged.
		int index = b.getUrlType();
		if(index == 2)
			dbHelper.deleteNoteHistory(b.getId());
		else if(index == 3)
		{
			b.setUrlType(1);
			dbHelper.updateNoteHistory(b);
		}
	}

	/**
	 * 恢复笔记历史
	 */
	public final void resetNotes()
	{
		// Type-2 rows are cleared and type-3 rows go back to 1, so none of either remains.
		dbHelper.clearTypeTwoHistory();
		List<Options> list = dbHelper.getTypeThreeHistory();
		for(Options b : list)
		{
			b.setUrlType(1);
			dbHelper.updateNoteHistory(b);
		}
	}
	
	/**
	 * 更新笔记状态
	 * @param b
	 * @return void
	 */
	public final void updateNoteRecord(Options b)
	{
		dbHelper.updateNote(b);
	}
		
	/**
	 * 判断笔记是否存在
	 * @param host
	 * @param path
	 * @return boolean
	 */
	public final boolean hasNoteRecord(String host, String path)
	{
		return dbHelper.hasNote(host, path);
	}

	/**
	 * 保存笔记
	 * @param b
	 * @return long
	 */
	public final long insertRecord(Options b)
	{
		return dbHelper.insertNote(b);
	}
	
	/**
	 * 查询笔记是否存在
	 * @param host
	 * @param path
	 * @return Options
	 */
	public final Options findNoteRecord(String host, String path)
	{
		return dbHelper.queryNote(host, path);
	}
	
	/**
	 * 获取所有笔记
	 * @return List<Options>
	 */
	public final List getNoteRecords()
	{
		return dbHelper.getNotes();
	}

	/**
	 * 清理笔记
	 */
	public final void clearNotes()
	{
		dbHelper.clearNotes();
	}
	
	/**
	 * 标记为删除状态的笔记
	 * @param b
	 * @return boolean
	 */
	public final boolean markNoteDeleted(Options b)
	{
		// The found note is read without a null check. Type 1 or 3 means it is already marked, so
		// nothing is written.
		Options note = dbHelper.queryNote(b.getHost(), b.getPath());
		if(note.getUrlType() == 3 || note.getUrlType() == 1)
			return false;
		else {
			// The caller's object is changed and stored as a new row through insertNote, not
			// updated in place.
			b.setUrlType(3);
			dbHelper.insertNote(b);
			return true;
		}
	}

	/**
	 * 根据id删除笔记
	 * @param b
	 */
	public final void deleteById(Options b)
	{
		dbHelper.deleteNote(b.getId());
	}
}

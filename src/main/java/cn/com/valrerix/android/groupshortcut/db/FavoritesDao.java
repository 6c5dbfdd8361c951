/*
 * Reads and writes the favorites and folders tables of the launcher database through static
 * methods. Each method opens a new LauncherDbHelper, stores it in the shared static dbHelper, runs
 * one statement or query on a writable database and closes it. Favorites belong to a folder
 * through their container column, so deleting a folder's shortcuts, listing them and drawing a
 * folder icon all key on that value. Failures are printed and become -1, null or no effect.
 */
package cn.com.valrerix.android.groupshortcut.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.com.valrerix.android.groupshortcut.b.ShortcutEntry;
import cn.com.valrerix.android.groupshortcut.b.ShortcutInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: FavoritesDao
 * @Description: 收藏表操作
 */
public class FavoritesDao {

	/**
	 * Every method replaces this helper before using it; no method reads the one left by a
	 * previous call.
	 */
	private static LauncherDbHelper dbHelper = null;
	/**
	 * Same names as the tables created in LauncherDbHelper.onCreate.
	 */
	public static String favoritesTable = "favorites";
	public static String foldersTable = "folders";

	public static int insertFavorite(ShortcutInfo shortcutInfo, Context context) {
		int id=-1;
		try {
			dbHelper = new LauncherDbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Column mapping, kept the same in updateFavorite and queryFavoritesInContainer:
			// intent gets the package name, container the type, _index the sort order, uri the
			// label and packageName the URL.
			db.execSQL(
					"insert into favorites (title,intent,container,_index,icon,uri,packageName) values(?,?,?,?,?,?,?)",
					new Object[] { shortcutInfo.getTitle(),
							shortcutInfo.getPackageName(),
							shortcutInfo.getType(),
							shortcutInfo.getSortOrder(),
							shortcutInfo.getIconBytes(),
							shortcutInfo.getLabel(), shortcutInfo.getUrl() });

			// The new _id is taken as column 0 of the last row this unordered query returns. If
			// there are no rows, or if the insert or query throws SQLException, id stays -1.
			Cursor cursor = db.rawQuery("select * from favorites ", null);
			if (cursor.moveToLast()) {
				id = cursor.getInt(0);
				cursor.close();
				db.close();
			} else {
				cursor.close();
				db.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return id;

	}
	
	public static int insertFolder(ShortcutEntry entry, Context context) {
		
		int id=-1;
		try {
			dbHelper = new LauncherDbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// idSystem stores the entry's order, and queryFolders reads it back by position into
			// setOrder.
			db.execSQL(
					"insert into folders (title,icon,idSystem) values(?,?,?)",
					new Object[] { entry.getName(),
							entry.getIconBytes(),
							entry.getOrder(),  });

			// Reads back the new _id the same way insertFavorite does, from the last row of the
			// folders table.
			Cursor cursor = db.rawQuery("select * from folders ", null);
			if (cursor.moveToLast()) {
				id = cursor.getInt(0);
				cursor.close();
				db.close();
			} else {
				cursor.close();
				db.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * 根据id删除收藏或文件夹
	 * @param id
	 * @param tb
	 * @param context
	 */
	public static void deleteFromTable(Integer id,String tb,Context context) {
		try {
			dbHelper = new LauncherDbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// tb is joined into the SQL text as the table name, so it must name a table with an
			// _id column, such as favoritesTable or foldersTable. Only id is bound, and an id with
			// no matching row deletes nothing.
			db.execSQL("delete from "+tb+" where _id=?", new Object[] { id });
			db.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 删除文件夹中收藏
	 * @param container 
	 * @param context
	 */
	public static void deleteFavoritesInContainer(Integer container,Context context) {
		try {
			dbHelper = new LauncherDbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Removes every favorite whose container equals the folder id and leaves the folders
			// row itself to deleteFromTable.
			db.execSQL("delete from favorites where container=?", new Object[] { container });
			db.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据ID更新收藏
	 * @param shortcutInfo
	 * @param context
	 */
	public static void updateFavorite(ShortcutInfo shortcutInfo, Context context) {
		try {
			dbHelper = new LauncherDbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// The row is chosen by getId(), so an id of -1 from a failed insert matches no
			// autoincrement row and updates nothing.
			db.execSQL(
					"update favorites set title=?,intent=?,container=?,_index=?,icon=?,uri=?,packageName=? where _id=?",
					new Object[] { shortcutInfo.getTitle(),
							shortcutInfo.getPackageName(),
							shortcutInfo.getType(),
							shortcutInfo.getSortOrder(),
							shortcutInfo.getIconBytes(),
							shortcutInfo.getLabel(),
							shortcutInfo.getUrl(),
							shortcutInfo.getId() });
			db.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据ID更新文件夹
	 * @param entry
	 * @param context
	 */
	public static void updateFolder(ShortcutEntry entry, Context context) {
		try {
			dbHelper = new LauncherDbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL(
					"update folders set title=?,icon=?,idSystem=? where _id=?",
					new Object[] { entry.getName(),
							entry.getIconBytes(),
							entry.getOrder(),
							entry.getId() });
			db.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查询容器下收藏对象
	 * @param context
	 * @param container
	 * @return 出错时返回 null
	 */
	public static List<ShortcutInfo> queryFavoritesInContainer(Context context,Integer container) {
		List<ShortcutInfo> entries=null;
		try {
			entries = new ArrayList<ShortcutInfo>();
			dbHelper = new LauncherDbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String sql = "select * from favorites where container = ?";
			// A null container throws NullPointerException here, and the Exception catch turns
			// that into a null result. A container with no rows gives an empty list instead.
			Cursor cursor = db.rawQuery(sql, new String[] { container.toString() });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ShortcutInfo entry = new ShortcutInfo();
					// Columns are looked up by name, and a NULL cell leaves the ShortcutInfo field
					// at its default.
					int _id = cursor.getColumnIndex("_id");
					entry.setId(cursor.getInt(_id));

					int _title = cursor.getColumnIndex("title");
					if (!cursor.isNull(_title))
						entry.setTitle(cursor.getString(_title));

					int _packageName = cursor.getColumnIndex("intent");
					if (!cursor.isNull(_packageName))
						entry.setPackageName(cursor.getString(_packageName));

					int _type = cursor.getColumnIndex("container");
					if (!cursor.isNull(_type))
						entry.setType(cursor.getInt(_type));

					int _sortOrder = cursor.getColumnIndex("_index");
					if (!cursor.isNull(_sortOrder))
						entry.setSortOrder((cursor.getInt(_sortOrder)));

					int _iconBytes = cursor.getColumnIndex("icon");
					if (!cursor.isNull(_iconBytes))
						entry.setIconBytes((cursor.getBlob(_iconBytes)));
					
					int _uri = cursor.getColumnIndex("uri");
					if (!cursor.isNull(_uri))
						entry.setLabel(cursor.getString(_uri));
					
					int _url = cursor.getColumnIndex("packageName");
					if (!cursor.isNull(_url))
						entry.setUrl(cursor.getString(_url));
					
					entries.add(entry);
				}
				cursor.close();
			}
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			entries = null;
		}
		return entries;
	}
	
	/**
	 * 查询文件夹
	 * @param context
	 * @return 出错时返回 null
	 */
	public static List<ShortcutEntry> queryFolders(Context context) {
		List<ShortcutEntry> entries=null;
		try {
			entries = new ArrayList<ShortcutEntry>();
			dbHelper = new LauncherDbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String sql = "select * from folders ";
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ShortcutEntry entry = new ShortcutEntry();
					
					// Unlike queryFavoritesInContainer, this reads columns by position and relies
					// on the onCreate order _id, title, icon, idSystem.
					entry.setId(cursor.getInt(0));

					if (!cursor.isNull(1))
						entry.setName(cursor.getString(1));

					if (!cursor.isNull(2))
						entry.setIconBytes(cursor.getBlob(2));

					if (!cursor.isNull(3))
						entry.setOrder(cursor.getInt((3)));
					
					entries.add(entry);
				}
				cursor.close();
			}
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
			entries = null;
		}
		return entries;
	}


}

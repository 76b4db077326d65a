package net.lorvorix.data.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import net.lorvorix.app.application.StartApp;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.json.JavaJsonNetwork;
import net.lorvorix.data.share.domain.ChatGroupItem;
import net.lorvorix.data.share.domain.ChatItem;
import net.lorvorix.data.share.domain.SystemInfoItem;

/**
 * Runs the Java service's requests through JavaJsonNetwork and keeps the app's one local store:
 * settings, single data (with a version), config data, and the chat and system-message records.
 */
public class DataJavaProvider {

	private static final String DB_NAME = "lorvorix.db";
	private static final int DB_VERSION = 1;

	private static DataJavaProvider instance;
	private static Context appContext;

	private final Set<JavaJsonNetwork.IJavaJsonResultListener> mListeners = Collections
			.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<JavaJsonNetwork.IJavaJsonResultListener, Boolean>()));
	private SQLiteOpenHelper mHelper;

	/**
	 * Called by the Application before any use; the provider then works on its store.
	 */
	public static synchronized void init(Context context) {
		appContext = context.getApplicationContext();
		instance = null;
	}

	public static synchronized DataJavaProvider getInstance() {
		if (instance == null) {
			instance = new DataJavaProvider();
		}
		return instance;
	}

	/**
	 * The reply reaches the listener on the UI thread unless cancelListener came first.
	 */
	public void getJavaCommonRequest(Context context, JavaCommonRequest request,
			final JavaJsonNetwork.IJavaJsonResultListener listener) {
		mListeners.add(listener);
		JavaJsonNetwork task = new JavaJsonNetwork(context, listener);
		task.addDoworkCompletedNotify(new JavaJsonNetwork.IAsyworkCompleted() {
			@Override
			public boolean hasCancel(JavaCommonResponse response) {
				return !mListeners.contains(listener);
			}
		});
		task.execute(request);
	}

	public void cancelListener(JavaJsonNetwork.IJavaJsonResultListener listener) {
		mListeners.remove(listener);
	}

	// settings

	public String getSettingsValue(String key) {
		Cursor c = db().rawQuery("SELECT value FROM settings WHERE key = ?", new String[] { key });
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	public void saveSettings(String key, String value) {
		ContentValues cv = new ContentValues();
		cv.put("key", key);
		cv.put("value", value);
		db().insertWithOnConflict("settings", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	// single data: one object a key, stored with a version

	/**
	 * The object stored under key, whatever its version, as of now.
	 */
	public Object getSingalData(String key, long now) {
		Cursor c = db().rawQuery("SELECT data FROM singal WHERE key = ? AND time <= ?",
				new String[] { key, String.valueOf(now) });
		return readFirst(c);
	}

	/**
	 * The object stored under key with that version, else null.
	 */
	public Object getSingalData(String key, String version) {
		Cursor c = db().rawQuery("SELECT data FROM singal WHERE key = ? AND version = ?", new String[] { key, version });
		return readFirst(c);
	}

	public void setSingalData(String key, Object value) {
		setSingalData(key, value, "");
	}

	public void setSingalData(String key, Object value, String version) {
		ContentValues cv = new ContentValues();
		cv.put("key", key);
		cv.put("version", version);
		cv.put("time", System.currentTimeMillis());
		cv.put("data", toBytes(value));
		db().insertWithOnConflict("singal", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	// config data

	public Object getSingalConfigData(String key) {
		return readFirst(db().rawQuery("SELECT data FROM config WHERE key = ?", new String[] { key }));
	}

	public void setSingalConfigData(String key, Object value) {
		ContentValues cv = new ContentValues();
		cv.put("key", key);
		cv.put("data", toBytes(value));
		db().insertWithOnConflict("config", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	// one-to-one chats: rows of a conversation key (own user id + the other's login name)

	/**
	 * A message of the conversation that is read (sent or shown), kept as the logged-in user's.
	 */
	public void setPointChat(String key, String loginName, ChatItem item) {
		insertPointChat(key, "yj-" + StartApp.getUser_2().loginName, loginName, 0, item);
	}

	/**
	 * A message of the conversation between fromLogin (this user) and toLogin that is not read
	 * yet; the setting key + "_unread" counts them until the chat screen sets it to "0".
	 */
	public void setPointUnreadChat(String key, String fromLogin, String toLogin, ChatItem item) {
		insertPointChat(key, fromLogin, toLogin, 1, item);
		String unread = getSettingsValue(key + "_unread");
		saveSettings(key + "_unread", String.valueOf(unread == null ? 1 : Integer.parseInt(unread) + 1));
	}

	private void insertPointChat(String key, String owner, String peer, int unread, ChatItem item) {
		ContentValues cv = new ContentValues();
		cv.put("chat_key", key);
		cv.put("owner", owner);
		cv.put("peer", peer);
		cv.put("unread", unread);
		cv.put("data", toBytes(item));
		db().insert("point_chat", null, cv);
	}

	/**
	 * Up to pageSize messages before the row beforeId (0: the newest), oldest first; the
	 * conversation counts as read afterwards.
	 */
	public List<ChatItem> getPointChatList(String key, int beforeId, int pageSize) {
		List<ChatItem> list = new ArrayList<ChatItem>();
		Cursor c = db().rawQuery("SELECT id, data FROM point_chat WHERE chat_key = ? AND (CAST(? AS INTEGER) = 0 OR id < ?) ORDER BY id DESC LIMIT ?",
				new String[] { key, String.valueOf(beforeId), String.valueOf(beforeId), String.valueOf(pageSize) });
		try {
			while (c.moveToNext()) {
				ChatItem item = (ChatItem) fromBytes(c.getBlob(1));
				if (item == null) {
					continue;
				}
				item.setId(c.getLong(0));
				list.add(0, item);
			}
		} finally {
			c.close();
		}
		ContentValues cv = new ContentValues();
		cv.put("unread", 0);
		db().update("point_chat", cv, "chat_key = ? AND unread = 1", new String[] { key });
		return list;
	}

	/**
	 * The newest message of each conversation of fromLogin, with its number of unread messages.
	 */
	public List<ChatItem> getLastPointChat(String fromLogin) {
		List<ChatItem> list = new ArrayList<ChatItem>();
		Cursor c = db().rawQuery("SELECT p.id, p.data, (SELECT COUNT(*) FROM point_chat u WHERE u.chat_key = p.chat_key AND u.unread = 1)"
				+ " FROM point_chat p WHERE p.id IN (SELECT MAX(id) FROM point_chat WHERE chat_key IN"
				+ " (SELECT chat_key FROM point_chat WHERE owner = ?) GROUP BY chat_key) ORDER BY p.id DESC",
				new String[] { fromLogin });
		try {
			while (c.moveToNext()) {
				ChatItem item = (ChatItem) fromBytes(c.getBlob(1));
				if (item == null) {
					continue;
				}
				item.setId(c.getLong(0));
				item.setUnreadNum(String.valueOf(c.getInt(2)));
				list.add(item);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public ChatItem getLatestChatItem(String key) {
		return (ChatItem) readFirst(db().rawQuery("SELECT data FROM point_chat WHERE chat_key = ? ORDER BY id DESC LIMIT 1",
				new String[] { key }));
	}

	// group chats

	public void setChatGroupItem(String groupId, ChatGroupItem item) {
		ContentValues cv = new ContentValues();
		cv.put("group_id", groupId);
		cv.put("data", toBytes(item));
		db().insert("group_chat", null, cv);
	}

	/**
	 * Up to pageSize messages of the group before the row beforeId (0: the newest), oldest first.
	 */
	public List<ChatGroupItem> getChatGroupItem(String groupId, int beforeId, int pageSize) {
		List<ChatGroupItem> list = new ArrayList<ChatGroupItem>();
		Cursor c = db().rawQuery("SELECT id, data FROM group_chat WHERE group_id = ? AND (CAST(? AS INTEGER) = 0 OR id < ?) ORDER BY id DESC LIMIT ?",
				new String[] { groupId, String.valueOf(beforeId), String.valueOf(beforeId), String.valueOf(pageSize) });
		try {
			while (c.moveToNext()) {
				ChatGroupItem item = (ChatGroupItem) fromBytes(c.getBlob(1));
				if (item == null) {
					continue;
				}
				item.setId(c.getLong(0));
				list.add(0, item);
			}
		} finally {
			c.close();
		}
		return list;
	}

	// system messages

	public List<SystemInfoItem> getSystemInfoItem(String key) {
		List<SystemInfoItem> list = new ArrayList<SystemInfoItem>();
		Cursor c = db().rawQuery("SELECT id, data FROM system_info WHERE info_key = ? ORDER BY id DESC", new String[] { key });
		try {
			while (c.moveToNext()) {
				SystemInfoItem item = (SystemInfoItem) fromBytes(c.getBlob(1));
				if (item == null) {
					continue;
				}
				item.setId(c.getLong(0));
				list.add(item);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * Adds the item, or replaces the stored one when the item came from this store.
	 */
	public void setSystemItem(String key, SystemInfoItem item) {
		ContentValues cv = new ContentValues();
		cv.put("info_key", key);
		cv.put("data", toBytes(item));
		if (item.getId() != null) {
			db().update("system_info", cv, "id = ?", new String[] { String.valueOf(item.getId()) });
		} else {
			db().insert("system_info", null, cv);
		}
	}

	private synchronized SQLiteDatabase db() {
		if (mHelper == null) {
			mHelper = new SQLiteOpenHelper(appContext, DB_NAME, null, DB_VERSION) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					db.execSQL("CREATE TABLE settings (key TEXT PRIMARY KEY, value TEXT)");
					db.execSQL("CREATE TABLE singal (key TEXT PRIMARY KEY, version TEXT, time INTEGER, data BLOB)");
					db.execSQL("CREATE TABLE config (key TEXT PRIMARY KEY, data BLOB)");
					db.execSQL("CREATE TABLE point_chat (id INTEGER PRIMARY KEY AUTOINCREMENT, chat_key TEXT, owner TEXT, peer TEXT, unread INTEGER, data BLOB)");
					db.execSQL("CREATE TABLE group_chat (id INTEGER PRIMARY KEY AUTOINCREMENT, group_id TEXT, data BLOB)");
					db.execSQL("CREATE TABLE system_info (id INTEGER PRIMARY KEY AUTOINCREMENT, info_key TEXT, data BLOB)");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return mHelper.getWritableDatabase();
	}

	private static Object readFirst(Cursor c) {
		try {
			return c.moveToFirst() ? fromBytes(c.getBlob(0)) : null;
		} finally {
			c.close();
		}
	}

	private static byte[] toBytes(Object value) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject((Serializable) value);
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static Object fromBytes(byte[] data) {
		try {
			return new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
		} catch (Exception e) {
			return null;
		}
	}
}

/*
 * Stores key records in a keymanager table in one SQLite file, replacing any rows with the same id
 * when a key is written through addKey. addKey asks QueryKeyCount for matching rows. With none it
 * inserts; otherwise it deletes them through deleteKeyById and calls itself again, so the retry
 * takes the insert path. Each method opens a handle from the shared helper into the database field
 * and closes it. Failures are logged and reported as -1 or an empty list instead of being thrown.
 */
package com.ralrenix.yxekt.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralrenix.yxekt.beans.KeyManagerBean;

import java.util.ArrayList;
import java.util.List;

public class KeySqliteHelper {
	KeySqlitOpenHelper helper;
	SQLiteDatabase database;
	
	public KeySqliteHelper(Context context) {
		helper = new KeySqlitOpenHelper(context, "keymanager.db", null, 1);
	}
	
	/**
	 * Returns the new row id, or -1 for a null bean, a null id, or a failed step.
	 */
	public int addKey(KeyManagerBean bean ){
		int result=-1;
		if(bean==null||bean.getId()==null){
			return -1;
		}
		
		try {
			
			// A count of -1, from an empty id or a failed query, also takes the insert branch. For
			// an id of "", a row is therefore inserted without any check.
			int count = QueryKeyCount(bean.getId());
			if(count<1){//对应了id的key不存在，则添加
				database = helper.getWritableDatabase();
				ContentValues values= new ContentValues();
				// All six puts share one guard. If one getter throws, the later columns are left
				// out, and the row is still inserted.
				try {
					values.put("id", bean.getId());
					values.put("name", bean.getName());
					values.put("userId", bean.getUserId());
					values.put("keyName", bean.getKeyName());
					values.put("community", bean.getCommunity());
					values.put("keyId", bean.getKeyId());
				} catch (Exception e) {
					e.printStackTrace();
				}
				result = (int) database.insert("keymanager", null, values);
				database.close();
			}else{//对应了id的key存在，则更新已有KEY
				
				// If "k1" is stored twice, both rows are deleted. The recursive call then sees a
				// count of 0 and inserts one row, so duplicates collapse to one. If nothing is
				// deleted, result stays -1.
				long effect = deleteKeyById(bean.getId());
				if(effect>0){
					result= addKey(bean);
				}
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Returns the number of rows removed. Returns -1 for a null or empty id or when the delete
	 * throws.
	 */
	public long deleteKeyById(String id){
		long effect=-1;
		if(id==null||id.equals("")){
			return -1;
		}
		try {
			database = helper.getWritableDatabase();
			effect = database.delete("keymanager", "id=?",new String[]{id});
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
			effect=-1;
		}
		return effect;
	}
	
	public int QueryKeyCount(String id){
		int result=-1;
		if(id==null||id.equals("")){
			return -1;
		}
		// This open sits outside the try, so its failure reaches the caller. In addKey, that
		// caller's catch logs it.
		database = helper.getReadableDatabase();
		
		try {
			
			Cursor cursor = database.query("keymanager", null, "id=?", new String[]{id}, null, null, null);
			
			if(cursor!=null){
				result=cursor.getCount();
				cursor.close();
				database.close();
			}else{
				database.close();
				result=-1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result=-1;
		}
		
		return result;
	}
	
	/**
	 * One guard covers every setter. A missing column stops the remaining setters, but the partly
	 * filled bean is still added.
	 */
	public List<KeyManagerBean> getAllKeys(){
		List<KeyManagerBean> myKeys = new ArrayList<KeyManagerBean>();
		
		try {
			database = helper.getReadableDatabase();
			Cursor cursor = database.query("keymanager", null, null, null, null, null, null);
			if(cursor.getCount()>0){
				while (cursor.moveToNext()) {
					KeyManagerBean keyManagerBean = new KeyManagerBean();
					try {
						keyManagerBean.setId(cursor.getString(cursor.getColumnIndex("id")));
						keyManagerBean.setName(cursor.getString(cursor.getColumnIndex("name")));
						keyManagerBean.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
						keyManagerBean.setKeyName(cursor.getString(cursor.getColumnIndex("keyName")));
						keyManagerBean.setCommunity(cursor.getString(cursor.getColumnIndex("community")));
						keyManagerBean.setKeyId(cursor.getString(cursor.getColumnIndex("keyId")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					myKeys.add(keyManagerBean);
				}
			}
			cursor.close();
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return myKeys;
	}
	
	/**
	 * Removes every key row. The result comes from delete, or is -1 if opening or deleting throws.
	 */
	public int clear(){
		int result=-1;
		try {
			database=helper.getWritableDatabase();
			result=database.delete("keymanager", null, null);
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result; 
	}
	
	
	
	
	public class KeySqlitOpenHelper extends SQLiteOpenHelper{
	
		public KeySqlitOpenHelper(Context context, String name,
				CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table keymanager(_id integer primary key autoincrement," +
					"id txt," +
					"name txt," +
					"userId txt," +
					"community txt," +
					"keyId txt," +
					"keyName txt)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}
		
		
		
	}
}

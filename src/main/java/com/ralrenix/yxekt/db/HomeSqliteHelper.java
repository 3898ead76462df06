/*
 * Caches home-screen data as whole snapshots in separate SQLite files, one per kind: menu entries,
 * advertisements and card records, each in its own table. Each add method empties its table and
 * then inserts the given list row by row. Each get method reads every row back into new beans.
 * Both kinds open the database through the matching helper, keep the handle in a shared field and
 * close it before returning on the normal path. The add methods raise a flag on Constant while the
 * rewrite runs and clear it afterwards.
 */
package com.ralrenix.yxekt.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralrenix.yxekt.beans.AdvertisementBean;
import com.ralrenix.yxekt.beans.CardsBean;
import com.ralrenix.yxekt.beans.HomeMenuBean;
import com.ralrenix.yxekt.constant.Constant;

import java.util.ArrayList;
import java.util.List;

public class HomeSqliteHelper {
	/**
	 * Each helper owns one database file and creates its table in onCreate. The table names in
	 * those statements must match the names used by the queries below.
	 */
	AdSqlitOpenHelper adhelper;
	AdKeeperSqlitOpenHelper adkeeperhelper;
	CardsDataSqlitOpenHelper cardsdatahelper;
	MenuDataSqlitOpenHelper menudatahelper;
	/**
	 * These handles are reassigned on every call and closed when the call ends, so on the normal
	 * path they carry nothing from one call to the next.
	 */
	SQLiteDatabase addatabase;
	SQLiteDatabase adkeeperdatabase;
	SQLiteDatabase cardsdatabase;
	SQLiteDatabase menudatabase;
	public HomeSqliteHelper(Context context) {
		// Constructing a helper does not touch disk. The file is created, and onCreate runs, only
		// on the first getWritableDatabase or getReadableDatabase call.
		adhelper= new AdSqlitOpenHelper(context, "home_ad.db", null, 1);
		adkeeperhelper = new AdKeeperSqlitOpenHelper(context, "keeper_ad.db", null, 1);
		cardsdatahelper = new CardsDataSqlitOpenHelper(context, "cardsdata_ad.db", null, 1);
		menudatahelper = new MenuDataSqlitOpenHelper(context,"menudata_ad.db", null, 1);
	}
//  菜单
	public int addMenu(List<HomeMenuBean> list){
		int result=-1;
		// Raised for the whole rewrite. The catch below swallows any failure, so the flag is
		// lowered again even when the write fails.
		Constant.DBMENULOCKED=true;
		try {
			menudatabase=menudatahelper.getWritableDatabase();
			// Clearing first makes the table hold exactly the given list. If list is null, the
			// size call throws after this delete, so the table is left empty.
			menudatabase.delete("menudata_ad", null, null);
			for(int i =0;i<list.size();i++){
				ContentValues values = new ContentValues();
				HomeMenuBean hmb = list.get(i);
				values.put("id", hmb.getId());
				// Each optional field has its own guard. A getter that throws only leaves that
				// column out, and the row is still inserted with it as NULL.
				try {
					values.put("type", hmb.getType());
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					values.put("name", hmb.getName());
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					values.put("icon", hmb.getIcon());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only the last insert's row id survives. If the last rewrite ended at _id 5, a
				// new list of three gets ids 6, 7 and 8 and returns 8, because AUTOINCREMENT never
				// reuses ids even after the delete. An empty list returns -1, and insert itself
				// returns -1 on failure.
				result = (int) menudatabase.insert("menudata_ad", null, values);
			}
			menudatabase.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Constant.DBMENULOCKED=false;
		return result;
	}
	
	/**
	 * Returns a new list, never null. The list is empty when the table is empty or the open or
	 * query fails. If a later row fails, the rows read before it are still returned.
	 */
	public List<HomeMenuBean> getMenus(){
		List<HomeMenuBean> list=new ArrayList<HomeMenuBean>();
		try {
			menudatabase=menudatahelper.getReadableDatabase();
			Cursor c = menudatabase.query("menudata_ad", null, null, null, null, null, null);
			if(c.getCount()>0){
				while(c.moveToNext()){
					HomeMenuBean hmb= new HomeMenuBean();
					// The id read is unguarded. If that column is missing, getColumnIndex gives
					// -1, getString throws, and the outer catch ends the whole read.
					hmb.setId(c.getString(c.getColumnIndex("id")));
					try {
						hmb.setName(c.getString(c.getColumnIndex("name")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						hmb.setType(c.getString(c.getColumnIndex("type")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						hmb.setIcon(c.getString(c.getColumnIndex("icon")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					list.add(hmb);
				}
			}
			c.close();
			menudatabase.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
		
	}
	
	
	
	
//	广告
	
	public int addAd(List<AdvertisementBean> list){
		int result=-1;
		// Same rewrite-and-flag pattern as addMenu, guarded by Constant.dbadlocked.
		Constant.dbadlocked=true;
		try {
			addatabase=adhelper.getWritableDatabase();
			addatabase.delete("home_ad", null, null);
			for(int i =0;i<list.size();i++){
				ContentValues values = new ContentValues();
				AdvertisementBean ab = list.get(i);
				values.put("id", ab.getId());
				try {
					values.put("ad_type", ab.getAd_type());
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					values.put("img_url", ab.getImg_url());
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					values.put("ad_linktype", ab.getAd_linktype());
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					values.put("ad_linkcontent", ab.getAd_linkcontent());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The result is the last inserted row id, or -1 for an empty list or a failed
				// insert.
				result = (int) addatabase.insert("home_ad", null, values);
			}
			addatabase.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Constant.dbadlocked=false;
		return result;
	}
	
	/**
	 * Reads every advertisement row. The optional columns are read one by one, so a bad column
	 * leaves only that field unset.
	 */
	public List<AdvertisementBean> getAd(){
		List<AdvertisementBean> list=new ArrayList<AdvertisementBean>();
		
		try {
			addatabase=adhelper.getReadableDatabase();
			Cursor c = addatabase.query("home_ad", null, null, null, null, null, null);
			if(c.getCount()>0){
				while(c.moveToNext()){
					AdvertisementBean ab= new AdvertisementBean();
					ab.setId(c.getString(c.getColumnIndex("id")));
					try {
						ab.setImg_url(c.getString(c.getColumnIndex("img_url")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						ab.setAd_linktype(c.getString(c.getColumnIndex("ad_linktype")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						ab.setAd_linkcontent(c.getString(c.getColumnIndex("ad_linkcontent")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						ab.setAd_type(c.getString(c.getColumnIndex("ad_type")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					list.add(ab);
				}
			}
			c.close();
			addatabase.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return list;
		
	}
	
	public int addCardsData(List<CardsBean> list){
		int result=-1;
		// Same rewrite pattern again, guarded by Constant.DBCARDSLOCKED.
		Constant.DBCARDSLOCKED=true;
		try {
			cardsdatabase=cardsdatahelper.getWritableDatabase();
			cardsdatabase.delete("cardsdata_ad", null, null);
			for(int i =0;i<list.size();i++){
				ContentValues values = new ContentValues();
				CardsBean cb= list.get(i);
				values.put("id", cb.getId());
				try {
					values.put("headicon", cb.getHeadicon());
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					values.put("realname", cb.getRealname());
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					values.put("card_no", cb.getCard_no());
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					values.put("stuno", cb.getStuno());
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// Balance and consume go in as the bean gives them and are read back with
					// getString.
					values.put("balance", cb.getBalance());
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					values.put("consume", cb.getConsume());
				} catch (Exception e) {
					e.printStackTrace();
				}
				result = (int) cardsdatabase.insert("cardsdata_ad", null, values);
			}
			cardsdatabase.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Constant.DBCARDSLOCKED=false;
		return result;
	}
	
	/**
	 * Returns an empty list, never null, when nothing is stored or the read fails. Only the id
	 * column is required for a row to be kept.
	 */
	public List<CardsBean> getCardsData(){
		List<CardsBean> list = new ArrayList<CardsBean>();
		
		try {
			cardsdatabase=cardsdatahelper.getReadableDatabase();
			Cursor c = cardsdatabase.query("cardsdata_ad", null, null, null, null, null, null);
			if(c.getCount()>0){
				while (c.moveToNext()) {
					CardsBean cb = new CardsBean();
					cb.setId(c.getString(c.getColumnIndex("id")));
					try {
						cb.setConsume(c.getString(c.getColumnIndex("consume")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						cb.setBalance(c.getString(c.getColumnIndex("balance")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						cb.setStuno(c.getString(c.getColumnIndex("stuno")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						cb.setCard_no(c.getString(c.getColumnIndex("card_no")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						cb.setRealname(c.getString(c.getColumnIndex("realname")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						cb.setHeadicon(c.getString(c.getColumnIndex("headicon")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					list.add(cb);
				}
			}
			c.close();
			cardsdatabase.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
		
	}
	
	
	/**
	 * Every helper here is at version 1 and has an empty onUpgrade. Raising the version therefore
	 * leaves existing tables untouched, and a schema change reaches only newly created files.
	 */
	public class AdSqlitOpenHelper extends SQLiteOpenHelper{
	
		public AdSqlitOpenHelper(Context context, String name,
				CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table home_ad(_id integer primary key autoincrement,id txt,ad_type txt,img_url txt,ad_linktype txt,ad_linkcontent txt)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}
		
		
		
	}
	
	
	
	public class MenuDataSqlitOpenHelper extends SQLiteOpenHelper{
	
		public MenuDataSqlitOpenHelper(Context context, String name,
				CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table menudata_ad(_id integer primary key autoincrement,id txt,type txt,name txt,icon txt)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}
		
		
		
	}
	
	/**
	 * Creates keeper_ad in keeper_ad.db. Its columns differ from those of home_ad.
	 */
	public class AdKeeperSqlitOpenHelper extends SQLiteOpenHelper{
	
		public AdKeeperSqlitOpenHelper(Context context, String name,
				CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table keeper_ad(_id integer primary key autoincrement,id txt,type txt,path txt,linktype txt,link txt)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}
		
		
		
	}

	/**
	 * Schema for the card snapshot that addCardsData writes and getCardsData reads.
	 */
	public class CardsDataSqlitOpenHelper extends SQLiteOpenHelper{
	
		public CardsDataSqlitOpenHelper(Context context, String name,
				CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// TEXT affinity keeps each value as the string given, so a card number's leading zeros
			// and a balance of "10.50" read back unchanged.
			db.execSQL("create table cardsdata_ad(_id integer primary key autoincrement,id text,headicon text,realname text,card_no text,stuno text,balance text,consume text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}
		
		
		
	}

}

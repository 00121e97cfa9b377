/*
 * Generic base for per-table SQLite access. Each subclass passes in a prototype record, which
 * supplies the table and key column names, and implements two mappings: toCV turns a record into
 * column values and toPo turns a cursor row into a record. The shared methods build SQL from those
 * names and run it on the writable database of the DBhelper singleton. Reads map each row through
 * toPo and close the cursor in finally, and writes map through toCV. Database failures are caught
 * inside each method, so callers get an empty list, null, zero or no effect instead of an
 * exception.
 */
package com.nortanix.app.jiawa.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.db.DBhelper;
import com.nortanix.app.jiawa.db.po.AbstractDbPo;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDao<T extends AbstractDbPo>{
	/**
	 * Prototype used only for its table and key names; the row data it holds is never read here.
	 */
	protected T po=null;
	
	public AbstractDao(T po){
		this.po=po;
	}
	
	/**
	 * Looked up on every call rather than cached, passing the application instance each time.
	 */
	public DBhelper getDBhelper(){
		return DBhelper.getInstance(BaseApplication.getInstance());
	}
	
	/**
	 * toCV must yield the columns that insert and update write, and toPo must read a row of the
	 * select * queries below.
	 */
	public abstract ContentValues toCV(T t);
	public abstract T toPo(Cursor cursor);
	
	
	/**
	 * Only arr[0] is used. It is appended verbatim after the table name, so it can carry a where,
	 * order or limit clause. For example, " order by adddate desc" gives "select * from t  order
	 * by adddate desc". If the query fails, the rows mapped so far are returned.
	 */
	public List<T> selectAll(String... arr){
		List<T> lst=new ArrayList<T>();
		String sql="select * from "+po.getTableName();
		if(arr!=null && arr.length>0){
			sql+=" "+arr[0];
		}
		Cursor cursor = null;
		try{
			cursor=getDBhelper().getWritableDatabase().rawQuery(sql, null);
        	while (cursor.moveToNext()) {
        		T tmp=toPo(cursor);
        		lst.add(tmp);
            }
        }catch (Exception ex){
        	ex.printStackTrace();
        }finally{
        	if(cursor!=null){
        		try{
        			cursor.close();
        		}catch(Exception e){}
        	}
        }
		return lst;
	}
	
	/**
	 * Builds a quoted IN list, so ids a and b give "where key in ('a','b' )". With no ids no where
	 * clause is added and every row is returned.
	 */
	public List<T> selectByIds(String... arr){
		List<T> lst=new ArrayList<T>();
		StringBuffer sql=new StringBuffer("select * from "+po.getTableName());
		if(arr!=null && arr.length>0){
			sql.append(" where "+po.getkeyName()+" in (");
			for(int i=0;i<arr.length;i++){
				if(i>0){
					sql.append(",");
				}
				sql.append("'").append(StringUtil.sqlFilter(arr[i])).append("'");
			}
			sql.append(" ) ");
		}
		Cursor cursor = null;
		try{
        	cursor=getDBhelper().getWritableDatabase().rawQuery(sql.toString(), null);
        	while (cursor.moveToNext()) {
        		T tmp=toPo(cursor);
        		lst.add(tmp);
            }
        }catch (Exception ex){
        	ex.printStackTrace();
        }finally{
        	if(cursor!=null){
        		try{
        			cursor.close();
        		}catch(Exception e){}
        	}
        }
		return lst;
	}
	
	
	/**
	 * Returns the first row of an unordered full-table query, or null when the table is empty or
	 * the query fails.
	 */
	public T selectOne(){
		T t=null;
		String sql="select * from "+po.getTableName();
		Cursor cursor = null;
		try{
        	cursor=getDBhelper().getWritableDatabase().rawQuery(sql, null);
        	while (cursor.moveToNext()) {
        		t=toPo(cursor);
        		break;
            }
        }catch (Exception ex){
        	
        }finally{
        	if(cursor!=null){
        		try{
        			cursor.close();
        		}catch(Exception e){}
        	}
        }
		return t;
	}
	
	
	
	/**
	 * Compares the key column with the id written as a quoted literal, and returns the first match
	 * or null.
	 */
	public T selectById(String id){
		T t=null;
		String sql="select * from "+po.getTableName()+" where "+po.getkeyName()+"='"+StringUtil.sqlFilter(id)+"'";
		Cursor cursor = null;
		try{
        	cursor=getDBhelper().getWritableDatabase().rawQuery(sql, null);
        	while (cursor.moveToNext()) {
        		t=toPo(cursor);
        		break;
            }
        }catch (Exception ex){
        	
        }finally{
        	if(cursor!=null){
        		try{
        			cursor.close();
        		}catch(Exception e){}
        	}
        }
		return t;
	}
	
	/**
	 * Uses the record's own table name, not the prototype's, and a failed insert has no visible
	 * effect.
	 */
	public void insert(T t){
		ContentValues cv = toCV(t);
		try{
			getDBhelper().getWritableDatabase().insert(t.getTableName(), null, cv);
		}catch(Exception e){}
	}
	
	
	/**
	 * Rewrites every column produced by toCV on the rows whose key equals t.getId().
	 */
	public void update(T t){
		ContentValues cv = toCV(t);
		try{
			getDBhelper().getWritableDatabase().update(t.getTableName(), cv, t.getkeyName()+"=?", new String[]{t.getId()});
		}catch(Exception e){}
	}
	
	public void deleteById(String id){
		String sql="delete from "+po.getTableName()+" where "+po.getkeyName()+"='"+StringUtil.sqlFilter(id)+"'";
		try{
			getDBhelper().getWritableDatabase().execSQL(sql);
		}catch(Exception e){}
	}
	
	public void deleteAll(){
		String sql="delete from "+po.getTableName();
		try{
			getDBhelper().getWritableDatabase().execSQL(sql);
		}catch(Exception e){}
	}
	
	/**
	 * Reads count(1) from the single result row, and stays 0 if the query fails.
	 */
	public Integer totalCount(){
		int totalCount=0;
		Cursor cursor = null;
        try {
        	cursor = getDBhelper().getWritableDatabase().rawQuery("select count(1) from "+po.getTableName(), null);
        	while (cursor.moveToNext()) {
        		totalCount=cursor.getInt(0);
            }
        } catch (Exception e) {
        }finally{
        	if(cursor!=null){
        		try{
        			cursor.close();
        		}catch(Exception e){}
        	}
        }
		return totalCount;
	}
}

/*
 * Base for the stored beans. Its static helpers fetch the ORMLite DAO for a class from the shared
 * DatabaseHelper and run a lookup or delete. Its instance helpers maintain collection fields and
 * write rows. Every database helper catches any exception and prints its stack trace, so a find
 * returns null on failure and a save or delete just does nothing. Subclasses implement save and
 * delete, usually cascading to their child beans.
 */
package com.zalsalin.soybottle.storage.beans;

import cn.zipper.framwork.utils.ZCollectionUtils;

import com.zalsalin.soybottle.storage.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseBean {
	/**
	 * The caller must keep the returned collection, because assigning to the parameter does not
	 * change the caller's field.
	 */
	private <T> Collection<T> createListIfNull(Collection<T> collection) {
		if (collection == null) {
			collection = new ArrayList<T>();
		}
		return collection;
	}
	
	/**
	 * All DAOs here use String ids, matching the uuid primary keys of the beans.
	 */
	public static <T> void deleteById(Class<T> cls, String id) {
		try {
			Dao<T, String> dao = DatabaseHelper.getInstance().getDao(cls);
			dao.deleteById(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static <T> void deleteCollection(Collection<T> objects) {
		for (T object : objects) {
			deleteObject(object);
		}
	}
	
	@SuppressWarnings("unchecked")
	public static <T> void deleteObject(T object) {
		try {
			// The DAO is picked by the object's runtime class, so each bean goes to its own table.
			Dao<T, String> dao = (Dao<T, String>)DatabaseHelper.getInstance().getDao(object.getClass());
			dao.delete(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when the query fails, and an empty list when it succeeds with no rows.
	 */
	public static <T> List<T> find(Class<T> cls) {
		List<T> result = null;
		try {
			Dao<T, String> dao = DatabaseHelper.getInstance().getDao(cls);
			result = dao.queryForAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Matches rows whose column equals value exactly. columnName must be the database column name.
	 */
	public static <T> List<T> findByColumnName(Class<T> cls, String columnName, String value) {
		List<T> result = null;
		try {
			Dao<T, String> dao = DatabaseHelper.getInstance().getDao(cls);
			QueryBuilder<T, String> queryBuilder = dao.queryBuilder();
			Where<T, String> where = queryBuilder.where();
            where.eq(columnName, value);
            PreparedQuery<T> preparedQuery = queryBuilder.prepare();
            result = dao.query(preparedQuery);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static <T> T findById(Class<T> cls, String id) {
		T result = null;
		try {
			Dao<T, String> dao = DatabaseHelper.getInstance().getDao(cls);
			result = dao.queryForId(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Loads every row just to take the first, in whatever order the database returns them. The
	 * result is null when the table is empty or the query fails.
	 */
	public static <T> T findFirst(Class<T> cls) {
		T result = null;
		try {
			Dao<T, String> dao = DatabaseHelper.getInstance().getDao(cls);
			List<T> list = dao.queryForAll();
			if (!ZCollectionUtils.isEmpty(list)) {
				result = list.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private <T> boolean isListCollection(Collection<T> collection) {
		return collection != null && collection instanceof List<?>;
	}

	protected <T> Collection<T> addTypeObjectToList(Collection<T> collection, T object) {
		collection = createListIfNull(collection);
		collection.add(object);
		
		return collection;
	}
	
	public abstract void delete();
	
	/**
	 * Returns the first element in iteration order, or null when the collection is null or empty.
	 */
	protected <T> T getTypeObject(Collection<T> collection) {
		T object = null;
		
		if (!ZCollectionUtils.isEmpty(collection)) {
			object = (T)collection.toArray()[0];
		}
		
		return object;
	}
	
	public abstract void save();
	
	public <T> void saveCollection(Collection<T> objects) {
		for (T object : objects) {
			saveObject(object);
		}
	}
	
	@SuppressWarnings("unchecked")
	public <T> void saveObject(T object) {
		try {
			Class<T> cls = (Class<T>)object.getClass();
			Dao<T, String> dao = DatabaseHelper.getInstance().getDao(cls);
			dao.createOrUpdate(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Leaves the collection holding only the given object.
	 */
	protected <T> Collection<T> setTypeObject(Collection<T> collection, T object) {
		collection = createListIfNull(collection);
		collection.clear();
		collection.add(object);
		
		return collection;
	}
	
	/**
	 * Lists are returned unchanged. Any other collection, including null, is copied into a new
	 * ArrayList.
	 */
	protected <T> Collection<T> transToList(Collection<T> collection) {
		if (!isListCollection(collection)) {
			List<T> list = (List<T>)createListIfNull(null);
			if (!ZCollectionUtils.isEmpty(collection)) {
				for (T object : collection) {
					list.add(object);
				}
			}
			collection = list;
		}
		
		return collection;
	}
}

/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry here serves.
 * Written from this project's calls alone: only the members the app uses.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores entities in Android's SQLite: one table per entity class, its String fields as columns,
 * keyed by the field marked @Id.
 */
public class DbUtils {
	private final SQLiteDatabase database;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static DbUtils create(Context context, String dbName) {
		return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		try {
			List<Field> fields = columns(entityType);
			List<T> result = new ArrayList<T>();
			Cursor cursor = database.query(table(entityType), null, null, null, null, null, null);
			try {
				while (cursor.moveToNext()) {
					T entity = entityType.newInstance();
					for (Field field : fields) {
						field.set(entity, cursor.getString(cursor.getColumnIndexOrThrow(field.getName())));
					}
					result.add(entity);
				}
			} finally {
				cursor.close();
			}
			return result;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Inserts the entity, or replaces the stored row with the same id. */
	public void saveOrUpdate(Object entity) throws DbException {
		try {
			ContentValues values = new ContentValues();
			for (Field field : columns(entity.getClass())) {
				values.put(field.getName(), (String) field.get(entity));
			}
			database.insertWithOnConflict(table(entity.getClass()), null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private static String table(Class<?> type) {
		return type.getName().replace('.', '_');
	}

	/** The entity's String fields, its table created on first use. */
	private List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table(type)).append("\" (");
		for (Field field : type.getDeclaredFields()) {
			if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
				field.setAccessible(true);
				fields.add(field);
				sql.append(fields.size() > 1 ? ", \"" : "\"").append(field.getName()).append("\" TEXT")
						.append(field.isAnnotationPresent(Id.class) ? " PRIMARY KEY" : "");
			}
		}
		database.execSQL(sql.append(')').toString());
		return fields;
	}
}

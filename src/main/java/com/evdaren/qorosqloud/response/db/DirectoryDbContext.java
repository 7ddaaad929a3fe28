/*
 * Context wrapper that places database files under a given base directory. getDatabasePath joins
 * the directory and the file name, creating any missing parent folders, and both
 * openOrCreateDatabase overloads open the file at that path.
 */
package com.evdaren.qorosqloud.response.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * 自定义的存储上下文：实际存储在用户指定路径
 */
public class DirectoryDbContext extends ContextWrapper {

	private String baseDir;

	public DirectoryDbContext(Context context, String baseDir) {
		super(context);
		this.baseDir = baseDir;
	}

	@Override
	public File getDatabasePath(String name) {
		File result = new File(baseDir + File.separator + name);
		// The folders are made before the path is returned, so SQLite can create the file even in
		// a directory that did not exist yet.
		if (!result.getParentFile().exists()) {
			result.getParentFile().mkdirs();
		}
		return result;
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory) {
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name),
				factory);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name)
				.getAbsolutePath(), factory, errorHandler);
	}

}

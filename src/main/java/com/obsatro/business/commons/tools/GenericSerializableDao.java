/*
 * Stores and reads single Java-serialized objects as files, either named relative to the context's
 * files directory or given as a File or InputStream. The instance methods build paths inside that
 * directory and delegate to the static load and save, which do the stream work. The bulk
 * operations list the directory, keep names ending in the suffix, and delete or load each match.
 * I/O and deserialization errors reach callers only as a null result or, for saving, as a log
 * entry.
 */
package com.obsatro.business.commons.tools;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Class to load/save serializable objects into application specific files.
 */
public class GenericSerializableDao<TYPE extends Serializable> {
	private static final String LOG_TAG = GenericSerializableDao.class
			.getName();

	private BaseDirContext context;

	public GenericSerializableDao(BaseDirContext context) {
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	public TYPE load(String fileName) {
		return (TYPE) load(new File(context.getFilesDir(), fileName));
	}

	/**
	 * Any exception, including a missing file thrown by the FileInputStream constructor, yields
	 * null. The stream is closed in finally whether or not it was opened.
	 */
	public static <TYPE> TYPE load(File file) {
		InputStream stream = null;
		try {
			Log.d(LOG_TAG, "Loading data from '" + file + "'...");
			stream = new FileInputStream(file);
			TYPE obj = load(stream);
			if (obj != null) {
				Log.d(LOG_TAG, "Loaded object of class: "
						+ obj.getClass().getName());
			}

			return obj;
		} catch (Exception e) {
			Log.w(LOG_TAG, "Unable to load '" + file + "'", e);

			return null;
		} finally {
			QuietClose.silently(stream);
		}
	}

	/**
	 * Closes both the object stream and the passed-in stream when done, so the caller gives up
	 * that stream. A stored null makes the getClass call throw, and the catch then returns null,
	 * just as for a read failure.
	 */
	public static <TYPE> TYPE load(InputStream stream) {
		ObjectInputStream inputStream = null;
		try {
			Log.d(LOG_TAG, "Loading data from input stream...");
			inputStream = new ObjectInputStream(stream);
			@SuppressWarnings("unchecked")
			TYPE obj = (TYPE) inputStream.readObject();
			Log.d(LOG_TAG, "Loaded object of class: "
					+ obj.getClass().getName());

			return obj;
		} catch (Exception e) {
			Log.w(LOG_TAG, "Unable to load from input stream.", e);

			return null;
		} finally {
			QuietClose.silently(inputStream, stream);
		}
	}

	public void delete(String name) {
		context.deleteFile(name);
	}

	public void deleteAll(final String suffix) {
		File filesDir = context.getFilesDir();
		// listFiles returns null if the directory cannot be listed, hence the null check below. An
		// empty suffix matches every file.
		File[] files = filesDir.listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String filename) {
				return filename.endsWith(suffix);
			}
		});

		if (files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				context.deleteFile(files[i].getName());
			}
		}
	}

	public List<TYPE> loadAll(final String suffix) {
		Map<String, TYPE> loadAll = loadAllWithNames(suffix);
		// The order comes from the HashMap, so it is unspecified.
		return new ArrayList<TYPE>(loadAll.values());
	}

	public Map<String, TYPE> loadAllWithNames(final String suffix) {
		File filesDir = context.getFilesDir();
		File[] files = filesDir.listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String filename) {
				return filename.endsWith(suffix);
			}
		});

		Map<String, TYPE> result = new HashMap<String, TYPE>();

		if (files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				String fileName = files[i].getName();
				// A file that fails to load still gets an entry, mapped to null.
				TYPE loaded = load(fileName);
				result.put(fileName, loaded);
			}
		}

		return result;
	}

	public void save(TYPE serializable, String name) {
		save(serializable, new File(context.getFilesDir(), name));
	}

	public static void save(Serializable serializable, File file) {
		Log.d(LOG_TAG, "saving data of type '"
				+ serializable.getClass().getName() + "' to file '" + file
				+ "'");

		ObjectOutputStream output = null;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			output = new ObjectOutputStream(fos);
			output.writeObject(serializable);
			output.flush();
		} catch (Exception e) {
			Log.e(LOG_TAG, "unable to save data of type '"
					+ serializable.getClass().getName() + "'", e);
		} finally {
			QuietClose.silently(output, fos);
		}

		Log.d(LOG_TAG, "saved data of type '"
				+ serializable.getClass().getName() + "'");
	}
}

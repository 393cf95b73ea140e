/*
 * Scopes a GenericSerializableDao to one file-name suffix, so callers address objects by an id and
 * the suffix is appended or stripped here. The bulk calls match any file whose name ends with the
 * suffix.
 */
package com.obsatro.business.commons.tools;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @param <TYPE> The type of object to use. Must be Serializable.
 */
public class SuffixIdentifiableSerializableDao<TYPE extends Serializable> {
	/**
	 * Creates a dao for a given file suffix, with the element type chosen at each call.
	 */
	public interface Factory {
		<TYPE extends Serializable> SuffixIdentifiableSerializableDao<TYPE> createSuffixIdentifiableSerializableDao(String fileSuffix);
	}

	private final GenericSerializableDao<TYPE> dao;

	private final String suffix;

	public SuffixIdentifiableSerializableDao(GenericSerializableDao<TYPE> dao, String suffix) {
		this.dao = dao;
		this.suffix = suffix;
	}

	public TYPE load(String uniqueId) {
		return dao.load(uniqueId + suffix);
	}

	public void delete(String uniqueId) {
		dao.delete(uniqueId + suffix);
	}

	public void deleteAll() {
		dao.deleteAll(suffix);
	}

	public List<TYPE> loadAll() {
		return dao.loadAll(suffix);
	}

	public Map<String, TYPE> loadAllWithNames() {
		Map<String, TYPE> within = dao.loadAllWithNames(suffix);
		Map<String, TYPE> result = new HashMap<String, TYPE>(within.size());

		int suffixLen = suffix.length();
		for (String key : within.keySet()) {
			// Removes the suffix from each name by its length, so "42.msg" with suffix ".msg"
			// becomes the key "42".
			result.put(key.substring(0, key.length() - suffixLen), within.get(key));
		}

		return result;
	}

	public void save(TYPE object, String id) {
		dao.save(object, id + suffix);
	}
}

/*
 * Reads and writes JSON files through a Jackson ObjectMapper, logging read, write and mapping
 * errors instead of throwing them. load returns null on failure, and its three-argument form
 * substitutes a default. save writes pretty-printed JSON and gives the caller no sign of failure.
 */
package com.obsatro.telematics.drlink.commons.utils;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

public class GenericJsonFileMapper {
    private static final Logger Log = Logger.getLogger(GenericJsonFileMapper.class);

    /**
     * Any null result from the two-argument load gives the default, including content that maps to
     * JSON null.
     */
    public static <T> T load(File file, Class<T> type, T defaultIfFileCanNotBeLoaded) {
        T result = load(file, type);
        if (result == null) {
            result = defaultIfFileCanNotBeLoaded;
        }

        return result;
    }

    /**
     * Jackson's parse and mapping exceptions extend IOException, so they are logged here as well,
     * while runtime exceptions still propagate.
     */
    public static <T> T load(File file, Class<T> type) {
        T result = null;
        try {
            ObjectMapper mapper = new ObjectMapper();
            result = mapper.readValue(file, type);
        } catch (IOException e) {
            Log.error("Can not read file or map file content.", e);
        }

        return result;
    }

    /**
     * Overwrites the target file; a failure is only logged.
     */
    public static <T> void save(File file, T object) {
        try {
            //save to JSON file
            ObjectMapper mapper = new ObjectMapper();
            mapper.writerWithDefaultPrettyPrinter().writeValue(file, object);
        } catch (IOException e) {
            Log.error("Can not write file or map file content.", e);
        }
    }
}

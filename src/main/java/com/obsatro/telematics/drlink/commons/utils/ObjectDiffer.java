package com.obsatro.telematics.drlink.commons.utils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Represents diff utility for objects
 */
public class ObjectDiffer {
    /**
     * Returns a set of keys which are changed in from obj2 compared to obj1.
     *
     * Method serializes objects to json. If both objects are null an empty set is returned.
     * Method throws an exception if the objects are of different classes.
     *
     * If one of the objects is null method returns all serialized fields of non-null object in a set
     *
     * @param obj1 - object to be compared with
     * @param obj2 - object to compare
     * @return set of keys of fields which are different in obj2 compared to obj1
     */
    public static Set<String> diff(final Object obj1, final Object obj2) {
        // A default ObjectMapper is used, so only properties Jackson serializes by default take
        // part in the comparison.
        ObjectMapper mapper = new ObjectMapper();

        if (obj1 == null && obj2 == null) {
            return Collections.emptySet();
        }

        if (obj1 == null) {
            // With one side null, every top-level field of the other object counts as changed.
            return fieldNames(mapper.valueToTree(obj2));
        }

        if (obj2 == null) {
            return fieldNames(mapper.valueToTree(obj1));
        }

        // The classes must be exactly equal, so a subclass compared with its superclass throws.
        if (!obj1.getClass().equals(obj2.getClass())) {
            throw new IllegalArgumentException("Objects to diff must be of the same class. Got '" + obj1.getClass() + "' and '" + obj2.getClass() + "'");
        }

        Set<String> diffFieldsIds = new HashSet<>();
        JsonNode odoNode1 = mapper.valueToTree(obj1);
        JsonNode odoNode2 = mapper.valueToTree(obj2);

        // Only obj1's top-level field names are iterated. Nested objects are compared as whole
        // JsonNode values.
        Set<String> fieldSet = fieldNames(odoNode1);
        for (String fieldName : fieldSet) {
            // JsonNode equality is a deep value comparison, so a changed nested field marks its
            // top-level field.
            if (!odoNode1.get(fieldName).equals(odoNode2.get(fieldName))) {
                diffFieldsIds.add(fieldName);
            }
        }

        return diffFieldsIds;
    }


    /**
     * Returns a set of keys of json node
     */
    private static Set<String> fieldNames(JsonNode node) {
        Set<String> fieldNames = new HashSet<>();
        Iterator<String> iterator = node.fieldNames();
        while (iterator.hasNext()) {
            fieldNames.add(iterator.next());
        }
        return fieldNames;
    }
}

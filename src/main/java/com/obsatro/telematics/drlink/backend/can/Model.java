/*
 * Holds a model name and a variant, both fixed at construction. toString appends the variant only
 * when it has text, and equality and hashing use both fields.
 */
package com.obsatro.telematics.drlink.backend.can;

import com.google.common.base.Objects;
import com.obsatro.business.commons.tools.StringUtils;

public class Model {
    private final String modelName;
    private final String variant;

    /**
     * Private no-arg constructor leaves both fields null and is reachable only from inside the
     * class or by reflection.
     */
    private Model() {
        this(null, null);
    }

    public Model(String modelName, String variant) {
        this.modelName = modelName;
        this.variant = variant;
    }

    public String getModelName() {
        return modelName;
    }

    public String getVariant() {
        return variant;
    }

    @Override
    public String toString() {
        // When hasText rejects the variant, only modelName is returned. Otherwise the two are
        // joined with a space, so ("A", "B") gives "A B".
        return StringUtils.hasText(variant) ? modelName + " " + variant : modelName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Model model = (Model) o;

        // Two models with null variants and equal names are equal, since Objects.equal matches
        // nulls.
        return Objects.equal(modelName, model.modelName) &&
               Objects.equal(variant, model.variant);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(modelName, variant);
    }
}

package com.elririo.bp4javadevs;

/**
 * <p>
 * Holder for an attribute that may be sent as an explicit null. A field holding no Nullable means
 * "attribute absent"; a Nullable holding null means "attribute present with the null value".
 * </p>
 *
 * @param <T> type of the held value
 */
public class Nullable<T> {

  private final T value;

  public Nullable(final T value) {
    this.value = value;
  }

  public T getValue() {
    return this.value;
  }

  @Override
  public String toString() {
    return String.valueOf(this.value);
  }

}

package com.elririo.bp4javadevs;

import com.google.common.collect.ImmutableMap;
import com.google.common.reflect.ClassPath;

import java.util.regex.Pattern;

/**
 * <p>
 * Global registry keeping a list of all known protocols by using reflection.
 * </p>
 */
public class ProtocolRegistry {

  /**
   * This map is filled once during class initialization and never changes afterwards.
   */
  public static final ImmutableMap<Short, IMessageRegistry> REGISTRIES;
  // Scans this package for MessageRegistry classes and registers each INSTANCE under its protocol ids.
  static {
    String packageName = ProtocolRegistry.class.getPackage().getName();
    // This matches, in this package or its subpackages, any class whose simple name begins with
    // MessageRegistry. matches() requires the whole name to fit.
    Pattern pattern = Pattern.compile(Pattern.quote(packageName) + ".*\\.MessageRegistry\\w*");
    ImmutableMap.Builder<Short, IMessageRegistry> builder = ImmutableMap.builder();
    try {
      ClassPath cp = ClassPath.from(ProtocolRegistry.class.getClassLoader());
      for (ClassPath.ClassInfo info : cp.getTopLevelClassesRecursive(packageName)) {
        if (pattern.matcher(info.getName()).matches()) {
          Class<?> protocolRegistryType = Class.forName(info.getName());
          // Each matching class needs a public static INSTANCE field holding an IMessageRegistry.
          // Otherwise the exception aborts initialization.
          IMessageRegistry registry = (IMessageRegistry) protocolRegistryType.getField("INSTANCE")
              .get(null);
          for (Short protocolId : registry.getProtocolIds()) {
            // A registry is stored once for every id it claims. If two registries claim the same
            // id, build() below throws and initialization also fails.
            builder.put(protocolId, registry);
          }
        }
      }
    } catch (Exception e) {
      // After this, the class stays unusable, and later uses of it fail with NoClassDefFoundError.
      throw new ExceptionInInitializerError(e);
    }
    REGISTRIES = builder.build();
  }

  /**
   * <p>
   * Gets the registry for provided protocol id.
   * </p>
   * 
   * @param protocolId
   *          The protocol id to find registry for.
   * @return The resulting registry. May be <code>null</code> on not existing registry for provided
   *         id.
   */
  public static IMessageRegistry getRegistry(short protocolId) {
    return REGISTRIES.get(Short.valueOf(protocolId));
  }

  /**
   * <p>
   * Gets the registry which contains provided message type. May use more time compared to
   * {@link #getRegistry(short)} because this method may need to query all registries to find the
   * right one.
   * </p>
   * 
   * @param messageType
   *          The message type to find registry by.
   * @return The resulting registry. May be <code>null</code> on not existing registry for provided
   *         message type.
   */
  public static IMessageRegistry getRegistry(Class<? extends IProtocolBlock> messageType) {
    // This is a linear scan in insertion order, and the first registry that has the message wins.
    // A registry with several ids is visited more than once.
    for (IMessageRegistry registry : REGISTRIES.values()) {
      if (registry.hasMessage(messageType)) {
        return registry;
      }
    }
    return null;
  }
}

/*
 * Maps each application type to a fixed int through getValue, with a FACTORY that decode code such
 * as WhoAreYouResponse uses to turn attribute id 2 back into a constant.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/*
 The enumerator denotes the application type contained within the executable.
 0 denotes an unknown type.
*/

public enum ProtocolEnumRobinLycheeApplicationType implements IProtocolEnum
{

  /** zero = unknown */
  UNKNOWN                                                  (0)
  , DEMO                                                     (1)
  , FACTORY_TEST                                             (2)
  , UBI                                                      (3)
  , ECO                                                      (4)
  , LINK                                                     (5)
 ;


    public final static IProtocolEnumFactory<ProtocolEnumRobinLycheeApplicationType> FACTORY =
        new ProtocolEnumFactoryImpl<ProtocolEnumRobinLycheeApplicationType>(ProtocolEnumRobinLycheeApplicationType.class);


    private ProtocolEnumRobinLycheeApplicationType(int value)
    {
        this.value = value;
    }

    @Override
    public int getValue()
    {
        // Returns the number passed to the constructor, not ordinal(); values 0 to 5 match
        // declaration order now, but reordering constants would not change them.
        return value;
    }

    private final int value;

}

/*
 * Declares an empty public class and suppresses the empty-class warning for it.
 */
package com.obsatro.telematics.installer;

@SuppressWarnings("EmptyClass")
public class DataBindingTriggerClass {
}

package com.obsatro.telematics.installer;

/**
  A class that can be used to bind layout variables
 *
 
 * using the {@link ViewDataBinding#setVariable(int, Object)} method.
 * <p>
 * When a variable is bound to a data binding layout, Data Binding generates a BR class to be
 * used as an id.
 */
public class BR {
  /**
   * Ids run from 0 to 10, with _all as 0. InnerBrLookup in DataBinderMapperImpl maps these same
   * numbers back to names and must stay in step.
   */
  public static final int _all = 0;

  public static final int camera = 1;

  public static final int mainText = 2;

  public static final int model = 3;

  public static final int title = 4;

  public static final int wizardButtonLeftColor = 5;

  public static final int wizardButtonLeftGone = 6;

  public static final int wizardButtonLeftText = 7;

  public static final int wizardButtonRightDisabled = 8;

  public static final int wizardButtonRightGone = 9;

  public static final int wizardButtonRightText = 10;
}

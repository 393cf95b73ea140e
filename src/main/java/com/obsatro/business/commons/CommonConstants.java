package com.obsatro.business.commons;

/**
 * Keys of the Intent extras with which tasks are started in and their results returned from the
 * TaskExecutorService.
 */
public final class CommonConstants {

    public static final String TASK = "com.obsatro.business.commons.TASK";
    public static final String USER_QUALIFIER = "com.obsatro.business.commons.USER_QUALIFIER";
    public static final String TASK_QUALIFIER = "com.obsatro.business.commons.TASK_QUALIFIER";
    public static final String CALLING_CLASS = "com.obsatro.business.commons.CALLING_CLASS";
    public static final String SUCCESS = "com.obsatro.business.commons.SUCCESS";
    public static final String ERROR_CODE = "com.obsatro.business.commons.ERROR_CODE";
    public static final String RESULT = "com.obsatro.business.commons.RESULT";

    private CommonConstants() {
    }
}

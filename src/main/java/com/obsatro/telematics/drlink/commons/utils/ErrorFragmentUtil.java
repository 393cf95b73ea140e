/*
 * Builds a multi-line diagnostic text for an error screen from an activity and a throwable, either
 * of which may be null. contextInfo collects pieces from the determine helpers, each returning
 * null or an empty string when its source is absent. appendIfNotEmpty then drops those pieces, so
 * no blank lines or doubled separators appear. The lines are the serial number, trace id, a
 * version line, a timestamp, and a short location built from the condensed activity name and stack
 * frame.
 */
package com.obsatro.telematics.drlink.commons.utils;

import android.app.Activity;
import android.content.res.Resources;

import com.google.common.collect.ImmutableList;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.activation.LinkActivationWizardState;
import com.obsatro.telematics.drlink.backend.DrLinkBackendService;
import com.obsatro.telematics.drlink.backend.common.DrLinkRestErrorHandler;
import com.obsatro.telematics.installer.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ErrorFragmentUtil {

    public static String contextInfo(Throwable throwable, Activity activity) {
        String serialNo = determineSerialNo(activity);
        String traceId = determineTraceId(throwable);
        String gitHash = determineGitHash(activity);
        String backendVersion = determineBackendVersion(activity);
        String dateTime = determineDateTime();
        String condensedActivityName = determineCondensedActivityName(activity);
        String condensedStackTrace = determineCondensedStackTrace(throwable);

        // Suppose the serial is S1, there is no trace id, the git hash is abc, there is no backend
        // version, and the activity is MainActivity with stack "LoFr:42 IOEx". The result is S1,
        // then "2.4.1-b22 abc", then the time, then "MaAc LoFr:42 IOEx".
        return appendIfNotEmpty(
                "\n",
                serialNo,
                traceId,
                appendIfNotEmpty(" ", "2.4.1-b22", gitHash, backendVersion),
                dateTime,
                appendIfNotEmpty(" ", condensedActivityName, condensedStackTrace));
    }

    /**
     * Assumes the activity's application is a DrLinkApplication; otherwise the cast throws
     * ClassCastException. Returns null when there is no activity or no wizard state.
     */
    private static String determineSerialNo(Activity activity) {
        String serialNo = null;
        if (activity != null) {
            LinkActivationWizardState linkActivationWizardState =
                    ((DrLinkApplication) activity.getApplication()).getLinkActivationWizardState();
            if (linkActivationWizardState != null) {
                serialNo = linkActivationWizardState.getSerialNo();
            }
        }
        return serialNo;
    }

    /**
     * A missing resource yields null, so the hash is simply left out of the version line.
     */
    private static String determineGitHash(Activity activity) {
        String gitHash = null;
        if (activity != null) {
            try {
                gitHash = activity.getResources().getString(R.string.git_hash);
            } catch (Resources.NotFoundException e) {
                // Do nothing
            }
        }
        return gitHash;
    }

    private static String determineBackendVersion(Activity activity) {
        String backendVersion = null;
        if (activity != null) {
            backendVersion = ((DrLinkApplication) activity.getApplication()).getBackendVersion();
        }
        return backendVersion;
    }

    private static String determineDateTime() {
        // Uses the default locale and time zone; the z pattern appends the zone abbreviation.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.getDefault()).format(new Date());
    }

    private static String determineCondensedActivityName(Activity activity) {
        return activity != null ? condenseName(activity.getClass().getSimpleName()) : null;
    }

    private static String determineCondensedStackTrace(Throwable throwable) {
        StringBuilder stackTrace = new StringBuilder();
        if (throwable != null) {
            // Frames from these two classes are passed over, so the reported frame is the first
            // app frame outside them.
            final List<String> ignoredClasses = ImmutableList.of(
                    DrLinkRestErrorHandler.class.getName(),
                    DrLinkBackendService.class.getName()
            );
            StackTraceElement[] stackTraceElements = throwable.getStackTrace();
            // Frames are scanned from the top of the stack, where the throw happened, downward.
            for (StackTraceElement element : stackTraceElements) {
                String className = element.getClassName();
                if (className.startsWith("com.obsatro.telematics.drlink.") && !ignoredClasses.contains(className)) {
                    final String fileName = element.getFileName();
                    // Frames without a file name are skipped and the search continues.
                    if (fileName != null) {
                        stackTrace.append(condenseName(fileName.replace(".java", "")));
                        stackTrace.append(":");
                        stackTrace.append(element.getLineNumber());
                        stackTrace.append(" ");
                        // Only the first qualifying frame is reported.
                        break;
                    }
                }
            }
            Throwable cause = throwable.getCause();
            if (cause != null) {
                stackTrace.append(condenseName(cause.getClass().getName()));
            }
        }
        return stackTrace.toString();
    }

    /**
     * Only an ErrorCodeRuntimeException carries a trace id; anything else, including null, gives
     * null.
     */
    private static String determineTraceId(Throwable exception) {
        final String traceId;
        if (exception instanceof ErrorCodeRuntimeException) {
            traceId = ((ErrorCodeRuntimeException)exception).getTraceId();
        } else {
            traceId = null;
        }
        return traceId;
    }

    /**
     * Keeps every run of capitals followed by one lowercase letter, so "MainActivity" gives "MaAc"
     * and "URLLoader" gives "URLLo". Digits, dots and other lowercase letters are dropped, and a
     * name with no such run gives "".
     */
    private static String condenseName(String name) {
        StringBuilder condensedName = new StringBuilder();
        Pattern name_matcher = Pattern.compile("([A-Z]+[a-z])");
        Matcher m = name_matcher.matcher(name);
        while (m.find()) {
            condensedName.append(m.group(0));
        }
        return condensedName.toString();
    }

    /**
     * Joins the non-null, non-empty arguments with the separator, with no leading or trailing
     * separator. For example, (" ", "a", null, "", "b") gives "a b", and all-empty input gives "".
     */
    private static String appendIfNotEmpty(String separator, String... lines) {
        StringBuilder result = new StringBuilder();
        boolean cont = false;
        for (String line : lines) {
            if (line != null && line.length() > 0) {
                if (cont) {
                    result.append(separator);
                }
                result.append(line);
                cont = true;
            }
        }
        return result.toString();
    }

}

/*
 * Checks how WorkerFragment passes a Task's outcome to its TaskCallback under Robolectric. Each
 * test creates a resumed HostActivity and a WorkerFragment on its fragment manager, then runs a
 * Task whose process() runs off the main thread. RecordingCallback logs results and error codes in
 * one list, in the order they arrive. awaitFinished runs the main looper until the task is
 * finished, so whatever it posted has been handled. The pause tests use two latches so the host is
 * paused before the task publishes anything, then resume it and check what arrives.
 */
package com.obsatro.telematics.commons.worker;

import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * How a task started through the WorkerFragment reports to its TaskCallback: result or error to the
 * attached Activity, nothing for an interrupted task, and nothing while the Activity is paused.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkerFragmentTest {

    public static class HostActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate because AppCompatActivity refuses to start
            // with a theme that is not AppCompat.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * Gives the thrown exception an error code that the test can compare with the one the callback
     * receives.
     */
    private enum TestError { BROKEN }

    /** Records what reached the callback, with the controller it came with. */
    private static class RecordingCallback implements TaskCallback<String, HostActivity> {
        /**
         * Holds results (String) and error codes together, so one list shows the order of both
         * kinds.
         */
        final List<Object> outcomes = new ArrayList<>();
        /**
         * Runs in step with outcomes: index i is the activity that came with outcomes index i.
         */
        final List<HostActivity> controllers = new ArrayList<>();

        @Override
        public void onResult(String result, HostActivity controller) {
            outcomes.add(result);
            controllers.add(controller);
        }

        @Override
        public void onFailure(ErrorCodeRuntimeException e, HostActivity controller) {
            outcomes.add(e.getErrorCode());
            controllers.add(controller);
        }
    }

    private ActivityController<HostActivity> controller;
    private WorkerFragment workerFragment;
    private RecordingCallback callback;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it is resumed when the
        // tasks run.
        controller = Robolectric.buildActivity(HostActivity.class).setup();
        workerFragment = WorkerFragment.create(controller.get().getSupportFragmentManager());
        callback = new RecordingCallback();
    }

    @Test
    public void resultAndErrorReachTheAttachedActivity() throws Exception {
        Task<String, HostActivity> ok = new Task<String, HostActivity>(callback) {
            @Override
            public String process() {
                return "done";
            }
        };
        workerFragment.execute(ok);
        awaitFinished(ok);
        assertEquals("done", callback.outcomes.get(0));
        // The callback must get the very activity instance that hosts the fragment.
        assertSame(controller.get(), callback.controllers.get(0));

        Task<String, HostActivity> failing = new Task<String, HostActivity>(callback) {
            @Override
            public String process() {
                throw new ErrorCodeRuntimeException(TestError.BROKEN);
            }
        };
        workerFragment.execute(failing);
        awaitFinished(failing);
        assertEquals(TestError.BROKEN, callback.outcomes.get(1));
        // Size 2 shows the failure was reported once and nothing else arrived.
        assertEquals(2, callback.outcomes.size());
    }

    @Test
    public void interruptedTaskReportsNothing() throws Exception {
        Task<String, HostActivity> interrupted = new Task<String, HostActivity>(callback) {
            @Override
            public String process() {
                // INTERRUPTED is the code for which the callback gets neither a result nor a
                // failure.
                throw new ErrorCodeRuntimeException(ErrorCodeRuntimeException.ErrorCode.INTERRUPTED);
            }
        };
        workerFragment.execute(interrupted);
        awaitFinished(interrupted);
        assertTrue(callback.outcomes.isEmpty());
    }

    @Test
    public void resultIsHeldWhilePausedAndDeliveredOnResume() throws Exception {
        // A single value: nothing is published as progress, and the task only returns "late".
        publishWhilePausedThenResume("late");
        assertEquals("late", callback.outcomes.get(0));
    }

    @Test
    public void progressAndResultPublishedWhilePausedArriveInOrderOnResume() throws Exception {
        // "first" is published as progress and "last" is returned; the order shows progress
        // arrives before the result after resume.
        publishWhilePausedThenResume("first", "last");
        assertEquals(Arrays.asList("first", "last"), callback.outcomes);
    }

    /**
     * Runs a task that, once the host is paused, publishes all but the last result as progress
     * and returns the last; nothing may arrive before the host resumes.
     */
    private void publishWhilePausedThenResume(final String... results) throws Exception {
        // started tells the test that process() is running; release holds process() until the host
        // is paused.
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        Task<String, HostActivity> task = new Task<String, HostActivity>(callback) {
            @Override
            public String process() throws Exception {
                started.countDown();
                // Waits at most 5 s and ignores whether release came, so the task cannot hang the
                // test.
                release.await(5, TimeUnit.SECONDS);
                // Runs up to the second-to-last value; for ("first", "last") it publishes "first"
                // and returns "last", and for one value it does not run.
                for (int i = 0; i < results.length - 1; i++) {
                    publishProgress(results[i]);
                }
                return results[results.length - 1];
            }
        };
        workerFragment.execute(task);
        assertTrue(started.await(5, TimeUnit.SECONDS));

        // Pausing before release means every publish and the return happen while the host is
        // paused.
        controller.pause();
        release.countDown();
        // awaitFinished has idled the main looper, so anything that could be delivered while
        // paused would already be in outcomes.
        awaitFinished(task);
        // The message shows whatever arrived too early.
        assertTrue(callback.outcomes.toString(), callback.outcomes.isEmpty());

        controller.resume();
        // Runs what the resume posted, so the caller can check the delivered outcomes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the task's onPostExecute has run. */
    private void awaitFinished(Task<?, ?> task) throws InterruptedException {
        // Wall-clock budget of 5 s.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // Idles first so that onPostExecute, posted to the main looper, can run; AsyncTask
            // sets FINISHED only after it.
            shadowOf(Looper.getMainLooper()).idle();
            if (task.getStatus() == android.os.AsyncTask.Status.FINISHED) {
                return;
            }
            // Gives the background thread time to finish process().
            Thread.sleep(10);
        }
        // Fails the test when the task has not finished within the budget.
        throw new AssertionError("task did not finish");
    }
}

/*
 * Guides the user through switching the ignition off, on and off again, with a task confirming
 * each change, as a step machine that can resume. The current step lives in
 * FunctionalCheckProgressHolder, which is saved with the instance state, and onResume calls
 * proceedWithCheck to re-enter the matching step. Each waiting step shows a fragment, arms a
 * timeout carrying that step's error code, and runs a task from FunctionalCheckTaskFactory through
 * the worker fragment. The success callback stops the timeout and advances; a task failure, a
 * timeout or an unexpected Bluetooth disconnect ends in onFailure. Pausing stops the timeout and
 * cancels the worker, so resuming starts the pending wait again.
 */
package com.obsatro.telematics.drlink.app.functionalcheck;

import static com.obsatro.telematics.drlink.app.functionalcheck.FunctionalCheckActivity.FunctionalCheckProgress.CHECK_FAILED;
import static com.obsatro.telematics.drlink.app.functionalcheck.FunctionalCheckActivity.FunctionalCheckProgress.CHECK_IGNITION_OFF_SECOND_TIME;
import static com.obsatro.telematics.drlink.app.functionalcheck.FunctionalCheckActivity.FunctionalCheckProgress.CHECK_IGNITION_ON;
import static com.obsatro.telematics.drlink.app.functionalcheck.FunctionalCheckActivity.FunctionalCheckProgress.CHECK_INITIAL_IGNITION_STATE_CHECKED;
import static com.obsatro.telematics.drlink.app.functionalcheck.FunctionalCheckActivity.FunctionalCheckProgress.CHECK_INITIAL_IGNITION_STATE_OFF;
import static com.obsatro.telematics.drlink.app.functionalcheck.FunctionalCheckActivity.FunctionalCheckProgress.CHECK_INITIAL_IGNITION_STATE_ON;
import static com.obsatro.telematics.drlink.app.functionalcheck.FunctionalCheckActivity.FunctionalCheckProgress.CHECK_NOT_YET_STARTED;
import static com.obsatro.telematics.drlink.app.functionalcheck.FunctionalCheckActivity.FunctionalCheckProgress.CHECK_REQUEST_INITIAL_IGNITION_STATE;
import static com.obsatro.telematics.drlink.app.functionalcheck.FunctionalCheckActivity.FunctionalCheckProgress.CHECK_SUCCESSFUL;
import static com.obsatro.telematics.drlink.commons.DrLinkErrorCode.BLUETOOTH_CONNECTION_TO_LINK_INTERRUPTED_DUE_TO_WRONG_WIRING;
import static com.obsatro.telematics.drlink.commons.DrLinkErrorCode.UNABLE_TO_CONFIRM_IGNITION_OFF;
import static com.obsatro.telematics.drlink.commons.DrLinkErrorCode.UNABLE_TO_CONFIRM_IGNITION_ON;
import static com.obsatro.telematics.drlink.commons.DrLinkErrorCode.UNABLE_TO_GET_IGNITION_STATE;
import static com.obsatro.telematics.drlink.sdk.DrLinkSdkErrorCode.UNABLE_TO_CONNECT_TO_BLUETOOTH_DEVICE;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.bluetooth.OnBluetoothConnectionStateChangedListener;
import com.obsatro.business.commons.tools.FragmentTool;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.application.WizardButtonBarFragment;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.DrLinkWorkerFragment;
import com.obsatro.telematics.drlink.app.UnregisterOnBluetoothDeviceConnectionStateChangedListenersTask;
import com.obsatro.telematics.drlink.app.activation.LinkActivationWizardState;
import com.obsatro.telematics.drlink.app.functionalcheck.ui.FunctionalCheckDescriptionFragment;
import com.obsatro.telematics.drlink.app.functionalcheck.ui.FunctionalCheckFailedFragment;
import com.obsatro.telematics.drlink.app.functionalcheck.ui.FunctionalCheckSuccessfulFragment;
import com.obsatro.telematics.drlink.app.functionalcheck.ui.FunctionalCheckSwitchIgnitionOffAgainFragment;
import com.obsatro.telematics.drlink.app.functionalcheck.ui.FunctionalCheckSwitchIgnitionOffInitiallyFragment;
import com.obsatro.telematics.drlink.app.functionalcheck.ui.FunctionalCheckSwitchIgnitionOnFragment;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.IgnitionInfo;
import com.obsatro.telematics.drlink.commons.task.WorkerFragment;
import com.obsatro.telematics.drlink.commons.utils.MemoryInfo;
import com.obsatro.telematics.installer.R;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class FunctionalCheckActivity extends DrLinkActivity implements WizardButtonBarFragment.OnWizardButtonListener,
                                       FunctionalCheckSwitchIgnitionOffInitiallyFragment.OnFellAsleepInitiallyAnimationFinishedListener,
                                       FunctionalCheckSwitchIgnitionOnFragment.OnEngineRunningAnimationFinishedListener,
                                       FunctionalCheckSwitchIgnitionOffAgainFragment.OnFellAsleepAgainAnimationFinishedListener,
                                       FunctionalCheckSuccessfulFragment.OnFunctionalCheckSuccessfulButtonsListener,
                                       FunctionalCheckFailedFragment.OnFunctionalCheckFailedButtonsListener, OnBluetoothConnectionStateChangedListener

{
   /**
    * Time each step may wait before restartTimeout's runnable reports that step's error code:
    * 60000 ms, so 60 s. It is read on every restartTimeout call, so changing it affects only
    * timeouts armed afterwards.
    */
   public static int FUNCTIONAL_CHECK_GENERAL_TIMEOUT_IN_MS = 60000;

   private static final Logger Log = Logger.getLogger(FunctionalCheckActivity.class);

   private FragmentTool fragmentTool;

   private LinkActivationWizardState linkActivationWizardState;

   /**
    * Runs the ignition tasks and the unregister tasks; unregisterListenersAndEvents cancels it.
    */
   private WorkerFragment<FunctionalCheckActivity> workerFragment;

   /**
    * Created lazily by the first restartTimeout; stopTimeout does nothing while it is still null.
    */
   private Handler timeoutHandler;

   /**
    * The single pending timeout; each restartTimeout removes the previous one before replacing it.
    */
   private Runnable timeoutRunnable;

   /**
    * Progress of the check, kept in the saved instance state.
    */
   private FunctionalCheckProgressHolder functionalCheckProgressHolder;

   /**
    * Chooses backend or Bluetooth task variants; this activity is handed to it as the connection
    * listener for the Bluetooth tasks.
    */
   private FunctionalCheckTaskFactory functionalCheckTaskFactory;

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      MemoryInfo.gc();
      MemoryInfo.log("FunctionalCheckActivity - Start");

      super.onCreate(savedInstanceState);

      getSupportActionBar().setShowHideAnimationEnabled(false);
      getSupportActionBar().hide();

      setContentView(R.layout.activity_functional_check);

      linkActivationWizardState = ((DrLinkApplication)getApplicationContext()).getLinkActivationWizardState();
      functionalCheckTaskFactory = FunctionalCheckTaskFactory.create(drLinkApplication, this);
      workerFragment = createWorkerFragment();

      fragmentTool = new FragmentTool(getSupportFragmentManager());
      // The button bar stays hidden until onIgnitionInfo knows the initial state, so the check
      // cannot be started before then.
      fragmentTool.hide(R.id.wizard_button_bar_fragment);

      // A fresh start begins at CHECK_NOT_YET_STARTED, which onResume turns into showDescription.
      // A recreated activity restores the holder, error code included, and onResume re-enters the
      // saved step.
      if (savedInstanceState == null)
      {
         functionalCheckProgressHolder = new FunctionalCheckProgressHolder();

         functionalCheckProgressHolder.functionalCheckProgress = CHECK_NOT_YET_STARTED;
      }
      else
      {
         functionalCheckProgressHolder =
               (FunctionalCheckProgressHolder)savedInstanceState.getSerializable(FunctionalCheckProgressHolder.class.getSimpleName());
      }
   }

   /**
    * Overridable hook that supplies the worker running all tasks of this activity.
    */
   protected WorkerFragment<FunctionalCheckActivity> createWorkerFragment()
   {
      return DrLinkWorkerFragment.create(getSupportFragmentManager());
   }

   /**
    * Reuses the fragment of the same class if it is already shown, otherwise replaces the host content with it.
    */
   private <FRAGMENT extends Fragment> FRAGMENT showFragment(FRAGMENT fragment)
   {
      Fragment existingFragment = fragmentTool.byTag(fragment.getClass());

      // Returning the instance already on screen lets fallingAsleep, onEngineRunning and
      // onFellAsleepAgain start an animation on the fragment the preceding wait put there. The
      // cast is unchecked and relies on the tag being the fragment's class.
      return existingFragment == null ? fragmentTool.replace(fragment, R.id.functional_check_fragment_host) : (FRAGMENT)existingFragment;
   }

   @Override
   protected void onSaveInstanceState(Bundle outState)
   {
      super.onSaveInstanceState(outState);

      // Stored under the holder's simple class name, the same key onCreate reads back.
      outState.putSerializable(FunctionalCheckProgressHolder.class.getSimpleName(), functionalCheckProgressHolder);
   }

   @Override
   protected void onResume()
   {
      super.onResume();

      // Every resume re-enters the current step and restarts its task and timeout, because onPause
      // stopped them.
      proceedWithCheck();
   }

   private void proceedWithCheck()
   {
      // Each saved step resumes at the method that starts its wait. For example, CHECK_IGNITION_ON
      // goes to onFellAsleepInitiallyAnimationFinished and waits for ignition on again, and
      // CHECK_SUCCESSFUL shows the success fragment without its animation. Steps before the user's
      // click restart at showDescription and query the ignition state again.
      switch (functionalCheckProgressHolder.functionalCheckProgress)
      {
         case CHECK_INITIAL_IGNITION_STATE_CHECKED:
            onWizardButtonClicked();
            break;

         case CHECK_IGNITION_ON:
            onFellAsleepInitiallyAnimationFinished();
            break;

         case CHECK_IGNITION_OFF_SECOND_TIME:
            onEngineRunningAnimationFinished();
            break;

         case CHECK_SUCCESSFUL:
            onFellAsleepAgainAnimationFinished();
            break;

         case CHECK_FAILED:
            showFunctionalCheckFailed();
            break;

         case CHECK_INITIAL_IGNITION_STATE_ON:
         case CHECK_INITIAL_IGNITION_STATE_OFF:
         case CHECK_NOT_YET_STARTED:
         case CHECK_REQUEST_INITIAL_IGNITION_STATE:
         default:
            showDescription();
            break;
      }
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item)
   {
      int id = item.getItemId();

      // The up arrow goes through onBackPressed, so it follows the same restart-or-leave rule.
      if (id == android.R.id.home)
      {
         onBackPressed();
         return true;
      }

      return super.onOptionsItemSelected(item);
   }


   /**
    * Turns on up navigation, which onOptionsItemSelected routes to onBackPressed.
    */
   private void showActionBar()
   {

      getSupportActionBar().show();
      getSupportActionBar().setShowHideAnimationEnabled(true);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
   }

   /**
    * Entry point for a fresh start, retry and back. It marks the initial state as requested, shows
    * the description, and queries the current ignition state under the
    * UNABLE_TO_GET_IGNITION_STATE timeout. The result arrives at onIgnitionInfo and a failure at
    * onFailure.
    */
   private void showDescription()
   {
      Log.info("Retrieving current ignition state while displaying description...");

      functionalCheckProgressHolder.functionalCheckProgress = CHECK_REQUEST_INITIAL_IGNITION_STATE;

      fragmentTool.hide(R.id.wizard_button_bar_fragment);

      showActionBar();

      showFragment(new FunctionalCheckDescriptionFragment());

      restartTimeout(UNABLE_TO_GET_IGNITION_STATE);
      // The callback calls through the reference argument that the worker passes in, not through
      // this instance.
      workerFragment.execute(
            functionalCheckTaskFactory.createGetCurrentIgnitionInfoTask(new TaskCallback<IgnitionInfo, FunctionalCheckActivity>() {
               @Override
               public void onResult(IgnitionInfo result, FunctionalCheckActivity reference)
               {
                  reference.onIgnitionInfo(result);
               }

               @Override
               public void onFailure(ErrorCodeRuntimeException ex, FunctionalCheckActivity reference)
               {
                  reference.onFailure(ex.getErrorCode());
               }
            }));
   }

   /**
    * Stops the timeout, because the user may now take any time to read, and reveals the button
    * that starts the check. The recorded state picks the branch: ignition on adds a switch-off
    * phase first, while ignition off skips it.
    */
   private void onIgnitionInfo(IgnitionInfo ignitionInfo)
   {
      stopTimeout();

      fragmentTool.show(R.id.wizard_button_bar_fragment, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

      functionalCheckProgressHolder.functionalCheckProgress =
            ignitionInfo.getIgnitionViaPinOrFallbackToIgnitionFlag() ? CHECK_INITIAL_IGNITION_STATE_ON : CHECK_INITIAL_IGNITION_STATE_OFF;
   }

   @Override
   public void onWizardButtonClicked()
   {
      Log.info("Starting check, current progress '" + functionalCheckProgressHolder.functionalCheckProgress + "'");

      fragmentTool.hide(R.id.wizard_button_bar_fragment);

      // CHECK_INITIAL_IGNITION_STATE_CHECKED counts as on so that proceedWithCheck, which calls
      // this method for that step, resumes the switch-off wait.
      boolean isIgnitionOn = functionalCheckProgressHolder.functionalCheckProgress == CHECK_INITIAL_IGNITION_STATE_ON ||
            functionalCheckProgressHolder.functionalCheckProgress == CHECK_INITIAL_IGNITION_STATE_CHECKED;

      if (isIgnitionOn)
      {
         // Initial ignition state on: it has to be switched off first
         functionalCheckProgressHolder.functionalCheckProgress = CHECK_INITIAL_IGNITION_STATE_CHECKED;

         // Wait till the ignition is off, before proceeding
         showActionBar();

         restartTimeout(UNABLE_TO_CONFIRM_IGNITION_OFF);

         showFragment(new FunctionalCheckSwitchIgnitionOffInitiallyFragment());

         // Passes waitOnIgnitionOn false and failIfAlreadyOn true; for the Bluetooth variant the
         // factory turns false into EVT_OS_IGT_OFF.
         workerFragment.execute(functionalCheckTaskFactory.createCheckIgnitionTask(new OnIgnitionCheckListener()
         {
            @Override
            public void onIgnitionChecked()
            {
               // The listener's thread is not assumed, so runOnUiThread moves the fragment and
               // timeout work onto the main thread.
               runOnUiThread(new Runnable()
               {
                  @Override
                  public void run()
                  {
                     fallingAsleep();
                  }
               });
            }

            @Override
            public void onFailure(final ErrorCodeRuntimeException ex)
            {
               runOnUiThread(new Runnable()
               {
                  @Override
                  public void run()
                  {
                     FunctionalCheckActivity.this.onFailure(ex.getErrorCode());
                  }
               });
            }
         }, false, true));
      }
      else
      {
         // Initial ignition state off
         onFellAsleepInitiallyAnimationFinished();
      }
   }

   /**
    * Ignition is confirmed off, so this stops the timeout and plays the animation on the
    * switch-off fragment already shown; the animation's end calls
    * onFellAsleepInitiallyAnimationFinished. Progress moves to CHECK_IGNITION_ON first, so a
    * resume during the animation skips straight to the ignition on wait.
    */
   private void fallingAsleep()
   {
      functionalCheckProgressHolder.functionalCheckProgress = CHECK_IGNITION_ON;

      showActionBar();

      stopTimeout();

      Fragment fragment = showFragment(new FunctionalCheckSwitchIgnitionOffInitiallyFragment());

      ((FunctionalCheckSwitchIgnitionOffInitiallyFragment)fragment).showFallingAsleepInitiallyAnimation();
   }

   /**
    * Reached when the animation ends, directly from onWizardButtonClicked when the ignition
    * started off, or from proceedWithCheck. It waits with waitOnIgnitionOn true and
    * failIfAlreadyOn false, under the UNABLE_TO_CONFIRM_IGNITION_ON timeout.
    */
   @Override
   public void onFellAsleepInitiallyAnimationFinished()
   {
      // Wait till the ignition is on, before proceeding
      fragmentTool.hide(R.id.wizard_button_bar_fragment);

      functionalCheckProgressHolder.functionalCheckProgress = CHECK_IGNITION_ON;

      showFragment(new FunctionalCheckSwitchIgnitionOnFragment());

      restartTimeout(UNABLE_TO_CONFIRM_IGNITION_ON);

      workerFragment.execute(functionalCheckTaskFactory.createCheckIgnitionTask(new OnIgnitionCheckListener()
      {
         @Override
         public void onIgnitionChecked()
         {
            runOnUiThread(new Runnable()
            {
               @Override
               public void run()
               {
                  onEngineRunning();
               }
            });
         }

         @Override
         public void onFailure(final ErrorCodeRuntimeException ex)
         {
            runOnUiThread(new Runnable()
            {
               @Override
               public void run()
               {
                  FunctionalCheckActivity.this.onFailure(ex.getErrorCode());
               }
            });
         }
      }, true, false));
   }

   /**
    * Ignition on is confirmed, so progress moves to CHECK_IGNITION_OFF_SECOND_TIME before the
    * engine animation; the animation's end calls onEngineRunningAnimationFinished.
    */
   private void onEngineRunning()
   {
      fragmentTool.hide(R.id.wizard_button_bar_fragment);

      functionalCheckProgressHolder.functionalCheckProgress = CHECK_IGNITION_OFF_SECOND_TIME;

      showActionBar();

      stopTimeout();

      Fragment fragment = showFragment(new FunctionalCheckSwitchIgnitionOnFragment());

      ((FunctionalCheckSwitchIgnitionOnFragment)fragment).showEngineRunningAnimation();
   }


   /**
    * Leaves progress at CHECK_IGNITION_OFF_SECOND_TIME, as set by onEngineRunning, so a resume
    * repeats this wait. It uses the same task arguments as the first switch-off, false and true.
    */
   @Override
   public void onEngineRunningAnimationFinished()
   {
      fragmentTool.hide(R.id.wizard_button_bar_fragment);

      // Wait till the ignition is off again, before proceeding
      restartTimeout(UNABLE_TO_CONFIRM_IGNITION_OFF);

      showFragment(new FunctionalCheckSwitchIgnitionOffAgainFragment());

      workerFragment.execute(functionalCheckTaskFactory.createCheckIgnitionTask(new OnIgnitionCheckListener()
      {
         @Override
         public void onIgnitionChecked()
         {
            runOnUiThread(new Runnable()
            {
               @Override
               public void run()
               {
                  onFellAsleepAgain();
               }
            });
         }

         @Override
         public void onFailure(final ErrorCodeRuntimeException ex)
         {
            runOnUiThread(new Runnable()
            {
               @Override
               public void run()
               {
                  FunctionalCheckActivity.this.onFailure(ex.getErrorCode());
               }
            });
         }
      }, false, true));
   }

   /**
    * Final confirmation: stopAll runs before the animation, so no timeout or task can fail the
    * check while it plays, and CHECK_SUCCESSFUL is saved first.
    */
   private void onFellAsleepAgain()
   {
      stopAll();

      functionalCheckProgressHolder.functionalCheckProgress = CHECK_SUCCESSFUL;

      Fragment fragment = showFragment(new FunctionalCheckSwitchIgnitionOffAgainFragment());

      ((FunctionalCheckSwitchIgnitionOffAgainFragment)fragment).showFallingAsleepAgain();
   }

   /**
    * proceedWithCheck also calls this to show success again after a resume, which is why it
    * repeats stopAll and the progress assignment.
    */
   @Override
   public void onFellAsleepAgainAnimationFinished()
   {
      fragmentTool.hide(R.id.wizard_button_bar_fragment);

      stopAll();

      // Hide the action bar
      getSupportActionBar().setShowHideAnimationEnabled(false);
      getSupportActionBar().hide();

      functionalCheckProgressHolder.functionalCheckProgress = CHECK_SUCCESSFUL;

      showFragment(new FunctionalCheckSuccessfulFragment());
   }

   /**
    * Ends the current wait: removes the pending timeout, queues the unregistering of ignition
    * events and Bluetooth listeners, and cancels the worker.
    */
   protected void stopAll()
   {
      stopTimeout();
      unregisterListenersAndEvents();
   }

   @Override
   public void onOkClicked()
   {
      finish();
   }

   /**
    * Shared end for task failures, timeouts and unexpected disconnects. It takes Enum<?> because
    * both DrLinkErrorCode and DrLinkSdkErrorCode values arrive here. The code is kept in the
    * holder so that a resumed CHECK_FAILED step shows the same reason.
    */
   private void onFailure(Enum<?> errorCode)
   {
      Log.info("onFailure(..), error code '" + errorCode + "' was returned.");

      stopAll();

      // Hide the action bar
      getSupportActionBar().setShowHideAnimationEnabled(false);
      getSupportActionBar().hide();

      functionalCheckProgressHolder.errorCode = errorCode;
      functionalCheckProgressHolder.functionalCheckProgress = CHECK_FAILED;

      showFunctionalCheckFailed();
   }

   /**
    * Used right after onFailure and on resume; in both cases the reason is read from the holder.
    */
   private void showFunctionalCheckFailed()
   {
      Fragment fragment = showFragment(new FunctionalCheckFailedFragment());

      ((FunctionalCheckFailedFragment)fragment).showFailureReason(functionalCheckProgressHolder.errorCode);
   }

   /**
    * Disconnects made by the user are ignored. Others are handled on the main thread, and only
    * while the fragment manager is not destroyed, so no fragment change reaches a torn-down
    * activity.
    */
   @Override
   public void onDisconnected(BluetoothDevice bluetoothDevice, boolean byUser)
   {
      if (!byUser)
      {
         runOnUiThread(new Runnable()
         {
            @Override
            public void run()
            {
               // A drop while progress is CHECK_NOT_YET_STARTED or
               // CHECK_REQUEST_INITIAL_IGNITION_STATE reports
               // UNABLE_TO_CONNECT_TO_BLUETOOTH_DEVICE. A drop in any later step, including
               // CHECK_SUCCESSFUL and CHECK_FAILED, reports
               // BLUETOOTH_CONNECTION_TO_LINK_INTERRUPTED_DUE_TO_WRONG_WIRING.
               if (!getSupportFragmentManager().isDestroyed())
               {
                  // Relevant when disconnected unexpectedly
                  if ((functionalCheckProgressHolder.functionalCheckProgress == CHECK_NOT_YET_STARTED) ||
                        (functionalCheckProgressHolder.functionalCheckProgress == CHECK_REQUEST_INITIAL_IGNITION_STATE))
                  {
                     onFailure(UNABLE_TO_CONNECT_TO_BLUETOOTH_DEVICE);
                  }
                  else
                  {
                     onFailure(BLUETOOTH_CONNECTION_TO_LINK_INTERRUPTED_DUE_TO_WRONG_WIRING);
                  }
               }
            }
         });
      }
   }

   /**
    * Only unexpected disconnects affect the check, so connecting and connected events are ignored.
    */
   @Override
   public void onConnecting(BluetoothDevice bluetoothDevice)
   {

   }

   @Override
   public void onConnectionAvailable(BluetoothDevice bluetoothDevice)
   {

   }

   /**
    * Restarts the whole check from the initial ignition state query.
    */
   @Override
   public void onRetryClicked()
   {
      showDescription();
   }

   @Override
   public void onCancelClicked()
   {
      finish();
   }

   /**
    * Does nothing before restartTimeout has created both the handler and the runnable.
    */
   protected void stopTimeout()
   {
      if ((timeoutHandler != null) && (timeoutRunnable != null))
      {
         timeoutHandler.removeCallbacks(timeoutRunnable);
      }
   }

   /**
    * Keeps at most one timeout pending: it removes the previous runnable, then posts one that
    * calls onFailure with this step's code after FUNCTIONAL_CHECK_GENERAL_TIMEOUT_IN_MS. The
    * no-argument Handler binds to the looper of the thread that first calls this method.
    */
   private void restartTimeout(final DrLinkErrorCode errorCode)
   {
      if (timeoutHandler == null)
      {
         timeoutHandler = new Handler();
      }
      else
      {
         stopTimeout();
      }

      timeoutRunnable = new Runnable()
      {
         @Override
         public void run()
         {
            onFailure(errorCode);
         }
      };

      timeoutHandler.postDelayed(timeoutRunnable, FUNCTIONAL_CHECK_GENERAL_TIMEOUT_IN_MS);
   }

   @Override
   public void onBackPressed()
   {
      // Relies on the enum's order. Steps from CHECK_INITIAL_IGNITION_STATE_CHECKED (ordinal 4)
      // onward, including success and failure, restart at the description; earlier steps leave
      // normally. For example, CHECK_IGNITION_ON (5) restarts, while
      // CHECK_INITIAL_IGNITION_STATE_OFF (3) leaves.
      if (functionalCheckProgressHolder.functionalCheckProgress.ordinal() >= CHECK_INITIAL_IGNITION_STATE_CHECKED.ordinal())
      {
         stopAll();
         showDescription();
      }
      else
      {
         super.onBackPressed();
      }
   }

   public FunctionalCheckProgress getFunctionalCheckProgress()
   {
      return functionalCheckProgressHolder.functionalCheckProgress;
   }

   @Override
   public void onPause()
   {
      // Stops the timeout and cancels running tasks; onResume re-enters the saved step and starts
      // them again.
      stopAll();

      super.onPause();
   }

   protected void unregisterListenersAndEvents()
   {
      workerFragment.execute(new UnregisterAllIgnitionEventsTask(drLinkApplication));
      workerFragment.execute(new UnregisterOnBluetoothDeviceConnectionStateChangedListenersTask(drLinkApplication));

      workerFragment.cancel();
   }

   @Override
   protected void onDestroy()
   {
      // Removes any pending timeout so its runnable cannot call onFailure on a destroyed activity.
      stopTimeout();

      super.onDestroy();

      MemoryInfo.gc();
      MemoryInfo.log("FunctionalCheckActivity - Finished");
   }

   /**
    * Declaration order matters because onBackPressed compares ordinals against
    * CHECK_INITIAL_IGNITION_STATE_CHECKED. Java serializes enum constants by name, so renaming one
    * breaks restoring a saved state.
    */
   public enum FunctionalCheckProgress
   {
      CHECK_NOT_YET_STARTED,
      CHECK_REQUEST_INITIAL_IGNITION_STATE,
      CHECK_INITIAL_IGNITION_STATE_ON,
      CHECK_INITIAL_IGNITION_STATE_OFF,
      CHECK_INITIAL_IGNITION_STATE_CHECKED,
      CHECK_IGNITION_ON,
      CHECK_IGNITION_OFF_SECOND_TIME,
      CHECK_SUCCESSFUL,
      CHECK_FAILED;
   }

   /**
    * Mutable state that every step reads and writes; it is Serializable so onSaveInstanceState can
    * store it as one object.
    */
   private static class FunctionalCheckProgressHolder implements Serializable
   {
      private static final long serialVersionUID = 1L;

      private FunctionalCheckProgress functionalCheckProgress;

      /**
       * Set only by onFailure and read by showFunctionalCheckFailed.
       */
      private Enum<?> errorCode;
   }
}

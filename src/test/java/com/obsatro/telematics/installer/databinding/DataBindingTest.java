package com.obsatro.telematics.installer.databinding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.camera.model.CameraModel;
import com.obsatro.telematics.drlink.app.camera.model.CameraModelParameters;
import com.obsatro.telematics.drlink.app.trailer.model.TrailerActivationViewModel;
import com.obsatro.telematics.drlink.app.trailer.model.TrailerActivationViewModelFactory;
import com.obsatro.telematics.drlink.app.trailer.model.TrailerActivationViewModelParameters;
import com.obsatro.telematics.drlink.backend.camera.Camera;
import com.obsatro.telematics.installer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The generated bindings on the data binding stand-in: values reach their views, typed text reaches the models. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DataBindingTest.QuietApplication.class)
public class DataBindingTest {

    /** The app's application without its start-up work (log files, analytics); the models only need it as context. */
    public static class QuietApplication extends DrLinkApplication {
        /**
         * The empty onCreate skips DrLinkApplication's start-up. The instance still serves as the
         * context and as the DrLinkApplication that the model parameters are cast to.
         */
        @Override
        public void onCreate() {
        }
    }

    /**
     * Wraps the application in AppTheme so that themed attributes in the layouts resolve when
     * inflated.
     */
    private static LayoutInflater inflater() {
        return LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    }

    /**
     * Rebinds are posted to a main-thread Handler by requestRebind, so views only change once the
     * looper's queued tasks are run here.
     */
    private static void runMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmDialogTitleAndTextReachTheirViews() {
        ConfirmDialogContentBinding binding =
                DataBindingUtil.inflate(inflater(), R.layout.confirm_dialog_content, null, false);
        binding.setTitle("Remove camera?");
        binding.setMainText("The camera is unlinked from this vehicle.");
        // The setters only schedule a bind. Without this call both TextViews would still hold
        // their inflated text.
        runMainLooper();

        ViewGroup root = (ViewGroup) binding.getRoot();
        assertEquals("Remove camera?", ((TextView) root.getChildAt(0)).getText().toString());
        assertEquals("The camera is unlinked from this vehicle.", ((TextView) root.getChildAt(1)).getText().toString());
    }

    @Test
    public void trailerConfigTextFlowsBothWaysBetweenViewsAndViewModel() {
        // setup() takes the activity to resumed, so as a lifecycle owner it is already started and
        // rebinds are not held back waiting for ON_START.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TrailerActivationViewModel model = TrailerActivationViewModelFactory.getModel(activity,
                new TrailerActivationViewModelParameters((DrLinkApplication) RuntimeEnvironment.getApplication(),
                        null, "CAK-1", "task-1", "mapping-1", null));
        FragmentTrailerActivationConfigBinding binding =
                DataBindingUtil.inflate(inflater(), R.layout.fragment_trailer_activation_config, null, false);
        binding.setModel(model);
        // Runs the first bind now rather than on the looper, so the views hold the model's state
        // before the test types into them.
        binding.executePendingBindings();

        // The asserts that follow run without idling the looper, so view-to-model writes must
        // happen synchronously as the text changes.
        binding.serialNoEdit.setText("4711-0815");
        binding.serialNumberVinEdit.setText("WDB9634031L123456");
        assertEquals("4711-0815", model.serialNumberOfTractor.get());
        assertEquals("WDB9634031L123456", model.vin.get());

        // ObservableField.set notifies the binding's callback, which only schedules a rebind, so
        // the looper has to run before these values show.
        model.licensePlate.set("HH-AB 123");
        model.vinError.set("VIN invalid");
        runMainLooper();
        assertEquals("HH-AB 123", binding.trailerSpecLicensePlateEdit.getText().toString());
        assertEquals("VIN invalid", binding.serialNumberVinEdit.getError().toString());
    }

    @Test
    public void cameraOverviewPushesLiveDataThroughItsIncludedLayouts() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CameraModel model = new CameraModel(new CameraModelParameters(
                (DrLinkApplication) RuntimeEnvironment.getApplication(), "OBJ-1"));
        FragmentCameraOverviewBinding binding =
                DataBindingUtil.inflate(inflater(), R.layout.fragment_camera_overview, null, false);
        binding.setModel(model);
        // With an owner set, LiveData slots are observed through it, and because the activity is
        // started, requested rebinds are posted immediately.
        binding.setLifecycleOwner(activity);
        runMainLooper();

        // no camera yet: only "add" is offered
        assertEquals(View.GONE, binding.wizardButtonBar.wizardButtonLeft.getVisibility());
        // With no camera, only the right button shows, and it carries the add label.
        assertEquals(View.VISIBLE, binding.wizardButtonBar.wizardButtonRight.getVisibility());
        assertEquals(activity.getString(R.string.camera_add_button),
                binding.wizardButtonBar.wizardButtonRight.getText().toString());
        assertEquals(View.GONE, binding.cameraDetail.cameraDetail.getVisibility());

        // setValue notifies the LiveData observers, and the resulting rebind is posted to the
        // looper.
        model.camera.setValue(new Camera("cam-1", "drv-1", "356938035643809", "OBJ-1", "CAM-0001", null, null));
        runMainLooper();

        // The button bar and camera detail are included layouts, whose binds run within this
        // binding's, so the two buttons swap visibility and the detail appears.
        assertEquals(View.VISIBLE, binding.wizardButtonBar.wizardButtonLeft.getVisibility());
        assertEquals(View.GONE, binding.wizardButtonBar.wizardButtonRight.getVisibility());
        assertEquals(View.VISIBLE, binding.cameraDetail.cameraDetail.getVisibility());
    }
}

/*
 * Lets the user type or scan a device serial number, checks it against a fixed format and the unit
 * types passed in the start intent, and then opens the backend link-detail screen for it. Callers
 * build the start intent with createStartIntent, and onCreate reads the expected types back from
 * it. onResume reloads previously saved serials into a history popup. Validation runs both from
 * the keyboard's editor action and from the wizard button, but only the wizard button saves the
 * serial and moves on. A barcode scan fills the field and stores the scanned DAK as the field's
 * tag, which the wizard button forwards when it is present.
 */
package com.obsatro.telematics.drlink.app.devicediscovery;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.PopupMenu;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.obsatro.business.commons.tools.StringUtils;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.commons.application.WizardButtonBarFragment;
import com.obsatro.telematics.drlink.app.DrLinkActivity;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.app.common.SerialNumberSaver;
import com.obsatro.telematics.drlink.app.linkdetails.LinkDetailViaBackendActivity;
import com.obsatro.telematics.drlink.commons.ApplicationState;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.drlink.commons.utils.ScanResultParser;
import com.obsatro.telematics.installer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class SerialNumberActivity extends DrLinkActivity implements WizardButtonBarFragment.OnWizardButtonListener {

    private static final Logger Log = Logger.getLogger( SerialNumberActivity.class );

    /**
     * Two uppercase letters, four digits, one uppercase letter, then five digits, e.g.
     * AB1234C56789; matches() requires the whole trimmed input to fit the pattern.
     */
    private static final String SERIAL_NUMBER_PATTERN = "[A-Z][A-Z]\\d\\d\\d\\d[A-Z]\\d\\d\\d\\d\\d";

    /**
     * Key shared by createStartIntent and expectedUnitTypesFromIntent.
     */
    private static final String EXTRA_UNIT_TYPE = "extra_unit_type";

    private ViewTool vt;
    private PrefTool pref;

    /**
     * An empty list accepts any unit type; see isExpectedUnitType.
     */
    private List<UnitType> expectedUnitTypes;

    private EditText serialEditText;

    private SerialNumberSaver serialNumberSaver;

    public static Intent createStartIntent( final Context context, final List<UnitType> expectedUnitTypes )
    {
        Intent intent = new Intent( context, SerialNumberActivity.class );
        // Copies into an ArrayList because the parcelable list extra requires that type.
        intent.putParcelableArrayListExtra( EXTRA_UNIT_TYPE, new ArrayList<>( expectedUnitTypes ) );
        return intent;
    }

    private static List<UnitType> expectedUnitTypesFromIntent( final Intent intent )
    {
        List<UnitType> unitTypes = intent.getParcelableArrayListExtra( EXTRA_UNIT_TYPE );
        // A missing extra yields an empty list, which later accepts every serial's unit type.
        return unitTypes == null ? Collections.<UnitType>emptyList() : unitTypes;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        getSupportActionBar().show();
        getSupportActionBar().setShowHideAnimationEnabled( true );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        setContentView( R.layout.activity_serial_number );
        vt = new ViewTool( this );
        pref = new PrefTool( this );

        expectedUnitTypes = expectedUnitTypesFromIntent( getIntent() );
        serialNumberSaver = new SerialNumberSaver( pref );

        // The scan button is shown only on API 23 or newer and is removed from the layout
        // otherwise.
        vt.visibleIfTrueElseGone( R.id.scan_serialno_button, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M );

        initUi();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Clears any link activation wizard state each time this screen comes back to the
        // foreground.
        getDrLinkApplication().setLinkActivationWizardState( null );

        if ( getSupportActionBar() != null )
        {
            getSupportActionBar().setSubtitle( null );
        }

        // Reloaded on every resume, so serials saved by the wizard button appear when the user
        // navigates back here.
        initSerialNumberHistory();
    }

    @Override
    public boolean onOptionsItemSelected( final MenuItem item )
    {
        int id = item.getItemId();

        if ( id == android.R.id.home )
        {
            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected( item );
    }

    private void initSerialNumberHistory()
    {
        final List<String> serialNumberList = serialNumberSaver.loadSerialNumbers();
        vt.visibleIfTrueElseGone( R.id.serialno_history_button, !serialNumberList.isEmpty() );
        // The click handler captures the list loaded at this resume, so the popup shows that
        // snapshot.
        vt.onClick( R.id.serialno_history_button, v -> showSerialNumberHistory( serialNumberList ) );
    }

    private void showSerialNumberHistory( final List<String> serialNumberList ) {
        if ( !serialNumberList.isEmpty() )
        {
            PopupMenu popupMenu = new PopupMenu( this, vt.byId( R.id.serialno_history_button ) );
            // Each saved serial becomes one menu entry titled with the serial itself.
            for (String sn : serialNumberList) popupMenu.getMenu().add( sn );

            popupMenu.setOnMenuItemClickListener( (item) ->
            {
                EditText editText = (EditText) vt.byId( R.id.serial_no_edit );
                editText.setText( item.getTitle() );
                // Puts the cursor after the chosen serial so typing continues at its end.
                editText.setSelection( item.getTitle().length() );
                return true;
            } );
            popupMenu.show();
        }
    }


    @Override
    public void onWizardButtonClicked()
    {
        if ( checkSerialNumber() )
        {
            // Clears the foreign login token before the backend lookup screen starts.
            drLinkApplication.getLoginDataProvider().setForeignToken( null );
            String serialNo = vt.getText( R.id.serial_no_edit ).trim();
            // Only a serial that passed validation is added to the history.
            serialNumberSaver.saveSerialNumber( serialNo );

            Intent intent = new Intent( getApplicationContext(), LinkDetailViaBackendActivity.class );
            intent.putExtra( "selectedSerialNo", vt.getText( R.id.serial_no_edit ).trim() );

            String dak = (String) vt.getTag( R.id.serial_no_edit );
            // The DAK tag is set only from a scan result, and it is forwarded only when it has
            // text.
            if ( StringUtils.hasText( dak) ) intent.putExtra( "scannedDak", dak );

            startActivity( intent );
        }
    }

    private void initUi()
    {
        serialEditText = (EditText) vt.byId( R.id.serial_no_edit );

        // Returning true consumes the editor action, so an invalid serial stops the keyboard
        // action from completing while the error shows; a valid one returns false and leaves
        // default handling in place.
        serialEditText.setOnEditorActionListener(
                ( v, actionId, event ) -> !checkSerialNumber()
        );
    }

    private boolean checkSerialNumber()
    {
        String serialNo = vt.getText( R.id.serial_no_edit ).trim();

        // The format is checked first, so the unit-type lookup runs only for well-formed serials.
        boolean isValid = serialNo.matches( SERIAL_NUMBER_PATTERN ) && isExpectedUnitType( serialNo );

        if ( !isValid )
        {
            serialEditText.setError( getString( R.string.error_INVALID_SERIAL_NO ) );
        }

        return isValid;
    }

    private boolean isExpectedUnitType( String serialNo )
    {
        // An empty list or one containing UNKNOWN accepts any unit type.
        if ( expectedUnitTypes.isEmpty() || expectedUnitTypes.contains( UnitType.UNKNOWN ) )
        {
            return true;
        }

        // Otherwise the trimmed serial is looked up in the mapping from ApplicationState, and the
        // resulting unit type must be one of the expected types.
        return expectedUnitTypes.contains(
                ApplicationState.getUnitSerialPrefixMapping( this ).get( serialNo )
        );
    }

    /**
     * Takes a View so it can serve as a click handler; starts the ZXing scanner locked to the
     * current orientation, and its result arrives in onActivityResult.
     */
    public void scanSerialNo( View v )
    {
        IntentIntegrator intentIntegrator = new IntentIntegrator( this );
        intentIntegrator.setOrientationLocked( true );
        intentIntegrator.initiateScan();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        // Every activity result is parsed as a scan result, whatever its request code.
        IntentResult intentResult = IntentIntegrator.parseActivityResult( requestCode, resultCode, data );
        String serialNumber = ScanResultParser.parseSerialNumber( intentResult, this );
        String dak = ScanResultParser.parseDak( intentResult );

        // Overwrites the field with the parsed serial and stores the DAK as its tag for
        // onWizardButtonClicked.
        vt.text( R.id.serial_no_edit, serialNumber );
        vt.setTag( R.id.serial_no_edit, dak );
    }
}

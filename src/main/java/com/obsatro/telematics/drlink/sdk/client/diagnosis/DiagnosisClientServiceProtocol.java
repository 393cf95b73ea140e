/*
 * Client-side diagnosis API that turns each DiagnosisClient call into a request handed to the
 * inherited sendSync, sendAsync or sendAsyncWithoutResponse helpers, built over the transceiver
 * and journal given to the constructor. Queries for ignition, input, output and voltage info pass
 * a prebuilt mapper to sendSync, then log and return its result. Event registrations for ignition
 * on, ignition off, GPS info and FMS data first send an unregister request for the matching
 * LinkOsEvent, then pass the listener and the event mapper to sendAsync. Mapper and request
 * objects are created once per instance and reused on every call.
 */
package com.obsatro.telematics.drlink.sdk.client.diagnosis;

import com.obsatro.telematics.drlink.commons.domain.diagnosis.FmsDataInfo;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.GpsInfo;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.IgnitionInfo;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.InputInfo;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.OutputInfo;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.VoltageInfo;
import com.obsatro.telematics.drlink.sdk.LinkTransceiver;
import com.obsatro.telematics.drlink.sdk.OnResultListener;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.AbstractClientServiceProtocol;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.LinkOsEvent;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.RequestResponseJournal;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.FmsDataInfoEventServiceProtocolRequestResponse;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.GpsInfoEventProtocolRequestResponse;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.HardResetServiceProtocolRequest;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.IgnitionInfoServiceProtocolRequestResponse;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.InputInfoServiceProtocolRequestResponse;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.LinkOsEventServiceProtocolRequestResponse;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.OutputInfoServiceProtocolRequestResponse;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.OutputParameter;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.OutputServiceProtocolRequest;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.SoftResetServiceProtocolRequest;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.UnregisterAllEventsServiceProtocolRequest;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.VoltageInfoServiceProtocolRequestResponse;

import org.apache.log4j.Logger;

public class DiagnosisClientServiceProtocol
        extends AbstractClientServiceProtocol
        implements DiagnosisClient
{
    private static final Logger LOG = Logger.getLogger(DiagnosisClientServiceProtocol.class);

    /**
     * Created once with the client and reused on every call of the matching getter or setter.
     */
    private final IgnitionInfoServiceProtocolRequestResponse ignitionInfoProtocolMapper =
            new IgnitionInfoServiceProtocolRequestResponse();
    private final InputInfoServiceProtocolRequestResponse inputInfoProtocolMapper =
            new InputInfoServiceProtocolRequestResponse();
    private final OutputServiceProtocolRequest outputProtocolMapper =
            new OutputServiceProtocolRequest();
    private final OutputInfoServiceProtocolRequestResponse outputInfoProtocolMapper =
            new OutputInfoServiceProtocolRequestResponse();
    private final VoltageInfoServiceProtocolRequestResponse voltageInfoProtocolMapper =
            new VoltageInfoServiceProtocolRequestResponse();

    /**
     * One shared unregister request serves all four unregister methods; each method picks the
     * event to drop by passing a different LinkOsEvent alongside it to sendAsyncWithoutResponse.
     */
    private final UnregisterAllEventsServiceProtocolRequest
        unregisterAllEventsServiceProtocolRequest =
        new UnregisterAllEventsServiceProtocolRequest();

    /**
     * Each event mapper is bound at construction to a single LinkOsEvent and is used by the
     * register method for that event.
     */
    private final LinkOsEventServiceProtocolRequestResponse ignitionOnEventProtocolMapper =
            new LinkOsEventServiceProtocolRequestResponse(LinkOsEvent.EVT_OS_IGT_ON);
    private final LinkOsEventServiceProtocolRequestResponse ignitionOffEventProtocolMapper =
            new LinkOsEventServiceProtocolRequestResponse(LinkOsEvent.EVT_OS_IGT_OFF);
    private LinkOsEventServiceProtocolRequestResponse powerChangedEventProtocolMapper =
            new LinkOsEventServiceProtocolRequestResponse(LinkOsEvent.EVT_OS_PWR_CHG);
    private LinkOsEventServiceProtocolRequestResponse powerOffTempEventProtocolMapper =
            new LinkOsEventServiceProtocolRequestResponse(LinkOsEvent.EVT_OS_PWR_OFF_TEMP);

    /**
     * Used by registerForGpsInfoEvent; its unregister counterpart targets EVT_OS_GPS_VALID.
     */
    private final GpsInfoEventProtocolRequestResponse gpsInfoEventProtocolMapper =
        new GpsInfoEventProtocolRequestResponse();

    /**
     * Used by registerForFmsDataInfoEvent; its unregister counterpart targets EVT_OS_CAN_FMS_DATA.
     */
    private final FmsDataInfoEventServiceProtocolRequestResponse fmsDataInfoEventProtocolMapper =
        new FmsDataInfoEventServiceProtocolRequestResponse();

    /**
     * Both reset requests are passed to sendAsyncWithoutResponse with no extra argument.
     */
    private final SoftResetServiceProtocolRequest softResetRequest = new SoftResetServiceProtocolRequest();
    private final HardResetServiceProtocolRequest hardResetRequest = new HardResetServiceProtocolRequest();

    /**
     * Only forwards both arguments to the base class; all mapper fields are already initialised by
     * their declarations.
     */
    public DiagnosisClientServiceProtocol(
            LinkTransceiver clientTransceiver,
            RequestResponseJournal requestResponseJournal)
    {
        super(clientTransceiver,requestResponseJournal);
    }

    @Override public IgnitionInfo getIgnitionInfo()
    {
        LOG.info("Requesting ignition info...");
        // The result is whatever sendSync yields for the ignition mapper; string concatenation
        // logs a null result as 'null', and it is returned unchanged.
        IgnitionInfo result = sendSync(ignitionInfoProtocolMapper);
        LOG.info("Received ignition info '" + result + "'.");
        return result;
    }

    @Override public void registerForIgnitionOnEvent(
        OnResultListener<LinkOsEvent> listener)
    {
        LOG.info("Registering for ignition on events...");
        // An unregister for EVT_OS_IGT_ON is sent before every registration, even the first, so
        // repeated calls start from the same state.
        unregisterIgnitionOnEvent();
        // The listener goes to sendAsync with the mapper, so events reach the caller through the
        // listener rather than a return value.
        sendAsync(ignitionOnEventProtocolMapper, listener);
        LOG.info("Registered for power related events.");
    }

    @Override public void unregisterIgnitionOnEvent()
    {
        // Sends the shared unregister request with EVT_OS_IGT_ON as its argument through
        // sendAsyncWithoutResponse.
        sendAsyncWithoutResponse(unregisterAllEventsServiceProtocolRequest,
            LinkOsEvent.EVT_OS_IGT_ON);
    }

    @Override public void registerForIgnitionOffEvent(
        OnResultListener<LinkOsEvent> listener)
    {
        LOG.info("Registering for ig related events...");
        // Same order as the ignition on registration: unregister EVT_OS_IGT_OFF first, then
        // register the new listener.
        unregisterIgnitionOffEvent();
        sendAsync(ignitionOffEventProtocolMapper, listener);
        LOG.info("Registered for power related events.");
    }

    @Override public void unregisterIgnitionOffEvent()
    {
        sendAsyncWithoutResponse(unregisterAllEventsServiceProtocolRequest,
            LinkOsEvent.EVT_OS_IGT_OFF);
    }

    @Override public InputInfo getInputInfo()
    {
        LOG.info("Requesting input info...");
        InputInfo result = sendSync(inputInfoProtocolMapper);
        LOG.info("Received input info '" + result + "'.");
        return result;
    }

    @Override
    public void setOutput(boolean outputOn)
    {
        LOG.info("Set output ...");
        // true selects the ON value and false the OFF value; both are paired with the same output
        // identifier.
        OutputParameter.Type value = outputOn
                ? OutputParameter.DRESDEN_OUTPUT_ON
                : OutputParameter.DRESDEN_OUTPUT_OFF;

        OutputParameter outputParameter = new OutputParameter(
                OutputParameter.DRESDEN_OUTPUT, value);

        // The value returned by sendSync is discarded; completion is logged once the call returns.
        sendSync(outputProtocolMapper, outputParameter);

        LOG.info("Set output done");
    }

    @Override
    public OutputInfo getOutputInfo()
    {
        LOG.info("Requesting output info...");

        // Unlike setOutput, only the output identifier is given, with no on/off value.
        OutputParameter parameter = new OutputParameter(
                OutputParameter.DRESDEN_OUTPUT);

        OutputInfo result = sendSync(outputInfoProtocolMapper, parameter);
        LOG.info("Received output info '" + result + "'.");
        return result;
    }

    @Override public VoltageInfo getVoltageInfo()
    {
        LOG.info("Requesting voltage info...");
        VoltageInfo result = sendSync(voltageInfoProtocolMapper);
        LOG.info("Received voltage info '" + result + "'.");
        return result;
    }

    @Override public void registerForGpsInfoEvent(OnResultListener<GpsInfo> listener)
    {
        LOG.info("Registering for GPS info events...");
        // Unregisters EVT_OS_GPS_VALID before handing the listener to sendAsync.
        unregisterGpsInfoEvent();
        sendAsync(gpsInfoEventProtocolMapper, listener);
        LOG.info("Registered for GPS info events.");
    }

    @Override public void unregisterGpsInfoEvent()
    {
        // Same shared unregister request, here with EVT_OS_GPS_VALID.
        sendAsyncWithoutResponse(unregisterAllEventsServiceProtocolRequest,
            LinkOsEvent.EVT_OS_GPS_VALID);
    }

    @Override public void registerForFmsDataInfoEvent(OnResultListener<FmsDataInfo> listener)
    {
        LOG.info("Registering for FMS data info events...");
        // Unregisters EVT_OS_CAN_FMS_DATA before handing the listener to sendAsync.
        unregisterFmsDataInfoEvent();
        sendAsync(fmsDataInfoEventProtocolMapper, listener);
        LOG.info("Registered for FMS data info events.");
    }

    @Override public void unregisterFmsDataInfoEvent()
    {
        // Same shared unregister request, here with EVT_OS_CAN_FMS_DATA.
        sendAsyncWithoutResponse(unregisterAllEventsServiceProtocolRequest,
            LinkOsEvent.EVT_OS_CAN_FMS_DATA);
    }

    @Override
    public void sendSoftReset() {
        LOG.info("Sending Software Reset");
        // Sent through sendAsyncWithoutResponse, so the following log line only marks that the
        // send call returned.
        sendAsyncWithoutResponse(softResetRequest);
        LOG.info("Software Reset Sent");
    }

    @Override
    public void sendHardReset() {
        LOG.info("Sending Hardware Reset");
        // Same as the soft reset but with the hard reset request.
        sendAsyncWithoutResponse(hardResetRequest);
        LOG.info("Hardware Reset Sent");
    }

}

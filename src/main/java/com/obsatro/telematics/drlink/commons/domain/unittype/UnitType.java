package com.obsatro.telematics.drlink.commons.domain.unittype;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.ImmutableList;
import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.drlink.backend.vehicle.AccelerationVehicleType;
import com.obsatro.telematics.drlink.backend.vehicle.DisplayableVehicleType;
import com.obsatro.telematics.drlink.backend.vehicle.ObjectClass;
import com.obsatro.telematics.drlink.commons.domain.unitconfig.UnitConfigCanBusId;
import com.obsatro.telematics.drlink.commons.ui.DisplayableColor;
import com.obsatro.telematics.drlink.commons.ui.DisplayableDrawable;
import com.obsatro.telematics.drlink.commons.version.Version;
import com.obsatro.telematics.installer.R;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * The kinds of unit the app knows and what each of them supports. A serial number is mapped to its
 * unit type through the serial prefix mapping that the backend delivers (unitTypeMapping); the
 * backend's type names, with spaces removed and upper-cased, are the constant names.
 * <p>
 * Parcelled by ordinal (see {@link UnitTypeCreator}), so the order of the constants must not change.
 */
public enum UnitType implements Parcelable, DisplayableText, DisplayableColor, DisplayableDrawable {

    /**
     * Serial prefix not known (yet). Supports nothing.
     */
    UNKNOWN(Protocol.None, R.string.unit_type_unknown, R.color.unit_type_unknown,
            R.drawable.ic_unit_type_link, R.drawable.ic_unit_type_link_header,
            null, null, null, Config.VEHICLE,
            EnumSet.noneOf(VehicleSpecOptions.class),
            EnumSet.noneOf(Feature.class)),

    /**
     * LINK talking the Service protocol over Bluetooth. Diagnosis, firmware update and the functional
     * check run over the Bluetooth connection.
     */
    LINK_BLUETOOTH(Protocol.Service, R.string.unit_type_link_bluetooth, R.color.unit_type_link,
            R.drawable.ic_unit_type_link, R.drawable.ic_unit_type_link_header,
            UnitConfigCanBusId.CAN_BUS_1, null, null, Config.VEHICLE,
            EnumSet.allOf(VehicleSpecOptions.class),
            EnumSet.of(Feature.BLUETOOTH, Feature.ACTIVATION, Feature.DIAGNOSIS_VIA_BLUETOOTH,
                    Feature.NON_ACTIVATED_DIAGNOSIS, Feature.MAINTENANCE, Feature.NON_ACTIVATED_MAINTENANCE,
                    Feature.FIRMWARE_UPDATE, Feature.FUNCTIONAL_CHECK, Feature.TARIFF_FEATURES,
                    Feature.CONFIGURATION, Feature.LINK_DEVICE_CONFIG, Feature.POSITION_CHECK,
                    Feature.VEHICLE_GENERATION_SELECTION, Feature.INSTALLATION_INSTRUCTIONS,
                    Feature.INPUT_OUTPUT, Feature.REMOTE_IO, Feature.TACHOGRAPH, Feature.FMS,
                    Feature.DRIVER_TERMINAL, Feature.EXTERNAL_GPS_ANTENNA, Feature.EXTERNAL_GSM_ANTENNA,
                    Feature.ENGINE_OPERATION_TIME, Feature.ACCESSORIES)),

    /**
     * LINK talking the Robin protocol over Bluetooth. Diagnosis runs via the backend, inputs and
     * outputs are assigned with the GEN-IO rules, the Robin Eco accessory can be managed.
     */
    LINK_ROBIN(Protocol.Robin, R.string.unit_type_link_robin, R.color.unit_type_link,
            R.drawable.ic_unit_type_link, R.drawable.ic_unit_type_link_header,
            UnitConfigCanBusId.CAN_BUS_1, UnitConfigCanBusId.CAN_BUS_2, R.raw.genio_rules_link_robin, Config.VEHICLE,
            EnumSet.allOf(VehicleSpecOptions.class),
            EnumSet.of(Feature.BLUETOOTH, Feature.ACTIVATION, Feature.DIAGNOSIS_VIA_BACKEND,
                    Feature.MAINTENANCE, Feature.FIRMWARE_UPDATE, Feature.FUNCTIONAL_CHECK,
                    Feature.TARIFF_FEATURES, Feature.CONFIGURATION, Feature.LINK_DEVICE_CONFIG,
                    Feature.POSITION_CHECK, Feature.VEHICLE_GENERATION_SELECTION,
                    Feature.INSTALLATION_INSTRUCTIONS, Feature.ACCESSORIES, Feature.ACCESSORIES_ONLY_ROBIN_ECO,
                    Feature.INPUT_OUTPUT,
                    Feature.REMOTE_IO, Feature.TACHOGRAPH, Feature.FMS, Feature.TPMS,
                    Feature.DRIVER_TERMINAL, Feature.ENGINE_OPERATION_TIME, Feature.REMOTE_ACCESS,
                    Feature.TRAILER)),

    /**
     * Robin protocol unit with its own FMS handling (FMS on CAN bus 3, switchable CAN termination
     * resistor). Reached via the backend only.
     */
    LINK710(Protocol.Robin, R.string.unit_type_link_710, R.color.unit_type_link,
            R.drawable.ic_unit_type_link, R.drawable.ic_unit_type_link_header,
            UnitConfigCanBusId.CAN_BUS_3, UnitConfigCanBusId.CAN_BUS_1, R.raw.genio_rules_link710, Config.VEHICLE,
            EnumSet.allOf(VehicleSpecOptions.class),
            EnumSet.of(Feature.ACTIVATION, Feature.DIAGNOSIS_VIA_BACKEND, Feature.MAINTENANCE,
                    Feature.FUNCTIONAL_CHECK, Feature.TARIFF_FEATURES, Feature.CONFIGURATION,
                    Feature.LINK_DEVICE_CONFIG, Feature.POSITION_CHECK, Feature.VEHICLE_GENERATION_SELECTION,
                    Feature.INSTALLATION_INSTRUCTIONS, Feature.INPUT_OUTPUT, Feature.REMOTE_IO,
                    Feature.TACHOGRAPH, Feature.FMS, Feature.FMS_SPECIAL_HANDLING, Feature.TPMS,
                    Feature.DRIVER_TERMINAL, Feature.ENGINE_OPERATION_TIME, Feature.REMOTE_ACCESS,
                    Feature.TRAILER, Feature.DEVICE_ACTIVATION_KEY)),

    /**
     * OBD dongle. Its Bluetooth name is "[12][0-9][05] - ..." (see {@link UnitTypeExtractor}); it is
     * never offered as a LINK over Bluetooth and is reached via the backend only.
     */
    GENERIC_OBD(Protocol.None, R.string.unit_type_generic_obd, R.color.unit_type_obd,
            R.drawable.ic_unit_type_obd, R.drawable.ic_unit_type_obd_header,
            null, null, null, Config.VEHICLE,
            EnumSet.of(VehicleSpecOptions.VIN, VehicleSpecOptions.LICENCE_PLATE, VehicleSpecOptions.ODOMETER,
                    VehicleSpecOptions.FUEL_SPEC),
            EnumSet.of(Feature.ACTIVATION, Feature.DIAGNOSIS_VIA_BACKEND, Feature.TARIFF_FEATURES,
                    Feature.CONFIGURATION, Feature.POSITION_CHECK, Feature.OBD, Feature.ACCESSORIES,
                    Feature.ACCESSORIES_ONLY_ROBIN_ECO, Feature.CONNECTION_CHECK_UNSUPPORTED,
                    Feature.REMOTE_ACCESS, Feature.DEVICE_ACTIVATION_KEY)),

    /**
     * TPMS asset on a trailer: tire pressure sensors, activated and configured through the trailer
     * screens.
     */
    TPMSASSET(Protocol.None, R.string.unit_type_tpms_asset, R.color.unit_type_tpms_asset,
            R.drawable.ic_unit_type_tpms_asset, R.drawable.ic_unit_type_tpms_asset_header,
            null, null, null, Config.ASSET,
            EnumSet.of(VehicleSpecOptions.VEHICLE_TYPE, VehicleSpecOptions.LICENCE_PLATE, VehicleSpecOptions.VIN),
            EnumSet.of(Feature.ACTIVATION, Feature.DIAGNOSIS_VIA_BACKEND, Feature.CONFIGURATION,
                    Feature.POSITION_CHECK, Feature.TPMS, Feature.TPMS_ASSET));

    public static final Parcelable.Creator<UnitType> CREATOR = new UnitTypeCreator();

    /**
     * Serial numbers of every unit type: two capital letters, four digits, one capital letter and
     * five digits.
     */
    private static final String SERIAL_NO_PATTERN = "[A-Z][A-Z]\\d\\d\\d\\d[A-Z]\\d\\d\\d\\d\\d";

    /**
     * The protocol the unit talks over Bluetooth; None for units without Bluetooth.
     */
    public enum Protocol {
        Service,
        Robin,
        None
    }

    public enum PositionCheckSupport {
        YES,
        NO
    }

    /**
     * Vehicle data asked for during activation and in the unit configuration.
     */
    public enum VehicleSpecOptions {
        VEHICLE_TYPE,
        OBJECT_CLASS,
        ACCELERATION_VEHICLE_TYPE,
        VIN,
        LICENCE_PLATE,
        ODOMETER,
        FUEL_SPEC,
        ENGINE_OPERATION_TIME
    }

    /**
     * Defaults for the vehicle specification of a new activation.
     */
    public static final class Config {
        static final Config VEHICLE = new Config(DisplayableVehicleType.NONE, AccelerationVehicleType.MEDIUM_WEIGHT);
        static final Config ASSET = new Config(DisplayableVehicleType.TRAILER, AccelerationVehicleType.NONE);

        private final DisplayableVehicleType defaultVehicleType;
        private final AccelerationVehicleType defaultAccelerationVehicleType;

        private Config(DisplayableVehicleType defaultVehicleType, AccelerationVehicleType defaultAccelerationVehicleType) {
            this.defaultVehicleType = defaultVehicleType;
            this.defaultAccelerationVehicleType = defaultAccelerationVehicleType;
        }

        public DisplayableVehicleType getDefaultVehicleType() {
            return defaultVehicleType;
        }

        public AccelerationVehicleType getDefaultAccelerationVehicleType() {
            return defaultAccelerationVehicleType;
        }
    }

    private enum Feature {
        BLUETOOTH,
        ACTIVATION,
        DIAGNOSIS_VIA_BLUETOOTH,
        DIAGNOSIS_VIA_BACKEND,
        NON_ACTIVATED_DIAGNOSIS,
        MAINTENANCE,
        NON_ACTIVATED_MAINTENANCE,
        FIRMWARE_UPDATE,
        FUNCTIONAL_CHECK,
        TARIFF_FEATURES,
        CONFIGURATION,
        LINK_DEVICE_CONFIG,
        POSITION_CHECK,
        VEHICLE_GENERATION_SELECTION,
        INSTALLATION_INSTRUCTIONS,
        ACCESSORIES,
        ACCESSORIES_ONLY_ROBIN_ECO,
        CONNECTION_CHECK_UNSUPPORTED,
        INPUT_OUTPUT,
        REMOTE_IO,
        TACHOGRAPH,
        FMS,
        FMS_SPECIAL_HANDLING,
        TPMS,
        TPMS_ASSET,
        OBD,
        DRIVER_TERMINAL,
        EXTERNAL_GPS_ANTENNA,
        EXTERNAL_GSM_ANTENNA,
        ENGINE_OPERATION_TIME,
        REMOTE_ACCESS,
        TRAILER,
        DEVICE_ACTIVATION_KEY
    }

    private final Protocol protocol;
    private final int stringResId;
    private final int colorResId;
    private final int listDrawableResId;
    private final int headerDrawableResId;
    private final UnitConfigCanBusId canBusIdUsedForFms;
    private final UnitConfigCanBusId canBusIdUsedForTpms;
    private final Integer genIoRuleResId;
    private final Config config;
    private final Set<VehicleSpecOptions> vehicleSpecOptions;
    private final Set<Feature> features;

    UnitType(Protocol protocol, int stringResId, int colorResId, int listDrawableResId, int headerDrawableResId,
             UnitConfigCanBusId canBusIdUsedForFms, UnitConfigCanBusId canBusIdUsedForTpms, Integer genIoRuleResId,
             Config config, Set<VehicleSpecOptions> vehicleSpecOptions, Set<Feature> features) {
        this.protocol = protocol;
        this.stringResId = stringResId;
        this.colorResId = colorResId;
        this.listDrawableResId = listDrawableResId;
        this.headerDrawableResId = headerDrawableResId;
        this.canBusIdUsedForFms = canBusIdUsedForFms;
        this.canBusIdUsedForTpms = canBusIdUsedForTpms;
        this.genIoRuleResId = genIoRuleResId;
        this.config = config;
        this.vehicleSpecOptions = vehicleSpecOptions;
        this.features = features;
    }

    /**
     * Unit types whose units can be opened by serial number, without a Bluetooth connection.
     */
    public static List<UnitType> typesWithRemoteAccessSupport() {
        return typesWith(EnumSet.of(Feature.REMOTE_ACCESS));
    }

    /**
     * Unit types that can be opened by serial number and can be connected to a trailer with a TPMS asset.
     */
    public static List<UnitType> typesWithRemoteAccessAndTrailerSupport() {
        return typesWith(EnumSet.of(Feature.REMOTE_ACCESS, Feature.TRAILER));
    }

    private static List<UnitType> typesWith(Set<Feature> requiredFeatures) {
        final List<UnitType> result = new ArrayList<>();
        for (UnitType unitType : values()) {
            if (unitType.features.containsAll(requiredFeatures)) {
                result.add(unitType);
            }
        }
        return ImmutableList.copyOf(result);
    }

    private boolean supports(Feature feature) {
        return features.contains(feature);
    }

    @Override
    public int getStringResId() {
        return stringResId;
    }

    @Override
    public int getColorResId() {
        return colorResId;
    }

    /**
     * @param viewType 0 for the icon in lists, 1 for the icon on the coloured detail header
     */
    @Override
    public int getDrawableResId(int viewType) {
        return viewType == 1 ? headerDrawableResId : listDrawableResId;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public boolean isServiceProtocol() {
        return protocol == Protocol.Service;
    }

    public boolean isRobinProtocol() {
        return protocol == Protocol.Robin;
    }

    public String getSerialNoPattern() {
        return SERIAL_NO_PATTERN;
    }

    public Config getConfig() {
        return config;
    }

    public boolean containsVehicleSpecOption(VehicleSpecOptions option) {
        return vehicleSpecOptions.contains(option);
    }

    /**
     * Vehicle types offered for this unit type: trailers, truck trailers and links for a TPMS asset,
     * all of them otherwise.
     */
    public Predicate<DisplayableVehicleType> getVehicleTypeFilter() {
        return isTpmsAsset() ? AssetVehicleTypeFilter.create() : Predicates.<DisplayableVehicleType>alwaysTrue();
    }

    public Predicate<ObjectClass> getObjectClassFilter() {
        return Predicates.alwaysTrue();
    }

    public UnitConfigCanBusId getCanBusIdUsedForFms() {
        return canBusIdUsedForFms;
    }

    public UnitConfigCanBusId getCanBusIdUsedForTpms() {
        return canBusIdUsedForTpms;
    }

    public boolean hasGenIoRules() {
        return genIoRuleResId != null;
    }

    /**
     * Raw resource holding the GEN-IO assignment rule (JSON) for this unit type and firmware version,
     * or null if the unit type has no GEN-IO rules. Each unit type has one rule for all its firmware
     * versions so far.
     */
    public Integer getGenIoRuleResId(Version firmwareVersion) {
        return genIoRuleResId;
    }

    public boolean isEngineOperationTimeSupported(Version firmwareVersion) {
        return supports(Feature.ENGINE_OPERATION_TIME);
    }

    public PositionCheckSupport getPositionCheckSupported() {
        return supports(Feature.POSITION_CHECK) ? PositionCheckSupport.YES : PositionCheckSupport.NO;
    }

    public boolean isPositionCheckSupported() {
        return getPositionCheckSupported() == PositionCheckSupport.YES;
    }

    public boolean isBluetoothSupported() {
        return supports(Feature.BLUETOOTH);
    }

    public boolean isActivationSupported() {
        return supports(Feature.ACTIVATION);
    }

    public boolean isDiagnosisViaBluetoothSupported() {
        return supports(Feature.DIAGNOSIS_VIA_BLUETOOTH);
    }

    public boolean isDiagnosisViaBackendSupported() {
        return supports(Feature.DIAGNOSIS_VIA_BACKEND);
    }

    public boolean isNonActivatedDiagnosisSupported() {
        return supports(Feature.NON_ACTIVATED_DIAGNOSIS);
    }

    public boolean isMaintenanceSupported() {
        return supports(Feature.MAINTENANCE);
    }

    public boolean isNonActivatedMaintenanceSupported() {
        return supports(Feature.NON_ACTIVATED_MAINTENANCE);
    }

    public boolean isFirmwareUpdateSupported() {
        return supports(Feature.FIRMWARE_UPDATE);
    }

    public boolean isFunctionalCheckSupported() {
        return supports(Feature.FUNCTIONAL_CHECK);
    }

    public boolean isTariffFeaturesSupported() {
        return supports(Feature.TARIFF_FEATURES);
    }

    public boolean isConfigurationSupported() {
        return supports(Feature.CONFIGURATION);
    }

    public boolean isLinkDeviceConfigSupported() {
        return supports(Feature.LINK_DEVICE_CONFIG);
    }

    public boolean isVehicleGenerationSelectionSupported() {
        return supports(Feature.VEHICLE_GENERATION_SELECTION);
    }

    public boolean isInstallationInstructionsSupported() {
        return supports(Feature.INSTALLATION_INSTRUCTIONS);
    }

    public boolean isAccessoriesSupported() {
        return supports(Feature.ACCESSORIES);
    }

    public boolean isAccessoriesOnlyRobinEco() {
        return supports(Feature.ACCESSORIES_ONLY_ROBIN_ECO);
    }

    public boolean isConnectionCheckUnsupported() {
        return supports(Feature.CONNECTION_CHECK_UNSUPPORTED);
    }

    public boolean isInputOutputSupported() {
        return supports(Feature.INPUT_OUTPUT);
    }

    public boolean isRemoteIOSupported() {
        return supports(Feature.REMOTE_IO);
    }

    public boolean isTachographSupported() {
        return supports(Feature.TACHOGRAPH);
    }

    public boolean isFmsSupported() {
        return supports(Feature.FMS);
    }

    public boolean isfmsSpecialHandlingSupported() {
        return supports(Feature.FMS_SPECIAL_HANDLING);
    }

    public boolean isTpmsSupported() {
        return supports(Feature.TPMS);
    }

    public boolean isTpmsAsset() {
        return supports(Feature.TPMS_ASSET);
    }

    /**
     * True if the unit can pull a trailer with a TPMS asset.
     */
    public boolean canBeUsedAsTractorUnit() {
        return supports(Feature.TRAILER);
    }

    /**
     * True if activating the unit needs its device activation key (DAK) besides the CAK, as proof
     * of holding the unit when it is not connected over Bluetooth.
     */
    public boolean isDeviceActivationKeySupported() {
        return supports(Feature.DEVICE_ACTIVATION_KEY);
    }

    public boolean isObdSupported() {
        return supports(Feature.OBD);
    }

    public boolean isDriverTerminalSupported() {
        return supports(Feature.DRIVER_TERMINAL);
    }

    public boolean isExternalGpsAntennaSupported() {
        return supports(Feature.EXTERNAL_GPS_ANTENNA);
    }

    public boolean isExternalGsmAntennaSupported() {
        return supports(Feature.EXTERNAL_GSM_ANTENNA);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back by UnitTypeCreator.
        dest.writeInt(ordinal());
    }
}

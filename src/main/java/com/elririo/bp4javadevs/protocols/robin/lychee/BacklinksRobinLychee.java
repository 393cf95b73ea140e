/*
 * Groups marker annotations for the Lychee specification under four nested interfaces, Features,
 * Messages, Structs and Enums, inside a class that cannot be instantiated. Each marker has no
 * elements, targets only type declarations and has SOURCE retention, so the compiler drops it: it
 * never reaches class files, and reflection such as isAnnotationPresent finds nothing at run time.
 * A marker is used by tagging a type in source, for example
 * @BacklinksRobinLychee.Messages.PingRequest on a class, so that tools and readers can follow the
 * link by name. No marker depends on another, and none needs any order of use.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * BP4JavaDevs: Backlinks defined for <em>Robin Lychee</em> protocol.
 * <p>
 * Source-only marker annotations naming the features, messages, structs and enums of the <em>Lychee</em>
 * specification.
 * </p>
 *
 * @see FeatureTopicsRobinLychee
 */
public abstract class BacklinksRobinLychee {

    /**
     * Being abstract stops direct instantiation. The private constructor stops any subclass
     * outside this class body from calling super(), so the type serves only as a namespace for the
     * nested interfaces.
     */
    private BacklinksRobinLychee() {
        // hide instantiation
    }

    public interface Features {
        /**
         * With RetentionPolicy.SOURCE the marker exists only for javac and source tools. Switching
         * to CLASS or RUNTIME would change what ends up in bytecode and what reflection reports
         * for every type already tagged with it.
         */
        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface LycheePhysicalConnection1 {
        }

        /**
         * ElementType.TYPE admits classes, interfaces, enums and annotation types, so placing this
         * marker on a method, field or parameter fails to compile.
         */
        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface LycheeTime1 {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface LycheeCan1 {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface LycheeModem1 {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface LycheeServiceSession1 {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface LycheeFile1 {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface LycheeErrorLog1 {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface LycheeFlash1 {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface LycheeMailbox1 {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface LycheeKvs1 {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface LycheeBoot1 {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface LycheeUpdate1 {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface LycheeVersion1 {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface LycheeBluetooth1 {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface LycheeSerialNumber1 {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface LycheeDebug1 {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface LycheeBasic1 {
        }
    }

    /**
     * Message markers mostly come in Request and Response pairs that share a stem, such as
     * GetTimeRequest and GetTimeResponse. Others, such as ServiceSessionLogout, ErrorLogClear or
     * BootGo, have no partner here, and nothing in this file enforces any pairing.
     */
    public interface Messages {
        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface GetPhyConInfoRequest {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface GetPhyConInfoResponse {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface GetTimeRequest {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface GetTimeResponse {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface GetCanPhyInfoRequest {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface GetCanPhyInfoResponse {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface GetModemStatusInformationRequest {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface GetModemStatusInformationResponse {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface GetModemSimInformationRequest {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface GetModemSimInformationResponse {
        }

        /**
         * Renaming or removing a marker breaks compilation of every source file that uses it. It
         * has no effect on classes already compiled, because no SOURCE marker is stored in them.
         */
        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface ServiceSessionAuthRequest {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface ServiceSessionAuthResponse {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface ServiceSessionLoginRequest {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface ServiceSessionLoginResponse {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface ServiceSessionLogout {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface FileSystemInfoRequest {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface FileSystemInfoResponse {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface ErrorLogRequest {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface ErrorLogResponse {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface ErrorLogClear {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface FlashDataRequest {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface FlashDataResponse {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface FlashDataFragment {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface FlashClearDevice {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface MailboxGetFlagsRequest {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface MailboxGetFlagsResponse {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface MailboxSetFlags {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface MailboxUnsetFlags {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface MailboxSetMaxUpdateRetries {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface MailboxGetUpdateRetriesLeftRequest {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface MailboxGetUpdateRetriesLeftResponse {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface KvsGetValueRequest {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface KvsGetValueResponse {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface KvsSetValue {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface WhoAreYouRequest {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface WhoAreYouResponse {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface BootBreakRequest {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface BootBreakResponse {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface BootGo {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface FirmwareUpdateStatusRequest {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface FirmwareUpdateStatusResponse {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface FirmwareUpdateInstallation {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface FirmwareUpdateFragmentUpload {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface InitFirmwareUpdate {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface RevocationUpdateFile {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface UpdateImageDescriptor {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface GetFirmwareVersionInformationRequest {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface GetFirmwareVersionInformationResponse {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface GetHardwareVersionInformationRequest {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface GetHardwareVersionInformationResponse {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface GetBluetoothAddressRequest {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface GetBluetoothAddressResponse {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface SetBluetoothAddress {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface GetSerialNumberRequest {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface GetSerialNumberResponse {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface SetSerialNumber {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface GetDebugOutputChannelRequest {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface GetDebugOutputChannelResponse {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface SetDebugOutputChannel {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface PingRequest {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface PingResponse {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface RestartFirmware {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface FactoryResetFirmware {
        }

        /**
         * ErrorResponse has no matching ErrorRequest in this interface. Like the rest, it is an
         * independent marker, and the compiler enforces no link to any other message.
         */
        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface ErrorResponse {
        }
    }

    /**
     * Simple names only need to be unique within one nested interface, so markers in different
     * groups could share a name. Code that imports both would then have to qualify them, for
     * example as Structs.fileInfo.
     */
    public interface Structs {
        /**
         * Struct and enum markers start with a lower-case letter, which Java permits for type
         * names. The spelling is part of the name users type, so changing its case breaks every
         * source file that uses it.
         */
        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface hardwareIdExt {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface updateImageInfo {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface encryptionInfo {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface signatureInfo {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface fileInfo {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface errLogEntry {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface firmwareVersionInfoStruct {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface versionInfoStruct {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface canStatus {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface kvsKey {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface pinState {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface canInfo {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface ioPinState {
        }
    }

    /**
     * Enum markers tag types in source the same way as the rest. Because they are SOURCE-retained,
     * they add nothing to the declarations they are placed on, and code cannot read them at run
     * time.
     */
    public interface Enums {
        /**
         * fileId, like the other enum markers, is a type name and not a constant. Tagging an enum
         * declaration with it is valid because ElementType.TYPE covers enum types.
         */
        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface fileId {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface mbFlag {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface errLogType {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface errLogInfoType {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface networkRegistrationStatus {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface pppStatus {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface modemStatus {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface buildType {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface updateState {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface canPhyCapability {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface canAccessMode {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface canIdMode {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface canType {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface voltageLevel {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface applicationType {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface executableType {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface debugOutChannel {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface loginStatus {
        }

        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface loginLevel {
        }

        /**
         * authResult is the last marker. The outer class declares no fields or methods besides the
         * private constructor, so all its content is these nested type declarations.
         */
        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.TYPE)
        @interface authResult {
        }
    }
}

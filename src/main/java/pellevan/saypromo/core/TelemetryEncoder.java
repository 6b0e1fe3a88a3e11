/*
 * Serializes one TelemetryData snapshot into a protobuf AppInfo message written into a fresh okio
 * Buffer. It fills the app identifiers first, then builds the nested device message section by
 * section: model, processor, GPU, RAM, storage, screen, battery, connection, audio, hardware,
 * integrity, clock, locale and permissions. After that come the user agent, structured user agent,
 * privacy, session counters, throughput metrics and optional identifiers. Nullable source values
 * are copied only when present, so absent data leaves the proto field unset, and any failure
 * reaches the caller unwrapped.
 */
package pellevan.saypromo.core;

import java.util.Map;

import okio.Buffer;

public final class TelemetryEncoder {
    public static Buffer encode(TelemetryData data) {
        try {
            // A new buffer per call; the caller receives it holding exactly one encoded message
            // and reads the bytes from it.
            Buffer buffer = new Buffer();
            // These identifier and version fields are set unconditionally, unlike the optional
            // values further down. They all come straight from the top-level TelemetryData.
            AppInfoBuilder appBuilder = AppInfo3.newBuilder()
                    .setAppKey(data.appKey)
                    .setPlaceId(data.placeId)
                    .setBundle(data.bundle)
                    .setVersion(data.version)
                    .setAppVersion(data.appVersion)
                    .setFirstAppVersion(data.firstAppVersion)
                    .setOs(data.os)
                    .setIdfa(data.idfa)
                    .setIdfv(data.idfv)
                    .setInstallId(data.installId)
                    .setDeviceOs(data.deviceOs)
                    .setSdkVersion(data.sdkVersion)
                    .setSdkVersionName(data.sdkVersionName);
            // adInfo and its nested records are dereferenced without null checks, so each must be
            // present; only the values tested below may be null.
            DeviceData adInfo = data.adInfo;
            DeviceInfoBuilder device = DeviceInfo.newBuilder();
            // model.cpu feeds both the core count on the model message and the full processor
            // message that ProtoMapper builds below.
            DeviceModelData model = adInfo.model;
            DeviceModelBuilder mdl = DeviceModel.newBuilder()
                    .setId(model.id)
                    .setName(model.name)
                    .setVendor(model.vendor)
                    .setType(model.type)
                    .setCores(model.cpu.getCores())
                    .setMemoryMb(model.memoryMb)
                    .setWidthPx(model.widthPx)
                    .setHeightPx(model.heightPx)
                    .setDensity(model.density)
                    .setRegion(model.region)
                    .setLanguage(model.language)
                    .setTimezone(model.timezone)
                    .setBatteryPct(model.batteryPct)
                    .setChargeState(model.chargeState)
                    .setRefreshRate(model.refreshRate);
            // The serial is the only optional model field; null leaves it unset on the model
            // message.
            String serial = model.serial;
            if (serial != null) {
                mdl.setSerial(serial);
            }
            // The GPU message carries a single value, the OpenGL version read from model.gpu.
            device = device.setDevice((DeviceModel) mdl.build())
                    .setProcessor(ProtoMapper.toProcessorInfo(model.cpu))
                    .setGpu((GpuSpec) GpuSpec.newBuilder().setOglv(model.gpu.getOpenGlVersion()).build());
            RamInfo memory = adInfo.memory;
            // Total, free, low-memory flag and threshold are always copied from the RAM record.
            MemoryInfoBuilder mb = MemoryInfo.newBuilder()
                    .setTotal(memory.getTotal())
                    .setFree(memory.getFree())
                    .setLowMemory(memory.getLowMemory())
                    .setThreshold(memory.getThreshold());
            // A null trim level means none was recorded, and the field stays unset rather than
            // reading as level zero.
            Number trimLevel = memory.getTrimMemoryLevel();
            if (trimLevel != null) {
                mb.setTrimMemoryLevel(trimLevel.intValue());
            }
            device = device.setRam((MemoryInfo) mb.build());
            StorageData report = adInfo.storage;
            // The four storage byte counts are copied unchanged, with no unit conversion.
            device = device.setStorage((StorageInfo) StorageInfo.newBuilder()
                    .setTotalBytes(report.totalBytes)
                    .setFreeBytes(report.freeBytes)
                    .setCacheBytes(report.cacheBytes)
                    .setAppBytes(report.appBytes)
                    .build());
            ScreenData settings = adInfo.screen;
            // Screen geometry, safe-area edges and pixel scale are copied unchanged; the
            // orientation enum is written as its value field.
            ScreenSpecBuilder sb = ScreenSpec.newBuilder()
                    .setWidthPx(settings.widthPx)
                    .setHeightPx(settings.heightPx)
                    .setDensityDpi(settings.densityDpi)
                    .setRotation(settings.rotation)
                    .setDiagonalInches(settings.diagonalInches)
                    .setOrientation(settings.orientation.value)
                    .setSafeTop(settings.safeTop)
                    .setSafeBottom(settings.safeBottom)
                    .setSafeLeft(settings.safeLeft)
                    .setSafeRight(settings.safeRight)
                    .setPixelScale(settings.pixelScale);
            CornerRadii corners = settings.cornerRadii;
            // Corner radii are built inline from the four corner values, and the density scale and
            // refresh rate are chained onto the same screen builder.
            sb = sb.setCorners(CornersPx.newBuilder()
                    .setTopLeftPx(corners.topLeftPx)
                    .setTopRightPx(corners.topRightPx)
                    .setBottomLeftPx(corners.bottomLeftPx)
                    .setBottomRightPx(corners.bottomRightPx)
                    .build()).setDensityScale(settings.densityScale).setRefreshHz(settings.refreshHz);
            // Each of the three inset boxes is optional and converted separately with
            // ProtoMapper.toPxInsets, so a null cutout box alone omits only cutoutInsets.
            InsetsBox safeInsets = settings.safeInsets;
            if (safeInsets != null) {
                sb.setSafeInsets(ProtoMapper.toPxInsets(safeInsets));
            }
            InsetsBox systemInsets = settings.systemInsets;
            if (systemInsets != null) {
                sb.setSystemInsets(ProtoMapper.toPxInsets(systemInsets));
            }
            InsetsBox cutoutInsets = settings.cutoutInsets;
            if (cutoutInsets != null) {
                sb.setCutoutInsets(ProtoMapper.toPxInsets(cutoutInsets));
            }
            device = device.setScreen((ScreenSpec) sb.build());
            BatteryStatus battery = adInfo.battery;
            // Battery level, status and low-power mode are always written, with no optional parts.
            device = device.setBattery(BatteryInfo.newBuilder()
                    .setLevel(battery.getLevel())
                    .setStatus(battery.getStatus())
                    .setLowPowerMode(battery.isLowPowerMode())
                    .build());
            Connection connection = adInfo.connection;
            // The OpenRTB connection type is written as its numeric code. The device type is set
            // on the device builder at the end of this chain, also as its code.
            device = device.setConnection((ConnectionInfo) ConnectionInfo.newBuilder()
                    .setCarrier(connection.getCarrier())
                    .setType(connection.getType())
                    .setOpenrtbType(connection.getOpenRtbType().code)
                    .setConstrained(connection.getConstrained())
                    .setExpensive(connection.getExpensive())
                    .setHttpProxy(connection.getHttpProxy())
                    .setMcc(connection.getMcc())
                    .setMnc(connection.getMnc())
                    .setSimCountryCode(connection.getSimCountryCode())
                    .build()).setDeviceType(adInfo.deviceType.code);
            AudioData audio = adInfo.audio;
            // All five audio values are copied unconditionally.
            device = device.setAudio((AudioState) AudioState.newBuilder()
                    .setVolume(audio.volume)
                    .setOutputs(audio.outputs)
                    .setSpeakerActive(audio.speakerActive)
                    .setMuteSwitch(audio.muteSwitch)
                    .setMusicActive(audio.musicActive)
                    .build());
            Hardware hardware = adInfo.hardware;
            // Make, model, sensor-presence flags and hardware version are always set, whether or
            // not live readings exist.
            HardwareInfoBuilder hw = HardwareInfo.newBuilder()
                    .setMake(hardware.getMake())
                    .setModel(hardware.getModel())
                    .setHasGyroscope(hardware.getHasGyroscope())
                    .setHasAccelerometer(hardware.getHasAccelerometer())
                    .setHasMagnetometer(hardware.getHasMagnetometer())
                    .setHwVersion(hardware.getHwv());
            // Motion and tilt are boxed numbers that are null when no reading exists; present
            // values are narrowed to float, and absent ones leave the field unset.
            Number motion = hardware.getMotion();
            if (motion != null) {
                hw.setMotion(motion.floatValue());
            }
            Number tilt = hardware.getTiltAngle();
            if (tilt != null) {
                hw.setTiltAngle(tilt.floatValue());
            }
            device = device.setHardware((HardwareInfo) hw.build());
            IntegrityData integrity = adInfo.integrity;
            // The integrity flags and counters in this chain are always written, so a false flag
            // is sent explicitly rather than omitted.
            DeviceSecurityBuilder integrityBuilder = IntegrityInfo.newBuilder()
                    .setRoot(integrity.root)
                    .setEmulator(integrity.emulator)
                    .setDebug(integrity.debug)
                    .setOsBuildType(integrity.osBuildType)
                    .setOsTestKeys(integrity.osTestKeys)
                    .setFrida(integrity.frida)
                    .setXposed(integrity.xposed)
                    .setZiCount(integrity.ziCount)
                    .setPsVersion(integrity.psVersion)
                    .setPsVersionCode(integrity.psVersionCode)
                    .setStayOnWhilePluggedIn(integrity.stayOnWhilePluggedIn)
                    .setPc(integrity.pc);
            // The root and emulator reasons, the Play Store's disabled flag and the VPN flag may be
            // unknown and are then omitted.
            String rootReason = integrity.rootReason;
            if (rootReason != null) {
                integrityBuilder.setRootReason(rootReason);
            }
            String emulatorReason = integrity.emulatorReason;
            if (emulatorReason != null) {
                integrityBuilder.setEmulatorReason(emulatorReason);
            }
            Boolean psDisabled = integrity.psDisabled;
            if (psDisabled != null) {
                integrityBuilder.setPsDisabled(psDisabled);
            }
            Boolean vpnActive = integrity.vpn;
            if (vpnActive != null) {
                integrityBuilder.setVpn(vpnActive);
            }
            device = device.setIntegrity(integrityBuilder.build());
            TimeData time = adInfo.time;
            // All six clock fields are copied unconditionally into a DeviceTimeInfo built through
            // its generated builder.
            device = device.setClock((DeviceTimeInfo) DeviceTimeInfo.newBuilder()
                    .setUptime(time.uptime)
                    .setBootTimeMs(time.bootTimeMs)
                    .setElapsedRealtimeMs(time.elapsedRealtimeMs)
                    .setUtcOffsetMinutes(time.utcOffsetMinutes)
                    .setTime(time.time)
                    .setTimeZone(time.timeZone)
                    .build());
            LocaleData locale = adInfo.locale;
            // The device-level locale comes from adInfo.locale and is separate from the top-level
            // locale string set on the app message below.
            device = device.setLocale((LocaleInfo) LocaleInfo.newBuilder()
                    .setLanguage(locale.language)
                    .setCountry(locale.country)
                    .setScript(locale.script)
                    .setRightToLeft(locale.rightToLeft)
                    .setUses24HourFormat(locale.uses24HourFormat)
                    .build());
            PermissionsData permissions = adInfo.permissions;
            PermissionsInfoBuilder permissionsBuilder = PermissionsInfo.newBuilder();
            // Granted permissions come from permissions.granted; the builder is fresh, so the
            // granted list holds exactly those entries.
            DeviceInfo dev = device.setPermissions((PermissionsInfo) permissionsBuilder
                    .clearGranted()
                    .addAllGranted(permissions.granted)
                    .clearDenied()
                    .build())
                    .build();
            // The finished device message is nested into the app builder together with the
            // top-level locale and user-agent strings.
            AppInfoBuilder tmp = appBuilder.setDevice(dev)
                    .setLocale(data.locale)
                    .setUserAgent(data.userAgent);
            StructuredUserAgent userAgentStructured = data.userAgentStructured;
            SuaInfoBuilder suaBuilder = SuaInfo.newBuilder();
            // The platform entry gets the Android brand first, and then every element of
            // platform.value is appended to it.
            Platform platform = userAgentStructured.getPlatform();
            tmp = tmp.setSua((SuaInfo) suaBuilder
                    .setPlatform((PlatformInfo) PlatformInfo.newBuilder()
                            .setAndroidBrand()
                            .addAll(platform.value)
                            .build())
                    .setArchitecture(userAgentStructured.getArchitecture())
                    .setMobile(userAgentStructured.getMobile())
                    .setBitness(userAgentStructured.getBitness())
                    .setModel(userAgentStructured.getModel())
                    .build()
            );
            PrivacyData privacy = data.privacy;
            // Region and consent source are always written; each later privacy value is set only
            // when non-null.
            PrivacyInfoBuilder pb = PrivacyInfo.newBuilder()
                    .setRegion(privacy.region)
                    .setConsentSource(privacy.consentSource);
            Number consentVersion = privacy.consentVersion;
            if (consentVersion != null) {
                pb.setConsentVersion(consentVersion.intValue());
            }
            String policyUrl = privacy.policyUrl;
            if (policyUrl != null) {
                pb.setPolicyUrl(policyUrl);
            }
            String policyHash = privacy.policyHash;
            if (policyHash != null) {
                pb.setPolicyHash(policyHash);
            }
            String tcString = privacy.tcString;
            if (tcString != null) {
                pb.setTcString(tcString);
            }
            String uspString = privacy.uspString;
            if (uspString != null) {
                pb.setUspString(uspString);
            }
            // The extras map is passed whole when present, and a null map leaves the privacy
            // message without extras.
            Map<String, String> extras = privacy.extras;
            if (extras != null) {
                pb.setExtras(extras);
            }
            // optedOut is tri-state: null means unknown and is omitted, so a false value is sent
            // only when explicitly known.
            Boolean optedOut = privacy.optedOut;
            if (optedOut != null) {
                pb.setOptedOut(optedOut.booleanValue());
            }
            // Device name, system user agent and build duration are set unconditionally before the
            // optional sections.
            tmp = tmp.setPrivacy((PrivacyInfo) pb.build())
                    .setDeviceName(data.deviceName)
                    .setUserAgentSystem(data.userAgentSystem)
                    .setBuildDurationMs(data.buildDurationMs);
            Triplet triplet = data.triplet;
            if (triplet != null) {
                // Session counters exist only when a triplet is present. first is required and
                // becomes current, second maps to previous and third to first. Example: a triplet
                // with first and third but no second sets current and first and leaves previous
                // unset.
                PageCountersBuilder builder = PageCounters.newBuilder()
                        .setCount(triplet.kind)
                        .setCurrent(ProtoMapper.toPlaybackEvent(triplet.first));
                Checkpoint second = triplet.second;
                if (second != null) {
                    builder.setPrevious(ProtoMapper.toPlaybackEvent(second));
                }
                Checkpoint third = triplet.third;
                if (third != null) {
                    builder.setFirst(ProtoMapper.toPlaybackEvent(third));
                }
                tmp.setAppSession((PageCounters) builder.build());
            }
            ThroughputData throughput = data.throughput;
            if (throughput != null) {
                // When throughput is present, lastRequest is dereferenced directly and must be
                // non-null; samples and the aggregate throughput come from the outer record.
                ThroughputReportBuilder metricsBuilder = MetricsInfo.newBuilder()
                        .setSamples(throughput.samples)
                        .setThroughputKbps(throughput.throughputKbps);
                ConnectionMetricsData lastRequest = throughput.lastRequest;
                ConnectionMetricsBuilder lastRequestBuilder = ConnectionMetrics.newBuilder()
                        .setTimestampMs(lastRequest.timestampMs)
                        .setUrl(lastRequest.url)
                        .setTotalMs(lastRequest.totalMs)
                        .setResponseBytes(lastRequest.responseBytes)
                        .setThroughputKbps(lastRequest.throughputKbps);
                // The DNS, connect, TLS and TTFB timings and the reuse flag are each optional, and
                // each is left unset when null, so a phase that never ran is omitted rather than
                // sent as zero.
                Number dnsMs = lastRequest.dnsMs;
                if (dnsMs != null) {
                    lastRequestBuilder.setDnsMs(dnsMs.longValue());
                }
                Number connectMs = lastRequest.connectMs;
                if (connectMs != null) {
                    lastRequestBuilder.setConnectMs(connectMs.longValue());
                }
                Number tlsMs = lastRequest.tlsMs;
                if (tlsMs != null) {
                    lastRequestBuilder.setTlsMs(tlsMs.longValue());
                }
                Number ttfbMs = lastRequest.ttfbMs;
                if (ttfbMs != null) {
                    lastRequestBuilder.setTtfbMs(ttfbMs.longValue());
                }
                Boolean reusedConnection = lastRequest.reusedConnection;
                if (reusedConnection != null) {
                    lastRequestBuilder.setReusedConnection(reusedConnection.booleanValue());
                }
                tmp.setMetrics((MetricsInfo) metricsBuilder.setLastRequest((ConnectionMetrics) lastRequestBuilder.build())
                        .build());
            }
            // The trailing identifiers are optional; each is written only when present, and the
            // app-set scope is written as its value field.
            String appSetId = data.appSetId;
            if (appSetId != null) {
                tmp.setAppSetId(appSetId);
            }
            AppSetIdScope appSetIdScope = data.appSetIdScope;
            if (appSetIdScope != null) {
                tmp.setAppSetIdScope(appSetIdScope.value);
            }
            String oaid = data.oaid;
            if (oaid != null) {
                tmp.setOaid(oaid);
            }
            String testCreative = data.testCreative;
            if (testCreative != null) {
                tmp.setTestCreative(testCreative);
            }
            // writeTo on buffer.outputStream() writes the encoded bytes directly into the okio
            // buffer, with no copy through an intermediate array.
            tmp.build().writeTo(buffer.outputStream());
            return buffer;
        } catch (Throwable thrown) {
            // Catches everything, including failures from writeTo, and rethrows the same object
            // without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked and erased, so the original Throwable is
        // thrown as is. The RuntimeException return type lets the caller write "throw" to satisfy
        // the compiler.
        throw (T) thrown;
    }
}

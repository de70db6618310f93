/*
 * Keeps one Device record for the app install. getDevice loads it lazily from DeviceService. When
 * nothing is stored, it builds the record from telephony, secure settings, Wi-Fi and manifest
 * metadata, then saves it. The manager listens for property changes on the device it holds and
 * saves the whole record on each change, so callers only need to call setters. reset overwrites
 * the held record with another device's fields, and all methods share the single device field of
 * this singleton bean.
 */
package com.torlelio.customermobile.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.torlelio.customermobile.model.Device;
import com.torlelio.customermobile.service.logic.DeviceService;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class DeviceManager implements PropertyChangeListener {

    @RootContext
    Context context;
    private Device device;
    @Bean
    DeviceService deviceService;
    private String uid = null;

    /**
     * Synchronized so that concurrent first calls do not both load or build the device; later
     * calls return the cached instance.
     */
    public synchronized Device getDevice() {
        if (device == null) {
            return loadDevice();
        }
        return device;
    }


    public void save(Device device) {
        deviceService.saveDevice(device);
    }

    /**
     * With nothing loaded yet, the given device is saved and read back, so the returned object
     * carries the change listener. Otherwise its fields are copied into the held instance, which
     * keeps its listener, and saved. Either way callers should go on using the returned object.
     */
    public Device reset(Device device) {
        if (this.device == null) {
            save(device);
            return loadDevice();
        }
        this.device.copy(device);
        save(this.device);
        return this.device;
    }

    private Device loadDevice() {
        this.device = deviceService.findDevice();
        if (device != null) {
            // A device read from storage has its change support attached here before the manager
            // subscribes, so later setter changes can reach propertyChange.
            PropertyChangeSupport changeSupport = new PropertyChangeSupport(device);
            device.setChangeSupport(changeSupport);
            device.addPropertyChangeListener(this);
        } else {
            initialDevice();
        }
        return this.device;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        save(device);
    }

    private void initialDevice() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        device = new Device();
        // The listener is attached before any field is set, so any change events fired by the
        // setters reach propertyChange and save.
        PropertyChangeSupport changeSupport = new PropertyChangeSupport(device);
        device.setChangeSupport(changeSupport);
        device.addPropertyChangeListener(this);
        device.setDeviceId(telephonyManager.getDeviceId());
        device.setPhoneNum(telephonyManager.getLine1Number());
        device.setSecureId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        device.setInstallTime(String.valueOf(new Date().getTime()));
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String mac = wifiInfo.getMacAddress();
        device.setMacAddress(mac);
        // The channel starts as the official-website default and is replaced by the CHANNEL
        // meta-data entry when the package info can be read.
        String channelId = "OfficialWebsite";//默认在官网下载
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channelId = appInfo.metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
        }
        device.setChannel(channelId);
        String udid = "";
        OpenUDIDManager.sync(context);
        if (OpenUDIDManager.isInitialized()) {
            udid = OpenUDIDManager.getOpenUDID();
        }

        // UID fallback order: the OpenUDID if it synced, then the Wi-Fi MAC, then the telephony
        // device id.
        if (!TextUtils.isEmpty(udid)) {
            device.setUid(udid);
        } else if (!TextUtils.isEmpty(device.getMacAddress())) {
            device.setUid(device.getMacAddress());
        } else {
            device.setUid(device.getDeviceId());
        }
        save(device);
    }


}

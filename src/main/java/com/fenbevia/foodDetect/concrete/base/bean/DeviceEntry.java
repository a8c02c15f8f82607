package com.fenbevia.foodDetect.concrete.base.bean;

import java.io.Serializable;

/**
 * A Serializable record that pairs a Device with a display name and a remark. Only the remark can
 * change after construction, through setRemark.
 */
public class DeviceEntry implements Serializable {
    private static final long serialVersionUID = 8596995525844525582L;

    private String name = null;
    private String remark = null;
    private Device device = null;

    /**
     * Wrapping only a device leaves both the name and the remark as empty strings.
     */
    public DeviceEntry(Device device) {
        this("", "", device);
    }

    public DeviceEntry(String name, String remark, Device device) {
        this.name = name;
        this.remark = remark;
        this.device = device;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Device getDevice() {
        return device;
    }
}

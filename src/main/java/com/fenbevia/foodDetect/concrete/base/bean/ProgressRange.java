/*
 * Holds the settings of one adjustable range tied to a DeviceEntry: current progress, bounds, step
 * and offset. All of them are mutable except the entry itself.
 */
package com.fenbevia.foodDetect.concrete.base.bean;

public class ProgressRange {
    private int progress;
    private int max;
    private int min;
    private int step;    // Number //步进
    private int offset;    // Number //位移
    private DeviceEntry type;

    /**
     * Maps to progress 0, max 100, min 0 and step 1 through the full constructor. Note that its
     * parameter order puts max before min.
     */
    public ProgressRange(DeviceEntry type) {
        this(type, 0, 100, 0, 1);
    }

    /**
     * Neither constructor sets offset, so it stays 0 until setOffset is called.
     */
    public ProgressRange(DeviceEntry type, int progress, int max, int min, int step) {
        this.type = type;
        this.progress = progress;
        this.max = max;
        this.min = min;
        this.step = step;
    }

    public DeviceEntry getType() {
        return type;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}

package com.fenbevia.foodDetect.concrete.base.request;

import com.fenbevia.foodDetect.concrete.base.bean.DeviceEntry;
import com.fenbevia.foodDetect.concrete.base.bean.FoodInfo;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;

/**
 * Builds a FoodDetailRequest from a DeviceEntry, using the entry's name as the detect id and its
 * device's uuid. It keeps the entry so it can be read back later through getBean.
 */
public class FoodDetailBeanRequest extends FoodDetailRequest {

	private DeviceEntry bean;

	public FoodDetailBeanRequest(DeviceEntry bean, ProgressUpdateListener plProxy, StateListener slProxy, ValueListener<? super FoodInfo> vlProxy) {
		// The entry and its device must be non-null, because both are dereferenced inside the
		// super call before any field is set.
		super(bean.getName(), bean.getDevice().getUuid(), plProxy, slProxy, vlProxy);
		this.bean = bean;
	}

	public DeviceEntry getBean() {
		return bean;
	}
}

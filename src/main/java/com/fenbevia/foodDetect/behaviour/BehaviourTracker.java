package com.fenbevia.foodDetect.behaviour;

import com.tendcloud.tenddata.TCAgent;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.bean.BaseBehaviour;
import com.fenbevia.foodDetect.bean.Behaviour;
import com.fenbevia.foodDetect.net.LogUploadRequest;
import com.fenbevia.foodDetect.util.AppUtils;
import com.fenbevia.foodDetect.util.Logger;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行为统计，每个统计节点都会生成一条日志，
 * 第一部分是公共参数，适合每条json数据都有的字段，
 * 第二部分是相对参数，适合每个节点不同的数据：
 * （比如来源from【可以是点击哪个按钮过来的】，页面code和操作code）
 * @see #trackEvent(String, String, String)
 * 注意！！！因为每条日志都自带公共部分，所以所有行为统计都不能改变公共部分内容
 * （比如用户信息等等），否则统计无效
 *
 *
 */
public class BehaviourTracker {

	private String logFilePath;
	/**
	 * Lazily created in getInstance; not volatile, so the double-checked lock relies on the object
	 * being fully built before publication.
	 */
	private static BehaviourTracker instance;
	private BaseBehaviour baseBehaviour;
	private LogUploadRequest logUploadRequest;

	/**
	 * The log file path is fixed per instance; the uploader is given the same path the writer
	 * appends to.
	 */
	public BehaviourTracker() {
		logFilePath = AppUtils.getLogDir().concat("bh_log");
		logUploadRequest = new LogUploadRequest(logFilePath);
	}

	public static BehaviourTracker getInstance() {
		if (instance == null) {
			synchronized (BehaviourTracker.class) {
				if (instance == null) {
					instance = new BehaviourTracker();
				}
			}
		}

		return instance;
	}

	/**
	 * @param from     当前页点击的按钮
	 * @param pageCode 当前页码
	 * @param opCode   当前按钮对应的操作码
	 *                 每当调用次方法，
	 *                 都将生日一次次事件
	 *                 注：一个按钮页面对应一个操作码
	 */
	public void trackEvent(final String from, final String pageCode, final String opCode) {
		try {
			Logger.log("onEvent : ",String.format(Locale.CHINA,"from: %1$s\npageCode: %2$s\nopCode: %3$s\n",from,pageCode,opCode));

			// Common fields are built once and reused for every event until reset() clears them
			// (each sign-in does), so later changes to them are not picked up until then.
			if (baseBehaviour == null) {
				baseBehaviour = new BaseBehaviour();
			}
			// Each line holds the common part merged with from, page and operation codes.
			JSONObject requestJson = new Behaviour(from, pageCode, opCode).getCompleteJsonObj(baseBehaviour);

			// save the json to corresponding log file .
			BehaviourFileWriter.getInstance().writeText(logFilePath, requestJson.toString().concat("\n"), true);

			// reporte event to  developer platform in talkingdata
			TCAgent.onEvent(AppManager.getContext(),pageCode,opCode);
		} catch (JSONException | RuntimeException e) {
			// JSON and runtime failures are swallowed, so tracking never breaks the calling
			// screen.
			e.printStackTrace();
		}
	}

	/**
	 * reset the entire business tracker to inirial_event situation .
	 */
	public void reset() {
		// The next event rebuilds the common part, picking up the current values.
		baseBehaviour = null;
	}

	public void uploadLog(long dataThreshold) {
		// Upload and truncation both run on the writer's single thread, ordered after earlier
		// writes.
		BehaviourFileWriter.getInstance().runIfFileAtLeast(logFilePath, dataThreshold, logUploadRequest);
	}
}

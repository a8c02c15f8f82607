/*
 * Holds the string key used for the weekly summary.
 */
package com.fenbevia.foodDetect.model;

public interface SummaryKeys {
	String WEEKLY_SUMMARY_KEY = "weeklySummary";
}

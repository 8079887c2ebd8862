/*
 * Final class with an empty body, holding no data or logic.
 */
package com.hk.talmetec;

public final class AnalyticsEvent {}

/*
 * Declares ten logEvent overloads with empty bodies, so calling any of them on this base class
 * does nothing. A subclass overrides only the overloads it reports; every other overload stays
 * silent.
 */
package com.cyberia.gartelin.haokanugc.maidian.firebase;

import android.os.Bundle;

/**
 * Base with empty event reporting methods; subclasses override the ones they support.
 */

public class AbstractFirebase {

    public void logEvent(String StrEvent, String Action) {
    }

    public void logEvent(String StrEvent, String key, String value) {
    }

    public void logEvent(String StrEvent, String key, long value) {
    }

    public void logEvent(String StrEvent, String key, double value) {
    }

    public void logEvent(String StrEvent, long value) {
    }

    public void logEvent(String StrEvent, double value) {
    }

    /**
     * These two overloads take an extra name and type next to the numeric value.
     */
    public void logEvent(String StrEvent, String name, String type, double value) {
    }

    public void logEvent(String StrEvent, String name, String type, long value) {
    }

    public void logEvent(String StrEvent, Bundle bundle) {
    }

    public void logEvent(String StrEvent, boolean value) {
    }
}

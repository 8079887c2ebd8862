/*
 * Carries one Uri, fixed at construction and readable through getUri, with no setter.
 */
package com.gartelin.pictorial.ninetwo.events;

import android.net.Uri;

public class EventChangeAccountBg {
    private Uri uri;

    public EventChangeAccountBg(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}

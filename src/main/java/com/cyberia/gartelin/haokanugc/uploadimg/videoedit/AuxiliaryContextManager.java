/*
 * Holds a single auxiliary NvsStreamingContext created from the main streaming context. The holder
 * class creates the instance, and with it the context, on the first getInstance call.
 * destoryContext releases the context and clears the field, and the next getNvsStreamingContext
 * call creates a fresh one.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.videoedit;

import com.meicam.sdk.NvsStreamingContext;

public class AuxiliaryContextManager {

    public NvsStreamingContext nvsStreamingContext = null;

    private AuxiliaryContextManager() {
        nvsStreamingContext = NvsStreamingContext.getInstance().createAuxiliaryStreamingContext(1001);
    }

    public static AuxiliaryContextManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void destoryContext() {
        if (nvsStreamingContext != null) {
            NvsStreamingContext.getInstance().destoryAuxiliaryStreamingContext(nvsStreamingContext);
            nvsStreamingContext = null;
        }
    }

    public NvsStreamingContext getNvsStreamingContext() {
        // The context is recreated here after destoryContext, so callers never get null back.
        if (nvsStreamingContext == null) {
            nvsStreamingContext = NvsStreamingContext.getInstance().createAuxiliaryStreamingContext(1001);
        }
        return nvsStreamingContext;
    }

    /**
     * JVM class initialisation runs this holder only once, on the first getInstance call.
     */
    public static class SingletonHolder {
        public static final AuxiliaryContextManager INSTANCE = new AuxiliaryContextManager();
    }

}

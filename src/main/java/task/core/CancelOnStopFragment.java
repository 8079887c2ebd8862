/*
 * Keeps weak references to completion callbacks and, when the fragment stops, cancels every
 * callback still reachable and then forgets them all. Callbacks that have already been collected
 * are skipped.
 */
package task.core;

import android.app.Fragment;

import task.CompletionCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public class CancelOnStopFragment extends Fragment
{
    /**
     * Holds WeakReference entries to CompletionCallback objects. The list is also the monitor for
     * onStop, so additions should hold the same lock.
     */
    public final ArrayList listenerRefs = new ArrayList();

    public CancelOnStopFragment()
    {
    }

    @Override
    public final void onStop()
    {
        super.onStop();
        synchronized(listenerRefs)
        {
            ArrayList refs = listenerRefs;
            int size = refs.size();
            for(int i = 0; i < size; i++)
            {
                // Any entry that is not a WeakReference to a CompletionCallback fails this cast.
                CompletionCallback callback = (CompletionCallback)((WeakReference)refs.get(i)).get();
                if(callback != null)
                    callback.cancel();
            }

            // Cleared after the loop, so a callback is cancelled at most once and must be
            // registered again after a stop.
            listenerRefs.clear();
        }
    }

    static 
    {
        new WeakHashMap();
    }
}

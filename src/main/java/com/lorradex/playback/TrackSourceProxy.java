/*
 * Carries each TrackSource call across a generic Function as an opcode map, with an opcode from 1
 * to 8 at key 0 and any argument at key 1. A proxy built with an invoker encodes calls and unboxes
 * replies; one built with a target decodes them in apply and calls the target. MediaItem arguments
 * are never placed in the map directly. The sender wraps them in a MediaItemProxy, and the
 * receiver casts what arrives to Function and wraps it in a new MediaItemProxy before handing it
 * to the target.
 */
package com.lorradex.playback;

import android.util.SparseArray;

import com.lorradex.annotation.VersionCheck;
import com.lorradex.keep.ATSKeep;
import com.huawei.hms.aaid.utils.a_2;

import java.util.function.Function;

@VersionCheck(value ={0,1,1071,18})
@ATSKeep
public class TrackSourceProxy implements TrackSource, Function {
    // Channel the interface methods send their opcode maps to; null when built around a target.
    public volatile Function invoker;
    // Delegate used only by apply; null when built with an invoker.
    public volatile TrackSource target;

    public TrackSourceProxy(TrackSource target) {
        this.target = target;
    }

    public TrackSourceProxy(Function invoker) {
        this.invoker = invoker;
    }

    @Override
    public String getName() {
        SparseArray map = new SparseArray();
        map.put(0, 2);
        return (String) this.invoker.apply(map);
    }

    @Override
    public String getToken() {
        SparseArray map = new SparseArray();
        map.put(0, 5);
        return (String) this.invoker.apply(map);
    }

    @Override
    public void release() {
        SparseArray map = new SparseArray();
        map.put(0, 6);
        // Opcode 6 takes no argument, and the null that case 6 returns is ignored.
        this.invoker.apply(map);
    }

    @Override
    public long getTrackLength(MediaItem mediaItem) {
        SparseArray map = new SparseArray();
        Object sentItem = mediaItem;
        // Null items are sent as null. Any other item is wrapped so case 8 on the receiving side
        // can cast it to Function.
        if (sentItem != null) {
            sentItem = new MediaItemProxy(mediaItem);
        }
        map.put(0, 8);
        map.put(1, sentItem);
        return (Long) this.invoker.apply(map);
    }

    @Override
    public String getHost() {
        SparseArray map = new SparseArray();
        map.put(0, 4);
        return (String) this.invoker.apply(map);
    }

    @Override
    public String getPath() {
        SparseArray map = new SparseArray();
        map.put(0, 3);
        return (String) this.invoker.apply(map);
    }

    // Decodes one request by the opcode at key 0. Cases 1 and 6 act on the target and return null.
    // Cases 2 to 5 return the target's strings. Cases 7 and 8 rebuild the MediaItem from key 1
    // before calling addTrack or getTrackLength. An absent key 0 throws NullPointerException when
    // unboxed.
    @Override
    public Object apply(Object o) {
        SparseArray map = (SparseArray) o;
        Object argument;
        switch ((Integer) map.get(0)) {
            case 1: {
                argument = map.get(1);
                this.target.setName((String) argument);
                break;
            }
            case 2: {
                return this.target.getName();
            }
            case 3: {
                return this.target.getPath();
            }
            case 4: {
                return this.target.getHost();
            }
            case 5: {
                return this.target.getToken();
            }
            case 6: {
                this.target.release();
                break;
            }
            case 7: {
                argument = map.get(1);
                if (argument != null) {
                    // The sender's MediaItemProxy arrives as a Function and is wrapped again so
                    // the target receives a MediaItem; a null item stays null.
                    argument = new MediaItemProxy((Function) argument);
                }
                return this.target.addTrack((MediaItem) argument);
            }
            case 8: {
                argument = map.get(1);
                if (argument != null) {
                    argument = new MediaItemProxy((Function) argument);
                }
                return this.target.getTrackLength((MediaItem) argument);
            }
            default: {
            }
        }
        // Reached by setName, release and any unknown opcode.
        return null;
    }

    @Override
    public void setName(String name) {
        SparseArray map = new SparseArray();
        // Opcode 1 and the name go to the helper; case 1 reads key 1 as a String for setName.
        a_2.o(1, map, 0, 1, name);
        this.invoker.apply(map);
    }

    @Override
    public boolean addTrack(MediaItem mediaItem) {
        SparseArray map = new SparseArray();
        Object sentItem = mediaItem;
        if (sentItem != null) {
            sentItem = new MediaItemProxy(mediaItem);
        }
        map.put(0, 7);
        map.put(1, sentItem);
        // Case 7 autoboxes the target's addTrack result to Boolean; a null reply fails on
        // unboxing.
        return (Boolean) this.invoker.apply(map);
    }
}

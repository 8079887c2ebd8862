/*
 * Sends every PlaybackController operation as a numeric opcode packed into a SparseArray, so a
 * call can travel through a generic Function and be replayed on a real controller. A proxy built
 * with an invoker turns each interface call into a map. The map holds the opcode at key 0 and any
 * argument at key 1; the proxy passes it to the invoker and casts the reply back to the declared
 * return type. A proxy built with a target does the reverse in apply, reading the opcode and
 * calling the matching target method. Each constructor fills only one of the two fields, so an
 * instance acts as either the sending or the receiving side.
 */
package com.lorradex.playback;

import android.util.SparseArray;

import androidx.media3.common.MergedStaticHelpers;

import com.lorradex.annotation.VersionCheck;
import com.lorradex.keep.ATSKeep;
import com.huawei.hms.aaid.utils.a_2;

import java.util.function.Function;

import org.json.JSONObject;

@VersionCheck(value ={0,1,1071,74})
@ATSKeep
public  class PlaybackControllerProxy implements PlaybackController, Function {
    // Delegate that apply dispatches to; the invoker constructor leaves it null. Being volatile, a
    // reassignment from another thread is seen by the next call.
    public  volatile  PlaybackController target;
    // Channel every interface method hands its opcode map to. It must understand the same opcode
    // numbers and argument types that apply decodes.
    public  volatile  Function invoker;

    // Builds the sending side; target stays null.
    public PlaybackControllerProxy(Function invoker) {
        this.invoker = invoker;
    }
    // Builds the receiving side; invoker stays null, so only apply can be used on this instance.
    public PlaybackControllerProxy(PlaybackController target){
        this.target = target;
    }

    @Override
    public int[] getTracks() {
        // Opcode 19 carries no argument. The reply is cast straight to int[], so a null reply
        // comes back as null rather than failing on unboxing as the primitive getters would.
        SparseArray map = new SparseArray();
        map.put(0,19);
        return (int[]) invoker.apply(map);
    }

    @Override
    public float getVolumeFloat() {
        SparseArray map = new SparseArray();
        map.put(0,15);
        // The reply must be a Float; case 15 in apply supplies one by autoboxing getVolumeFloat. A
        // null reply throws NullPointerException when unboxed.
        return (Float) invoker.apply(map);
    }

    @Override
    public int getErrorCode() {
        SparseArray map = new SparseArray();
        map.put(0,37);
        return (Integer) invoker.apply(map);
    }

    @Override
    public void setAlbum(String key) {
        SparseArray map = new SparseArray();
        // Opcode 25, the map, key 0, key 1 and the key string go to a helper instead of two put
        // calls; apply case 25 reads key 1 as a String for setAlbum.
        a_2.o(25, map, 0, 1, key);
        invoker.apply(map);
    }

    @Override
    public int getState() {
        SparseArray map = new SparseArray();
        // Opcode 1 is the state getter; the state setter uses opcode 2.
        map.put(0,1);
        return (Integer) invoker.apply(map);
    }

    @Override
    public void setPosition(long position) {
        SparseArray map = new SparseArray();
        map.put(0,10);
        // position autoboxes to Long, which case 10 casts back. An Integer at key 1 would make
        // that cast throw ClassCastException.
        map.put(1,position);
        invoker.apply(map);
    }

    @Override
    public void setTitle(String title) {
        SparseArray map = new SparseArray();
        a_2.o(18, map, 0, 1, title);
        invoker.apply(map);
    }

    // Decodes one request map. Key 0 must hold a boxed Integer opcode, and for setters key 1 must
    // hold the argument boxed to the exact type its case casts to: Integer, Long, Double, Float or
    // String. Getter cases return the target's result, boxed where primitive. Setter cases break
    // and reach the final return null.
    @Override
    public Object apply(Object o) {

        SparseArray map = (SparseArray) o;
        // If key 0 is absent, map.get returns null and unboxing it for the switch throws
        // NullPointerException.
        switch ((Integer) map.get(0)){
            case 1:
                return target.getState();
            case 2:
                target.setState((Integer) map.get(1));
                break;
            case 3:
                return target.getVolume();

            case 4:
                target.setVolume((Integer) map.get(1));
                break;
            case 5:
                return  target.getRepeatMode();
            case 6:
                target.setRepeatMode((Integer) map.get(1));
                break;

            case 7:
                return  target.getIndex();
            case 8:
                target.setIndex((Integer) map.get(1));
                break;
            case 9:
                return  target.getDuration();
            case 10:
                // Opcode 10 sets the position, while opcode 9 above reads the duration. There is
                // no position getter and no duration setter in this mapping.
                target.setPosition((Long) map.get(1));
                break;

            case 11:
                return  target.getSpeed();
            case 12:
                target.setSpeed((Double) map.get(1));
                break;

            case 13:
                return  target.getPitch();
            case 14:
                target.setPitch((Double) map.get(1));
                break;

            case 15:
                return  target.getVolumeFloat();
            case 16:
                // The only float setter: setGain receives the Float the sender boxed under opcode
                // 16.
                target.setGain((Float) map.get(1));
                break;

            case 17:
                return  target.getTitle();
            case 18:
                target.setTitle((String) map.get(1));
                break;

            case 19:
                // The array reference is returned unboxed, which is why the sending side casts to
                // int[].
                return target.getTracks();
            case 20:
                return  target.getUrl();
            case 21:
                target.setUrl((String) map.get(1));
                break;

            case 22:
                return  target.getArtist();
            case 23:
                target.setArtist((String) map.get(1));
                break;

            case 24:
                return  target.getAlbum();
            case 25:
                target.setAlbum((String) map.get(1));
                break;

            case 26:
                return  target.getLabel();
            case 27:
                target.setLabel((String) map.get(1));
                break;

            case 28:
                return  target.getKey();
            case 29:
                target.setKey((String) map.get(1));
                break;

            case 30:
                return  target.getCount();
            case 31:
                target.setCount((Integer) map.get(1));
                break;

            case 32:
                return  target.getBufferSize();
            case 33:
                target.setBufferSize((Integer) map.get(1));
                break;

            case 34:
                return  target.getRetryCount();
            case 35:
                target.setRetryCount((Integer) map.get(1));
                break;

            // Opcodes 36, 41 and 42 have no matching setter case, so config, enabled and ready can
            // only be read through this channel.
            case 36:
                return  target.getConfig();

            case 37:
                return  target.getErrorCode();
            case 38:
                target.setErrorCode((Integer) map.get(1));
                break;

            case 39:
                return  target.getFlags();
            case 40:
                target.setFlags((Integer) map.get(1));
                break;

            case 41:
                return  target.isEnabled();

            case 42:
                return  target.isReady();

            // Mode reverses the pairing used for state, with 43 as the setter and 44 as the
            // getter.
            case 43:
                target.setMode((Integer) map.get(1));
                break;
            case 44:
                return  target.getMode();
                // Unknown opcodes fall out of the switch and, like every setter case, produce
                // null.
                default:

        }
        return null;

    }

    @Override
    public void setCount(int count) {
        SparseArray map = new SparseArray();
        // Opcode 31, the map, key 0, the count and key 1 go to the shared helper; case 31 casts
        // key 1 back to Integer for setCount.
        MergedStaticHelpers.putCodeAndValue(31, map, 0, count, 1);
        invoker.apply(map);
    }

    @Override
    public void setErrorCode(int errorCode) {
        SparseArray map = new SparseArray();
        // Sent under opcode 38; case 38 casts key 1 to Integer for setErrorCode, and getErrorCode
        // reads it back through 37.
        MergedStaticHelpers.putCodeAndValue(38, map, 0, errorCode, 1);
        invoker.apply(map);
    }



    @Override
    public int getFlags() {
        SparseArray map = new SparseArray();
        map.put(0,39);
        return (Integer) invoker.apply(map);
    }

    @Override
    public String getKey() {
        SparseArray map = new SparseArray();
        map.put(0,28);
        return (String) invoker.apply(map);
    }

    @Override
    public void setIndex(int index) {
        SparseArray map = new SparseArray();
        // Opcode 8 reaches setIndex, paired with getIndex's opcode 7.
        MergedStaticHelpers.putCodeAndValue(8, map, 0, index, 1);
        invoker.apply(map);
    }

    @Override
    public void setBufferSize(int bufferSize) {
        SparseArray map = new SparseArray();
        MergedStaticHelpers.putCodeAndValue(33, map, 0, bufferSize, 1);
        invoker.apply(map);
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        SparseArray map = new SparseArray();
        MergedStaticHelpers.putCodeAndValue(6, map, 0, repeatMode, 1);
        invoker.apply(map);
    }

    @Override
    public int getIndex() {
        SparseArray map = new SparseArray();
        map.put(0,7);
        return (Integer) invoker.apply(map);
    }

    @Override
    public void setPitch(double pitch) {
        SparseArray map = new SparseArray();
        map.put(0,14);
        // pitch autoboxes to Double to match the cast in case 14; setSpeed below does the same
        // with opcode 12.
        map.put(1,pitch);
        invoker.apply(map);
    }

    @Override
    public void setSpeed(double speed) {
        SparseArray map = new SparseArray();
        map.put(0,12);
        map.put(1,speed);
        invoker.apply(map);
    }

    @Override
    public void setFlags(int flags) {
        SparseArray map = new SparseArray();
        MergedStaticHelpers.putCodeAndValue(40, map, 0, flags, 1);
        invoker.apply(map);
    }

    @Override
    public void setRetryCount(int retryCount) {
        SparseArray map = new SparseArray();
        MergedStaticHelpers.putCodeAndValue(35, map, 0, retryCount, 1);
        invoker.apply(map);
    }

    @Override
    public void setVolume(int volume) {
        SparseArray map = new SparseArray();
        MergedStaticHelpers.putCodeAndValue(4, map, 0, volume, 1);
        invoker.apply(map);
    }

    @Override
    public void setGain(float gain) {
        SparseArray map = new SparseArray();
        map.put(0,16);
        // gain boxes as Float, matching the cast in case 16.
        map.put(1,gain);
        invoker.apply(map);
    }

    @Override
    public void setState(int state) {
        SparseArray map = new SparseArray();
        // Opcode 2 pairs with getState's opcode 1.
        MergedStaticHelpers.putCodeAndValue(2, map, 0, state, 1);
        invoker.apply(map);
    }

    @Override
    public double getSpeed() {
        SparseArray map = new SparseArray();
        map.put(0,11);
        return (Double) invoker.apply(map);
    }

    @Override
    public long getDuration() {
        SparseArray map = new SparseArray();
        // Opcode 9 returns the duration as a Long from case 9. A null reply fails on unboxing.
        map.put(0,9);
        return (Long) invoker.apply(map);
    }

    @Override
    public String getLabel() {
        SparseArray map = new SparseArray();
        map.put(0,26);
        return (String) invoker.apply(map);
    }

    @Override
    public double getPitch() {
        SparseArray map = new SparseArray();
        map.put(0,13);
        return (Double) invoker.apply(map);
    }

    @Override
    public boolean isReady() {
        SparseArray map = new SparseArray();
        // The reply must be a Boolean; case 42 autoboxes isReady.
        map.put(0,42);
        return (Boolean) invoker.apply(map);
    }

    @Override
    public int getBufferSize() {
        SparseArray map = new SparseArray();
        map.put(0,32);
        return (Integer) invoker.apply(map);
    }

    @Override
    public boolean isEnabled() {
        SparseArray map = new SparseArray();
        map.put(0,41);
        return (Boolean) invoker.apply(map);
    }

    @Override
    public JSONObject getConfig() {
        SparseArray map = new SparseArray();
        // Opcode 36 returns the JSONObject reference that apply received from the target.
        map.put(0,36);
        return (JSONObject) invoker.apply(map);
    }

    @Override
    public int getMode() {
        SparseArray map = new SparseArray();
        map.put(0,44);
        return (Integer) invoker.apply(map);
    }

    @Override
    public String getUrl() {
        SparseArray map = new SparseArray();
        map.put(0,20);
        return (String) invoker.apply(map);
    }

    @Override
    public String getArtist() {
        SparseArray map = new SparseArray();
        map.put(0,22);
        return (String) invoker.apply(map);
    }

    @Override
    public String getTitle() {
        SparseArray map = new SparseArray();
        map.put(0,17);
        return (String) invoker.apply(map);
    }

    @Override
    public int getCount() {
        SparseArray map = new SparseArray();
        map.put(0,30);
        return (Integer) invoker.apply(map);
    }

    @Override
    public int getVolume() {
        SparseArray map = new SparseArray();
        map.put(0,3);
        return (Integer) invoker.apply(map);
    }

    @Override
    public int getRetryCount() {
        SparseArray map = new SparseArray();
        map.put(0,34);
        return (Integer) invoker.apply(map);
    }

    @Override
    public void setUrl(String title) {
        SparseArray map = new SparseArray();
        // The parameter is named title but travels under opcode 21, which case 21 passes to
        // setUrl.
        a_2.o(21, map, 0, 1, title);
        invoker.apply(map);
    }

    @Override
    public void setArtist(String label) {
        SparseArray map = new SparseArray();
        // The label parameter is sent under opcode 23, so case 23 applies it with setArtist.
        a_2.o(23, map, 0, 1, label);
        invoker.apply(map);
    }

    @Override
    public void setLabel(String title) {
        SparseArray map = new SparseArray();
        // Opcode 27 routes this string to setLabel in apply.
        a_2.o(27, map, 0, 1, title);
        invoker.apply(map);
    }

    @Override
    public void setKey(String title) {
        SparseArray map = new SparseArray();
        // Opcode 29 routes this string to setKey in apply.
        a_2.o(29, map, 0, 1, title);
        invoker.apply(map);
    }

    @Override
    public void setMode(int cmd) {
        SparseArray map = new SparseArray();
        // cmd goes under opcode 43, the mode setter; getMode sends 44.
        MergedStaticHelpers.putCodeAndValue(43, map, 0, cmd, 1);
        invoker.apply(map);
    }

    @Override
    public String getAlbum() {
        SparseArray map = new SparseArray();
        map.put(0,24);
        return (String) invoker.apply(map);
    }

    @Override
    public int getRepeatMode() {
        // Opcode 5 reads the repeat mode, and setRepeatMode writes it under opcode 6.
        SparseArray map = new SparseArray();
        map.put(0,5);
        return (Integer) invoker.apply(map);
    }

}

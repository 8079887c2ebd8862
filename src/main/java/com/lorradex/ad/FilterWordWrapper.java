/*
 * Bridges filter words in both directions over SparseArray messages. Built from a handler, it is
 * an outgoing proxy: each l_2 method packs an operation code under -99999987 and a result class
 * under -99999985, calls the handler and casts the reply. Built from an l_2, it serves incoming
 * messages: apply hands them to dispatch, which reads the code and calls the matching method on
 * the wrapped word. Options crossing either way are wrapped in new FilterWordWrapper instances, so
 * each side can call back into the other.
 */
package com.lorradex.ad;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.l_2;

import com.lorradex.annotation.VersionCheck;
import com.lorradex.bridge.AdInfoDefaults;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

@VersionCheck({0, 1, 8, 74})
public final class FilterWordWrapper implements l_2, Function {

    public final Function<SparseArray<Object>, Object> handler;
    // Only the l_2 constructor sets this. Proxies built from a handler leave it null, so their
    // dispatch answers null to every message.
    public l_2 wrapped;

    public FilterWordWrapper(l_2 wrapped) {
        this.wrapped = wrapped;
        // The l_2 methods of this instance send to the shared default handler, while incoming
        // calls reach wrapped through apply.
        this.handler = AdInfoDefaults.defaultDispatcher;
    }

    public FilterWordWrapper(Function<SparseArray<Object>, Object> handler) {
        this.handler = handler == null ? AdInfoDefaults.defaultDispatcher : handler;
    }

    @Override
    public void addOption(l_2 filterWord) {
        SparseArray<Object> value = new SparseArray<>(2);
        //call addOption(l_2)
        value.put(-99999987, 241101);
        value.put(-99999985, Void.class);
        // The argument is wrapped with the l_2 constructor, so the receiver can drive it by
        // calling apply with a message.
        value.put(0, new FilterWordWrapper(filterWord));
        handler.apply(value);
    }

    @Override
    public Object apply(Object t) {
        // An argument that is not a SparseArray throws ClassCastException here.
        return dispatch((SparseArray<Object>) t);
    }

    @Override
    public String getId() {
        SparseArray<Object> value = new SparseArray<>(1);
        //call getId
        value.put(-99999987, 241103);
        value.put(-99999985, String.class);
        Object res = handler.apply(value);
        return (String) res;
    }

    @Override
    public boolean getIsSelected() {
        SparseArray<Object> value = new SparseArray<>(1);
        //call getIsSelected
        value.put(-99999987, 241105);
        value.put(-99999985, boolean.class);
        Object res = handler.apply(value);
        // The reply must be a Boolean, since a null reply throws NullPointerException on unboxing.
        // hasSecondOptions and isValid share this rule.
        return (boolean) res;
    }

    @Override
    public String getName() {
        SparseArray<Object> value = new SparseArray<>(1);
        //call getName
        value.put(-99999987, 241104);
        value.put(-99999985, String.class);
        Object res = handler.apply(value);
        return (String) res;
    }

    @Override
    public List<l_2> getOptions() {
        SparseArray<Object> value = new SparseArray<>(1);
        //call getOptions
        value.put(-99999987, 241108);
        value.put(-99999985, List.class);
        Object res = handler.apply(value);
        // A null reply becomes an empty list. Each element goes through Dispatchers.from, so the
        // options come back as handler-backed proxies.
        List<Object> objectValue = (List<Object>) res;
        if (objectValue == null) objectValue = new ArrayList(0);
        ArrayList<l_2> result = new ArrayList<>();
        if (!objectValue.isEmpty()) {
            for (Object o : objectValue) result.add(new FilterWordWrapper(Dispatchers.from(o)));
        }
        return result;
    }

    @Override
    public boolean hasSecondOptions() {
        SparseArray<Object> value = new SparseArray<>(1);
        //call hasSecondOptions
        value.put(-99999987, 241106);
        value.put(-99999985, boolean.class);
        Object res = handler.apply(value);
        return (boolean) res;
    }

    @Override
    public boolean isValid() {
        SparseArray<Object> value = new SparseArray<>(1);
        //call isValid
        value.put(-99999987, 241107);
        value.put(-99999985, boolean.class);
        Object res = handler.apply(value);
        return (boolean) res;
    }

    @Override
    public void setIsSelected(boolean selected) {
        SparseArray<Object> value = new SparseArray<>(2);
        //call setIsSelected(boolean)
        value.put(-99999987, 241102);
        value.put(-99999985, Void.class);
        value.put(0, selected);
        handler.apply(value);
    }

    public Object dispatch(SparseArray<Object> input) {
        if (wrapped == null) return null;
        ValueSet value = AdInfoDefaults.wrap(input).build();
        // Example: a message holding 241103 under -99999987 returns wrapped.getId(). Codes 241101
        // and 241102 make their call and then fall through to return null, as does any unknown
        // code.
        int code = value.intValue(-99999987);
        switch (code) {
            case 241101: {
                Object option = value.objectValue(0, Object.class);
                FilterWordWrapper word = new FilterWordWrapper(Dispatchers.from(option));
                wrapped.addOption(word);
                break;
            }
            case 241102: {
                boolean selected = value.booleanValue(0);
                wrapped.setIsSelected(selected);
                break;
            }
            case 241103: {
                return wrapped.getId();
            }
            case 241104: {
                return wrapped.getName();
            }
            case 241105: {
                return wrapped.getIsSelected();
            }
            case 241106: {
                return wrapped.hasSecondOptions();
            }
            case 241107: {
                return wrapped.isValid();
            }
            case 241108: {
                List<l_2> res = wrapped.getOptions();
                if (res == null) return null;
                List<Object> out = new ArrayList<>(res.size());
                // Each option is wrapped with the l_2 constructor, so the caller can reach it
                // through apply. A null option list stays null here, where the proxy-side
                // getOptions turns null into an empty list.
                for (l_2 o : res) out.add(new FilterWordWrapper(o));
                return out;
            }
        }// end switch
        return null;
    }
}

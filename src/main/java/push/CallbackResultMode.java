package push;

import com.heytap.msp.push.mode.BaseMode;

/**
 * A command result from the Heytap push service (type 4105): which command it answers, its result
 * code, its content and two extra values (package names for registration results).
 */
public class CallbackResultMode extends BaseMode {
    public static final int TYPE = 4105;

    public int commandId;
    public int resultCode;
    public String content;
    public String extra1;
    public String extra2;

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public String toString() {
        return "CallbackResultMode{commandId=" + commandId + ", resultCode=" + resultCode + ", content=" + content + "}";
    }
}

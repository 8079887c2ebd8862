// Stand-in for the Heytap (OPPO) push SDK's message base class (com.heytap.msp.push.mode): each kind
// of message the push service hands the app names its type (4103 data message, 4105 command result).
package com.heytap.msp.push.mode;

public abstract class BaseMode {
    public abstract int getType();
}

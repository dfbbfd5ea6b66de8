/*
 * Wraps SAGUMRecordingUtil.findTargetType and adds a second warning naming the target when
 * discovery returns null; the result is passed through unchanged.
 */
package com.hcl.onetestapi.wm.um.recording;

import com.hcl.onetestapi.wm.um.SAGUMTransport;
import com.hcl.onetestapi.wm.um.utils.SAGUMLogger;

import java.util.logging.Level;

public final class SAGUMTargetDiscoveryUtil {

    public static String findTargetType(SAGUMTransport sagumTransport, String fromType, String name) {
        String res = SAGUMRecordingUtil.findTargetType( sagumTransport,fromType,name);
        if ( res == null ){
            SAGUMLogger.getLogger().log(Level.WARNING, "The target has not been discovered " + name); 
        }
        return res;
    }
}

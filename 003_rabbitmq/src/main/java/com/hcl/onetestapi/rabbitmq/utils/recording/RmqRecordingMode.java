/*
 * Lists the recording modes; PROXY is the only constant, displayed through a localized message
 * string and returned as the users' default.
 */
package com.hcl.onetestapi.rabbitmq.utils.recording;

import com.hcl.onetestapi.rabbitmq.nls.GHMessages;

import java.util.EnumSet;

public enum RmqRecordingMode {
    PROXY {
        @Override
        public String toString() { return GHMessages.RmqRecording_ProxyMode; }
    };

    public static RmqRecordingMode getUsersDefault(){
        return RmqRecordingMode.PROXY ;
    }
    
    public static RmqRecordingMode[] toArray(){
        // Returns every constant in declaration order, since EnumSet iterates by ordinal, so the
        // result matches values().
        return EnumSet.allOf(RmqRecordingMode.class).toArray( new RmqRecordingMode[ RmqRecordingMode.values().length ] );        
    }

}

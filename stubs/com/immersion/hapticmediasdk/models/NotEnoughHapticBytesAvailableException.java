// Stand-in for the Immersion haptics SDK's com.immersion.hapticmediasdk.models.NotEnoughHapticBytesAvailableException.
package com.immersion.hapticmediasdk.models;

public class NotEnoughHapticBytesAvailableException extends Exception {
    public NotEnoughHapticBytesAvailableException(String message) {
        super(message);
    }
}

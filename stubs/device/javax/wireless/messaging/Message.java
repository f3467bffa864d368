/*
 * Stand-in for the WMA (JSR-120) API, which no registry serves: the members the
 * client calls, so that it builds and runs in MicroEmulator. The SMS service is a device.
 */
package javax.wireless.messaging;

public interface Message {
    void setAddress(String address);

    String getAddress();
}

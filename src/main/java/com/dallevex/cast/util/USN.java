package com.dallevex.cast.util;

public class USN {
    public static final String ROOTDEVICE = "upnp:rootdevice";

    /**
     * Returns true if the USN indicates that the device is a UPnP 1.0 root device. The UDN in a
     * UPnP 1.0 root device USN has the following form: uuid:device-UUID::upnp:rootdevice
     *
     * @param usn
     *            the USN of the device
     * @return true if the USN indicates that the device is a UPnP 1.0 root device
     */
    public static final boolean isRootDevice(String usn) {
        if (usn == null) {
            return false;
        }
        // A suffix match only, so any USN ending in upnp:rootdevice counts.
        return usn.endsWith(ROOTDEVICE);
    }


    /**
     * Returns the UDN that is embedded in the specified USN string.The USN string has the following
     * form: uuid:device-UUID::urn:schemas-upnp-org:device:deviceType:v
     *
     * @param usn
     *            the USN string
     * @return the extracted UDN
     */
    public static final String getUDN(String usn) {
        if (usn == null) {
            return "";
        }
        // Example: "uuid:abc::upnp:rootdevice" gives "uuid:abc".
        int divider = usn.indexOf("::"); //$NON-NLS-1$
        if (divider < 0) {
            // Without "::" the whole string, trimmed, is taken as the UDN.
            return usn.trim();
        }
        return new String(usn.getBytes(), 0, divider).trim();
    }
}

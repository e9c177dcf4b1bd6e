/* Stand-in for the Hikvision VMS SDK's camera record (a type only; see VMSNetSDK). */
package com.hikvision.vmsnetsdk;

public class CameraInfo {
}

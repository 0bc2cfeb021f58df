/*
 * Stand-in for Baidu's face SDK (com.baidu.idl.face.platform), a camera device that can't be had here:
 * how a capture ended.
 */
package com.baidu.idl.face.platform;

public enum FaceStatusEnum {
    OK, Error_LicenseRefused
}

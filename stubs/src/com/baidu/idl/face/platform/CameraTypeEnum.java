/*
 * Stand-in for Baidu's face SDK (com.baidu.idl.face.platform), a camera device that can't be had here:
 * the cameras that a capture may use.
 */
package com.baidu.idl.face.platform;

public enum CameraTypeEnum {
    FRONT, BACK, OPTION, OPTIONBACK
}

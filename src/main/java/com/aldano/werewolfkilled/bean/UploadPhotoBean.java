/*
 * Photo upload response that adds no fields of its own to BaseResultInfo.
 */
package com.aldano.werewolfkilled.bean;

public class UploadPhotoBean extends BaseResultInfo {
}

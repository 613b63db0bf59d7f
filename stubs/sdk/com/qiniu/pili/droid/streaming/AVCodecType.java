// Stand-in for the QiNiu streaming SDK (com.qiniu.pili.droid.streaming.AVCodecType).
package com.qiniu.pili.droid.streaming;

public enum AVCodecType {
    SW_VIDEO_WITH_SW_AUDIO_CODEC, HW_VIDEO_YUV_AS_INPUT_WITH_HW_AUDIO_CODEC
}

package com.aldano.werewolfkilled.bean;

/**
 * 金钻兑换的返回
 */
public class ResultBean extends BaseResultInfo {
}

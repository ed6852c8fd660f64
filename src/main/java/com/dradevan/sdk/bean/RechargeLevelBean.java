package com.dradevan.sdk.bean;

import java.io.Serializable;

/**
 * One recharge level entry; isSelect marks the currently chosen level.
 */
public class RechargeLevelBean implements Serializable {

	public int isSelect;
	public int level;
}

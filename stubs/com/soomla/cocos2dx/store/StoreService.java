/*
 * Stand-in for Soomla's store (billing) service (not rebuilt here): nothing is ever bought.
 */
package com.soomla.cocos2dx.store;

public class StoreService {
	private static final StoreService INSTANCE = new StoreService();

	public static StoreService getInstance() {
		return INSTANCE;
	}
}

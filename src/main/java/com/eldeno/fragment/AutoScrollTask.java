/*
 * Moves the owner's banner index forward by one, wrapping to 0 after the last banner, and posts an
 * empty message to its inner handler while holding the view pager's lock.
 */
package com.eldeno.fragment;

class AutoScrollTask implements Runnable {
	final CarWashDetailFragment owner;
   
    AutoScrollTask(CarWashDetailFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
    public void run() {
        synchronized (owner.viewPager) {
        	// With 3 banners, index 2 becomes 0; an empty bannerList makes the modulo throw
        	// ArithmeticException.
        	owner.pageCount = (owner.pageCount + 1) % owner.bannerList.size();
            owner.innerHandler.obtainMessage().sendToTarget();
        }
    }
}

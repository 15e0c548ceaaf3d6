/*
 * Advances the index fragment's banner position by one, wrapping to zero, and asks the fragment's
 * update handler to act on the new position.
 */
package com.eldeno.fragment;

class BannerAutoScroll implements Runnable {
    final IndexFragment fragment;

    BannerAutoScroll(final IndexFragment fragment) {
        this.fragment = fragment;

    }

    public void run() {
        synchronized (fragment.viewPager) {
            // Example: with 3 images and refreshCount 2, (1 + 2) % 3 gives 0, so the banner wraps
            // to the first image.
            fragment.refreshCount = ((1 + fragment.refreshCount) % fragment.imageViews
                    .size());
            fragment.updateHandler.obtainMessage().sendToTarget();
            return;
        }
    }
}

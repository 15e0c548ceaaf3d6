package com.eldeno.backkey;

import com.eldeno.fragment.LifecycleBaseFragment;

/**
 * fragment加载完成
 *
 */
public interface FragmentCallback {
    /**
     * fragment加载完成事件
     * @param fragment
     */
    public void onFragmentReady(LifecycleBaseFragment fragment);
}

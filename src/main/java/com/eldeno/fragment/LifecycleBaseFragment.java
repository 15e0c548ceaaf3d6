/*
 * Base for the app's fragments. It logs each lifecycle step under the subclass's tag and requires
 * the host activity to implement FragmentCallback, which it notifies on every start. It saves view
 * state through the onSaveViewState hook into the fragment's own arguments, both when the view is
 * destroyed and when instance state is saved. When the activity is created, it restores that state
 * through onRestoreViewState if found, or else calls loadData.
 */
package com.eldeno.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldeno.backkey.FragmentCallback;
import com.eldeno.backkey.LogUtils;

public abstract class LifecycleBaseFragment extends Fragment{

	//宿主Activity的回调，必须由宿主Activity实现
	protected FragmentCallback   backHandler;
    
	//子类的实现
	public abstract String getLogTag();

	
	//加载数据，子类实现该方法
	protected void loadData(){
		
	}
	
	
	//视图状态
	Bundle    viewState;
	
	
	//恢复视图中控件的状态
	protected void onRestoreViewState(Bundle savedViewState){
		
	}
	
	
	//保存视图中控件的状态
	protected void onSaveViewState(Bundle outState){
		
	}
	
	
	/**
	 * Gives the subclass a fresh Bundle to fill through onSaveViewState.
	 */
	private Bundle buildViewState() {
	       Bundle outState = new Bundle();
	       onSaveViewState(outState);
	       return outState;
	   }
	    
	    
	private void restoreViewState(){
		if(viewState!=null){
		    onRestoreViewState(viewState);
		}
	}
	
	/**
	 * 保存视图状态
	 */
	private void saveViewStateToArguments() {
		// After onDestroyView, getView() is null, so a later onSaveInstanceState stores the state
		// built while the view still existed.
		if(getView()!=null)
		   viewState = buildViewState();
	    
       if (viewState != null) {
           Bundle arguments = getArguments();
           // A fragment created without arguments has nowhere to keep the state, so nothing is
           // persisted.
           if (arguments != null) {
        	   arguments.putBundle("internalSavedViewState", viewState);
           }
       }
	}
	
	
	/**
	 * Returns true only when a saved bundle was found and handed to onRestoreViewState.
	 */
	private boolean restoreStateFromArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {

            viewState = arguments.getBundle("internalSavedViewState");
            if (viewState != null) {
                restoreViewState();
           
                return true;
            }
        }
        return false;
    }
    
	/*
	 * ****************************Fragment状态处理*********************************************
	 */

	@Override
	public void onSaveInstanceState(Bundle outState){
		 super.onSaveInstanceState(outState);
		 saveViewStateToArguments();
	}
	
	
	//没有可恢复的视图状态时加载数据
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Saved state takes the place of a fresh load, so a fragment coming back from the back
		// stack does not call loadData again.
		if(!restoreStateFromArguments()){
		   loadData();
		}
	}
	
	public abstract boolean onBackPressed();

	
	// 当Fragment依附于Activity的时调用onAttach(Activity activity)
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LogUtils.info(getLogTag(), "onAttach");
	}
	

	// 系统创建Fragment时会调用onCreate方法
	@Override
	public void onCreate(Bundle savedInstanceState) {
		beforeCreate(this);
		super.onCreate(savedInstanceState);
		LogUtils.info(getLogTag(), "onCreate");
		// 初始化handler
		if (getActivity() instanceof FragmentCallback) {
			backHandler = (FragmentCallback) getActivity();
		} else {
			throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
		}
	}

	
	// 必须在这个回调方法中返回Fragment界面
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.info(getLogTag(), "onCreateView");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	
	// 销毁Fragment时会调用
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.info(getLogTag(), "onDestroy");
	}
	

	// 销毁Fragment的UI时会调用
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Saving here keeps the view state across a back-stack round trip, where the fragment
		// instance survives but its view is rebuilt.
		saveViewStateToArguments();
	}
	

	// 当Fragment和Activity分离的时候调用onDetach()
	@Override
	public void onDetach() {
		super.onDetach();
		LogUtils.info(getLogTag(), "onDetach");
	}

	
	//Fragment不可见时调用此方法
	@Override
	public void onPause() {
		super.onPause();
		LogUtils.info(getLogTag(), "onPause");
	}

	
	//Fragment可见时调用
	@Override
	public void onResume() {
		super.onResume();
		LogUtils.info(getLogTag(), "onResume");
	}
	
	
	//Fragment在它的Activity的onStart时调用
	@Override
	public void onStart() {
		super.onStart();
		LogUtils.info(getLogTag(), "onStart");
		// Tells the host that this fragment has started, on each onStart.
		backHandler.onFragmentReady(this);
	}

		
	//在Activity执行onStop()时执行
	@Override
	public void onStop() {
		super.onStop();
		LogUtils.info(getLogTag(), "onStop");
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		LogUtils.info(getLogTag(), "onViewCreated");
		// Gives the root view a NoTouchListener before the superclass handles the new view.
		view.setOnTouchListener(new NoTouchListener(this));
		super.onViewCreated(view, savedInstanceState);
	}

	
	
	private void beforeCreate(LifecycleBaseFragment fragment) {
    }
}

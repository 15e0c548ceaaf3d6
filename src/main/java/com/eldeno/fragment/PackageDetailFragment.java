/*
 * Shows the stored user's package details. Each resume shows a loading dialog and starts
 * PackageDetailLoadThread, which fetches the package through the shared api and posts to handler.
 * This fragment is that handler's callback, so handleMessage runs on the thread that created the
 * fragment. It closes the dialog, then either fills the text views from the result object or
 * toasts the server's msg. The back button pops the back stack through the entry named
 * maccountfragment.
 */
package com.eldeno.fragment;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldeno.api.ApiClient;
import com.eldeno.application.AppContext;
import com.eldeno.the_car.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageDetailFragment extends LifecycleBaseFragment implements Handler.Callback, View.OnClickListener {
    FragmentManager fragmentManager;
    /**
     * Shared with the load thread, which calls it off the UI thread.
     */
    ApiClient api = new ApiClient();
    String username;
    /**
     * Handler(Callback) binds to the looper of the thread that constructs this fragment, and sends
     * messages to this fragment's handleMessage.
     */
    Handler handler = new Handler(this);
    AppContext appContext;
    Dialog loadingDialog;
    ImageView backButton;// 返回键
    TextView nameView;//套餐名
    TextView levelView;// 套餐等级
    TextView carTypeView;//车的类型
    TextView oldPriceView;// 原价
    TextView priceAreaView;//套餐金额
    TextView contentView;//套餐内容

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                JSONObject rtnJsonObject = (JSONObject) msg.obj;
               dismissLoadingDialog();
                // getActivity() is checked because the reply can arrive after the fragment is
                // detached; in that case the views are left untouched.
                if (rtnJsonObject != null && getActivity() != null) {
                    try {
                        if (rtnJsonObject.getInt("code") == 200) {
                            // Any missing field throws. The fields set before the failure keep
                            // their new text, and the rest keep their old text.
                            JSONObject resultObject = rtnJsonObject.getJSONObject("result");
                            nameView.setText(resultObject.getString("type_name"));
                            levelView.setText(resultObject.getString("level_name"));
                            carTypeView.setText(resultObject.getString("car_type"));
                            priceAreaView.setText(resultObject.getString("price_area"));
                            oldPriceView.setText(resultObject.getString("old_price"));
                            // Each semicolon becomes a period plus a line break. For example,
                            // "wash;wax" shows as "wash." and then "wax" on the next line.
                            contentView.setText(resultObject.getString("content").replace(";", ".\n"));
                        } else {
                            // For a non-200 code, the server's msg is shown; a missing msg throws
                            // and is only logged.
                            Toast.makeText(getActivity(), rtnJsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
            }
        }
        return false;
    }

    /**
     * Builds and shows the dialog only while the field is null, so only the first resume shows it.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(getActivity(), R.style.progress_dialog);
            loadingDialog.setContentView(R.layout.dialog_tishi);
            loadingDialog.setCancelable(true);
            loadingDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            TextView msg = (TextView) loadingDialog.findViewById(R.id.id_tv_loadingmsg);
            msg.setText("数据加载中,请稍后...");
            loadingDialog.show();
        }
    }
   private void dismissLoadingDialog(){
       if(loadingDialog!=null){
           loadingDialog.dismiss();
       }
   }
    public void loadPackageDetail() {
        new PackageDetailLoadThread(this).start();
    }

    @Override
    public String getLogTag() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tao_but:// 返回键
                fragmentManager = getFragmentManager();
				// The inclusive pop removes the maccountfragment entry along with every entry
				// above it.
				fragmentManager.popBackStack("maccountfragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.my_tao_can, container, false);
        backButton = (ImageView) view.findViewById(R.id.tao_but);// 返回键
        nameView = (TextView) view.findViewById(R.id.tao_nam);// 名字
        levelView = (TextView) view.findViewById(R.id.tao_nam_dji);// 套餐等级
        carTypeView = (TextView) view.findViewById(R.id.tao_z);// 服务车型
        oldPriceView= (TextView) view.findViewById(R.id.toa_text3);// 原价
        priceAreaView= (TextView) view.findViewById(R.id.tao_text1);// 套餐金额
        contentView=(TextView) view.findViewById(R.id.my_tao_can);// 套餐内容
        // setFlags replaces the paint's existing flags, so anti-aliasing is listed again next to
        // the strike-through.
        oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                | Paint.ANTI_ALIAS_FLAG);//原销售价格正中加线
        backButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        appContext = (AppContext) getActivity().getApplicationContext();
        // Falls back to an empty username when none is stored, and the load thread sends it as is.
        this.username = appContext.getPreferences().getString("username", "");
        showLoadingDialog();
        loadPackageDetail();
        super.onResume();
    }
}

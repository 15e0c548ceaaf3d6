/*
 * Shows a list of tickets for the stored user. On each resume it hides the list, shows a loading
 * dialog and starts a FreeAdmissionLoadThread. That thread calls the ticket API and posts the
 * reply to resultHandler. FreeAdmissionHandler then parses the reply with parseAdmissions and
 * either fills the list or shows the two panels. The views, api and handler are all created in
 * onCreateView, so onResume and the thread depend on that having run first. A click either pops
 * several named back-stack entries and restores the tab bar, or swaps in a FreeAdmissionFragment
 * that carries the same Return argument.
 */
package com.eldeno.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldeno.api.CarWashApi;
import com.eldeno.application.AppContext;
import com.eldeno.model.OrderDetail;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeAdmissionFragment2 extends Fragment implements View.OnClickListener {
    AppContext appContext;
    FragmentManager fragmentManager;
    FragmentTransaction transaction;
    ListView admissionList;
    /**
     * Created in onCreateView. The load thread posts to it, so loadAdmissions must not run before
     * the view exists.
     */
    Handler resultHandler;
    Dialog loadingDialog;
    View emptyPanel;
    View contentPanel;
    private final int requestCode = 1;
    String username;
    String returnTarget;
    ImageView admissionButton;// 返回按钮
    TextView wsyLink;
    String token;
    CarWashApi api;

    /**
     * Written on the load thread, and the same object is also passed in the message.
     */
    JSONObject result;
    /**
     * Replaced by the handler with whatever parseAdmissions returns.
     */
    ArrayList admissionItems;

    /**
     * Builds and shows the dialog only while the field is null. Once set, the field is never
     * cleared, so later calls leave it alone.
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

    /**
     * Package-private so FreeAdmissionHandler can close the dialog. Does nothing if the dialog was
     * never built.
     */
    final void dismissLoadingDialog() {
        if (null != loadingDialog)
            loadingDialog.dismiss();
    }

    /**
     * Throws JSONException if the text is not an object or has no "result" array. Each array entry
     * becomes one OrderDetail: fail_time goes to shipping fee, ticket_code to discount,
     * ticket_use_time to tax rate and st_name to customer name. For example, one entry with
     * st_name "A" yields a one-item list whose customer name is "A". An empty array yields an
     * empty list.
     */
    public ArrayList parseAdmissions(String resultString) throws JSONException {
        ArrayList admissionList=null;
        JSONObject object = new JSONObject(resultString);
        JSONArray jsonArray = object.getJSONArray("result");
        if (jsonArray != null && !jsonArray.equals("[]")) {
            admissionList = new ArrayList();
            for (int i = 0; i < jsonArray.length(); i++) {
                OrderDetail detail = new OrderDetail();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                detail.setShippingFee(jsonObject.optString("fail_time"));
                detail.setDiscount(jsonObject.optString("ticket_code"));
                detail.setTaxRate(jsonObject.optString("ticket_use_time"));
                detail.setShippingFee(jsonObject.optString("fail_time"));
                detail.setCustomerName(jsonObject.optString("st_name"));
                admissionList.add(detail);
            }
        }
        return admissionList;
    }

    public void loadAdmissions() {

        // Every call starts a separate thread, and each thread posts its own reply.
        new FreeAdmissionLoadThread(this).start();
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Each name is popped inclusively, so that entry and everything above it go. After the
            // pops, both panels are hidden and the tab bar is shown again.
            case R.id.reel_admission:
                fragmentManager = getFragmentManager();
                fragmentManager.popBackStack("My_Center", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragmentManager.popBackStack("index_", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragmentManager.popBackStack("nearby_frame",FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragmentManager.popBackStack("promotions",FragmentManager.POP_BACK_STACK_INCLUSIVE);
                emptyPanel.setVisibility(View.GONE);
                contentPanel.setVisibility(View.GONE);
                MainActivity.showTabWidget();
                break;

            case R.id.reel_wsy:
                emptyPanel.setVisibility(View.GONE);
                contentPanel.setVisibility(View.GONE);
                fragmentManager = getFragmentManager();
                transaction = fragmentManager.beginTransaction();
                FreeAdmissionFragment freeAdmissionFragment = new FreeAdmissionFragment();
                Bundle bundle = new Bundle();
                // Assumes this fragment was given arguments; getArguments() returning null would
                // throw here.
                bundle.putString("Return", getArguments().getString("Return"));
                freeAdmissionFragment.setArguments(bundle);
                transaction.replace(R.id.my_reel_admi_, freeAdmissionFragment);
                // Pushed under an empty name, so Back returns to this list.
                transaction.addToBackStack("");
                transaction.commit();
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.my_free_admission_, container, false);
        admissionButton = (ImageView) view.findViewById(R.id.reel_admission);
        admissionList = (ListView) view.findViewById(R.id.ree_admission_listView);
        wsyLink = (TextView) view.findViewById(R.id.reel_wsy);
        wsyLink.setOnClickListener(this);
        admissionButton.setOnClickListener(this);
        contentPanel = view.findViewById(R.id.my_rtv_frag);
        emptyPanel = view.findViewById(R.id.my_r_frag);
        api = new CarWashApi();
        admissionItems = new ArrayList();

        // The handler holds this fragment so that replies can reach its views and fields.
        resultHandler = new FreeAdmissionHandler(this);
        Bundle bundle = getArguments();
        // Without arguments, returnTarget stays null.
        if (bundle != null) {
            returnTarget = bundle.getString("Return");
        }

        return view;
    }

    @Override
    public void onResume() {
        // Falls back to an empty username when none is stored, and the load thread sends that
        // value as is.
        appContext = (AppContext) getActivity().getApplicationContext();
        this.username = appContext.getPreferences().getString("username", "");
        // The list stays hidden until a reply with code 200 is handled.
        admissionList.setVisibility(View.GONE);
        showLoadingDialog();
        loadAdmissions();
        super.onResume();
    }
}

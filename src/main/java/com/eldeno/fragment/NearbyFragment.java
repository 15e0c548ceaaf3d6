/*
 * Nearby tab screen whose buttons open other screens inside the nearby_frame container. Most
 * buttons swap in a NearbyFragment2 configured through three bundle strings. Each such swap is
 * pushed onto the back stack and hides the tab bar. The other-service button rereads the stored
 * username. With a user it starts NearbyLoadThread2, whose reply NearbyHandler turns into an
 * activity launch; without one it opens LoginFragment. The handler is built in onCreateView, so
 * that button only works after the view exists.
 */
package com.eldeno.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.eldeno.application.AppContext;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;
import com.eldeno.view.NearbyFragment2;

public class NearbyFragment extends Fragment implements View.OnClickListener {

    FragmentManager fragmentManager;
    FragmentTransaction transaction;
    /**
     * Receives NearbyLoadThread2's reply and is set in onCreateView.
     */
    Handler handler;
    Button shopButton;
    Button gasButton;
    Button parkingButton;
    Button dmvButton;
    Button trafficPoliceButton;
    Button checkStationButton;
    Button otherServiceButton;//缴纳违章
    ImageView logoImage;
    LinearLayout settingsLayout;
    /**
     * Null when no user is stored. Refreshed at view creation and again on each other-service
     * click.
     */
    String username;

    /**
     * Runs the car query off the UI thread; NearbyHandler decides which screen follows.
     */
    public void loadNearbyData() {

        new NearbyLoadThread2(this).start();
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            // The settings layout and the logo both open the car wash screen. They pass Return as
            // nearby_frame so that screen knows which container it sits in.
            case R.id.set_xx:
            case R.id.iv_1:
                fragmentManager = getFragmentManager();
                transaction = fragmentManager.beginTransaction();
                CarWashFragment carWashFragment = new CarWashFragment();
                bundle = new Bundle();
                bundle.putString("Return", "nearby_frame");
                carWashFragment.setArguments(bundle);
                transaction.replace(R.id.nearby_frame, carWashFragment);
                transaction.addToBackStack("nearby_frame");
                transaction.commit();
                MainActivity.hideTabWidget();
                break;
            // Reread at click time, because a login may have happened after the view was created.
            case R.id.btn_other_service:// 缴纳违章
                AppContext context = (AppContext) getActivity().getApplicationContext();
                this.username = context.getPreferences().getString("username", null);
                // With a stored user, no navigation happens here; the query reply decides it
                // later.
                if (username != null) {
                    loadNearbyData();
                } else {
                    fragmentManager = getFragmentManager();
                    transaction = fragmentManager.beginTransaction();
                    LoginFragment loginFragment = new LoginFragment();
                    bundle = new Bundle();
                    // Return and PD both carry nearby_frame, the container the login screen
                    // replaces.
                    bundle.putString("Return", "nearby_frame");
                    bundle.putString("PD", "nearby_frame");
                    loginFragment.setArguments(bundle);
                    transaction.replace(R.id.nearby_frame, loginFragment);
                    // Pushed under nearby_frame, the same name that FreeAdmissionFragment2 pops
                    // inclusively.
                    transaction.addToBackStack("nearby_frame");
                    transaction.commit();
                    Toast.makeText(getActivity(), "亲爱的你还未登陆", Toast.LENGTH_SHORT).show();
                    MainActivity.hideTabWidget();
                }
                break;
            case R.id.btn_shop:// 商家
                fragmentManager = getFragmentManager();
                transaction = fragmentManager.beginTransaction();
                // Fully qualified because this class has the same simple name.
                com.eldeno.view.NearbyFragment shopFragment = new com.eldeno.view.NearbyFragment();
                transaction.replace(R.id.nearby_frame, shopFragment);
                // Every nearby detail screen opened here shares the back-stack name
                // NearbyParticulars.
                transaction.addToBackStack("NearbyParticulars");
                transaction.commit();
                MainActivity.hideTabWidget();
                break;
            case R.id.btn_gas:// 加油站
                fragmentManager = getFragmentManager();
                transaction = fragmentManager.beginTransaction();

                NearbyFragment2 nearbyFragment2 = new NearbyFragment2();

                // The keys haredText, keyWrok and keyPIO are spelt as they stand. Renaming one
                // changes what the receiving fragment finds in its arguments. Here haredText and
                // keyWrok carry the same text, and keyPIO carries a fixed code.
                bundle = new Bundle();
                bundle.putString("haredText", "加油站");
                bundle.putString("keyWrok", "加油站");
                bundle.putString("keyPIO", "010100");
                nearbyFragment2.setArguments(bundle);
                transaction.replace(R.id.nearby_frame, nearbyFragment2);
                transaction.addToBackStack("NearbyParticulars");
                transaction.commit();
                MainActivity.hideTabWidget();
                break;
            case R.id.btn_parking:
                fragmentManager = getFragmentManager();
                transaction = fragmentManager.beginTransaction();
                NearbyFragment2 nearbyFragment22 = new NearbyFragment2();

                bundle = new Bundle();
                bundle.putString("haredText", "停车场");
                bundle.putString("keyWrok", "停车场");
                bundle.putString("keyPIO", "150900");
                nearbyFragment22.setArguments(bundle);
                transaction.replace(R.id.nearby_frame, nearbyFragment22);
                transaction.addToBackStack("NearbyParticulars");
                transaction.commit();
                MainActivity.hideTabWidget();
                break;
            case R.id.btn_dmv:// 车管所
                fragmentManager = getFragmentManager();
                transaction = fragmentManager.beginTransaction();
                NearbyFragment2 nearbyFragment23 = new NearbyFragment2();

                bundle = new Bundle();
                bundle.putString("haredText", "车管所");
                bundle.putString("keyWrok", "车管所");
                bundle.putString("keyPIO", "130602");
                nearbyFragment23.setArguments(bundle);
                transaction.replace(R.id.nearby_frame, nearbyFragment23);
                transaction.addToBackStack("NearbyParticulars");
                transaction.commit();
                MainActivity.hideTabWidget();
                break;
            case R.id.btn_traffice_police:// 交警队
                fragmentManager = getFragmentManager();
                transaction = fragmentManager.beginTransaction();
                NearbyFragment2 nearbyFragment24 = new NearbyFragment2();
                bundle = new Bundle();
                bundle.putString("haredText", "交警队");
                bundle.putString("keyWrok", "交警队");
                bundle.putString("keyPIO", "130601");
                nearbyFragment24.setArguments(bundle);
                transaction.replace(R.id.nearby_frame, nearbyFragment24);
                transaction.addToBackStack("NearbyParticulars");
                transaction.commit();
                MainActivity.hideTabWidget();
                break;
            case R.id.btn_check_station:// 年检站
                MainActivity.hideTabWidget();
                fragmentManager = getFragmentManager();
                transaction = fragmentManager.beginTransaction();
                NearbyFragment2 nearbyFragment25 = new NearbyFragment2();
                bundle = new Bundle();
                // Unlike the other NearbyFragment2 cases, the header text and the keyword differ
                // here.
                bundle.putString("haredText", "年检检测");
                bundle.putString("keyWrok", "车检");
                bundle.putString("keyPIO", "130603");
                nearbyFragment25.setArguments(bundle);
                transaction.replace(R.id.nearby_frame, nearbyFragment25);
                transaction.addToBackStack("NearbyParticulars");
                transaction.commit();
                MainActivity.hideTabWidget();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first read of the username; onClick reads it again later.
        AppContext context = (AppContext) getActivity().getApplicationContext();

        this.username = context.getPreferences().getString("username", null);
        View view = inflater.inflate(R.layout.nearby, container, false);
        shopButton = (Button) view.findViewById(R.id.btn_shop);
        gasButton = (Button) view.findViewById(R.id.btn_gas);
        parkingButton = (Button) view.findViewById(R.id.btn_parking);
        dmvButton = (Button) view.findViewById(R.id.btn_dmv);
        trafficPoliceButton = (Button) view.findViewById(R.id.btn_traffice_police);
        checkStationButton = (Button) view.findViewById(R.id.btn_check_station);
        otherServiceButton = (Button) view.findViewById(R.id.btn_other_service);
        logoImage = (ImageView) view.findViewById(R.id.iv_1);
        settingsLayout = (LinearLayout) view.findViewById(R.id.set_xx);
        shopButton.setOnClickListener(this);
        gasButton.setOnClickListener(this);
        parkingButton.setOnClickListener(this);
        dmvButton.setOnClickListener(this);
        trafficPoliceButton.setOnClickListener(this);
        checkStationButton.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        logoImage.setOnClickListener(this);
        otherServiceButton.setOnClickListener(this);

        // Must exist before any other-service click starts the load thread, since that thread
        // posts to it.
        handler = new NearbyHandler(this);
        return view;
    }
}
